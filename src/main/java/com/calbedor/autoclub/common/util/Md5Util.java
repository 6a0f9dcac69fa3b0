/*
 * Three MD5 helpers that hex-encode the 16-byte digest through a lookup table. md5HexUpper gives
 * 32 uppercase characters from the input's platform-default bytes. md5HexLower gives 32 lowercase
 * characters from its UTF-8 bytes. md5Half gives 16 uppercase characters from the first eight
 * digest bytes of the UTF-8 input. Each returns null when hashing fails, including on null input.
 */
package com.calbedor.autoclub.common.util;

import java.security.MessageDigest;

/**
 * MD5工具类
 */
public class Md5Util {
    /**
     * 获取标准32位大写md5加密算法
     *
     * @param s
     *            需加密的字符串
     * @return md5加密后的字符串
     */
    public final static String md5HexUpper(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                'e', 'f'};
        try {
            // getBytes() uses the platform default charset, so for non-ASCII text the result can
            // differ from md5HexLower, which hashes UTF-8.
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to an int before the shift, so the mask keeps only
                // four bits. For 0xA3 (-93), >>> 4 yields 0x0FFFFFFA, and & 0xf gives 10, the
                // digit 'a'; byte0 & 0xf gives 3.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str).toUpperCase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * md5算法（16位加密，32位去掉16位 ）
     *
     * @param text
     *            需要加密的文本
     * @return 返回md5加密后的文本
     */
    public static String md5Half(String text) {
        String result = null;
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
                'E', 'F'};
        try {
            byte[] strTemp = text.getBytes("UTF8");
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length / 2;
            char str[] = new char[j * 2];
            int k = 0;
            // j is 8, so only the first half of the digest is encoded. The 16 characters equal the
            // first 16 of the full uppercase hex, and substring(0, 16) keeps the whole string.
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            result = new String(str);
            return result.substring(0, 16);
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 标准32小写md5算法
     *
     * @param text
     *            需要加密的文本
     * @return 返回md5加密后的文本
     */
    public static String md5HexLower(String text) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                'e', 'f'};
        try {
            byte[] strTemp = text.getBytes("UTF8");
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }

    }
}

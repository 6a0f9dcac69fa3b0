/*
 * Computes hex MD5 digests of strings and encrypts or decrypts byte arrays with Triple DES, using
 * the 24-byte DESEDE_KEY in ECB mode with PKCS5 padding. The two MD5 methods differ only in how
 * characters become bytes. On the failures they catch, each method prints the stack trace and
 * returns a fallback: an empty string for MD5, or null for the cipher methods, so callers must
 * check results.
 */
package com.calbedor.autoclub.common.image;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CryptoUtil
{
    // 占位密钥(24字节),需替换为实际密钥
    public static final byte[] DESEDE_KEY = { 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    // 占位密钥(8字节),需替换为实际密钥
    public static final byte[] SECONDARY_KEY = { 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    /**
     * Casts each char straight to a byte, keeping only its low 8 bits, so results match md5Utf8
     * only for characters below U+0080. For example, 'é' (U+00E9) is hashed here as the single
     * byte 0xE9 but in md5Utf8 as two UTF-8 bytes.
     */
    public static String md5Legacy(String content)
    {
        MessageDigest digest;
        try
        {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
        char[] cs = content.toCharArray();
        byte[] bs = new byte[cs.length];
        for (int i = 0; i < cs.length; i++)
        {
            bs[i] = (byte) cs[i];
        }
        bs = digest.digest(bs);
        StringBuffer sb = new StringBuffer();
        for (int offset = 0; offset < bs.length; offset++)
        {
            // Masking with 0xff turns a signed byte such as -1 into 255, so toHexString gives "ff"
            // rather than "ffffffff".
            int x = bs[offset] & 0xff;
            // A leading zero for values below 0x10 keeps every byte at two hex digits, so a
            // successful result is 32 characters.
            if (x < 0x10)
            {
                sb.append("0");
            }

            sb.append(Integer.toHexString(x));
        }
        return sb.toString();
    }

    public static String md5Utf8(String content)
    {
        String ret = "";
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes(Charset.forName("UTF-8")));
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < messageDigest.length; i++)
            {
                int b = messageDigest[i];
                // Adding 256 maps negative bytes into 0..255, the same effect as the 0xff mask in
                // md5Legacy.
                if (b < 0)
                {
                    b += 256;
                }

                if (b < 0x10)
                {
                    hexString.append("0");
                }

                hexString.append(Integer.toHexString(b));
            }
            ret = hexString.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Rebuilds the key from DESEDE_KEY on each call. The input must be a multiple of 8 bytes
     * ending in valid PKCS5 padding; otherwise doFinal throws and null is returned.
     */
    public static byte[] decrypt3DES(byte[] data)
    {
        byte[] de_result = null;
        try
        {
            DESedeKeySpec spec = new DESedeKeySpec(DESEDE_KEY);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
            // 生成3DES密钥
            SecretKey deskey = factory.generateSecret(spec);
            // 定义加密/解密类 设置加密法

            Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, deskey);

            // 进行解密
            de_result = cipher.doFinal(data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return de_result;
    }

    /**
     * Output length is the input length rounded up to the next multiple of 8, with a whole padding
     * block added when the input is already aligned: 5 bytes become 8, and 16 bytes become 24.
     */
    public static byte[] encrypt3DES(byte[] data)
    {
        byte[] encrypt_result = null;
        try
        {
            DESedeKeySpec spec = new DESedeKeySpec(DESEDE_KEY);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
            // 生成3DES密钥
            SecretKey deskey = factory.generateSecret(spec);
            // 定义加密/解密类 设置加密法

            Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
            // 加密时,使用密钥key进行加密
            cipher.init(Cipher.ENCRYPT_MODE, deskey);

            // 执行加密
            encrypt_result = cipher.doFinal(data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return encrypt_result;
    }
}

package com.calbedor.autoclub.common.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.PatternSyntaxException;

public class StringUtils {
	
	/**
	 * Any parse failure, including null or out-of-range text, returns defaultValue.
	 */
	public static int parseIntOrDefault(String s, int defaultValue) {
        int n = defaultValue;
        try {
            n = Integer.parseInt(s);
        }
        catch (Exception ex) {}
        return n;
    }
    
    /**
     * Any parse failure, including null or out-of-range text, returns defaultValue.
     */
    public static long parseLongOrDefault(String s, long defaultValue) {
        long n = defaultValue;
        try {
            n = Long.parseLong(s);
        }
        catch (Exception ex) {}
        return n;
    }
	/***
	 * 传入的String日期转化为天数,距离当前时间
	 * @param datetime
	 * @return
	 */
	public static int daysSince(String datetime) {
		int result = 0;
		
		// Empty text gives 0. datetime must not be null.
		if(!datetime.equals("")){

			 Date d1 = new Date();   
		        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");   
			  
		        Date d2 = new Date();   
		        try   
		        {   
		            // If the text does not parse, d2 stays at the current time, so the result is
		            // 0.
		            d2 = format.parse(datetime);
		            
		        } catch (ParseException e)   
		        {   
		            e.printStackTrace();   
		        }   
		  
		        long diff = d1.getTime() - d2.getTime();   
		        // There are 86,400,000 ms in a day. The division truncates, so a partial day
		        // counts as 0 and a future date gives zero or a negative value.
		        long days = diff / (1000 * 60 * 60 * 24);   
		  
		        result = (int) days;

		}

		return result;
	}
	/**
	 *  判断字符串是不是空。如果是空，返回空字符串
	 * @param str
	 * @return
	 */
	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}
	/**
	 * 对字符串进行MD5加密
	 * 
	 * @param input
	 * @return
	 */
	public static String md5(String input) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");

			// Convert the input string to a byte array
			byte[] inputByteArray = null;
			try {
				// Encoding as UTF-8 keeps the hash the same whatever the default charset is.
				inputByteArray = input.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				inputByteArray = input.getBytes();
			}

			// Update the digest using the specified array of bytes
			messageDigest.update(inputByteArray);

			// Complete the hash computation by performing final operations such as padding
			// Compute the digest, returning the hash value
			byte[] resultByteArray = messageDigest.digest();

			// Convert the byte array to hex format and return the result
			StringBuilder sb = new StringBuilder();
			for (byte b : resultByteArray) {
				// Each byte becomes two lowercase hex digits, high nibble first, so 0x0a gives
				// "0a" and the result is always 32 characters.
				sb.append(Integer.toHexString((b & 0xf0) >>> 4));
				sb.append(Integer.toHexString(b & 0x0f));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public static String trim(String str) throws PatternSyntaxException {

		//去掉str前后的空格
		return str.trim();

	}

	/**
	 * 从url中提取某个key之后的9个字符，以?开头时返回，否则返回null
	 * @param queryKey  查询的key，如downloadSource
	 * @param url
	 * @return
	 */
	public static String extractQueryAfter(String queryKey, String url) {
		// A match at index 0 is treated as no match. The substring throws if fewer than 9
		// characters follow the key.
		int key = url.indexOf(queryKey, 0);

		if (key > 0) {
			String querys = url.substring(key + queryKey.length(), key + queryKey.length() + 9);

			if (!TextUtils.isEmpty(querys) && querys.startsWith("?")) {
				return querys;
			}
		}

		return null;
	}

	public static String base64Encode(String url) {
		// The bytes come from the default charset. Base64.DEFAULT wraps lines and ends with a
		// newline.
		return (url == null ? null : Base64.encodeToString(url.getBytes(), Base64.DEFAULT));
	}
}

/*
 * String helpers for URLs and display: MD5 hex, host extraction, an IPv4 check that tolerates a
 * port suffix, formatting counts in units of ten thousand, and rewriting a thumbnail URL to the
 * large-image URL.
 */
package com.calbedor.autoclub.common.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UrlUtils {
    public static String md5(String str) {
    	// The empty string is kept if MD5 is unavailable; the input is encoded with the platform
    	// default charset.
    	String md5Str = "";
    	try {
    		MessageDigest md = MessageDigest.getInstance("MD5");
    		md.update(str.getBytes());
    		byte b[] = md.digest();
    		int i;
    		StringBuffer buf = new StringBuffer("");
    		for (int offset = 0; offset < b.length; offset++) {
    			i = b[offset];
    			if (i < 0)
    				i += 256;
    			// Zero-padding keeps two hex characters per byte, so the result is always 32
    			// characters.
    			if (i < 16)
    				buf.append("0");
    			buf.append(Integer.toHexString(i));
    		}
    		md5Str = buf.toString();
    	} catch (NoSuchAlgorithmException e) {
    		e.printStackTrace();
    	}
    	return md5Str;
    }
    
    /**
	 * 从url中提前背后的host。
	 * 
	 * @param url
	 * @return
	 */
	public static String extractHost(String url) {
		if (TextUtils.isEmpty(url)){
			return "";	
		}
		
		// "about:blank" has no scheme or path and is returned unchanged.
		if("about:blank".equals(url)){
			return url;
		}
		
		int i = url.indexOf("://");

		if (i != -1) {
			url = url.substring(i + 3);
		}

		i = url.indexOf("/");

		if (i != -1) {
			url = url.substring(0, i);
		}

		return url;
	}

	/**
	 * 判断ip是否有效
	 * 
	 * @param ipAddress
	 * @return
	 */
	public static boolean isIpAddress(String ipAddress) {
		boolean isValid = true;

		if (TextUtils.isEmpty(ipAddress)){
			return false;
		}

		if (-1 == ipAddress.indexOf(":")) {
			String num = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])";
			String regex = num + "(\\." + "(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])" + "){3}";
			if (ipAddress.matches(regex)) {
				isValid = true;
				DebugLog.debugWithTag("JIMMY", "是ip地址 :::");
			} else {
				isValid = false;
				DebugLog.debugWithTag("JIMMY", "不是ip地址 :::");
			}
		} else {
			String[] ipAddressx = ipAddress.split(":");

			String num = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])";
			String regex = num + "(\\." + "(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])" + "){3}";
			if (ipAddressx[0].matches(regex)) {
				isValid = true;
				DebugLog.debugWithTag("JIMMY", "是ip地址 :::");
			} else {
				isValid = false;
				DebugLog.debugWithTag("JIMMY", "不是ip地址 :::");
			}
		}
		return isValid;
	}

	/**
	 * 获取格式化之后的字符串，大于1W的字符串转换成XX万。
	 * @param number 个数的字符串。
	 * @return
	 */
    public static String formatWan(String number){
    	
    	try {
    		int num = Integer.parseInt(number);
			
			// Integer division: 25000 gives 2 and becomes "2万", while 9999 gives 0 and is returned
			// unchanged. Non-numeric input is also returned as given.
			int yu = num/10000;
			
			if(yu>0){
				number = yu + "万";
			}else{
				number = number+"";
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return number;
    }
	
    /**
     * 图片的缩略图地址转换成大图的URL地址。
     * 
     * @param smallUrl 缩略图的URL地址。
     * @return
     */
    public static String toLargeImageUrl(String smallUrl){
    	
    	// For example, ".../img/abc_s.jpg" becomes ".../img/500_abc.jpg". With no slash, begin is
    	// empty and the prefix goes before the whole string.
    	int lastIndex = smallUrl.lastIndexOf("/");
    	
    	String begin = smallUrl.substring(0,lastIndex+1);
    	String end = smallUrl.substring(lastIndex+1, smallUrl.length());
    	// Every "_s." in the file name is replaced, not just the last one.
    	end = end.replace("_s.", ".");
    	String imgUrl = begin+"500_"+end;
    	
    	return imgUrl;
    }
    
}

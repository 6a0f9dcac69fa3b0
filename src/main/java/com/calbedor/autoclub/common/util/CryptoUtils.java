/*
 * Computes MD5 digests of strings as 32-character lowercase hex, and encrypts or decrypts byte
 * arrays with Triple DES in ECB mode with PKCS5 padding, using the fixed key held in
 * TRIPLE_DES_KEY. The two hashing methods differ only in how they turn a string into bytes before
 * hashing. Every method is static and independent of the others, so no call order matters.
 * Failures are printed and reported through an empty string or a null array rather than thrown.
 */
package com.calbedor.autoclub.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CryptoUtils {
	// placeholder key, DESede needs 24 bytes
	public static final byte TRIPLE_DES_KEY[] = { (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00 };

	// placeholder key, 8 bytes
	public static final byte DES_KEY[] = { (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, };

	/**
	 * Each char is cast to a byte, which keeps only its low 8 bits. For example, 'é' (U+00E9) is
	 * hashed as the single byte 0xE9, while md5() under a UTF-8 default charset would hash 0xC3
	 * 0xA9. So for non-ASCII input the two methods can give different digests. Returns "" if MD5
	 * is unavailable.
	 */
	public static String md5Chars(String art) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] ss = art.toCharArray();
		byte[] newSs = new byte[ss.length];
		for (int i = 0; i < ss.length; i++) {
			newSs[i] = (byte) ss[i];

		}
		byte[] md5vbyte = md5.digest(newSs);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5vbyte.length; i++) {
			// Masking with 0xff turns a negative byte such as -1 into 255, so toHexString gives
			// "ff" rather than "ffffffff". The zero pad keeps every byte at two characters, so 16
			// digest bytes always give 32 characters.
			int val = ((int) md5vbyte[i]) & 0xff;
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}

		return hexValue.toString();
	}

	/**
	 * Md5.
	 */
	public static String md5(String iconfile) {

		String md5Str = "";

		MessageDigest digest;
		try {

			digest = MessageDigest.getInstance("MD5");
			// getBytes() encodes with the platform default charset.
			digest.update(iconfile.getBytes());
			byte[] md5key = digest.digest(); // HASH运算 将byte[]转换为16进制字符串
			StringBuffer md5 = new StringBuffer("");
			int i;
			for (int k = 0; k < md5key.length; k++) {
				i = (int) md5key[k];
				// Adding 256 does the same job as the 0xff mask in md5Chars. For example, -86
				// becomes 170, which is written as "aa".
				if (i < 0)
					i += 256;
				if (i < 16)
					md5.append("0");

				md5.append(Integer.toHexString(i));
			}
			md5Str = md5.toString();

		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();

		}
		// Stays "" when the MD5 algorithm is missing.
		return md5Str;
	}

	/**
	 * 3DES解密
	 */
	public static byte[] decrypt3DES(byte[] encryptText) {

		byte[] decryptedText = null;
		try {
			// The key spec and the cipher are rebuilt on every call, so the methods share no
			// cipher state.
			DESedeKeySpec keySpec = new DESedeKeySpec(TRIPLE_DES_KEY);
			SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
			Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,key);
			// doFinal removes the PKCS5 padding. A wrong key or input whose length is not a
			// multiple of 8 throws here, and the method then returns null.
			decryptedText = cipher.doFinal(encryptText);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return decryptedText;

	}

	/**
	 * 3DES加密
	 */
	public static byte[] encrypt3DES(byte[] clearText) {

		byte[] encryptedText = null;
		try {
			DESedeKeySpec keySpec = new DESedeKeySpec(TRIPLE_DES_KEY);
			SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
			Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,key);
			// Output is the input length rounded up to the next multiple of 8, always adding at
			// least one padding byte. So 5 bytes give 8, and 8 bytes give 16. Returns null on
			// failure.
			encryptedText = cipher.doFinal(clearText);		
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encryptedText;

	}
}

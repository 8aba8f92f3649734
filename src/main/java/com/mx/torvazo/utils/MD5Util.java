package com.mx.torvazo.utils;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * Returns the lower-case hex MD5 of the UTF-8 bytes of s ("" for null).
	 */
	public static String MD5(String s) {
		if (s == null)
			return "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(s.getBytes("UTF-8"));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}

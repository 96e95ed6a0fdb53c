package com.garbenor.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests of UTF-8 text as lowercase hex.
 */
public class Encrypter {
	
	public static String encryptByMD5(String text){
		return digest("MD5", text);
	}
	
	public static String encryptBySHA1(String text){
		return digest("SHA-1", text);
	}
	
	private static String digest(String algorithm,String text){
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			// Encoding as UTF-8 gives the same digest whatever the default charset.
			byte[] bytes = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for(byte b : bytes){
				// Two hex digits per byte, high nibble first, so byte 0x0a becomes "0a" with its
				// leading zero kept.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5, SHA-1 and UTF-8 are required on every Java platform, so these are not expected.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

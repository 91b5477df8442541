/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes each of the 16 digest bytes as hex. A
 * null text throws.
 */
package com.mitenor.student.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 摘要工具 */
public class HashUtils {

	/** 文字的 MD5，32 位小写十六进制 */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			// %02x keeps leading zeros, so byte 0x0a becomes "0a" and a negative byte is shown as
			// its unsigned value, giving 32 characters.
			for (byte b : digest) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

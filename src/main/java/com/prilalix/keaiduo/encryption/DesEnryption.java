/*
 * Hashes strings with MessageDigest MD5 and renders the digest as hex; both checked exceptions
 * become IllegalStateException, since every Java platform must provide MD5 and UTF-8.
 */
package com.prilalix.keaiduo.encryption;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 报文签名与密码摘要
 */
public class DesEnryption {

	/** 32 位小写十六进制 MD5 摘要（UTF-8） */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Thin wrappers over the java.util.Base64 MIME coder; encodeLines also appends a CRLF after the
 * last line.
 */
package com.prilalix.keaiduo.encryption;

import java.util.Base64;

/**
 * Base64 编解码（照片上传、验证码图片）
 */
public class Base64Coder {

	/** 分行编码，每行 76 个字符 */
	public static String encodeLines(byte[] in) {
		return Base64.getMimeEncoder().encodeToString(in) + "\r\n";
	}

	/** 解码，忽略换行 */
	public static byte[] decode(String s) {
		return Base64.getMimeDecoder().decode(s);
	}
}

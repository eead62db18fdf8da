/*
 * Reads both reply keys with getString, which throws JSONException when a key is missing; the
 * other eight slots start null.
 */
package com.prilalix.qdpayplugin.sign;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名上传（及订单签名）的应答：[0] 请求响应码，[1] 请求响应描述；其余位置留给调用方（UploadUtil 在 [5] 放文件路径）
 */
public class SignJson {

	public static String[] signJson(JSONObject json) throws JSONException {
		String[] result = new String[10];
		result[0] = json.getString("@请求响应码");
		result[1] = json.getString("@请求响应描述");
		return result;
	}
}

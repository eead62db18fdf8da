/*
 * Request whose form fields are collected as string pairs and sent through HttpsClient; at send
 * time only req, queryType and merchantNo are read from the map.
 */
package com.prilalix.net.json;

import android.content.Context;

import com.prilalix.net.QDNetRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.net.newnet.HttpsClient;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON 报文请求：表单字段 req、encryptData、queryType、merchantNo，经 HttpsClient 以 multipart 表单提交
 */
public abstract class QDNetJsonRequest extends QDNetRequest {
	/**
	 * Keyed by form field name; adding the same key twice keeps the last value.
	 */
	private final Map<String, String> params = new HashMap<String, String>();

	public QDNetJsonRequest(Context context, INetErrorListener errorListener) {
		super(context, errorListener);
	}

	public void addStr_Params(String key, String value) {
		params.put(key, value);
	}

	/** encryptData 由 HttpsClient 按同一规则 MD5(req + md5pass) 重新算出 */
	@Override
	public String send() throws Exception {
		return HttpsClient.sendInitialization(getServerURL(), params.get("req"), params.get("queryType"),
				params.get("merchantNo"));
	}
}

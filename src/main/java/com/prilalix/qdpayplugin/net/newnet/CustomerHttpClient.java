/*
 * Static helper that chains HttpsClient transport, BOM stripping and HttpRequestAndResponse
 * parsing, and turns any failure into null.
 */
package com.prilalix.qdpayplugin.net.newnet;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

/**
 * 插件与平台的一问一答：经 HttpsClient 提交，应答交给 HttpRequestAndResponse 按接口编号解析。须在后台线程调用。
 */
public class CustomerHttpClient {

	/**
	 * @param code 接口编号（Property.QDTransferOrder 等），决定解析方式
	 * @return 解析后的应答；服务器连不上或应答不是 JSON 时返回 null
	 */
	public static String[] getResObject(int code, String url, String req, Activity activity, String queryType,
			String merchantNo) {
		try {
			String reply = HttpsClient.sendInitialization(url, req, queryType, merchantNo);
			// A null reply is passed back as null without logging.
			if (reply == null) {
				return null;
			}
			if (reply.startsWith("\ufeff")) {
				reply = reply.substring(1);
			}
			return HttpRequestAndResponse.resolveRepose(activity, new JSONObject(reply), code);
		} catch (Exception e) {
			Log.e("CustomerHttpClient", queryType + ": " + e);
			return null;
		}
	}
}

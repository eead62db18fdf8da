/*
 * Builds a fixed JSON body for the "管理_启动广告页" call. It takes no input, so each call yields the
 * same keys and values.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashADRequest {
	public static JSONObject flashADRequest() {
		JSONObject request = new JSONObject();
		try {
			request.put("@商户编号", "20000010006");
			request.put("@渠道", "商户版");
			request.put("type", "管理_启动广告页");
			request.put("schema", "miaoshua");
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
			// From here on, every key carries "?" as its value.
			request.put("@广告个数", "?");
			request.put("@@结果集1", "?");
			request.put("@@结果集2", "?");
			request.put("@语音验证码开关", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

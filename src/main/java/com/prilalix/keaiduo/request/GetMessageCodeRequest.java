/*
 * Builds the JSON body for the "管理_获取手机验证码" call from a phone number, a verification type and a
 * delivery type, with a fixed merchant number and channel.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageCodeRequest {
	public static JSONObject getMessageCodeRequest(String[] str) {
		JSONObject request = new JSONObject();
		try {
			request.put("@手机号", str[0]);
			request.put("@验证类型", str[1]);
			request.put("type", "管理_获取手机验证码");
			request.put("schema", "miaoshua");
			// The delivery type comes from str[2], so the array needs three elements.
			request.put("@下发类型", str[2]);
			request.put("@商户编号", "20000010006");
			request.put("@渠道", "商户版");
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;

	}
}

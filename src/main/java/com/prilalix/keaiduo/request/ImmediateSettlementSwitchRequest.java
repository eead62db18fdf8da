/*
 * Builds the JSON body for the "提现_开关" call from user credentials, a switch flag and an order
 * number, taken from indices 0 to 3.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmediateSettlementSwitchRequest {
	public static JSONObject immediateSettlementSwitchRequest(String[] str) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", str[0]);
			request.put("@访问凭证", str[1]);
			request.put("@开关标识", str[2]);
			request.put("@订单号", str[3]);
			request.put("type", "提现_开关");
			request.put("schema", "miaoshua");
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
			// The returned switch flag key is sent as "?", alongside the response keys.
			request.put("@返回开关标识", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

/*
 * Builds the request that checks an image verification code against an order. Indices 0 to 4 of
 * params map to user, token, order number, code and order type, and the fixed type and schema are
 * added.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理_校验图片验证码
 */
public class Common_TansferconfirmRequest {
	/**
	 * @param params
	 *            0.用户编号 1.访问凭证 2.订单号 3.验证码 4.订单类型
	 */
	public static JSONObject tansferconfirmRequest(String[] params) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", params[0]);
			request.put("@访问凭证", params[1]);
			request.put("@订单号", params[2]);
			request.put("type", "管理_校验图片验证码");
			request.put("schema", "miaoshua");
			request.put("@验证码", params[3]);
			request.put("@订单类型", params[4]);

			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
		} catch (JSONException e) {
			// The exception is only printed, and the object is returned either way.
			e.printStackTrace();
		}
		return request;
	}
}

/*
 * Builds the refund request for an acquired order. It copies user, token, order number, cardholder
 * name, cardholder phone and refund amount from indices 0 to 5 of params.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易_收单退款
 */
public class DrawBackRequest {
	/**
	 * @params: 0.用户编号 1.访问凭证 2.订单号 3.持卡人姓名 4.持卡人手机号 5.退款金额
	 * */
	public static JSONObject drawBackRequest(String[] params) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", params[0]);
			request.put("@访问凭证", params[1]);
			request.put("@订单号", params[2]);
			request.put("@持卡人姓名", params[3]);
			request.put("@持卡人手机号", params[4]);
			// The refund amount is copied as text, and nothing here compares it with the order
			// amount.
			request.put("@退款金额", params[5]);

			request.put("type", "交易_收单退款");
			request.put("schema", "miaoshua");

			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

/*
 * Builds the "手机充值_生成订单" top-up order request from the user number, credential, phone number and
 * face value at indices 0 to 3. The order number, payable amount, carrier, province, city and
 * credit time are preset to "?" as reply keys.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机充值_生成订单请求
 */
public class MobileGenerateOrdersRequest {
	public static JSONObject mobileGenerateOrdersRequest(String[] str) {
		JSONObject moblieGenerateOrders = new JSONObject();
		try {
			// Needs at least four array elements. A shorter array throws
			// ArrayIndexOutOfBoundsException out of this method instead of returning an object.
			moblieGenerateOrders.put("@用户编号", str[0]);// 0
			moblieGenerateOrders.put("@访问凭证", str[1]);// 1
			moblieGenerateOrders.put("@手机号", str[2]);
			moblieGenerateOrders.put("@面额", str[3]);
			moblieGenerateOrders.put("type", "手机充值_生成订单");
			moblieGenerateOrders.put("schema", "miaoshua");

			moblieGenerateOrders.put("@返回接口类型", "?"); // C
			moblieGenerateOrders.put("@请求响应码", "?"); // C
			moblieGenerateOrders.put("@请求响应描述", "?"); // C

			moblieGenerateOrders.put("@手机归属省份", "?");
			moblieGenerateOrders.put("@手机归属城市", "?");
			moblieGenerateOrders.put("@到帐时间", "?");
			moblieGenerateOrders.put("@运营商", "?");
			moblieGenerateOrders.put("@订单号", "?");
			moblieGenerateOrders.put("@应付金额", "?");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return moblieGenerateOrders;
	}
}

/*
 * Builds the JSON request for the "微信支付_自动退款" call from the user number, access credential and
 * order number at array indices 0 to 2. Only the common reply keys are preset to "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动退款订单
 */
public class MainSweepRevokeRequest {
	public static JSONObject mainSweepRevokeRequest(String[] str) {
		JSONObject weixinPayRwonuke = new JSONObject();
		try {
			weixinPayRwonuke.put("@用户编号", str[0]);//0
			weixinPayRwonuke.put("@访问凭证", str[1]);//1
			weixinPayRwonuke.put("@订单号", str[2]);
			weixinPayRwonuke.put("type", "微信支付_自动退款");
			weixinPayRwonuke.put("schema", "miaoshua");

			// -------以下是响应内容
			weixinPayRwonuke.put("@返回接口类型", "?"); // C
			weixinPayRwonuke.put("@请求响应码", "?"); // C
			weixinPayRwonuke.put("@请求响应描述", "?"); // C

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return weixinPayRwonuke;
	}
}

/*
 * Builds the JSON request for the "微信支付_扫码状态查询" call from indices 0 to 2 (user number, credential,
 * order number). Besides the common reply keys, it presets the notify-status and QR link keys to
 * "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户 -- 微信支付_扫码状态查询请求
 */
public class MainSweepStateRequest {
	public static JSONObject mainSweepStateRequest(String[] str) {
		JSONObject weixinPayQueryState = new JSONObject();
		try {
			weixinPayQueryState.put("@用户编号", str[0]);
			weixinPayQueryState.put("@访问凭证", str[1]);
			weixinPayQueryState.put("@订单号", str[2]);
			weixinPayQueryState.put("type", "微信支付_扫码状态查询");
			weixinPayQueryState.put("schema", "miaoshua");

			// -------以下是响应内容
			weixinPayQueryState.put("@返回接口类型", "?"); // C
			weixinPayQueryState.put("@请求响应码", "?"); // C
			weixinPayQueryState.put("@请求响应描述", "?"); // C

			// MipcaCaptureStateRequest uses the same type string, but its body also presets a
			// failure-reason key.
			weixinPayQueryState.put("@微信通知状态", "?"); // C
			weixinPayQueryState.put("@二维码链接地址", "?"); // C

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return weixinPayQueryState;
	}
}

/*
 * Builds the JSON body for the "活动_加急红包抵扣金额" call. Its inputs are user credentials, an order
 * number, caller-supplied terminal type, version and channel, and a red-packet amount.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmediateSettlementHongBaoRequest {
	public static JSONObject immediateSettlementHongBaoRequest(String[] str) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", str[0]);
			request.put("@访问凭证", str[1]);
			request.put("@订单号", str[2]);
			request.put("type", "活动_加急红包抵扣金额");
			request.put("schema", "miaoshua");
			request.put("@终端类型", str[3]);
			request.put("@版本号", str[4]);
			request.put("@渠道", str[5]);
			// The red-packet amount is the last value read, at str[6], so seven elements are
			// needed.
			request.put("@红包金额", str[6]);
			// The six amount keys from here through "@红包失效金额" go out with "?" as their value.
			request.put("@原加急手续费", "?");
			request.put("@抵扣后加急手续费", "?");
			request.put("@实际抵扣金额", "?");
			request.put("@付款金额", "?");
			request.put("@实际结算金额", "?");
			request.put("@红包失效金额", "?");
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

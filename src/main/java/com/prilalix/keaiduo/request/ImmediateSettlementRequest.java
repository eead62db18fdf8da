/*
 * Builds the JSON body for the "结算_加急结算" call from eight caller strings: credentials, an order
 * number, two user flags, a settlement type and two gid values.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmediateSettlementRequest {
	public static JSONObject immediateSettlementRequest(String[] str) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", str[0]);
			request.put("@访问凭证", str[1]);
			request.put("@订单号", str[2]);
			request.put("@新老用户标识", str[3]);
			request.put("@加急可自动提现标识", str[4]);
			request.put("@结算类型", str[5]);
			request.put("type", "结算_加急结算");
			request.put("schema", "miaoshua");
			// The red-packet gid is str[6] and the activity gid is str[7], so the array needs
			// eight elements.
			request.put("@加急红包gid", str[6]);
			request.put("@活动Gid", str[7]);
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
			// The settlement amount, prompt text and 2万-rule flag go out as "?".
			request.put("@实际结算金额", "?");
			request.put("@加急结算提示语", "?");
			request.put("@订单是否触犯2万规则", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

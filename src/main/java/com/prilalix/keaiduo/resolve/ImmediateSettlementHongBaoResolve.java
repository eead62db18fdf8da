/*
 * Reads one flat response into a 15-element array. Slots 0–1 hold the required code and
 * description, and a missing one throws JSONException. Slots 2–8 hold optional amount and type
 * fields, each "" when absent or null, and slots 9–14 stay null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用加急手续费红包解析类
 */
public class ImmediateSettlementHongBaoResolve {
	public static String[] immediateSettlementHongBaoResolve(JSONObject json)
			throws JSONException {
		String[] strings = new String[15];

		strings[0] = json.getString("@请求响应码");
		strings[1] = json.getString("@请求响应描述");
		strings[2] = json.isNull("@原加急手续费") ? "" : json.getString("@原加急手续费");
		strings[3] = json.isNull("@抵扣后加急手续费") ? "" : json.getString("@抵扣后加急手续费");
		strings[4] = json.isNull("@实际抵扣金额") ? "" : json.getString("@实际抵扣金额");
		strings[5] = json.isNull("@付款金额") ? "" : json.getString("@付款金额");
		strings[6] = json.isNull("@返回接口类型") ? "" : json.getString("@返回接口类型");
		strings[7] = json.isNull("@实际结算金额") ? "" : json.getString("@实际结算金额");
		strings[8] = json.isNull("@红包失效金额") ? "" : json.getString("@红包失效金额");
		return strings;
	}
}

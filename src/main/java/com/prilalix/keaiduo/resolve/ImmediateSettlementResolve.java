/*
 * Reads a settlement response by fixed position. Slots 0–5 hold the code, description and four
 * remarks, in the same swapped remark order as the other resolvers. Slots 11–13 hold the
 * settlement amount, prompt text and rule flag.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加急结算解析类
 */
public class ImmediateSettlementResolve {

	public static String[] immediateSettlementResolve(JSONObject json)
			throws JSONException {
		String[] strings = new String[15];

		strings[0] = json.getString("@请求响应码");
		strings[1] = json.getString("@请求响应描述");
		strings[2] = json.isNull("@返回备注2") ? "" : json.getString("@返回备注2");
		strings[3] = json.isNull("@返回备注1") ? "" : json.getString("@返回备注1");
		strings[4] = json.isNull("@返回备注4") ? "" : json.getString("@返回备注4");
		strings[5] = json.isNull("@返回备注3") ? "" : json.getString("@返回备注3");
		// Slots 6–10 and 14 are never written and stay null, so callers must index by position.
		strings[11] = json.isNull("@实际结算金额") ? "" : json.getString("@实际结算金额");
		strings[12] = json.isNull("@加急结算提示语") ? "" : json
				.getString("@加急结算提示语");
		strings[13] = json.isNull("@订单是否触犯2万规则") ? "" : json
				.getString("@订单是否触犯2万规则");
		return strings;
	}
}

/*
 * Returns the code, description and switch flag in slots 0–2 of a 15-element array. The flag is ""
 * when absent, and the other slots stay null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加急结算开关解析类
 */
public class ImmediateSettlementSwitchResolve {
	public static String[] immediateSettlementSwitchResolve(JSONObject json)
			throws JSONException {
		String[] strings = new String[15];

		strings[0] = json.getString("@请求响应码");
		strings[1] = json.getString("@请求响应描述");
		strings[2] = json.isNull("@返回开关标识") ? "" : json.getString("@返回开关标识");
		return strings;
	}
}

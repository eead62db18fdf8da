/*
 * Returns only the code and description in slots 0–1 of a 15-element array. Slots 2–14 stay null,
 * and a missing key throws JSONException.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入升级码
 */
public class InputUpgradeCodeResolve {
	public static String[] inputUpgradeCodeResolve(JSONObject json)
			throws JSONException {
		String[] strings = new String[15];

		strings[0] = json.getString("@请求响应码");
		strings[1] = json.getString("@请求响应描述");
		return strings;
	}
}

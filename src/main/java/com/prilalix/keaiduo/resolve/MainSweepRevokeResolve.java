/*
 * Returns just the response code and description in slots 0 and 1 of a fifteen-slot array; the
 * other slots stay null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class MainSweepRevokeResolve {

	public static String[] mainSweepRevokeResolve(JSONObject json)
			throws JSONException {
		String[] result = new String[15];
		result[0] = json.getString("@请求响应码");
		result[1] = json.getString("@请求响应描述");
		return result;
	}
}

/*
 * Returns a 20-slot array holding only the required response code and description in slots 0 and
 * 1; the other eighteen slots stay null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class Common_PushVipCarResolve {
	public static String[] common_PushVipCarResolve(JSONObject jsonObject) throws JSONException {
		String resultRegist[] = new String[20];
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		
		return resultRegist;
	}
}

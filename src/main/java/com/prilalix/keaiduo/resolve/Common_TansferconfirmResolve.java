/*
 * Returns a 5-slot array with only the required response code and description in slots 0 and 1;
 * slots 2 to 4 stay null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class Common_TansferconfirmResolve {
	public static String[] tansferconfirmResolve(JSONObject jsonObject) throws JSONException {
		String resultRegist[] = new String[5];
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		return resultRegist;
	}
}

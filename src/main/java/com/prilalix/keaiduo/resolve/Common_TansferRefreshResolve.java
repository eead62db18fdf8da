/*
 * Reads the required response code and description, plus the optional 订单号 and 验签图片 (each "" when
 * missing or null), into slots 0 to 3 of a 20-slot array. Slots 4 to 19 stay null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class Common_TansferRefreshResolve {
	public static String[] tansferRefreshResolve(JSONObject jsonObject) throws JSONException {
		String resultRegist[] = new String[20];
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		resultRegist[2] = jsonObject.isNull("@订单号")?"":jsonObject.getString("@订单号");
		resultRegist[3] = jsonObject.isNull("@验签图片")?"":jsonObject.getString("@验签图片");

		return resultRegist;
	}
}

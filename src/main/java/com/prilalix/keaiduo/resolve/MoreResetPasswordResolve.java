/*
 * Reads a reset-password reply into a 15-slot array that holds only the required code and
 * description in slots 0 and 1, and the interface type, or "", in slot 6.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreResetPasswordResolve {
	public static String[] cashaccountDefaultResolve(JSONObject jsonObject)
			throws JSONException {

		String[] resultRegist = new String[15];
		// 请求响应码
		resultRegist[0] = jsonObject.getString("@请求响应码");
		// 请求响应描述
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		// 返回接口类型
		resultRegist[6] = !jsonObject.isNull("@返回接口类型") ? jsonObject.getString("@返回接口类型")
				: "";
		return resultRegist;
	}
}

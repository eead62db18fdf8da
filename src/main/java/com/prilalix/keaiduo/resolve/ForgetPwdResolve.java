/*
 * Reads "@请求响应码" and "@请求响应描述" into slots 0 and 1 of a three-slot array. Slot 2 stays null, and a
 * missing key throws JSONException.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码解析类
 * 
 * @ClassName: ForgetPwdResolve
 * @Package com.prilalix.keaiduo.resolve
 */
public class ForgetPwdResolve {
	public static String[] resolveForgetPwdResponse(JSONObject jsonObject)
			throws JSONException {
		String[] resultForgetPwd = new String[3];
		resultForgetPwd[0] = jsonObject.getString("@请求响应码");
		resultForgetPwd[1] = jsonObject.getString("@请求响应描述");
		return resultForgetPwd;
	}
}

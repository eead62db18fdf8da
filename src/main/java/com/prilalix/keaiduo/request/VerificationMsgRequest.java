/*
 * Builds the request that checks an SMS verification code; unlike the other builders here it sends
 * no user number or access credential, only phone number, code type and code from para[0] to
 * para[2], plus a fixed merchant number literal.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationMsgRequest {
	/**
	 * 
	 * @param para
	 *            para[]{手机号,验证码类型（0,登录验证码 1,身份验证码),短信验证码}
	 * @return
	 */
	public static JSONObject verificationMsgRequest(String[] para) {
		// para[1] is passed through as a string, so nothing here enforces that it is 0 or 1.
		JSONObject js = new JSONObject();
		try {
			// 手机号
			js.put("@手机号", para[0]);
			// 验证码类型（0,登录验证码 1,身份验证码）
			js.put("@验证码类型", para[1]);
			// 短信验证码
			js.put("@短信验证码", para[2]);

			// *********************下面的都是固定的,固定前面的
			// *********************************
			js.put("type", "管理_短信验证码校验");
			js.put("schema", "miaoshua");
			js.put("@商户编号", "20000010006");
			// ********************************下面的都是返回的**********************************
			// 返回接口类型
			js.put("@返回接口类型", "?");
			// 请求响应码
			js.put("@请求响应码", "?");
			// 请求响应描述
			js.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}

}

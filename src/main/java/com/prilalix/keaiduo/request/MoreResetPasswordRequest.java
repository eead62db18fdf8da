/*
 * Builds the "管理_密码重置" password reset request. The user number, credential and phone number are
 * copied as given. The current, new and confirmation passwords at indices 3 to 5 are each passed
 * through DesEnryption.getMD5 before being put.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.encryption.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理_密码重置请求
 */
public class MoreResetPasswordRequest {
	public static JSONObject moreResetPasswordRequest(String[] str) {
		JSONObject resetPasswordRequest = new JSONObject();
		try {
			resetPasswordRequest.put("@用户编号", str[0]);
			resetPasswordRequest.put("@访问凭证", str[1]);
			resetPasswordRequest.put("@手机号", str[2]);
			// Any unchecked exception from getMD5 escapes this method, because only JSONException
			// is caught.
			resetPasswordRequest.put("@密码", DesEnryption.getMD5(str[3]));
			resetPasswordRequest.put("@新密码", DesEnryption.getMD5(str[4]));
			resetPasswordRequest.put("@确认新密码", DesEnryption.getMD5(str[5]));
			resetPasswordRequest.put("type", "管理_密码重置");
			resetPasswordRequest.put("schema", "miaoshua");

			// -------以下是响应内容
			resetPasswordRequest.put("@返回接口类型", "?"); // C
			resetPasswordRequest.put("@请求响应码", "?"); // C
			resetPasswordRequest.put("@请求响应描述", "?"); // C

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resetPasswordRequest;
	}
}

/*
 * Builds the JSON body for the "管理_密码找回" call from a phone number and two password strings, with a
 * fixed merchant number.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.encryption.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordRequest {
	public static JSONObject findPasswordRequest(String[] str) {
		JSONObject request = new JSONObject();
		try {
			request.put("@手机号", str[0]);
			// Only indices 0, 3 and 4 are read, so the array needs at least five elements. Both
			// passwords pass through DesEnryption.getMD5 before they are stored.
			request.put("@新密码", DesEnryption.getMD5(str[3]));
			request.put("@确认新密码", DesEnryption.getMD5(str[4]));
			request.put("type", "管理_密码找回");
			request.put("schema", "miaoshua");
			request.put("@商户编号", "20000010006");
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;

	}
}

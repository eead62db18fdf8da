/*
 * Builds the JSON body that verifies an SMS code from the phone number, code and code type in
 * args; unlike the other requests here it sends no user number or access credential.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckMsgRequest {
	public static JSONObject checkMsgRequest(String args[]) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("@手机号", args[0]);
			jsonObject.put("@短信验证码", args[1]);
			jsonObject.put("@短信验证码类型", args[2]);
			jsonObject.put("type", "短信验证码校验");
			jsonObject.put("schema", "oem_personal");
			jsonObject.put("@商户编号", "20000010006");
			jsonObject.put("@终端类型", "Android");
			// Device and location values come from Property as they stand when this runs.
			jsonObject.put("@终端系统", Property.TERMINALSYSTEM);
			jsonObject.put("@手机串号", Property.IMEI);
			jsonObject.put("@版本名", "商户版");
			jsonObject.put("@版本号", "AppStore.0.0.7");
			jsonObject.put("@渠道", "商户版");
			jsonObject.put("@位置信息", Property.loc);
			jsonObject.put("@经度", Property.lon);
			jsonObject.put("@纬度", Property.lat);
			jsonObject.put("@IP地址", Property.IP);
			// The four remark fields are sent as empty strings rather than taken from args, so
			// only args[0] to args[2] are needed.
			jsonObject.put("@备注1", "");
			jsonObject.put("@备注2", "");
			jsonObject.put("@备注3", "");
			jsonObject.put("@备注4", "");
			jsonObject.put("@返回接口类型", "?");
			jsonObject.put("@请求响应码", "?");
			jsonObject.put("@请求响应描述", "?");
			jsonObject.put("@返回备注1", "?");
			jsonObject.put("@返回备注2", "?");
			jsonObject.put("@返回备注3", "?");
			jsonObject.put("@返回备注4", "?");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}

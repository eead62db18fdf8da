/*
 * Builds the JSON body that asks for a POS terminal activation code from the user, credential,
 * device number and activation-code type.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingPosRequest {
	
	public static JSONObject bindingPosRequest(String[] args){
		JSONObject jsonObject = new JSONObject();
		try {
        	jsonObject.put("@用户编号", args[0]);
        	jsonObject.put("@访问凭证", args[1]);
        	jsonObject.put("@设备编号", args[2]);
        	// The activation-code type comes from args[4] and args[3] is not read, so args needs
        	// at least five entries.
        	jsonObject.put("@激活码类型", args[4]);
        	jsonObject.put("type", "POS_终端激活码获取");
        	jsonObject.put("schema", "miaoshua");
        	jsonObject.put("@设备激活码", "?");
        	jsonObject.put("@返回接口类型", "?");
        	jsonObject.put("@请求响应码", "?");
        	jsonObject.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}

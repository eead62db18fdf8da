/*
 * Builds the JSON body that queries business licence information from one registration number plus
 * user number and access credential.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessLicenseRegisterQueryRequest {
	public static JSONObject businessLicenseRegisterQueryRequest(String[] args){
		JSONObject jsonObject = new JSONObject();
		try {
        	jsonObject.put("@用户编号", args[0]);
        	jsonObject.put("@访问凭证", args[1]);
        	// This key ends with a space, and JSONObject keys match exactly, so it is a different
        	// key from the same text without the space.
        	jsonObject.put("@营业执照注册号 ", args[2]);
        	jsonObject.put("type", "获取营业执照信息");
        	jsonObject.put("schema", "miaoshua");
        	jsonObject.put("@返回接口类型", "?");
        	jsonObject.put("@请求响应码", "?");
        	jsonObject.put("@请求响应描述", "?");
        	jsonObject.put("@@结果集1", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}

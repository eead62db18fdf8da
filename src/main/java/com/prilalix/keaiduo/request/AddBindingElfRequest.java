/*
 * Builds the JSON body for a device-binding call; the device type in args[3] decides whether MAC
 * and detail fields are also sent.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:Add bind power elves request module
 */
public class AddBindingElfRequest {
	public static JSONObject addBindingElfRequest(String[] args){
		JSONObject jsonObject = new JSONObject();
		try {
        	jsonObject.put("@用户编号", args[0]);
            jsonObject.put("@访问凭证", args[1]);
            jsonObject.put("@设备编号", args[2]);
            jsonObject.put("@设备类型", args[3]);
            // Only the exact, case-sensitive value "MPOS" adds args[4] and args[5], so other
            // device types may pass a four-entry array; a null args[3] throws NullPointerException
            // here.
            if(args[3].equals("MPOS")){
            	jsonObject.put("@设备MAC", args[4]);
                jsonObject.put("@设备详情", args[5]);
            }
            jsonObject.put("@备注", "");
        	jsonObject.put("type", "设备_绑定");
    		jsonObject.put("schema", "miaoshua");
    		jsonObject.put("@返回接口类型", "?");
    		jsonObject.put("@请求响应码", "?");
    		jsonObject.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}

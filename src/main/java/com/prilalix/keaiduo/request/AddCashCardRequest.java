/*
 * Builds the JSON body that adds a withdrawal account, copying a corporate account (name, number,
 * bank) and a personal account (name, number) from args.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:Add deposit account Request Module
 
 */
public class AddCashCardRequest {
	public static JSONObject addCashCardRequest(String[] args){
		
		JSONObject jsonObject = new JSONObject();
		// args is read by position at indexes 0 to 6, so the caller must keep this order and
		// supply at least seven entries.
		try {
        	jsonObject.put("@用户编号", args[0]);
            jsonObject.put("@访问凭证", args[1]);
            jsonObject.put("@对公账户名", args[2]);
            jsonObject.put("@对公账户账号", args[3]);
            jsonObject.put("@对公账户开户行", args[4]);
            jsonObject.put("@个人账户名", args[5]);
            jsonObject.put("@个人账户账号", args[6]);
        	jsonObject.put("type", "新提额_添加提现账户");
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

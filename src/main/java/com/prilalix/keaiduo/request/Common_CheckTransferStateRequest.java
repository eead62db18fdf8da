/*
 * Builds the JSON body that looks up an order's details, sending user, credential, order number
 * and order type from args[0] to args[3].
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: Inquiry transfer results
 
 */
public class Common_CheckTransferStateRequest {
	public static JSONObject checkTransferStateRequest(String[] args){
		JSONObject jsonObject = new JSONObject();
		try {
			
        	jsonObject.put("@用户编号", args[0]);
            jsonObject.put("@访问凭证", args[1]);
            jsonObject.put("type", "交易_查询订单详情");
            jsonObject.put("schema", "miaoshua");
            jsonObject.put("@订单号", args[2]);
            jsonObject.put("@订单类型", args[3]);
			jsonObject.put("@返回接口类型", "?");
			jsonObject.put("@请求响应码", "?");
			jsonObject.put("@请求响应描述", "?");
			// Order status and description are sent as "?" placeholders alongside the
			// response-code keys.
			jsonObject.put("@返回订单状态", "?");
			jsonObject.put("@订单描述", "?");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}

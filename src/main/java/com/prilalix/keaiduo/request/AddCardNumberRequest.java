/*
 * Builds the JSON body for adding a bank card, sending the card from args[2] and letting the
 * caller choose the request type.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:Add card numbers Request module
 
 */
public class AddCardNumberRequest {
	
	public static JSONObject addCardNumberRequest(String[] args){
		JSONObject jsonObject = new JSONObject();
		try {
        	jsonObject.put("@用户编号", args[0]);
            jsonObject.put("@访问凭证", args[1]);
            jsonObject.put("@银行卡", args[2]);
        	// The type is read from args[7], so args must hold at least eight entries even though
        	// indexes 3 to 6 are never read here.
        	jsonObject.put("type", args[7]);
    		jsonObject.put("schema", "miaoshua");
    		jsonObject.put("@返回接口类型", "?");
    		jsonObject.put("@请求响应码", "?");
    		jsonObject.put("@请求响应描述", "?");
    		jsonObject.put("@银行卡号", "?");
    		jsonObject.put("@银行卡类型", "?");
    		jsonObject.put("@银行卡开户行名称", "?");
    		jsonObject.put("@持卡人姓名", "?");
    		jsonObject.put("@优先级", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}
	
}

/*
 * Builds the JSON body for the withdrawal-account management call, where the execution type in
 * args[2] controls the shape of the request.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:Cash deposit account list Request module
 
 */
public class CashAccountListRequest {
	
	public static JSONObject cashAccountListRequest(String[] args){
		JSONObject jsonObject = new JSONObject();
		try {
        	jsonObject.put("@用户编号", args[0]);
            jsonObject.put("@访问凭证", args[1]);
            jsonObject.put("@执行类型", args[2]);
            jsonObject.put("@银行卡", args[3]);
        	jsonObject.put("type", "管理_提现账户管理");
    		jsonObject.put("schema", "miaoshua");
    		jsonObject.put("@用户姓名", "?");
    		jsonObject.put("@对公账户标识", "?");
    		jsonObject.put("@返回接口类型", "?");
    		jsonObject.put("@请求响应码", "?");
    		jsonObject.put("@请求响应描述", "?");
    		
    		// Only when the execution type is exactly "0" is the result-set key added; any other
    		// value, such as "1", leaves it out.
    		if(args[2].equals("0")){
    			jsonObject.put("@@结果集1", "?");
    		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}

/*
 * Builds the JSON body for a paged account-overview call from three caller strings plus fixed
 * type, schema and placeholder keys.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountOverviewRequest {
	public static JSONObject accountOverviewRequest(String[] args){
		
		JSONObject jsonObject = new JSONObject();
		// args needs at least three entries; a shorter array throws an
		// ArrayIndexOutOfBoundsException, which this catch does not handle because it only catches
		// JSONException.
		try {
        	jsonObject.put("@用户编号", args[0]);
            jsonObject.put("@访问凭证", args[1]);
            jsonObject.put("@页码", args[2]);
		
        	jsonObject.put("type", "管理_账户概览");
    		jsonObject.put("schema", "miaoshua");
    		jsonObject.put("@返回接口类型", "?");
    		jsonObject.put("@请求响应码", "?");
    		jsonObject.put("@请求响应描述", "?");
    		jsonObject.put("@总记录数", "?");
    		jsonObject.put("@@结果集1", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}
}

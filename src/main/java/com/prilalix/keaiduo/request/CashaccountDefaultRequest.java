/*
 * Builds the JSON body that sets a default card under the oem_personal schema, with the request
 * type, card number and four remarks from args and device fields from Property.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:set the default credit deposit request module,credit cards, debit card 
 
 */
public class CashaccountDefaultRequest {
	public static JSONObject cashaccountDefaultRequest(String[] args){
		
		JSONObject jsonObject = new JSONObject();
		try {
        	jsonObject.put("@用户编号", args[0]);
            jsonObject.put("@访问凭证", args[1]);
            jsonObject.put("@银行卡号", args[2]);
            // The type comes from the last index, args[7], so args must hold eight entries: 0 to 2
            // for user, credential and card number, 3 to 6 for remarks.
            jsonObject.put("type", args[7]);
			jsonObject.put("schema", "oem_personal");
			// The merchant number and version strings are fixed literals, the same ones the other
			// oem_personal requests send.
			jsonObject.put("@商户编号", "20000010006");
			jsonObject.put("@终端类型", "Android");
			jsonObject.put("@终端系统", Property.TERMINALSYSTEM);
			jsonObject.put("@手机串号", Property.IMEI);
			jsonObject.put("@版本名", "商户版");
			jsonObject.put("@版本号", "AppStore.0.0.7");
			jsonObject.put("@渠道", "商户版");
			jsonObject.put("@位置信息", Property.loc);
			jsonObject.put("@经度", Property.lon);
			jsonObject.put("@纬度", Property.lat);
			jsonObject.put("@IP地址", Property.IP);
			jsonObject.put("@备注1", args[3]);
			jsonObject.put("@备注2", args[4]);
			jsonObject.put("@备注3", args[5]);
			jsonObject.put("@备注4", args[6]);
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

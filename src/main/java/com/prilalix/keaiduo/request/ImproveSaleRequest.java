/*
 * Assembles the JSON request for the photo (拍照) call under schema "miaoshua". Indices 0 to 7 of
 * param fill the user number, credential, photo type, url and parameters 1 to 3 and 6, while 参数4
 * and 参数5 are put as empty strings. Device fields come from Property at call time, and the
 * response keys are set to "?".
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补充信息调用的接口报文组装
 */
public class ImproveSaleRequest {
	/**
	 * param must have at least 8 elements because param[7] is read.
	 */
	public static JSONObject improveSaleRequest(String[] param){
		JSONObject  json= new JSONObject () ;
		
		try {
			
			json.put("@用户编号", param[0]);
			
			json.put("@访问凭证", param[1]);
			
			/**@拍照类型*/
			json.put("@拍照类型", param[2]);
			
			json.put("type", "拍照");
			json.put("schema", "miaoshua");
			
			/**@url*/
			json.put("@url", param[3]);
			
			/**@参数1*/
			json.put("@参数1", param[4]);
			
			/**@参数2*/
			json.put("@参数2", param[5]);
			
			/**@参数3*/
			json.put("@参数3", param[6]);
			
			/**@参数4*/
			json.put("@参数4", "");
			
			/**@参数5*/
			json.put("@参数5", "");
			
			/**@参数6*/
			json.put("@参数6", param[7]);
			
			json.put("@终端类型","Android");
			json.put("@终端系统", Property.TERMINALSYSTEM);
			json.put("@手机串号", Property.IMEI);// imei
			json.put("@版本号", "AppStore.0.0.7");
			json.put("@渠道", "商户版");
			json.put("@位置信息", Property.loc);// 地址
			json.put("@经度", Property.lon);	// 经度
			json.put("@纬度", Property.lat);	// 纬度
			json.put("@IP地址", Property.IP);// 本地ip
			
			json.put("@返回接口类型", "?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}
}

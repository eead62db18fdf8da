/*
 * Builds the JSON request for the upgrade-code (管理_升级码) call from param[0] to param[3], which hold
 * the user number, credential, code and device type. It adds fixed terminal, version and channel
 * literals and "?" response keys; no Property data is included.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入升级码接口
 * @param param //0.用户编号  1.访问凭证  2.升级码  3.设备类型
 */
public class InputUpgradeCodeRequest {
	
	/**
	 * Needs param.length of at least 4.
	 */
	public static JSONObject inputUpgradeCodeRequest(String[] param){
		JSONObject  json= new JSONObject () ;
		
		try {
			
			json.put("@用户编号", param[0]);
			
			json.put("@访问凭证", param[1]);
			
			json.put("@升级码", param[2]);
			
			json.put("@设备类型", param[3]);
			
			json.put("type", "管理_升级码");
			json.put("schema", "miaoshua");
			
			/**@终端类型*/
			json.put("@终端类型","Android");
			
			
			// 版本号
			json.put("@版本号", "AppStore.0.0.7");
			
			/**渠道*/
			json.put("@渠道", "商户版");
			
			// 返回接口类型
			json.put("@返回接口类型", "?");
			
			/**@请求响应码*/
			json.put("@请求响应码", "?");
			
			/**@请求响应描述*/
			json.put("@请求响应描述", "?");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}
}

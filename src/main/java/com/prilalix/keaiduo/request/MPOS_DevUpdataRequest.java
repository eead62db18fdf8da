/*
 * Builds the JSON request for the MPOS update check (MPOS检查更新) from param[2] through param[5],
 * which hold the device number, current device version, appsign and kernel version. It adds the
 * fixed merchant number and phone fields and puts 请求响应码, 请求响应描述 and @@结果集1 as "?".
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mpos设备更新地址查询请求报文
 */
public class MPOS_DevUpdataRequest {
	public static JSONObject mPOS_DevUpdataRequest(String[] param){
		JSONObject  json= new JSONObject () ;
		
		try {
			/**@设备编号*/
			
			json.put("@设备编号", param[2]);
			json.put("@设备当前版本号", param[3]);
			json.put("@appsign", param[4]);
			json.put("@内核版本号", param[5]);
			
			json.put("type","MPOS检查更新");
			json.put("schema", "miaoshua");
			json.put("@商户编号", "20000010006");
			// Property.TERMINALSYSTEM, which other builders send as @终端系统, is sent here as @手机型号,
			// while both phone-system fields get the literal "Android".
			json.put("@手机型号",Property.TERMINALSYSTEM);
			json.put("@手机系统","Android");
			json.put("@手机系统版本","Android");
			json.put("@位置信息", Property.loc);// 地址
			
			/**@请求响应码*/
			json.put("@请求响应码", "?");
			/**@请求响应描述*/
			json.put("@请求响应描述", "?");
			/**@结果集1*/
			json.put("@@结果集1", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}

}

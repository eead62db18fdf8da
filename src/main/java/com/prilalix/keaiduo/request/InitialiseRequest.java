/*
 * Builds the JSON request for the initialisation (初始化) call under schema "oem_personal". It
 * combines a fixed merchant number, version and channel literals, device and location data from
 * Property, and remarks 1 to 4 from param[0] through param[3]. Every key after the remarks,
 * including version-check fields such as 是否强制更新 and 下载地址, is put with the literal "?".
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测版本更新接口报文组装
 */
public class InitialiseRequest {
	public static JSONObject initialiseRequest(String[] param){
		JSONObject  json= new JSONObject () ;
		
		try {
			json.put("type", "初始化");
			json.put("schema", "oem_personal");
			//商户编号
			json.put("@商户编号", "20000010006");
			
			/**终端类型*/
			json.put("@终端类型","Android");
			
			/**终端系统*/
			json.put("@终端系统", Property.TERMINALSYSTEM);
			json.put("@手机串号", Property.IMEI);// imei
			
			// 版本名
			json.put("@版本名", "商户版");
			
			// 版本号
			json.put("@版本号", "AppStore.0.0.7");
			
			/**渠道*/
			json.put("@渠道", "商户版");
			
			// 位置信息
			json.put("@位置信息", Property.loc);// 地址
			// 经度
			json.put("@经度", Property.lon);	// 经度
			// 纬度
			json.put("@纬度", Property.lat);
			// IP地址
			json.put("@IP地址", Property.IP);// 本地ip
			// Only param[0] to param[3] are read, so param needs at least four elements; a null
			// element removes its remark key instead of storing null, because org.json put drops a
			// key mapped to null.
			json.put("@备注1", param[0]);
			json.put("@备注2", param[1]);
			json.put("@备注3", param[2]);
			json.put("@备注4", param[3]);
			
			// 返回接口类型
			json.put("@返回接口类型", "?");
			
			/**@请求响应码*/
			json.put("@请求响应码", "?");
			
			/**@请求响应描述*/
			json.put("@请求响应描述", "?");

			json.put("@返回备注1", "?");
			json.put("@返回备注2", "?");
			json.put("@返回备注3", "?");
			json.put("@返回备注4", "?");
			

			/**@@结果集1*/
			json.put("@@结果集1", "?");
			
			/**@是否新版本*/
			json.put("@是否新版本", "?");
			
			/**@是否强制更新*/
			json.put("@是否强制更新", "?");
			
			/**@描述*/
			json.put("@描述", "?");
			
			/**@返回版本名*/
			json.put("@返回版本名", "?");
			
			/**@下载地址*/
			json.put("@下载地址", "?");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}
}

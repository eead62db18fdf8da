/*
 * Builds the JSON request for the merchant assist-document (商户_协助调单) call from a positional String
 * array. The single static method puts the user number and access credential from param[0] and
 * param[1], an identifier from param[8], and photo and document fields from param[9] through
 * param[33]. It then adds fixed literals, device and location data read from the static Property
 * fields, and remarks from param[3] through param[6]. The response-side keys are put with the
 * literal "?". A JSONException stops the remaining puts and is printed, and the partly filled
 * object is still returned.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善调单接口报文组装
 */
public class ImproveDiaoDanRequest {
	/**
	 * Requires param to hold at least 34 elements, since param[33] is read; a shorter or null
	 * array throws a runtime exception that the JSONException handler does not catch.
	 */
	public static JSONObject diaoDanImproveRequest(String[] param){
		JSONObject  json= new JSONObject () ;
		
		try {
			
			json.put("@用户编号", param[0]);
			
			json.put("@访问凭证", param[1]);
			
			/**@唯一标示*/
			json.put("@唯一标示", param[8]);
			
			/**@签购单照片*/
			json.put("@签购单照片", param[9]);
			
			/**@商户发票照片*/
			json.put("@商户发票照片", param[10]);
			
			/**@收据照片*/
			json.put("@收据照片", param[11]);
			
			/**@店铺内部照片*/
			json.put("@店铺内部照片", param[12]);
			
			/**@门头照*/
			json.put("@门头照", param[13]);
			
			/**@营业执照*/
			json.put("@营业执照", param[14]);
			
			/**@租赁合同*/
			json.put("@租赁合同", param[15]);
			
			/**@营业执照副本*/
			json.put("@营业执照副本", param[16]);
			
			/**@法人身份证*/
			json.put("@法人身份证", param[17]);
			
			/**@税务登记证*/
			json.put("@税务登记证", param[18]);
			
			/**@组织机构代码证*/
			json.put("@组织机构代码证", param[19]);
			
			/**@开户许可证*/
			json.put("@开户许可证", param[20]);
			
			/**@POS收单服务协议*/
			json.put("@POS收单服务协议", param[21]);
			
			/**@商户培训表*/
			json.put("@商户培训表", param[22]);
			
			/**@商户信息调查表*/
			json.put("@商户信息调查表", param[23]);
			
			/**@调单1*/
			json.put("@调单1", param[24]);
			
			/***@调单2*/
			json.put("@调单2", param[25]);
			
			/**@调单3*/
			json.put("@调单3", param[26]);
			
			/**@调单4*/
			json.put("@调单4", param[27]);
			
			/**@调单5*/
			json.put("@调单5", param[28]);
			
			/**@调单6*/
			json.put("@调单6", param[29]);
			
			/**@调单7*/
			json.put("@调单7", param[30]);
			
			/**@调单8*/
			json.put("@调单8", param[31]);
			
			/**@调单9*/
			json.put("@调单9", param[32]);
			
			/**@调单10*/
			json.put("@调单10", param[33]);
			
			json.put("type", "商户_协助调单");
			json.put("schema", "oem_personal");
			json.put("@商户编号", "20000010006");
			json.put("@终端类型","Android");
			// Property values are read at call time, so terminal system, IMEI, location and IP
			// must be set on Property before this method runs, or the request carries whatever
			// they held then.
			json.put("@终端系统", Property.TERMINALSYSTEM);
			json.put("@手机串号", Property.IMEI);// imei
			json.put("@版本名", "商户版");
			json.put("@版本号", "AppStore.0.0.7");
			json.put("@渠道", "商户版");
			json.put("@位置信息", Property.loc);// 地址
			json.put("@经度", Property.lon);	// 经度
			json.put("@纬度", Property.lat);	// 纬度
			json.put("@IP地址", Property.IP);// 本地ip
			json.put("@备注1", param[3]);
			json.put("@备注2", param[4]);
			json.put("@备注3", param[5]);
			json.put("@备注4", param[6]);
			
			json.put("@返回接口类型", "?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");

			json.put("@返回备注1", "?");
			json.put("@返回备注2", "?");
			json.put("@返回备注3", "?");
			json.put("@返回备注4", "?");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}
}

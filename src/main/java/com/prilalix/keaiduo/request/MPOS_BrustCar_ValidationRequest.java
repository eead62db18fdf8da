/*
 * Builds the JSON request for the card-swipe online (交易_收单刷卡联网) call. param[0] and param[1] hold
 * the user number and credential, and param[2] through param[9] hold the order number, device
 * number, card number, payer name and phone, and the binding, delayed-settlement and IC-card
 * flags. Device, location and IP data are read from Property at call time, and the response keys,
 * including @查询余额订单号, are put as "?".
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收单刷卡联网报文组装
 */
public class MPOS_BrustCar_ValidationRequest {
	/**
	 * Reads up to param[9], so param needs at least 10 elements; none of the card fields are
	 * checked or transformed before being put.
	 */
	public static JSONObject mPOS_BrustCar_ValidationRequest(String[] param){
		JSONObject  json= new JSONObject () ;
		
		try {
			/**@用户编号*/
			json.put("@用户编号", param[0]);
			/**@访问凭证*/
			json.put("@访问凭证", param[1]);
			json.put("schema", "miaoshua");
			json.put("type", "交易_收单刷卡联网");
			/**@订单号*/
			json.put("@订单号", param[2]);
			/**@设备编号*/
			json.put("@设备编号", param[3]);
			/**@付款卡号*/
			json.put("@付款卡号", param[4]);
			/**@付款人姓名*/
			json.put("@付款人姓名", param[5]);
			/**@付款人电话*/
			json.put("@付款人电话", param[6]);
			/**@绑定标识*/
			json.put("@绑定标识", param[7]);
			/**@延迟结算标识*/
			json.put("@延迟结算标识", param[8]);
			/**@是否是IC卡*/
			json.put("@是否是IC卡", param[9]);
			
			/**@终端类型*/
			json.put("@终端类型","Android");
			/**@终端系统*/
			json.put("@终端系统", Property.TERMINALSYSTEM);
			/**@手机串号*/
			json.put("@手机串号", Property.IMEI);
			/**@版本号*/
			json.put("@版本号", "AppStore.0.0.7");
			json.put("@渠道", "商户版");
			/**@位置信息*/
			json.put("@位置信息", Property.loc);// 地址
			/**@IP地址*/
			json.put("@IP地址", Property.IP);// 本地ip
			/**@经度*/
			json.put("@经度", Property.lon);	// 经度
			/**@纬度*/
			json.put("@纬度", Property.lat);
			json.put("@IP地址", Property.IP);// 本地ip
			
			/**@返回接口类型*/
			json.put("@返回接口类型", "?");
			
			/**@请求响应码*/
			json.put("@请求响应码", "?");
			/**@请求响应描述*/
			json.put("@请求响应描述", "?");

			/**@查询余额订单号*/
			json.put("@查询余额订单号", "?");

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}

}

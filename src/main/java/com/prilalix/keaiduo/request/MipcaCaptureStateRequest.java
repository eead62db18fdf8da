/*
 * Builds a "微信支付_扫码状态查询" request from indices 0 to 2. It carries the same keys as
 * MainSweepStateRequest's body plus the extra "@失败原因" reply key.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付_扫码状态查询请求
 */
public class MipcaCaptureStateRequest {
	public static JSONObject mipcaCaptureStateRequest(String[] str) {
		JSONObject addUserLableRequest  =new JSONObject();
		try{
			addUserLableRequest.put("@用户编号", str[0]);
			addUserLableRequest.put("@访问凭证", str[1]);
			addUserLableRequest.put("@订单号", str[2]);

			// 以下是响应内容
			addUserLableRequest.put("@微信通知状态", "?"); // C
			addUserLableRequest.put("type", "微信支付_扫码状态查询");
			addUserLableRequest.put("schema", "miaoshua");

			addUserLableRequest.put("@返回接口类型", "?"); // C
			addUserLableRequest.put("@请求响应码", "?"); // C
			addUserLableRequest.put("@请求响应描述", "?"); // C

			addUserLableRequest.put("@二维码链接地址", "?"); // C
			addUserLableRequest.put("@失败原因", "?");
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return addUserLableRequest;
	}
}

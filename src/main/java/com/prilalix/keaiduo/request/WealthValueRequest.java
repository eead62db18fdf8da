/*
 * Builds the request that switches the wealth value feature, sending user number, access
 * credential and switch flag from para[0] to para[2] with fixed type and schema strings.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class WealthValueRequest {

	/**
	 * 财富值开关
	 * 
	 * @param para
	 *            para[]{用户编号,访问凭证,开关标识}
	 * @return
	 */
	public static JSONObject wealthValueRequest(String[] para) {
		// The flag in para[2] is sent as given; its allowed values are not checked here.
		JSONObject js = new JSONObject();
		try {
			// 用户编号
			js.put("@用户编号", para[0]);
			// 访问凭证
			js.put("@访问凭证", para[1]);
			// 开关标识
			js.put("@开关标识", para[2]);
			// *********************下面的都是固定的,固定前面的
			// *********************************
			js.put("type", "管理_财富值开关");
			js.put("schema", "miaoshua");
			// ********************************下面的都是返回的**********************************
			// 返回接口类型
			js.put("@返回接口类型", "?");
			// 请求响应码
			js.put("@请求响应码", "?");
			// 请求响应描述
			js.put("@请求响应描述", "?");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}
}

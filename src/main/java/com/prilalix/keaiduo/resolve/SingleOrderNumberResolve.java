/*
 * Reads the required response code and description and the 订单号 into a five-slot array. A missing
 * or null 订单号 gives an empty string at index 2, and indexes 3 and 4 are not written.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单笔查询订单号
 */
public class SingleOrderNumberResolve {

	/**
	 * 单笔查询订单号 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static String[] singleOrderNumberResolve(JSONObject json) throws JSONException {
		String[] deviceInfo;
		deviceInfo = new String[5];

		// 请求响应码
		deviceInfo[0] = json.getString("@请求响应码");
		// 请求响应描述
		deviceInfo[1] = json.getString("@请求响应描述");
		// 订单号
		deviceInfo[2] = json.isNull("@订单号") ? ""
				: json.getString("@订单号");

		return deviceInfo;
	}

}

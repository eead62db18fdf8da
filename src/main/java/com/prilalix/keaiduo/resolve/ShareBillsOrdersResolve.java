/*
 * Parses an order response into a ten-slot String array. The code and description at 0 and 1 throw
 * JSONException when missing. 订单号, 回访url, the interface type and the four 备注 values, at 2 and 4 to
 * 9, fall back to an empty string when missing or null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  
 * 分润订单列表解析
 * 
 */
public class ShareBillsOrdersResolve {

	/**
	 * 分享订单列表
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static String[] resolveShareBillsOrdersResponse(JSONObject json)
			throws JSONException {
		String[] resultRegist;
		resultRegist = new String[10];
		// 请求响应码
		resultRegist[0] = json.getString("@请求响应码");
		// 请求响应描述
		resultRegist[1] = json.getString("@请求响应描述");
		// 订单号
		resultRegist[2] = json.isNull("@订单号") ? ""
				: json.getString("@订单号");
		// 回访URL
		resultRegist[4] = json.isNull("@回访url") ? ""
				: json.getString("@回访url");
		// 返回接口类型
		resultRegist[5] = json.isNull("@返回接口类型") ? ""
				: json.getString("@返回接口类型");
		// 返回备注2
		resultRegist[6] = json.isNull("@返回备注2") ? ""
				: json.getString("@返回备注2");
		// 返回备注1
		resultRegist[7] = json.isNull("@返回备注1") ? ""
				: json.getString("@返回备注1");
		// 返回备注4
		resultRegist[8] = json.isNull("@返回备注4") ? ""
				: json.getString("@返回备注4");
		// 返回备注3
		resultRegist[9] = json.isNull("@返回备注3") ? ""
				: json.getString("@返回备注3");
		return resultRegist;
	}
}

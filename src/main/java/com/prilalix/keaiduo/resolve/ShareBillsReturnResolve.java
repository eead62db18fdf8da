/*
 * Extracts only the response code and description into a two-slot String array. Both are read with
 * getString, so if either key is missing, JSONException is thrown instead of a partial result
 * being returned.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  分润方案返回解析
 */
public class ShareBillsReturnResolve {

	/**
	 *  分享方案返回解析信息
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static String[] resolveShareBillsReturn(JSONObject json)
			throws JSONException {
		String[] resultShareBillsReturn;
		resultShareBillsReturn = new String[2];
		// 请求响应码
		resultShareBillsReturn[0] = json.getString("@请求响应码");
		// 请求响应描述
		resultShareBillsReturn[1] = json
				.getString("@请求响应描述");
		return resultShareBillsReturn;
	}

}

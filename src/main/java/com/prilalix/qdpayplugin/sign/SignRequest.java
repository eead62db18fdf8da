/*
 * Builds the same order signature JSON body that QDUsersignRequest sends, from params[0] and
 * params[1], returning only the text with no digest or form fields; params needs at least two
 * entries.
 */
package com.prilalix.qdpayplugin.sign;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单签名请求
 */
public class SignRequest {

	/**
	 * @param params
	 *            [0] 订单号，[1] 签名数据
	 */
	public static String queryProtocolAccountDetailRequest(String[] params) {
		JSONObject json = new JSONObject();
		try {
			json.put("@用户编号", Constants.UserForID);
			json.put("@访问凭证", Constants.AccessCredentials);
			json.put("schema", "miaoshua");
			json.put("type", "订单签名");
			json.put("@订单号", params[0]);
			json.put("@签名数据", params[1]);
			json.put("@返回接口类型", "?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}

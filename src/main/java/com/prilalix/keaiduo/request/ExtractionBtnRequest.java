/*
 * Builds the request that changes the automatic withdrawal switch. The caller gives user, token
 * and the new state at indices 0 to 2.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ExtractionBtnRequest
 * @Description: 新）T2提现开关
 */
public class ExtractionBtnRequest {
	/**
	 * @params :0.用户编号 1.访问凭证 2.修改自动提现状态
	 * */
	public static JSONObject extractionBtnRequest(String[] params) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", params[0]);
			request.put("@访问凭证", params[1]);
			// @访问类型 is always "2" here; only the new switch state comes from the caller.
			request.put("@访问类型", "2");
			request.put("@修改自动提现状态", params[2]);
			request.put("type", "T2提现开关");
			request.put("schema", "miaoshua");

			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
			// The current switch state is sent back as a "?" key, alongside the three status keys.
			request.put("@自动提现开关状态", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

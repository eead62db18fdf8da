/*
 * Builds the user feedback request from user number, access credential and feedback text in
 * para[0] to para[2], adding fixed type and schema strings and Property's terminal system value.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedBackRequest {
	/**
	 * 用户反馈
	 * 
	 * @param para
	 *            para[]{用户编号,访问凭证,反馈信息}
	 * @return
	 */
	public static JSONObject userFeedBackRequest(String[] para) {
		// The feedback text goes into the request exactly as given; nothing here checks its length
		// or whether it is empty.
		JSONObject js = new JSONObject();
		try {
			// 用户编号
			js.put("@用户编号", para[0]);
			// 访问凭证
			js.put("@访问凭证", para[1]);
			// 反馈信息
			js.put("@反馈信息", para[2]);
			// *********************下面的都是固定的,固定前面的
			// *********************************
			js.put("type", "管理_用户反馈");
			js.put("schema", "miaoshua");
			js.put("@终端系统", Property.TERMINALSYSTEM);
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

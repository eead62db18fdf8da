package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only para[0], para[1], para[2], para[7] and para[9] are read, so para needs at least 10 entries.
 * The slots in between are ignored.
 */
public class SystemMessageReadRequest {
	/**
	 * 
	 * @param para
	 *            para[0] 用户编号, para[1] 访问凭证, para[2] 消息GidVar, para[7]
	 *            消息接收组, para[9] 消息标题
	 * @return
	 */
	public static JSONObject systemMessageReadRequest(String[] para) {
		JSONObject js = new JSONObject();
		try {
			// 用户编号
			js.put("@用户编号", para[0]);
			// 访问凭证
			js.put("@访问凭证", para[1]);
			// 消息GidVar
			js.put("@消息GidVar", para[2]);
			// 消息接收组
			js.put("@消息接收组", para[7]);
			// 消息标题
			js.put("@消息标题", para[9]);
			// *********************下面的都是固定的,固定前面的
			// *********************************
			js.put("type", "管理_系统消息阅读");
			js.put("schema", "miaoshua");
			// ********************************下面的都是返回的**********************************
			// 返回接口类型
			js.put("@返回接口类型", "?");
			// 请求响应码
			js.put("@请求响应码", "?");
			// 请求响应描述
			js.put("@请求响应描述", "?");
		} catch (JSONException e) {
			// Printed only; the partly built object is still returned.
			e.printStackTrace();
		}
		return js;
	}
}

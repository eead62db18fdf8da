/*
 * Builds the JSON request for the paged system message list: user number, access credential and
 * page value come from para[0] to para[2], followed by fixed type, schema and channel strings and
 * Property's terminal system value, and each reply key is set to the literal "?".
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageRequest {
	/**
	 * 系统消息列表
	 * 
	 * @param para
	 *            para[]{用户编号,访问凭证,页数}
	 * @return
	 */
	public static JSONObject systemMessageRequest(String[] para) {
		JSONObject js = new JSONObject();
		try {
			// 用户编号
			js.put("@用户编号", para[0]);
			// 访问凭证
			js.put("@访问凭证", para[1]);
			// 页数
			js.put("@页数", para[2]);
			// *********************下面的都是固定的,固定前面的
			// *********************************
			js.put("type", "管理_系统消息列表");
			js.put("schema", "miaoshua");
			js.put("@终端系统", Property.TERMINALSYSTEM);
			js.put("@渠道", "商户版");
			// ********************************下面的都是返回的**********************************
			// 返回接口类型
			js.put("@返回接口类型", "?");
			// 请求响应码
			js.put("@请求响应码", "?");
			// 请求响应描述
			js.put("@请求响应描述", "?");
			// 结果集1
			js.put("@@结果集1", "?");
			js.put("@总记录数", "?");
		} catch (JSONException e) {
			// A failed put only prints the stack trace, and the partly built object is still
			// returned.
			e.printStackTrace();
		}
		return js;
	}
}

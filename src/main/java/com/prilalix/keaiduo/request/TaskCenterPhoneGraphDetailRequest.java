/*
 * Builds the JSON request that queries the review of one task, taking user number, access
 * credential, task name and order number from para[0] to para[3], and setting the response keys
 * and result set 1 to "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCenterPhoneGraphDetailRequest {

	/**
	 * 
	 * @param para
	 *            para[]{用户编号,访问凭证,任务名称,订单号}
	 * @return
	 */
	public static JSONObject taskCenterPhoneGraphDetailRequest(String[] para) {
		JSONObject js = new JSONObject();
		try {
			// 用户编号
			js.put("@用户编号", para[0]);
			// 访问凭证
			js.put("@访问凭证", para[1]);
			// 任务名称
			js.put("@任务名称", para[2]);
			// 订单号
			js.put("@订单号", para[3]);
			// *********************下面的都是固定的,固定前面的
			// *********************************
			js.put("type", "任务列表_查询审核");
			// Only type and schema are fixed here, so no terminal, version or channel keys are
			// sent.
			js.put("schema", "miaoshua");
			// ********************************下面的都是返回的**********************************
			// 返回接口类型
			js.put("@返回接口类型", "?");
			// 请求响应码
			js.put("@请求响应码", "?");
			// 请求响应描述
			js.put("@请求响应描述", "?");
			// 结果集1
			js.put("@@结果集1", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}
}

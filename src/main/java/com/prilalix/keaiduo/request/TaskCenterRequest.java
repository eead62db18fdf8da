/*
 * Builds the task list request from only the user number and access credential in para[0] and
 * para[1], adding fixed schema, Android terminal, version and channel strings and setting the
 * reply keys, total count and result set 1 to "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCenterRequest {

	/**
	 * 
	 * @param para
	 *            para[]{用户编号,访问凭证}
	 * @return
	 */
	public static JSONObject taskCenterRequest(String[] para) {
		// Entries after para[1] are ignored, but para must hold at least two.
		JSONObject js = new JSONObject();
		try {
			// 用户编号
			js.put("@用户编号", para[0]);
			// 访问凭证
			js.put("@访问凭证", para[1]);
			// *********************下面的都是固定的,固定前面的
			// *********************************
			js.put("type", "任务列表");
			js.put("schema", "miaoshua");
			js.put("@终端类型", "Android");
			js.put("@版本号", "AppStore.0.0.7");
			js.put("@渠道", "商户版");
			// ********************************下面的都是返回的**********************************
			// 返回接口类型
			js.put("@返回接口类型", "?");
			// 请求响应码
			js.put("@请求响应码", "?");
			// 请求响应描述
			js.put("@请求响应描述", "?");
			// 总数量
			js.put("@总数量", "?");
			// 结果集1
			js.put("@@结果集1", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}
}

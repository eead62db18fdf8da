/*
 * Builds the JSON request that cancels urgent settlement for one order from para[0] to para[3],
 * then adds fixed schema, Android terminal, version and channel strings and sets the three
 * response keys to "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCenterCloseRequest {

	/**
	 * 取消加急结算
	 * 
	 * @param para
	 *            para[]{用户编号,访问凭证,加急结算标识,订单号}
	 * @return
	 */
	public static JSONObject taskCenterCloseRequest(String[] para) {
		// para needs at least four entries; a shorter array throws ArrayIndexOutOfBoundsException,
		// which this catch block does not handle.
		JSONObject js = new JSONObject();
		try {
			// 用户编号
			js.put("@用户编号", para[0]);
			// 访问凭证
			js.put("@访问凭证", para[1]);
			// 加急结算标识
			js.put("@加急结算标识", para[2]);
			// 订单号
			js.put("@订单号", para[3]);

			// *********************下面的都是固定的,固定前面的
			// *********************************
			js.put("type", "管理_取消加急结算");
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}
}

/*
 * Builds the JSON request that revokes an acquiring transaction, taking user number, access
 * credential, order number, cardholder name and cardholder phone from para[0] to para[4].
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionCancelledRequest {
	/**
	 * 
	 * @param para
	 *            para[]{用户编号,访问凭证,订单号,持卡人姓名,持卡人手机号}
	 * @return
	 */
	public static JSONObject transactionCancelledRequest(String[] para) {
		// para needs at least five entries, or an ArrayIndexOutOfBoundsException leaves the method
		// uncaught.
		JSONObject js = new JSONObject();
		try {
			js.put("@用户编号", para[0]);
			js.put("@访问凭证", para[1]);
			// 订单号
			js.put("@订单号", para[2]);
			// 持卡人姓名
			js.put("@持卡人姓名", para[3]);
			// 持卡人手机号
			js.put("@持卡人手机号", para[4]);
			// *********************下面的都是固定的,固定前面的
			// *********************************
			js.put("type", "交易_收单撤销");
			js.put("schema", "miaoshua");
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

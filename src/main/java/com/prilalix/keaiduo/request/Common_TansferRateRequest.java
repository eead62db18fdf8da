/*
 * Builds the transfer-fee query for a payer card and an amount. Indices 0 to 3 of params go into
 * named keys, and the type and schema are fixed. The remaining keys, including the one whose name
 * starts with a doubled @, are sent as "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName:转账费率
 */
public class Common_TansferRateRequest {
	/**
	 * @params :0.用户编号 1.访问凭证 2.付款卡号 3.转账金额
	 * */
	public static JSONObject tansferRateRequest(String[] params) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", params[0]);
			request.put("@访问凭证", params[1]);
			request.put("type", "交易_转账费率");
			request.put("schema", "miaoshua");
			request.put("@付款卡号", params[2]);
			// The amount is copied as given text, with no parsing or range check.
			request.put("@转账金额", params[3]);

			request.put("@银行卡类型", "?");
			request.put("@开户行名称", "?");
			request.put("@@结果集1", "?");
			request.put("@请求类型", "?");
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

/*
 * Builds the JSON request that creates a transfer order. It copies caller values at indices 0 to 9
 * into named keys, adds a fixed type and schema, and fills several more keys with "?". An array
 * with fewer than ten entries throws before anything is returned.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: Common_TansferOrderRequest
 * @Description: 易+_订单生成信息上传
 */
public class Common_TansferOrderRequest {
	/**
	 * @params :0.用户编号 1.访问凭证 2.交易类型 3.费率Gid 4.支付金额 5.付款人姓名 6.付款人手机号 7.收款卡号 8.收款人姓名 9.交易金额
	 * */
	public static JSONObject tansferOrderRequest(String[] params) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", params[0]);
			request.put("@访问凭证", params[1]);
			request.put("schema", "miaoshua");
			request.put("type", "交易_转账生成订单");
			request.put("@交易类型", params[2]);
			request.put("@费率Gid", params[3]);
			request.put("@支付金额", params[4]);
			request.put("@付款人姓名", params[5]);
			request.put("@付款人手机号", params[6]);
			request.put("@收款卡号", params[7]);
			// The payer card key is fixed here and is never taken from params.
			request.put("@付款卡号", "");
			request.put("@收款人姓名", params[8]);
			// Payment amount (index 4) and transaction amount (index 9) are copied separately, and
			// nothing here checks that they agree.
			request.put("@交易金额", params[9]);

			request.put("@订单号", "?");
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");

			request.put("@还款手续费", "?");
			request.put("@还款预计到账时间", "?");
			request.put("@还款卡开户行", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

/*
 * Builds the "管理_收支明细详情" request. The "@logGid" value comes from index 2 and the operation type
 * from index 3. The result set and the common status keys are preset to "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理_收支明细详情请求
 */
public class PaymentTwoRequest {
	public static JSONObject paymentTwoRequest(String[] str) {
		JSONObject PaymentTwoRequest = new JSONObject();
		try {
			PaymentTwoRequest.put("@用户编号", str[0]);
			PaymentTwoRequest.put("@访问凭证", str[1]);
			PaymentTwoRequest.put("@logGid", str[2]);
			PaymentTwoRequest.put("@操作类型", str[3]);
			PaymentTwoRequest.put("type", "管理_收支明细详情");
			PaymentTwoRequest.put("schema", "miaoshua");

			// -------以下是响应内容
			PaymentTwoRequest.put("@返回接口类型", "?"); // C
			PaymentTwoRequest.put("@请求响应码", "?"); // C
			PaymentTwoRequest.put("@请求响应描述", "?"); // C

			PaymentTwoRequest.put("@@结果集1", "?"); // C

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PaymentTwoRequest;
	}
}

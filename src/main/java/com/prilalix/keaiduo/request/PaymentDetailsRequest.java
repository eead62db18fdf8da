/*
 * Builds a paged income and expense list request. The view type and page number come from indices
 * 2 and 3. The type string is taken from index 8 instead of a constant, so the caller chooses
 * which call the body names.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收支详情请求
 */
public class PaymentDetailsRequest {
	public static JSONObject paymentDetailsRequest(String[] str) {
		JSONObject paymentDetailsRequest = new JSONObject();
		try {
			paymentDetailsRequest.put("@用户编号", str[0]);
			paymentDetailsRequest.put("@访问凭证", str[1]);
			paymentDetailsRequest.put("@查看类型", str[2]);
			paymentDetailsRequest.put("@页码", str[3]);
			// Indices 4 to 7 are never read, yet reading index 8 means the array needs at least
			// nine elements.
			paymentDetailsRequest.put("type", str[8]);
			paymentDetailsRequest.put("schema", "miaoshua");

			// ----- 以下是响应内容
			paymentDetailsRequest.put("@返回接口类型", "?"); // C
			paymentDetailsRequest.put("@请求响应码", "?"); // C
			paymentDetailsRequest.put("@请求响应描述", "?"); // C

			paymentDetailsRequest.put("@@结果集1", "?"); // C
			paymentDetailsRequest.put("@总记录数", "?"); // C

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paymentDetailsRequest;
	}
}

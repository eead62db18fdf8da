/*
 * Builds the request that withdraws the available goods payment. Only user and token come from
 * params, at indices 0 and 1.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ExtractionPaymentRequest
 * @Description: 提取货款
 */
public class ExtractionPaymentRequest {
	/**
	 * @params :0.用户编号 1.访问凭证
	 * */
	public static JSONObject extractionPaymentRequest(String[] params) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", params[0]);
			request.put("@访问凭证", params[1]);
			request.put("type", "提现_提取货款");
			request.put("schema", "miaoshua");

			// Every other key, including the amount, photo flag and switch state, is sent as "?"
			// rather than as caller data.
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
			request.put("@@结果集1", "?");
			request.put("@可提现金额STR", "?");
			request.put("@logGid", "?");
			request.put("@拍照标识", "?");
			request.put("@自动提现开关状态", "?");
			request.put("@提取货款提示", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

/*
 * Builds the withdrawal-history query. It copies a page number and a withdrawal card number along
 * with the user and token, and leaves the result set and the total count as "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ExtractionPaymentRecordsRequest
 * @Description: 管理_提现记录
 */
public class ExtractionPaymentRecordsRequest {
	/**
	 * @param params
	 *            0.用户编号 1.访问凭证 2.页数 7.提现银行卡号
	 */
	public static JSONObject extractionPaymentRecordsRequest(String[] params) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", params[0]);
			request.put("@访问凭证", params[1]);
			request.put("@页数", params[2]);
			// Index 7 is read while indices 3 to 6 are ignored, so callers must pass at least
			// eight entries even though only four values are used.
			request.put("@提现银行卡号", params[7]);
			request.put("type", "管理_提现记录");
			request.put("schema", "miaoshua");

			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
			request.put("@@结果集1", "?");
			request.put("@总记录数", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

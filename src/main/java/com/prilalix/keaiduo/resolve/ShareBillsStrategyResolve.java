/*
 * Fills a five-slot String array from the response. The code and description at 0 and 1 are
 * required. The keys city, business and company at 2 to 4 become empty strings when missing or
 * null; unlike the parsers above, they carry no @ prefix.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷卡订单刷卡方案解析类
 */
public class ShareBillsStrategyResolve {

	/**
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static String[] resolveShareBillsStrategy(JSONObject json)
			throws JSONException {
		String[] resultShareBillsStrategy;
		resultShareBillsStrategy = new String[5];

		// 请求响应码
		resultShareBillsStrategy[0] = json.getString("@请求响应码");
		// 请求响应描述
		resultShareBillsStrategy[1] = json.getString("@请求响应描述");
		// 开通城市
		resultShareBillsStrategy[2] = json.isNull("city") ? ""
				: json.getString("city");
		// 分润业务
		resultShareBillsStrategy[3] = json.isNull("business") ? ""
				: json.getString("business");
		// 公司名称
		resultShareBillsStrategy[4] = json.isNull("company") ? ""
				: json.getString("company");
		return resultShareBillsStrategy;
	}
}

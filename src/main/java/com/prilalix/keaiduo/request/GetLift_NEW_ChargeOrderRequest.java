/*
 * Builds a JSON body whose type comes from the caller in str[0]. It is followed by a payment
 * business number, a meter number, four spare fields, user credentials, and city, project and
 * product numbers.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLift_NEW_ChargeOrderRequest {

	public static JSONObject getLiftChargeOrderRequest(String[] str) {
		JSONObject request = new JSONObject();
		try {
			// Indices 0 through 11 are read, so twelve elements are required.
			request.put("type", str[0]);
			request.put("@缴费业务编号", str[1]);
			request.put("@机表号", str[2]);
			request.put("@备用字段1", str[3]);
			request.put("@备用字段2", str[4]);
			request.put("@备用字段3", str[5]);
			request.put("@备用字段4", str[6]);
			request.put("@用户编号", str[7]);
			request.put("@访问凭证", str[8]);
			request.put("@城市代号", str[9]);
			request.put("@项目编号", str[10]);
			request.put("@产品编号", str[11]);
			// The response keys and "@响应数据" are sent as "?".
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
			request.put("@响应数据", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

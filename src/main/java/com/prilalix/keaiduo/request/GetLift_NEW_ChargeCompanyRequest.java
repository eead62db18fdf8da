/*
 * Builds a JSON body like the city request, but with a city code at index 2. This shifts the user
 * number to index 3 and the access token to index 4.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLift_NEW_ChargeCompanyRequest {
	public static JSONObject getLiftChargeCompanyRequest(String[] str) {
		JSONObject request = new JSONObject();
		try {
			// The call name is taken from str[0], so this array needs five elements.
			request.put("type", str[0]);
			request.put("@业务逻辑编码", str[1]);
			request.put("@城市代号", str[2]);
			request.put("@用户编号", str[3]);
			request.put("@访问凭证", str[4]);
			request.put("schema", "miaoshua");
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
			request.put("@@结果集1", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

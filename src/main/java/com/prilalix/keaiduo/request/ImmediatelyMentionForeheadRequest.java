/*
 * Builds the JSON body for the "管理_立即提额" call from a user number and an access token. Terminal
 * type, version and channel are fixed, not passed in.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmediatelyMentionForeheadRequest {
	public static JSONObject immediatelyMentionForeheadRequest(String[] str) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", str[0]);
			request.put("@访问凭证", str[1]);
			request.put("type", "管理_立即提额");
			request.put("schema", "miaoshua");
			request.put("@终端类型", "Android");
			request.put("@版本号", "AppStore.0.0.7");
			request.put("@渠道", "商户版");
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
			// The status and result-set keys are sent as "?".
			request.put("@提额状态", "?");
			request.put("@@结果集1", "?");

		} catch (JSONException e) {
			// A JSONException is only printed; the caller still gets the partly filled object.
			e.printStackTrace();
		}
		return request;
	}
}

/*
 * Builds the JSON body for the "活动_加急红包列表" call. Here terminal type, version and channel come from
 * the caller, unlike builders that hard-code them.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmediateSettlementHongBaoListRequest {
	public static JSONObject immediateSettlementHongBaoListRequest(String[] str) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", str[0]);
			request.put("@访问凭证", str[1]);
			request.put("schema", "miaoshua");
			request.put("type", "活动_加急红包列表");
			request.put("@终端类型", str[2]);
			request.put("@版本号", str[3]);
			request.put("@渠道", str[4]);
			request.put("@查看类型", str[5]);
			// str[6] supplies the page number, which makes seven elements the minimum.
			request.put("@页码", str[6]);
			// The total-record count is sent as "?".
			request.put("@总记录数", "?");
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

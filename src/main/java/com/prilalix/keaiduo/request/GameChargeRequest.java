/*
 * Builds the JSON body for the "游戏充值_获取列表" call from a user number, an access token and a game
 * strategy string, each taken by position.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class GameChargeRequest {
	public static JSONObject gameChargeRequest(String[] str) {
		JSONObject request = new JSONObject();
		try {
			// Needs at least three elements; any further elements are ignored.
			request.put("@用户编号", str[0]);
			request.put("@访问凭证", str[1]);
			request.put("@游戏策略", str[2]);
			request.put("type", "游戏充值_获取列表");
			request.put("schema", "miaoshua");
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
			request.put("@@结果集1", "?");
			request.put("@@结果集2", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;

	}
}

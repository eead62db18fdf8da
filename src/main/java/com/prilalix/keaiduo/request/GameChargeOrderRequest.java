/*
 * Builds the JSON body for the "游戏充值_生成订单" call from ten caller strings, plus a fixed type and
 * schema.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class GameChargeOrderRequest {
	public static JSONObject gameChargeOrderRequest(String[] str) {
		JSONObject request = new JSONObject();
		try {
			// Position decides meaning: str[0] is the user number, str[1] the access token, and so
			// on through str[9], the server number. An array with fewer than ten elements throws
			// before the method returns.
			request.put("@用户编号", str[0]);
			request.put("@访问凭证", str[1]);
			request.put("@游戏策略", str[2]);
			request.put("@产品名称", str[3]);
			request.put("@产品ID", str[4]);
			request.put("@面额", str[5]);
			request.put("@数量", str[6]);
			request.put("@充值帐号", str[7]);
			request.put("@大区编号", str[8]);
			request.put("@服务器编号", str[9]);
			request.put("type", "游戏充值_生成订单");
			request.put("schema", "miaoshua");
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
			// The order number and the payable amount are sent as "?".
			request.put("@订单号", "?");
			request.put("@应付金额", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;

	}
}

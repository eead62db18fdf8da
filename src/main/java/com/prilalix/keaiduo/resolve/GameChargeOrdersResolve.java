/*
 * Copies an order-creation response into a ten-slot array with every slot set. The code and
 * description are required, and the other eight keys default to "" when absent or null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏充值订单生成解析类
 * 
 * @ClassName: GameChargeOrdersResolve
 * @Package com.prilalix.keaiduo.resolve
 * 
 */
public class GameChargeOrdersResolve {
	public static String[] resolveGameChargeOrdersResponse(JSONObject jsonObject) throws JSONException {
		String[] resultLogin = new String[10];
		resultLogin[0] = jsonObject.getString("@请求响应码");
		resultLogin[1] = jsonObject.getString("@请求响应描述");
		resultLogin[2] = jsonObject.isNull("@应付金额") ? "" : jsonObject.getString("@应付金额");
		resultLogin[3] = jsonObject.isNull("@回访url") ? "" : jsonObject.getString("@回访url");
		// Slots 4 to 7 take 返回备注2, 1, 4 and 3 in that order, not by remark number.
		resultLogin[4] = jsonObject.isNull("@返回备注2") ? "" : jsonObject.getString("@返回备注2");
		resultLogin[5] = jsonObject.isNull("@返回备注1") ? "" : jsonObject.getString("@返回备注1");
		resultLogin[6] = jsonObject.isNull("@返回备注4") ? "" : jsonObject.getString("@返回备注4");
		resultLogin[7] = jsonObject.isNull("@返回备注3") ? "" : jsonObject.getString("@返回备注3");
		resultLogin[8] = jsonObject.isNull("@订单号") ? "" : jsonObject.getString("@订单号");
		resultLogin[9] = jsonObject.isNull("@返回接口类型") ? "" : jsonObject.getString("@返回接口类型");
		return resultLogin;
	}
}

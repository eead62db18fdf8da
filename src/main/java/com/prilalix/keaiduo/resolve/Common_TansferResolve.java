/*
 * Fills slots 0 to 4 of a 10-slot array. Slots 0 and 1 hold the response code and description,
 * which throw JSONException if absent. Slots 2 to 4 hold 订单状态, 订单描述 and 交易时间, each "" when missing
 * or null. Slots 5 to 9 stay null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class Common_TansferResolve {
	public static String[] tansferResolve(JSONObject jsonObject) throws JSONException {
		String resultRegist[] = new String[10];
		//返回公共域数据
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		resultRegist[2] = jsonObject.isNull("@订单状态") ? "" : jsonObject.getString("@订单状态");
		resultRegist[3] = jsonObject.isNull("@订单描述") ? "" : jsonObject.getString("@订单描述");
		resultRegist[4] = jsonObject.isNull("@交易时间") ? "" : jsonObject.getString("@交易时间");
		return resultRegist;
	}
}

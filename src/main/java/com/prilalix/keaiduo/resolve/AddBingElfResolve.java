/*
 * Maps the reply for adding a bound 小精灵 into a seven-slot String array: response code and
 * description, then the interface type, then return remarks 1 to 4 in order.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBingElfResolve {

	/**
	 * 添加绑定小精灵
	 * 
	 * @param json
	 * @return String[]
	 * @throws JSONException
	 */
	public static String[] addBingElfResolve(JSONObject json)
			throws JSONException {
		String str[] = new String[7];
		str[0] = json.getString("@请求响应码");
		str[1] = json.getString("@请求响应描述");
		// Optional keys that are missing or JSON null become "". Only the first two keys are
		// required, and they throw JSONException when absent.
		str[2] = json.isNull("@返回接口类型") == true ? "" : json
				.getString("@返回接口类型");
		str[3] = json.isNull("@返回备注1") == true ? "" : json
				.getString("@返回备注1");
		str[4] = json.isNull("@返回备注2") == true ? "" : json
				.getString("@返回备注2");
		str[5] = json.isNull("@返回备注3") == true ? "" : json
				.getString("@返回备注3");
		str[6] = json.isNull("@返回备注4") == true ? "" : json
				.getString("@返回备注4");
		return str;
	}

}

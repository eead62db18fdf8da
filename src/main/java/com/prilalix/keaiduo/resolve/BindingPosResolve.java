/*
 * Reads the bind-POS reply into a fifteen-slot String array holding the code, description,
 * interface type and device activation code.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingPosResolve {
	/**
	 * 绑定POS机
	 * 
	 * @param json
	 * @return str[]
	 * @throws JSONException
	 */
	public static String[] bindingPosResolve(JSONObject json)
			throws JSONException {
		String str[] = new String[15];
		str[0] = json.getString("@请求响应码");
		str[1] = json.getString("@请求响应描述");
		// Values go only to slots 0, 1, 6 and 7. Slots 2 to 5 and 8 to 14 stay null, not "".
		str[6] = json.isNull("@返回接口类型") == true ? "" : json
				.getString("@返回接口类型");
		str[7] = json.isNull("@设备激活码") == true ? "" : json
				.getString("@设备激活码");
		return str;
	}
}

/*
 * Parses a device-removal response into a seven-slot String array. Index 0 and 1 hold the response
 * code and description, which must be present or JSONException is thrown. Indexes 2 to 6 hold the
 * interface type and 备注1 to 备注4, each defaulting to an empty string when missing or null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除终端
 */
public class RemoveDeviceResolve {

	/**
	 * 删除终端
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static String[] resolvereRemoveDeviceResponse(JSONObject json)
			throws JSONException {
		String[] removeDevice;
		removeDevice = new String[7];

		// 请求响应码
		removeDevice[0] = json.getString("@请求响应码");
		// 请求响应描述
		removeDevice[1] = json.getString("@请求响应描述");
		// 统一接口类型
		removeDevice[2] = json.isNull("@返回接口类型") ? ""
				: json.getString("@返回接口类型");

		removeDevice[3] = json.isNull("@返回备注1") ? ""
				: json.getString("@返回备注1");
		removeDevice[4] = json.isNull("@返回备注2") ? ""
				: json.getString("@返回备注2");
		removeDevice[5] = json.isNull("@返回备注3") ? ""
				: json.getString("@返回备注3");

		removeDevice[6] = json.isNull("@返回备注4") ? ""
				: json.getString("@返回备注4");

		return removeDevice;
	}

}

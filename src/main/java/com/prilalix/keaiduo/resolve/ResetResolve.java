/*
 * Copies a response into the same seven-slot layout as the device-removal parser. The code and
 * description go at 0 and 1, and are required or JSONException is thrown. The interface type goes
 * at 2 and 备注1 to 备注4 at 3 to 6, each empty when the key is missing or null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码返回解析
 */
public class ResetResolve {

	/**
	 * 重置密码
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static String[] ResetResolveResponse(JSONObject json)
			throws JSONException {
		String[] resultRegist;
		resultRegist = new String[7];

		//请求响应码
		resultRegist[0] = json.getString("@请求响应码");
		//请求响应描述
		resultRegist[1] = json.getString("@请求响应描述");
		//统一接口类型
		resultRegist[2] = json.isNull("@返回接口类型") ? ""
				: json.getString("@返回接口类型");

		resultRegist[3] = json.isNull("@返回备注1") ? ""
				: json.getString("@返回备注1");
		resultRegist[4] = json.isNull("@返回备注2") ? ""
				: json.getString("@返回备注2");
		resultRegist[5] = json.isNull("@返回备注3") ? ""
				: json.getString("@返回备注3");
		resultRegist[6] =json.isNull("@返回备注4")?"":json.getString("@返回备注4");
		return resultRegist;
	}
	
}

package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回成功   解析
 */
public class SUCCESSResolve {
	
	/**
	 * 返回成功
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static String[] sUCCESSResolve(JSONObject json) throws JSONException {
		String[] deviceInfo;
		// Only the code and description are read, so slots 2 to 4 always stay null.
		deviceInfo = new String[5];

		// 返回请求响应码
		deviceInfo[0] = json.getString("@请求响应码");
		// 返回请求响应描述
		deviceInfo[1] = json.getString("@请求响应描述");

		return deviceInfo;

	}

}

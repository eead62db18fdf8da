/*
 * Reads only the response code, description and interface type of an upload response into slots
 * 0–2 of a 15-slot array; the remaining slots stay null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiZhiUploadResolve {

	public static String[] ziZhiUploadResolve(JSONObject json) throws JSONException{
		String [] resultRegist = new String[15];
		resultRegist[0] = json.getString("@请求响应码");
		resultRegist[1] = json.getString("@请求响应描述");
		// The value goes to slot 2, not slot 6.
		resultRegist[2] = json.isNull("@返回接口类型") ? "" : json.getString("@返回接口类型");
		return resultRegist;
	}
}

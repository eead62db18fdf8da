/*
 * Reads the code, description and interface type into slots 0–2 of a seven-element array. Slots
 * 3–6 stay null, and a missing code or description throws JSONException.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传签购单（电签）交易记录返回
 */
public class ImproveTaskPhotoMessageResolve {

	public static String[] improveTaskPhotoMessageResolve(JSONObject json)
			throws JSONException {
		String[] strings = new String[7];

		strings[0] = json.getString("@请求响应码");
		strings[1] = json.getString("@请求响应描述");
		strings[2] = json.isNull("@返回接口类型") ? "" : json.getString("@返回接口类型");
		return strings;
	}
}

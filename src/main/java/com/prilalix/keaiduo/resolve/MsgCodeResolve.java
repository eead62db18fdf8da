/*
 * Parses a message-code reply into a 10-slot array, shorter than the 15 slots the other parsers
 * use: code and description go in slots 0 and 1, remarks 2, 1 and 4 in 2 to 4, the md5 check value
 * in 5, remark 3 in 6 and the interface type in 7.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCodeResolve {
	public static String[] resolveMsgCodeResponse(JSONObject jsonObject)
			throws JSONException {

		// Slots 8 and 9 are never written and stay null.
		String[] resultMsgCode = new String[10];
		// 请求响应码
		resultMsgCode[0] = jsonObject.getString("@请求响应码");
		// 请求响应描述
		resultMsgCode[1] = jsonObject.getString("@请求响应描述");
		// 返回备注2
		resultMsgCode[2] = !jsonObject.isNull("@返回备注2") ? jsonObject.getString("@返回备注2")
				: "";
		// 返回备注1
		resultMsgCode[3] = !jsonObject.isNull("@返回备注1") ? jsonObject.getString("@返回备注1")
				: "";
		// 返回备注4
		resultMsgCode[4] = !jsonObject.isNull("@返回备注4") ? jsonObject.getString("@返回备注4")
				: "";
		// md5校验码
		resultMsgCode[5] = !jsonObject.isNull("@md5校验码") ? jsonObject
				.getString("@md5校验码") : "";
		// 返回备注3
		resultMsgCode[6] = !jsonObject.isNull("@返回备注3") ? jsonObject.getString("@返回备注3")
				: "";
		// 返回接口类型
		resultMsgCode[7] = !jsonObject.isNull("@返回接口类型") ? jsonObject.getString("@返回接口类型")
				: "";
		// Only the two required keys can raise JSONException; every other field defaults to "".
		return resultMsgCode;
	}
}

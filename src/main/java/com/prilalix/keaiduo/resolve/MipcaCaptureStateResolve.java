/*
 * Reads a scan-status reply into a 15-slot array: code and description go in slots 0 and 1, and
 * the notification state, link address and failure reason in slots 2 to 4, with "" for absent or
 * null fields.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

//扫一扫状态查询
public class MipcaCaptureStateResolve {
	public static String[] mipcaCaptureStateResolve(JSONObject jsonObject)
			throws JSONException {

		// Slots 5 to 14 are never written and stay null.
		String[] resultRegist = new String[15];
		// 请求响应码
		resultRegist[0] = jsonObject.getString("@请求响应码");
		// 请求响应描述
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		// 微信通知状态
		resultRegist[2] = !jsonObject.isNull("@微信通知状态") ? jsonObject.getString("@微信通知状态") : "";
		// 二维码链接地址
		resultRegist[3] = !jsonObject.isNull("@二维码链接地址") ? jsonObject.getString("@二维码链接地址") : "";
		//失败原因
		resultRegist[4] = !jsonObject.isNull("@失败原因") ? jsonObject.getString("@失败原因") : "";
		return resultRegist;
	}
}

/*
 * Copies a QR-code reply into a 15-slot array: slots 0 and 1 hold the required response code and
 * description, and slots 2 to 4 hold the order number, link and interface type, with "" for
 * missing or null keys.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

//获取微信二维码
public class MipcaCaptureGetQRCodeResolve {
	public static String[] mipcaCaptureGetQRCodeResolve(JSONObject jsonObject)
			throws JSONException {

		// Slots 5 to 14 are never filled and stay null.
		String[] resultRegist = new String[15];
		// 请求响应码
		resultRegist[0] = jsonObject.getString("@请求响应码");
		// 请求响应描述
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		//订单号
		resultRegist[2] = !jsonObject.isNull("@订单号") ? jsonObject.getString("@订单号") : "";
		//二维码链接
		resultRegist[3] = !jsonObject.isNull("@二维码链接") ? jsonObject.getString("@二维码链接") : "";
		// 返回接口类型
		resultRegist[4] = !jsonObject.isNull("@返回接口类型") ? jsonObject.getString("@返回接口类型")
				: "";
		return resultRegist;
	}
}

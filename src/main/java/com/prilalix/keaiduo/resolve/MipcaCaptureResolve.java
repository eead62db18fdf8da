/*
 * Maps a scan reply into a 15-slot array: code and description go in slots 0 and 1, remarks 2, 1,
 * 4 and 3 in slots 2 to 5, the interface type in 6 and the order number in 7.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

//扫一扫
public class MipcaCaptureResolve {
	public static String[] mipcaCaptureResolve(JSONObject jsonObject)
			throws JSONException {

		// Slots 8 to 14 stay null.
		String[] resultRegist = new String[15];
		// 请求响应码
		resultRegist[0] = jsonObject.getString("@请求响应码");
		// 请求响应描述
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		// 返回备注2
		resultRegist[2] = !jsonObject.isNull("@返回备注2") ? jsonObject.getString("@返回备注2") : "";
		// 返回备注1
		resultRegist[3] = !jsonObject.isNull("@返回备注1") ? jsonObject.getString("@返回备注1") : "";
		//返回备注4
		resultRegist[4] = !jsonObject.isNull("@返回备注4") ? jsonObject.getString("@返回备注4") : "";
		// 返回备注3
		resultRegist[5] = !jsonObject.isNull("@返回备注3") ? jsonObject.getString("@返回备注3") : "";
		// 返回接口类型
		resultRegist[6] = !jsonObject.isNull("@返回接口类型") ? jsonObject.getString("@返回接口类型")
				: "";
		//订单号
		resultRegist[7] = !jsonObject.isNull("@订单号") ? jsonObject.getString("@订单号") : "";
		return resultRegist;
	}
}

/*
 * Copies the required response code and description, four 备注 fields and the interface type into
 * slots 0 to 6 of a 15-slot array. Optional fields become "" when missing or null, and slots 7 to
 * 14 stay null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelExtractionPaymentResolve {
	public static String[] cancelExtractionPaymentResolve(JSONObject jsonObject) throws JSONException {
		String resultRegist[] = new String[15];
		//返回公共域数据
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		// Slots do not follow key numbering: 备注2 goes to 2, 备注1 to 3, 备注4 to 4 and 备注3 to 5.
		resultRegist[2] = jsonObject.isNull("@返回备注2") ? "" : jsonObject.getString("@返回备注2");
		resultRegist[3] = jsonObject.isNull("@返回备注1") ? "" : jsonObject.getString("@返回备注1");
		resultRegist[4] = jsonObject.isNull("@返回备注4") ? "" : jsonObject.getString("@返回备注4");
		resultRegist[5] = jsonObject.isNull("@返回备注3") ? "" : jsonObject.getString("@返回备注3");
		resultRegist[6] = jsonObject.isNull("@返回接口类型") ? "" : jsonObject.getString("@返回接口类型");
		return resultRegist;
	}
}

/*
 * Copies the required response code and description, four 备注 fields and the interface type into a
 * 15-slot array, using "" for a missing or null optional field.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class CashaccountDefaultResolve {
	public static String[] cashaccountDefaultResolve(JSONObject jsonObject) throws JSONException {
		String resultRegist[] = new String[15];
		//返回公共域数据
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		// Mapping is 备注2 to slot 4, 备注1 to 6, 备注4 to 7, 备注3 to 8 and the interface type to 11.
		// Slots 2, 3, 5, 9, 10 and 12 to 14 stay null.
		resultRegist[4] = jsonObject.isNull("@返回备注2") ? "" : jsonObject.getString("@返回备注2");
		resultRegist[6] = jsonObject.isNull("@返回备注1") ? "" : jsonObject.getString("@返回备注1");
		resultRegist[7] = jsonObject.isNull("@返回备注4") ? "" : jsonObject.getString("@返回备注4");
		resultRegist[8] = jsonObject.isNull("@返回备注3") ? "" : jsonObject.getString("@返回备注3");
		resultRegist[11] = jsonObject.isNull("@返回接口类型") ? "" : jsonObject.getString("@返回接口类型");
		return resultRegist;
	}
}

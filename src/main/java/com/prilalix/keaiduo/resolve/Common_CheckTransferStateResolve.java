/*
 * Reads the required response code and description, plus @返回订单状态 and @订单描述 (each "" when missing
 * or null), into slots 0 to 3 of a 10-slot array. Slots 4 to 9 stay null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class Common_CheckTransferStateResolve {
	public static String[] checkTransferState(JSONObject jsonObject) throws JSONException {
		String resultRegist[] = new String[10];
		
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		resultRegist[2] = jsonObject.isNull("@返回订单状态")?"":jsonObject.getString("@返回订单状态");
		resultRegist[3] = jsonObject.isNull("@订单描述")?"":jsonObject.getString("@订单描述");
		
		return resultRegist;
	}
}

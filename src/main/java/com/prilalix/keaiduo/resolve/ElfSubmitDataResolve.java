/*
 * Reads the response code, the description and "@返回接口类型" into slots 0 to 2 of a 15-slot array,
 * leaving slots 3 to 14 null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class ElfSubmitDataResolve {
	public static String[] elfSubmitDataResolve(JSONObject jsonObject) throws JSONException{
		String[] resultRegist=new String[15];
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		resultRegist[2] = jsonObject.isNull("@返回接口类型")?"":jsonObject.getString("@返回接口类型");
		return resultRegist;
	}
}

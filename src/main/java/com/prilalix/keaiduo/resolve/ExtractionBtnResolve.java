/*
 * Returns the response code and description, with "@自动提现开关状态" in slot 2, or "" there when that key
 * is absent or null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtractionBtnResolve {
	public static String[] extractionBtnResolve(JSONObject jsonObject) throws JSONException{
		String[] resultRegist=new String[15];
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		resultRegist[2] = jsonObject.isNull("@自动提现开关状态")?"":jsonObject.getString("@自动提现开关状态");
		return resultRegist;
	}
}

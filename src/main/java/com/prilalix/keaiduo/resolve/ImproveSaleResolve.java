/*
 * Copies the code, description, four remarks and interface type into slots 0–6. As a side effect
 * it stores slot 3, the "@返回备注1" value, in Property.tijiaotime.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网点申请升值开单交易记录返回
 */
public class ImproveSaleResolve {
	public static String[] improveSaleResolve(JSONObject json)
			throws JSONException {
		String[] strings = new String[15];

		strings[0] = json.getString("@请求响应码");
		strings[1] = json.getString("@请求响应描述");
		strings[2] = json.isNull("@返回备注2") ? "" : json.getString("@返回备注2");
		strings[3] = json.isNull("@返回备注1") ? "" : json.getString("@返回备注1");
		strings[4] = json.isNull("@返回备注4") ? "" : json.getString("@返回备注4");
		strings[5] = json.isNull("@返回备注3") ? "" : json.getString("@返回备注3");
		strings[6] = json.isNull("@返回接口类型") ? "" : json.getString("@返回接口类型");
		// This runs for every response code. A failed response therefore overwrites tijiaotime
		// too, with "" when remark 1 is absent.
		Property.tijiaotime = strings[3];
		return strings;
	}
}

/*
 * Parses the sign-in response. Slots 0–11 receive the code, description, four remarks, interface
 * type and the version-update fields, each optional one "" when absent. When "@@结果集1" is present,
 * its first row sets five static address fields on Property. These writes happen whatever the
 * response code is.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统签到解析类
 */
public class InitialiseResolve {

	public static String[] initialiseResolve(JSONObject json)
			throws JSONException {
		String[] strings = new String[15];

		strings[0] = json.getString("@请求响应码");
		strings[1] = json.getString("@请求响应描述");
		strings[2] = json.isNull("@返回备注2") ? "" : json.getString("@返回备注2");
		strings[3] = json.isNull("@返回备注1") ? "" : json.getString("@返回备注1");
		strings[4] = json.isNull("@返回备注4") ? "" : json.getString("@返回备注4");
		strings[5] = json.isNull("@返回备注3") ? "" : json.getString("@返回备注3");
		strings[6] = json.isNull("@返回接口类型") ? "" : json.getString("@返回接口类型");
		strings[7] = json.isNull("@是否新版本") ? "" : json.getString("@是否新版本");
		strings[8] = json.isNull("@是否强制更新") ? "" : json.getString("@是否强制更新");
		strings[9] = json.isNull("@描述") ? "" : json.getString("@描述");
		strings[10] = json.isNull("@返回版本名") ? "" : json.getString("@返回版本名");
		// Slots 12–14 are never written and stay null.
		strings[11] = json.isNull("@下载地址") ? "" : json.getString("@下载地址");

		/*
		 * 结果集
		 */
		String jsonStr = json.isNull("@@结果集1") ? "" : json.getString("@@结果集1");
		// With no result set, the Property address fields keep whatever values earlier calls left.
		if (!jsonStr.equals("")) {
			JSONArray jsonArr = json.getJSONArray("@@结果集1");
			// Only the first row is read. An empty array throws JSONException before any Property
			// field changes.
			JSONObject jsonObject = jsonArr.getJSONObject(0);
			// 常见问题地址
			Property.COMMONQUESTIONURL = jsonObject.isNull("常见问题地址2") ? ""
					: jsonObject.getString("常见问题地址2");
			// 商户电子协议地址
			Property.商户签字协议地址 = jsonObject.isNull("商户签字协议地址2") ? ""
					: jsonObject.getString("商户签字协议地址2");
			// 个人电子协议地址
			Property.个人签字协议地址 = jsonObject.isNull("个人签字协议地址2") ? ""
					: jsonObject.getString("个人签字协议地址2");
			
			// The key without the "2" suffix fills 个人签字协议地址1. The "个人签字协议地址2" key above fills
			// 个人签字协议地址.
			Property.个人签字协议地址1 = jsonObject.isNull("个人签字协议地址") ? "" : jsonObject.getString("个人签字协议地址");
			Property.UPGRADECODEINTRODUCEURL = jsonObject.isNull("升级码介绍地址") ? "" : jsonObject.getString("升级码介绍地址");
		}
		return strings;
	}
}

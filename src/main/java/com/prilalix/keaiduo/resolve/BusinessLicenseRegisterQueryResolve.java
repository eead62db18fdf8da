/*
 * Parses one response object. The required response code and description, plus an optional
 * interface-type value, go into a 15-slot string array that is returned. The fields of the first
 * entry under "@@结果集1" are instead written into the shared bean held by Property, which all calls
 * overwrite.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessLicenseRegisterQueryResolve {
	public static String[] businessLicenseRegisterQueryResolve(JSONObject jsonObject) throws JSONException {
		// Only slots 0 to 2 are filled; slots 3 to 14 stay null.
		String resultRegist[] = new String[15];
		//返回公共域数据
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		resultRegist[2] = jsonObject.isNull("@返回接口类型") ? "" : jsonObject.getString("@返回接口类型");
		
		//返回结果集
		String resultSet = "";
		if (jsonObject.isNull("@@结果集1")) {
			resultSet = "";
		} else {
			resultSet = jsonObject.getString("@@结果集1");
		}
		if (!resultSet.equals("")) {
			JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");
			// Only index 0 is read, and an empty array makes getJSONObject throw JSONException out
			// of this method. Each missing or null field is stored in the bean as "".
			JSONObject jsons = jsonArray.getJSONObject(0);
			Property.businessLicenseRegisterQueryBean.set返回码(jsons.isNull("返回码")?"":jsons.getString("返回码"));
			Property.businessLicenseRegisterQueryBean.set返回信息(jsons.isNull("返回信息")?"":jsons.getString("返回信息"));
			Property.businessLicenseRegisterQueryBean.set经营状态(jsons.isNull("经营状态")?"":jsons.getString("经营状态"));
			Property.businessLicenseRegisterQueryBean.set法人名称(jsons.isNull("法人名称")?"":jsons.getString("法人名称"));
			Property.businessLicenseRegisterQueryBean.set公司名称(jsons.isNull("公司名称")?"":jsons.getString("公司名称"));
			Property.businessLicenseRegisterQueryBean.set公司性质(jsons.isNull("公司性质")?"":jsons.getString("公司性质"));
			Property.businessLicenseRegisterQueryBean.set经营范围(jsons.isNull("经营范围")?"":jsons.getString("经营范围"));
			Property.businessLicenseRegisterQueryBean.set公司地址(jsons.isNull("公司地址")?"":jsons.getString("公司地址"));
		}
		return resultRegist;
	}
}

/*
 * Parses a device-list response into a three-element array holding the code, description and bound
 * count. When the code is "0000" and "@@结果集1" is present, it refills the shared static arrayList
 * with one ManagerPosBean per array entry. Callers read the list after the call, so it only
 * reflects the latest successful parse.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.ManagerPosBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得当前设备列表解析类
 */
public class GetDeviceInfoResolve {
	public static ManagerPosBean managerPosBean;
	public static ArrayList<ManagerPosBean> arrayList = new ArrayList<ManagerPosBean>();

	public static String[] resolvereGetDeviceInfoResponse(JSONObject json)
			throws JSONException {
		String str = "";
		String[] strings = new String[3];

		strings[0] = json.getString("@请求响应码");
		strings[1] = json.getString("@请求响应描述");
		strings[2] = json.isNull("@绑定个数") ? "" : json.getString("@绑定个数");
		str = json.isNull("@@结果集1") ? "" : json.getString("@@结果集1");

		// The list is cleared before the code check, so a non-"0000" response also leaves it
		// empty. If a required key throws first, the previous contents survive.
		arrayList.clear();
		if (strings[0].equals("0000")) {
			// str only tests whether the result set is present. The array itself is fetched again
			// with getJSONArray.
			if (!str.equals("")) {
				JSONArray jsonArray = json.getJSONArray("@@结果集1");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					managerPosBean = new ManagerPosBean();
					managerPosBean
							.setDevicenumber(jsonObject.isNull("设备编号") ? ""
									: jsonObject.getString("设备编号"));
					managerPosBean.setDevicenote(jsonObject.isNull("备注") ? ""
							: jsonObject.getString("备注"));
					managerPosBean
							.setDevicetype(jsonObject.isNull("设备类型") ? ""
									: jsonObject.getString("设备类型"));
					arrayList.add(managerPosBean);
				}
			}
		} else {
			return strings;
		}
		return strings;
	}
}

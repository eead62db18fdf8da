/*
 * Parses a POS-device management reply: the response code and description go into a 15-slot string
 * array, and each entry of the result set becomes a ManagerPosBean appended to the static
 * arrayList, which callers read after the call returns.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.ManagerPosBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//pos机管理
public class ManagerPosResolve {
	//pos机管理
	public static ArrayList<ManagerPosBean> arrayList;
	public static ManagerPosBean managerPosBean;
	public static String[] managerPosResolve(JSONObject jsonObject)
			throws JSONException {
		// The list is replaced on every call, so beans from an earlier reply are dropped;
		// managerPosBean ends up pointing at the last entry parsed.
		arrayList = new ArrayList<ManagerPosBean>();
		String[] resultRegist = new String[15];

		resultRegist[0] = jsonObject.getString("@请求响应码");// 请求响应码
		resultRegist[1] = jsonObject.getString("@请求响应描述");// 请求响应描述

		resultRegist[6] = !jsonObject.isNull("@返回接口类型") ? jsonObject
				.getString("@返回接口类型") : "";
		resultRegist[7] = !jsonObject.isNull("@绑定个数") ? jsonObject
				.getString("@绑定个数") : "";
		// A missing or null result set gives "", which skips the loop and leaves the list empty.
		String str=!jsonObject.isNull("@@结果集1") ? jsonObject.getString("@@结果集1") : "";
		if(!str.equals("")){
			JSONArray mJsonArray = jsonObject.getJSONArray("@@结果集1");
			for (int j = 0; j < mJsonArray.length(); j++) {
				JSONObject mJsonObject = mJsonArray.getJSONObject(j);			
				managerPosBean = new ManagerPosBean();			
				managerPosBean.setDevicenumber(!mJsonObject.isNull("设备编号") ? mJsonObject.getString("设备编号") : "");
				managerPosBean.setDevicenote(!mJsonObject.isNull("备注") ? mJsonObject.getString("备注") : "");
				managerPosBean.setDevicetype(!mJsonObject.isNull("设备类型") ? mJsonObject.getString("设备类型") : "");
				arrayList.add(managerPosBean);
				}	
		}
		return resultRegist;
}
}

/*
 * Parses a list response into a 15-element array and a fresh static list. Slots 0–7 hold the code,
 * description, four remarks, interface type and total record count, and slots 8–14 stay null. Each
 * entry of "@@结果集1" becomes one ImmediateSettlementHongBaoListBean in arrayList. The list is
 * filled whatever the response code is. Unlike the device list, it is a new object on every call.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.ImmediateSettlementHongBaoListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回加急手续费红包列表解析类
 */
public class ImmediateSettlementHongBaoListResolve {
	/**
	 * This stays null until the first call. Each call swaps in a new list, so a reference kept
	 * from an earlier call still holds the old entries.
	 */
	public static ArrayList<ImmediateSettlementHongBaoListBean> arrayList;
	public static ImmediateSettlementHongBaoListBean immediateSettlementHongBaoListBean;

	public static String[] immediateSettlementHongBaoListResolve(JSONObject json)
			throws JSONException {
		String str = "";
		arrayList = new ArrayList<ImmediateSettlementHongBaoListBean>();
		String[] strings = new String[15];

		strings[0] = json.getString("@请求响应码");
		strings[1] = json.getString("@请求响应描述");
		// The remarks are stored out of name order: slot 2 gets remark 2, slot 3 gets remark 1,
		// slot 4 gets remark 4 and slot 5 gets remark 3.
		strings[2] = json.isNull("@返回备注2") ? "" : json.getString("@返回备注2");
		strings[3] = json.isNull("@返回备注1") ? "" : json.getString("@返回备注1");
		strings[4] = json.isNull("@返回备注4") ? "" : json.getString("@返回备注4");
		strings[5] = json.isNull("@返回备注3") ? "" : json.getString("@返回备注3");
		strings[6] = json.isNull("@返回接口类型") ? "" : json.getString("@返回接口类型");
		strings[7] = json.isNull("@总记录数") ? "" : json.getString("@总记录数");
		str = json.isNull("@@结果集1") ? "" : json.getString("@@结果集1");

		// A missing or JSON-null result set yields "", and the new list stays empty.
		if (!str.equals("")) {
			JSONArray jsonArray = json.getJSONArray("@@结果集1");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject JsonObject = jsonArray.getJSONObject(i);
				immediateSettlementHongBaoListBean = new ImmediateSettlementHongBaoListBean();
				// Each setter receives "" instead of null when its key is missing or null. The
				// keys read differ from the setter names, for example "活动Gid" goes to setLogGid.
				immediateSettlementHongBaoListBean.setLogGid(JsonObject
						.isNull("活动Gid") ? "" : JsonObject.getString("活动Gid"));
				immediateSettlementHongBaoListBean.set插入时间(JsonObject
						.isNull("插入时间") ? "" : JsonObject.getString("插入时间"));
				immediateSettlementHongBaoListBean.set有效期(JsonObject
						.isNull("有效期") ? "" : JsonObject.getString("有效期"));
				immediateSettlementHongBaoListBean.set红包Gid(JsonObject
						.isNull("加急红包gid") ? "" : JsonObject
						.getString("加急红包gid"));
				immediateSettlementHongBaoListBean.set红包状态(JsonObject
						.isNull("红包状态") ? "" : JsonObject.getString("红包状态"));
				immediateSettlementHongBaoListBean.set金额(JsonObject
						.isNull("金额") ? "" : JsonObject.getString("金额"));
				arrayList.add(immediateSettlementHongBaoListBean);
			}
		}
		return strings;
	}
}

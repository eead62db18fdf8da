/*
 * Turns an account overview reply into a status array and a list of balance beans. The status
 * fields go into the returned String array. Each object in @@结果集1 becomes an AccountOverviewBean
 * added to the static arrayList, so callers read the list after the call returns. Each call
 * replaces the list, so rows from an earlier call are no longer reachable through it.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.AccountOverviewBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountOverviewResolve {

	/**
	 * Holds the last bean built. A later reply with no rows does not clear it.
	 */
	public static AccountOverviewBean accountOverviewBean = null;

	/**
	 * Replaced with a new list at the start of each parse, and null until the first call.
	 */
	public static ArrayList<AccountOverviewBean> arrayList = null;

	/**
	 * 账户概览
	 * 
	 * @param json
	 * @return String[]
	 * @throws JSONException
	 */
	public static String[] cashaccountDefaultResolve(JSONObject json)
			throws JSONException {
		arrayList = new ArrayList<AccountOverviewBean>();
		// Only indexes 0 to 7 are filled, and 8 to 14 stay null. A missing response code or
		// description makes getString throw JSONException to the caller, while the other keys fall
		// back to "" when absent or JSON null.
		String str[] = new String[15];
		str[0] = json.getString("@请求响应码");
		str[1] = json.getString("@请求响应描述");
		str[2] = json.isNull("@返回备注2") == true ? "" : json
				.getString("@返回备注2");
		str[3] = json.isNull("@返回备注1") == true ? "" : json
				.getString("@返回备注1");
		str[4] = json.isNull("@返回备注4") == true ? "" : json
				.getString("@返回备注4");
		str[5] = json.isNull("@返回备注3") == true ? "" : json
				.getString("@返回备注3");
		str[6] = json.isNull("@返回接口类型") == true ? "" : json
				.getString("@返回接口类型");
		str[7] = json.isNull("@总记录数") == true ? "" : json.getString("@总记录数");
		String str8 = json.isNull("@@结果集1")  == true ? "" : json.getString("@@结果集1");
		// Rows are parsed only when the key is present and non-null. Each element must be an
		// object, and each missing field is stored as "". For example, a two-row array gives
		// arrayList size 2 and leaves accountOverviewBean pointing at the second row.
		if (!str8.equals("")) {
		JSONArray jsonArray = json.getJSONArray("@@结果集1");
		for (int i = 0; i < jsonArray.length(); i++) {
		JSONObject jsonObject = jsonArray.getJSONObject(i);
		accountOverviewBean = new AccountOverviewBean();
	// 可提取货款
		accountOverviewBean
		.setClaimedPayment(jsonObject.isNull("可提取货款") == true ? ""
		: jsonObject.getString("可提取货款"));
		// 冻结货款
		accountOverviewBean
		.setFrozenGoods(jsonObject.isNull("冻结货款") == true ? ""
		: jsonObject.getString("冻结货款"));
		// 插入時間
		accountOverviewBean
		.setInsertTime(jsonObject.isNull("插入时间") == true ? ""
		: jsonObject.getString("插入时间"));
		// 总额
		accountOverviewBean.setTotalMoney(jsonObject.isNull("总额") == true ? ""
		: jsonObject.getString("总额"));
		// 未提取货款
		accountOverviewBean
		.setUnclaimedPayment(jsonObject.isNull("未提取货款") == true ? ""
		: jsonObject.getString("未提取货款"));
		arrayList.add(accountOverviewBean);
		}
		}
		return str;
		}
}

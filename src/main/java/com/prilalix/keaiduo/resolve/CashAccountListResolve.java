/*
 * Parses a card-list response. Header values go into fixed slots of a returned 15-slot array, and
 * each entry of "@@结果集1" becomes a CashAccountListBean appended to the static arrayList. The list
 * is replaced with a new empty one on every call, so it holds only the latest response's entries.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.CashAccountListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashAccountListResolve {
	/**
	 * Points at the most recently built bean and is not cleared per call. After a call with no
	 * entries it still holds one from an earlier call, or null if none was ever built.
	 */
	public static CashAccountListBean cashAccountListBean = null;
	public static ArrayList<CashAccountListBean> arrayList = null;
	public static String[] cashAccountListResolve(JSONObject jsonObject) throws JSONException {
		
		arrayList = new ArrayList<CashAccountListBean>();
		
		
		// Slots 0, 1, 3, 6 and 11 are set; every other slot stays null.
		String resultRegist[] = new String[15];
		// 返回公共域数据
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		resultRegist[3] = jsonObject.isNull("@对公账户标识") ? "" : jsonObject.getString("@对公账户标识");
		resultRegist[6] = jsonObject.isNull("@用户姓名") ? "" : jsonObject.getString("@用户姓名");
		resultRegist[11] = jsonObject.isNull("@返回接口类型") ? "" : jsonObject.getString("@返回接口类型");
		
		// 返回结果集
		String resultSet = "";
		if (jsonObject.isNull("@@结果集1")) {
			resultSet = "";
		} else {
			resultSet = jsonObject.getString("@@结果集1");
		}
		// Entries are parsed only when the result set is present, non-empty and the code is
		// exactly "0000"; otherwise the list stays empty.
		if (!resultSet.equals("") && resultRegist[0].equals("0000")) {
			JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsons = jsonArray.getJSONObject(i);
				cashAccountListBean = new CashAccountListBean();
				
				cashAccountListBean.setBankName(jsons.isNull("银行卡开户行名称") ? "" : jsons.getString("银行卡开户行名称"));
				cashAccountListBean.setBankType(jsons.isNull("银行卡类型") ? "" : jsons.getString("银行卡类型"));
				cashAccountListBean.setCardNumber(jsons.isNull("银行卡号") ? "" : jsons.getString("银行卡号"));
				cashAccountListBean.setPriority(jsons.isNull("优先级") ? "" : jsons.getString("优先级"));
				cashAccountListBean.setUserName(jsons.isNull("持卡人姓名") ? "" : jsons.getString("持卡人姓名"));
				
				arrayList.add(cashAccountListBean);
			}
		}
		return resultRegist;
	}
}

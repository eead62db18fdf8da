/*
 * Parses a rate-query response. The response code and description are required, and 银行卡类型 and
 * 开户行名称 go into slots 2 and 3 of the returned array. Each entry under "@@结果集1" becomes a
 * CardInfoBean appended to the static cardInfoBeanList. The list is replaced on every call, so it
 * holds only the latest response's entries.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.CardInfoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Common_TansferRateResolve {
	/**
	 * Null until the first call; after that it is a list, possibly empty.
	 */
	public static ArrayList<CardInfoBean> cardInfoBeanList;

	public static String[] tansferRateResolve(JSONObject jsonObject)
			throws JSONException {
		cardInfoBeanList = new ArrayList<CardInfoBean>();
		// Slots 4 to 14 are never assigned and stay null.
		String resultRegist[] = new String[15];
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		resultRegist[2] = getJSONString(jsonObject, "@银行卡类型");
		resultRegist[3] = getJSONString(jsonObject, "@开户行名称");

		String resultSet = "";
		if (jsonObject.isNull("@@结果集1")) {
			resultSet = "";
		} else {
			resultSet = jsonObject.getString("@@结果集1");
		}
		// An absent, null or empty-string result set leaves the list empty; otherwise every entry
		// is parsed in array order.
		if (!resultSet.equals("")) {
			JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");
			JSONObject jsons = null;
			CardInfoBean cardinfo = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				cardinfo = new CardInfoBean();
				jsons = jsonArray.getJSONObject(i);
				// Each entry field goes through getJSONString, so a missing or unreadable one
				// becomes "" instead of stopping the loop.
				cardinfo.setUnique_identification(getJSONString(jsons, "logGid"));
				cardinfo.setAccount_Type(getJSONString(jsons, "到账类型描述"));
				cardinfo.setRate(getJSONString(jsons, "费率"));
				cardinfo.setMaximum_Fee(getJSONString(jsons, "最高手续费"));
				cardinfo.setAuxiliary_Expenses(getJSONString(jsons, "手续费"));
				cardinfo.setExpected_Time(getJSONString(jsons, "预计到账时间"));
				cardinfo.setExemption_Amount(getJSONString(jsons, "手续费减免金额"));
				cardinfo.setTotal_Payment(getJSONString(jsons, "付款总额"));
				cardInfoBeanList.add(cardinfo);
			}
		}

		return resultRegist;
	}

	/**
	 * Reads the value of key, or "" if it is missing or null.
	 * 
	 * @param json
	 * @param key
	 * @return String
	 */
	public static String getJSONString(JSONObject json, String key) {
		String temp = "";
		try {
			// A JSONException is printed with the key and the whole object, and "" is returned.
			temp = json.isNull(key) ? "" : json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("key::" + key + "  json:" + json.toString());
		}
		return temp;
	}

}

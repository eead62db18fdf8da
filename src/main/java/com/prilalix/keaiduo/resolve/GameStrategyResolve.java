/*
 * On a "0000" response, collects game names from "@@结果集1" into nameInfo and products from "@@结果集2"
 * into moneyInfo. The method returns the code and description in a three-slot array, and both
 * lists are static fields filled as a side effect.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.GameChargeBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏攻略解析类
 * 
 * @ClassName: GameStrategyResolve
 * @Package com.prilalix.keaiduo.resolve
 * 
 */
public class GameStrategyResolve {
	public static ArrayList<String> nameInfo;
	public static ArrayList<GameChargeBean> moneyInfo;

	public static String[] resolveGameStrategyResponse(JSONObject jsonObject)
			throws JSONException {
		String[] result = new String[3];
		// nameInfo is reset on every call, while moneyInfo is reset only on success. After a
		// non-"0000" call, moneyInfo still holds the previous list, or null if none was ever
		// parsed.
		nameInfo = new ArrayList<String>();
		result[0] = jsonObject.getString("@请求响应码");
		result[1] = jsonObject.getString("@请求响应描述");
		// On success both result sets and every field read below are required. Any missing one
		// throws JSONException, possibly after nameInfo is already partly filled.
		if (result[0].equals("0000")) {
			JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String gameName = object.getString("GameName");
				nameInfo.add(gameName);
			}
			JSONArray jsonArray2 = jsonObject.getJSONArray("@@结果集2");
			moneyInfo = new ArrayList<GameChargeBean>();
			new DecimalFormat(".00");
			for (int i = 0; i < jsonArray2.length(); i++) {
				GameChargeBean gameChargeBean = new GameChargeBean();
				JSONObject object = jsonArray2.getJSONObject(i);
				gameChargeBean.setProductName(object.getString("productName"));
				gameChargeBean.setCategoryId(object.getString("categoryId"));
				String str = object.getString("productMe");
				gameChargeBean.setProductMe(str);
				String money = object.getString("productMoney");
				gameChargeBean.setProductMoney(money);
				gameChargeBean.setProductId(object.getString("productId"));
				moneyInfo.add(gameChargeBean);
			}
		}
		return result;
	}
}

/*
 * Parses a game-charge catalog response into two static lists: game names from "@@结果集1" and priced
 * GameChargeBean products from "@@结果集2". The lists are filled only when the response code is
 * "0000". The returned array carries the code and description, and slot 2 is left null.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.GameChargeBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QGameStrategyResolve {

	public static ArrayList<String> nameInfo;
	public static ArrayList<GameChargeBean> moneyInfo;

	public static String[] resolveQGameStrategyResponse(JSONObject jsonObject)
			throws JSONException {
		// nameInfo is reset on every call, but moneyInfo only on success, so a failed response
		// leaves the previous products in place.
		nameInfo = new ArrayList<String>();
		String[] result = new String[3];
		JSONObject orderObject;

		result[0] = jsonObject.getString("@请求响应码");

		result[1] = jsonObject.getString("@请求响应描述");

		// On success, both result sets and every field read below are required: a missing key
		// throws JSONException, and a non-numeric price throws NumberFormatException from
		// parseDouble.
		if (result[0].equals("0000")) {
			JSONArray orderArray = jsonObject.getJSONArray("@@结果集1");

			for (int i = 0; i < orderArray.length(); i++) {
				orderObject = orderArray.getJSONObject(i);

				// (1)游戏名称
				nameInfo.add(orderObject.getString("GameName"));

			}

			
			JSONArray orderArray2 = jsonObject.getJSONArray("@@结果集2");
			moneyInfo = new ArrayList<GameChargeBean>();
			DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
           
			for (int j = 0; j < orderArray2.length(); j++) {
				GameChargeBean gb = new GameChargeBean();
				orderObject = orderArray2.getJSONObject(j);

				gb.setProductName(orderObject.getString("productName"));
				gb.setCategoryId(orderObject.getString("categoryId"));
				double productMe = Double.parseDouble(orderObject
						.getString("productMe"));
				// The "0.00" pattern keeps at least one digit before the point: 30 becomes "30.00",
				// and 0.5 becomes "0.50".
				gb.setProductMe(decimalFormat.format(productMe));
				
				double productMoney = Double.parseDouble(orderObject.getString("productMoney"));
				// productMoney uses the same two-decimal pattern as productMe, so "12.5" is stored
				// as "12.50".
				gb.setProductMoney(decimalFormat.format(productMoney));
				gb.setProductId(orderObject.getString("productId"));
				moneyInfo.add(gb);

			}
			return result;
		}

		return result;
	}

}

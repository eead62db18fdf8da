/*
 * Copies the header fields of a phone-charge response (话费代充) into a 15-slot String array, in a
 * fixed order that callers index by position. The response code and description are required and
 * throw JSONException when absent. Every other key falls back to an empty string when missing or
 * null. Slot 14 is never filled and stays null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneChargeStrategyResolve {

	// 话费代充
	public static String[] resolvePhoneChargeStrategyResponse(
			JSONObject jsonObject) throws JSONException {

		String[] resultPhoneChargeStrategy = new String[15];
		String aString = "";

		resultPhoneChargeStrategy[0] = jsonObject.getString("@请求响应码");
		resultPhoneChargeStrategy[1] = jsonObject.getString("@请求响应描述");

		// Slots 2 to 8 follow the key order written below. Slot 9 holds the interface type, and
		// slots 10 to 13 hold remarks 1 to 4 in numeric order, unlike the shuffled remark order in
		// the payment resolver.
		aString = (jsonObject.isNull("@应付金额")) ? "" : jsonObject
				.getString("@应付金额");
		resultPhoneChargeStrategy[2] = aString;

		aString = (jsonObject.isNull("@手机归属城市")) ? "" : jsonObject
				.getString("@手机归属城市");
		resultPhoneChargeStrategy[3] = aString;

		aString = (jsonObject.isNull("@订单号")) ? "" : jsonObject
				.getString("@订单号");
		resultPhoneChargeStrategy[4] = aString;

		aString = (jsonObject.isNull("@手机归属省份")) ? "" : jsonObject
				.getString("@手机归属省份");
		resultPhoneChargeStrategy[5] = aString;

		aString = (jsonObject.isNull("@到帐时间")) ? "" : jsonObject
				.getString("@到帐时间");
		resultPhoneChargeStrategy[6] = aString;

		aString = (jsonObject.isNull("@运营商")) ? "" : jsonObject
				.getString("@运营商");
		resultPhoneChargeStrategy[7] = aString;

		aString = (jsonObject.isNull("@回访url")) ? "" : jsonObject
				.getString("@回访url");
		resultPhoneChargeStrategy[8] = aString;

		aString = (jsonObject.isNull("@返回接口类型")) ? "" : jsonObject
				.getString("@返回接口类型");
		resultPhoneChargeStrategy[9] = aString;

		aString = (jsonObject.isNull("@返回备注1")) ? "" : jsonObject
				.getString("@返回备注1");
		resultPhoneChargeStrategy[10] = aString;

		aString = (jsonObject.isNull("@返回备注2")) ? "" : jsonObject
				.getString("@返回备注2");
		resultPhoneChargeStrategy[11] = aString;

		aString = (jsonObject.isNull("@返回备注3")) ? "" : jsonObject
				.getString("@返回备注3");
		resultPhoneChargeStrategy[12] = aString;

		aString = (jsonObject.isNull("@返回备注4")) ? "" : jsonObject
				.getString("@返回备注4");
		resultPhoneChargeStrategy[13] = aString;

		return resultPhoneChargeStrategy;
	}

}

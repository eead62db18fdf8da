/*
 * Reads a phone-payment order response into a four-slot array and also writes the id-card fields
 * into shared Property state, so other code sees them there after the call returns.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

public class PhonePayOrdersResolve {

	public static String[] resolvePhonePayOrdersResponse(JSONObject jsonObject)
			throws JSONException {

		// Slots are 0 code, 1 description, 2 tradeId and 3 idCardFlag; the last two default to ""
		// when missing or null.
		String[] resultPhonePayOrders = new String[4];
		String aString = "";

		resultPhonePayOrders[0] = jsonObject.getString("@请求响应码");
		resultPhonePayOrders[1] = jsonObject.getString("@请求响应描述");

		aString = (jsonObject.isNull("tradeId")) ? "" : jsonObject
				.getString("tradeId");
		resultPhonePayOrders[2] = aString;

		aString = (jsonObject.isNull("idCardFlag")) ? "" : jsonObject
				.getString("idCardFlag");
		resultPhonePayOrders[3] = aString;

		aString = (jsonObject.isNull("idCardCount")) ? "" : jsonObject
				.getString("idCardCount");
		// idCardCount is kept only on userInfo and is not part of the returned array.
		Property.userInfo.setIdCardCount(aString);
		aString = (jsonObject.isNull("idCardFlag")) ? "" : jsonObject
				.getString("idCardFlag");
		Property.userInfo.setIdCardFlag(aString);

		// Property.idCardFlag receives the same value already stored on userInfo.
		Property.idCardFlag = resultPhonePayOrders[3]; 
		
		return resultPhonePayOrders;
	}

}

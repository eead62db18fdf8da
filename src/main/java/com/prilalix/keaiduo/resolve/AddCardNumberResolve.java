/*
 * Maps the reply for adding a card number into a String array. It holds the response code and
 * description, the four return remarks and the interface type, then the card number, card type,
 * bank name, holder name and priority.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardNumberResolve {

	/**
	 * 添加卡号回调
	 * 
	 * @param json
	 * @return str[]
	 * @throws JSONException
	 */
	public static String[] addCardNumberResolve(JSONObject json)
			throws JSONException {
		// Fifteen slots are allocated, but only 0 to 11 are filled and 12 to 14 stay null.
		String str[] = new String[15];
		str[0] = json.getString("@请求响应码");
		str[1] = json.getString("@请求响应描述");
		// Remarks are stored out of order: slot 2 holds remark 2, slot 3 remark 1, slot 4 remark 4
		// and slot 5 remark 3, so callers must index by this layout.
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
		str[7] = json.isNull("@银行卡号") == true ? "" : json.getString("@银行卡号");
		str[8] = json.isNull("@返回银行卡类型") == true ? "" : json
				.getString("@返回银行卡类型");
		str[9] = json.isNull("@银行卡开户行名称") == true ? ""
				: json.getString("@银行卡开户行名称");
		str[10] = json.isNull("@持卡人姓名") == true ? "" : json
				.getString("@持卡人姓名");
		str[11] = json.isNull("@返回优先级") == true ? "" : json
				.getString("@返回优先级");

		return str;
	}

}

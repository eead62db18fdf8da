/*
 * Copies an order response into a 20-slot string array. The response code and description are
 * required and throw JSONException if absent, while twelve optional fields become "" when missing
 * or null. Callers must read by slot index, since slot numbers do not follow key order.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class Common_TansferOrderResolve {
	public static String[] tansferOrderResolve(JSONObject jsonObject) throws JSONException {
		// Slots 14 to 19 are never assigned and stay null.
		String resultRegist[] = new String[20];
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		// 订单号 and 收款方 take slots 7 and 8, while the statements after them fill slots 2 to 6.
		resultRegist[7] = jsonObject.isNull("@订单号")?"":jsonObject.getString("@订单号");
		// Like the other fields, these three fall back to "".
		resultRegist[8] = jsonObject.isNull("@收款方")?"":jsonObject.getString("@收款方");
		resultRegist[2] = jsonObject.isNull("@收款方卡号")?"":jsonObject.getString("@收款方卡号");
		resultRegist[3] = jsonObject.isNull("@收款人银行名称")?"":jsonObject.getString("@收款人银行名称");
		resultRegist[4] = jsonObject.isNull("@付款人")?"":jsonObject.getString("@付款人");
		resultRegist[5] = jsonObject.isNull("@付款人手机号")?"":jsonObject.getString("@付款人手机号");
		resultRegist[6] = jsonObject.isNull("@转账金额")?"":jsonObject.getString("@转账金额");
		resultRegist[9] = jsonObject.isNull("@还款手续费")?"":jsonObject.getString("@还款手续费");
		resultRegist[10] = jsonObject.isNull("@支付金额")?"":jsonObject.getString("@支付金额");
		resultRegist[11] = jsonObject.isNull("@验签图片")?"":jsonObject.getString("@验签图片");
		resultRegist[12] = jsonObject.isNull("@还款预计到账时间")?"":jsonObject.getString("@还款预计到账时间");
		resultRegist[13] = jsonObject.isNull("@还款卡开户行")?"":jsonObject.getString("@还款卡开户行");
		return resultRegist;
	}
}

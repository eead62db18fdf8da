/*
 * Reads a reply JSON into a fixed 20-slot string array whose positions carry meaning to the
 * caller. The response code and description are required, so a missing one makes getString throw
 * JSONException. Every other key falls back when absent or JSON null: mostly to "", but payee to
 * "1", payee card number to Property.versionNo_Value and payee bank name to "0".
 */
package com.prilalix.qdpayplugin.net.newnet;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionResolve {

	public static String[] resolveCheckVersionResponse(JSONObject jsonObject)
			throws JSONException {

		// Only slots 0 to 13 are filled and 14 to 19 stay null; for a reply holding just the two
		// required keys, slots 4-7 and 9-13 are "", slot 3 is "0" and slot 8 is "1".
		String[] resultCheckVersion = new String[20];

		// 解析请求响应码
		resultCheckVersion[0] = jsonObject.getString("@请求响应码");
		// 解析请求响应描述
		resultCheckVersion[1] = jsonObject.getString("@请求响应描述");
		// 解析订单号
		resultCheckVersion[7] = jsonObject.isNull("@订单号") ? "" : jsonObject
				.getString("@订单号");
		// 解析收款方
		resultCheckVersion[8] = jsonObject.isNull("@收款方") ? "1" : jsonObject
				.getString("@收款方");
		// 解析收款方卡号
		resultCheckVersion[2] = jsonObject.isNull("@收款方卡号") ? Property.versionNo_Value
				: jsonObject.getString("@收款方卡号");
		// 解析收款人银行名称
		resultCheckVersion[3] = jsonObject.isNull("@收款人银行名称") ? "0"
				: jsonObject.getString("@收款人银行名称");
		// 解析付款人
		resultCheckVersion[4] = jsonObject.isNull("@付款人") ? "" : jsonObject
				.getString("@付款人");
		// 解析付款人手机号
		resultCheckVersion[5] = jsonObject.isNull("@付款人手机号") ? "" : jsonObject
				.getString("@付款人手机号");
		// 解析转账金额
		resultCheckVersion[6] = jsonObject.isNull("@转账金额") ? "" : jsonObject
				.getString("@转账金额");
		// 解析还款手续费
		resultCheckVersion[9] = jsonObject.isNull("@还款手续费") ? "" : jsonObject
				.getString("@还款手续费");
		// 解析支付金额
		resultCheckVersion[10] = jsonObject.isNull("@支付金额") ? "" : jsonObject
				.getString("@支付金额");
		// 解析验签图片
		resultCheckVersion[11] = jsonObject.isNull("@验签图片") ? "" : jsonObject
				.getString("@验签图片");
		// 解析还款预计到账时间
		resultCheckVersion[12] = jsonObject.isNull("@还款预计到账时间") ? ""
				: jsonObject.getString("@还款预计到账时间");
		// 解析还款卡开户行
		resultCheckVersion[13] = jsonObject.isNull("@还款卡开户行") ? "" : jsonObject
				.getString("@还款卡开户行");
		return resultCheckVersion;

	}
}

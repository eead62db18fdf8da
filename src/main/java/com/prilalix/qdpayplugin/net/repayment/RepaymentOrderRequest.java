/*
 * Builds, without sending, the JSON text for a 交易_转账生成订单 order. Positions 0, 1, 2, 4, 5, 6, 7 and
 * 8 of the caller's array are mapped to named fields. The payer card number is blank, and the
 * order number, fees and bank appear as "?" placeholders. The finished JSON string is returned for
 * the caller to use.
 */
package com.prilalix.qdpayplugin.net.repayment;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成订单
 *
 */


public class RepaymentOrderRequest {
	/**
	 * @param repaymentOrder
	 * 			 String[0] 交易类型
	 * 			 String[1] 费率Gid
	 * 			 String[2] 支付金额
	 * 			 String[4] 交易金额
	 * 			 String[5] 付款人姓名
	 * 			 String[6] 付款人手机号
	 * 			 String[7] 收款卡号
	 * 			 String[8] 收款人姓名
	 * @return String 
	 *            	 返回值 JSONString
	*/
	
	public static String repaymentOrderRequest(String[] repaymentOrder) {
		// The array must hold at least nine elements, because index 8 is read. A shorter array
		// throws ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
		JSONObject json = new JSONObject();
		try {
			json.put("@用户编号", Constants.UserForID);
			json.put("@访问凭证", Constants.AccessCredentials);
			json.put("schema", "miaoshua");
			json.put("type", "交易_转账生成订单");
			json.put("@交易类型", repaymentOrder[0]);
			json.put("@费率Gid", repaymentOrder[1]);
			json.put("@支付金额", repaymentOrder[2]);
			json.put("@付款人姓名", repaymentOrder[5]);
			json.put("@付款人手机号", repaymentOrder[6]);
			json.put("@收款卡号", repaymentOrder[7]);
			// The payer card number is always sent as an empty string; no array slot feeds it.
			json.put("@付款卡号", "");
			json.put("@收款人姓名", repaymentOrder[8]);
			json.put("@交易金额", repaymentOrder[4]);
			json.put("@订单号", "?");
			json.put("@返回接口类型", "?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
			json.put("@还款手续费", "?");
			json.put("@还款预计到账时间", "?");
			json.put("@还款卡开户行", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
			// Only the text is returned. No digest or parameters are produced here, unlike the
			// request classes.
			String req = json.toString();
			Constants.log("信用卡请求：" + "交易_转账生成订单");
			return req;
	}
}

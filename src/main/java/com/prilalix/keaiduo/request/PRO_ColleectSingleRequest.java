/*
 * Builds the "交易_收单" card acquiring request. Eleven caller strings fill the track data, PIN
 * ciphertext, payer phone and IC fields by position. The returned order number, card number, card
 * type, bank name, modification time and amount are preset to "?" as reply keys.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PRO_收单请求
 */
public class PRO_ColleectSingleRequest {
	public static JSONObject PRO_ColleectSingleRequest(String[] str) {
		JSONObject proColleectSingleRequest = new JSONObject();
		try {
			// The index layout differs from MPOS_QueryBalanceRequest. Here index 6 is the payer
			// phone, 9 the entry mode and 10 the card sequence number, so an array built for one
			// builder cannot be passed to the other.
			proColleectSingleRequest.put("@用户编号", str[0]);
			proColleectSingleRequest.put("@访问凭证", str[1]);
			proColleectSingleRequest.put("schema", "miaoshua");
			proColleectSingleRequest.put("type", "交易_收单");
			proColleectSingleRequest.put("@订单号", str[2]);
			proColleectSingleRequest.put("@磁道信息", str[3]);
			proColleectSingleRequest.put("@密码密文", str[4]);
			proColleectSingleRequest.put("@加密类型", str[5]);
			proColleectSingleRequest.put("@付款人手机号", str[6]);
			proColleectSingleRequest.put("@IC卡数据", str[7]);
			proColleectSingleRequest.put("@IC降级标识", str[8]);
			proColleectSingleRequest.put("@输入方式", str[9]);
			proColleectSingleRequest.put("@卡片序列号", str[10]);

			// -------以下是响应内容
			proColleectSingleRequest.put("@返回接口类型", "?"); // C
			proColleectSingleRequest.put("@请求响应码", "?"); // C
			proColleectSingleRequest.put("@请求响应描述", "?"); // C

			proColleectSingleRequest.put("@返回订单号", "?"); // C
			proColleectSingleRequest.put("@返回银行卡号", "?"); // C
			proColleectSingleRequest.put("@银行卡类型", "?"); // C
			proColleectSingleRequest.put("@开户行名称", "?"); // C
			proColleectSingleRequest.put("@修改时间", "?"); // C
			proColleectSingleRequest.put("@返回消费金额", "?"); // C

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return proColleectSingleRequest;
	}
}

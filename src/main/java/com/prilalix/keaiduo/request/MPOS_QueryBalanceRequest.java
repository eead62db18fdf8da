/*
 * Builds the JSON request for the "管理_查询余额" card balance query. Twelve caller strings fill the
 * card and PIN fields by fixed position, and the schema and type are constant. The reply keys for
 * balance, card number, card type, bank name and time are preset to "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MPOS_查询余额请求
 */
public class MPOS_QueryBalanceRequest {
	public static JSONObject mPOS_QueryBalanceRequest(String[] str) {
		JSONObject mPOSQueryBalanceRequest = new JSONObject();
		try {
			// Reads indices 0 through 11 in order, so the array needs at least 12 elements.
			mPOSQueryBalanceRequest.put("@用户编号", str[0]);
			mPOSQueryBalanceRequest.put("@访问凭证", str[1]);
			mPOSQueryBalanceRequest.put("schema", "miaoshua");
			mPOSQueryBalanceRequest.put("type", "管理_查询余额");
			mPOSQueryBalanceRequest.put("@订单号", str[2]);
			mPOSQueryBalanceRequest.put("@磁道信息", str[3]);
			mPOSQueryBalanceRequest.put("@密码密文", str[4]);
			mPOSQueryBalanceRequest.put("@加密类型", str[5]);
			mPOSQueryBalanceRequest.put("@银行卡号", str[6]);
			mPOSQueryBalanceRequest.put("@是否是IC卡", str[7]);
			mPOSQueryBalanceRequest.put("@卡片序列号", str[8]);
			mPOSQueryBalanceRequest.put("@IC卡数据", str[9]);
			mPOSQueryBalanceRequest.put("@IC降级标识", str[10]);
			mPOSQueryBalanceRequest.put("@输入方式", str[11]);

			// -------以下是响应内容
			mPOSQueryBalanceRequest.put("@返回接口类型", "?"); // C
			mPOSQueryBalanceRequest.put("@请求响应码", "?"); // C
			mPOSQueryBalanceRequest.put("@请求响应描述", "?"); // C

			mPOSQueryBalanceRequest.put("@返回银行卡号", "?"); // C
			mPOSQueryBalanceRequest.put("@银行卡余额", "?"); // C
			mPOSQueryBalanceRequest.put("@银行卡类型", "?"); // C
			mPOSQueryBalanceRequest.put("@查询时间", "?"); // C
			mPOSQueryBalanceRequest.put("@开户行名称", "?"); // C
			mPOSQueryBalanceRequest.put("@请求类型", "?"); // C

		} catch (JSONException e) {
			// A JSONException is printed and swallowed, so the caller still gets the object with
			// whatever keys were added before it.
			e.printStackTrace();
		}
		return mPOSQueryBalanceRequest;
	}
}

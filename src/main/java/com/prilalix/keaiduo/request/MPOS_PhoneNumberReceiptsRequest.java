/*
 * Builds the JSON request for the "用户_小票链接地址" call. Caller strings are copied into fixed keys by
 * array position, the constant schema and type are added, and each expected reply key is preset to
 * "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MPOS_手机号收款请求
 */
public class MPOS_PhoneNumberReceiptsRequest {
	public static JSONObject mPOS_PhoneNumberReceiptsRequest(String[] str) {
		JSONObject mPOSPhoneNumberReceiptsRequest = new JSONObject();
		try {
			// Needs at least four elements (user number, credential, phone, order number). A
			// shorter array throws ArrayIndexOutOfBoundsException, which the JSONException catch
			// does not stop.
			mPOSPhoneNumberReceiptsRequest.put("@用户编号", str[0]);
			mPOSPhoneNumberReceiptsRequest.put("@访问凭证", str[1]);
			mPOSPhoneNumberReceiptsRequest.put("schema", "miaoshua");
			mPOSPhoneNumberReceiptsRequest.put("type", "用户_小票链接地址");
			mPOSPhoneNumberReceiptsRequest.put("@手机号", str[2]);
			mPOSPhoneNumberReceiptsRequest.put("@订单号", str[3]);

			// -------以下是响应内容
			mPOSPhoneNumberReceiptsRequest.put("@付款人手机号", "?");
			mPOSPhoneNumberReceiptsRequest.put("@商户编号", "?");
			mPOSPhoneNumberReceiptsRequest.put("@注册渠道", "?");
			mPOSPhoneNumberReceiptsRequest.put("@发送短信", "?");
			mPOSPhoneNumberReceiptsRequest.put("@小票链接地址", "?");
			mPOSPhoneNumberReceiptsRequest.put("@返回接口类型", "?"); // C
			mPOSPhoneNumberReceiptsRequest.put("@请求响应码", "?"); // C
			mPOSPhoneNumberReceiptsRequest.put("@请求响应描述", "?"); // C

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mPOSPhoneNumberReceiptsRequest;
	}
}

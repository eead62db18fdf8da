/*
 * Builds the request that submits shipping details for the gift campaign. Indices 0 to 9 of params
 * supply the account, recipient and address fields, so the array must hold at least ten entries.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ElfSubmitDataRequest
 * @Description: 便捷POS_赠送小精灵活动收货信息提交
 */
public class ElfSubmitDataRequest {

	/**
	 * @params :0.用户编号 1.访问凭证 2.账户名 3.收货人姓名 4.收货人手机号码 5.收货人邮编 6.省份 7.城市 8.地区
	 *                 9.详细地址
	 * */
	public static JSONObject elfSubmitDataRequest(String[] params) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", params[0]);
			request.put("@访问凭证", params[1]);
			request.put("@账户名", params[2]);
			request.put("@收货人姓名", params[3]);
			request.put("@收货人手机号码", params[4]);
			request.put("@收货人邮编", params[5]);
			request.put("@省份", params[6]);
			request.put("@城市", params[7]);
			request.put("@地区", params[8]);
			request.put("@详细地址", params[9]);
			// This is the same fixed merchant number as in the quick login and profile-completion
			// requests. It is not taken from params.
			request.put("@商户编号", "20000010006");
			request.put("type", "便捷POS_赠送小精灵活动收货信息提交");
			// This request uses the oem_personal schema, not miaoshua.
			request.put("schema", "oem_personal");

			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

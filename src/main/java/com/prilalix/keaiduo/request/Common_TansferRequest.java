/*
 * Builds the card-swipe transfer request for an existing order. It maps track data, PIN
 * ciphertext, encryption type and IC-card fields from params. Unlike the fixed-type builders, it
 * takes the request type from the caller at index 12, so the same set of keys can be sent under
 * whatever type is passed in.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName:（新）划账
 * @Description: 新）划账
 */
public class Common_TansferRequest {
	/**
	 * @params :0.用户编号 1.访问凭证 2.订单号 3.磁道信息 4.密码密文 5.加密类型 7.IC卡数据信息
	 *                 8.IC降级标识信息 9.输入方式信息 10.卡片序列号 11.是否IC卡 12.type
	 * */
	public static JSONObject tansferRequest(String[] params) {

		JSONObject request = new JSONObject();

		try {
			request.put("@用户编号", params[0]);
			request.put("@访问凭证", params[1]);
			request.put("schema", "miaoshua");
			request.put("@订单号", params[2]);
			request.put("@磁道信息", params[3]);
			request.put("@密码密文", params[4]);
			request.put("@加密类型", params[5]);
			// Index 6 is skipped, so params needs at least 13 entries even though only 12 are
			// read. A shorter array throws ArrayIndexOutOfBoundsException, which is not caught.
			request.put("@IC卡数据信息", params[7]);
			request.put("@IC降级标识信息", params[8]);
			request.put("@输入方式信息", params[9]);
			request.put("@卡片序列号", params[10]);
			request.put("@是否IC卡", params[11]);
			// A null at index 12 makes org.json drop the type key entirely.
			request.put("type", params[12]);

			request.put("@订单状态", "?");
			request.put("@订单描述", "?");
			request.put("@日剩余付款额度", "?");
			request.put("@月剩余付款额度", "?");
			request.put("@交易时间", "?");
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return request;
	}

}

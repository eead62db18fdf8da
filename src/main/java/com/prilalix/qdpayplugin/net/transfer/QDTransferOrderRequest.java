/*
 * Builds, without sending, the JSON string for the "generate transfer order" call. It reads values
 * from a positional String array plus the user ID and access credentials in Constants.
 */
package com.prilalix.qdpayplugin.net.transfer;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成转账订单
 * 
 */
public class QDTransferOrderRequest {

	/**
	 * 生成转账订单接口
	 * 
	 */
	public static String qDTransferOrderRequest(String[] peramer) {
		// peramer needs at least 12 entries, because indexes 0, 1, 2, 4, 5, 8, 9 and 11 are read.
		// A shorter array throws ArrayIndexOutOfBoundsException, which the JSONException catch
		// does not handle.
		JSONObject jObject = new JSONObject();
		try {
			//用户标识
			jObject.put("@用户编号", Constants.UserForID);
			//访问凭证
			jObject.put("@访问凭证", Constants.AccessCredentials);
			//费率ID
			jObject.put("@费率Gid", peramer[0]);
			//付款人姓名
			jObject.put("@付款人姓名", peramer[1]);
			//支付金额
			jObject.put("@支付金额", peramer[2]);

			//后台接口
			jObject.put("schema", "miaoshua");
			jObject.put("type", "交易_转账生成订单");

			//交易类型
			jObject.put("@交易类型", peramer[4]);
			//付款人手机号
			jObject.put("@付款人手机号", peramer[5]);
			//收款卡号
			jObject.put("@收款卡号", peramer[8]);
			//付款卡号
			jObject.put("@付款卡号", "");
			//交易金额
			jObject.put("@交易金额", peramer[9]);
			//收款人姓名
			jObject.put("@收款人姓名", peramer[11]);

			//订单号
			jObject.put("@订单号", "?");
			//返回接口类型
			jObject.put("@返回接口类型", "?");
			//请求响应码
			jObject.put("@请求响应码", "?");
			//请求响应描述
			jObject.put("@请求响应描述", "?");
			//返回交易类型
			jObject.put("@返回交易类型", "?");
		} catch (JSONException e) {
			// On a JSON error the partly filled object is still serialized and returned.
			e.printStackTrace();
		}
		String str = jObject.toString();
		Constants.log("转账请求：" + "交易_转账生成订单");
		return str;
	}
}

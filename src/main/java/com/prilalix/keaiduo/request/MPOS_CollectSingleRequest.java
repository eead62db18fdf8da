/*
 * Builds the JSON request for the acquiring transaction (交易_收单) call from card-reader data in
 * param[2] through param[12]. These are the order number, track data, PIN ciphertext with its
 * encryption type, payer phone, IC data, fallback flag, input mode, card sequence number and two
 * MPOS_ fields. No Property data is added, and result keys such as 返回订单号 and 返回消费金额 are put as
 * "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收单接口
 */
public class MPOS_CollectSingleRequest {
	/**
	 * param needs at least 13 elements; every value, including 密码密文, is put as given without any
	 * transformation here.
	 */
	public static JSONObject mPOS_CollectSingleRequest(String[] param){
		JSONObject  json= new JSONObject () ;
		
		try {
			/**@@用户编号*/
			json.put("@用户编号", param[0]);
			/**@@访问凭证*/
			json.put("@访问凭证", param[1]);
			json.put("schema", "miaoshua");
			json.put("type", "交易_收单");
			/**@订单号*/
			json.put("@订单号", param[2]);
			/**@@磁道信息*/
			json.put("@磁道信息", param[3]);
			/**@密码密文*/
			json.put("@密码密文", param[4]);
			/**@加密类型*/
			json.put("@加密类型", param[5]);
			/**@@付款人手机号*/
			json.put("@付款人手机号", param[6]);
			json.put("@IC卡数据", param[7]);
			/**@IC降级标识*/
			json.put("@IC降级标识", param[8]);
			/**@输入方式*/
			json.put("@输入方式", param[9]);
			/**@卡片序列号*/
			json.put("@卡片序列号", param[10]);
			json.put("@MPOS_mposVersion", param[11]);
			json.put("@MPOS_originalMAC", param[12]);
			/**@返回接口类型*/
			json.put("@返回接口类型", "?");
			
			/**@请求响应码*/
			json.put("@请求响应码", "?");
			/**@请求响应描述*/
			json.put("@请求响应描述", "?");

			json.put("@返回订单号", "?");
			json.put("@返回银行卡号", "?");
			json.put("@银行卡类型", "?");
			json.put("@开户行名称", "?");
			json.put("@修改时间", "?");
			// 返回消费金额
			json.put("@返回消费金额", "?");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}

}

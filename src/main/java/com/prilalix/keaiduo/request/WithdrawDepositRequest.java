/*
 * Builds the JSON request body for a withdrawal. The user number, credential, record id, card id
 * and amount come from the caller's array in that order. Fixed type, schema and channel fields are
 * added, and device and location values are read from Property when the method runs.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawDepositRequest {

	/**
	 * 提现
	 * 
	 * @param str
	 *            :数组 [0]用户编号、 [1]@访问凭证、 [2]@logGid、 [3]@提现卡logGid、 [4]@提现金额
	 * @return JSONObject jso
	 */
	public static JSONObject withdrawDepositRequest(String[] str) {
		JSONObject jso = new JSONObject();
		try {
			jso.put("@用户编号", str[0]);
			jso.put("@访问凭证", str[1]);
			jso.put("@logGid", str[2]);
			jso.put("@提现卡logGid", str[3]);
			// The amount is passed through as the caller's string with no checking or formatting,
			// so the caller decides its form.
			jso.put("@提现金额", str[4]);
			jso.put("type", "提现");
			jso.put("schema", "miaoshua");
			jso.put("@终端类型", "Android");
			// These Property values are read on every call, so whatever they hold at that moment
			// is what goes out.
			jso.put("@终端系统", Property.TERMINALSYSTEM);
			jso.put("@手机串号", Property.IMEI);
			jso.put("@版本号", "AppStore.0.0.7");
			jso.put("@渠道", "商户版");
			jso.put("@位置信息", Property.loc);
			jso.put("@经度", Property.lon);
			jso.put("@纬度", Property.lat);
			jso.put("@IP地址", Property.IP);
			jso.put("@返回接口类型", "?");
			jso.put("@请求响应码", "?");
			jso.put("@请求响应描述", "?");
			jso.put("@@结果集1", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jso;
	}

}

/*
 * Builds the JSON body for the "管理_填写经营信息" call. It copies twenty caller strings by position onto
 * Chinese-keyed fields, then adds fixed type, schema, terminal, version and channel values.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class FillBusinessLetterRequest {
	/**
	 * Indices 0 through 19 are read, so the array needs at least 20 elements. A shorter array
	 * throws ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
	 */
	public static JSONObject fillBusinessLetterRequest(String[] str) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", str[0]);
			request.put("@访问凭证", str[1]);
			request.put("@商铺名称", str[2]);
			request.put("@商铺地址", str[3]);
			request.put("@经营期限", str[4]);
			request.put("@省份", str[5]);
			request.put("@城市", str[6]);
			request.put("@法人姓名", str[7]);
			request.put("@法人身份证号", str[8]);
			request.put("@法人身份证有效期", str[9]);
			request.put("@营业执照注册号", str[10]);
			request.put("@营业执照场所", str[11]);
			request.put("@营业执照有效期", str[12]);
			request.put("@组织机构代码证", str[13]);
			request.put("@税务登记证代码", str[14]);
			request.put("@开户许可证号开户行", str[15]);
			request.put("@开户许可证账号", str[16]);
			request.put("@提现卡号", str[17]);
			request.put("@提现卡开户行", str[18]);
			request.put("@小票名称", str[19]);
			request.put("type", "管理_填写经营信息");
			request.put("schema", "miaoshua");
			request.put("@终端类型", "Android");
			request.put("@版本号", "AppStore.0.0.7");
			request.put("@渠道", "商户版");
			// These three keys always go out with "?" as their value, not caller data.
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
		} catch (JSONException e) {
			// On a JSONException the method still returns the object as filled so far.
			e.printStackTrace();
		}
		return request;
	}
}

/*
 * Builds, without sending, the JSON for the image-captcha check and logs it in full before
 * returning it.
 */
package com.prilalix.qdpayplugin.net.transfer;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验图片验证码
 * 
 */
public class ValidateImageRequest {

	/**
	 * peramer[0] is the code, [1] the order number and [2] the order type. Fewer than three
	 * entries throws ArrayIndexOutOfBoundsException.
	 */
	public static String validateImageRequest(String[] peramer) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("@用户编号", Constants.UserForID);
			jObject.put("@访问凭证", Constants.AccessCredentials);
			jObject.put("@订单号", peramer[1]);
			jObject.put("type", "管理_校验图片验证码");

			jObject.put("schema", "miaoshua");
			jObject.put("@验证码", peramer[0]);

			jObject.put("@订单类型", peramer[2]);

			jObject.put("@返回接口类型", "?");
			jObject.put("@请求响应码", "?");
			jObject.put("@请求响应描述", "?");

		} catch (JSONException e) {
			// On a JSON error the partial object is still returned.
			e.printStackTrace();
		}
		String str = jObject.toString();
		Constants.log("验证图片验证码：" + str);
		return str;
	}
}

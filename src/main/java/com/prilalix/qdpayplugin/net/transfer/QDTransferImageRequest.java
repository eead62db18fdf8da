/*
 * Returns the JSON text that refreshes an image verification code; peramer needs at least eight
 * entries because indexes 3 and 7 are read, and no user id, credential or digest is added.
 */
package com.prilalix.qdpayplugin.net.transfer;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新图片验证码
 */
public class QDTransferImageRequest {

	/**
	 * @param peramer
	 *            [3] 订单号，[7] 订单类型（转账、还款）
	 */
	public static String qDTransferImageRequest(String[] peramer) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("@订单号", peramer[3]);
			jObject.put("@订单类型", peramer[7]);
			jObject.put("type", "refreshCode");
			jObject.put("schema", "miaoshua");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String str = jObject.toString();
		Constants.log("刷新验证码：" + str);
		return str;
	}
}

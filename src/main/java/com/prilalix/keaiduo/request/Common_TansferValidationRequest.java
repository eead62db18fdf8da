/*
 * Builds the card-swipe network request for a transfer order. It copies user, token, order, device
 * and payer card from params, and adds the device and location fields from the static Property
 * values.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * （新）易+_划账刷卡联网
 */
public class Common_TansferValidationRequest {
	/**
	 * @params :0.用户编号 1.访问凭证 2.订单号 3.设备编号 4.付款卡号 7.绑定标识 9.是否是IC卡
	 * */
	public static JSONObject tansferValidationRequest(String[] params) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", params[0]);
			request.put("@访问凭证", params[1]);
			request.put("schema", "miaoshua");
			request.put("type", "交易_转账刷卡联网");
			request.put("@订单号", params[2]);
			request.put("@设备编号", params[3]);
			request.put("@付款卡号", params[4]);
			// Indices 5, 6 and 8 are never read, but index 9 is, so params must hold at least ten
			// entries.
			request.put("@绑定标识", params[7]);
			request.put("@是否是IC卡", params[9]);
			// Terminal type, version and channel are fixed text. The remaining device fields
			// depend on Property being filled in beforehand, because a null value drops its key.
			request.put("@终端类型", "Android");
			request.put("@终端系统", Property.TERMINALSYSTEM);
			request.put("@手机串号", Property.IMEI);
			request.put("@版本号", "AppStore.0.0.7");
			request.put("@渠道", "商户版");
			request.put("@位置信息", Property.loc);
			request.put("@IP地址", Property.IP);
			request.put("@经度", Property.lon);
			request.put("@纬度", Property.lat);
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

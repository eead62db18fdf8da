/*
 * Builds the "微信支付_扫码支付" payment request. Per-call values come from the string array, while
 * terminal type, version and channel are fixed strings. Location, longitude, latitude, IP and IMEI
 * are read from static Property fields at call time, so those must be set beforehand.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付_扫码支付_请求
 */
public class MipcaCaptureRequest {
	public static JSONObject mipcaCaptureRequest(String[] str) {
		JSONObject mipcaCapture = new JSONObject();
		try {
			mipcaCapture.put("@用户编号", str[0]);// 0
			mipcaCapture.put("@访问凭证", str[1]);// 1
			mipcaCapture.put("type", "微信支付_扫码支付");
			mipcaCapture.put("schema", "miaoshua");
			// Indices 2 and 12 are never read, but index 13 is, so the array still needs at least
			// 14 elements.
			mipcaCapture.put("@设备编号", str[3]);
			mipcaCapture.put("@设备信息", str[4]);
			mipcaCapture.put("@移动设备编号", str[5]);
			mipcaCapture.put("@客户端订单号", str[6]);
			mipcaCapture.put("@授权码", str[7]);
			mipcaCapture.put("@附加数据", str[8]);
			mipcaCapture.put("@商品标记", str[9]);
			mipcaCapture.put("@金额", str[10]);
			mipcaCapture.put("@附加信息", str[11]);
			mipcaCapture.put("@处理类型", str[13]);

			// The order number is not taken from the caller; it is sent as the "?" placeholder.
			mipcaCapture.put("@订单号", "?");
			mipcaCapture.put("@终端类型", "Android");
			mipcaCapture.put("@版本号", "AppStore.0.0.7");
			mipcaCapture.put("@渠道", "商户版");
			mipcaCapture.put("@位置信息", Property.loc);
			mipcaCapture.put("@经度", Property.lon);
			mipcaCapture.put("@纬度", Property.lat);
			mipcaCapture.put("@IP地址", Property.IP);
			mipcaCapture.put("@手机串号", Property.IMEI);

			// ----- 以下是响应内容
			mipcaCapture.put("@请求响应码", "?"); // C
			mipcaCapture.put("@请求响应描述", "?"); // C

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mipcaCapture;
	}
}

/*
 * Builds the JSON request for the "微信支付_主扫获取二维码" QR code call. Eighteen caller strings fill the
 * client, device, location, amount and order fields by position, and the order number and QR link
 * are preset to "?" as reply keys.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付_主扫_请求二维码请求
 */
public class MipcaCaptureGetQRCodeRequest {
	public static JSONObject mipcaCaptureGetQRCodeRequest(String[] str) {
		JSONObject mipcaCaptureGetQRCode = new JSONObject();
		try{
			// Indices 0 to 17 are each read once in order, so the array needs at least 18
			// elements. Index 12 is the client order number and index 15 the amount.
			mipcaCaptureGetQRCode.put("@用户编号", str[0]);
			mipcaCaptureGetQRCode.put("@访问凭证", str[1]);
			mipcaCaptureGetQRCode.put("@终端类型", str[2]);
			mipcaCaptureGetQRCode.put("@版本号", str[3]);
			mipcaCaptureGetQRCode.put("@渠道", str[4]);
			mipcaCaptureGetQRCode.put("@位置信息", str[5]);
			mipcaCaptureGetQRCode.put("@经度", str[6]);
			mipcaCaptureGetQRCode.put("@纬度", str[7]);
			mipcaCaptureGetQRCode.put("@手机串号", str[8]);
			mipcaCaptureGetQRCode.put("@设备编号", str[9]);
			mipcaCaptureGetQRCode.put("@设备信息", str[10]);
			mipcaCaptureGetQRCode.put("@移动设备编号", str[11]);
			mipcaCaptureGetQRCode.put("@客户端订单号", str[12]);
			mipcaCaptureGetQRCode.put("@附加数据", str[13]);
			mipcaCaptureGetQRCode.put("@商品标记", str[14]);
			mipcaCaptureGetQRCode.put("@金额", str[15]);
			mipcaCaptureGetQRCode.put("@IP地址", str[16]);
			mipcaCaptureGetQRCode.put("@处理类型", str[17]);
			mipcaCaptureGetQRCode.put("type", "微信支付_主扫获取二维码");
			mipcaCaptureGetQRCode.put("schema", "miaoshua");
			
			//-------以下是响应内容
			mipcaCaptureGetQRCode.put("@返回接口类型", "?"); //C
			mipcaCaptureGetQRCode.put("@请求响应码", "?"); //C
			mipcaCaptureGetQRCode.put("@请求响应描述", "?"); //C
			
			// This order number is only a reply key. It is separate from the caller-supplied
			// client order number at index 12.
			mipcaCaptureGetQRCode.put("@订单号", "?"); //C
			mipcaCaptureGetQRCode.put("@二维码链接", "?"); //C
			
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return mipcaCaptureGetQRCode;
	}
}

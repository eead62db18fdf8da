/*
 * Builds the JSON request for a quick-payment login tied to a device. The only caller value is the
 * device number at params[0]. The app, channel and merchant fields are fixed, and device details
 * are read from the static Property fields, so those must be filled in before this runs. The
 * remaining keys are sent with the literal "?" instead of data.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷登陆支付
 */
public class Common_Quick_Payment_LoginRequest {
	/**
	 * @params :0.设备编号
	 * */
	public static JSONObject quick_Payment_LoginRequest(String[] params) {
		JSONObject request = new JSONObject();
		try {
			// Only params[0] is read. A null array throws NullPointerException, and an empty array
			// throws ArrayIndexOutOfBoundsException; neither is caught here.
			request.put("@设备编号", params[0]);
			request.put("type", "管理_快捷支付登陆");
			request.put("schema", "miaoshua");
			request.put("@商户编号", "20000010006");
			request.put("@终端类型", "Android");
			request.put("@终端系统", Property.TERMINALSYSTEM);
			request.put("@手机串号", Property.IMEI);
			request.put("@版本号", "AppStore.0.0.7");
			request.put("@渠道", "商户版");
			// If a Property value is null, org.json removes the key instead of storing null, so
			// the request simply leaves that field out.
			request.put("@位置信息", Property.loc);
			request.put("@经度", Property.lon);
			request.put("@纬度", Property.lat);
			request.put("@IP地址", Property.IP);

			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
			request.put("@注册身份证自拍照标识", "?");
			request.put("@是否新版本", "?");
			request.put("@是否强制更新", "?");
			request.put("@描述", "?");
			request.put("@下载地址", "?");

			request.put("@访问凭证", "?");
			request.put("@返回用户编号", "?");
			request.put("@返回姓名", "?");
			request.put("@返回手机号", "?");

			request.put("@银行卡数量", "?");
			request.put("@注册签字标识", "?");

			request.put("@用户身份证号", "?");

		} catch (JSONException e) {
			// A failed put is only printed, and the partly filled object is still returned to the
			// caller.
			e.printStackTrace();
		}
		return request;
	}
}

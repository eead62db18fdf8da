/*
 * Builds the JSON withdrawal task request that carries a selfie photo: para[0] to para[2] give
 * user number, access credential and photo, and the rest is a fixed merchant number literal,
 * Android terminal strings, and device and location values taken from Property's static fields.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCenterPhotographRequest {

	/**
	 * 提现_任务
	 * 
	 * @param para
	 *            para[]{用户编号,访问凭证,自拍照片}
	 * @return
	 */
	public static JSONObject taskCenterPhotographRequest(String[] para) {
		JSONObject js = new JSONObject();
		try {
			// 用户编号
			js.put("@用户编号", para[0]);
			// 访问凭证
			js.put("@访问凭证", para[1]);
			// 自拍照片
			js.put("@自拍照片", para[2]);

			// *********************下面的都是固定的,固定前面的
			// *********************************
			js.put("type", "提现_任务");
			js.put("schema", "miaoshua");
			js.put("@商户编号", "20000010006");
			js.put("@终端类型", "Android");
			js.put("@终端系统", Property.TERMINALSYSTEM);
			js.put("@手机串号", Property.IMEI);
			js.put("@版本名", "商户版");
			js.put("@版本号", "AppStore.0.0.7");
			js.put("@渠道", "商户版");
			// Whatever Property holds for location, longitude, latitude and IP when this line runs
			// is what goes into the request.
			js.put("@位置信息", Property.loc);
			js.put("@经度", Property.lon);
			js.put("@纬度", Property.lat);
			js.put("@IP地址", Property.IP);
			// ********************************下面的都是返回的**********************************
			// 返回接口类型
			js.put("@返回接口类型", "?");
			// 请求响应码
			js.put("@请求响应码", "?");
			// 请求响应描述
			js.put("@请求响应描述", "?");
			// 结果集1
			js.put("@@结果集1", "?");
		} catch (JSONException e) {
			// JSONException is only printed, so the caller may get an object with some keys
			// missing.
			e.printStackTrace();
		}
		return js;
	}
}

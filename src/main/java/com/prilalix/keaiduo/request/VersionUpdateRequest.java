/*
 * Builds the version update check request from user number and access credential in para[0] and
 * para[1], adding the phone number from Property, fixed Android terminal, version and channel
 * strings, and "?" for the update flags, description, version name and download address.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateRequest {

	/**
	 * 版本号检查更新
	 * 
	 * @param para
	 *            para[]{用户编号,访问凭证}
	 * @return
	 */
	public static JSONObject versionUpdateRequest(String[] para) {
		JSONObject js = new JSONObject();
		try {
			// 用户编号
			js.put("@用户编号", para[0]);
			// 访问凭证
			js.put("@访问凭证", para[1]);
			// *********************下面的都是固定的,固定前面的
			// *********************************
			js.put("type", "管理_版本号检查更新");
			js.put("schema", "miaoshua");
			// The phone number comes from Property and not from para, so it has to be set there
			// before this call.
			js.put("@手机号", Property.phoneNumber);
			js.put("@终端类型", "Android");
			js.put("@版本号", "AppStore.0.0.7");
			js.put("@渠道", "商户版");
			// ********************************下面的都是返回的**********************************
			// 返回接口类型
			js.put("@返回接口类型", "?");
			// 请求响应码
			js.put("@请求响应码", "?");
			// 请求响应描述
			js.put("@请求响应描述", "?");
			// 是否新版本
			js.put("@是否新版本", "?");
			// 是否强制更新
			js.put("@是否强制更新", "?");
			// 描述
			js.put("@描述", "?");
			// 返回版本名
			js.put("@返回版本名", "?");
			// 下载地址
			js.put("@下载地址", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}
}

/*
 * Builds the profile-completion request. It copies identity, region and four remark fields from
 * params, then adds fixed merchant, version and channel values and the device details from the
 * static Property fields. Several remark keys and status keys are sent as "?".
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ComplementaryInformationRequest
 * @Description: 补全信息
 */
public class ComplementaryInformationRequest {
	/**
	 * @params :0.用户编号 1.访问凭证 2.实名认证标识 3.姓名 4.身份证号 5.省份 6.城市 7.备注1 8.备注2 9.备注3
	 *                 10.备注4
	 * */
	public static JSONObject complementaryInformationRequest(String[] params) {
		JSONObject request = new JSONObject();
		try {
			request.put("@用户编号", params[0]);
			request.put("@访问凭证", params[1]);
			request.put("@实名认证标识", params[2]);
			request.put("@姓名", params[3]);
			request.put("@身份证号", params[4]);
			request.put("@省份", params[5]);
			request.put("@城市", params[6]);
			request.put("type", "补全信息");
			// This schema is oem_personal, unlike the miaoshua schema used by the transfer and
			// withdrawal requests.
			request.put("schema", "oem_personal");
			request.put("@商户编号", "20000010006");
			request.put("@终端类型", "Android");
			request.put("@终端系统", Property.TERMINALSYSTEM);
			request.put("@手机串号", Property.IMEI);
			// @版本名 and @渠道 carry the same fixed text.
			request.put("@版本名", "商户版");
			request.put("@版本号", "AppStore.0.0.7");
			request.put("@渠道", "商户版");
			request.put("@位置信息", Property.loc);
			request.put("@经度", Property.lon);
			request.put("@纬度", Property.lat);
			request.put("@IP地址", Property.IP);
			// The remarks at indices 7 to 10 make index 10 the highest read, so params needs at
			// least 11 entries. A null remark is dropped from the object by org.json.
			request.put("@备注1", params[7]);
			request.put("@备注2", params[8]);
			request.put("@备注3", params[9]);
			request.put("@备注4", params[10]);

			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
			request.put("@返回备注1", "?");
			request.put("@返回备注2", "?");
			request.put("@返回备注3", "?");
			request.put("@返回备注4", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

/*
 * Builds the JSON body that reads a membership card number from a swiped card, combining caller
 * args with device and location fields from Property.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

public class Common_PushVipRequest {
	
	public static JSONObject common_PushVipRequest(String args[]) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("@用户编号", args[0]);
			jsonObject.put("@访问凭证", args[1]);
			jsonObject.put("schema", "miaoshua");
			jsonObject.put("type", "小微商户平台_会员卡刷卡获取卡号");
			// Indexes 2 and 5 to 8 are not read, but args[9] is, so args must hold at least ten
			// entries.
			jsonObject.put("@设备编号", args[3]);
			jsonObject.put("@卡号", args[4]);
			// The IC-card flag is copied as given, with no check of its value.
			jsonObject.put("@是否是IC卡", args[9]);
			jsonObject.put("@终端类型", "Android");
			jsonObject.put("@终端系统", Property.TERMINALSYSTEM);
			jsonObject.put("@手机串号", Property.IMEI);
			jsonObject.put("@版本号", "AppStore.0.0.7");
			jsonObject.put("@渠道", "商户版");
			jsonObject.put("@位置信息", Property.loc);
			jsonObject.put("@IP地址", Property.IP);
			jsonObject.put("@经度", Property.lon);
			jsonObject.put("@纬度", Property.lat);
			jsonObject.put("@返回接口类型", "?");
			jsonObject.put("@请求响应码", "?");
			jsonObject.put("@请求响应描述", "?");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

}

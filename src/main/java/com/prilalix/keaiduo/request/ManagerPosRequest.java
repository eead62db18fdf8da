/*
 * Builds the JSON request for the "管理_设备列表" device list call. The user number, credential and
 * device type come from indices 0 to 2. The bound count, the result set and the common status keys
 * are preset to "?" as reply keys.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * -管理_设备列表请求
 */
public class ManagerPosRequest {
	public static JSONObject managerPosRequest(String[] str) {
		JSONObject managerPosRequest = new JSONObject();
		try {
			managerPosRequest.put("@用户编号", str[0]);
			managerPosRequest.put("@访问凭证", str[1]);
			managerPosRequest.put("@设备类型", str[2]);
			managerPosRequest.put("type", "管理_设备列表");
			managerPosRequest.put("schema", "miaoshua");

			// -------以下是响应内容
			managerPosRequest.put("@绑定个数", "?"); // C
			managerPosRequest.put("@@结果集1", "?"); // C
			managerPosRequest.put("@返回接口类型", "?"); // C
			managerPosRequest.put("@请求响应码", "?"); // C
			managerPosRequest.put("@请求响应描述", "?"); // C

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return managerPosRequest;
	}
}

/*
 * Builds the JSON payload that lists devices of the type given in str[2], with a fixed type and
 * schema and "?" for the keys named after results.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备列表
 */
public class QueryDeviceManagementRequest {

    public static JSONObject queryDeviceManagementRequest(String[] str) {

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("@用户编号", str[0]);
            jsonobject.put("@访问凭证", str[1]);
            // The device type is passed through unchanged, so the array needs at least three
            // elements.
            jsonobject.put("@设备类型", str[2]);
            jsonobject.put("type", "管理_设备列表");
            jsonobject.put("schema", "miaoshua");
            jsonobject.put("@返回接口类型", "?");
            jsonobject.put("@请求响应码", "?");
            jsonobject.put("@请求响应描述", "?");
            jsonobject.put("@绑定个数", "?");
            jsonobject.put("@@结果集1", "?");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonobject;
    }


}

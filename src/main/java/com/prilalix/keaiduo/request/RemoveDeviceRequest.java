/*
 * Builds the JSON payload for unbinding a device. The user password in str[3] is passed through
 * DesEnryption.getMD5, and the other four values are stored as given.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.encryption.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备解绑
 */
public class RemoveDeviceRequest {

    /**
     * The array needs five elements in this order: id, credential, device number, password and
     * device type.
     */
    public static JSONObject removeDeviceRequest(String[] str) {

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("@用户编号", str[0]);
            jsonobject.put("@访问凭证", str[1]);
            jsonobject.put("@设备编号", str[2]);
            jsonobject.put("@用户密码", DesEnryption.getMD5(str[3]));
            jsonobject.put("@设备类型", str[4]);
            jsonobject.put("type", "设备_解绑");
            jsonobject.put("schema", "miaoshua");
            jsonobject.put("@请求接口类型", "?");
            jsonobject.put("@请求响应码", "?");
            jsonobject.put("@请求响应描述", "?");
            jsonobject.put("@返回设备类型", "?");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonobject;
    }
}

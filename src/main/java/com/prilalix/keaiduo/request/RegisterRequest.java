/*
 * Builds the JSON registration payload from nine caller values: phone, a password passed through
 * DesEnryption.getMD5, name, ID number, SMS code and four remarks. Device and location data come
 * from the static Property fields. Keys named after returned values are set to "?".
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.encryption.DesEnryption;
import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册请求
 */
public class RegisterRequest {

    /**
     * value must have at least nine elements, read by index 0 to 8 in the order below.
     */
    public static JSONObject regisgerRequest(String[] value) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("@手机号", value[0]);
            // The object receives getMD5's result for value[1], not value[1] itself.
            jsonObject.put("@密码", DesEnryption.getMD5(value[1]));

            jsonObject.put("@姓名", value[2]);
            jsonObject.put("@身份证号", value[3]);
            jsonObject.put("@短信验证码", value[4]);
            jsonObject.put("type", "管理_注册");
            jsonObject.put("schema", "miaoshua");
            // This is a fixed merchant-number string, the same one SkipNoviceGuideRequest sends.
            jsonObject.put("@商户编号", "20000010006");
            jsonObject.put("@终端类型", "Android");
            jsonObject.put("@终端系统", Property.TERMINALSYSTEM);
            jsonObject.put("@手机串号", Property.IMEI);
            jsonObject.put("@版本号", "AppStore.0.0.7");
            jsonObject.put("@渠道", "商户版");
            jsonObject.put("@位置信息", Property.loc);
            jsonObject.put("@经度", Property.lon);
            jsonObject.put("@纬度", Property.lat);
            jsonObject.put("@IP地址", Property.IP);
            jsonObject.put("@备注1", value[5]);
            jsonObject.put("@备注2", value[6]);
            jsonObject.put("@备注3", value[7]);
            jsonObject.put("@备注4", value[8]);
            jsonObject.put("@返回接口类型", "?");
            jsonObject.put("@请求响应码", "?");
            jsonObject.put("@请求响应描述", "?");
            jsonObject.put("@返回备注1", "?");
            jsonObject.put("@返回备注2", "?");
            jsonObject.put("@返回备注3", "?");
            jsonObject.put("@返回备注4", "?");
            // The access credential is not an input here; it is one of the keys preset to "?".
            jsonObject.put("@访问凭证", "?");
            jsonObject.put("@返回用户编号", "?");
            jsonObject.put("@返回姓名", "?");
            jsonObject.put("@返回手机号", "?");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}

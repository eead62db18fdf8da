/*
 * Assembles the JSON payload for a card-swipe collection request from ten caller values plus
 * device and location data read from the static Property fields. The keys named after response
 * values are filled with "?".
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收款请求
 */
public class Pro_BrustCar_ValidationRequset {

    /**
     * values must hold at least ten elements in the order written below; a shorter array throws
     * ArrayIndexOutOfBoundsException, which the catch does not handle.
     */
    public static JSONObject Pro_BrustCar_ValidationRequset(String[] values) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("@用户编号", values[0]);
            jsonObject.put("@访问凭证", values[1]);
            jsonObject.put("@订单号", values[2]);
            jsonObject.put("schema", "miaoshua");
            jsonObject.put("type", "交易_收单刷卡联网");
            jsonObject.put("@设备编号", values[3]);
            jsonObject.put("@付款卡号", values[4]);
            jsonObject.put("@付款人姓名", values[5]);
            jsonObject.put("@付款人电话", values[6]);
            jsonObject.put("@绑定标识", values[7]);
            jsonObject.put("@延迟结算标识", values[8]);
            jsonObject.put("@是否是IC卡", values[9]);
            jsonObject.put("@终端类型", "Android");
            // The Property fields are read at call time, so whatever they hold then goes into the
            // payload.
            jsonObject.put("@终端系统", Property.TERMINALSYSTEM);
            jsonObject.put("@手机串号", Property.IMEI);
            jsonObject.put("@版本号", "AppStore.0.0.7");
            jsonObject.put("@渠道", "商户版");
            jsonObject.put("@位置信息", Property.loc);
            jsonObject.put("@IP地址", Property.IP);
            jsonObject.put("@经度", Property.lon);
            jsonObject.put("@纬度", Property.lat);
            // This is the same key as above with the same value, so this put leaves the object
            // unchanged.
            jsonObject.put("@IP地址", Property.IP);
            jsonObject.put("@返回接口类型", "?");
            jsonObject.put("@请求响应码", "?");
            jsonObject.put("@请求响应描述", "?");
            jsonObject.put("@查询余额订单号", "?");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

}

/*
 * Builds the JSON request body for getting a WeChat Pay order number. Caller values come from a
 * string array, and fixed channel, merchant, schema and terminal fields are added. Device and
 * location values are copied from Property at the moment of the call.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPayRequest {

    /**
     * 微信支付获取订单号
     * 
     * @param string
     *            :数组:[0]用户编号、[1]@访问凭证、[2]付款金额、[4]备注1、[5]备注2、[6]备注3、[7]备注4
     * @return JSONObject
     */
    public static JSONObject weiXinPayRequest(String[] string) {
        JSONObject jso = new JSONObject();
        try {
            jso.put("@用户编号", string[0]);
            jso.put("@访问凭证", string[1]);
            jso.put("@商户渠道", "亮刷");
            jso.put("@付款金额", string[2]);
            jso.put("type", "LPOS_微支付获取订单号");
            jso.put("schema", "oem_personal");
            jso.put("@商户编号", "20000010006");
            jso.put("@终端类型", "Android");
            jso.put("@终端系统", Property.TERMINALSYSTEM);
            jso.put("@手机串号", Property.IMEI);
            jso.put("@版本名", "商户版");
            jso.put("@版本号", "AppStore.0.0.7");
            jso.put("@渠道", "商户版");
            jso.put("@位置信息", Property.loc);
            jso.put("@经度", Property.lon);
            jso.put("@纬度", Property.lat);
            jso.put("@IP地址", Property.IP);
            // Indexes 4 to 7 fill the four remarks and index 3 is never read. The array must still
            // have at least 8 entries, or an ArrayIndexOutOfBoundsException escapes, because only
            // JSONException is caught.
            jso.put("@备注1", string[4]);
            jso.put("@备注2", string[5]);
            jso.put("@备注3", string[6]);
            jso.put("@备注4", string[7]);
            // Reply keys are sent with the value "?", including the response code and description
            // that the resolve classes read back.
            jso.put("@返回备注1", "?");
            jso.put("@返回备注2", "?");
            jso.put("@返回备注3", "?");
            jso.put("@返回备注4", "?");
            jso.put("@返回接口类型", "?");
            jso.put("@请求响应码", "?");
            jso.put("@请求响应描述", "?");
            jso.put("@订单号", "?");
            jso.put("@公众号ID", "?");
            jso.put("@应用key", "?");
            jso.put("@时间戳", "?");
            jso.put("@随机字符串", "?");
        } catch (JSONException e) {
            // A failing put is only printed, and the object is returned holding the keys added
            // before it.
            e.printStackTrace();
        }
        return jso;
    }
}

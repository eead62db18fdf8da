/*
 * Reads a payment-order response into a 15-slot String array of code, description, remarks and the
 * order's payment parameters.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPayResolve {
    public static String[] weiXinPayResolve(JSONObject jb) throws JSONException {
        String[] b = new String[15];
        b[0] = jb.getString("@请求响应码");      //返回请求响应码
        b[1] = jb.getString("@请求响应描述");     //返回请求响应描述
        b[2] = jb.isNull("@返回备注2") ? "" : jb.getString("@返回备注2");      //返回备注2
        b[3] = jb.isNull("@返回备注1") ? "" : jb.getString("@返回备注1");      //返回备注1
        b[4] = jb.isNull("@返回备注4") ? "" : jb.getString("@返回备注4");      //返回备注4
        b[5] = jb.isNull("@返回备注3") ? "" : jb.getString("@返回备注3");      //返回备注3
        // b[6]..b[10] hold the order number, public account ID, app key, timestamp and random
        // string, each "" when absent; b[11]..b[14] stay null.
        b[6] = jb.isNull("@订单号") ? "" : jb.getString("@订单号");      //订单号
        b[7] = jb.isNull("@公众号ID") ? "" : jb.getString("@公众号ID");      //公众号ID
        b[8] = jb.isNull("@应用key") ? "" : jb.getString("@应用key");      //应用key
        b[9] = jb.isNull("@时间戳") ? "" : jb.getString("@时间戳");      //时间戳
        b[10] = jb.isNull("@随机字符串") ? "" : jb.getString("@随机字符串");  //随机字符串
        return b;
    }
}

/*
 * Reads an order-status response into a 15-slot String array of code, description, remarks and
 * order status.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinOrderStatusResolve {
    public static String[] weiXinOrderStatusResolve(JSONObject jb) throws JSONException {
        String[] b = new String[15];
        b[0] = jb.getString("@请求响应码");      //返回请求响应码
        b[1] = jb.getString("@请求响应描述");     //返回请求响应描述
        b[2] = jb.isNull("@返回备注2") ? "" : jb.getString("@返回备注2");    //返回备注2
        b[3] = jb.isNull("@返回备注1") ? "" : jb.getString("@返回备注1");    //返回备注1
        b[4] = jb.isNull("@返回备注4") ? "" : jb.getString("@返回备注4");    //返回备注4
        b[5] = jb.isNull("@返回备注3") ? "" : jb.getString("@返回备注3");    //返回备注3
        // b[6] holds the order status; b[7] reads the same description key as b[1] again, here
        // with "" for a null value.
        b[6] = jb.isNull("@订单状态") ? "" : jb.getString("@订单状态");   //返回订单状态
        b[7] = jb.isNull("@请求响应描述") ? "" : jb.getString("@请求响应描述");   //返回请求响应描述
        return b;
    }
}

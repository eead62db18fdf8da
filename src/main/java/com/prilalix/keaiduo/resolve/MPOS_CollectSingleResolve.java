/*
 * Returns the response code and description plus a balance-query order number and an interface
 * type in slots 0 to 3; the last two become "" when absent or null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class MPOS_CollectSingleResolve {
    public static String[] mPOS_CollectSingleResolve(JSONObject json)
            throws JSONException {
        String[] result = new String[5];
        result[0] = json.getString("@请求响应码");
        result[1] = json.getString("@请求响应描述");
        result[2] = json.isNull("@查询余额订单号") ? "" : json
                .getString("@查询余额订单号");

        result[3] = json.isNull("@返回接口类型") ? "" : json
                .getString("@返回接口类型");

        return result;
    }
}

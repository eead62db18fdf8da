/*
 * Extracts only the required response code and description into b[0] and b[1]; a missing key
 * throws JSONException, and b[2]..b[14] stay null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedBackResolve {
    public static String[] userFeedBackResolve(JSONObject jb) throws JSONException {
        String[] b = new String[15];
        b[0] = jb.getString("@请求响应码");             //返回请求响应码
        b[1] = jb.getString("@请求响应描述");           //返回请求响应描述
        return b;
    }
}

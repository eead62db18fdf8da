/*
 * Reads a photo-upload response into a 15-slot String array: the required code and description go
 * in b[0] and b[1], and the @url and @photoFlag values go in b[2] and b[3], each "" when absent.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadPhotographResolve {
    public static String[] cashaccountDefaultResolve(JSONObject jb) throws JSONException {
        String[] b = new String[15];
        b[0] = jb.getString("@请求响应码"); // 返回请求响应码
        b[1] = jb.getString("@请求响应描述"); // 返回请求响应描述
        b[2] = jb.isNull("@url") ? "" : jb.getString("@url"); // url
        b[3] = jb.isNull("@photoFlag") ? "" : jb.getString("@photoFlag"); // photoFlag
        return b;
    }
}

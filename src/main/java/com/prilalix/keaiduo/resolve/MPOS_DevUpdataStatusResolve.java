/*
 * Extracts only the response code and description into slots 0 and 1 of a ten-slot array; a
 * missing key for either throws JSONException.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class MPOS_DevUpdataStatusResolve {
    public static String[] mPOS_DevUpdataStatusResolve(JSONObject json)
            throws JSONException {
        String[] result = new String[10];
        result[0] = json.getString("@请求响应码");
        result[1] = json.getString("@请求响应描述");

        return result;
    }
}

/*
 * Returns the response code and description plus two optional values, a notification status and a
 * QR-code link, in slots 0 to 3; each optional value becomes "" when absent or null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class MainSweepStateResolve {

    public static String[] mainSweepStateResolve(JSONObject json)
            throws JSONException {
        String[] result = new String[15];

        result[0] = json.getString("@请求响应码");
        result[1] = json.getString("@请求响应描述");

        result[2] = json.isNull("@微信通知状态") ? "" : json
                .getString("@微信通知状态");
        result[3] = json.isNull("@二维码链接地址") ? "" : json
                .getString("@二维码链接地址");
        return result;
    }

}

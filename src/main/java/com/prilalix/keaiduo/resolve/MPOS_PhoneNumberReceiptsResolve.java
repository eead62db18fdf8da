/*
 * Returns the response code and description with a receipt link in slot 2, which is "" when the
 * key is absent or null; slots 3 and 4 stay null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class MPOS_PhoneNumberReceiptsResolve {
    public static String[] mPOS_PhoneNumberReceiptsResolve(JSONObject json)
            throws JSONException {
        String[] result = new String[5];
        result[0] = json.getString("@请求响应码");
        result[1] = json.getString("@请求响应描述");
        result[2] = json.isNull("@小票链接地址") ? "" : json
                .getString("@小票链接地址");

        return result;
    }
}

/*
 * Reads the add-withdrawal-card reply into a fifteen-slot String array, filling only the response
 * code, description and interface type at slots 0 to 2 and leaving 3 to 14 null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCashCardResolve {

    /**
     * 添加提现卡
     * 
     * @param json
     * @return str[]
     * @throws JSONException
     */
    public static String[] addCashCardResolve(JSONObject json) throws JSONException {
        String str[] = new String[15];
        // A missing response code or description throws JSONException to the caller.
        str[0] = json.getString("@请求响应码");
        str[1] = json.getString("@请求响应描述");
        str[2] = json.isNull("@返回接口类型") == true ? "" : json.getString("@返回接口类型");
        return str;
    }

}

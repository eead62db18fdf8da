/*
 * Reads a reply holding user number, phone, name, ID number, access credential and remarks into a
 * String array that the caller reads by index.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class AmountResolve {

    /**
     * Slots 0 to 11 are filled and 12 to 14 stay null. Response code and description are required,
     * and every other key falls back to "" when missing or JSON null.
     */
    public static String[] amountResolve(JSONObject json) throws JSONException {
        String str[] = new String[15];
        str[0] = json.getString("@请求响应码");
        str[1] = json.getString("@请求响应描述");
        str[2] = json.isNull("@返回用户编号") == true ? "" : json.getString("@返回用户编号");
        str[3] = json.isNull("@返回手机号") == true ? "" : json.getString("@返回手机号");
        str[4] = json.isNull("@返回备注2") == true ? "" : json.getString("@返回备注2");
        // The access credential from the reply is returned at slot 5, between remark 2 and remark
        // 1.
        str[5] = json.isNull("@访问凭证") == true ? "" : json.getString("@访问凭证");
        str[6] = json.isNull("@返回备注1") == true ? "" : json.getString("@返回备注1");
        str[7] = json.isNull("@返回备注4") == true ? "" : json.getString("@返回备注4");
        str[8] = json.isNull("@返回备注3") == true ? "" : json.getString("@返回备注3");
        str[9] = json.isNull("@返回姓名") == true ? "" : json.getString("@返回姓名");
        str[10] = json.isNull("@返回身份证号") == true ? "" : json.getString("@返回身份证号");
        str[11] = json.isNull("@返回接口类型") == true ? "" : json.getString("@返回接口类型");
        return str;
    }

}

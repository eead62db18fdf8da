/*
 * Reads a bank card balance query response into a ten-slot array: code and description in slots 0
 * and 1, then card number, balance, card type, query time, bank name and request type in slots 2
 * to 7.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class MPOS_QueryBalanceResolve {

    public static String[] mPOS_QueryBalanceResolve(JSONObject json)
            throws JSONException {
        String[] result = new String[10];
        result[0] = json.getString("@请求响应码");
        result[1] = json.getString("@请求响应描述");
        // Each optional field becomes "" when absent or null, and numeric JSON values come back as
        // text.
        result[2] = json.isNull("@返回银行卡号") ? "" : json
                .getString("@返回银行卡号");
        result[3] = json.isNull("@银行卡余额") ? "" : json
                .getString("@银行卡余额");
        result[4] = json.isNull("@银行卡类型") ? "" : json
                .getString("@银行卡类型");
        result[5] = json.isNull("@查询时间") ? "" : json
                .getString("@查询时间");
        result[6] = json.isNull("@开户行名称") ? "" : json
                .getString("@开户行名称");
        result[7] = json.isNull("@请求类型") ? "" : json
                .getString("@请求类型");

        return result;
    }
}

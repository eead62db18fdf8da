/*
 * Builds the JSON payload for one transaction-record detail lookup, keyed by the order number and
 * order type in str[2] and str[3]. The remaining keys hold fixed values or "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录详情
 */
public class QueryOrdersDetailRequest {

    /**
     * The array needs at least four elements, and its values are stored as given, with no checks.
     */
    public static JSONObject queryOrdersDetailRequest(String[] str) {

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("@用户编号", str[0]);
            jsonobject.put("@访问凭证", str[1]);
            jsonobject.put("@订单号", str[2]);
            jsonobject.put("@订单类型", str[3]);
            jsonobject.put("type", "管理_交易记录详情");
            jsonobject.put("schema", "miaoshua");
            jsonobject.put("@返回接口类型", "?");
            jsonobject.put("@请求响应码", "?");
            jsonobject.put("@请求响应描述", "?");
            jsonobject.put("@@结果集1", "?");
            jsonobject.put("@@结果集2", "?");
            jsonobject.put("@拍照类型", "?");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonobject;
    }
}

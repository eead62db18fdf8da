/*
 * Builds the JSON payload that requests an order number for a single collection of the amount in
 * str[2].
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单笔收款接口
 */
public class SingleOrderNumberRequest {

    public static JSONObject singleOrderNumberRequest(String[] str) {

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("@用户编号", str[0]);
            jsonobject.put("@访问凭证", str[1]);
            jsonobject.put("@付款金额", str[2]);
            // str[3] is never read, but str[4] is always checked, so at least five elements are
            // needed; a non-empty str[4] also reads str[5], which needs six. When str[4] is null
            // or "", both keys are left out.
            if (str[4] != null && !str[4].equals("")) {
                jsonobject.put("@小微订单号", str[4]);
                jsonobject.put("@小微商户交易", str[5]);
            }
            jsonobject.put("type", "交易_收单生成订单号");
            jsonobject.put("schema", "miaoshua");
            jsonobject.put("@返回接口类型", "?");
            jsonobject.put("@请求响应码", "?");
            jsonobject.put("@请求响应描述", "?");
            jsonobject.put("@订单号", "?");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonobject;
    }

}

/*
 * Builds the JSON payload for one page of transaction records. The page number comes from str[2]
 * as a string, and the terminal, version and channel are fixed strings.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录查询
 */
public class QueryOrdersRequest {

    public static JSONObject queryOrdersRequest(String[] str) {

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("@用户编号", str[0]);
            jsonobject.put("@访问凭证", str[1]);
            // The page is sent as text exactly as passed; no parsing or range check happens here.
            jsonobject.put("@页码", str[2]);
            jsonobject.put("type", "管理_交易记录");
            jsonobject.put("schema", "miaoshua");
            jsonobject.put("@终端类型", "Android");
            jsonobject.put("@版本号", "AppStore.0.0.7");
            jsonobject.put("@渠道", "商户版");
            jsonobject.put("@返回接口类型", "?");
            jsonobject.put("@请求响应码", "?");
            jsonobject.put("@请求响应描述", "?");
            jsonobject.put("@@结果集1", "?");
            jsonobject.put("@总记录数", "?");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonobject;
    }
}

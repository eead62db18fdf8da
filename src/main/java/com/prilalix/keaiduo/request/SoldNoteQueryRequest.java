/*
 * Builds the JSON payload for the combined query from the caller's id and credential, with a fixed
 * type and schema and three result-set keys set to "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合查询
 */
public class SoldNoteQueryRequest {

    public static JSONObject soldNoteRequest(String[] str) {

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("@用户编号", str[0]);
            jsonobject.put("@访问凭证", str[1]);
            jsonobject.put("type", "工具_综合查询");
            jsonobject.put("schema", "miaoshua");
            jsonobject.put("@返回接口类型", "?");
            jsonobject.put("@请求响应码", "?");
            jsonobject.put("@请求响应描述", "?");
            jsonobject.put("@@结果集1", "?");
            jsonobject.put("@@结果集2", "?");
            jsonobject.put("@@结果集3", "?");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object is returned even if a put failed, in which case it may hold fewer keys.
        return jsonobject;

    }

}

/*
 * Builds the JSON payload for the audit-status query. Only the user id and credential come from
 * the caller, the type and schema are fixed, and every other key is set to "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询审核状态
 */
public class QueryAuditRequest {

    /**
     * Only str[0] and str[1] are read, so extra elements are ignored; an array with fewer than two
     * throws outside the catch.
     */
    public static JSONObject queryAuditRequest(String[] str) {

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("@用户编号", str[0]);
            jsonobject.put("@访问凭证", str[1]);
            jsonobject.put("type", "管理_查询审核状态");
            jsonobject.put("schema", "miaoshua");
            jsonobject.put("@等待人数", "?");
            jsonobject.put("@返回接口类型", "?");
            jsonobject.put("@请求响应码", "?");
            jsonobject.put("@请求响应描述", "?");
            jsonobject.put("@重拍类型", "?");
            jsonobject.put("@建议", "?");
            jsonobject.put("@用户提示", "?");
            jsonobject.put("@优先级", "?");
            jsonobject.put("@@结果集1", "?");
            jsonobject.put("@@结果集2", "?");
            jsonobject.put("@@结果集3", "?");
            jsonobject.put("@@结果集4", "?");
            jsonobject.put("@@结果集5", "?");
            jsonobject.put("@@结果集6", "?");
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the partly filled object is still
            // returned.
            e.printStackTrace();
        }

        return jsonobject;
    }
}

/*
 * Builds the JSON payload for the limit query from the caller's id and credential. It adds fixed
 * terminal, version and channel strings, plus "?" for five result-set keys and a hidden-state key.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 额度查询
 */
public class SalesQueryRequest {

    /**
     * Only the first two elements are read, so the array needs at least two.
     */
    public static JSONObject salesQueryRequest(String[] str) {

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("@用户编号", str[0]);
            jsonobject.put("@访问凭证", str[1]);
            jsonobject.put("type", "管理_额度查询");
            jsonobject.put("schema", "miaoshua");
            jsonobject.put("@终端类型", "Android");
            jsonobject.put("@版本号", "AppStore.0.0.7");
            jsonobject.put("@渠道", "商户版");
            jsonobject.put("@返回接口类型", "?");
            jsonobject.put("@请求响应码", "?");
            jsonobject.put("@请求响应描述", "?");
            jsonobject.put("@@结果集1", "?");
            jsonobject.put("@@结果集2", "?");
            jsonobject.put("@@结果集3", "?");
            jsonobject.put("@@结果集4", "?");
            jsonobject.put("@@结果集5", "?");
            jsonobject.put("@拍照类型隐藏状态", "?");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonobject;
    }

}

/*
 * Builds the JSON payload for the home-page refresh. The user id and credential come from the
 * caller, while the type, schema, terminal, version and channel are fixed. A long run of keys is
 * then all set to "?". Only str[0] and str[1] are read.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页的刷新
 */
public class RefreshHomePageRequest {

    public static JSONObject refreshHomePageRequest(String[] str) {

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("@用户编号", str[0]);
            jsonobject.put("@访问凭证", str[1]);
            jsonobject.put("type", "管理_刷新首页");
            jsonobject.put("schema", "miaoshua");
            jsonobject.put("@终端类型", "Android");
            jsonobject.put("@版本号", "AppStore.0.0.7");
            jsonobject.put("@渠道", "商户版");
            // Every key from here to the end gets the same "?" string. A new one can follow the
            // same pattern without any change for the caller.
            jsonobject.put("@财富值开关", "?");
            jsonobject.put("@财富值", "?");
            jsonobject.put("@未结算货款", "?");
            jsonobject.put("@可提取货款", "?");
            jsonobject.put("@上传必要照片标识", "?");
            jsonobject.put("@审核标识", "?");
            jsonobject.put("@注册签字标识", "?");
            jsonobject.put("@提额签字标识", "?");
            jsonobject.put("@注册身份证自拍照标识", "?");
            jsonobject.put("@经营信息标识", "?");
            jsonobject.put("@银行卡数量", "?");
            jsonobject.put("@升级码标识", "?");
            jsonobject.put("@标准POS升级码标识", "?");
            jsonobject.put("@任务个数", "?");
            jsonobject.put("@加急结算标识", "?");
            jsonobject.put("@个人提升额度标识", "?");
            jsonobject.put("@系统未读消息个数", "?");
            jsonobject.put("@提现任务标识", "?");
            jsonobject.put("@用户归属标识", "?");

            jsonobject.put("@返回接口类型", "?");
            jsonobject.put("@请求响应码", "?");
            jsonobject.put("@请求响应描述", "?");
            jsonobject.put("@MPOS编号", "?");
            jsonobject.put("@提额提示", "?");
            jsonobject.put("@@结果集1", "?");
            jsonobject.put("@@结果集2", "?");
            jsonobject.put("@@结果集3", "?");
            jsonobject.put("@@结果集4", "?");
        } catch (JSONException e) {
            // A JSONException stops the remaining puts, so the returned object may lack the later
            // keys, and this stack trace is the only sign of it.
            e.printStackTrace();
        }

        return jsonobject;

    }

}

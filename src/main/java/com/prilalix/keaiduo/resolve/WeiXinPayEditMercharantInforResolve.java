/*
 * Reads the response to a merchant-info submission: it returns the code and description in b[0]
 * and b[1], and writes the merchant-info fill time into the shared Property.userInfoBean.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 *    微信收款绑定商户信息
 *
 */
public class WeiXinPayEditMercharantInforResolve {
    public static String[] weiXinPayEditMercharantInforResolve(JSONObject jb) throws JSONException {
        String[] b = new String[15];
        b[0] = jb.getString("@请求响应码");      //返回请求响应码
        b[1] = jb.getString("@请求响应描述");     //返回请求响应描述
        // This write happens whenever the code and description parse, whatever the code's value,
        // and an absent time stores ""; Property.userInfoBean must be non-null here or a
        // NullPointerException follows.
        Property.userInfoBean.set微信商户信息提交时间(jb.isNull("@商户信息填写时间") ? "" : jb.getString("@商户信息填写时间")); // 商户信息填写时间
        return b;
    }
}

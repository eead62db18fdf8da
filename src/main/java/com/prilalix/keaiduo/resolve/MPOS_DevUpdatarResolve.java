/*
 * Parses an MPOS update response. It returns the code and description, and when the first result
 * set holds at least one element, it fills a new MposUpdataBean from that set's first element into
 * the static mposUpdataBean field. The result set is checked regardless of the response code. Slot
 * 2 carries the result set's JSON text, or "" when it is absent or null.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.MposUpdataBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MPOS_DevUpdatarResolve {

    /**
     * Replaced only when a non-empty result set arrives; otherwise it keeps the previous bean, or
     * null.
     */
    public static MposUpdataBean mposUpdataBean=null;
    public static String[] mPOS_DevUpdatarResolve(JSONObject json)
            throws JSONException {
        String[] result = new String[10];
        result[0] = json.getString("@请求响应码");
        result[1] = json.getString("@请求响应描述");
        if (json.isNull("@@结果集1")) {
            result[2] = "";
        } else {
            // getString on an array returns its JSON text and is used here only to test presence.
            // An empty array gives "[]", so its length is checked before reading the first element.
            result[2] = json.getString("@@结果集1");
        }

        if (!result[2].equals("") && json.getJSONArray("@@结果集1").length() > 0) {
            JSONArray jsonArr = json.getJSONArray("@@结果集1");
            JSONObject tempJSON = jsonArr.getJSONObject(0);
            mposUpdataBean=new MposUpdataBean();
            // This key defaults to "0" while every other field of the bean defaults to "".
            mposUpdataBean.set升级列表(tempJSON.isNull("升级列表") ? "0" : tempJSON.getString("升级列表"));
            mposUpdataBean.set标识(tempJSON.isNull("标识") ? "" : tempJSON.getString("标识"));
            mposUpdataBean.set类型(tempJSON.isNull("类型") ? "" : tempJSON.getString("类型"));
            mposUpdataBean.set强制更新标识(tempJSON.isNull("强制更新标识") ? "" : tempJSON.getString("强制更新标识"));
            mposUpdataBean.set值(tempJSON.isNull("值") ? "" : tempJSON.getString("值"));
            mposUpdataBean.setMD5(tempJSON.isNull("MD5") ? "" : tempJSON.getString("MD5"));
            mposUpdataBean.set提示语(tempJSON.isNull("提示语") ? "" : tempJSON.getString("提示语"));

        }
        return result;
    }
}

/*
 * Parses a wealth-value detail response. Header values go into the returned 15-slot array, and
 * each row of @@结果集1 becomes a PaymentDetailsBean in the static arrayList. The list is replaced
 * before any key is read, so a call that throws on a missing code or description still leaves an
 * empty list behind. Callers read arrayList after the call returns.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.PaymentDetailsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 *  返回接口   财富值明细
 *
 */
public class WealthDetailResolve {
    /**
     * Rows from the most recent call; a new list is assigned on every call.
     */
    public static ArrayList<PaymentDetailsBean> arrayList;
    public static PaymentDetailsBean paymentDetailsBean;

    public static String[] paymentDetailsResolve(JSONObject jb) throws JSONException {
        arrayList = new ArrayList<PaymentDetailsBean>();
        String[] b = new String[15];
        b[0] = jb.getString("@请求响应码"); // 返回请求响应码
        b[1] = jb.getString("@请求响应描述"); // 返回请求响应描述
        b[2] = jb.isNull("@返回备注2") ? "" : jb.getString("@返回备注2"); // 返回备注2
        b[3] = jb.isNull("@返回备注1") ? "" : jb.getString("@返回备注1"); // 返回备注1
        b[4] = jb.isNull("@返回备注4") ? "" : jb.getString("@返回备注4"); // 返回备注4
        b[5] = jb.isNull("@返回备注3") ? "" : jb.getString("@返回备注3"); // 返回备注3
        b[6] = jb.isNull("@返回接口类型") ? "" : jb.getString("@返回接口类型"); // 返回接口类型
        // b[7] is the total record count as a string; the list holds only the rows present in this
        // response.
        b[7] = jb.isNull("@总记录数") ? "" : jb.getString("@总记录数"); // b[7]为总记录数
        JSONArray result ;
        // Presence test only: a missing or null result set gives "", and the list stays empty.
        String isResult = jb.isNull("@@结果集1") ? "" : jb.getString("@@结果集1"); // 结果集

        if (!isResult.equals("")) {
            result = jb.getJSONArray("@@结果集1");

            for (int i = 0; i < result.length(); i++) {
                JSONObject object = result.getJSONObject(i);
                paymentDetailsBean = new PaymentDetailsBean();

                // Each field defaults to "" when absent or null, and the 财富值 value goes into
                // setMoney; an element that is not an object makes getJSONObject throw, leaving
                // only the rows before it in the list.
                paymentDetailsBean.setInsertTime(object.isNull("插入时间") ? "" : object.getString("插入时间")); // 插入时间
                paymentDetailsBean.setMoney(object.isNull("财富值") ? "" : object.getString("财富值")); // 财富值
                paymentDetailsBean.setOperationType(object.isNull("操作类型") ? "" : object.getString("操作类型")); // 操作类型
                paymentDetailsBean.setType(object.isNull("类型") ? "" : object.getString("类型")); // 类型
                arrayList.add(paymentDetailsBean);
            }
        }
        return b;
    }

}

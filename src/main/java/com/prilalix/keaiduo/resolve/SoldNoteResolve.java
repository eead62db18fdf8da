/*
 * Turns a transaction-list response into a String array of header totals plus a static list of
 * SoldNoteBean rows, one per element of result set 1. Missing or null header counts and amounts
 * fall back to "0", while the interface type and urgent fee rate fall back to "". Row fields go
 * through getjsonObject, which catches per-field parse errors, so one bad field leaves "" rather
 * than aborting the row. The static arrayList is replaced on each call, and callers read the rows
 * from it after the call.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.SoldNoteBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoldNoteResolve {
    public static SoldNoteBean soldNoteBean;
    public static ArrayList<SoldNoteBean> arrayList = null;

    /**
     * @ 功能描述:  交易流水列表
     *
     */
    public static String[] soldNoteResolve(JSONObject jsonObj) throws JSONException {
        // Reset first, so the list never carries rows from a previous response.
        arrayList = new ArrayList<SoldNoteBean>();
        // Slots 0 to 5 and 7 to 9 are filled; slot 6 and slots 10 to 14 stay null.
        String[] responValue = new String[15];
        responValue[0] = jsonObj.getString("@请求响应码");
        responValue[1] = jsonObj.getString("@请求响应描述");
        responValue[2] = jsonObj.isNull("@返回接口类型") ? "" : jsonObj.getString("@返回接口类型");
        // Totals default to "0" rather than "", so a caller that parses them as numbers gets zero
        // for a missing or null field; index 8 is the exception and defaults to "".
        responValue[3] = jsonObj.isNull("@交易总额") ? "0" : jsonObj.getString("@交易总额");
        responValue[4] = jsonObj.isNull("@成功总数") ? "0" : jsonObj.getString("@成功总数");
        responValue[5] = jsonObj.isNull("@撤销总数") ? "0" : jsonObj.getString("@撤销总数");
        responValue[7] = jsonObj.isNull("@总条数") ? "0" : jsonObj.getString("@总条数");
        responValue[8] = jsonObj.isNull("@加急结算手续费费率") ? "" : jsonObj.getString("@加急结算手续费费率");
        responValue[9] = jsonObj.isNull("@加急结算优惠比例") ? "0" : jsonObj.getString("@加急结算优惠比例");
        // Presence test only: an absent or null key skips the block, and getJSONArray throws if
        // the value is not an array.
        String s1 = jsonObj.isNull("@@结果集1") ? "" : jsonObj.getString("@@结果集1");
        if(!s1.equals("")) {
            JSONArray ja1 = jsonObj.getJSONArray("@@结果集1");
            for (int i = 0; i < ja1.length(); i++) {
                JSONObject ssObject=ja1.getJSONObject(i);
                soldNoteBean = new SoldNoteBean();
                soldNoteBean.setMerchantName(getjsonObject(ssObject, "商户名称"));
                soldNoteBean.setMerchantCode(getjsonObject(ssObject, "商户编号"));
                soldNoteBean.setPaymentCardType(getjsonObject(ssObject, "付款卡别"));
                soldNoteBean.setPayCardNumber(getjsonObject(ssObject, "付款卡号"));
                soldNoteBean.setPayMoney(getjsonObject(ssObject, "付款金额"));
                soldNoteBean.setPayBankName(getjsonObject(ssObject, "付款卡开户行"));
                soldNoteBean.setTransactionNumber(getjsonObject(ssObject, "交易编号"));
                soldNoteBean.setTransactionData(getjsonObject(ssObject, "交易时间"));
                soldNoteBean.setSellingCommission(getjsonObject(ssObject, "代售佣金"));
                soldNoteBean.setWealthValueDeduction(getjsonObject(ssObject, "财富值抵扣"));
                soldNoteBean.setTransactionStatus(getjsonObject(ssObject, "交易状态"));
                soldNoteBean.setSettlementStatus(getjsonObject(ssObject, "结算状态"));
                soldNoteBean.setSettlementTime(getjsonObject(ssObject, "结算时间"));
                soldNoteBean.setDisplayButtonLogo(getjsonObject(ssObject, "显示按钮标识"));
                soldNoteBean.setRefundStatus(getjsonObject(ssObject, "退款状态"));
                soldNoteBean.setRefundAmount(getjsonObject(ssObject, "退款金额"));
                soldNoteBean.setSettlementNotAmount(getjsonObject(ssObject, "未结算金额"));
                soldNoteBean.setYuJiJieSuanDate(getjsonObject(ssObject, "预计结算时间"));
                soldNoteBean.setBatchnumber(getjsonObject(ssObject,"批次号"));
                soldNoteBean.setVouchernumber(getjsonObject(ssObject,"凭证号"));
                soldNoteBean.setTerminalnumber(getjsonObject(ssObject,"终端编号"));
                soldNoteBean.setDeviceType(getjsonObject(ssObject,"设备类型"));
                // Several setters and keys use non-ASCII names; each key must match the response
                // field exactly, because a missing key is treated like JSON null and the field
                // silently stays "".
                soldNoteBean.set加急手续费(getjsonObject(ssObject,"加急手续费"));
                soldNoteBean.set可加急结算标识(getjsonObject(ssObject, "可加急结算标识"));
                soldNoteBean.set实际结算金额(getjsonObject(ssObject, "实际结算金额"));
                soldNoteBean.set加急结算手续费(getjsonObject(ssObject, "加急结算手续费"));
                soldNoteBean.setOrderNum(getjsonObject(ssObject, "订单号"));
                soldNoteBean.setDeviceNumber(getjsonObject(ssObject, "设备编号"));
                soldNoteBean.set新老用户标识(getjsonObject(ssObject, "新老用户标识"));
                soldNoteBean.set加急可自动提现标识(getjsonObject(ssObject, "加急可自动提现标识"));
                soldNoteBean.set新用户预计结算时间(getjsonObject(ssObject, "新用户预计结算时间"));
                soldNoteBean.set提现卡信息(getjsonObject(ssObject, "提现卡信息"));
                soldNoteBean.set交易设备类型(getjsonObject(ssObject, "交易设备类型"));
                arrayList.add(soldNoteBean);
            }
        }
        return responValue;
    }
    /**
     * Reads one field as a string, returning "" when the key is absent or JSON null. A
     * JSONException from getString is printed and also yields "", because str keeps its initial
     * value, so unlike the public method it never propagates the error.
     */
    private static String getjsonObject(JSONObject jbObject,String type){
        String str="";
        try {
            str=jbObject.isNull(type) ? "" : jbObject.getString(type);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return  str ;
    }
}

/*
 * Parses a user-information query response into a string array and a shared static bean. The
 * response code and description always go into slots 0 and 1. Only when the code is "0000" is the
 * first element of the data array read: its query identifiers are copied into slots 2 to 8, and
 * its account details go into a freshly created SdmTLUserInfoBean held in sdmTLUserInfo. Callers
 * read that static field after this method returns. On any other code it keeps whatever an earlier
 * successful call stored.
 */
package com.prilalix.keaiduo.resolve;

import android.util.Log;

import com.prilalix.keaiduo.bean.SdmTLUserInfoBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 代缴费-查询用户信息
 */
public class Life_New_ChargeUserInfoResolve {


    /**
     * Replaced on every successful parse and left untouched otherwise, so it is null until the
     * first success.
     */
    public static SdmTLUserInfoBean sdmTLUserInfo = null;


    public static String[] resolveLiftTLChargeUserInfoResponse(JSONObject json)
            throws JSONException {
        // Fifteen slots, but only indexes 0 to 10 are ever assigned here; the rest stay null.
        String[] result = new String[15];

        result[0] = json.getString("@请求响应码");
        result[1] = json.getString("@请求响应描述");


        if (result[0].equals("0000")) {

            JSONArray jsonArr = json.getJSONArray("@响应数据");

            sdmTLUserInfo = new SdmTLUserInfoBean();

            // Only element 0 is read. An empty data array makes this throw JSONException, as does
            // a missing data key on the line above.
            JSONObject tempJSON = jsonArr.getJSONObject(0);

            result[2] = tempJSON.isNull("billKey") ? "" : tempJSON.getString("billKey");
            result[3] = tempJSON.isNull("companyId") ? "" : tempJSON.getString("companyId");
            result[4] = tempJSON.isNull("qry_date") ? "" : tempJSON.getString("qry_date");
            result[5] = tempJSON.isNull("qry_seq") ? "" : tempJSON.getString("qry_seq");
            result[6] = tempJSON.isNull("qry_time") ? "" : tempJSON.getString("qry_time");
            result[7] = tempJSON.isNull("totalNum") ? "" : tempJSON.getString("totalNum");
            result[8] = tempJSON.isNull("productId") ? "" : tempJSON.getString("productId");
            result[9] = "";
            result[10] = "";

            sdmTLUserInfo.setBalance(tempJSON.isNull("balance") ? "" : tempJSON.getString("balance"));
            sdmTLUserInfo.setBeginDate(tempJSON.isNull("beginDate") ? "" : tempJSON.getString("beginDate"));
            sdmTLUserInfo.setContractNo(tempJSON.isNull("contractNo") ? "" : tempJSON.getString("contractNo"));
            sdmTLUserInfo.setCustomerName(tempJSON.isNull("customerName") ? "" : tempJSON.getString("customerName"));
            sdmTLUserInfo.setEndDate(tempJSON.isNull("endDate") ? "" : tempJSON.getString("endDate"));
            sdmTLUserInfo.setFiled1(tempJSON.isNull("filed1") ? "" : tempJSON.getString("filed1"));
            sdmTLUserInfo.setFiled2(tempJSON.isNull("filed2") ? "" : tempJSON.getString("filed2"));
            sdmTLUserInfo.setFiled3(tempJSON.isNull("filed3") ? "" : tempJSON.getString("filed3"));
            sdmTLUserInfo.setFiled4(tempJSON.isNull("filed4") ? "" : tempJSON.getString("filed4"));
            sdmTLUserInfo.setFiled5(tempJSON.isNull("filed5") ? "" : tempJSON.getString("filed5"));
            sdmTLUserInfo.setPayAmount(tempJSON.isNull("payAmount") ? "" : tempJSON.getString("payAmount"));
            Log.e("json " + tempJSON.optString("payAmount") ,"sdmTLUserInfo "+sdmTLUserInfo.getPayAmount());


        }
        return result;
    }


}

/*
 * Parses a charge-item list response into a static list of SdmTLChargeBean objects and returns the
 * response code and description in a three-slot array. When the code is "0000", each element of
 * the first result set becomes one bean. Every field is read through getJSONObject, so missing or
 * null keys become empty strings. A new list is built on each success and assigned to
 * liftTLChargeDetail, which callers read afterwards. A non-success code leaves the previous list
 * in place.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.SdmTLChargeBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lift_NEW_ChargeResolve {

    /**
     * Null until the first successful parse; an empty result set gives an empty list rather than
     * null.
     */
    public static ArrayList<SdmTLChargeBean> liftTLChargeDetail = null;

    public static String[] resolveLiftTLChargeResponse(JSONObject json)
            throws JSONException {
        // Slot 2 is never assigned here and stays null.
        String[] result = new String[3];

        result[0] = json.getString("@请求响应码");
        result[1] = json.getString("@请求响应描述");

        if (result[0].equals("0000")) {

            JSONArray jsonArr = json.getJSONArray("@@结果集1");

            // Assigned before the loop, so if a JSONException is thrown partway through, the field
            // already holds the new list containing only the beans added before the failure.
            liftTLChargeDetail = new ArrayList<SdmTLChargeBean>();

            for (int i = 0; i < jsonArr.length(); i++) {
                SdmTLChargeBean liftChargeBean = new SdmTLChargeBean();
                // Throws if an element is not a JSON object. The per-field reads below cannot
                // throw for missing keys, because the helper checks isNull first.
                JSONObject tempJSON = jsonArr.getJSONObject(i);
                liftChargeBean.setProductType(getJSONObject(tempJSON, "productType"));//产品类型
                liftChargeBean.setHasInvoice(getJSONObject(tempJSON, "hasInvoice"));//是否允许开票
                liftChargeBean.setCustomerNameShow(getJSONObject(tempJSON, "customerNameShow"));
                liftChargeBean.setCompanyName(getJSONObject(tempJSON, "companyname"));//公司名称
                liftChargeBean.setCompanyCode(getJSONObject(tempJSON, "companycode"));//公司代码
                liftChargeBean.setCompanyDesc(getJSONObject(tempJSON, "companydesc"));//公司描述
                liftChargeBean.setCityName(getJSONObject(tempJSON, "cityname"));//城市名
                liftChargeBean.setCityCode(getJSONObject(tempJSON, "citycode"));//城市代码
                liftChargeBean.setFiled1(getJSONObject(tempJSON, "filed1"));//扩展字段1
                liftChargeBean.setFiled2(getJSONObject(tempJSON, "filed2"));//扩展字段2
                liftChargeBean.setFiled3(getJSONObject(tempJSON, "filed3"));//扩展字段3
                liftChargeBean.setFiled4(getJSONObject(tempJSON, "filed4"));//扩展字段4
                liftChargeBean.setItemDesc(getJSONObject(tempJSON, "itemdesc"));//缴费项目描述
                liftChargeBean.setItemid(getJSONObject(tempJSON, "itemid"));//缴费项目编号
                liftChargeBean.setItemname(getJSONObject(tempJSON, "itemname"));//缴费项目名称
                liftChargeBean.setRemark(getJSONObject(tempJSON, "remark"));
                liftChargeBean.setChargeRuleCheck(getJSONObject(tempJSON, "ChargeRuleCheck"));//收费规则
                liftChargeBean.setBustypename(getJSONObject(tempJSON, "bustypename"));//业务类型名称
                liftChargeBean.setBustypeno(getJSONObject(tempJSON, "bustypeno"));//业务类型编号
                liftChargeBean.setFiled1Desc(getJSONObject(tempJSON, "filed1Desc"));//扩展字段1描述
                liftChargeBean.setFiled2Desc(getJSONObject(tempJSON, "filed2Desc"));//扩展字段2描述
                liftChargeBean.setFiled3Desc(getJSONObject(tempJSON, "filed3Desc"));//扩展字段3描述
                liftChargeBean.setFiled4Desc(getJSONObject(tempJSON, "filed4Desc"));//扩展字段4描述
                liftChargeBean.setFiled1Type(getJSONObject(tempJSON, "filed1Type"));//扩展字段1类型
                liftChargeBean.setFiled2Type(getJSONObject(tempJSON, "filed2Type"));//扩展字段2类型
                liftChargeBean.setFiled3Type(getJSONObject(tempJSON, "filed3Type"));//扩展字段3类型
                liftChargeBean.setFiled4Type(getJSONObject(tempJSON, "filed4Type"));//扩展字段4类型
                liftChargeBean.setFiled1Length(getJSONObject(tempJSON, "filed1Length"));//扩展字段1长度
                liftChargeBean.setFiled2Length(getJSONObject(tempJSON, "filed2Length"));//扩展字段2长度
                liftChargeBean.setFiled3Length(getJSONObject(tempJSON, "filed3Length"));//扩展字段3长度
                liftChargeBean.setFiled4Length(getJSONObject(tempJSON, "filed4Length"));//扩展字段4长度

                // Keys are matched case-sensitively, so the mixed spellings here and above
                // ("billKey" against "companyname", "ChargeRuleCheck") must match the response's
                // exact keys.
                liftChargeBean.setBillKey(getJSONObject(tempJSON, "billKey"));
                liftChargeBean.setBillKeyDesc(getJSONObject(tempJSON, "billKeyDesc"));

                liftTLChargeDetail.add(liftChargeBean);
            }
        }
        return result;
    }

    /**
     * isNull is true both for an absent key and for a JSON null, and either case yields "". Any
     * other value goes through getString, which turns numbers and booleans into their text, so a
     * value of 12 yields "12".
     */
    public static String getJSONObject(JSONObject jsonObject,
                                       String keyword) throws JSONException {
        return jsonObject.isNull(keyword) ? "" : jsonObject.getString(keyword);
    }

}

/*
 * Parses a city list response. On code "0000", each element of the first result set becomes a
 * LifeCityMsgBean in the static lifeCityMsgBeanList, and the code and description are returned in
 * slots 0 and 1.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.LifeCityMsgBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lift_NEW_getsdmCityMsgResolve {

    public static ArrayList<LifeCityMsgBean> lifeCityMsgBeanList = null;

    public static String[] resolveLiftgetsdmCityMsgResolve(JSONObject json)
            throws JSONException {
        String[] result = new String[3];

        result[0] = json.getString("@请求响应码");
        result[1] = json.getString("@请求响应描述");

        if (result[0].equals("0000")) {

            JSONArray jsonArr = json.getJSONArray("@@结果集1");

            lifeCityMsgBeanList = new ArrayList<LifeCityMsgBean>();

            for (int i = 0; i < jsonArr.length(); i++) {
                LifeCityMsgBean liftChargeBean = new LifeCityMsgBean();
                JSONObject tempJSON = jsonArr.getJSONObject(i);
                // These use getString directly with no isNull check, so a missing city key throws
                // JSONException and stops the loop partway.
                liftChargeBean.setCityName(tempJSON.getString("cityname"));
                liftChargeBean.setCityCode(tempJSON.getString("citycode"));
                lifeCityMsgBeanList.add(liftChargeBean);
            }
        }
        return result;
    }

}

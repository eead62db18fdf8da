/*
 * Parses the login response into a fifteen-slot array and also copies selected values into the
 * shared Property.userInfo and Property.userInfoBean objects, which must already exist when this
 * runs. Optional fields fall back to "" or "0" when absent or null, and the two registration flags
 * fall back to "-1".
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResolve {

    public static String[] resolveLoginResponse(JSONObject json)
            throws JSONException {
        String[] result = new String[15];

        // The access credential is read before the required code and description. A missing code
        // or description still throws before any Property field is written.
        result[2] = json.isNull("@访问凭证") ? "" : json
                .getString("@访问凭证");
        result[0] = json.getString("@请求响应码");
        result[1] = json.getString("@请求响应描述");

        result[3] = json.isNull("@返回姓名") ? "" : json
                .getString("@返回姓名");
        result[4] = json.isNull("@返回用户编号") ? "" : json
                .getString("@返回用户编号");
        result[5] = json.isNull("@返回是否实名认证") ? "" : json
                .getString("@返回是否实名认证");
        result[6] = json.isNull("@返回手机号") ? "" : json
                .getString("@返回手机号");
        result[7] = json.isNull("@返回身份证号") ? "" : json
                .getString("@返回身份证号");
        result[8] = json.isNull("@银行卡数量") ? "0" : json
                .getString("@银行卡数量");
        result[9] = json.isNull("@是否新版本") ? "0" : json
                .getString("@是否新版本");
        result[10] = json.isNull("@是否强制更新") ? "0" : json
                .getString("@是否强制更新");
        result[11] = json.isNull("@下载地址") ? "0" : json
                .getString("@下载地址");
        result[12] = json.isNull("@描述") ? "0" : json
                .getString("@描述");

        //注册签署和自拍照标识
        Property.userInfoBean.setRegistered_signature_identification(
                json.isNull("@注册签字标识") ? "-1" : json.getString("@注册签字标识"));
        Property.userInfoBean.setSince_taking_pictures_ID(
                json.isNull("@注册身份证自拍照标识") ? "-1" : json.getString("@注册身份证自拍照标识"));

        // These copies run whatever the response code is, so a non-success response also
        // overwrites the stored user fields with the values or defaults parsed above.
        Property.userInfo.setUserForId(result[4]);
        Property.userInfo.setAccessCredentials(result[2]);
        Property.userInfo.setUserName(result[3]);
        Property.userInfo.setPhoneNumber(result[6]);
        Property.userInfo.setIdCardCount(result[7]);
        Property.userInfo.setCardNumber(result[8]);
        return result;
    }

}

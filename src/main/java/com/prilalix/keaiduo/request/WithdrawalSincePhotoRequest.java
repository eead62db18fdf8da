/*
 * Builds the JSON request body for an instant photo tied to withdrawals. It picks between a 拍照
 * request and a 调单 request from the photo type at index 2. The url, parameter, device and location
 * fields that follow are the same for both branches.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalSincePhotoRequest {
    /**
     * 提现即时拍照
     * 
     * @param str
     *            :数组 [0]用户编号、[1]访问凭证、 [2]拍照类型、[3]URL、[4]参数1、[5]订单号、[6]参数2
     * @return JSONObject jso
     */
    public static JSONObject withdrawalSincePhotoRequest(String[] str) {
	JSONObject jso = new JSONObject();
	try {
	    jso.put("@用户编号", str[0]);
	    jso.put("@访问凭证", str[1]);
	    jso.put("@拍照类型", str[2]);
	    // The photo type is matched by substring in this order, so a type holding 巡检 or 调单 is sent
	    // as 调单 even if it also holds a self-photo keyword. This branch and the fallback both read
	    // indexes 5 and 6, so they need seven entries.
	    if (str[2].contains("巡检") || str[2].contains("调单")) {
		jso.put("type", "调单");
		jso.put("@订单号", str[5]);
		jso.put("@参数2", str[6]);
	    }
	    else if(str[2].contains("自拍照") || str[2].contains("加急结算")|| str[2].contains("提现卡_增加对公账户_有新照")){
	    	// For these photo types, for example "加急结算", the type is 拍照, @参数2 is empty and no @订单号
	    	// is sent, so a five-entry array is enough.
	    	jso.put("type", "拍照");
	    	jso.put("@参数2", "");
	    }
	    else {
		jso.put("type", "调单");
		jso.put("@订单号", str[5]);
		jso.put("@参数2", str[6]);
	    }
	    jso.put("schema", "miaoshua");
	    jso.put("@url", str[3]);
	    jso.put("@参数1", str[4]);
	    // Parameters 3 to 6 are sent empty on every branch.
	    jso.put("@参数3", "");
	    jso.put("@参数4", "");
	    jso.put("@参数5", "");
	    jso.put("@参数6", "");
	    jso.put("@终端类型", "Android");
	    jso.put("@终端系统", Property.TERMINALSYSTEM);
	    jso.put("@手机串号", Property.IMEI);
	    jso.put("@版本号", "AppStore.0.0.7");
	    jso.put("@渠道", "商户版");
	    jso.put("@位置信息", Property.loc);
	    jso.put("@经度", Property.lon);
	    jso.put("@纬度", Property.lat);
	    jso.put("@IP地址", Property.IP);
	    jso.put("@返回接口类型", "?");
	    jso.put("@请求响应码", "?");
	    jso.put("@请求响应描述", "?");
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return jso;
    }
}

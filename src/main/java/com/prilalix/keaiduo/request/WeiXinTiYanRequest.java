/*
 * Builds a minimal JSON request body for the WeChat Pay try-now call from a user number and access
 * credential, with a fixed type and schema and three reply keys set to "?".
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinTiYanRequest {

    /**
     * 微信支付立即体验
     * 
     * @param string
     *            :数组:[0]用户编号、[1]@访问凭证
     * @return JSONObject
     */
    public static JSONObject weiXinTiYanRequest(String[] string) {
	JSONObject jso = new JSONObject();
	try {
	    // Only indexes 0 and 1 are read. A shorter array throws ArrayIndexOutOfBoundsException,
	    // which the catch below does not handle.
	    jso.put("@用户编号", string[0]);
	    jso.put("@访问凭证", string[1]);
	    jso.put("type", "微信支付_立即体验");
	    jso.put("schema", "miaoshua");
	    jso.put("@返回接口类型", "?");
	    jso.put("@请求响应码", "?");
	    jso.put("@请求响应描述", "?");
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return jso;
    }
}

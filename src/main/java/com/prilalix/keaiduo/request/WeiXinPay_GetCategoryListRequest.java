/*
 * Builds the JSON request body for fetching WeChat Pay goods categories. The request type is taken
 * from the caller's array rather than fixed, and no device or location fields are added.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPay_GetCategoryListRequest {
    /**
     * 微信支付获取商品类别
     * 
     * @param string
     *            :数组:[0]用户编号、[1]@访问凭证、[2]接口类型
     * @return JSONObject
     */
    public static JSONObject weiXinPay_GetCategoryListRequest(String[] string) {
	JSONObject jso = new JSONObject();
	try {
	    jso.put("@用户编号", string[0]);
	    jso.put("@访问凭证", string[1]);
	    // Index 2 supplies the type, so the array needs at least three entries.
	    jso.put("type", string[2]);
	    jso.put("schema", "miaoshua");
	    jso.put("@返回接口类型", "?");
	    jso.put("@请求响应码", "?");
	    jso.put("@请求响应描述", "?");
	    jso.put("@@结果集1", "?");
	    jso.put("@@结果集2", "?");
	    jso.put("@@结果集3", "?");
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return jso;
    }
}

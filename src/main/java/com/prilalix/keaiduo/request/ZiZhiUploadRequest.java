/*
 * Builds the JSON request body for the new credit-raise qualification upload. The user number,
 * credential, photo type and batch number are passed from the array along with a fixed type and
 * schema.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiZhiUploadRequest {

    /**
     * 新提额资质上传
     * 
     * @param string
     *            :数组:[0]用户编号、[1]@访问凭证、[2]@拍照类型、[3]@批次号
     * @return JSONObject
     */
    public static JSONObject ziZhiUploadRequest(String[] string) {
	JSONObject jso = new JSONObject();
	try {
	    // Indexes 0 to 3 are read, so the array needs four entries, and any extra entries are
	    // ignored.
	    jso.put("@用户编号", string[0]);
	    jso.put("@访问凭证", string[1]);
	    jso.put("@拍照类型", string[2]);
	    jso.put("@批次号", string[3]);
	    jso.put("type", "新提额_资质上传");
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

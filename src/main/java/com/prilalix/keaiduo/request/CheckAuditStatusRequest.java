/*
 * Builds the JSON body that checks review status for the audit type in args[2], listing the
 * waiting-count, retake, advice and result-set keys as "?" placeholders.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAuditStatusRequest {
	public static JSONObject checkAuditStatus(String[] args){
		
		JSONObject jsonObject = new JSONObject();
		// Only args[0] to args[2] are read, so a three-entry array is enough.
		try {
        	jsonObject.put("@用户编号", args[0]);
            jsonObject.put("@访问凭证", args[1]);
            jsonObject.put("@审核类型", args[2]);
		
        	jsonObject.put("type", "管理_查询审核状态新");
    		jsonObject.put("schema", "miaoshua");
    		jsonObject.put("@等待人数", "?");
    		jsonObject.put("@返回接口类型", "?");
    		jsonObject.put("@请求响应码", "?");
    		jsonObject.put("@请求响应描述", "?");
    		jsonObject.put("@重拍类型", "?");
    		jsonObject.put("@建议", "?");
    		jsonObject.put("@用户提示", "?");
    		jsonObject.put("@@结果集1", "?");
            
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}

/*
 * Builds the JSON request for the annual-review task entry (管理_年审任务填写) call, mapping param[0]
 * through param[13] onto fixed keys in the order listed in the class comment. Unlike the
 * Property-based builders, it sends no device, location or IP fields, only fixed terminal type,
 * version and channel literals.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善年审任务信息接口
 * @param param //0.用户编号  1.访问凭证  2.拍照类型  3-12.参数1-参数10  13.用户类型
 */
public class ImproveTaskPhotoMessageRequest {
	
	/**
	 * A param array shorter than 14 elements throws ArrayIndexOutOfBoundsException, which the
	 * JSONException handler does not catch.
	 */
	public static JSONObject improveTaskPhotoMessageRequest(String[] param){
		JSONObject  json= new JSONObject () ;
		
		try {
			
			json.put("@用户编号", param[0]);
			
			json.put("@访问凭证", param[1]);
			
			json.put("@拍照类型", param[2]);
			
			json.put("@参数1", param[3]);
			
			json.put("@参数2", param[4]);
			
			json.put("@参数3", param[5]);
			
			json.put("@参数4", param[6]);
			
			json.put("@参数5", param[7]);
			
			json.put("@参数6", param[8]);
			
			json.put("@参数7", param[9]);
			
			json.put("@参数8", param[10]);
			
			json.put("@参数9", param[11]);
			
			json.put("@参数10", param[12]);
			
			json.put("@用户类型", param[13]);
			
			json.put("type", "管理_年审任务填写");
			json.put("schema", "miaoshua");
			
			/**@终端类型*/
			json.put("@终端类型","Android");
			
			// 版本号
			json.put("@版本号", "AppStore.0.0.7");
			
			/**渠道*/
			json.put("@渠道", "商户版");
			
			// 返回接口类型
			json.put("@返回接口类型", "?");
			
			/**@请求响应码*/
			json.put("@请求响应码", "?");
			
			/**@请求响应描述*/
			json.put("@请求响应描述", "?");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}
}

/*
 * Builds the JSON request reporting MPOS update results (MPOS检查更新提交结果), where param[2] through
 * param[7] hold three flag-and-result pairs for PIK, AID and G2, in that order. Only those six
 * values, type, schema and two "?" response keys are put; no user, device or Property data is
 * included.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mpos设备更新状态提交请求报文
 */
public class MPOS_DevUpdataStatusRequest {
	
		public static JSONObject mPOS_DevUpdataStatusRequest(String[] param){
			JSONObject  json= new JSONObject () ;
			
			try {
				/**@PIK标识*/
				json.put("@PIK标识", param[2]);
				json.put("@PIK升级结果", param[3]);
				/**@AID标识*/
				json.put("@AID标识", param[4]);
				json.put("@AID升级结果", param[5]);
				/**@G2标识*/
				json.put("@G2标识", param[6]);
				json.put("@G2升级结果", param[7]);
				
				json.put("type","MPOS检查更新提交结果");
				json.put("schema", "miaoshua");
				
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

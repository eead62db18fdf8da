/*
 * Parses a response into a fifteen-slot String array whose order differs from the other parsers.
 * The four 备注 values sit at 2 to 5 and the interface type at 6. The code and description at 0 and
 * 1 are required, and the rest default to an empty string.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指定	返回解析
 */
public class SkipNoviceGuideResolve {
	
	/**
	 * 解析	返回
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static String[] cashaccountDefaultResolve(JSONObject json) throws JSONException {
		String[] resultRegist;
		resultRegist = new String[15];
		
		
		resultRegist[0] = json.getString("@请求响应码");

		resultRegist[1] = json.getString("@请求响应描述");
		
		resultRegist[2] = json.isNull("@返回备注2") ? ""
				: json.getString("@返回备注2");
		
		resultRegist[3] = json.isNull("@返回备注1") ? ""
				: json.getString("@返回备注1");
		
		resultRegist[4] = json.isNull("@返回备注4") ? ""
				: json.getString("@返回备注4");
		
		resultRegist[5] = json.isNull("@返回备注3") ? ""
				: json.getString("@返回备注3");
		
		resultRegist[6] = json.isNull("@返回接口类型") ? ""
				: json.getString("@返回接口类型");
		
		
		return resultRegist;
	}
}

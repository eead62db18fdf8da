/*
 * Parses a ticket-name review reply: code and description fill slots 0 and 1, while the review
 * result, its description, the time and the new ticket name go to slots 6, 7, 8 and 10, leaving
 * the other slots null.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTicketNameResolve2 {
	public static String[] modifyTicketNameResolve(JSONObject jsonObject)
			throws JSONException {

		String[] resultRegist = new String[15];
		// 请求响应码
		resultRegist[0] = jsonObject.getString("@请求响应码");
		// 请求响应描述
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		// 审核结果
		resultRegist[6] = !jsonObject.isNull("@审核结果") ? jsonObject.getString("@审核结果")
				: "";
		// 审核结果描述
		resultRegist[7] = !jsonObject.isNull("@审核结果描述") ? jsonObject.getString("@审核结果描述")
				: "";
		//审核时间
		resultRegist[8] = !jsonObject.isNull("@审核时间") ? jsonObject.getString("@审核时间")
				: "";
		//新小票名称
		resultRegist[10] = !jsonObject.isNull("@新小票名称") ? jsonObject.getString("@新小票名称")
				: "";
		return resultRegist;
	}
}

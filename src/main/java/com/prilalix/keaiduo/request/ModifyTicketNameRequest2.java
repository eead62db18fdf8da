/*
 * Builds the "管理_修改小票状态查询" request from only the user number and credential at indices 0 and 1.
 * The review time, result, result description and new receipt name are preset to "?" as reply
 * keys.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理_修改小票状态查询
 */
public class ModifyTicketNameRequest2 {
	/**
	 * This method has the same name as the one in ModifyTicketNameRequest, so callers tell the two
	 * apart by class.
	 */
	public static JSONObject modifyTicketNameRequest(String[] str) {
		JSONObject bindingBankCard = new JSONObject();
		try {
			bindingBankCard.put("@用户编号", str[0]);
			bindingBankCard.put("@访问凭证", str[1]);
			bindingBankCard.put("type", "管理_修改小票状态查询");
			bindingBankCard.put("schema", "miaoshua");
			
			// -------以下是响应内容
			bindingBankCard.put("@返回接口类型", "?"); //C
			bindingBankCard.put("@请求响应码", "?"); //C
			bindingBankCard.put("@请求响应描述", "?"); //C
			bindingBankCard.put("@审核时间", "?"); //C
			bindingBankCard.put("@审核结果", "?"); //C
			bindingBankCard.put("@审核结果描述", "?"); //C
			bindingBankCard.put("@新小票名称", "?"); //C
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bindingBankCard;
	}
}

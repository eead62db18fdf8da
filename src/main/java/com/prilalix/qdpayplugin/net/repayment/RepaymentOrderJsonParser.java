/*
 * Reads an order reply into a fixed String array. The two status fields are required and the rest
 * optional. Optional fields that are missing or JSON null become empty strings.
 */
package com.prilalix.qdpayplugin.net.repayment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取JSON类型数据
 *
 */
 public class RepaymentOrderJsonParser {
	
	/**
	 *  解析JSON格式字符串，获取值
	 *
	 * @param jsonObject
	 *          JSON数据
	 * @return String[]
	 *          String[0] 请求响应码
	 *          String[1] 请求响应描述
	 *          String[3] 订单号
	 *          String[4] 发卡行 
				String[5] 手续费 
				String[6] 手续费减免金额 
				String[7] 付款总额
				String[8] 预计到账时间 
				String[9] 验签图片
				
	 * @throws JSONException
	 */
    public static String[] repaymentOrderJsonParser(JSONObject jsonObject) throws JSONException {

    		// Twenty slots, of which indexes 0, 1 and 3 to 9 are filled here. Callers read results
    		// by position, as the comment above lists.
    		String[] resultCheckVersion = new String[20];
    		// getString throws JSONException when the key is absent. The method declares it, so a
    		// reply without a code or description fails the whole parse for the caller.
    		resultCheckVersion[0] = jsonObject.getString("@请求响应码");
    		resultCheckVersion[1] = jsonObject.getString("@请求响应描述");
    		// isNull is true for both an absent key and a JSON null. For example, {"@订单号": null}
    		// and {} both give "" at index 3.
    		resultCheckVersion[3] = jsonObject.isNull("@订单号") ? "" : jsonObject.getString("@订单号");
    		resultCheckVersion[4] = jsonObject.isNull("@发卡行") ? "" : jsonObject.getString("@发卡行");
    		resultCheckVersion[5] = jsonObject.isNull("@手续费") ? "" : jsonObject.getString("@手续费");
    		resultCheckVersion[6] = jsonObject.isNull("@手续费减免金额") ? "" : jsonObject.getString("@手续费减免金额");
    		resultCheckVersion[7] = jsonObject.isNull("@付款总额") ? "" : jsonObject.getString("@付款总额");
    		resultCheckVersion[8] = jsonObject.isNull("@预计到账时间") ? "" : jsonObject.getString("@预计到账时间");
    		resultCheckVersion[9] = jsonObject.isNull("@验签图片") ? "" : jsonObject.getString("@验签图片");

        return resultCheckVersion;
    
    }
    
}

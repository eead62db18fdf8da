/*
 * Parses a withdrawal response into a 16-slot String array. Slots 0 and 1 hold the code and
 * description, slot 6 the interface type, and slots 7 to 15 the order and bank-card details from
 * the first result set.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawDepositResolve {

	public static String[] withdrawDepositResolve(JSONObject json) throws JSONException{
		String [] resultRegist = new String[16];
		resultRegist[0] = json.getString("@请求响应码");
		resultRegist[1] = json.getString("@请求响应描述");
		
		resultRegist[6] = json.isNull("@返回接口类型") ? "" : json.getString("@返回接口类型");

		//最外层字符串结束，几个字符串嵌套开始
		String group1 = json.isNull("@@结果集1") ? "" : json.getString("@@结果集1");
		
		JSONArray array;
		JSONObject obj;
		int i = 0;
		
		if(!group1.equals("")){
			array = json.getJSONArray("@@结果集1");
			// Every element writes the same slots 7–15, so with several elements the last one's
			// values remain. With no set or an empty array, those slots stay null, and an absent
			// or null field becomes "".
			for (i = 0; i < array.length(); i++) {			
				obj = array.getJSONObject(i);
				resultRegist[7] = obj.isNull("@订单号") ? "" : obj.getString("@订单号");
				resultRegist[8] = obj.isNull("insertTime") ? "" : obj.getString("insertTime");
				resultRegist[9] = obj.isNull("订单状态") ? "" : obj.getString("订单状态");
				resultRegist[10] = obj.isNull("提现金额") ? "" : obj.getString("提现金额");
				resultRegist[11] = obj.isNull("预计到账时间") ? "" : obj.getString("预计到账时间");
				resultRegist[12] = obj.isNull("银行卡开户行名称") ? "" : obj.getString("银行卡开户行名称");
				resultRegist[13] = obj.isNull("银行卡类型") ? "" : obj.getString("银行卡类型");
				resultRegist[14] = obj.isNull("银行卡号") ? "" : obj.getString("银行卡号");
				resultRegist[15] = obj.isNull("持卡人姓名") ? "" : obj.getString("持卡人姓名");
			}
		}
		
		return resultRegist;
	}

}

/*
 * Parses a trade-record query response and returns its response code, description and total count.
 * When the code is "0000" and the total is not "0", it appends one Order per result element to the
 * static SoldNoteActivity.orderInfos list.
 */
package com.prilalix.keaiduo.resolve;

import android.util.Log;

import com.prilalix.keaiduo.bean.Order;
import com.prilalix.keaiduo.soldnote.SoldNoteActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析查询交易记录接口响应报文
 */
public class QueryOrdersResolve {
	public static String[] resolveQueryOrdersResponse(JSONObject jsob)
			throws JSONException {

		// Only slots 0 to 2 are ever assigned, and slot 2 stays null unless the code is "0000".
		String[] resultQueryOrders = new String[4];
		
		// 请求响应码,0000表示处理成功
		resultQueryOrders[0] = jsob.getString("@请求响应码");
		// 请求响应描述
		resultQueryOrders[1] = jsob.getString("@请求响应描述");
		
		if(resultQueryOrders[0].equals("0000")){
			resultQueryOrders[2] = jsob.getString("@总记录数");  // 当查询成功时，总记录数
			// The total is compared as a string, so only the exact text "0" skips parsing.
			if(!resultQueryOrders[2].equals("0")){ // 如果查询成功且总记录数不为0，则解析数组
				JSONArray result1 = jsob.getJSONArray("@@结果集1");
				Log.d("2222222222222222222222222", result1.toString());
				// The shared list is appended to, never cleared here, so repeated calls accumulate
				// orders; a missing key makes getString throw partway through the loop, keeping
				// the orders already added.
				for(int i=0; i<result1.length(); i++){
					Order orderInfo = new Order();
					JSONObject jo = result1.getJSONObject(i);
					orderInfo.setCreateTime(jo.getString("orderTime")); // 订单时间
					orderInfo.setProductName(jo.getString("orderType")); // 交易名称
					orderInfo.setProductType(jo.getString("productType")); // 交易类型
					orderInfo.setTradeId(jo.getString("orderNo")); // 订单号
					orderInfo.setTradeMoney(jo.getString("orderMoney")); //交易金额
					orderInfo.setTaskPhotoFlag(jo.getString("转账还款拍照标识"));  // 转账还款拍照标识
					SoldNoteActivity.orderInfos.add(orderInfo); // 将交易记录信息保存到数组中
				}
			}
		}
		
		return resultQueryOrders;
	}

}

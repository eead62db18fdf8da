/*
 * Builds the JSON body for the "水电煤缴费_生成订单" call. It maps twenty-five caller strings by position
 * onto keys, most of them English, plus a fixed type and schema.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLift_NEW_ChargeCreateOrderRequest {

	public static JSONObject getLiftChargeCreateOrderRequest(String[] str) {
		JSONObject request = new JSONObject();
		try {
			// Indices 0 to 24 are read, so the array needs at least 25 elements. For example, a
			// 24-element array fails at str[24] with ArrayIndexOutOfBoundsException, which is not
			// caught here.
			request.put("@用户编号", str[0]);
			request.put("@访问凭证", str[1]);
			// From here the keys take the bill, signature, transaction and contract values in the
			// exact order the caller fills the array. Shifting an element on either side puts
			// values under the wrong keys.
			request.put("@btno", str[2]);
			request.put("@payAmount", str[3]);
			request.put("@cityCode", str[4]);
			request.put("@cityName", str[5]);
			request.put("@companyCode", str[6]);
			request.put("@companyName", str[7]);
			request.put("@bill_key", str[8]);
			request.put("@field1", str[9]);
			request.put("@field2", str[10]);
			request.put("@field3", str[11]);
			request.put("@field4", str[12]);
			request.put("@field5", str[13]);
			request.put("@res_sign", str[14]);
			request.put("@res_timestamp", str[15]);
			request.put("@txn_seq", str[16]);
			request.put("@txn_date", str[17]);
			request.put("@txn_time", str[18]);
			request.put("@contractno", str[19]);
			request.put("@customername", str[20]);
			request.put("@balance", str[21]);
			request.put("@begin_date", str[22]);
			request.put("@end_date", str[23]);
			request.put("@ProductId", str[24]);
			request.put("type", "水电煤缴费_生成订单");
			request.put("schema", "miaoshua");
			request.put("@返回接口类型", "?");
			request.put("@请求响应码", "?");
			request.put("@请求响应描述", "?");
			// The order number is sent as "?".
			request.put("@订单号", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
}

/*
 * Copies nine top-level fields of a collection or payment response into a 10-slot String array,
 * without reading any nested result set. The response code and description in slots 0 and 1 are
 * required: if either is absent, the call throws JSONException. Slots 2 to 8 fall back to "" when
 * a key is missing or null, and slot 9 is never written.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 功 能：代收付请求信息解析类
 */
public class PRO_CollectSingleResolve {

	public static String[] Pro_CollectSingleResolve(JSONObject jsonObject)
			throws JSONException {
		String getPRO_CollectSingleResolve = null;
		String[] resultRegist = new String[10];

		getPRO_CollectSingleResolve = jsonObject.getString("@请求响应码");
		resultRegist[0] = getPRO_CollectSingleResolve;

		getPRO_CollectSingleResolve = jsonObject.getString("@请求响应描述");
		resultRegist[1] = getPRO_CollectSingleResolve;

		getPRO_CollectSingleResolve = jsonObject.isNull("@查询余额订单号") ? ""
				: jsonObject.getString("@查询余额订单号");
		// Slots 2 to 8 follow the order of the reads below. Callers index them by position, so
		// reordering these reads changes what each slot means.
		resultRegist[2] = getPRO_CollectSingleResolve;

		getPRO_CollectSingleResolve = jsonObject.isNull("@返回接口类型") ? ""
				: jsonObject.getString("@返回接口类型");

		resultRegist[3] = getPRO_CollectSingleResolve;

		getPRO_CollectSingleResolve = jsonObject.isNull("@返回银行卡号") ? ""
				: jsonObject.getString("@返回银行卡号");

		resultRegist[4] = getPRO_CollectSingleResolve;

		getPRO_CollectSingleResolve = jsonObject.isNull("@银行卡类型") ? ""
				: jsonObject.getString("@银行卡类型");

		resultRegist[5] = getPRO_CollectSingleResolve;

		getPRO_CollectSingleResolve = jsonObject.isNull("@开户行名称") ? ""
				: jsonObject.getString("@开户行名称");

		resultRegist[6] = getPRO_CollectSingleResolve;

		getPRO_CollectSingleResolve = jsonObject.isNull("@修改时间") ? ""
				: jsonObject.getString("@修改时间");

		resultRegist[7] = getPRO_CollectSingleResolve;

		getPRO_CollectSingleResolve = jsonObject.isNull("@返回消费金额") ? ""
				: jsonObject.getString("@返回消费金额");
		resultRegist[8] = getPRO_CollectSingleResolve;

		return resultRegist;
	}
}

/*
 * Parses a payment-details response into a 15-slot header array. As a side effect, it builds a
 * static list of PaymentDetailsBean rows from "@@结果集1". The list is replaced with an empty one at
 * the start of each call, before anything is read. After a call it therefore holds only that
 * response's rows, or none if parsing failed early. Slots 0 to 7 are filled from top-level keys,
 * optional ones defaulting to ""; slots 8 to 14 stay null.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.PaymentDetailsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetailsResolve {
	/**
	 * Rebuilt on every call; holds the rows of the most recent response.
	 */
	public static ArrayList<PaymentDetailsBean> arrayList;
	/**
	 * Reassigned for each row, so it points at the last bean built. After a response with no rows,
	 * it still holds the bean from an earlier call.
	 */
	public static PaymentDetailsBean paymentDetailsBean;

	public static String[] paymentDetailsResolve(JSONObject jsonObject)
			throws JSONException {
		String getpaymentDetails = null;

		arrayList = new ArrayList<PaymentDetailsBean>();
		String[] resultpaymentDetails = new String[15];

		// 请求应答码
		getpaymentDetails = jsonObject.getString("@请求响应码");
		resultpaymentDetails[0] = getpaymentDetails;
		// 请求应答描述
		getpaymentDetails = jsonObject.getString("@请求响应描述");
		resultpaymentDetails[1] = getpaymentDetails;

		// 返回备注2
		getpaymentDetails = jsonObject.isNull("@返回备注2") ? "" : jsonObject
				.getString("@返回备注2");
		// The remark fields are stored in the order 2, 1, 4, 3, so slot 2 holds remark 2 and slot
		// 3 holds remark 1. Callers must use these positions, not the remark numbers.
		resultpaymentDetails[2] = getpaymentDetails;
		// 返回备注1
		getpaymentDetails = jsonObject.isNull("@返回备注1") ? "" : jsonObject
				.getString("@返回备注1");
		resultpaymentDetails[3] = getpaymentDetails;
		// 返回备注4
		getpaymentDetails = jsonObject.isNull("@返回备注4") ? "" : jsonObject
				.getString("@返回备注4");
		resultpaymentDetails[4] = getpaymentDetails;
		// 返回备注3
		getpaymentDetails = jsonObject.isNull("@返回备注3") ? "" : jsonObject
				.getString("@返回备注3");
		resultpaymentDetails[5] = getpaymentDetails;

		// 返回接口类型
		getpaymentDetails = jsonObject.isNull("@返回接口类型") ? "" : jsonObject
				.getString("@返回接口类型");

		resultpaymentDetails[6] = getpaymentDetails;

		// 总记录数
		getpaymentDetails = jsonObject.isNull("@总记录数") ? "" : jsonObject
				.getString("@总记录数");

		resultpaymentDetails[7] = getpaymentDetails;

		// 结果集1

		String jsonString;
		// A missing or null result set means no rows. When it is present, getString returns its
		// JSON text, so an empty array "[]" still passes the check below and simply loops zero
		// times.
		if (jsonObject.isNull("@@结果集1")) {
			jsonString = "";
		} else {
			jsonString = jsonObject.getString("@@结果集1");
		}
		if (!jsonString.equals("")) {
			// getJSONArray throws if the value is not an array, for example a plain string. The
			// header array is then lost along with the exception.
			JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
				paymentDetailsBean = new PaymentDetailsBean();
				// 插入时间
				getpaymentDetails = jObject.isNull("插入时间") ? "" : jObject
						.getString("插入时间");
				paymentDetailsBean.setInsertTime(getpaymentDetails);

				// 金额
				getpaymentDetails = jObject.isNull("金额") ? "" : jObject
						.getString("金额");
				paymentDetailsBean.setMoney(getpaymentDetails);

				// 操作类型
				getpaymentDetails = jObject.isNull("操作类型") ? "" : jObject
						.getString("操作类型");
				paymentDetailsBean.setOperationType(getpaymentDetails);

				// 类型
				getpaymentDetails = jObject.isNull("类型") ? "" : jObject
						.getString("类型");
				paymentDetailsBean.setType(getpaymentDetails);

				// Gid
				getpaymentDetails = jObject.isNull("Gid") ? "" : jObject
						.getString("Gid");
				paymentDetailsBean.setGid(getpaymentDetails);

				arrayList.add(paymentDetailsBean);

			}
		}

		return resultpaymentDetails;
	}
}

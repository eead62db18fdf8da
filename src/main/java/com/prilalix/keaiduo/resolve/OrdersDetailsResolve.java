/*
 * Turns an order-detail JSON response into a positional String array whose layout depends on the
 * order type in Property.QueryType, which must be set before resolveOrdersDetailsResponse is
 * called. The public entry dispatches to one private resolver per type. Each resolver copies the
 * top-level response code and description into slots 0 and 1, then reads fields from the first row
 * of "@@结果集1" into fixed slots, using "" for absent or null fields. The game resolver also refills
 * the static list orderDetial_GameBeans and writes the card count into
 * OrderDetialActivity.gamepaymentCarNumber. Slots that a resolver never writes stay null.
 */
package com.prilalix.keaiduo.resolve;

import android.util.Log;

import com.prilalix.keaiduo.bean.OrderDetial_GameBean;
import com.prilalix.keaiduo.soldnote.OrderDetialActivity;
import com.prilalix.keaiduo.tools.Property;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersDetailsResolve {

	public static ArrayList<OrderDetial_GameBean> orderDetial_GameBeans ;
	
	/**
	 * Never throws. Any exception from a resolver is caught below and null is returned. That
	 * includes a missing code, description or result set, an empty result set, or a null
	 * jsonObject, which fails at the length call.
	 */
	public static String[] resolveOrdersDetailsResponse(JSONObject jsonObject) {
		// Stays null unless one of the listed cases returns normally.
		String[] resultOrdersDetails = null;
		try {
			// Logs the type that picks the resolver below; this value comes from shared state, not
			// from the response.
			Log.i("11111",""+Property.QueryType);
			// Only the field count is logged; the response carries card numbers and card keys
			Log.i("jsonObject",""+jsonObject.length());
			// Types 2 and 3 share gameResolve, which reads Property.QueryType again to decide
			// between filling slot 8 and building the card list.
			switch (Property.QueryType) {
			case 1:
				resultOrdersDetails = phoneResolve(jsonObject);
				break;
			case 2:
				resultOrdersDetails = gameResolve(jsonObject);
				break;
			case 3:
				resultOrdersDetails = gameResolve(jsonObject);
				break;
			case 4:
				resultOrdersDetails = lifePaymentResolve(jsonObject);
				break;
			case 5:
				resultOrdersDetails = transferResolve(jsonObject);
				break;
			case 6:
				resultOrdersDetails = cardResolve(jsonObject);
				break;
			case 8:
				resultOrdersDetails = receiptChargeResolve(jsonObject);
				break;
			case 9:
				resultOrdersDetails = relNameAuthChargeResolve(jsonObject);
				break;
			default:
				break;
			}
			
			// Logs the array's identity string from Object.toString, not its elements. When no
			// case matched (type 7 or any value not listed), the array is still null, so this call
			// throws NullPointerException and the catch turns it into a null return.
			Log.e("返回",""+resultOrdersDetails.toString());
			
		} catch (Exception e) {
			// After the trace is printed, the method returns what was assigned. That is null for
			// every failure, because the assignment only happens when a resolver returns normally.
			e.printStackTrace();
		}
		return resultOrdersDetails;
	}

	/**
	 * Used for type 4. The 20-slot array covers slots 0 to 18; slot 19 is never written and stays
	 * null. As in every resolver here, getString on the two top-level keys throws if a key is
	 * missing, and getJSONArray or getJSONObject(0) throws if the result set is missing or empty.
	 * Each row field falls back to "" when it is absent or JSON null.
	 */
	private static String[] lifePaymentResolve(JSONObject jsonObject)
			throws JSONException {
		String getOrdersDetails = null;
		String[] resultOrdersDetails = new String[20];

		// 请求应答码
		getOrdersDetails = jsonObject.getString("@请求响应码");
		// Slots 0 and 1 hold the response code and description in every resolver, so slot 0 means
		// the same thing whatever the type.
		resultOrdersDetails[0] = getOrdersDetails;
		// 请求应答描述
		getOrdersDetails = jsonObject.getString("@请求响应描述");
		resultOrdersDetails[1] = getOrdersDetails;
		// 结果集1

		JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");

		// Only the first row is read; any further rows in the result set are ignored.
		JSONObject jObject = jsonArray.getJSONObject(0);
		getOrdersDetails = jObject.isNull("orderCode") ? "" : jObject
				.getString("orderCode");
		resultOrdersDetails[2] = getOrdersDetails;

		getOrdersDetails = jObject.isNull("orderTime") ? "" : jObject
				.getString("orderTime");
		resultOrdersDetails[3] = getOrdersDetails;

		getOrdersDetails = jObject.isNull("orderType") ? "" : jObject
				.getString("orderType");
		resultOrdersDetails[4] = getOrdersDetails;// 缴费类型

		getOrdersDetails = jObject.isNull("cityName") ? "" : jObject
				.getString("cityName");
		resultOrdersDetails[5] = getOrdersDetails; // 缴费城市

		getOrdersDetails = jObject.isNull("companyName") ? "" : jObject
				.getString("companyName");
		resultOrdersDetails[6] = getOrdersDetails; // 公司名称

		getOrdersDetails = jObject.isNull("customername") ? "" : jObject
				.getString("customername");
		resultOrdersDetails[7] = getOrdersDetails;// 用户户名

		getOrdersDetails = jObject.isNull("address") ? "" : jObject
				.getString("address");
		resultOrdersDetails[8] = getOrdersDetails; // 用户地址

		getOrdersDetails = jObject.isNull("beginDate") ? "" : jObject
				.getString("beginDate");
		resultOrdersDetails[9] = getOrdersDetails; // 开始缴费时间

		getOrdersDetails = jObject.isNull("endDate") ? "" : jObject
				.getString("endDate");
		resultOrdersDetails[10] = getOrdersDetails;// 结束缴费时间

		getOrdersDetails = jObject.isNull("arrearsNumber") ? "" : jObject
				.getString("arrearsNumber");
		resultOrdersDetails[11] = getOrdersDetails; // 欠费单号

		getOrdersDetails = jObject.isNull("orderMoney") ? "" : jObject
				.getString("orderMoney");
		resultOrdersDetails[12] = getOrdersDetails; // 订单金额

		getOrdersDetails = jObject.isNull("orderNo") ? "" : jObject
				.getString("orderNo");
		resultOrdersDetails[13] = getOrdersDetails; // 订单编号

		getOrdersDetails = jObject.isNull("cardNo") ? "" : jObject
				.getString("cardNo");
		resultOrdersDetails[14] = getOrdersDetails; // 卡号

		getOrdersDetails = jObject.isNull("bankName") ? "" : jObject
				.getString("bankName");
		resultOrdersDetails[15] = getOrdersDetails;// 银行名称

		getOrdersDetails = jObject.isNull("customerNameShow") ? "" : jObject
				.getString("customerNameShow");
		resultOrdersDetails[16] = getOrdersDetails;

		getOrdersDetails = jObject.isNull("bill_key") ? "" : jObject
				.getString("bill_key");
		resultOrdersDetails[17] = getOrdersDetails;

		getOrdersDetails = jObject.isNull("orderDESC") ? "" : jObject
				.getString("orderDESC");
		resultOrdersDetails[18] = getOrdersDetails;// 订单描述
		
		// an empty customerNameShow defaults to "3"
		if (resultOrdersDetails[16].equals("")) {
			resultOrdersDetails[16] = "3";
		}
		return resultOrdersDetails;
	}

	private static String[] cardResolve(JSONObject jsonObject)
			throws JSONException {
		String getOrdersDetails = null;
		String[] resultOrdersDetails = new String[15];

		// 请求应答码
		getOrdersDetails = jsonObject.getString("@请求响应码");
		resultOrdersDetails[0] = getOrdersDetails;
		// 请求应答描述
		getOrdersDetails = jsonObject.getString("@请求响应描述");
		resultOrdersDetails[1] = getOrdersDetails;
		
		// Read from the top-level object rather than the result-set row. It is stored in slot 13,
		// apart from the row fields in slots 2 to 12.
		getOrdersDetails = jsonObject.isNull("@拍照类型") ? "" : jsonObject
				.getString("@拍照类型");
		resultOrdersDetails[13] = getOrdersDetails;

		// 结果集1
		JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");

		JSONObject jObject = jsonArray.getJSONObject(0);
		getOrdersDetails = jObject.isNull("orderCode") ? "" : jObject
				.getString("orderCode");
		resultOrdersDetails[2] = getOrdersDetails;

		getOrdersDetails = jObject.isNull("orderTime") ? "" : jObject
				.getString("orderTime");
		resultOrdersDetails[3] = getOrdersDetails;

		getOrdersDetails = jObject.isNull("payee") ? "" : jObject
				.getString("payee");
		resultOrdersDetails[4] = getOrdersDetails;// 收款人

		getOrdersDetails = jObject.isNull("payeeCardNo") ? "" : jObject
				.getString("payeeCardNo");
		resultOrdersDetails[5] = getOrdersDetails; // 收款人卡号

		getOrdersDetails = jObject.isNull("transferMoney") ? "" : jObject
				.getString("transferMoney");
		resultOrdersDetails[6] = getOrdersDetails; // 转账金额

		getOrdersDetails = jObject.isNull("shouxufei") ? "" : jObject
				.getString("shouxufei");
		resultOrdersDetails[7] = getOrdersDetails; // 手续费

		getOrdersDetails = jObject.isNull("payerCardNo") ? "" : jObject
				.getString("payerCardNo");
		resultOrdersDetails[8] = getOrdersDetails;// 付款方卡号

		getOrdersDetails = jObject.isNull("payerBankName") ? "" : jObject
				.getString("payerBankName");
		resultOrdersDetails[9] = getOrdersDetails; // 付款方开户行

		getOrdersDetails = jObject.isNull("orderNo") ? "" : jObject
				.getString("orderNo");
		resultOrdersDetails[10] = getOrdersDetails;// 订单编号

		getOrdersDetails = jObject.isNull("payeebankName") ? "" : jObject
				.getString("payeebankName");
		resultOrdersDetails[11] = getOrdersDetails; // 收款方开户行

		getOrdersDetails = jObject.isNull("orderDESC") ? "" : jObject
				.getString("orderDESC");
		resultOrdersDetails[12] = getOrdersDetails; // 订单描述

		return resultOrdersDetails;
	}

	private static String[] transferResolve(JSONObject jsonObject)
			throws JSONException {
		String getOrdersDetails = null;
		String[] resultOrdersDetails = new String[15];

		// 请求应答码
		getOrdersDetails = jsonObject.getString("@请求响应码");
		resultOrdersDetails[0] = getOrdersDetails;
		// 请求应答描述
		getOrdersDetails = jsonObject.getString("@请求响应描述");
		resultOrdersDetails[1] = getOrdersDetails;

		getOrdersDetails = jsonObject.isNull("@拍照类型") ? "" : jsonObject
				.getString("@拍照类型");
		resultOrdersDetails[13] = getOrdersDetails;

		// 结果集1
		JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");

		JSONObject jObject = jsonArray.getJSONObject(0);
		getOrdersDetails = jObject.isNull("orderCode") ? "" : jObject
				.getString("orderCode");
		resultOrdersDetails[2] = getOrdersDetails;

		getOrdersDetails = jObject.isNull("orderTime") ? "" : jObject
				.getString("orderTime");
		resultOrdersDetails[3] = getOrdersDetails;

		getOrdersDetails = jObject.isNull("payee") ? "" : jObject
				.getString("payee");
		resultOrdersDetails[4] = getOrdersDetails;// 收款人

		getOrdersDetails = jObject.isNull("payeeCardNo") ? "" : jObject
				.getString("payeeCardNo");
		resultOrdersDetails[5] = getOrdersDetails; // 收款人卡号

		getOrdersDetails = jObject.isNull("transferMoney") ? "" : jObject
				.getString("transferMoney");
		resultOrdersDetails[6] = getOrdersDetails; // 转账金额

		getOrdersDetails = jObject.isNull("shouxufei") ? "" : jObject
				.getString("shouxufei");
		resultOrdersDetails[7] = getOrdersDetails; // 手续费

		getOrdersDetails = jObject.isNull("payerCardNo") ? "" : jObject
				.getString("payerCardNo");
		resultOrdersDetails[8] = getOrdersDetails;// 付款方卡号

		getOrdersDetails = jObject.isNull("payerBankName") ? "" : jObject
				.getString("payerBankName");
		resultOrdersDetails[9] = getOrdersDetails; // 付款方开户行

		getOrdersDetails = jObject.isNull("orderNo") ? "" : jObject
				.getString("orderNo");
		resultOrdersDetails[10] = getOrdersDetails;// 订单编号

		getOrdersDetails = jObject.isNull("payeebankName") ? "" : jObject
				.getString("payeebankName");
		resultOrdersDetails[11] = getOrdersDetails; // 收款方开户行

		getOrdersDetails = jObject.isNull("orderDESC") ? "" : jObject
				.getString("orderDESC");
		resultOrdersDetails[12] = getOrdersDetails; // 订单描述

		return resultOrdersDetails;
	}

	/**
	 * Used for type 1. Fills slots 0 to 12 with phone, carrier, face value, payment and bank
	 * fields; slots 13 and 14 stay null.
	 */
	private static String[] phoneResolve(JSONObject jsonObject)
			throws JSONException {
		String getOrdersDetails = null;
		String[] resultOrdersDetails = new String[15];

		// 请求应答码
		getOrdersDetails = jsonObject.getString("@请求响应码");
		resultOrdersDetails[0] = getOrdersDetails;
		// 请求应答描述
		getOrdersDetails = jsonObject.getString("@请求响应描述");
		resultOrdersDetails[1] = getOrdersDetails;

		// 结果集1
		JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");

		JSONObject jObject = jsonArray.getJSONObject(0);
		getOrdersDetails = jObject.isNull("orderCode") ? "" : jObject
				.getString("orderCode");
		resultOrdersDetails[2] = getOrdersDetails;

		getOrdersDetails = jObject.isNull("orderTime") ? "" : jObject
				.getString("orderTime");
		resultOrdersDetails[3] = getOrdersDetails;

		getOrdersDetails = jObject.isNull("phone") ? "" : jObject
				.getString("phone");
		resultOrdersDetails[4] = getOrdersDetails;// 手机号

		getOrdersDetails = jObject.isNull("phonePro") ? "" : jObject
				.getString("phonePro");
		resultOrdersDetails[5] = getOrdersDetails; // 手机归属地

		getOrdersDetails = jObject.isNull("operators") ? "" : jObject
				.getString("operators");
		resultOrdersDetails[6] = getOrdersDetails; // 运营商

		getOrdersDetails = jObject.isNull("faceValue") ? "" : jObject
				.getString("faceValue");
		resultOrdersDetails[7] = getOrdersDetails; // 面值

		getOrdersDetails = jObject.isNull("payMoney") ? "" : jObject
				.getString("payMoney");
		resultOrdersDetails[8] = getOrdersDetails;// 支付金额

		getOrdersDetails = jObject.isNull("orderNo") ? "" : jObject
				.getString("orderNo");
		resultOrdersDetails[9] = getOrdersDetails; // 订单号

		getOrdersDetails = jObject.isNull("bankName") ? "" : jObject
				.getString("bankName");
		resultOrdersDetails[10] = getOrdersDetails;// 银行名

		getOrdersDetails = jObject.isNull("cardNo") ? "" : jObject
				.getString("cardNo");
		resultOrdersDetails[11] = getOrdersDetails;// 卡号

		getOrdersDetails = jObject.isNull("orderDESC") ? "" : jObject
				.getString("orderDESC");
		resultOrdersDetails[12] = getOrdersDetails; // 订单描述

		return resultOrdersDetails;
	}

	/**
	 * Used for types 2 and 3, and the slot layout has gaps. Slots 0 to 7, 9, 11 and 14 are always
	 * filled, slot 8 only for type 3, and 10, 12 and 13 stay null. The order description lands in
	 * slot 14 here, not 12 as in most other resolvers.
	 */
	private static String[] gameResolve(JSONObject jsonObject)
			throws JSONException {
		String getOrdersDetails = null;
		String[] resultOrdersDetails = new String[15];

		// 请求应答码
		getOrdersDetails = jsonObject.getString("@请求响应码");
		resultOrdersDetails[0] = getOrdersDetails;
		// 请求应答描述
		getOrdersDetails = jsonObject.getString("@请求响应描述");
		resultOrdersDetails[1] = getOrdersDetails;

		// 结果集1
		JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");

		JSONObject jObject = jsonArray.getJSONObject(0);
		getOrdersDetails = jObject.isNull("orderCode") ? "" : jObject
				.getString("orderCode");
		resultOrdersDetails[2] = getOrdersDetails;

		getOrdersDetails = jObject.isNull("orderTime") ? "" : jObject
				.getString("orderTime");
		resultOrdersDetails[3] = getOrdersDetails;

		getOrdersDetails = jObject.isNull("productName") ? "" : jObject
				.getString("productName");
		resultOrdersDetails[4] = getOrdersDetails;// 产品名称

		getOrdersDetails = jObject.isNull("payMoney") ? "" : jObject
				.getString("payMoney");
		resultOrdersDetails[5] = getOrdersDetails; // 支付金额

		getOrdersDetails = jObject.isNull("faceMoney") ? "" : jObject
				.getString("faceMoney");
		resultOrdersDetails[6] = getOrdersDetails; // 卡面金额

		getOrdersDetails = jObject.isNull("cardNo") ? "" : jObject
				.getString("cardNo");
		resultOrdersDetails[7] = getOrdersDetails; // 卡号

		getOrdersDetails = jObject.isNull("amount") ? "" : jObject
				.getString("amount");
		resultOrdersDetails[9] = getOrdersDetails;// 可用余额

		getOrdersDetails = jObject.isNull("bankName") ? "" : jObject
				.getString("bankName");
		resultOrdersDetails[11] = getOrdersDetails;// 银行

		getOrdersDetails = jObject.isNull("orderDESC") ? "" : jObject
				.getString("orderDESC");
		resultOrdersDetails[14] = getOrdersDetails; // 订单描述

		// Type 3 adds the game account in slot 8; for type 2, slot 8 stays null.
		if (Property.QueryType == 3) {
			getOrdersDetails = jObject.isNull("gameAccount") ? "" : jObject
					.getString("gameAccount");
			resultOrdersDetails[8] = getOrdersDetails;// 游戏账户

		} else if (Property.QueryType == 2) {
			// Slot 2 is never null because absent values become "", so equals is always callable.
			// Only an orderCode of exactly "2" triggers parsing of "@@结果集2". That key must then
			// exist, or getJSONArray throws and the whole call returns null.
			if (resultOrdersDetails[2].equals("2")) {
				// A fresh list is assigned before any row is parsed. A failure partway through
				// therefore leaves a partly filled list, not the previous one.
				orderDetial_GameBeans = new ArrayList<OrderDetial_GameBean>();
				JSONArray jsonArray2 = jsonObject.getJSONArray("@@结果集2");
				// The count is published before the rows are parsed. For example, three rows set
				// gamepaymentCarNumber to 3 even if reading the second row then throws.
				OrderDetialActivity.gamepaymentCarNumber = jsonArray2.length();
				for (int i = 0; i < jsonArray2.length(); i++) {
					jObject = jsonArray2.getJSONObject(i);
					OrderDetial_GameBean orderDetial_GameBean = new OrderDetial_GameBean();
					// A missing card number becomes "0", whereas every other missing field becomes
					// "".
					getOrdersDetails = jObject.isNull("cardNumber") ? "0"
							: jObject.getString("cardNumber");
					orderDetial_GameBean.setCardNumber(getOrdersDetails);// 卡号
					getOrdersDetails = jObject.isNull("cardKey") ? "" : jObject
							.getString("cardKey");
					orderDetial_GameBean.setCardKey(getOrdersDetails);// 卡密

					getOrdersDetails = jObject.isNull("cardTime") ? "" : jObject
							.getString("cardTime");
					orderDetial_GameBean.setCardTime(getOrdersDetails);// 创建时间
					// Rows are appended in the response's order, so list index i matches row i of
					// "@@结果集2".
					orderDetial_GameBeans.add(orderDetial_GameBean);
				}
			}
		}

		return resultOrdersDetails;
	}
	
	/**
	 * Used for type 9. Same layout as receiptChargeResolve, except slot 5 holds orderType here and
	 * productName there. Slots 0 to 10 are filled and 11 to 14 stay null.
	 */
	private static String[] relNameAuthChargeResolve(JSONObject jsonObject)
			throws JSONException {
		String getOrdersDetails = null;
		String[] resultOrdersDetails = new String[15];

		// 请求应答码
		getOrdersDetails = jsonObject.getString("@请求响应码");
		resultOrdersDetails[0] = getOrdersDetails;
		// 请求应答描述
		getOrdersDetails = jsonObject.getString("@请求响应描述");
		resultOrdersDetails[1] = getOrdersDetails;

		// 结果集1
		JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");
		JSONObject jObject = jsonArray.getJSONObject(0);
		getOrdersDetails = jObject.isNull("orderCode") ? "" : jObject
				.getString("orderCode");
		resultOrdersDetails[2] = getOrdersDetails;
		getOrdersDetails = jObject.isNull("orderTime") ? "" : jObject
				.getString("orderTime");
		resultOrdersDetails[3] = getOrdersDetails;
		getOrdersDetails = jObject.isNull("orderNo") ? "" : jObject
				.getString("orderNo");
		resultOrdersDetails[4] = getOrdersDetails;
		getOrdersDetails = jObject.isNull("orderType") ? "" : jObject
				.getString("orderType");
		resultOrdersDetails[5] = getOrdersDetails;
		getOrdersDetails = jObject.isNull("orderMoney") ? "" : jObject
				.getString("orderMoney");
		resultOrdersDetails[6] = getOrdersDetails;// 支付金额
		getOrdersDetails = jObject.isNull("cardNo") ? "" : jObject
				.getString("cardNo");
		resultOrdersDetails[7] = getOrdersDetails; // 卡号
		getOrdersDetails = jObject.isNull("bankName") ? "" : jObject
				.getString("bankName");
		resultOrdersDetails[8] = getOrdersDetails; // 银行名称
		getOrdersDetails = jObject.isNull("shouxufei") ? "" : jObject
				.getString("shouxufei");
		resultOrdersDetails[9] = getOrdersDetails; // 手续费
		getOrdersDetails = jObject.isNull("orderDESC") ? "" : jObject
				.getString("orderDESC");
		resultOrdersDetails[10] = getOrdersDetails; // 订单描述
		return resultOrdersDetails;
	}

	/**
	 * Used for type 8. Slot 5 holds productName where relNameAuthChargeResolve stores orderType;
	 * the rest of the layout matches.
	 */
	private static String[] receiptChargeResolve(JSONObject jsonObject)
			throws JSONException {
		String getOrdersDetails = null;
		String[] resultOrdersDetails = new String[15];

		// 请求应答码
		getOrdersDetails = jsonObject.getString("@请求响应码");
		resultOrdersDetails[0] = getOrdersDetails;
		// 请求应答描述
		getOrdersDetails = jsonObject.getString("@请求响应描述");
		resultOrdersDetails[1] = getOrdersDetails;

		// 结果集1
		JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");
		JSONObject jObject = jsonArray.getJSONObject(0);
		getOrdersDetails = jObject.isNull("orderCode") ? "" : jObject
				.getString("orderCode");
		resultOrdersDetails[2] = getOrdersDetails;
		getOrdersDetails = jObject.isNull("orderTime") ? "" : jObject
				.getString("orderTime");
		resultOrdersDetails[3] = getOrdersDetails;
		getOrdersDetails = jObject.isNull("orderNo") ? "" : jObject
				.getString("orderNo");
		resultOrdersDetails[4] = getOrdersDetails;
		getOrdersDetails = jObject.isNull("productName") ? "" : jObject
				.getString("productName");
		resultOrdersDetails[5] = getOrdersDetails;
		getOrdersDetails = jObject.isNull("orderMoney") ? "" : jObject
				.getString("orderMoney");
		resultOrdersDetails[6] = getOrdersDetails;// 支付金额
		getOrdersDetails = jObject.isNull("cardNo") ? "" : jObject
				.getString("cardNo");
		resultOrdersDetails[7] = getOrdersDetails; // 卡号
		getOrdersDetails = jObject.isNull("bankName") ? "" : jObject
				.getString("bankName");
		resultOrdersDetails[8] = getOrdersDetails; // 银行名称
		getOrdersDetails = jObject.isNull("shouxufei") ? "" : jObject
				.getString("shouxufei");
		resultOrdersDetails[9] = getOrdersDetails; // 手续费
		getOrdersDetails = jObject.isNull("orderDESC") ? "" : jObject
				.getString("orderDESC");
		resultOrdersDetails[10] = getOrdersDetails; // 订单描述
		return resultOrdersDetails;
	}

}

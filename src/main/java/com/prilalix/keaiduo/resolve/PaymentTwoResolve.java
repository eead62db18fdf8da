/*
 * Turns a payment JSON response into a 15-slot String array of header fields. When "@@结果集1" is
 * present, it also fills the static arrayList with one PaymentTwoBean per array element. Callers
 * read the returned array for status and remarks, then read PaymentTwoResolve.arrayList for the
 * rows, so each call replaces the list earlier readers saw. Missing or null optional keys become
 * empty strings, while a missing response code or description throws JSONException.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.PaymentTwoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentTwoResolve {

	
	/**
	 * Points at the bean built last; after a call with rows it is the final row, and after a call
	 * without rows it keeps its earlier value.
	 */
	public static PaymentTwoBean paymentTwoBean ;
	/**
	 * Replaced with a new empty list at the start of every call, so a response without rows leaves
	 * it empty rather than holding the previous rows.
	 */
	public static ArrayList<PaymentTwoBean> arrayList ;
	public static String[] paymentTwoResolve(JSONObject jsonObject)
			throws JSONException {
		 arrayList = new ArrayList<PaymentTwoBean>();
		// Only slots 0 to 6 are filled; slots 7 to 14 stay null.
		String[] resultRegist = new String[15];

		String aString = "";

		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");

		// Remarks are placed out of key order: 备注2 goes to slot 2, 备注1 to slot 3, 备注4 to slot 4
		// and 备注3 to slot 5, and callers index by slot.
		aString = (jsonObject.isNull("@返回备注2")) ? "" : jsonObject
				.getString("@返回备注2");
		resultRegist[2] = aString;

		aString = (jsonObject.isNull("@返回备注1")) ? "" : jsonObject
				.getString("@返回备注1");
		resultRegist[3] = aString;

		aString = (jsonObject.isNull("@返回备注4")) ? "" : jsonObject
				.getString("@返回备注4");
		resultRegist[4] = aString;

		aString = (jsonObject.isNull("@返回备注3")) ? "" : jsonObject
				.getString("@返回备注3");
		resultRegist[5] = aString;

		aString = (jsonObject.isNull("@返回接口类型")) ? "" : jsonObject
				.getString("@返回接口类型");
		resultRegist[6] = aString;

		String str = "";

		// The string form is compared with "" only to detect a missing or null key before reading
		// the value as an array; an empty array gets past the check and adds no rows.
		str = (jsonObject.isNull("@@结果集1")) ? "" : jsonObject
				.getString("@@结果集1");

		if (!str.equals("")) {
			JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");

			for (int i = 0; i < jsonArray.length(); i++) {
				// A fresh bean per element keeps list entries distinct; reusing one object would
				// make every entry show the last row.
				paymentTwoBean  = new PaymentTwoBean();
			
				JSONObject object = jsonArray.getJSONObject(i);

				aString = (object.isNull("开始时间")) ? "" : object.getString("开始时间");
				paymentTwoBean.set开始时间(aString);

				aString = (object.isNull("结束时间")) ? "" : object.getString("结束时间");
				paymentTwoBean.set结束时间(aString);

				aString = (object.isNull("交易金额")) ? "" : object.getString("交易金额");
				paymentTwoBean.set交易金额(aString);

				aString = (object.isNull("结算金额")) ? "" : object.getString("结算金额");
				paymentTwoBean.set结算金额(aString);

				aString = (object.isNull("结算时间")) ? "" : object.getString("结算时间");
				// The value read from 结算时间 is stored through set记录时间.
				paymentTwoBean.set记录时间(aString);

				aString = (object.isNull("结算次数")) ? "" : object.getString("结算次数");
				paymentTwoBean.set结算次数(aString);

				aString = (object.isNull("持卡人姓名")) ? "" : object
						.getString("持卡人姓名");
				paymentTwoBean.set开户名称(aString);

				aString = (object.isNull("开户行")) ? "" : object.getString("开户行");
				paymentTwoBean.set开户行(aString);

				aString = (object.isNull("提取金额")) ? "" : object.getString("提取金额");
				paymentTwoBean.set提取金额(aString);

				aString = (object.isNull("提取银行账号")) ? "" : object
						.getString("提取银行账号");
				paymentTwoBean.set提取银行账号(aString);

				aString = (object.isNull("卡别")) ? "" : object.getString("卡别");
				paymentTwoBean.set卡别(aString);

				aString = (object.isNull("提取状态")) ? "" : object.getString("提取状态");
				paymentTwoBean.set提取状态(aString);

				aString = (object.isNull("提取申请时间")) ? "" : object
						.getString("提取申请时间");
				paymentTwoBean.set提取申请时间(aString);

				aString = (object.isNull("提取到账时间")) ? "" : object
						.getString("提取到账时间");
				paymentTwoBean.set提取到账时间(aString);

				aString = (object.isNull("交易号")) ? "" : object.getString("交易号");
				paymentTwoBean.set交易号(aString);

				aString = (object.isNull("提取金额")) ? "" : object.getString("提取金额");
				// 提取金额 is read a second time here and stored as 金额, in addition to 提取金额.
				paymentTwoBean.set金额(aString);

				aString = (object.isNull("付款卡号")) ? "" : object.getString("付款卡号");
				paymentTwoBean.set银行卡号(aString);

				aString = (object.isNull("交易状态")) ? "" : object.getString("交易状态");
				paymentTwoBean.set交易状态(aString);

				aString = (object.isNull("交易手续费")) ? "" : object
						.getString("交易手续费");
				paymentTwoBean.set交易手续费(aString);

				aString = (object.isNull("结算金额")) ? "" : object.getString("结算金额");
				// 结算金额 is set again from the same key, so it ends with the same value set earlier.
				paymentTwoBean.set结算金额(aString);

				aString = (object.isNull("交易时间")) ? "" : object.getString("交易时间");
				paymentTwoBean.set交易时间(aString);
				
				arrayList.add(paymentTwoBean);

			}

		}

		// The rows reach callers only through the static arrayList; the array returns just the
		// header fields.
		return resultRegist;
	}

}

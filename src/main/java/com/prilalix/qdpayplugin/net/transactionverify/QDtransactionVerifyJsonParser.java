/*
 * Turns a transaction-verify JSON reply into a new bean. parseJSON must run before getBean, which
 * otherwise returns null.
 */
package com.prilalix.qdpayplugin.net.transactionverify;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

/**
 * 认证信息
 *
 */
public class QDtransactionVerifyJsonParser implements QDJsonParser {

	private QDtransactionVerifyBean bean;
	/**
	 * Static, so each parse overwrites the response code that every instance and caller sees.
	 */
	public static String returnCode ="";
	@Override
	public void parseJSON(JSONObject data) {
		QDtransactionVerifyBean beans = new QDtransactionVerifyBean();
		beans.setReturnCode(Constants.getJSONString(data, "@请求响应码"));
		returnCode = Constants.getJSONString(data, "@请求响应码");
		beans.setDesc(Constants.getJSONString(data, "@请求响应描述"));
		// Side effect: the balance-query order number goes into shared static state in Constants
		// and replaces any earlier value.
		Constants.balanceOrderID = Constants.getJSONString(data, "@查询余额订单号");
		
		beans.setLimit_totle("提示");
		beans.setLimit_content(Constants.getJSONString(data, "@请求响应描述"));
		bean = beans;
	}

	@Override
	public QDBean getBean() {
		return bean;
	}

}

/*
 * Parses transfer and repayment replies into a QDCheckTransferstateBean holding response code,
 * description, order status and order message.
 */
package com.prilalix.qdpayplugin.net.transfer;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.net.checktransferstate.QDCheckTransferstateBean;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

/**
 * 转账、还款交易的应答：订单状态与描述
 */
public class QDTransferJsonParser implements QDJsonParser {
	private QDCheckTransferstateBean bean;

	@Override
	public void parseJSON(JSONObject json) {
		// A new bean on every call, so getBean returns null before the first parse and no fields
		// carry over between parses; missing keys become "".
		bean = new QDCheckTransferstateBean();
		bean.setReturnCode(Constants.getJSONString(json, "@请求响应码"));
		bean.setDesc(Constants.getJSONString(json, "@请求响应描述"));
		bean.setSucflag(Constants.getJSONString(json, "@订单状态"));
		bean.setMsg(Constants.getJSONString(json, "@订单描述"));
	}

	@Override
	public QDBean getBean() {
		return bean;
	}
}

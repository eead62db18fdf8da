/*
 * Ties a balance query reply to its request and gives it an inline parser that copies four reply
 * keys into one QDQueryBalanceBean, which getBean then returns.
 */
package com.prilalix.qdpayplugin.net.querybalance;

import com.prilalix.beans.QDBean;
import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

/**
 * 余额查询的应答
 */
public class QDQueryBalanceResponse extends QDNetResponse {

	public QDQueryBalanceResponse(QDNetRequest request) {
		super(request, new QDJsonParser() {
			// One bean per parser; a second parseJSON call overwrites its fields, and keys missing
			// or null in the reply become "".
			private final QDQueryBalanceBean bean = new QDQueryBalanceBean();

			public void parseJSON(JSONObject json) {
				bean.setReturnCode(Constants.getJSONString(json, "@请求响应码"));
				bean.setDesc(Constants.getJSONString(json, "@请求响应描述"));
				bean.setCardno(Constants.getJSONString(json, "@返回银行卡号"));
				bean.setBalance(Constants.getJSONString(json, "@银行卡余额"));
			}

			public QDBean getBean() {
				return bean;
			}
		});
	}
}

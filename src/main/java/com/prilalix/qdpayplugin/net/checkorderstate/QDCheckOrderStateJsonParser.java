/*
 * Turns an order-state reply into a QDCheckOrderStateBean, filling return code, description,
 * success flag and eqno from keys read with Constants.getJSONString; getBean hands back whatever
 * the latest parseJSON call built.
 */
package com.prilalix.qdpayplugin.net.checkorderstate;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

public class QDCheckOrderStateJsonParser implements QDJsonParser {
	QDCheckOrderStateBean bean;

	@Override
	public void parseJSON(JSONObject _json) {
		bean = new QDCheckOrderStateBean();
		bean.setReturnCode(Constants.getJSONString(_json, "@请求响应码"));
		bean.setDesc(Constants.getJSONString(_json, "@订单描述"));
		bean.setSucflag(Constants.getJSONString(_json, "@返回订单状态"));
		bean.setEqno(Constants.getJSONString(_json, "@订单描述"));

	}

	@Override
	public QDBean getBean() {
		// Null until parseJSON has run at least once.
		return bean;
	}

}

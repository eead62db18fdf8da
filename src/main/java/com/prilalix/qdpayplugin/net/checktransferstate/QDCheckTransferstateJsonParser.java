/*
 * Turns a transfer-state reply into a QDCheckTransferstateBean, reading return code, response
 * description, order status and order description with Constants.getJSONString; getBean returns
 * the bean from the latest parseJSON call, or null before one.
 */
package com.prilalix.qdpayplugin.net.checktransferstate;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

public class QDCheckTransferstateJsonParser implements QDJsonParser {

	private QDCheckTransferstateBean bean;

	@Override
	public void parseJSON(JSONObject _json) {
		bean = new QDCheckTransferstateBean();

		bean.setReturnCode(Constants.getJSONString(_json, "@请求响应码"));
		bean.setDesc(Constants.getJSONString(_json, "@请求响应描述"));
		bean.setSucflag(Constants.getJSONString(_json, "@返回订单状态"));
		bean.setMsg(Constants.getJSONString(_json, "@订单描述"));
	}

	@Override
	public QDBean getBean() {
		return bean;
	}

}

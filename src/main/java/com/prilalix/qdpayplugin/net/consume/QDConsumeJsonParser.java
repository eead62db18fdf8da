/*
 * Builds a fresh QDConsumeBean on each parseJSON call, so getBean returns null before the first
 * call and the latest result after it.
 */
package com.prilalix.qdpayplugin.net.consume;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

/**
 * 消费应答。应答里没有订单状态：受理成功（0000）记为 0（未知），由订单状态查询确认；否则记为 -1
 */
public class QDConsumeJsonParser implements QDJsonParser {
	private QDConsumeBean bean;

	@Override
	public void parseJSON(JSONObject json) {
		bean = new QDConsumeBean();
		bean.setReturnCode(Constants.getJSONString(json, "@请求响应码"));
		bean.setDesc(Constants.getJSONString(json, "@请求响应描述"));
		// Example: return code "0000" gives sucflag "0"; any other value gives "-1".
		bean.setSucflag("0000".equals(bean.getReturnCode()) ? "0" : "-1");
		// The detail fields are copied even when the code signals failure.
		bean.setApporderid(Constants.getJSONString(json, "@返回订单号"));
		bean.setCardno(Constants.getJSONString(json, "@返回银行卡号"));
		bean.setCardtype(Constants.getJSONString(json, "@银行卡类型"));
		bean.setBankcardname(Constants.getJSONString(json, "@开户行名称"));
		bean.setModifytime(Constants.getJSONString(json, "@修改时间"));
		bean.setPaymoney(Constants.getJSONString(json, "@返回消费金额"));
	}

	@Override
	public QDBean getBean() {
		return bean;
	}
}

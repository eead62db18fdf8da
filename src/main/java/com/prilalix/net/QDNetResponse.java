/*
 * Turns reply text into a QDBean, through the request-specific parser when one is given, otherwise
 * by reading only the response code and description keys.
 */
package com.prilalix.net;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次请求的应答：用解析器把 JSON 应答解析成实体；没有解析器时只取应答码和描述
 */
public class QDNetResponse {
	private final QDNetRequest request;
	private final QDJsonParser parser;
	private QDBean bean;

	public QDNetResponse(QDNetRequest request) {
		this(request, null);
	}

	public QDNetResponse(QDNetRequest request, QDJsonParser parser) {
		this.request = request;
		this.parser = parser;
	}

	public QDNetRequest getRequest() {
		return request;
	}

	/** 解析应答文本（可带 BOM） */
	public void parse(String text) throws JSONException {
		// A leading byte order mark would make the JSONObject constructor fail, so it is stripped
		// first; malformed text still throws JSONException to the caller.
		JSONObject json = new JSONObject(text.startsWith("\ufeff") ? text.substring(1) : text);
		if (parser != null) {
			parser.parseJSON(json);
			bean = parser.getBean();
		} else {
			bean = new QDBean();
			bean.setReturnCode(json.optString("@请求响应码"));
			bean.setDesc(json.optString("@请求响应描述"));
		}
	}

	public QDBean getbean() {
		return bean;
	}
}

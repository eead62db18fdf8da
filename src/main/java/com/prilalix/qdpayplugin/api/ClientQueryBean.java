/*
 * Copy of the balance query's reqParam. The string fields become empty when a key is absent, while
 * displayInfo keeps whatever JSON value was sent.
 */
package com.prilalix.qdpayplugin.api;

import org.json.JSONObject;

/**
 * 调用方查询余额（qd_query）时 reqParam 里的信息
 */
public class ClientQueryBean {
	private final Object displayInfo;
	private final String addInfo;
	private final String payeeno;
	private final String payeename;
	private final String payeephone;
	private final String payeeemail;
	private final String payeesign;

	public ClientQueryBean(JSONObject reqParam) {
		// opt keeps the raw value, which may be a JSONArray, another JSON type or null, so callers
		// must check its type before use.
		displayInfo = reqParam.opt("displayInfo");
		addInfo = reqParam.optString("addInfo");
		// The fields are lower-case but are read from the camel-case keys payeeNo, payeeName and
		// so on.
		payeeno = reqParam.optString("payeeNo");
		payeename = reqParam.optString("payeeName");
		payeephone = reqParam.optString("payeePhone");
		payeeemail = reqParam.optString("payeeEmail");
		payeesign = reqParam.optString("payeeSign");
	}

	/** 界面显示的内容（JSON 数组），没有时为 null */
	public Object getDisplayInfo() {
		return displayInfo;
	}

	public String getAddInfo() {
		return addInfo;
	}

	public String getPayeeno() {
		return payeeno;
	}

	public String getPayeename() {
		return payeename;
	}

	public String getPayeephone() {
		return payeephone;
	}

	public String getPayeeemail() {
		return payeeemail;
	}

	public String getPayeesign() {
		return payeesign;
	}
}

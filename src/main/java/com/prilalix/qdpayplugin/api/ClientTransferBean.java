/*
 * Transfer request values read from reqParam with optString, so each absent key becomes an empty
 * string. All four fields are final and match ClientRepaymentBean's fields apart from the order
 * id.
 */
package com.prilalix.qdpayplugin.api;

import org.json.JSONObject;

/**
 * 调用方发起转账（qd_transfer）时 reqParam 里的信息
 */
public class ClientTransferBean {
	private final String appSign;
	private final String backUrl;
	private final String payeeNo;
	private final String payeeSign;

	public ClientTransferBean(JSONObject reqParam) {
		appSign = reqParam.optString("appSign");
		backUrl = reqParam.optString("backUrl");
		payeeNo = reqParam.optString("payeeNo");
		payeeSign = reqParam.optString("payeeSign");
	}

	public String getAppSign() {
		return appSign;
	}

	public String getBackUrl() {
		return backUrl;
	}

	public String getPayeeNo() {
		return payeeNo;
	}

	public String getPayeeSign() {
		return payeeSign;
	}
}

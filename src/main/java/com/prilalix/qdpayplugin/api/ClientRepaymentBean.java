/*
 * Repayment request values taken from reqParam, empty when a key is absent; every field except
 * appOrderid is final.
 */
package com.prilalix.qdpayplugin.api;

import org.json.JSONObject;

/**
 * 调用方发起信用卡还款（qd_repayment）时 reqParam 里的信息；订单号在生成订单后填入
 */
public class ClientRepaymentBean {
	private final String appSign;
	private final String backUrl;
	private final String payeeNo;
	private final String payeeSign;
	private String appOrderid;

	public ClientRepaymentBean(JSONObject reqParam) {
		appSign = reqParam.optString("appSign");
		// backUrl is kept exactly as sent.
		backUrl = reqParam.optString("backUrl");
		payeeNo = reqParam.optString("payeeNo");
		payeeSign = reqParam.optString("payeeSign");
		// Starts as the caller's appOrderid, or empty; setAppOrderid overwrites it later.
		appOrderid = reqParam.optString("appOrderid");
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

	public void setAppOrderid(String appOrderid) {
		this.appOrderid = appOrderid;
	}
}

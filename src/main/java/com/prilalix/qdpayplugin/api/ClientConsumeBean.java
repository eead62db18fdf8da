/*
 * Snapshot of a payment request's reqParam, read once in the constructor with optString, so each
 * absent key becomes an empty string.
 */
package com.prilalix.qdpayplugin.api;

import org.json.JSONObject;

/**
 * 调用方发起付款（qd_pay、qd_phoneCharge）时 reqParam 里的信息
 */
public class ClientConsumeBean {
	private final String appSign;
	private final String appOrderid;
	private final String payeeNo;
	private final String payeeName;
	private final boolean showDialog;

	public ClientConsumeBean(JSONObject reqParam) {
		// Read from reqParam separately from the appSign that readParam stores in QDPayPluginApp.
		appSign = reqParam.optString("appSign");
		appOrderid = reqParam.optString("appOrderid");
		payeeNo = reqParam.optString("payeeNo");
		payeeName = reqParam.optString("payeeName");
		// A missing isShowDialog means false.
		showDialog = reqParam.optBoolean("isShowDialog", false);
	}

	public String getAppSign() {
		return appSign;
	}

	public String getAppOrderid() {
		return appOrderid;
	}

	public String getPayeeNo() {
		return payeeNo;
	}

	public String getPayeeName() {
		return payeeName;
	}

	/** 交易成功后是否先问用户（是/否/取消） */
	public boolean isShowDialog() {
		return showDialog;
	}
}

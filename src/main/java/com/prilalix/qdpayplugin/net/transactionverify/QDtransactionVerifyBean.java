/*
 * Holds the two prompt strings of a card-swipe verification reply, limit_totle and limit_content,
 * behind plain accessors; both are null until set.
 */
package com.prilalix.qdpayplugin.net.transactionverify;

import com.prilalix.beans.QDBean;

/**
 * 刷卡联网验证的应答；提示框的标题和内容
 */
public class QDtransactionVerifyBean extends QDBean {
	private String limit_totle;
	private String limit_content;

	public String getLimit_totle() {
		return limit_totle;
	}

	public void setLimit_totle(String limit_totle) {
		this.limit_totle = limit_totle;
	}

	public String getLimit_content() {
		return limit_content;
	}

	public void setLimit_content(String limit_content) {
		this.limit_content = limit_content;
	}
}

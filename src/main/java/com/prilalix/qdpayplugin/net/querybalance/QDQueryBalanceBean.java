/*
 * Plain holder that adds card number and balance strings to QDBean; QDQueryBalanceResponse's
 * parser fills it, and both stay null until set.
 */
package com.prilalix.qdpayplugin.net.querybalance;

import com.prilalix.beans.QDBean;

/**
 * 余额查询的应答
 */
public class QDQueryBalanceBean extends QDBean {
	private String cardno;// 银行卡号
	private String balance;// 余额

	public String getCardno() {
		return cardno;
	}

	public String getBalance() {
		return balance;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}

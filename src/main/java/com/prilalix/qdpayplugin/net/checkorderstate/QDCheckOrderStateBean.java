/*
 * Adds the consume order's state flag to QDBean, which carries the response code and description.
 */
package com.prilalix.qdpayplugin.net.checkorderstate;

import com.prilalix.beans.QDBean;

/**
 * 消费订单状态查询的应答。平台只回订单状态与描述，其余明细字段没有来源，为 null
 */
public class QDCheckOrderStateBean extends QDBean {
	/**
	 * Held as text, so callers compare "1", "0" or "-1" as strings.
	 */
	private String sucflag;// 订单状态 1 成功 0 未知 -1 失败
	private String eqno;
	/**
	 * The detail getters can return null, so any caller that uses them needs a null check.
	 */
	private String payeename;
	private String paymoney;
	private String apporderid;
	private String cardno;
	private String modifytime;
	private String pbcclientgid;
	private String cardbankname;
	private String cardtype;
	private String payeeno;

	public String getSucflag() {
		return sucflag;
	}

	public void setSucflag(String sucflag) {
		this.sucflag = sucflag;
	}

	public void setEqno(String eqno) {
		this.eqno = eqno;
	}

	public String getPayeename() {
		return payeename;
	}

	public String getPaymoney() {
		return paymoney;
	}

	public String getApporderid() {
		return apporderid;
	}

	public String getCardno() {
		return cardno;
	}

	public String getModifytime() {
		return modifytime;
	}

	public String getPbcclientgid() {
		return pbcclientgid;
	}

	public String getCardbankname() {
		return cardbankname;
	}

	public String getCardtype() {
		return cardtype;
	}

	public String getPayeeno() {
		return payeeno;
	}
}

/*
 * Holder for one consume result, filled field by field by a parser. Every value is kept as the
 * text the server sent, so amounts, flags and times need parsing or string comparison.
 */
package com.prilalix.qdpayplugin.net.consume;

import com.prilalix.beans.QDBean;

/**
 * 消费结果（消费应答或订单状态查询的应答）
 */
public class QDConsumeBean extends QDBean {
	/**
	 * QDConsumeJsonParser sets only "0" or "-1" here.
	 */
	private String sucflag;// 1 成功 0 未知 -1 失败 2/-2 处理中
	private String apporderid;// 平台订单号
	private String cardno;
	private String cardtype;// 1 借记卡 2 信用卡
	private String bankcardname;// 开户行
	/**
	 * The server's time text as is, with no date parsing.
	 */
	private String modifytime;
	/**
	 * The amount text as returned, not a number.
	 */
	private String paymoney;
	private String payeeName;
	private String payeeNo;
	private String pbcclientgid;
	private String remark;

	public String getSucflag() {
		return sucflag;
	}

	public void setSucflag(String sucflag) {
		this.sucflag = sucflag;
	}

	public String getApporderid() {
		return apporderid;
	}

	public void setApporderid(String apporderid) {
		this.apporderid = apporderid;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getBankcardname() {
		return bankcardname;
	}

	public void setBankcardname(String bankcardname) {
		this.bankcardname = bankcardname;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getPayeeNo() {
		return payeeNo;
	}

	public void setPayeeNo(String payeeNo) {
		this.payeeNo = payeeNo;
	}

	public void setPbcclientgid(String pbcclientgid) {
		this.pbcclientgid = pbcclientgid;
	}

	public String getRemark() {
		return remark;
	}
}

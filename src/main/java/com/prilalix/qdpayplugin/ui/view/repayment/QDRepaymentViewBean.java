/*
 * Plain holder of string fields for one repayment order, covering payer and payee details,
 * amounts, arrival text and order id. Every field starts null and is used through a getter and
 * setter, except the order id, which has only a setter.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

/**
 * 还款界面填写与订单返回的信息
 */
public class QDRepaymentViewBean {
	private String payeename; // 收款人（持卡人）姓名
	private String payeeCardno; // 信用卡号
	private String payeeBankName; // 发卡行
	private String payName; // 付款人姓名
	private String payerPhone; // 付款人手机号
	private String payeePhone;
	/**
	 * QDPluginBusinessView converts this amount from fen to yuan for the result, but passes
	 * paymoney and handlingmoney on as stored.
	 */
	private String transfermoney; // 还款金额
	/**
	 * The repayment payment slots this fee where the transfer payment slots auxiliary_expenses.
	 */
	private String handlingmoney; // 手续费
	private String paymoney; // 支付总额
	private String arrivedesc; // 到账时间说明
	/**
	 * Written through setApporderID; nothing in this class reads it back.
	 */
	private String apporderID; // 订单号

	public String getPayeename() {
		return payeename;
	}

	public void setPayeename(String payeename) {
		this.payeename = payeename;
	}

	public String getPayeeCardno() {
		return payeeCardno;
	}

	public void setPayeeCardno(String payeeCardno) {
		this.payeeCardno = payeeCardno;
	}

	public String getPayeeBankName() {
		return payeeBankName;
	}

	public void setPayeeBankName(String payeeBankName) {
		this.payeeBankName = payeeBankName;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getPayerPhone() {
		return payerPhone;
	}

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	public String getPayeePhone() {
		return payeePhone;
	}

	public void setPayeePhone(String payeePhone) {
		this.payeePhone = payeePhone;
	}

	public String getTransfermoney() {
		return transfermoney;
	}

	public void setTransfermoney(String transfermoney) {
		this.transfermoney = transfermoney;
	}

	public String getHandlingmoney() {
		return handlingmoney;
	}

	public void setHandlingmoney(String handlingmoney) {
		this.handlingmoney = handlingmoney;
	}

	public String getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}

	public String getArrivedesc() {
		return arrivedesc;
	}

	public void setArrivedesc(String arrivedesc) {
		this.arrivedesc = arrivedesc;
	}

	public void setApporderID(String apporderID) {
		this.apporderID = apporderID;
	}
}

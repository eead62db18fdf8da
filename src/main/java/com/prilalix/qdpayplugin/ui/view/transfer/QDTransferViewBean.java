/*
 * Holds the fields of a transfer form and the order values returned for it, all as plain strings:
 * payee name, card number and bank, payer name and phone, payee phone, transfer amount, fee, total
 * and arrival-time text. Each field has one getter and one setter that store and return the value
 * exactly as given, with no check, parsing or conversion, so amounts keep whatever text format the
 * caller sets.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

/**
 * 转账界面填写与订单返回的信息
 */
public class QDTransferViewBean {
	private String payeename; // 收款人姓名
	private String payeeCardno; // 收款卡号
	private String payeeBankName; // 收款卡开户行
	private String payplugin_transfer; // 付款人姓名
	private String payerPhone; // 付款人手机号
	private String payeePhone; // 收款人手机号
	/**
	 * Nothing here computes paymoney from transfermoney and auxiliary_expenses, so the caller must
	 * set all three and keep them consistent.
	 */
	private String transfermoney; // 转账金额
	private String auxiliary_expenses; // 手续费
	private String paymoney; // 支付总额
	private String arrivedesc; // 到账时间说明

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

	public String getPayplugin_transfer() {
		return payplugin_transfer;
	}

	public void setPayplugin_transfer(String payplugin_transfer) {
		this.payplugin_transfer = payplugin_transfer;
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

	public String getAuxiliary_expenses() {
		return auxiliary_expenses;
	}

	public void setAuxiliary_expenses(String auxiliary_expenses) {
		this.auxiliary_expenses = auxiliary_expenses;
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
}

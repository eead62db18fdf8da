/*
 * Holds a utility-payment customer's account data as strings: amount due, balance, begin and end
 * dates, contract number, customer name and five extra fields, filed1 to filed5. Every field has a
 * setter, but filed1 to filed5 have no getter here, so only the named fields can be read back.
 */
package com.prilalix.keaiduo.bean;

/**
 * 水电煤缴费用户信息实体类
 */
public class SdmTLUserInfoBean {

	/**
	 * Stays text like the other fields, so callers must convert it before any arithmetic.
	 */
	private String payAmount;
	private String balance;
	private String beginDate;
	private String contractNo;
	private String customerName;
	private String endDate;
	private String filed1;
	private String filed2;
	private String filed3;
	private String filed4;
	private String filed5;

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setFiled1(String filed1) {
		this.filed1 = filed1;
	}

	public void setFiled2(String filed2) {
		this.filed2 = filed2;
	}

	public void setFiled3(String filed3) {
		this.filed3 = filed3;
	}

	public void setFiled4(String filed4) {
		this.filed4 = filed4;
	}

	public void setFiled5(String filed5) {
		this.filed5 = filed5;
	}

	public String getBalance() {
		return balance;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public String getContractNo() {
		return contractNo;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getEndDate() {
		return endDate;
	}
}

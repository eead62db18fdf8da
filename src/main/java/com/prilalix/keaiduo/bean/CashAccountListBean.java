/*
 * Holds one withdrawal account as plain string fields: bank name, bank type, card number, priority
 * and account holder name, each read and written through its own getter and setter, with no checks
 * or conversion.
 */
package com.prilalix.keaiduo.bean;

/**
 * 提现账户实体类
 */
public class CashAccountListBean {

	private String bankName;
	private String bankType;
	private String cardNumber;
	/**
	 * Kept as a string; nothing here parses or orders by it.
	 */
	private String priority;
	private String userName;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

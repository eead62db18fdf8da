/*
 * Holds one withdrawal account as string fields, including a guid and the 对公账号标识 value. bankName,
 * cardNumber, guid and priority have both getters and setters, while bankType, userName and 对公账号标识
 * have setters only.
 */
package com.prilalix.keaiduo.bean;

/**
 * 提现账户实体类
 */
public class ExtractionPaymentBean {

	private String bankName;
	private String bankType;
	private String cardNumber;
	private String guid;
	private String priority;
	private String userName;
	/**
	 * Field name kept as written; it is a plain string with no parsing.
	 */
	private String 对公账号标识;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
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

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void set对公账号标识(String 对公账号标识) {
		this.对公账号标识 = 对公账号标识;
	}
}

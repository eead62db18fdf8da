/*
 * Holds one withdrawal record as strings, filled field by field and read by the records screen.
 * That screen builds each list row from bankName, cardNumber, applicationTime, amountExtract and
 * extractionCondition, and its detail dialog adds userName, expectedTime, daoZhangTime and
 * failureCauses.
 */
package com.prilalix.keaiduo.bean;

/**
 * 提现记录实体类
 */
public class ExtractionPaymentRecordsBean {

	private String amountExtract;
	private String applicationTime;
	private String bankName;
	private String bankType;
	/**
	 * The records screen calls length on this value and shows only its last four characters, so
	 * any record that reaches that screen needs a non-null card number.
	 */
	private String cardNumber;
	private String daoZhangTime;
	private String expectedTime;
	private String extractionCondition;
	/**
	 * Compared with the empty string before display, so it must be non-null on any record opened
	 * in the detail dialog; an empty value means no failure line is shown.
	 */
	private String failureCauses;
	private String userName;

	public String getAmountExtract() {
		return amountExtract;
	}

	public void setAmountExtract(String amountExtract) {
		this.amountExtract = amountExtract;
	}

	public String getApplicationTime() {
		return applicationTime;
	}

	public void setApplicationTime(String applicationTime) {
		this.applicationTime = applicationTime;
	}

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

	public String getDaoZhangTime() {
		return daoZhangTime;
	}

	public void setDaoZhangTime(String daoZhangTime) {
		this.daoZhangTime = daoZhangTime;
	}

	public String getExpectedTime() {
		return expectedTime;
	}

	public void setExpectedTime(String expectedTime) {
		this.expectedTime = expectedTime;
	}

	public String getExtractionCondition() {
		return extractionCondition;
	}

	public void setExtractionCondition(String extractionCondition) {
		this.extractionCondition = extractionCondition;
	}

	public String getFailureCauses() {
		return failureCauses;
	}

	public void setFailureCauses(String failureCauses) {
		this.failureCauses = failureCauses;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

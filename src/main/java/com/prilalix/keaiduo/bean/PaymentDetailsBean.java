/*
 * Holds one income, expense or wealth entry as strings; the payment-details screens show
 * operationType, insertTime, then type followed by money and a unit. gid also has accessors, but
 * those screens do not display it.
 */
package com.prilalix.keaiduo.bean;

/**
 * 收支明细实体类
 */
public class PaymentDetailsBean {

	private String gid;
	private String insertTime;
	private String money;
	private String operationType;
	private String type;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public String getMoney() {
		return money;
	}

	public String getType() {
		return type;
	}
}

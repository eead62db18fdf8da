/*
 * Holds one account-overview record as five text fields with plain getters and setters. Nothing
 * here parses, checks or computes a value, so callers must convert the amounts themselves.
 */
package com.prilalix.keaiduo.bean;

/*
 * 账户概览实体类
 */
public class AccountOverviewBean {

	// 待认领货款
	private String unclaimedPayment;
	// 已认领货款
	private String claimedPayment;
	// 冻结货款
	private String frozenGoods;
	// 总金额
	private String totalMoney;
	// 时间
	private String insertTime;

	public String getUnclaimedPayment() {
		return unclaimedPayment;
	}

	public void setUnclaimedPayment(String unclaimedPayment) {
		this.unclaimedPayment = unclaimedPayment;
	}

	public String getClaimedPayment() {
		return claimedPayment;
	}

	public void setClaimedPayment(String claimedPayment) {
		this.claimedPayment = claimedPayment;
	}

	public String getFrozenGoods() {
		return frozenGoods;
	}

	public void setFrozenGoods(String frozenGoods) {
		this.frozenGoods = frozenGoods;
	}

	/**
	 * Returned exactly as stored. It is not summed from the other three amounts, so it can
	 * disagree with them.
	 */
	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

}

/*
 * Groups fourteen MPOS settings as String properties with getters and setters: a debit and a
 * credit card rate, a settlement period, and daily, monthly, single-transaction and withdrawal
 * limits. Values are stored exactly as given, with no parsing, range checks or cross-checks
 * between related limits.
 */
package com.prilalix.keaiduo.bean;

/**
 * MPOS参数
 */
public class MposBean {
	/**
	 * Rates and limits are kept as text, so a caller comparing, say, a single-transaction limit
	 * with a daily total must convert both to numbers itself.
	 */
	private String MPOS借记卡费率;
	private String MPOS结算周期;
	private String MPOS借记卡日可用限额;
	private String MPOS借记卡日总限额;
	private String MPOS信用卡日可用限额;
	private String MPOS信用卡日总限额;
	private String MPOS借记卡月可用限额;
	private String MPOS借记卡月总限额;
	private String MPOS信用卡月可用限额;
	private String MPOS信用卡月总限额;
	private String MPOS借记卡单笔最高限额;
	private String MPOS信用卡单笔最高限额;
	private String MPOS提现日限额;
	private String MPOS信用卡费率;
	public String getMPOS信用卡费率() {
		return MPOS信用卡费率;
	}
	/**
	 * The parameter differs from the field only by its lowercase m, which is what lets the bare
	 * assignment reach the field; giving the parameter the exact field name would turn the line
	 * into a self-assignment and leave the field unchanged.
	 */
	public void setMPOS信用卡费率(String mPOS信用卡费率) {
		MPOS信用卡费率 = mPOS信用卡费率;
	}
	public String getMPOS借记卡费率() {
		return MPOS借记卡费率;
	}
	public void setMPOS借记卡费率(String mPOS借记卡费率) {
		MPOS借记卡费率 = mPOS借记卡费率;
	}
	public String getMPOS结算周期() {
		return MPOS结算周期;
	}
	public void setMPOS结算周期(String mPOS结算周期) {
		MPOS结算周期 = mPOS结算周期;
	}
	public String getMPOS借记卡日可用限额() {
		return MPOS借记卡日可用限额;
	}
	public void setMPOS借记卡日可用限额(String mPOS借记卡日可用限额) {
		MPOS借记卡日可用限额 = mPOS借记卡日可用限额;
	}
	public String getMPOS借记卡日总限额() {
		return MPOS借记卡日总限额;
	}
	public void setMPOS借记卡日总限额(String mPOS借记卡日总限额) {
		MPOS借记卡日总限额 = mPOS借记卡日总限额;
	}
	public String getMPOS信用卡日可用限额() {
		return MPOS信用卡日可用限额;
	}
	public void setMPOS信用卡日可用限额(String mPOS信用卡日可用限额) {
		MPOS信用卡日可用限额 = mPOS信用卡日可用限额;
	}
	public String getMPOS信用卡日总限额() {
		return MPOS信用卡日总限额;
	}
	public void setMPOS信用卡日总限额(String mPOS信用卡日总限额) {
		MPOS信用卡日总限额 = mPOS信用卡日总限额;
	}
	public String getMPOS借记卡月可用限额() {
		return MPOS借记卡月可用限额;
	}
	public void setMPOS借记卡月可用限额(String mPOS借记卡月可用限额) {
		MPOS借记卡月可用限额 = mPOS借记卡月可用限额;
	}
	public String getMPOS借记卡月总限额() {
		return MPOS借记卡月总限额;
	}
	public void setMPOS借记卡月总限额(String mPOS借记卡月总限额) {
		MPOS借记卡月总限额 = mPOS借记卡月总限额;
	}
	public String getMPOS信用卡月可用限额() {
		return MPOS信用卡月可用限额;
	}
	public void setMPOS信用卡月可用限额(String mPOS信用卡月可用限额) {
		MPOS信用卡月可用限额 = mPOS信用卡月可用限额;
	}
	public String getMPOS信用卡月总限额() {
		return MPOS信用卡月总限额;
	}
	public void setMPOS信用卡月总限额(String mPOS信用卡月总限额) {
		MPOS信用卡月总限额 = mPOS信用卡月总限额;
	}
	public String getMPOS借记卡单笔最高限额() {
		return MPOS借记卡单笔最高限额;
	}
	public void setMPOS借记卡单笔最高限额(String mPOS借记卡单笔最高限额) {
		MPOS借记卡单笔最高限额 = mPOS借记卡单笔最高限额;
	}
	public String getMPOS信用卡单笔最高限额() {
		return MPOS信用卡单笔最高限额;
	}
	public void setMPOS信用卡单笔最高限额(String mPOS信用卡单笔最高限额) {
		MPOS信用卡单笔最高限额 = mPOS信用卡单笔最高限额;
	}
	public String getMPOS提现日限额() {
		return MPOS提现日限额;
	}
	public void setMPOS提现日限额(String mPOS提现日限额) {
		MPOS提现日限额 = mPOS提现日限额;
	}
}

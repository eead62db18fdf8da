/*
 * Stores fees and limits for credit and debit cards. Each card kind has a rate, a per-transaction
 * maximum, and daily and monthly pairs of available and total limits. A withdrawal daily limit and
 * a settlement cycle complete the set. All fourteen are strings with no initializer, so each reads
 * null until its setter runs, and nothing here compares an available limit with its total.
 */
package com.prilalix.keaiduo.bean;

/**
 * 小精灵费率限额实体类
 */
public class ElfSalesBean {

	/* 小精灵信用卡费率 */
	private String 小精灵信用卡费率;
	/* 小精灵信用卡单笔最高限额 */
	private String 小精灵信用卡单笔最高限额;
	/* 小精灵信用卡日可用限额 */
	private String 小精灵信用卡日可用限额;
	/* 小精灵信用卡日总限额 */
	private String 小精灵信用卡日总限额;
	/* 小精灵信用卡月可用限额 */
	private String 小精灵信用卡月可用限额;
	/* 小精灵信用卡月总限额 */
	private String 小精灵信用卡月总限额;
	/* 小精灵借记卡费率 */
	private String 小精灵借记卡费率;
	/* 小精灵借记卡单笔最高限额 */
	private String 小精灵借记卡单笔最高限额;
	/* 小精灵借记卡日可用限额 */
	private String 小精灵借记卡日可用限额;
	/* 小精灵借记卡日总限额 */
	private String 小精灵借记卡日总限额;
	/* 小精灵借记卡月可用限额 */
	private String 小精灵借记卡月可用限额;
	/* 小精灵借记卡月总限额 */
	private String 小精灵借记卡月总限额;
	/* 小精灵提现日限额 */
	private String 小精灵提现日限额;
	/* 小精灵结算周期 */
	private String 小精灵结算周期;

	/**
	 * Accessors are ordered differently from the fields, with rates first, then daily, monthly and
	 * per-transaction limits. The order has no effect on behaviour.
	 */
	public String get小精灵信用卡费率() {
		return 小精灵信用卡费率;
	}

	public void set小精灵信用卡费率(String 小精灵信用卡费率) {
		this.小精灵信用卡费率 = 小精灵信用卡费率;
	}

	public String get小精灵借记卡费率() {
		return 小精灵借记卡费率;
	}

	public void set小精灵借记卡费率(String 小精灵借记卡费率) {
		this.小精灵借记卡费率 = 小精灵借记卡费率;
	}

	public String get小精灵结算周期() {
		return 小精灵结算周期;
	}

	public void set小精灵结算周期(String 小精灵结算周期) {
		this.小精灵结算周期 = 小精灵结算周期;
	}

	public String get小精灵借记卡日可用限额() {
		return 小精灵借记卡日可用限额;
	}

	public void set小精灵借记卡日可用限额(String 小精灵借记卡日可用限额) {
		this.小精灵借记卡日可用限额 = 小精灵借记卡日可用限额;
	}

	public String get小精灵借记卡日总限额() {
		return 小精灵借记卡日总限额;
	}

	public void set小精灵借记卡日总限额(String 小精灵借记卡日总限额) {
		this.小精灵借记卡日总限额 = 小精灵借记卡日总限额;
	}

	/**
	 * Available and total limits are independent fields. Setting 小精灵信用卡日可用限额 neither adjusts
	 * 小精灵信用卡日总限额 nor checks that it stays within it.
	 */
	public String get小精灵信用卡日可用限额() {
		return 小精灵信用卡日可用限额;
	}

	public void set小精灵信用卡日可用限额(String 小精灵信用卡日可用限额) {
		this.小精灵信用卡日可用限额 = 小精灵信用卡日可用限额;
	}

	public String get小精灵信用卡日总限额() {
		return 小精灵信用卡日总限额;
	}

	public void set小精灵信用卡日总限额(String 小精灵信用卡日总限额) {
		this.小精灵信用卡日总限额 = 小精灵信用卡日总限额;
	}

	public String get小精灵借记卡月可用限额() {
		return 小精灵借记卡月可用限额;
	}

	public void set小精灵借记卡月可用限额(String 小精灵借记卡月可用限额) {
		this.小精灵借记卡月可用限额 = 小精灵借记卡月可用限额;
	}

	public String get小精灵借记卡月总限额() {
		return 小精灵借记卡月总限额;
	}

	public void set小精灵借记卡月总限额(String 小精灵借记卡月总限额) {
		this.小精灵借记卡月总限额 = 小精灵借记卡月总限额;
	}

	public String get小精灵信用卡月可用限额() {
		return 小精灵信用卡月可用限额;
	}

	public void set小精灵信用卡月可用限额(String 小精灵信用卡月可用限额) {
		this.小精灵信用卡月可用限额 = 小精灵信用卡月可用限额;
	}

	public String get小精灵信用卡月总限额() {
		return 小精灵信用卡月总限额;
	}

	public void set小精灵信用卡月总限额(String 小精灵信用卡月总限额) {
		this.小精灵信用卡月总限额 = 小精灵信用卡月总限额;
	}

	public String get小精灵借记卡单笔最高限额() {
		return 小精灵借记卡单笔最高限额;
	}

	public void set小精灵借记卡单笔最高限额(String 小精灵借记卡单笔最高限额) {
		this.小精灵借记卡单笔最高限额 = 小精灵借记卡单笔最高限额;
	}

	public String get小精灵信用卡单笔最高限额() {
		return 小精灵信用卡单笔最高限额;
	}

	public void set小精灵信用卡单笔最高限额(String 小精灵信用卡单笔最高限额) {
		this.小精灵信用卡单笔最高限额 = 小精灵信用卡单笔最高限额;
	}

	/**
	 * 小精灵提现日限额 has no credit or debit counterpart and is stored as text like the rest.
	 */
	public String get小精灵提现日限额() {
		return 小精灵提现日限额;
	}

	public void set小精灵提现日限额(String 小精灵提现日限额) {
		this.小精灵提现日限额 = 小精灵提现日限额;
	}

}

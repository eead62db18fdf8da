/*
 * Keeps six strings, all null until set: debit and credit rates, their monthly available limits, a
 * withdrawal daily limit and a settlement cycle.
 */
package com.prilalix.keaiduo.bean;

/**
 * 京东支付费率限额实体类
 */
public class JingDongSalesBean {

	/* 京东支付提现日限额 */
	private String 京东支付提现日限额;
	/* 京东支付结算周期 */
	private String 京东支付结算周期;
	/* 京东支付信用卡费率 */
	private String 京东支付信用卡费率;
	/* 京东支付信用卡月可用限额 */
	private String 京东支付信用卡月可用限额;
	/* 京东支付借记卡费率 */
	private String 京东支付借记卡费率;
	/* 京东支付借记卡月可用限额 */
	private String 京东支付借记卡月可用限额;

	/**
	 * Accessors follow a different order from the field declarations, and none of them parses a
	 * rate or limit.
	 */
	public String get京东支付借记卡费率() {
		return 京东支付借记卡费率;
	}

	public void set京东支付借记卡费率(String 京东支付借记卡费率) {
		this.京东支付借记卡费率 = 京东支付借记卡费率;
	}

	public String get京东支付信用卡费率() {
		return 京东支付信用卡费率;
	}

	public void set京东支付信用卡费率(String 京东支付信用卡费率) {
		this.京东支付信用卡费率 = 京东支付信用卡费率;
	}

	public String get京东支付结算周期() {
		return 京东支付结算周期;
	}

	public void set京东支付结算周期(String 京东支付结算周期) {
		this.京东支付结算周期 = 京东支付结算周期;
	}

	public String get京东支付提现日限额() {
		return 京东支付提现日限额;
	}

	public void set京东支付提现日限额(String 京东支付提现日限额) {
		this.京东支付提现日限额 = 京东支付提现日限额;
	}

	public String get京东支付借记卡月可用限额() {
		return 京东支付借记卡月可用限额;
	}

	public void set京东支付借记卡月可用限额(String 京东支付借记卡月可用限额) {
		this.京东支付借记卡月可用限额 = 京东支付借记卡月可用限额;
	}

	/**
	 * Only a monthly available limit exists here; there are no per-transaction, daily or total
	 * limit fields as in ElfSalesBean.
	 */
	public String get京东支付信用卡月可用限额() {
		return 京东支付信用卡月可用限额;
	}

	public void set京东支付信用卡月可用限额(String 京东支付信用卡月可用限额) {
		this.京东支付信用卡月可用限额 = 京东支付信用卡月可用限额;
	}
}

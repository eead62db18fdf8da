/*
 * Mutable holder for micro-payment limits and rates: the monthly limit and fee rate for credit and
 * for debit cards, the daily withdrawal limit and the settlement cycle. Each value stays a String
 * exactly as it was set, so amounts and rates are never parsed or checked here, and unset fields
 * stay null.
 */
package com.prilalix.keaiduo.bean;

/**
 * 微支付费率限额实体类
 */
public class WinXinSalesaBean {

	private String 微支付信用卡月可用限额;
	private String 微支付信用卡费率;
	private String 微支付借记卡月可用限额;
	private String 微支付借记卡费率;
	private String 微支付提现日限额;
	private String 微支付结算周期;

	public void set微支付信用卡月可用限额(String 微支付信用卡月可用限额) {
		this.微支付信用卡月可用限额 = 微支付信用卡月可用限额;
	}

	public void set微支付信用卡费率(String 微支付信用卡费率) {
		this.微支付信用卡费率 = 微支付信用卡费率;
	}

	public String get微支付借记卡月可用限额() {
		return 微支付借记卡月可用限额;
	}

	public void set微支付借记卡月可用限额(String 微支付借记卡月可用限额) {
		this.微支付借记卡月可用限额 = 微支付借记卡月可用限额;
	}

	public String get微支付借记卡费率() {
		return 微支付借记卡费率;
	}

	public void set微支付借记卡费率(String 微支付借记卡费率) {
		this.微支付借记卡费率 = 微支付借记卡费率;
	}

	public String get微支付提现日限额() {
		return 微支付提现日限额;
	}

	public void set微支付提现日限额(String 微支付提现日限额) {
		this.微支付提现日限额 = 微支付提现日限额;
	}

	public String get微支付结算周期() {
		return 微支付结算周期;
	}

	public void set微支付结算周期(String 微支付结算周期) {
		this.微支付结算周期 = 微支付结算周期;
	}
}

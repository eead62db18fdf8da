/*
 * Groups fourteen standard POS settings as String properties with getters and setters, using the
 * same rate, settlement-period and limit keys as MposBean but with a standard POS prefix. Values
 * are held exactly as supplied, with no parsing, range checks or defaults, so each reads as null
 * until set.
 */
package com.prilalix.keaiduo.bean;

/**
 * 标准POS参数
 */
public class PosSalesBean {
	private String 标准POS借记卡费率;
	private String 标准POS结算周期;
	private String 标准POS借记卡日可用限额;
	private String 标准POS借记卡日总限额;
	/**
	 * Daily available and daily total limits are separate fields; nothing here keeps the available
	 * amount within the total, so callers that rely on that must check it.
	 */
	private String 标准POS信用卡日可用限额;
	private String 标准POS信用卡日总限额;
	private String 标准POS借记卡月可用限额;
	private String 标准POS借记卡月总限额;
	private String 标准POS信用卡月可用限额;
	private String 标准POS信用卡月总限额;
	private String 标准POS借记卡单笔最高限额;
	private String 标准POS信用卡单笔最高限额;
	private String 标准POS提现日限额;
	private String 标准POS信用卡费率;
	public String get标准POS信用卡费率() {
		return 标准POS信用卡费率;
	}
	/**
	 * The parameter spells pOS with a lowercase p, the only thing separating it from the field;
	 * with identical names the bare assignment would become a self-assignment and the field would
	 * stay null.
	 */
	public void set标准POS信用卡费率(String 标准pOS信用卡费率) {
		标准POS信用卡费率 = 标准pOS信用卡费率;
	}
	public String get标准POS借记卡费率() {
		return 标准POS借记卡费率;
	}
	public void set标准POS借记卡费率(String 标准pOS借记卡费率) {
		标准POS借记卡费率 = 标准pOS借记卡费率;
	}
	public String get标准POS结算周期() {
		return 标准POS结算周期;
	}
	public void set标准POS结算周期(String 标准pOS结算周期) {
		标准POS结算周期 = 标准pOS结算周期;
	}
	public String get标准POS借记卡日可用限额() {
		return 标准POS借记卡日可用限额;
	}
	public void set标准POS借记卡日可用限额(String 标准pOS借记卡日可用限额) {
		标准POS借记卡日可用限额 = 标准pOS借记卡日可用限额;
	}
	public String get标准POS借记卡日总限额() {
		return 标准POS借记卡日总限额;
	}
	public void set标准POS借记卡日总限额(String 标准pOS借记卡日总限额) {
		标准POS借记卡日总限额 = 标准pOS借记卡日总限额;
	}
	public String get标准POS信用卡日可用限额() {
		return 标准POS信用卡日可用限额;
	}
	public void set标准POS信用卡日可用限额(String 标准pOS信用卡日可用限额) {
		标准POS信用卡日可用限额 = 标准pOS信用卡日可用限额;
	}
	public String get标准POS信用卡日总限额() {
		return 标准POS信用卡日总限额;
	}
	public void set标准POS信用卡日总限额(String 标准pOS信用卡日总限额) {
		标准POS信用卡日总限额 = 标准pOS信用卡日总限额;
	}
	public String get标准POS借记卡月可用限额() {
		return 标准POS借记卡月可用限额;
	}
	public void set标准POS借记卡月可用限额(String 标准pOS借记卡月可用限额) {
		标准POS借记卡月可用限额 = 标准pOS借记卡月可用限额;
	}
	public String get标准POS借记卡月总限额() {
		return 标准POS借记卡月总限额;
	}
	public void set标准POS借记卡月总限额(String 标准pOS借记卡月总限额) {
		标准POS借记卡月总限额 = 标准pOS借记卡月总限额;
	}
	public String get标准POS信用卡月可用限额() {
		return 标准POS信用卡月可用限额;
	}
	public void set标准POS信用卡月可用限额(String 标准pOS信用卡月可用限额) {
		标准POS信用卡月可用限额 = 标准pOS信用卡月可用限额;
	}
	public String get标准POS信用卡月总限额() {
		return 标准POS信用卡月总限额;
	}
	public void set标准POS信用卡月总限额(String 标准pOS信用卡月总限额) {
		标准POS信用卡月总限额 = 标准pOS信用卡月总限额;
	}
	public String get标准POS借记卡单笔最高限额() {
		return 标准POS借记卡单笔最高限额;
	}
	public void set标准POS借记卡单笔最高限额(String 标准pOS借记卡单笔最高限额) {
		标准POS借记卡单笔最高限额 = 标准pOS借记卡单笔最高限额;
	}
	public String get标准POS信用卡单笔最高限额() {
		return 标准POS信用卡单笔最高限额;
	}
	public void set标准POS信用卡单笔最高限额(String 标准pOS信用卡单笔最高限额) {
		标准POS信用卡单笔最高限额 = 标准pOS信用卡单笔最高限额;
	}
	public String get标准POS提现日限额() {
		return 标准POS提现日限额;
	}
	public void set标准POS提现日限额(String 标准pOS提现日限额) {
		标准POS提现日限额 = 标准pOS提现日限额;
	}
	
	
	
}

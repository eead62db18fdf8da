/*
 * Plain mutable holder for one business-category record: lmid, category ID, name, level,
 * settlement cycle and rate, each kept as an unparsed String with no validation or default value.
 */
package com.prilalix.keaiduo.bean;

/**
 * 微信支付经营类目实体类
 */
public class WXCategoryBean {

	private String lmid;
	private String 类目ID;
	private String 类目名称;
	private String 类目级别;
	private String 结算周期;
	private String 费率;

	public String getLmid() {
		return lmid;
	}

	public void setLmid(String lmid) {
		this.lmid = lmid;
	}

	public String get类目ID() {
		return 类目ID;
	}

	public void set类目ID(String 类目ID) {
		this.类目ID = 类目ID;
	}

	public String get类目名称() {
		return 类目名称;
	}

	public void set类目名称(String 类目名称) {
		this.类目名称 = 类目名称;
	}

	public String get类目级别() {
		return 类目级别;
	}

	public void set类目级别(String 类目级别) {
		this.类目级别 = 类目级别;
	}

	public void set结算周期(String 结算周期) {
		this.结算周期 = 结算周期;
	}

	public void set费率(String 费率) {
		this.费率 = 费率;
	}
}

/*
 * Describes one list entry as six strings, all null until set, with logGid and 红包Gid as separate
 * identifiers. The accessors are plain pass-throughs.
 */
package com.prilalix.keaiduo.bean;

/**
 * 红包列表实体类
 * 
 */
public class ImmediateSettlementHongBaoListBean {
	/* 日志Gid */
	private String logGid;
	/* 红包Gid */
	private String 红包Gid;
	/* 红包状态 */
	private String 红包状态;
	/* 金额 */
	private String 金额;
	/* 有效期 */
	private String 有效期;
	/* 插入时间 */
	private String 插入时间;

	public String get插入时间() {
		return 插入时间;
	}

	public void set插入时间(String 插入时间) {
		this.插入时间 = 插入时间;
	}

	public String get金额() {
		return 金额;
	}

	public void set金额(String 金额) {
		this.金额 = 金额;
	}

	public String get有效期() {
		return 有效期;
	}

	/**
	 * 有效期 and 插入时间 are kept as text, so any date comparison or expiry check needs parsing by the
	 * caller.
	 */
	public void set有效期(String 有效期) {
		this.有效期 = 有效期;
	}

	public String getLogGid() {
		return logGid;
	}

	public void setLogGid(String logGid) {
		this.logGid = logGid;
	}

	public String get红包Gid() {
		return 红包Gid;
	}

	public void set红包Gid(String 红包Gid) {
		this.红包Gid = 红包Gid;
	}

	public String get红包状态() {
		return 红包状态;
	}

	public void set红包状态(String 红包状态) {
		this.红包状态 = 红包状态;
	}
}

/*
 * Holds one audit-status query result as ten strings, each defaulting to "" and exposed through an
 * unchecked getter and setter pair. It is Serializable, so instances can be written and read by
 * Java object serialization.
 */
package com.prilalix.keaiduo.bean;

import java.io.Serializable;

/**
 * 审核状态查询实体类
 * 
 */
public class CheckAuditStatusBean implements Serializable {

	/* 重拍类型 */
	private String 重拍类型 = "";
	/* 客户端显示 */
	private String 客户端显示 = "";
	/* 审核类型 */
	private String 审核类型 = "";
	/* 审核状态 */
	private String 审核状态 = "";
	/* 提交时间 */
	private String 提交时间 = "";
	/* 审核时间 */
	private String 审核时间 = "";
	/* 失败原因 */
	private String 失败原因 = "";
	/* 等待人数 */
	private String 等待人数 = "";
	/* 验证状态 */
	private String 验证状态 = "";
	/* 延迟审核天数 */
	private String 延迟审核天数 = "";

	/**
	 * No serialVersionUID is declared, so the derived one changes whenever fields are added or
	 * removed.
	 */
	public String get重拍类型() {
		return 重拍类型;
	}

	public void set重拍类型(String 重拍类型) {
		this.重拍类型 = 重拍类型;
	}

	public String get客户端显示() {
		return 客户端显示;
	}

	public void set客户端显示(String 客户端显示) {
		this.客户端显示 = 客户端显示;
	}

	public String get审核类型() {
		return 审核类型;
	}

	public void set审核类型(String 审核类型) {
		this.审核类型 = 审核类型;
	}

	public String get审核状态() {
		return 审核状态;
	}

	public void set审核状态(String 审核状态) {
		this.审核状态 = 审核状态;
	}

	public String get提交时间() {
		return 提交时间;
	}

	public void set提交时间(String 提交时间) {
		this.提交时间 = 提交时间;
	}

	public String get审核时间() {
		return 审核时间;
	}

	public void set审核时间(String 审核时间) {
		this.审核时间 = 审核时间;
	}

	public String get失败原因() {
		return 失败原因;
	}

	public void set失败原因(String 失败原因) {
		this.失败原因 = 失败原因;
	}

	/**
	 * 等待人数 and 延迟审核天数 are held as text like every other field, so numeric use needs the caller to
	 * parse them. Integer.parseInt on the default "" throws NumberFormatException.
	 */
	public String get等待人数() {
		return 等待人数;
	}

	public void set等待人数(String 等待人数) {
		this.等待人数 = 等待人数;
	}

	public String get验证状态() {
		return 验证状态;
	}

	public void set验证状态(String 验证状态) {
		this.验证状态 = 验证状态;
	}

	public String get延迟审核天数() {
		return 延迟审核天数;
	}

	public void set延迟审核天数(String 延迟审核天数) {
		this.延迟审核天数 = 延迟审核天数;
	}

}

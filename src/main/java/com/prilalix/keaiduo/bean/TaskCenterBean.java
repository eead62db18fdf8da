/*
 * Holds one task-center entry, mostly Chinese-named String properties plus a String array of
 * notes, with plain getters and setters. It implements Serializable, and all its fields are
 * Strings or a String array, so Java serialization can write the whole object. Nothing is derived
 * or checked: each field is stored as given and is null until set.
 */
package com.prilalix.keaiduo.bean;

import java.io.Serializable;

/**
 * 任务中心信息
 *
 */
public class TaskCenterBean implements Serializable {
	
	private String 提示信息; // 提示信息
	private String 用户类型; // 用户类型
	private String 任务标题; // 任务标题
	private String 任务名称; // 任务名称
	private String 交易时间; // 交易时间
	private String 订单号; // 订单号
	private String 交易金额; // 交易金额
	/**
	 * 付款卡号 and 付款卡号_show are independent fields; this class never fills one from the other, so a
	 * caller must set the display value itself.
	 */
	private String 付款卡号; // 付款卡号
	private String 付款卡号_show; //付款卡号
	private String 拍照类型; // 拍照类型
	private String 照片类型; // 照片类型
	private String 照片标题; // 照片标题
	private String 照片张数; // 照片张数
	private String 已拍照片; // 已拍照片
	private String 任务状态; // 任务状态
	private String 失败原因; // 失败原因
	private String 是否可以取消加急; // 是否可以取消加急
	private String 链接显示标识; //链接显示标识
	private String 链接地址; //链接地址
	private String 链接显示信息; //链接显示信息
	/**
	 * notes is separate from 审核中提示语: one holds an array and the other a single String, and neither
	 * is built from the other here.
	 */
	private String[] notes; //审核中提示信息
	/**
	 * insertTime and updateTime are kept as text, not date types, so ordering by them depends on
	 * their string format.
	 */
	private String insertTime;
	private String updateTime;
	private String 审核中提示语;
	private String 备注;

	public String getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String get审核中提示语() {
		return 审核中提示语;
	}

	public void set审核中提示语(String 审核中提示语) {
		this.审核中提示语 = 审核中提示语;
	}

	public String get任务名称() {
		return 任务名称;
	}

	public void set任务名称(String 任务名称) {
		this.任务名称 = 任务名称;
	}

	public String get任务状态() {
		return 任务状态;
	}

	public void set任务状态(String 任务状态) {
		this.任务状态 = 任务状态;
	}

	public String get已拍照片() {
		return 已拍照片;
	}
	public void set已拍照片(String 已拍照片) {
		this.已拍照片 = 已拍照片;
	}
	public String get备注() {
		return 备注;
	}
	public void set备注(String 备注) {
		this.备注 = 备注;
	}
	public String get任务标题() {
		return 任务标题;
	}
	public void set任务标题(String 任务标题) {
		this.任务标题 = 任务标题;
	}
	public String get照片标题() {
		return 照片标题;
	}
	public void set照片标题(String 照片标题) {
		this.照片标题 = 照片标题;
	}
	public String get照片类型() {
		return 照片类型;
	}
	public void set照片类型(String 照片类型) {
		this.照片类型 = 照片类型;
	}
	public String get照片张数() {
		return 照片张数;
	}
	public void set照片张数(String 照片张数) {
		this.照片张数 = 照片张数;
	}
	public String get失败原因() {
		return 失败原因;
	}
	public void set失败原因(String 失败原因) {
		this.失败原因 = 失败原因;
	}
	public String get订单号() {
		return 订单号;
	}
	public void set订单号(String 订单号) {
		this.订单号 = 订单号;
	}
	public String get付款卡号() {
		return 付款卡号;
	}
	public void set付款卡号(String 付款卡号) {
		this.付款卡号 = 付款卡号;
	}
	public String get拍照类型() {
		return 拍照类型;
	}
	public void set拍照类型(String 拍照类型) {
		this.拍照类型 = 拍照类型;
	}
	/**
	 * Returns the same array object that setNotes stored, not a copy, so changing its elements
	 * changes this bean's notes; it is null until setNotes runs.
	 */
	public String[] getNotes() {
		return notes;
	}
	/**
	 * Stores the caller's array reference directly, so later changes the caller makes to that
	 * array show up here too.
	 */
	public void setNotes(String[] notes) {
		this.notes = notes;
	}
	public String get用户类型() {
		return 用户类型;
	}
	public void set用户类型(String 用户类型) {
		this.用户类型 = 用户类型;
	}
	public String get提示信息() {
		return 提示信息;
	}
	public void set提示信息(String 提示信息) {
		this.提示信息 = 提示信息;
	}
	public String get链接显示标识() {
		return 链接显示标识;
	}
	public void set链接显示标识(String 链接显示标识) {
		this.链接显示标识 = 链接显示标识;
	}
	public String get链接显示信息() {
		return 链接显示信息;
	}
	public void set链接显示信息(String 链接显示信息) {
		this.链接显示信息 = 链接显示信息;
	}
	public String get链接地址() {
		return 链接地址;
	}
	public void set链接地址(String 链接地址) {
		this.链接地址 = 链接地址;
	}
	public String get是否可以取消加急() {
		return 是否可以取消加急;
	}
	public void set是否可以取消加急(String 是否可以取消加急) {
		this.是否可以取消加急 = 是否可以取消加急;
	}
	public String get交易时间() {
		return 交易时间;
	}
	public void set交易时间(String 交易时间) {
		this.交易时间 = 交易时间;
	}
	public String get交易金额() {
		return 交易金额;
	}
	public void set交易金额(String 交易金额) {
		this.交易金额 = 交易金额;
	}
	public String get付款卡号_show() {
		return 付款卡号_show;
	}
	public void set付款卡号_show(String 付款卡号_show) {
		this.付款卡号_show = 付款卡号_show;
	}
	

}

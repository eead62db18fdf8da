/*
 * Holds twenty string fields, each starting at "0" and replaced only through its setter. The class
 * neither interprets nor validates the values, so a caller reading one must compare the text
 * itself, for example "0".equals(get转账()) for the default state.
 */
package com.prilalix.keaiduo.bean;

/**
 * 客户端功能开关Bean
 * 
 */
public class ClientSwitchBean {

	/* mpos收款 */
	private String mpos收款 = "0";
	/* 刷卡器收款 */
	private String 刷卡器收款 = "0";
	/* 微信收款 */
	private String 微信收款 = "0";
	/* 钱生钱 */
	private String 钱生钱 = "0";
	/* 钱袋宝流水贷 */
	private String 钱袋宝流水贷 = "0";

	/* 任务中心 */
	private String 任务中心 = "0";
	/* 查询余额 */
	private String 查询余额 = "0";
	/* 转账 */
	private String 转账 = "0";
	/* 还款 */
	private String 还款 = "0";
	/* 手机充值 */
	private String 手机充值 = "0";
	/* 水电煤 */
	private String 水电煤 = "0";
	/* 游戏点卡 */
	private String 游戏点卡 = "0";

	/* pos绑定 */
	private String pos绑定 = "0";
	/* 刷卡器绑定 */
	private String 刷卡器绑定 = "0";
	/* 小店 */
	private String 小店 = "0";
	/* 加急红包 */
	private String 加急红包 = "0";
	/* 会员管理 */
	private String 会员管理 = "0";
	/* 新老用户标识 */
	private String 新老用户标识 = "0";
	/* 提示语 */
	private String 提示语 = "0";
	/* 京东主扫 */
	private String 京东主扫 = "0";

	/**
	 * Accessor names keep the mixed ASCII and Chinese field names, with only the leading ASCII
	 * letter capitalised, so getMpos收款 maps to mpos收款.
	 */
	public String getMpos收款() {
		return mpos收款;
	}

	/**
	 * Setters accept null, which replaces the "0" default, so a reader comparing with "0" should
	 * call "0".equals(value) rather than value.equals("0").
	 */
	public void setMpos收款(String mpos收款) {
		this.mpos收款 = mpos收款;
	}

	public String get刷卡器收款() {
		return 刷卡器收款;
	}

	public void set刷卡器收款(String 刷卡器收款) {
		this.刷卡器收款 = 刷卡器收款;
	}

	public String get微信收款() {
		return 微信收款;
	}

	public void set微信收款(String 微信收款) {
		this.微信收款 = 微信收款;
	}

	public String get钱生钱() {
		return 钱生钱;
	}

	public void set钱生钱(String 钱生钱) {
		this.钱生钱 = 钱生钱;
	}

	public String get钱袋宝流水贷() {
		return 钱袋宝流水贷;
	}

	public void set钱袋宝流水贷(String 钱袋宝流水贷) {
		this.钱袋宝流水贷 = 钱袋宝流水贷;
	}

	public String get任务中心() {
		return 任务中心;
	}

	public void set任务中心(String 任务中心) {
		this.任务中心 = 任务中心;
	}

	public String get查询余额() {
		return 查询余额;
	}

	public void set查询余额(String 查询余额) {
		this.查询余额 = 查询余额;
	}

	public String get转账() {
		return 转账;
	}

	public void set转账(String 转账) {
		this.转账 = 转账;
	}

	public String get还款() {
		return 还款;
	}

	public void set还款(String 还款) {
		this.还款 = 还款;
	}

	public String get手机充值() {
		return 手机充值;
	}

	public void set手机充值(String 手机充值) {
		this.手机充值 = 手机充值;
	}

	public String get水电煤() {
		return 水电煤;
	}

	public void set水电煤(String 水电煤) {
		this.水电煤 = 水电煤;
	}

	public String get游戏点卡() {
		return 游戏点卡;
	}

	public void set游戏点卡(String 游戏点卡) {
		this.游戏点卡 = 游戏点卡;
	}

	/**
	 * Follows the same naming rule as getMpos收款: pos绑定 becomes getPos绑定.
	 */
	public String getPos绑定() {
		return pos绑定;
	}

	public void setPos绑定(String pos绑定) {
		this.pos绑定 = pos绑定;
	}

	public String get刷卡器绑定() {
		return 刷卡器绑定;
	}

	public void set刷卡器绑定(String 刷卡器绑定) {
		this.刷卡器绑定 = 刷卡器绑定;
	}

	public String get小店() {
		return 小店;
	}

	public void set小店(String 小店) {
		this.小店 = 小店;
	}

	public String get加急红包() {
		return 加急红包;
	}

	public void set加急红包(String 加急红包) {
		this.加急红包 = 加急红包;
	}

	public String get会员管理() {
		return 会员管理;
	}

	public void set会员管理(String 会员管理) {
		this.会员管理 = 会员管理;
	}

	public String get新老用户标识() {
		return 新老用户标识;
	}

	public void set新老用户标识(String 新老用户标识) {
		this.新老用户标识 = 新老用户标识;
	}

	/**
	 * 提示语 also defaults to "0" like every other field, so an unset value reads as "0" rather than
	 * empty.
	 */
	public String get提示语() {
		return 提示语;
	}

	public void set提示语(String 提示语) {
		this.提示语 = 提示语;
	}

	public String get京东主扫() {
		return 京东主扫;
	}

	/**
	 * Nothing here enumerates the fields, so any new field needs its own getter and setter pair.
	 */
	public void set京东主扫(String 京东主扫) {
		this.京东主扫 = 京东主扫;
	}

}

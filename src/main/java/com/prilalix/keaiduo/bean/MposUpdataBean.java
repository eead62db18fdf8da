/*
 * Holds one MPOS upgrade entry as seven String properties with unchecked getters and setters,
 * including a forced-update flag and an MD5 string.
 */
package com.prilalix.keaiduo.bean;

/**
 * MPOS升级信息
 */
public class MposUpdataBean {
	private String 升级列表;
	private String 标识;
	private String 类型;
	private String 强制更新标识;
	private String 值;
	private String MD5;
	private String 提示语;
	
	
	public String get升级列表() {
		return 升级列表;
	}
	public void set升级列表(String 升级列表) {
		this.升级列表 = 升级列表;
	}
	public String get标识() {
		return 标识;
	}
	public void set标识(String 标识) {
		this.标识 = 标识;
	}
	public String get类型() {
		return 类型;
	}
	public void set类型(String 类型) {
		this.类型 = 类型;
	}
	public String get强制更新标识() {
		return 强制更新标识;
	}
	public void set强制更新标识(String 强制更新标识) {
		this.强制更新标识 = 强制更新标识;
	}
	public String get值() {
		return 值;
	}
	public void set值(String 值) {
		this.值 = 值;
	}
	public String getMD5() {
		return MD5;
	}
	/**
	 * The parameter is mD5, so the unqualified assignment reaches the MD5 field; renaming it MD5
	 * would make the line assign the parameter to itself.
	 */
	public void setMD5(String mD5) {
		MD5 = mD5;
	}
	public String get提示语() {
		return 提示语;
	}
	public void set提示语(String 提示语) {
		this.提示语 = 提示语;
	}
	
	
	
}

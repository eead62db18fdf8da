/*
 * Carries the result of a business-licence lookup as eight strings, a return code and message
 * followed by company details, each exposed through a matching getter and setter pair.
 */
package com.prilalix.keaiduo.bean;

/**
 * 营业执照注册查询实体类
 */
public class BusinessLicenseRegisterQueryBean {

	/* 返回码 */
	private String 返回码 = "";
	/* 返回信息 */
	private String 返回信息 = "";
	/* 经营状态 */
	private String 经营状态 = "";
	/* 法人名称 */
	private String 法人名称 = "";
	/* 公司名称 */
	private String 公司名称 = "";
	/* 公司性质 */
	private String 公司性质 = "";
	/* 经营范围 */
	private String 经营范围 = "";
	/* 公司地址 */
	private String 公司地址 = "";

	/**
	 * Every field starts as the empty string, so getters return "" rather than null until a setter
	 * runs. A setter given null stores null, so callers reading 返回码 should handle both "" and
	 * null.
	 */
	public String get返回码() {
		return 返回码;
	}

	public void set返回码(String 返回码) {
		this.返回码 = 返回码;
	}

	public String get返回信息() {
		return 返回信息;
	}

	public void set返回信息(String 返回信息) {
		this.返回信息 = 返回信息;
	}

	public String get经营状态() {
		return 经营状态;
	}

	public void set经营状态(String 经营状态) {
		this.经营状态 = 经营状态;
	}

	public String get法人名称() {
		return 法人名称;
	}

	public void set法人名称(String 法人名称) {
		this.法人名称 = 法人名称;
	}

	public String get公司名称() {
		return 公司名称;
	}

	public void set公司名称(String 公司名称) {
		this.公司名称 = 公司名称;
	}

	public String get公司性质() {
		return 公司性质;
	}

	public void set公司性质(String 公司性质) {
		this.公司性质 = 公司性质;
	}

	public String get经营范围() {
		return 经营范围;
	}

	public void set经营范围(String 经营范围) {
		this.经营范围 = 经营范围;
	}

	public String get公司地址() {
		return 公司地址;
	}

	public void set公司地址(String 公司地址) {
		this.公司地址 = 公司地址;
	}

}

/*
 * Holds one charge record as 23 mutable String fields: seven for the company, city, invoice flag,
 * displayed name and serial number, then four repeating groups giving name, type, length and
 * description for terminal parameters 1 to 4. Every value goes in and out through plain accessors
 * with no checks, conversion or defaults, so each field stays null until its setter runs. toString
 * joins every field in declaration order into one readable line.
 */
package com.prilalix.keaiduo.bean;

/**
 * No constructor is declared, so only the implicit no-argument one exists and callers fill the
 * object through the setters afterwards.
 */
public class LiftChargeBean {
	/**
	 * These fields have no access modifier, so classes in this same package can read or assign
	 * them directly without going through the setters.
	 */
	String companyName;// '公司名称',
	String companyCode;// '公司代码',
	String cityName;// '地区名称',
	String cityCode;// '地区代码',
	/**
	 * Kept as a String rather than a boolean, and nothing here limits which text means yes or no,
	 * so producers and readers must agree on the encoding.
	 */
	String hasInvoice;// '是否有发票',
	String customerNameShow;// '显示户名',
	String flowNumber;// '流水号',
	/**
	 * The four filedN groups share the same four-part shape; adding a fifth group means adding
	 * four fields, eight accessors and four segments in toString to keep them aligned.
	 */
	String filed1Name;// '终端参数1名称',
	String filed1Type;// '终端参数1类型',
	/**
	 * Lengths are Strings as well, so a caller that needs a number must parse the value and handle
	 * null or non-numeric text itself.
	 */
	String filed1Length;// '终端参数1长度',
	String filed1Desc;// '终端参数1描述',
	String filed2Name;// '终端参数2名称',
	String filed2Type;// '终端参数2类型',
	String filed2Length;// '终端参数2长度',
	String filed2Desc;// '终端参数2描述',
	String filed3Name;// '终端参数3名称',
	String filed3Type;// '终端参数3类型',
	String filed3Length;// '终端参数3长度',
	String filed3Desc;// '终端参数3描述',
	String filed4Name;// '终端参数4名称',
	String filed4Type;// '终端参数4类型',
	String filed4Length;// '终端参数4长度',
	String filed4Desc;// '终端参数4描述',

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getHasInvoice() {
		return hasInvoice;
	}

	public void setHasInvoice(String hasInvoice) {
		this.hasInvoice = hasInvoice;
	}

	public String getCustomerNameShow() {
		return customerNameShow;
	}

	public void setCustomerNameShow(String customerNameShow) {
		this.customerNameShow = customerNameShow;
	}

	public String getFlowNumber() {
		return flowNumber;
	}

	public void setFlowNumber(String flowNumber) {
		this.flowNumber = flowNumber;
	}

	public String getFiled1Name() {
		return filed1Name;
	}

	public void setFiled1Name(String filed1Name) {
		this.filed1Name = filed1Name;
	}

	public String getFiled1Type() {
		return filed1Type;
	}

	public void setFiled1Type(String filed1Type) {
		this.filed1Type = filed1Type;
	}

	public String getFiled1Length() {
		return filed1Length;
	}

	public void setFiled1Length(String filed1Length) {
		this.filed1Length = filed1Length;
	}

	public String getFiled1Desc() {
		return filed1Desc;
	}

	public void setFiled1Desc(String filed1Desc) {
		this.filed1Desc = filed1Desc;
	}

	public String getFiled2Name() {
		return filed2Name;
	}

	public void setFiled2Name(String filed2Name) {
		this.filed2Name = filed2Name;
	}

	public String getFiled2Type() {
		return filed2Type;
	}

	public void setFiled2Type(String filed2Type) {
		this.filed2Type = filed2Type;
	}

	public String getFiled2Length() {
		return filed2Length;
	}

	public void setFiled2Length(String filed2Length) {
		this.filed2Length = filed2Length;
	}

	public String getFiled2Desc() {
		return filed2Desc;
	}

	public void setFiled2Desc(String filed2Desc) {
		this.filed2Desc = filed2Desc;
	}

	public String getFiled3Name() {
		return filed3Name;
	}

	public void setFiled3Name(String filed3Name) {
		this.filed3Name = filed3Name;
	}

	public String getFiled3Type() {
		return filed3Type;
	}

	public void setFiled3Type(String filed3Type) {
		this.filed3Type = filed3Type;
	}

	public String getFiled3Length() {
		return filed3Length;
	}

	public void setFiled3Length(String filed3Length) {
		this.filed3Length = filed3Length;
	}

	public String getFiled3Desc() {
		return filed3Desc;
	}

	public void setFiled3Desc(String filed3Desc) {
		this.filed3Desc = filed3Desc;
	}

	public String getFiled4Name() {
		return filed4Name;
	}

	public void setFiled4Name(String filed4Name) {
		this.filed4Name = filed4Name;
	}

	public String getFiled4Type() {
		return filed4Type;
	}

	public void setFiled4Type(String filed4Type) {
		this.filed4Type = filed4Type;
	}

	public String getFiled4Length() {
		return filed4Length;
	}

	public void setFiled4Length(String filed4Length) {
		this.filed4Length = filed4Length;
	}

	public String getFiled4Desc() {
		return filed4Desc;
	}

	public void setFiled4Desc(String filed4Desc) {
		this.filed4Desc = filed4Desc;
	}

	/**
	 * Fields are joined by string concatenation, so a null field prints as the text null instead
	 * of throwing; for example, a bean with only companyName set to ABC begins LiftChargeBean
	 * [companyName=ABC, companyCode=null.
	 */
	@Override
	public String toString() {
		return "LiftChargeBean [companyName=" + companyName + ", companyCode="
				+ companyCode + ", cityName=" + cityName + ", cityCode="
				+ cityCode + ", hasInvoice=" + hasInvoice
				+ ", customerNameShow=" + customerNameShow + ", flowNumber="
				+ flowNumber + ", filed1Name=" + filed1Name + ", filed1Type="
				+ filed1Type + ", filed1Length=" + filed1Length
				+ ", filed1Desc=" + filed1Desc + ", filed2Name=" + filed2Name
				+ ", filed2Type=" + filed2Type + ", filed2Length="
				+ filed2Length + ", filed2Desc=" + filed2Desc + ", filed3Name="
				+ filed3Name + ", filed3Type=" + filed3Type + ", filed3Length="
				+ filed3Length + ", filed3Desc=" + filed3Desc + ", filed4Name="
				+ filed4Name + ", filed4Type=" + filed4Type + ", filed4Length="
				+ filed4Length + ", filed4Desc=" + filed4Desc + "]";
	}

}

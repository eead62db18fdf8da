/*
 * Describes one game top-up product as strings: category id, product id, productMe, price and
 * name. Each field has a plain getter and setter, and nothing is parsed, so productMoney stays
 * text and any numeric use has to convert it.
 */
package com.prilalix.keaiduo.bean;

/**
 * 游戏充值面额实体类
 */
public class GameChargeBean {

	private String categoryId;
	private String productId;
	private String productMe;
	private String productMoney;
	private String productName;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductMe() {
		return productMe;
	}

	public void setProductMe(String productMe) {
		this.productMe = productMe;
	}

	public String getProductMoney() {
		return productMoney;
	}

	public void setProductMoney(String productMoney) {
		this.productMoney = productMoney;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}

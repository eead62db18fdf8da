/*
 * Holds one order's summary as strings: creation time, product name and type, a taskPhotoFlag, the
 * trade id and the trade amount. The getters and setters pass values in and out unchanged, so
 * tradeMoney and createTime stay text and need converting before any sorting or arithmetic.
 */
package com.prilalix.keaiduo.bean;

/**
 * 订单实体类
 */
public class Order {

	private String createTime;
	private String productName;
	private String productType;
	private String taskPhotoFlag;
	private String tradeId;
	private String tradeMoney;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getTaskPhotoFlag() {
		return taskPhotoFlag;
	}

	public void setTaskPhotoFlag(String taskPhotoFlag) {
		this.taskPhotoFlag = taskPhotoFlag;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public String getTradeMoney() {
		return tradeMoney;
	}

	public void setTradeMoney(String tradeMoney) {
		this.tradeMoney = tradeMoney;
	}
}

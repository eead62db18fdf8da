/*
 * Carries one game card's number, key and time as strings, each set and read through its own
 * accessor with no validation.
 */
package com.prilalix.keaiduo.bean;

/**
 * 游戏卡密实体类
 */
public class OrderDetial_GameBean {

	private String cardKey;
	private String cardNumber;
	private String cardTime;

	public void setCardKey(String cardKey) {
		this.cardKey = cardKey;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardTime(String cardTime) {
		this.cardTime = cardTime;
	}

	public String getCardKey() {
		return cardKey;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardTime() {
		return cardTime;
	}
}

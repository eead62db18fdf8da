/*
 * Pairs a transaction-status code with its description as two Strings that start as empty text
 * rather than null.
 */
package com.prilalix.keaiduo.bean;

public class SoldNoteQueryBean2 {
	String trading = "";//交易状态标识
	String tradingDesc= "";//交易状态描述
	public String getTrading() {
		return trading;
	}
	public void setTrading(String trading) {
		this.trading = trading;
	}
	public String getTradingDesc() {
		return tradingDesc;
	}
	public void setTradingDesc(String tradingDesc) {
		this.tradingDesc = tradingDesc;
	}
}

/*
 * Pairs two strings, why and advice, with plain accessors; both start null.
 */
package com.prilalix.keaiduo.bean;

public class HistoryBean {

	private String why;// 为什么

	private String advice;// 建议

	public String getWhy() {
		return why;
	}

	public void setWhy(String why) {
		this.why = why;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}
}

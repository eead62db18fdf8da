/*
 * Holds the rates returned by a limit query, namely the credit-card rate, the debit-card rate and
 * the settlement cycle, all kept as unparsed strings with one getter and one setter each.
 */
package com.prilalix.keaiduo.bean;

/**
 * 额度查询费率实体类
 */
public class SalesQueryBean {

	private String creditCardRates;
	private String debitCardRates;
	private String settlementCycle;

	public String getCreditCardRates() {
		return creditCardRates;
	}

	public void setCreditCardRates(String creditCardRates) {
		this.creditCardRates = creditCardRates;
	}

	public String getDebitCardRates() {
		return debitCardRates;
	}

	public void setDebitCardRates(String debitCardRates) {
		this.debitCardRates = debitCardRates;
	}

	public String getSettlementCycle() {
		return settlementCycle;
	}

	public void setSettlementCycle(String settlementCycle) {
		this.settlementCycle = settlementCycle;
	}
}

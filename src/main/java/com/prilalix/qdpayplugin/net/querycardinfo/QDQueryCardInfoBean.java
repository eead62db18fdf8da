/*
 * Stores card details and one fee option exactly as the reply text gives them; no value is parsed,
 * checked or computed here, and any field not yet set stays null.
 */
package com.prilalix.qdpayplugin.net.querycardinfo;

import com.prilalix.beans.QDBean;

/**
 * 卡信息与费率：应答本身（卡类型、开户行）或结果集里的一种到账方式
 */
public class QDQueryCardInfoBean extends QDBean {
	private String bank_Card_Type;// 银行卡类型
	private String bankName;// 开户行名称
	private String type_Of_Request;// 请求类型
	private String unique_identification;// 费率 logGid
	private String account_Type;// 到账类型描述
	/**
	 * Rate and fee amounts are kept as strings, so a caller that computes with them must parse
	 * them itself and decide how to treat null or empty text.
	 */
	private String rate;// 费率
	private String maximum_Fee;// 最高手续费
	private String auxiliary_Expenses;// 手续费
	private String expected_Time;// 预计到账时间
	private String exemption_Amount;// 手续费减免金额
	/**
	 * The payment total is stored on its own; nothing here checks it against the amount or the fee
	 * fields.
	 */
	private String total_Payment;// 付款总额

	public String getBank_Card_Type() {
		return bank_Card_Type;
	}

	public void setBank_Card_Type(String bank_Card_Type) {
		this.bank_Card_Type = bank_Card_Type;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setType_Of_Request(String type_Of_Request) {
		this.type_Of_Request = type_Of_Request;
	}

	public String getUnique_identification() {
		return unique_identification;
	}

	public void setUnique_identification(String unique_identification) {
		this.unique_identification = unique_identification;
	}

	public String getAccount_Type() {
		return account_Type;
	}

	public void setAccount_Type(String account_Type) {
		this.account_Type = account_Type;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setMaximum_Fee(String maximum_Fee) {
		this.maximum_Fee = maximum_Fee;
	}

	public String getAuxiliary_Expenses() {
		return auxiliary_Expenses;
	}

	public void setAuxiliary_Expenses(String auxiliary_Expenses) {
		this.auxiliary_Expenses = auxiliary_Expenses;
	}

	public String getExpected_Time() {
		return expected_Time;
	}

	public void setExpected_Time(String expected_Time) {
		this.expected_Time = expected_Time;
	}

	public void setExemption_Amount(String exemption_Amount) {
		this.exemption_Amount = exemption_Amount;
	}

	public String getTotal_Payment() {
		return total_Payment;
	}

	public void setTotal_Payment(String total_Payment) {
		this.total_Payment = total_Payment;
	}
}

/*
 * Holds bank-card data and a transfer order in one serializable object. The capitalised fields
 * describe the card and fee terms, the lowercase fields describe an order, and an int isCamera
 * sits apart. Every member is a getter and setter pair with no validation or derivation. Amounts
 * such as transfermoney, handlingmoney and paymoney are kept as separate strings and are never
 * checked against each other.
 */
package com.prilalix.keaiduo.bean;

import java.io.Serializable;

/**
 * 银行卡信息Bean
 * 
 */
public class CardInfoBean implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class structure. Adding or
	 * removing a field changes it, and previously serialized copies can then no longer be read.
	 */
	private String BankName;
	private String Bank_Card_Type;
	private String Result_Set;
	private String Unique_identification;
	private String Account_Type;
	private String Rate;
	private String Maximum_Fee;
	private String Auxiliary_Expenses;
	private String Expected_Time;
	private String Exemption_Amount;
	/**
	 * Fields from BankName through Total_Payment have no initializer and read as null until set,
	 * while most order fields below default to the empty string.
	 */
	private String Total_Payment;
	
	private String apporderID="";// 订单ID
	private String payeename="";// 收款方姓名
	private String payeeCardno="";// 收款方卡号
	private String transfermoney="";// 转账金额
	private String payerPhone="";// 付款方手机
	private String payeePhone="";// 收款方手机
	private String handlingmoney="";// 手续费
	private String paymoney="";// 总计付款
	private String payeeBankName="";// 收款方银行名称
	private String arrivedesc="";// 到账说明
	private String payName="";// 付款方
	private String payCardno="";// 付款卡
	private String inserttime="";// 下单时间
	/**
	 * Unlike the other order fields, orderSucflag and orderMsg have no initializer. A fresh object
	 * returns null for these two but "" for the rest.
	 */
	private String orderSucflag;// 订单成功标志
	private String orderMsg;// 订单信息
	
	/**
	 * A primitive int, so unlike the String fields it can never be null and reads 0 on a fresh
	 * object.
	 */
	private int isCamera = 0;
	
	public String getBankName() {
		return BankName;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, which is why the
	 * assignment needs no this qualifier. Renaming either one to match would turn this line into a
	 * self-assignment unless this is added.
	 */
	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getBank_Card_Type() {
		return Bank_Card_Type;
	}

	/**
	 * As in setBankName, the lowercase parameter lets the unqualified name on the left resolve to
	 * the field.
	 */
	public void setBank_Card_Type(String bank_Card_Type) {
		Bank_Card_Type = bank_Card_Type;
	}

	public String getResult_Set() {
		return Result_Set;
	}

	public void setResult_Set(String result_Set) {
		Result_Set = result_Set;
	}

	public String getUnique_identification() {
		return Unique_identification;
	}

	public void setUnique_identification(String unique_identification) {
		Unique_identification = unique_identification;
	}

	public String getAccount_Type() {
		return Account_Type;
	}

	public void setAccount_Type(String account_Type) {
		Account_Type = account_Type;
	}

	public String getRate() {
		return Rate;
	}

	public void setRate(String rate) {
		Rate = rate;
	}

	public String getMaximum_Fee() {
		return Maximum_Fee;
	}

	public void setMaximum_Fee(String maximum_Fee) {
		Maximum_Fee = maximum_Fee;
	}

	public String getAuxiliary_Expenses() {
		return Auxiliary_Expenses;
	}

	public void setAuxiliary_Expenses(String auxiliary_Expenses) {
		Auxiliary_Expenses = auxiliary_Expenses;
	}

	public String getExpected_Time() {
		return Expected_Time;
	}

	public void setExpected_Time(String expected_Time) {
		Expected_Time = expected_Time;
	}

	public String getExemption_Amount() {
		return Exemption_Amount;
	}

	public void setExemption_Amount(String exemption_Amount) {
		Exemption_Amount = exemption_Amount;
	}

	public String getTotal_Payment() {
		return Total_Payment;
	}

	public void setTotal_Payment(String total_Payment) {
		Total_Payment = total_Payment;
	}

	public String getApporderID() {
		return apporderID;
	}

	public void setApporderID(String apporderID) {
		this.apporderID = apporderID;
	}

	public String getPayeename() {
		return payeename;
	}

	public void setPayeename(String payeename) {
		this.payeename = payeename;
	}

	public String getPayeeCardno() {
		return payeeCardno;
	}

	public void setPayeeCardno(String payeeCardno) {
		this.payeeCardno = payeeCardno;
	}

	public String getTransfermoney() {
		return transfermoney;
	}

	/**
	 * Stored verbatim. paymoney is not computed from transfermoney plus handlingmoney, so a caller
	 * that changes one must set the others itself.
	 */
	public void setTransfermoney(String transfermoney) {
		this.transfermoney = transfermoney;
	}

	public String getPayerPhone() {
		return payerPhone;
	}

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	public String getPayeePhone() {
		return payeePhone;
	}

	public void setPayeePhone(String payeePhone) {
		this.payeePhone = payeePhone;
	}

	public String getHandlingmoney() {
		return handlingmoney;
	}

	public void setHandlingmoney(String handlingmoney) {
		this.handlingmoney = handlingmoney;
	}

	public String getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}

	public String getPayeeBankName() {
		return payeeBankName;
	}

	public void setPayeeBankName(String payeeBankName) {
		this.payeeBankName = payeeBankName;
	}

	public String getArrivedesc() {
		return arrivedesc;
	}

	public void setArrivedesc(String arrivedesc) {
		this.arrivedesc = arrivedesc;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getPayCardno() {
		return payCardno;
	}

	public void setPayCardno(String payCardno) {
		this.payCardno = payCardno;
	}

	public String getInserttime() {
		return inserttime;
	}

	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
	}

	public String getOrderSucflag() {
		return orderSucflag;
	}

	public void setOrderSucflag(String orderSucflag) {
		this.orderSucflag = orderSucflag;
	}

	public String getOrderMsg() {
		return orderMsg;
	}

	public void setOrderMsg(String orderMsg) {
		this.orderMsg = orderMsg;
	}

	public int getIsCamera() {
		return isCamera;
	}

	/**
	 * Accepts any int without a range check.
	 */
	public void setIsCamera(int isCamera) {
		this.isCamera = isCamera;
	}

}

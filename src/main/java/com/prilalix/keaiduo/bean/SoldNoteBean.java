/*
 * Carries one sales-record row as String properties, mostly with plain get/set pairs. Two setters
 * differ: setTransactionStatus and setRefundStatus turn known status codes into Chinese display
 * labels before storing, so their getters return the label, not the code the caller passed.
 * Unmatched values are stored unchanged, and a null argument to either of those setters throws
 * NullPointerException because equals is called on it. The fields below the settlement marker use
 * Chinese identifiers, which Java accepts, and their accessors keep the same names.
 */
package com.prilalix.keaiduo.bean;

public class SoldNoteBean {

	/**
	 * All fields are private Strings that stay null until set; amounts such as payMoney and
	 * refundAmount are kept as text, so any arithmetic needs parsing first.
	 */
	private String batchnumber;// 批次号
	private String vouchernumber;// 凭证号
	private String terminalnumber;// 终端号
	private String merchantName;// 商户名称
	private String merchantCode;// 商户代码
	private String paymentCardType;// 付款卡类型
	private String payCardNumber;// 付款卡卡号
	private String payMoney;// 付款金额
	private String payBankName;// 付款银行名
	private String transactionNumber;// 交易单号
	private String transactionData;// 交易日期
	private String sellingCommission;// 销售佣金
	private String wealthValueDeduction;// 财值扣减
	private String transactionStatus;// 交易状态
	private String settlementStatus;// 结算状态
	private String settlementTime;// 结算时间
	private String displayButtonLogo;// 是否显示按钮标识
	private String refundStatus;// 退款状态
	private String refundAmount;// 退款金额
	private String settlementNotAmount;// 待结算金额
	private String yuJiJieSuanDate;// 预计结算时间
	/**
	 * deviceType and 交易设备类型 are separate fields with separate accessors; setting one leaves the
	 * other untouched.
	 */
	private String deviceType;// 交易设备类型

	//以下为新结算逻辑
	private String 可加急结算标识; // 可加急结算标识
    /**
     * 加急手续费 and 加急结算手续费 are likewise two separate fields with no link between them in this class.
     */
    private String 加急手续费; // 加急手续费
    private String 实际结算金额; // 实际结算金额
    private String 加急结算手续费; // 加急结算手续费
    private String orderNum; // 订单编号
    private String deviceNumber; // 商户终端号
    private String 新老用户标识; // 新老用户标识

    private String 加急可自动提现标识; // 加急可自动提现标识
    private String 新用户预计结算时间; // 新用户预计结算时间
    private String 提现卡信息; // 提现卡信息


    private String 交易设备类型; // 交易设备类型

	public String getBatchnumber() {
		return batchnumber;
	}

	public void setBatchnumber(String batchnumber) {
		this.batchnumber = batchnumber;
	}

	public String getVouchernumber() {
		return vouchernumber;
	}

	public void setVouchernumber(String vouchernumber) {
		this.vouchernumber = vouchernumber;
	}

	public String getTerminalnumber() {
		return terminalnumber;
	}

	public void setTerminalnumber(String terminalnumber) {
		this.terminalnumber = terminalnumber;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantCode() {
		return merchantCode;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public String getPaymentCardType() {
		return paymentCardType;
	}

	public void setPaymentCardType(String paymentCardType) {
		this.paymentCardType = paymentCardType;
	}

	public String getPayCardNumber() {
		return payCardNumber;
	}

	public void setPayCardNumber(String payCardNumber) {
		this.payCardNumber = payCardNumber;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getPayBankName() {
		return payBankName;
	}

	public void setPayBankName(String payBankName) {
		this.payBankName = payBankName;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public String getTransactionData() {
		return transactionData;
	}

	public void setTransactionData(String transactionData) {
		this.transactionData = transactionData;
	}

	public String getSellingCommission() {
		return sellingCommission;
	}

	public void setSellingCommission(String sellingCommission) {
		this.sellingCommission = sellingCommission;
	}

	public String getWealthValueDeduction() {
		return wealthValueDeduction;
	}

	public void setWealthValueDeduction(String wealthValueDeduction) {
		this.wealthValueDeduction = wealthValueDeduction;
	}

	public String getTransactionStatus() {
		return transactionStatus;
	}

	/**
	 * Maps the code to a label by exact string match: "0", "1", "-2", "-1", "-3" and "3" each
	 * become a Chinese label, so for example "-2" is stored as 撤销支付. Any other value, such as "5"
	 * or "1" with a trailing space, is stored as given. A stored label matches no code, so passing
	 * getTransactionStatus() back in leaves the value unchanged.
	 */
	public void setTransactionStatus(String transactionStatus) {
		if (transactionStatus.equals("0")) {
			transactionStatus = "未支付";
		} else if (transactionStatus.equals("1")) {
			transactionStatus = "支付成功";
		} else if (transactionStatus.equals("-2")) {
			transactionStatus = "撤销支付";
		} else if (transactionStatus.equals("-1")) {
			transactionStatus = "支付失败";
		} else if (transactionStatus.equals("-3")) {// 撤销中
			transactionStatus = "撤销中";
		} else if (transactionStatus.equals("3")) {// 撤销成功
			transactionStatus = "撤销成功";
		}
		// The parameter was reassigned above, so this stores the label when a code matched and the
		// raw input otherwise.
		this.transactionStatus = transactionStatus;

	}

	public String getSettlementStatus() {
		return settlementStatus;
	}

	public void setSettlementStatus(String settlementStatus) {
		this.settlementStatus = settlementStatus;
	}

	public String getSettlementTime() {
		return settlementTime;
	}

	public void setSettlementTime(String settlementTime) {
		this.settlementTime = settlementTime;
	}

	public String getDisplayButtonLogo() {
		return displayButtonLogo;
	}

	public void setDisplayButtonLogo(String displayButtonLogo) {
		this.displayButtonLogo = displayButtonLogo;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	/**
	 * Uses three separate if checks instead of an else-if chain, with the same result: after "0"
	 * becomes 未退款, the later checks compare that label with "1" and "-1" and fail. So "0", "1" and
	 * "-1" map to their labels, anything else is kept as given, and null throws at the first
	 * equals.
	 */
	public void setRefundStatus(String refundStatus) {
		if (refundStatus.equals("0")) {
			refundStatus = "未退款";
		}
		if (refundStatus.equals("1")) {
			refundStatus = "退款成功";
		}
		if (refundStatus.equals("-1")) {
			refundStatus = "退款失败";
		}
		this.refundStatus = refundStatus;
	}

	public String getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(String refundAmount) {
		this.refundAmount = refundAmount;
	}

	public String getSettlementNotAmount() {
		return settlementNotAmount;
	}

	public void setSettlementNotAmount(String settlementNotAmount) {
		this.settlementNotAmount = settlementNotAmount;
	}

	public String getYuJiJieSuanDate() {
		return yuJiJieSuanDate;
	}

	public void setYuJiJieSuanDate(String yuJiJieSuanDate) {
		this.yuJiJieSuanDate = yuJiJieSuanDate;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

    /**
     * The accessors for the Chinese-named fields store and return values with no conversion,
     * unlike the two status setters above.
     */
    public String get可加急结算标识() {
        return 可加急结算标识;
    }

    public void set可加急结算标识(String 可加急结算标识) {
        this.可加急结算标识 = 可加急结算标识;
    }

    public String get加急手续费() {
        return 加急手续费;
    }

    public void set加急手续费(String 加急手续费) {
        this.加急手续费 = 加急手续费;
    }

    public String get实际结算金额() {
        return 实际结算金额;
    }

    public void set实际结算金额(String 实际结算金额) {
        this.实际结算金额 = 实际结算金额;
    }

    public String get加急结算手续费() {
        return 加急结算手续费;
    }

    public void set加急结算手续费(String 加急结算手续费) {
        this.加急结算手续费 = 加急结算手续费;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String get新老用户标识() {
        return 新老用户标识;
    }

    public void set新老用户标识(String 新老用户标识) {
        this.新老用户标识 = 新老用户标识;
    }

    public String get加急可自动提现标识() {
        return 加急可自动提现标识;
    }

    public void set加急可自动提现标识(String 加急可自动提现标识) {
        this.加急可自动提现标识 = 加急可自动提现标识;
    }

    public String get新用户预计结算时间() {
        return 新用户预计结算时间;
    }

    public void set新用户预计结算时间(String 新用户预计结算时间) {
        this.新用户预计结算时间 = 新用户预计结算时间;
    }

    public String get提现卡信息() {
        return 提现卡信息;
    }

    public void set提现卡信息(String 提现卡信息) {
        this.提现卡信息 = 提现卡信息;
    }

    public String get交易设备类型() {
        return 交易设备类型;
    }

    public void set交易设备类型(String 交易设备类型) {
        this.交易设备类型 = 交易设备类型;
    }
}

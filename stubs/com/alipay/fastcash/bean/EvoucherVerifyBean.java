/*
 * Stand-in for the Alipay FastCash SDK's e-voucher verification bean (no Maven registry serves the SDK).
 */
package com.alipay.fastcash.bean;

public class EvoucherVerifyBean {
	private String mobileEnd;
	private String verifyCode;
	private String verifyTimes;

	public void setMobileEnd(String mobileEnd) {
		this.mobileEnd = mobileEnd;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setVerifyTimes(String verifyTimes) {
		this.verifyTimes = verifyTimes;
	}
}

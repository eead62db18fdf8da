/*
 * Holds a transfer or repayment order's status flag and description as strings, next to QDBean's
 * response code.
 */
package com.prilalix.qdpayplugin.net.checktransferstate;

import com.prilalix.beans.QDBean;

/**
 * 转账、还款订单的状态
 */
public class QDCheckTransferstateBean extends QDBean {
	private String sucflag;// 订单状态
	private String msg;// 订单描述

	public String getSucflag() {
		return sucflag;
	}

	public void setSucflag(String sucflag) {
		this.sucflag = sucflag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}

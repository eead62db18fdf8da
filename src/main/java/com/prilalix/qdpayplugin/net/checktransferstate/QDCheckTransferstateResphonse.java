/*
 * Response that pairs each transfer or repayment state query with a new
 * QDCheckTransferstateJsonParser for its reply.
 */
package com.prilalix.qdpayplugin.net.checktransferstate;

import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetResponse;

/**
 * 转账、还款订单状态查询的应答
 */
public class QDCheckTransferstateResphonse extends QDNetResponse {

	public QDCheckTransferstateResphonse(QDNetRequest request) {
		super(request, new QDCheckTransferstateJsonParser());
	}
}

/*
 * Parses repayment replies with QDTransferJsonParser, so a repayment result arrives as a
 * QDCheckTransferstateBean exactly as a transfer result does.
 */
package com.prilalix.qdpayplugin.net.repayment;

import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.net.transfer.QDTransferJsonParser;

/**
 * 还款交易的应答，与转账相同
 */
public class QDRepaymentResponse extends QDNetResponse {

	public QDRepaymentResponse(QDNetRequest request) {
		super(request, new QDTransferJsonParser());
	}
}

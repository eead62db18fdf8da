/*
 * Ties a transfer reply to its request, parsing it with a fresh QDTransferJsonParser as repayments
 * do.
 */
package com.prilalix.qdpayplugin.net.transfer;

import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetResponse;

/**
 * 转账交易的应答
 */
public class QDTransferResponse extends QDNetResponse {

	public QDTransferResponse(QDNetRequest request) {
		super(request, new QDTransferJsonParser());
	}
}

/*
 * Ties a swipe verification reply to its request and parses it with a new
 * QDtransactionVerifyJsonParser; QDTransferPayMentVerifyRequest also returns this type.
 */
package com.prilalix.qdpayplugin.net.transactionverify;

import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetResponse;

/**
 * 刷卡联网验证的应答
 */
public class QDtransactionVerifyResponse extends QDNetResponse {

	public QDtransactionVerifyResponse(QDNetRequest request) {
		super(request, new QDtransactionVerifyJsonParser());
	}
}

/*
 * Ties a card info and fee reply to its request, giving each response its own new
 * QDQueryCardInfoJsonParser.
 */
package com.prilalix.qdpayplugin.net.querycardinfo;

import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetResponse;

/**
 * 卡信息与费率的应答
 */
public class QDQueryCardInfoResponse extends QDNetResponse {

	public QDQueryCardInfoResponse(QDNetRequest request) {
		super(request, new QDQueryCardInfoJsonParser());
	}
}

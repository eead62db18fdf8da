/*
 * Response for an order state query, parsed by a QDCheckOrderStateJsonParser created for each
 * response.
 */
package com.prilalix.qdpayplugin.net.checkorderstate;

import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetResponse;

/**
 * 消费订单状态查询的应答
 */
public class QDCheckOrderStateResponse extends QDNetResponse {

	public QDCheckOrderStateResponse(QDNetRequest request) {
		super(request, new QDCheckOrderStateJsonParser());
	}
}

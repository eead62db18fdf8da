/*
 * Consume response that always parses its reply with a new QDConsumeJsonParser.
 */
package com.prilalix.qdpayplugin.net.consume;

import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetResponse;

/**
 * 消费的应答
 */
public class QDConsumeResponse extends QDNetResponse {

	public QDConsumeResponse(QDNetRequest request) {
		super(request, new QDConsumeJsonParser());
	}
}

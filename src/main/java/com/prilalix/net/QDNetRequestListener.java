/*
 * Callback that gets a finished request's parsed response on the main thread.
 */
package com.prilalix.net;

/**
 * 请求应答回调，在主线程调用
 */
public interface QDNetRequestListener {
	void onResponse(QDNetResponse response);
}

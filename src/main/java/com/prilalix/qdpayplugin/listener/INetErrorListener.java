/*
 * Each callback gets the failing request, so one listener can serve many requests.
 */
package com.prilalix.qdpayplugin.listener;

import com.prilalix.net.QDNetRequest;

/**
 * 联网出错的回调（超时、连不上服务器、应答无法解析），在主线程调用
 */
public interface INetErrorListener {
	void doTimeOut(QDNetRequest request, String errorDesc);

	void doConnError(QDNetRequest request, String errorDesc);
}

/*
 * Base class for one plugin network request. It holds the Android context and error listener it
 * was built with, plus a target URL and method that can be changed later. Subclasses do the
 * sending and create the response: send() returns the reply text, and the object from
 * createQDNetResponse() parses that text.
 */
package com.prilalix.net;

import android.content.Context;

import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.listener.INetErrorListener;

/**
 * 插件的一次联网请求。地址默认取应用的服务器设置 Property.URLSTRING。
 */
public abstract class QDNetRequest {
	private final Context context;
	private final INetErrorListener errorListener;
	/**
	 * Starts as the application-wide server address; setServerURL replaces it for this request
	 * only.
	 */
	private String serverURL = Property.URLSTRING;
	private String reqMethod = "POST";

	public QDNetRequest(Context context, INetErrorListener errorListener) {
		this.context = context;
		this.errorListener = errorListener;
	}

	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	public String getServerURL() {
		return serverURL;
	}

	/** 目前只用 POST */
	public void setReqMethod(String reqMethod) {
		this.reqMethod = reqMethod;
	}

	public Context getContext() {
		return context;
	}

	public INetErrorListener getErrorListener() {
		return errorListener;
	}

	/** 发送请求（后台线程），返回应答文本；连不上服务器时返回 null */
	public abstract String send() throws Exception;

	/** 生成本请求对应的应答对象 */
	public abstract QDNetResponse createQDNetResponse();
}

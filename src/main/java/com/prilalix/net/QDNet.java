package com.prilalix.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 插件的联网入口：请求在后台线程发送，应答或错误在主线程回调
 */
public class QDNet {
	private static QDNet instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized QDNet getInstance() {
		if (instance == null) {
			instance = new QDNet();
		}
		return instance;
	}

	/**
	 * 异步发送。连不上服务器或应答无法解析时调用请求的 INetErrorListener.doConnError，否则调用 listener.onResponse。
	 */
	public void sendNetRequestAyn(final QDNetRequest request, final QDNetRequestListener listener) {
		executor.execute(new Runnable() {
			public void run() {
				String reply = null;
				try {
					reply = request.send();
				} catch (Exception e) {
					Log.e("QDNet", "send: " + e);
				}
				final String text = reply;
				handler.post(new Runnable() {
					public void run() {
						deliver(request, listener, text);
					}
				});
			}
		});
	}

	private void deliver(QDNetRequest request, QDNetRequestListener listener, String text) {
		QDNetResponse response = request.createQDNetResponse();
		String error = "网络连接失败，请检查网络后重试";
		if (text != null) {
			try {
				response.parse(text);
				if (listener != null) {
					listener.onResponse(response);
				}
				return;
			} catch (Exception e) {
				Log.e("QDNet", "parse: " + e);
				error = "服务器应答有误，请稍后重试";
			}
		}
		if (request.getErrorListener() != null) {
			request.getErrorListener().doConnError(request, error);
		}
	}
}

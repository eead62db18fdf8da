/*
 * Callback through which a waiting page receives the consume request's parsed response bean.
 */
package com.prilalix.qdpayplugin.ui.listener;

import com.prilalix.qdpayplugin.net.consume.QDConsumeBean;

/**
 * 消费请求的应答交给等待结果的界面
 */
public interface QDConsumeListener {
	void getQDConsumeBean(QDConsumeBean consumeBean);
}

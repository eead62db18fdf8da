/*
 * Abstract base that only passes the activity and navigation controller up to QDView, shared by
 * in-transaction pages such as QDPluginBusinessView.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

/**
 * 交易过程中的界面（刷卡、结果等待）的共同父类
 */
public abstract class QDViewMiddleClass extends QDView {

	public QDViewMiddleClass(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);
	}
}

/*
 * Pairs a button title with its click listener, both fixed at construction; isEnable returns true
 * for every instance.
 */
package com.prilalix.qdpayplugin.tools;

import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;

/**
 * 提示框的一个按钮：标题和点击回调
 */
public class DialogButton {
	private final String title;
	private final QDOnclickListener listener;

	public DialogButton(String title, QDOnclickListener listener) {
		this.title = title;
		this.listener = listener;
	}

	public String getTitle() {
		return title;
	}

	public QDOnclickListener getListener() {
		return listener;
	}

	/** 按钮可用 */
	public boolean isEnable() {
		return true;
	}
}

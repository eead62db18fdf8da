/*
 * No-argument callback run when a dialog button is pressed, also used to delay reporting a result.
 */
package com.prilalix.qdpayplugin.ui.listener;

/**
 * 提示框按钮的点击回调
 */
public interface QDOnclickListener {
	void onClick();
}

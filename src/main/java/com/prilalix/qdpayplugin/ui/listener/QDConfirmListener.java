/*
 * Two callbacks for a two-button confirm dialog; showConfirm sends each button here.
 */
package com.prilalix.qdpayplugin.ui.listener;

/**
 * 确认框的两个按钮
 */
public interface QDConfirmListener {
	void onOk();

	void onCancel();
}

/*
 * Keeps the positive, neutral and negative DialogButton of a dialog, each fixed at construction
 * and possibly null, behind getters; callers should check for null before using a button.
 */
package com.prilalix.qdpayplugin.tools;

import android.view.View;

/**
 * 提示框的内容：标题、文字、图标、最多三个按钮和自定义视图
 */
public class DialogWapper {
	private final DialogButton positiveButton;
	private final DialogButton neutralButton;
	private final DialogButton negativeButton;

	public DialogWapper(String title, String message, int iconId, DialogButton positiveButton,
			DialogButton neutralButton, DialogButton negativeButton, View view) {
		this.positiveButton = positiveButton;
		this.neutralButton = neutralButton;
		this.negativeButton = negativeButton;
	}

	public DialogButton getPositiveButton() {
		return positiveButton;
	}

	public DialogButton getNeutralButton() {
		return neutralButton;
	}

	public DialogButton getNegativeButton() {
		return negativeButton;
	}
}

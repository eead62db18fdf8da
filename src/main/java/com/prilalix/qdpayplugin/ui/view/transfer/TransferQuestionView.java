/*
 * Shows a scrollable page of common questions; type 1 selects the repayment title and string
 * resource, and any other value selects the transfer ones.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.widget.ScrollView;
import android.widget.TextView;

import com.prilalix.mpospayplugin.Utils.QDPAYR;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

/**
 * 常见问题：type 1 为信用卡还款，其余为转账
 */
public class TransferQuestionView extends QDView {
	private final TextView textView;
	private int type;

	public TransferQuestionView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		ScrollView scroll = new ScrollView(mainActivity);
		textView = new TextView(mainActivity);
		textView.setPadding(24, 24, 24, 24);
		scroll.addView(textView);
		setView(scroll);
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void onShow() {
		super.onShow();
		// Title and resource are chosen again on every show, so a later setType takes effect the
		// next time the page appears; an unset type is 0 and shows the transfer page.
		narViewController.getNavView().setText(type == 1 ? "还款常见问题" : "转账常见问题");
		textView.setText(mainActivity.getString(QDPAYR.string.getId(packageName,
				type == 1 ? "qdpay_repayment_question" : "qdpay_transfer_question")));
	}
}

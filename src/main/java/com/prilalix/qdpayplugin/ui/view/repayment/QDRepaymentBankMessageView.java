/*
 * Read-only page that, each time it is shown, writes the payee name, card number and bank of the
 * bean given to setBean into one text block.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

/**
 * 还款卡信息：显示持卡人、卡号和发卡行
 */
public class QDRepaymentBankMessageView extends QDView {
	private final TextView textView;
	private QDRepaymentViewBean bean;

	public QDRepaymentBankMessageView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		textView = new TextView(mainActivity);
		textView.setPadding(24, 24, 24, 24);
		setView(textView);
	}

	public void setBean(QDRepaymentViewBean bean) {
		this.bean = bean;
	}

	@Override
	public void onShow() {
		super.onShow();
		narViewController.getNavView().setText("还款卡信息");
		// setBean must be called before the page is shown; a null bean throws here, while null
		// fields show as the text null.
		textView.setText("持卡人：" + bean.getPayeename() + "\n信用卡号：" + bean.getPayeeCardno() + "\n发卡行："
				+ bean.getPayeeBankName());
	}
}

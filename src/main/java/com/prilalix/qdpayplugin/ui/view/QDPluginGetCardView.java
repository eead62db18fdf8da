/*
 * Shows a swipe prompt and, each time it is shown, makes itself the card reader's listener,
 * alerting if no reader is found. When a card is read, only its number is stored in the app object
 * and the page pops back, so the previous page can read it. Leaving by back stops the reader
 * thread first.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.Gravity;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

/**
 * 刷卡读卡号：读到后存进 QDPayPluginApp（swipeCardNumber）并回到上一页，由上一页填进卡号框
 */
public class QDPluginGetCardView extends QDView implements QDDrveSo.CardListener {
	/** 1 还款界面取信用卡号 */
	private int reqType;

	public QDPluginGetCardView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		TextView tip = new TextView(mainActivity);
		tip.setGravity(Gravity.CENTER);
		tip.setTextSize(20);
		tip.setText("请刷卡读取卡号");
		setView(tip);
	}

	public void setReqType(int reqType) {
		this.reqType = reqType;
	}

	@Override
	public void onShow() {
		super.onShow();
		// Only reqType 1 changes the title; any other value, including the default 0, shows the
		// plain swipe title.
		narViewController.getNavView().setText(reqType == 1 ? "刷信用卡" : "刷卡");
		QDDrveSo reader = QDDrveSo.getInstance(mainActivity);
		reader.setCardListener(this);
		if (!reader.getAdxStatus()) {
			alert("请插入刷卡器", null);
		}
	}

	@Override
	public void onBack() {
		QDDrveSo.getInstance(mainActivity).stopAdxThread();
		super.onBack();
	}

	public void onCard(String cardNum, String elfinNum, String deviceType, String trackData) {
		// elfinNum, deviceType and trackData are dropped; only the card number is passed on.
		qdApp().setSwipeCardNumber(cardNum);
		narViewController.popViewController();
	}
}

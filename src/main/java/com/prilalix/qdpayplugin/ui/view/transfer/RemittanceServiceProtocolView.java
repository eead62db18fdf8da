/*
 * Shows a bundled HTML agreement in a WebView and titles the nav bar for one of two agreement
 * types chosen by resultType. The constructor inflates the layout, finds the WebView and loads the
 * asset, so the same page loads whatever the type. onShow sets the title again, hides the right
 * button and wires the left button to onBack.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.mpospayplugin.Utils.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

/***
 * 业务协议界面
 * 
 */
public class RemittanceServiceProtocolView extends QDView {

	WebView accounttransferprotocal_webview;
	View remittanceServiceProtocolView;
	/**
	 * 0 selects the transfer and remittance agreement title; any other value selects the credit
	 * card repayment title.
	 */
	int resultType = 0;

	public RemittanceServiceProtocolView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);

		remittanceServiceProtocolView = LayoutInflater
				.from(mainActivity)
				.inflate(
						QDPAYR.layout.getId(packageName,
								"remittanceserviceprotocol"), null);
		setView(remittanceServiceProtocolView);
		setButton();
		init();
	}
	
	/**
	 * Sets the title at once and stores the type, so onShow restores the same title when the view
	 * is shown again.
	 */
	public void resultType(int i) {
		resultType = i;
		if (resultType == 0) {
			narViewController.getNavView().setText("转账汇款业务协议");
		} else {
			narViewController.getNavView().setText("信用卡还款业务协议");
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		if (resultType == 0) {
			narViewController.getNavView().setText("转账汇款业务协议");
		} else {
			narViewController.getNavView().setText("信用卡还款业务协议");
		}
		
		// The shared left nav button is rewired on each show, so it calls this view's onBack.
		narViewController.getButtonL().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 调用QDPayPluginActivity的onBack
						onBack();
					}
				});
	}

	/**
	 * Must run before init, which uses the WebView found here.
	 */
	public void setButton() {
		accounttransferprotocal_webview = (WebView) remittanceServiceProtocolView
				.findViewById(QDPAYR.id.getId(packageName,
						"accounttransferprotocal_webview"));
	}

	public void init() {
		accounttransferprotocal_webview
				.loadUrl("file:///android_asset/businessNotice.html");

		// 0 is View.SCROLLBARS_INSIDE_OVERLAY.
		accounttransferprotocal_webview.setScrollBarStyle(0);

		// These settings are applied after loadUrl is called, but that call only starts loading,
		// which is asynchronous.
		accounttransferprotocal_webview.getSettings().setJavaScriptEnabled(
				true);
		accounttransferprotocal_webview.getSettings().setDefaultTextEncodingName(
				"UTF-8");
	}
}

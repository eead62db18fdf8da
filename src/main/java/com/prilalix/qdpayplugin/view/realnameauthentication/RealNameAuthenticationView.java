/*
 * Notice page for a card reader that still needs real-name binding: a read-only field shows the
 * reader number passed to setedittext1, and a button goes back through onBack. The navigation
 * title is set again each time the page is shown.
 */
package com.prilalix.qdpayplugin.view.realnameauthentication;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

/**
 * 刷卡器需实名绑定时的提示页：显示刷卡器编号，提示先完成实名认证，返回上一页
 */
public class RealNameAuthenticationView extends QDView {
	private final EditText edittext1;

	public RealNameAuthenticationView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		LinearLayout layout = new LinearLayout(mainActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		TextView tip = new TextView(mainActivity);
		tip.setText("该刷卡器尚未实名绑定，请先完成实名认证再交易。刷卡器编号：");
		layout.addView(tip);
		edittext1 = new EditText(mainActivity);
		// The field is disabled so the number can be read but not edited; setedittext1 can still
		// replace it.
		edittext1.setEnabled(false);
		layout.addView(edittext1);
		Button back = new Button(mainActivity);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBack();
			}
		});
		layout.addView(back);
		setView(layout);
	}

	/** 刷卡器编号 */
	public void setedittext1(String text) {
		edittext1.setText(text);
	}

	@Override
	public void onShow() {
		super.onShow();
		narViewController.getNavView().setText("实名认证");
	}
}

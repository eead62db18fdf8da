/*
 * Builds a password page for a card payment: a label with the masked card number and, if one is
 * given, the amount, then a numeric password field and a confirm button. The button accepts only
 * exactly six digits and otherwise shows an alert. A valid password goes to the listener set
 * through setInputPswLitener. mask is package-visible and is also used by the result and business
 * views to hide card numbers.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.listener.InputPswLitener;

/**
 * 输入银行卡密码：显示卡号和金额，输入 6 位密码后点确定交给 InputPswLitener
 */
public class QDPasswordView extends QDView {
	private final EditText pswText;
	private InputPswLitener inputPswLitener;

	public QDPasswordView(QDPayPluginActivity mainActivity, QDNarViewController narViewController, String cardNum,
			String money) {
		super(mainActivity, narViewController);
		LinearLayout layout = new LinearLayout(mainActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		TextView info = new TextView(mainActivity);
		// A null or empty amount leaves out the whole amount line rather than showing an empty
		// value.
		info.setText("卡号：" + mask(cardNum) + (money == null || money.equals("") ? "" : "\n金额：" + money + " 元"));
		layout.addView(info);
		pswText = new EditText(mainActivity);
		pswText.setHint("请输入6位银行卡密码");
		pswText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		pswText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		layout.addView(pswText);
		Button ok = new Button(mainActivity);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String psw = pswText.getText().toString();
				// The length filter caps input at six but still allows fewer, so shorter entries
				// are caught here; if no listener is set, a valid password is silently dropped.
				if (!psw.matches("\\d{6}")) {
					alert("请输入6位银行卡密码", null);
				} else if (inputPswLitener != null) {
					inputPswLitener.btnOnClickAction(psw);
				}
			}
		});
		layout.addView(ok);
		setView(layout);
	}

	/** 前 6 后 4，中间打星，不足 10 位时原样显示 */
	static String mask(String cardNum) {
		// Null or fewer than 10 characters is returned unchanged, so a short number is shown in
		// full.
		if (cardNum == null || cardNum.length() < 10) {
			return cardNum;
		}
		// Always inserts six stars whatever the length, e.g. 0123456789 becomes 012345******6789
		// and 1234567890123456 becomes 123456******3456.
		return cardNum.substring(0, 6) + "******" + cardNum.substring(cardNum.length() - 4);
	}

	@Override
	public void onShow() {
		super.onShow();
		narViewController.getNavView().setText("输入密码");
	}

	public void setInputPswLitener(InputPswLitener inputPswLitener) {
		this.inputPswLitener = inputPswLitener;
	}
}

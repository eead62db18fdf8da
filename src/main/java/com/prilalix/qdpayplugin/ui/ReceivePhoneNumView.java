/*
 * A layout, not a QDView, with a hint, a phone field and two buttons; send validates the number
 * and skip does not, and both paths go through done, which disables both buttons and then notifies
 * the listener.
 */
package com.prilalix.qdpayplugin.ui;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.Constants;

/**
 * 交易处理中收持卡人手机号（发短信小票）：填号码点发送，或点跳过
 */
public class ReceivePhoneNumView extends LinearLayout {
	/** 手机号已定（跳过时为 ""） */
	public interface QDReceiptListener {
		void getPhoneNum(String phoneNum);
	}

	private QDReceiptListener listener;

	public ReceivePhoneNumView(final QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity);
		setOrientation(VERTICAL);
		setPadding(24, 24, 24, 24);
		TextView tip = new TextView(mainActivity);
		tip.setText("交易处理中。需要短信小票请填写手机号");
		addView(tip);
		final EditText phoneText = new EditText(mainActivity);
		phoneText.setHint("手机号");
		phoneText.setInputType(InputType.TYPE_CLASS_PHONE);
		addView(phoneText);
		final Button send = new Button(mainActivity);
		send.setText("发送小票");
		addView(send);
		final Button skip = new Button(mainActivity);
		skip.setText("跳过");
		addView(skip);
		send.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Dashes are removed and outer spaces trimmed before the check, so "138-0013-8000"
				// becomes "13800138000" and passes; an invalid number leaves the buttons enabled
				// for another try.
				String phone = phoneText.getText().toString().replace("-", "").trim();
				if (!Constants.isValidMobileNo11(phone)) {
					Toast.makeText(mainActivity, "您输入的手机号码格式有误，请确认后再次输入", Toast.LENGTH_SHORT).show();
				} else {
					done(phone, send, skip);
				}
			}
		});
		skip.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				done("", send, skip);
			}
		});
	}

	private void done(String phone, Button send, Button skip) {
		// Both buttons are disabled before the callback, so the listener gets at most one number
		// from this view; with no listener set, the buttons still lock and the number goes
		// nowhere.
		send.setEnabled(false);
		skip.setEnabled(false);
		if (listener != null) {
			listener.getPhoneNum(phone);
		}
	}

	public void setListener(QDReceiptListener listener) {
		this.listener = listener;
	}
}

/*
 * Shows a signature pad above a redo button and a confirm button; confirming with a non-empty pad
 * passes the pad's bitmap and point list to SignActivity.onSigned, which saves them and closes the
 * screen.
 */
package com.prilalix.qdpayplugin.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prilalix.opensource.signaturelibrary.utils.SignList;
import com.prilalix.opensource.signaturelibrary.views.QDSignaturePad;

/**
 * 持卡人签名：在签名板上签字，重签清空，确定后交给付款结果页
 */
public class QDSignatureActivity extends SignActivity {
	private QDSignaturePad signaturePad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		signaturePad = new QDSignaturePad(this, null);
		// Height 0 with weight 1 lets the pad take all height the button row leaves; -1 is
		// MATCH_PARENT.
		layout.addView(signaturePad, new LinearLayout.LayoutParams(-1, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		Button clear = new Button(this);
		clear.setText("重签");
		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				signaturePad.clear();
				// A fresh SignList is set after clearing so the points passed to onSigned belong
				// only to the new signature.
				signaturePad.setSignList(new SignList());
			}
		});
		buttons.addView(clear, new LinearLayout.LayoutParams(0, -2, 1));
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty pad only shows a toast and the screen stays open.
				if (signaturePad.isEmpty()) {
					Toast.makeText(QDSignatureActivity.this, "请先签名", Toast.LENGTH_SHORT).show();
				} else {
					onSigned(signaturePad.getSignatureBitmap(), signaturePad.getSignList());
				}
			}
		});
		buttons.addView(ok, new LinearLayout.LayoutParams(0, -2, 1));
		layout.addView(buttons);
		setContentView(layout);
		setTitle("签名");
	}
}

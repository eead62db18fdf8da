/*
 * Shows a fixed version label and a support phone number, and tapping the number hands off to the
 * inherited myCallDialog.
 */
package com.prilalix.keaiduo.more;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	Button about_us_back;
	Dialog dialog;
	TextView about_version, about_text_text1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);

		setButton();
	}

	// 初始化按钮
	public void setButton() {
		about_version = (TextView) findViewById(R.id.about_version);
		about_text_text1 = (TextView) findViewById(R.id.about_text_text1);
		about_us_back = (Button) findViewById(R.id.about_us_back);
		about_us_back.setOnClickListener(this);
		about_text_text1.setOnClickListener(this);
		// The version label is a hard-coded literal, so it does not follow the app's package
		// version.
		about_version.setText("0.0.7");
		// The text comes from the about_phone string resource, passed through the inherited
		// formatPhone.
		about_text_text1.setText(formatPhone(this, R.string.about_phone));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us_back:// 返回按钮
			AboutUsActivity.this.finish();
			break;
		case R.id.about_text_text1:
			// Tapping the phone text calls the inherited myCallDialog with an empty second
			// argument.
			myCallDialog(this, "");
			break;
		default:
			break;
		}
	}

}

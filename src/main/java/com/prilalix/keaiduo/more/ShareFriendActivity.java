/*
 * Shows the app download link and passes the same Property.downURL to Property.Share when the
 * share button is pressed; back just finishes.
 */
package com.prilalix.keaiduo.more;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 分享给好友：用系统分享（ACTION_SEND 选择器）发送应用下载地址 Property.downURL
 */
public class ShareFriendActivity extends BaseActivity implements View.OnClickListener {

	Button sharefriend_back, sharefriend_share;
	TextView sharefriend_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharefriend);
		sharefriend_back = (Button) findViewById(R.id.sharefriend_back);
		sharefriend_share = (Button) findViewById(R.id.sharefriend_share);
		sharefriend_url = (TextView) findViewById(R.id.sharefriend_url);
		// The page shows exactly the string that is shared, so what the user sees and what is sent
		// stay the same.
		sharefriend_url.setText(Property.downURL);
		sharefriend_back.setOnClickListener(this);
		sharefriend_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sharefriend_back:
			finish();
			break;
		case R.id.sharefriend_share:
			Property.Share(this, Property.downURL);
			break;
		default:
			break;
		}
	}
}

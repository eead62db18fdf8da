package com.prilalix.keaiduo.tools;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.star.clove.R;

/**
 * 通用网页：extras url（地址）、title（标题）
 */
public class WebViewActivity extends BaseActivity {

	Button mpos_web_back;
	TextView mpos_title;
	WebView mpos_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mpos_credentials_web);
		mpos_web_back = (Button) findViewById(R.id.mpos_web_back);
		mpos_title = (TextView) findViewById(R.id.mpos_title);
		mpos_webview = (WebView) findViewById(R.id.mpos_webview);
		mpos_web_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mpos_title.setText(getIntent().getStringExtra("title"));
		mpos_webview.getSettings().setDefaultTextEncodingName("UTF-8");
		mpos_webview.getSettings().setJavaScriptEnabled(true);
		mpos_webview.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (url != null && !url.equals("")) {
			mpos_webview.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mpos_webview.canGoBack()) {
			mpos_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

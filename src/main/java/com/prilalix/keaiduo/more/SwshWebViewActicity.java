/*
 * Opens the merchant platform link from Property.userInfoBean in an in-app WebView with JavaScript
 * on. It closes itself with a toast when no link is set, and the back key steps through page
 * history.
 */
package com.prilalix.keaiduo.more;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 小微商户平台：在 WebView 中打开首页刷新接口返回的“小微网址”
 */
public class SwshWebViewActicity extends BaseActivity {

	WebView more_xwsh_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_xwsh_webview);
		more_xwsh_webview = (WebView) findViewById(R.id.more_xwsh_webview);
		more_xwsh_webview.getSettings().setDefaultTextEncodingName("UTF-8");
		more_xwsh_webview.getSettings().setJavaScriptEnabled(true);
		// 页面内链接仍在本页打开
		more_xwsh_webview.setWebViewClient(new WebViewClient());
		String url = Property.userInfoBean.get小微网址();
		// A null or empty link is never loaded; the user sees the toast, and return stops onCreate
		// right after finish.
		if (url == null || url.equals("")) {
			Property.printToast(this, "暂未开通小微商户平台", 2000);
			finish();
			return;
		}
		more_xwsh_webview.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first and closes the activity only once no earlier
		// page is left.
		if (keyCode == KeyEvent.KEYCODE_BACK && more_xwsh_webview.canGoBack()) {
			more_xwsh_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

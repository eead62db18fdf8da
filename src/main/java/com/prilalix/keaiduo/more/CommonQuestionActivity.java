/*
 * Shows the help page at Property.用户帮助 in a WebView, with a back button that closes the screen and
 * a refresh button. Refresh calls init again, which reapplies the settings, sets a new client and
 * reloads the help URL from the start rather than the page currently shown.
 */
package com.prilalix.keaiduo.more;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class CommonQuestionActivity extends BaseActivity implements View.OnClickListener{

	Button commonquestion_back;
	WebView commonquestion_webview;
	Button commonquestion_refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commonquestion);
		setButton();
		init();
	}

	/**
	 * Lookups must run before init, which uses commonquestion_webview.
	 */
	public void setButton() {
		commonquestion_back=(Button) this.findViewById(R.id.commonquestion_back);
		commonquestion_webview = (WebView) this.findViewById(R.id.commonquestion_webview);
		commonquestion_refresh = (Button) this.findViewById(R.id.commonquestion_refresh);

		commonquestion_back.setOnClickListener(this);
		commonquestion_refresh.setOnClickListener(this);

	}

	public void init() {
		commonquestion_webview.getSettings().setDefaultTextEncodingName("UTF-8");// 设置网页编码格式
		commonquestion_webview.getSettings().setJavaScriptEnabled(true);// 支持JS代码
		commonquestion_webview.loadUrl(Property.用户帮助);// 载入网页
		commonquestion_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// With a client set, links in the page load in this WebView; SSL errors go to the default
		// handling and are logged.
		commonquestion_webview.setWebViewClient(new WebViewClient() {

			// 证书错误时交由系统默认处理
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				Log.e("onReceivedSslError", "三星就是贱不加不显示");
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commonquestion_back:
			this.finish();
			break;
		case R.id.commonquestion_refresh:
			// Reloads the help start page, not the page currently open.
			init();
			break;

		default:
			break;
		}

	}

}

/*
 * Shows a bundled HTML page in a WebView under a title bar whose back button finishes the
 * activity. The caller passes "url" and "titleString" extras. For four known titleString keys the
 * code replaces url with a local asset file and sets a matching title; any other key keeps the
 * passed url and the layout's own title. JavaScript is enabled and text decodes as UTF-8 by
 * default.
 */
package com.prilalix.keaiduo.commonlife;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

// webview界面

@SuppressLint("SetJavaScriptEnabled") public class CommonWebActivity extends BaseActivity {
	Button mpos_web_back;
	TextView mpos_title;
	WebView mpos_webview;
	String url,type;
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mpos_credentials_web);
		
		mpos_web_back=(Button) findViewById(R.id.mpos_web_back);
		mpos_title=(TextView) findViewById(R.id.mpos_title);
		mpos_webview=(WebView)findViewById(R.id.mpos_webview);
		
		mpos_web_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonWebActivity.this.finish();
			}
		});
		url=getIntent().getStringExtra("url");
		type=getIntent().getStringExtra("titleString");
		// Example: "repayment" loads CreditCardPayments.html, while "trasfrerxy" and "repaymentxy"
		// both load businessNotice.html and differ only in the title text.
		if (type.equals("trasfrer")) {
			url="file:///android_asset/transfer.html";
			mpos_title.setText("转账常见问题");
		}else if(type.equals("repayment")){
			url="file:///android_asset/CreditCardPayments.html";
			mpos_title.setText("还款常见问题");
		}else if(type.equals("trasfrerxy")){
			url="file:///android_asset/businessNotice.html";
			mpos_title.setText("转账业务协议");
		}else if(type.equals("repaymentxy")){
			url="file:///android_asset/businessNotice.html";
			mpos_title.setText("还款业务协议");
		}
		
		mpos_webview.getSettings().setDefaultTextEncodingName("UTF-8");
		mpos_webview.getSettings().setJavaScriptEnabled(true);
		mpos_webview.loadUrl(url);
		// The custom client cancels any load that hits an SSL error and logs it, so such a page is
		// not shown.
		mpos_webview.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
				handler.cancel();
				Log.e("onReceivedSslError","三星就是贱不加不显示");
			}
		});
	}
}

/*
 * Shows a web page inside a WebView, whose address is a base URL from the user profile with the
 * merchant id, the user's phone number and an MD5 digest appended, and lets that page start a
 * card-reader payment. The page calls runOnAndroidJavaScript with a "prefix_amount" string. After
 * a host check, checkOrderStatus asks for an order number through MposTask, and a "0000" reply
 * opens MyMPOSScanningActivity with that number and the amount. A main-thread Handler shows the
 * progress dialog on message 0, sent before each load, and hides it on message 1, sent when
 * progress reaches 100.
 */
package com.prilalix.keaiduo.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.prilalix.keaiduo.commonlife.MposTask;
import com.prilalix.keaiduo.commonlife.MyMPOSScanningActivity;
import com.prilalix.keaiduo.encryption.DesEnryption;
import com.prilalix.keaiduo.request.SingleOrderNumberRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class CaiShenDangJiaActicity extends BaseActivity {

	WebView more_xwsh_webview;
	String xwshUrl = "";
	/**
	 * The three %s slots are filled in order by merchant id, phone and digest; the string is
	 * joined to xwshUrl before formatting, so the base URL must hold no format characters.
	 */
	String xwshAdd = "?merchants=%s&mobile=%s&encryptData=%s";
	Handler handler;
	ProgressDialog pd;
	/**
	 * Holds the page's "prefix_amount" string; it is set before checkOrderStatus and read again in
	 * toMPOS to get the amount.
	 */
	String xwsh_order_money;// 小微收银订单金额

	private String merchantsString = "";
	private String mobileString = "";

	private final String md5key = "YOUR_MD5_KEY";
	String encryptDataString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_xwsh_webview);

		more_xwsh_webview = (WebView) this.findViewById(R.id.more_xwsh_webview);
		merchantsString = "YOUR_MERCHANT_ID";
		mobileString = Property.userInfo.getPhoneNumber();

		// The digest covers merchant id, phone and key joined with no separator, and is sent as
		// encryptData.
		encryptDataString = DesEnryption.getMD5(merchantsString + mobileString + md5key);

		xwshUrl = Property.userInfoBean.get财神当家会员版();
		// Created on the main thread so both messages touch the dialog there; any other what value
		// is ignored.
		handler= new Handler() {
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						pd.show();
						break;
					case 1:
						pd.hide();
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		// Must follow the handler assignment, because loadurl sends message 0 to it.
		init();
	}

	public void init() {
		String xwshString = String.format(xwshUrl + xwshAdd, merchantsString, mobileString, encryptDataString);
		System.out.println(xwshString);
		WebSettings settings = more_xwsh_webview.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");// 设置网页编码格式
		more_xwsh_webview.clearCache(true);
		settings.setJavaScriptEnabled(true);// 支持JS代码
		more_xwsh_webview.addJavascriptInterface(new runJavaScript(), "android");
		// Load starts before the clients and dialog exist; the show message is handled only after
		// onCreate returns, by which time pd is set.
		loadurl(more_xwsh_webview, xwshString);
		// 网页加载完成后关闭进度框
		more_xwsh_webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// 覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
		more_xwsh_webview.setWebViewClient(new WebViewClient() {
			// Every link goes back through loadurl, so it shows the dialog and stays in this
			// WebView; returning true stops the WebView loading it a second time.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);// 载入网页
				return true;
			}
			// 证书错误时交由系统默认处理
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				Log.e("onReceivedSslError", "三星就是贱不加不显示");
			}

			// 断网或者网络连接超时
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.i("ccc", "-MyWebViewClient->onReceivedError()--\n" + " errorCode=" + errorCode + " \ndescription=" + description
						+ " \nfailingUrl=" + failingUrl);
				// A failed load is replaced by the bundled error page.
				view.loadUrl("file:///android_asset/error.html");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
	}

	// 载入网页
	public void loadurl(final WebView view, final String url) {
		// The worker only queues message 0 and posts loadUrl back to the view's thread, where
		// WebView calls must run.
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(0);
				view.post(new Runnable() {
					public void run() {
						view.loadUrl(url);// 载入网页
					}
				});
			}
		}.start();
	}

	/**
	 * Splits on "_": part 1 is the amount and part 0 goes in slot 4, e.g. "A1_12.50" gives "12.50"
	 * and "A1"; slots 5 to 9 stay null, and callers check that an underscore is present.
	 */
	public void checkOrderStatus(String orderMoney) {
		Log.e("", "checkOrderStatus()--收单生成订单号");
		String[] requestDatas = new String[10];
		requestDatas[0] = Property.userInfo.getUserForId();
		requestDatas[1] = Property.userInfo.getAccessCredentials();
		requestDatas[2] = orderMoney.split("_")[1];// 订单金额
		requestDatas[3] = "MPOS";
		requestDatas[4] = orderMoney.split("_")[0];

		MposTask myTask = new MposTask(this, 47, "交易_收单生成订单号", SingleOrderNumberRequest.singleOrderNumberRequest(requestDatas));
		myTask.setMyTaskResult(new MposTask.MyTaskResult() {

			@Override
			public void onComplete(String[] str) {
				// A null result is ignored; on "0000", str[2] carries the order number; any other
				// code is passed to mPOSManagement and showMsg.
				if (str != null) {
					if (str[0].equals("0000")) {
						toMPOS(str[2]);
					} else {
						// 需要通知别人发生错误
						mPOSManagement.BTsendMessageSucstep(-1, str);
						showMsg(str);
					}
				}
			}

		});
	}
	public void toMPOS(String orderNumber) {
		Intent intent = new Intent(CaiShenDangJiaActicity.this, MyMPOSScanningActivity.class);
		intent.putExtra("MposType", 3);
		intent.putExtra("orderNumber", orderNumber);
		// Amount is taken again from xwsh_order_money, so that field must still hold the string
		// that produced this order.
		intent.putExtra("PayMoney", xwsh_order_money.split("_")[1]);
		setBusinessType("小微");
		setMposType(3);
		setOrderNumber(orderNumber);
		startActivityForResult(intent, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, closing the scanning screen through its static reference.
		switch (resultCode) {
		case RESULT_OK:
			MyMPOSScanningActivity.mPOSScanningActivity.finish();
			break;
		}
	}
	// 返回与js交互时用到的类,js截取完成后exitToMoreJS，实现网页退出
	public class runJavaScript {
		@JavascriptInterface
		public void runOnAndroidJavaScript(final String orderMoney) {
			// JavaScript calls arrive off the main thread, so the work is posted to handler to
			// read the WebView and show toasts there.
			handler.post(new Runnable() {

				public void run() {
					Uri current = Uri.parse(String.valueOf(more_xwsh_webview.getUrl()));
					String trustedHost = Uri.parse(xwshUrl).getHost();
					// Calls are dropped unless the current page's host equals the base URL's host;
					// a base URL with no host drops them all.
					if (trustedHost == null || !trustedHost.equals(current.getHost())) {
						return;
					}
					// With no bound device number, only a toast is shown and no order is
					// requested.
					if(Property.userInfoBean.getMposNumber().equals("")){
						Toast.makeText(CaiShenDangJiaActicity.this, "未绑定设备，请到更多中设备管理中添加。", 2000).show();
					}else{
						xwsh_order_money = orderMoney;
						if (!xwsh_order_money.contains("_")) {
							Toast.makeText(CaiShenDangJiaActicity.this, "订单生成失败", 2000).show();
						} else {
							checkOrderStatus(xwsh_order_money);
						}
					}
				}
			});

		}

		@JavascriptInterface
		public void exitToMoreJS(String exitToMore) {
			// Only the exact string "1" closes the screen.
			if (exitToMore != null && exitToMore.equals("1")) {
				CaiShenDangJiaActicity.this.finish();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history first; once none is left it clears history and closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && more_xwsh_webview.canGoBack()) {
			more_xwsh_webview.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			more_xwsh_webview.clearHistory();// 清除网页的历史记录
			this.finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// pd is created in init; dismissing it here keeps the dialog from outliving the activity.
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}

}

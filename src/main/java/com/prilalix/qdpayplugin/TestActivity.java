/*
 * Demo screen that drives the payment plugin activity. init seeds static credentials, a user id
 * and a location into Constants and Property.userInfo. Most buttons then build JSON-like request
 * text of the form {action, reqParam} and start QDPayPluginActivity for a result. The returned
 * intent's "response" string is checked to parse as JSON, then posted to a main-looper handler
 * that shows it in a dialog. One button opens ImproveLineView directly, and button13 has an empty
 * handler.
 */
package com.prilalix.qdpayplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.prilalix.qdpayplugin.api.ClientRepaymentBean;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.view.QDPasswordView;
import com.prilalix.qdpayplugin.view.camera.ImproveLineView;
import com.prilalix.keaiduo.tools.Property;

import org.json.JSONObject;

public class TestActivity extends Activity {
	private static final String TAG = "QDDemoActivity";

	private Button button13;
	private Button button12;

	private Button qd_installApp;
	private Button qd_pay;
	private Button qd_query;
	private Button button11;
	/** 消息处理器 */
	private Handler hander = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 is the only handled case; its obj is the raw response string posted by
			// onActivityResult. Other codes are dropped.
			switch (msg.what) {
			case 1:// 测试中间件返回消息
				showDialog("中间件回调客户端", msg.obj.toString());
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testactivity);
		System.out.println(">>>>onCreate>>>");
		init();
	}

	/**
	 * Must run after setContentView because it looks buttons up by id. The static values written
	 * here are read back later at click time; for example, QDPayListener copies the access
	 * credentials and user id into its payerEmail and payerSign fields.
	 */
	private void init() {

		ClientRepaymentBean cr = new ClientRepaymentBean();
		cr.setAppOrderid("100000000000001");
		Constants.AccessCredentials = "YOUR_ACCESS_CREDENTIALS";
		Constants.UserForID = "100000000000001";
		Constants.Latitude = "30.000000";
		Constants.Longitude = "120.000000";

		Property.userInfo.setAccessCredentials(Constants.AccessCredentials);
		Property.userInfo.setUserForId(Constants.UserForID);
		// Hands the order bean to QDPasswordView through a static field rather than through an
		// intent extra.
		QDPasswordView.clientRepaymentBean = cr;

		button13 = (Button) findViewById(R.id.button13);
		button12 = (Button) findViewById(R.id.button12);
		button11 = (Button) findViewById(R.id.button11);

		qd_installApp = (Button) findViewById(R.id.button1);
		qd_pay = (Button) findViewById(R.id.button2);
		qd_query = (Button) findViewById(R.id.button3);

		qd_installApp.setOnClickListener(new QDInstatllAppListener());
		qd_pay.setOnClickListener(new QDPayListener());
		qd_query.setOnClickListener(new QDqueryListener());
		button13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		button12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestActivity.this,
						ImproveLineView.class);
				// Writes a fixed phone value into the shared user info before launching. The view
				// receives type 4 as an int extra.
				Property.userInfo.setPhoneNumber("测试");
				intent.putExtra("type", 4);
				startActivity(intent);
			}
		});

		Button button9 = (Button) findViewById(R.id.button9);

		button9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestActivity.this,
						QDPayPluginActivity.class);
				String appSign = "YOUR_APP_SIGN";
				String appOrderid = "qd130523092624000007";
				// Repayment request. The outer object's action picks the operation, and reqParam
				// holds the order and payee details. displayInfo uses unquoted keys, and maxMoney
				// is sent empty.
				String reqParam = "{" + "\"appSign\":\"" + appSign + "\","
						+ "\"appOrderid\":\"" + appOrderid + "\","
						+ "\"displayInfo\":[{title:\"\",content:\"\"}],"
						+ "\"addInfo\":\"附加信息\"," + "\"payeeSign\":\""
						+ "YOUR_PAYEE_SIGN" + "\","
						+ "\"payeeNo\":\"" + "20000010001" + "\","
						+ "\"payeeName\":\"" + "商户名称" + "\","
						+ "\"payeePhone\":\"" + "" + "\"," + "\"payeeEmail\":\""
						+ "" + "\"," + "\"maxMoney\":\"" + "" + "\","
						+ "\"bankCardUnavailableMsg\":\"" + "该银行卡不可使用"
						+ "\"," + "\"moneyTooMuchMsg\":\"" + "金额太大"
						+ "\"," + "\"eqNumberUnavailableMsg\":\"" + "该小精灵不可使用"
						+ "\"}";
				String requestStr = "{action:\"qd_repayment\",reqParam:"
						+ reqParam + "}";
				System.out.println("requestStr:" + requestStr);
				intent.putExtra("request", requestStr);
				// Every launch in this activity uses request code 0, so onActivityResult cannot
				// tell which button started the plugin.
				startActivityForResult(intent, 0);
			}
		});

		Button button8 = (Button) findViewById(R.id.button8);

		button8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestActivity.this,
						QDPayPluginActivity.class);
				String appSign = "YOUR_APP_SIGN";
				String appOrderid = "140701000413256";
				// Transfer request. Unlike the repayment request, reqParam also carries a second
				// UserForID and AccessCredentials, so the plugin receives a user other than the
				// one set in init.
				String reqParam = "{" + "\"appSign\":\"" + appSign + "\","
						+ "\"appOrderid\":\"" + appOrderid + "\","
						+ "\"displayInfo\":[{title:\"\",content:\"\"}],"
						+ "\"addInfo\":\"附加信息\"," + "\"payeeSign\":\""
						+ "YOUR_PAYEE_SIGN" + "\","
						+ "\"payeeNo\":\"" + "20000010001" + "\","
						+ "\"payeeName\":\"" + "商户名称" + "\","
						+ "\"payeePhone\":\"" + "" + "\"," + "\"payeeEmail\":\""
						+ "" + "\"," + "\"UserForID\":\"" + "100000000000002"
						+ "\"," + "\"AccessCredentials\":\""
						+ "YOUR_TRANSFER_ACCESS_CREDENTIALS" + "\","
						+ "\"maxMoney\":\""
						+ ""
						+ "\","
						+ "\"bankCardUnavailableMsg\":\""
						+ "该银行卡不可使用"
						+ "\","
						+ "\"moneyTooMuchMsg\":\""
						+ "金额太大"
						+ "\","
						+ "\"eqNumberUnavailableMsg\":\""
						+ "该小精灵不可使用" + "\"}";
				String requestStr = "{action:\"qd_transfer\",reqParam:"
						+ reqParam + "}";
				System.out.println("requestStr:" + requestStr);
				intent.putExtra("request", requestStr);
				startActivityForResult(intent, 0);
			}
		});

		Button button10 = (Button) findViewById(R.id.button10);
		button10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestActivity.this,
						QDPayPluginActivity.class);
				String appSign = "YOUR_APP_SIGN";
				// Device lookup actions send only appSign inside reqParam.
				String reqParam = "{" + "\"appSign\":\"" + appSign + "\"" + "}";
				String requestStr = "{action:\"qd_getCardNoAndEQDeviceNo\",reqParam:"
						+ reqParam + "}";
				System.out.println("requestStr:" + requestStr);
				intent.putExtra("request", requestStr);

				startActivityForResult(intent, 0);
			}
		});

		button11.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(TestActivity.this,
						QDPayPluginActivity.class);
				String appSign = "YOUR_APP_SIGN";
				// Same minimal request as button10, but with the qd_devicenumber action.
				String reqParam = "{" + "\"appSign\":\"" + appSign + "\"" + "}";
				String requestStr = "{action:\"qd_devicenumber\",reqParam:"
						+ reqParam + "}";
				System.out.println("requestStr:" + requestStr);
				intent.putExtra("request", requestStr);
				
				startActivityForResult(intent, 0);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 插件返回结果的回调
	 * 
	 * @param requestCode
	 *            插件提供的请求码,用来标识请求方.在跳转时传入.
	 * @param resultCode
	 *            插件提供的结果码,标识插件的返回状态.
	 * @param data
	 *            返回的结果数据.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		System.out.println("onActivityResult:" + data);

		super.onActivityResult(requestCode, resultCode, data);

		try {

			// If the plugin returns no data, data.getExtras() throws. If the response is not valid
			// JSON, the JSONObject constructor throws. In both cases the catch only prints the
			// stack trace and no dialog appears.
			String resultStr = data.getExtras().getString("response");
			// 校验返回结果是否为合法JSON
			new JSONObject(resultStr);

			// Posting through the main-looper handler shows the raw string, not the parsed object,
			// in the dialog.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = resultStr;
			hander.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示弹出框
	 * 
	 * @param str
	 */
	private void showDialog(String title, String str) {
		Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle(title);
		builder.create().show();
	}

	class QDInstatllAppListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(TestActivity.this,
					QDPayPluginActivity.class);
			String appSign = "YOUR_APP_SIGN";
			// Sends the REALNAMEAUTHEN action with only appSign in reqParam.
			String reqParam = "{" + "\"appSign\":\"" + appSign + "\"" + "}";

			String requestStr = "{action:\"REALNAMEAUTHEN\",reqParam:"
					+ reqParam + "}";
			System.out.println("requestStr:" + requestStr);

			intent.putExtra("request", requestStr);

			startActivityForResult(intent, 0);

		}
	}

	class QDPayListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TestActivity.this,
					QDPayPluginActivity.class);
			String appSign = "YOUR_APP_SIGN";
			String appOrderid = "12345678";
			String payMoney = "100";
			// Payment request. payMoney and maxMoney are strings, isInputMoney and flag are sent
			// unquoted, and displayInfo is a list of title/content pairs. payerEmail and payerSign
			// are read from Property.userInfo at click time, so they hold whatever init stored
			// there.
			String reqParam = "{"
					+ "\"appSign\":\""
					+ appSign
					+ "\","
					+ "\"appOrderid\":\""
					+ appOrderid
					+ "\","
					+ "\"payMoney\":\""
					+ payMoney
					+ "\","
					+ "\"displayInfo\":"
					+ "[{title:\"业务类型\",content:\"手机充值\"},"
					+ "{title:\"金额\",content:\"50.00\"}],"
					+ "\"addInfo\":\"附加信息\","
					+ "\"payeeNo\":\"20000010001\","
					+ "\"payeeName\":\"Q币直充\","

					+ "\"payeePhone\":" + "\"payeePhone001\"," + "\"payeeEmail\":"
					+ "\"\","

					+ "\"payeeSign\":\"" + "10000" + "\","
					+ "\"payerNo\":\"payerNodemo\"," + "\"payerName\":" + "\"\","
					+ "\"payerPhone\":\"payerPhone001\"," + "\"payerEmail\":"
					+ "\"" + Property.userInfo.getAccessCredentials() + "\","
					+ "\"payerSign\":" + "\"" + Property.userInfo.getUserForId()
					+ "\"," + "\"isInputMoney\":false,"
					+ "\"navBtns\":{\"rightBtn\":\"辅助工具\",\"leftBtn\":\" 账　户\"}"
					+ "," + "\"backUrl\":\"\"," + "\"paytype\":\"游戏充值\","
					+ "\"maxMoney\":\"" + "10000.00" + "\","
					+ "\"bankCardUnavailableMsg\":\"" + "该银行卡不可使用" + "\","
					+ "\"moneyTooMuchMsg\":\"" + "金额太大" + "\"," + "\"flag\":"
					+ 12 + "," + "\"eqNumberUnavailableMsg\":\"" + "该刷卡器不可使用"
					+ "\"}";
			String requestStr = "{action:\"qd_pay\",reqParam:" + reqParam + "}";
			System.out.println("requestStr:" + requestStr);
			intent.putExtra("request", requestStr);
			startActivityForResult(intent, 0);
		}
	}

	class QDqueryListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TestActivity.this,
					QDPayPluginActivity.class);
			// Query requests use their own appSign value and send appOrderid as an empty string.
			String appSign = "YOUR_QUERY_APP_SIGN";
			String appOrderid = "";

			String reqParam = "{" + "\"appSign\":\"" + appSign + "\","
					+ "\"appOrderid\":\"" + appOrderid + "\","
					+ "\"addInfo\":\"附加信息\"," + "\"payeeNo\":\"demo\","
					+ "\"payeeName\":\"名字\"," + "\"payeePhone\":\"\","
					+ "\"payeeEmail\":\"\"," + "\"payeeSign\":\"10010\"" + "}";
			String requestStr = "{action:\"qd_query\",reqParam:" + reqParam
					+ "}";
			System.out.println("requestStr:" + requestStr);
			intent.putExtra("request", requestStr);
			startActivityForResult(intent, 0);
		}
	}
}

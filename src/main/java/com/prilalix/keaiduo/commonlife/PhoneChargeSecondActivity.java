/*
 * Shows a phone top-up confirmation page from intent extras, then hands the order to one of four
 * payment screens picked by getSelectPayType(). Most values come from the "group" string array
 * extra: index 2 is the amount to pay, 3 the location, 4 the order number and 6 the time, and
 * QDPayPlugin sends index 8 as backUrl. QDPayPlugin saves user fields to the "data" preferences,
 * and onActivityResult parses the payment screen's JSON reply and reloads those fields into
 * Property.userInfo. A Runnable sends a network result as a string array to a Handler, which shows
 * a dialog or a toast or goes to login.
 */
package com.prilalix.keaiduo.commonlife;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.single.PlusPayActivity;
import com.prilalix.keaiduo.single.ProPayActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.star.clove.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话费充值第二页
 */
public class PhoneChargeSecondActivity extends BaseActivity {

	/** 手机号 */
	TextView phoneNumberValue;
	/** 归属地 */
	TextView phonePositionValue;
	/** 手机业务 */
	TextView phoneBusinessValue;
	/** 充值金额 */
	TextView phoneCountValue;
	/** 实付金额 */
	TextView phoneRecountValue;
	/** 充值到账 */
	TextView phoneChargeCountValue;
	/** 充值时间 */
	TextView phone_time_value;
	Button returnButton;
	Button payButton;
	Button phonecharge_second_home;
	/** 手机号 */
	String phoneNumber;
	/** 手机归属地 */
	String phonePosition;
	/** 手机业务 */
	String business;
	/**
	 * 充值金额
	 */
	String phoneCharge;
	/**
	 * 充值金额真实值
	 */
	String tureCharge;
	/** 真正支付的金额 */
	String payTotalCount;

	/** 商品订单id */
	String productId;
	/** 充值时间 */
	String timeStr;
	RelativeLayout phone_time;

	Intent intent;
	String[] group;

	/**
	 * Created as a field with the no-argument Handler constructor, so it binds to the Looper of
	 * the thread building the activity and handleMessage runs there.
	 */
	HandlerPhoneChargeSecond handlerPhoneChargeSecond = new HandlerPhoneChargeSecond();
	ThreadPhoneChargeSecond threadPhoneChargeSecond;

	/** 页面按钮的单击事件监听器 */
	public View.OnClickListener phoneChargeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Back, home and pay buttons share this listener, told apart by view id.
			switch (view.getId()) {

			case R.id.phonecharge_back:
				finish();
				break;
			case R.id.phonecharge_second_home:
				intent = new Intent(PhoneChargeSecondActivity.this,
						MainActivity.class);
				// Finishing after starting MainActivity keeps this page off the back stack. init
				// hides this button, so this branch runs only if it is made visible again.
				startActivityForResult(intent, 0);
				finish();
				break;
			case R.id.phone_charge_pay:
				// getSelectPayType() is asked again in each branch. Values 0 to 3 pick a payment
				// path, and any other value does nothing, leaving the page open.
				if (getSelectPayType() == 0) {// 使用支付盒子支付
					QDPayPlugin();
				} else if (getSelectPayType() == 1) {// 使用mpos支付
					intent = new Intent(PhoneChargeSecondActivity.this,
							MyMPOSScanningActivity.class);
					// The MPOS type and order number go both into the intent and into the
					// inherited setters, so they are kept in two places.
					intent.putExtra("MposType", 3);
					intent.putExtra("orderNumber", group[4]);
					intent.putExtra("PayMoney", group[2]);
					setMposType(3);
					setOrderNumber(group[4]);
					startActivityForResult(intent, 0);
					finish();
				} else if (getSelectPayType() == 2) {// 使用专业支付进行支付
					Intent intent = new Intent(PhoneChargeSecondActivity.this,
							ProPayActivity.class);
					// Builds the reply as text. For example, payMoney 50.00 and order 123 give
					// {action:"qd_phoneCharge",reqParam:{"payMoney":"50.00","orderNumber":"123"}},
					// with the outer action key unquoted.
					String arg = "{\"payMoney\":\"" + group[2]
							+ "\",\"orderNumber\":\"" + group[4] + "\"}";
					String requestStr = "{action:\"qd_phoneCharge\",reqParam:"
							+ arg + "}";
					System.out.println("requestStr:" + requestStr);
					intent.putExtra("request", requestStr);
					setOrderNumber(group[4]);
					startActivityForResult(intent, 0);
					finish();

				} else if (getSelectPayType() == 3) {// 使用增值服务进行支付
					// Sends the same request as pay type 2 but opens PlusPayActivity instead.
					Intent intent = new Intent(PhoneChargeSecondActivity.this,
							PlusPayActivity.class);
					String arg = "{\"payMoney\":\"" + group[2]
							+ "\",\"orderNumber\":\"" + group[4] + "\"}";
					String requestStr = "{action:\"qd_phoneCharge\",reqParam:"
							+ arg + "}";
					System.out.println("requestStr:" + requestStr);
					intent.putExtra("request", requestStr);

					setOrderNumber(group[4]);
					startActivityForResult(intent, 0);
					finish();

				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonecharge_second);
		// init must run first because getPhoneChargeInfo writes into the views that init looks up.
		init();
		getPhoneChargeInfo();
	}

	/**
	 * 获取手机号信息，进行页面显示
	 */
	private void getPhoneChargeInfo() {
		// A missing "group" extra makes the index reads below throw. This method needs at least 7
		// elements, and QDPayPlugin needs 9.
		group = getIntent().getStringArrayExtra("group");
		phoneNumber = getIntent().getStringExtra("mobile");
		phonePosition = getIntent().getStringArrayExtra("group")[3];
		business = getIntent().getStringExtra("yys");// 业务
		phoneCharge = getIntent().getStringExtra("payMoney");// 充值金额
		// Charge amount and credited amount both come from payMoney, so those two rows always
		// match, while the paid amount comes from group[2] and can differ.
		tureCharge = getIntent().getStringExtra("payMoney");
		payTotalCount = getIntent().getStringArrayExtra("group")[2];// 实际需要支付的金额

		productId = getIntent().getStringArrayExtra("group")[4];// 订单号
		timeStr = getIntent().getStringArrayExtra("group")[6];// 时间
		phone_time_value.setText(timeStr);
		phoneNumberValue.setText(phoneNumber);
		phonePositionValue.setText(phonePosition);
		// The regex removes every carriage return, line feed and tab before display.
		business = business.replaceAll("\r|\n|\t", "");
		phoneBusinessValue.setText(business);
		// The amounts go through Property.StrToDouble and are wrapped in a red font tag, with the
		// 元 suffix added after the font tag inside the HTML.
		phoneCountValue.setText(Html.fromHtml("<font color='#ff0000'>"
				+ Property.StrToDouble(phoneCharge) + "</font>"
				+ "元"));// 充值金额
		phoneRecountValue.setText(Html.fromHtml("<font color='#ff0000'>"
				+ Property.StrToDouble(payTotalCount) + "</font>"
				+ "元"));// 实付金额
		phoneChargeCountValue.setText(Html.fromHtml("<font color='#ff0000'>"
				+ Property.StrToDouble(tureCharge) + "</font>"
				+ "元"));// 充值到账
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		returnButton = (Button) findViewById(R.id.phonecharge_back);
		payButton = (Button) findViewById(R.id.phone_charge_pay);
		phoneNumberValue = (TextView) findViewById(R.id.phone_number_value);
		phonePositionValue = (TextView) findViewById(R.id.phone_position_value);
		phoneBusinessValue = (TextView) findViewById(R.id.phone_business_value);
		phoneCountValue = (TextView) findViewById(R.id.phone_count_value);
		phoneRecountValue = (TextView) findViewById(R.id.phone_recount_value);
		phoneChargeCountValue = (TextView) findViewById(R.id.phone_charge_count_value);
		phone_time_value = (TextView) findViewById(R.id.phone_time_value);

		phonecharge_second_home = (Button) findViewById(R.id.phonecharge_second_home);
		phone_time = (RelativeLayout) findViewById(R.id.phone_time);
		// The time row is forced visible whatever the layout sets.
		phone_time.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(phoneChargeClickListener);
		payButton.setOnClickListener(phoneChargeClickListener);

		phonecharge_second_home.setOnClickListener(phoneChargeClickListener);

		phonecharge_second_home.setVisibility(View.GONE);
	}

	public void QDPayPlugin() {
		 // The user fields are committed synchronously before the plugin opens, so
		 // onActivityResult can read them back into Property.userInfo when it returns.
		 SharedPreferences sharedata=getSharedPreferences("data", MODE_PRIVATE);
	     SharedPreferences.Editor sharedata2=sharedata.edit();
	    sharedata2.putString("userName", Property.userInfo.getUserName());
	    //邮箱
	    sharedata2.putString("email", Property.userInfo.getEmail());
	    //用户id
	    sharedata2.putString("userId", Property.userInfo.getUserForId());
	    //手机号
	    sharedata2.putString("phoneNumber", Property.userInfo.getPhoneNumber());
	    sharedata2.commit();
		Intent intent = new Intent(PhoneChargeSecondActivity.this,
				QDPayPluginActivity.class);
		// Puts productId in appOrderid, and payTotalCount in both payMoney and the displayed
		// amount. The user's access credentials and id fill the payer email and payer sign fields,
		// and group[8] fills backUrl.
		String arg = "{\"appSign\":\"YOUR_APP_SIGN\",\"appOrderid\":\""
				+ productId
				+ "\",\"payMoney\":\""
				+ payTotalCount
				+ "\",\"displayInfo\":[{title:\"业务类型\",content:\"手机充值\"},{title:\"金额\",content:\""
				+ payTotalCount
				+ "\"}],\"addInfo\":\"附加信息\",\"payeeNo\":\"20000010006\",\"payeeName\":\"手机充值\",\"payeePhone\":\"payeePhone001\",\"payeeEmail\":\"\",\"payeeSign\":\"10000\",\"payerNo\":\"payerNodemo\",\"payerName\":\"\",\"payerPhone\":\"payerPhone001\",\"payerEmail\":\""
				+ Property.userInfo.getAccessCredentials()
				+ "\",\"payerSign\":\""
				+ Property.userInfo.getUserForId()
				+ "\",\"isInputMoney\":false,\"navBtns\":{\"rightBtn\":\"辅助工具\",\"leftBtn\":\" 账　户\"},\"backUrl\":\""
				+ group[8]
				+ "\",\"paytype\":\"手机充值\",\"maxMoney\":\"10000.00\",\"bankCardUnavailableMsg\":\"该银行卡不可使用\",\"moneyTooMuchMsg\":\"金额太大\",\"flag\":12,\"eqNumberUnavailableMsg\":\"该刷卡器不可使用\",\"bussOrder\":\"20000010006\",\"bussName\":\"爱客多\",\"md5pass\":\""
				+ Property.md5pass
				+ "\",\"versionNo_Value\":\"AppStore.0.0.7\",\"CHANNL\":\"商户版\"}";
		// Wraps the parameters in an action "qd_pay" envelope. Unlike the other pay types, this
		// page stays open and receives the result.
		String requestStr = "{action:\"qd_pay\",reqParam:" + arg + "}";
		intent.putExtra("request", requestStr);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK does any work. A cancelled or other result leaves the page as it is.
		switch (resultCode) {
		case RESULT_OK:
			// Starts at 0, so a reply that fails JSON parsing, or one whose rescode is not -1,
			// just closes the page.
			int rescode = 0;
			try {
				String response = data.getExtras().getString("response");
				Log.e("phonrcharge", "response " + response);
				JSONObject json = new JSONObject(response);
				rescode = json.getInt("rescode");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (rescode == -1) {
				intent = new Intent(PhoneChargeSecondActivity.this,
						MainActivity.class);
				// With CLEAR_TOP, if MainActivity is already in the task, the activities above it
				// are cleared.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			// finish() only marks the activity to close, so the preference reads below still run.
			// Missing keys become empty strings.
			finish();
			SharedPreferences sharedata=getSharedPreferences("data", MODE_PRIVATE);
		     //手机号
		    Property.userInfo.setPhoneNumber(sharedata.getString("phoneNumber", ""));
		    Property.userInfo.setUserName(sharedata.getString("userName", ""));
		    //邮箱
		    Property.userInfo.setEmail(sharedata.getString("email", ""));
		     //用户id
		    Property.userInfo.setUserForId(sharedata.getString("userId", ""));
		    //id验证标记
		    Property.idCardFlag=sharedata.getString("idCardFlag", "");
			break;
		case RESULT_CANCELED:
			break;
		default:
			break;
		}
	}

	// 手机充值确认
	class HandlerPhoneChargeSecond extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// The shared progress dialog is dismissed and the timer cancelled before the result is
			// checked, so both end on every reply.
			Property.dialog.dismiss();
			String group[] = b.getStringArray("str");

			if (Property.timer != null) {
				Property.timer.cancel();
			}

			// On "0000", an idCardFlag of "1" shows nothing, "2" opens dialog mode 2, and any
			// other flag opens mode 3. On "0019", the toast is followed by the login screen and
			// this page closes. Any other code only shows group[1] as a toast.
			if (group[0].equals("0000")) {
				if (!Property.idCardFlag.equals("1")) {
					if (Property.idCardFlag.equals("2")) {
						
						Property.dialog(PhoneChargeSecondActivity.this,
								group, 2);
					} else {
						Property.dialog(PhoneChargeSecondActivity.this,
								group, 3);
					}
				}
			} else if (group[0].equals("0019")) {
				Toast.makeText(PhoneChargeSecondActivity.this, group[1],
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(PhoneChargeSecondActivity.this,
						LoginActivity.class);
				startActivityForResult(intent, 0);
				finish();
			} else {
				Toast.makeText(PhoneChargeSecondActivity.this, group[1],
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public class ThreadPhoneChargeSecond implements Runnable {
		JSONObject jsonObject;

		public ThreadPhoneChargeSecond(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		public void run() {
			// Runs the request with the given JSON body on whatever thread runs this Runnable. The
			// result array is handed to the Handler so the UI is touched only on the Handler's
			// thread.
			String initResult[] = CustomerHttpClient.getResObject(71,
					Property.URLSTRING, jsonObject,
					PhoneChargeSecondActivity.this, "");
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putStringArray("str", initResult);
			msg.setData(b);
			handlerPhoneChargeSecond.sendMessage(msg);
		}
	}

}

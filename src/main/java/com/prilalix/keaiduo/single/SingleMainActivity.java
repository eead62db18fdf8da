/*
 * Collects a payment amount on an on-screen keypad and hands it to the chosen payment flow. Each
 * key press edits the raw buffer sbmoney, then mon trims it to at most nine characters, one dot
 * and two decimals, and the result is shown with a "¥" prefix in a field that cannot be typed
 * into. On confirm the amount is checked. Then, depending on the type extra, the code either
 * requests an order number through MyTask and opens the plugin, Pro or Plus payment screen with a
 * request built by userGuide, or passes the amount on to another screen. onActivityResult reloads
 * the stored user details and, on rescode 1, returns to the home screen.
 */
package com.prilalix.keaiduo.single;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.request.SingleOrderNumberRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.zxing.MipcaActivityCapture;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.star.clove.R;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 首页轻松收款主函数界面
 */
public class SingleMainActivity extends BaseActivity implements View.OnClickListener {
	Button singlemain_1, singlemain_2, singlemain_3, singlemain_4,
			singlemain_5, singlemain_6, singlemain_7, singlemain_8,
			singlemain_9, singlemain_0, singlemain_dian, singlemain_del_btn,
			single_sure_btn, single_back;

	LinearLayout singlemain_del;

	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
	 * still points to this object.
	 */
	public static SingleMainActivity singleMainActivity;

	Intent intent;

	EditText singlemain_money;

	/**
	 * Raw keypad input and the only copy of the amount that the keys edit; the EditText just
	 * mirrors it after each click.
	 */
	StringBuffer sbmoney;

	/**
	 * Amount without the currency sign, taken from the display on confirm; userGuide reads this
	 * field, so it must be set before any order request completes.
	 */
	String money;

	/**
	 * Payment channel chosen by the caller: 0, 2 and 3 request an order number first, -1 forwards
	 * the amount, and any other value opens the scanner. onCreate replaces the initial 0.
	 */
	int type = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singlemain);
		singleMainActivity = this;
		sbmoney = new StringBuffer();
		singlemain_money = (EditText) findViewById(R.id.singlemain_money);
		singlemain_money.setInputType(InputType.TYPE_NULL);// 隐藏软键盘
		// With the null input type, this keeps the system keyboard away, so digits arrive only
		// through the keypad buttons.
		singlemain_money.setFocusable(false);
		singlemain_money.setOnClickListener(null);
		singlemain_money.setHint("请输入收款金额");
		singlemain_1 = (Button) findViewById(R.id.singlemain_1);
		singlemain_2 = (Button) findViewById(R.id.singlemain_2);
		singlemain_3 = (Button) findViewById(R.id.singlemain_3);
		singlemain_4 = (Button) findViewById(R.id.singlemain_4);
		singlemain_5 = (Button) findViewById(R.id.singlemain_5);
		singlemain_6 = (Button) findViewById(R.id.singlemain_6);
		singlemain_7 = (Button) findViewById(R.id.singlemain_7);
		singlemain_8 = (Button) findViewById(R.id.singlemain_8);
		singlemain_9 = (Button) findViewById(R.id.singlemain_9);
		singlemain_0 = (Button) findViewById(R.id.singlemain_0);
		singlemain_dian = (Button) findViewById(R.id.singlemain_dian);
		singlemain_del = (LinearLayout) findViewById(R.id.singlemain_del);
		single_back = (Button) findViewById(R.id.single_back);
		single_sure_btn = (Button) findViewById(R.id.single_sure_btn);
		singlemain_del_btn = (Button) findViewById(R.id.singlemain_del_btn);

		singlemain_1.setOnClickListener(this);
		singlemain_2.setOnClickListener(this);
		singlemain_3.setOnClickListener(this);
		singlemain_4.setOnClickListener(this);
		singlemain_5.setOnClickListener(this);
		singlemain_6.setOnClickListener(this);
		singlemain_7.setOnClickListener(this);
		singlemain_8.setOnClickListener(this);
		singlemain_9.setOnClickListener(this);
		singlemain_0.setOnClickListener(this);
		singlemain_dian.setOnClickListener(this);
		// The delete area and the delete button are both wired up, and their cases in onClick do
		// the same thing.
		singlemain_del.setOnClickListener(this);
		single_back.setOnClickListener(this);
		single_sure_btn.setOnClickListener(this);
		singlemain_del_btn.setOnClickListener(this);
		intent = getIntent();
		// Without a "type" extra (收款 with no channel chosen yet) the amount goes to SingleActivity, which offers
		// the reader, Alipay and WeChat.
		type = intent.getIntExtra("type", -1);
	}

	/**
	 * 点击事件，收款金额输支持带两位小数点的输入
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Every branch reaches the redraw after the switch, so even a rejected confirm re-runs mon
		// and repaints the display.
		switch (v.getId()) {

		case R.id.single_back:
			finish();
			break;

		case R.id.singlemain_1:
			sbmoney.append("1");
			break;

		case R.id.singlemain_2:
			sbmoney.append("2");
			break;

		case R.id.singlemain_3:
			sbmoney.append("3");
			break;

		case R.id.singlemain_4:
			sbmoney.append("4");
			break;

		case R.id.singlemain_5:
			sbmoney.append("5");
			break;

		case R.id.singlemain_6:
			sbmoney.append("6");
			break;

		case R.id.singlemain_7:
			sbmoney.append("7");
			break;

		case R.id.singlemain_8:
			sbmoney.append("8");
			break;

		case R.id.singlemain_9:
			sbmoney.append("9");
			break;

		case R.id.singlemain_dian:
			sbmoney.append(".");
			break;

		case R.id.singlemain_0:
			sbmoney.append("0");
			break;

		case R.id.singlemain_del:
			// Removes the last character; on an empty buffer nothing happens, and the redraw shows
			// an empty field with the hint.
			int sbsize1 = sbmoney.length();
			if (sbsize1 > 0) {

				sbmoney.delete(sbsize1 - 1, sbsize1);

			}
			break;

		case R.id.singlemain_del_btn:
			int sbsize2 = sbmoney.length();
			if (sbsize2 > 0) {

				sbmoney.delete(sbsize2 - 1, sbsize2);

			}
			break;

		case R.id.single_sure_btn:
			// Checks run in order: empty, then spellings of zero, then a 0.02 floor for types 0, 2
			// and 3. For those types "0.01" passes the second check but fails the third.
			if (sbmoney.toString().equals("")) {
				Property.printToast(SingleMainActivity.this, "金额不能为空，请确认后再进行操作",
						5000);
			} else if (sbmoney.toString().equals(".")
					|| sbmoney.toString().equals("0")
					|| sbmoney.toString().equals("0.")
					|| sbmoney.toString().equals("0.0")
					|| sbmoney.toString().equals("0.00")) {
				Property.printToast(SingleMainActivity.this, "您输入的金额有误，请确认后再进行操作",
						5000);

			} else if (Double.valueOf(Property.StrToDouble(
					sbmoney.toString()).replace(",", ""))< 0.02 && (type==0 || type==2 || type==3)) {
				Toast.makeText(SingleMainActivity.this, "您输入的金额不能小于0.02，请确认后再次输入",
						Toast.LENGTH_LONG).show();
			} else {
				// The display holds "¥" plus mon's output, so dropping the first character gives
				// the buffer text, e.g. "¥12.5" gives "12.5"; an entry such as "1." is sent as is.
				money = singlemain_money.getText().toString()
						.substring(1, singlemain_money.getText().toString().length());
				if (type==0) {
					checkOrderStatus(money);
				} else if(type==2){
					checkOrderStatusPro(money);
				} else if(type==3){
					checkOrderStatusPlus(money);
				} else if (type == -1) {
					intent = new Intent(SingleMainActivity.this, SingleActivity.class);
					intent.putExtra("money", money);
					startActivity(intent);
				} else {
					// Channels other than 0, 2, 3 and -1 skip the 0.02 check and instead need at
					// least 0.1 before the scanner opens with paymentType and money.
					if (Double.valueOf(Property.StrToDouble(
							sbmoney.toString()).replace(",", ""))< 0.1) {
						Toast.makeText(SingleMainActivity.this,
								"您输入的金额不能小于0.1，请确认后再次输入", Toast.LENGTH_LONG).show();
					} else {
						intent = new Intent(SingleMainActivity.this,
								MipcaActivityCapture.class);
						intent.putExtra("paymentType", type);
						intent.putExtra("money", money);
						startActivity(intent);
					}
				}
			}
			break;

		default:
			break;

		}
		// mon may shorten sbmoney in place, and its result becomes the display text; the "¥"
		// prefix is added only when something is left, so an empty buffer shows the hint.
		String money = this.mon(sbmoney);
		if (money.length() > 0) {
			money = "¥" + money;
		}
		singlemain_money.setText(money);
		singlemain_money.setCursorVisible(false);
	}

	/**
	 * EditText:金额格式
	 * 
	 * @param s
	 *            需要格式化的金额数值
	 * @param len
	 *            保留的小数位数，0 表示没有小数部分
	 */
	public String formatMoney(String s, int len) {

		// Builds a grouping pattern such as "###,###.##" for len 2, formats the number and
		// prefixes "￥", appending ".00" when the formatted text has no dot. Examples: "1234.5"
		// with len 2 gives "￥1,234.5", and "1234" gives "￥1,234.00". Null, empty or a lone "."
		// returns "", while other non-numeric text makes Double.parseDouble throw.
		if (s == null || s.length() < 1 || s.equals(".")) {
			return "";
		}
		NumberFormat formater = null;
		double num = Double.parseDouble(s);
		if (len != 0) {
			StringBuffer buff = new StringBuffer();
			buff.append("###,###.");
			for (int i = 0; i < len; i++) {
				buff.append("#");
			}
			formater = new DecimalFormat(buff.toString());
		} else {
			formater = new DecimalFormat("###,###");
		}

		String result = formater.format(num);
		int UnitsPos = result.indexOf(".");
		if (UnitsPos == -1) {
			result = "￥" + result + ".00";
		} else {
			result = "￥" + result;
		}

		return result;

	}

	/**
	 * 统计字符串str的首字符在specter中出现的次数
	 * 
	 * @param specter
	 * @param str
	 * @return
	 */
	public static int getSpecterCount(String specter, String str) {
		// Compares every character of specter with the first character of str, e.g. specter
		// "1.2.3" and str "." give 2; an empty str makes charAt(0) throw.
		int char_amount = 0;
		char st = str.charAt(0);
		for (int i = 0; i < specter.length(); i++) {
			char d = specter.charAt(i);
			if (Character.valueOf(st).equals(d)) {
				char_amount = char_amount + 1;
			}
		}
		return char_amount;
	}

	/**
	 * 验证输入金额是否正确
	 * 
	 * @param sBuffer
	 */
	public String mon(StringBuffer sBuffer) {
		// onClick passes sbmoney, so sBuffer and the field are the same object and each edit below
		// changes the shown amount. Each call makes at most one correction, which is enough
		// because keys add one character at a time.
		String money = "";
		int posDot;
		try {
			int sbsize1 = sbmoney.length();
			// Length cap: at ten characters the newest one is removed, so at most nine characters
			// including the dot remain, e.g. "1234567890" becomes "123456789".
			if (sBuffer.toString().length() > 9) {
				if (sbsize1 > 0) {
					sbmoney.delete(sbsize1 - 1, sbsize1);

				}
				return sBuffer.toString();
			}
			posDot = sBuffer.indexOf(".");
			// A second dot after the first is the key just pressed and is dropped, e.g. "1.2."
			// becomes "1.2"; with no dot, posDot is -1 and the whole text is searched, finding
			// nothing.
			if (sBuffer.substring(posDot + 1, sBuffer.length()).indexOf(".") != -1) {
				sBuffer.delete(sBuffer.length() - 1, sBuffer.length());
				return sBuffer.toString();
			}
			posDot = sBuffer.indexOf(".");
			if (posDot != -1) {
				// A leading dot gets a "0" in front, so pressing "." first yields "0."; posDot
				// stays 0, so money then covers the whole "0." text.
				if (posDot == 0) {
					sBuffer.insert(0, 0).toString();
				}
				// money here is the dot plus its decimals, e.g. ".234" for "1.234", and is used
				// only for the length test below.
				money = sBuffer.substring(posDot, sBuffer.length());
			} else {
				// Without a dot, a leading "0" followed by another digit loses that digit, so "05"
				// returns to "0". For a buffer of one character or none, the subSequence calls
				// throw and the catch returns the text unchanged, which is how "", "0" and single
				// digits get through.
				if ((sBuffer.toString().subSequence(0, 1).equals("0") && !sBuffer
						.toString().subSequence(1, 2).equals("."))) {
					sbmoney.delete(sbsize1 - 1, sbsize1);
				}
			}

			// More than two decimals: the third decimal is removed, e.g. "1.234" becomes "1.23".
			if (money.length() > 3) {
				sBuffer.delete(posDot + 3, posDot + 4);
				return sBuffer.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return sBuffer.toString();
		} catch (StackOverflowError e) {
			e.printStackTrace();
			return sBuffer.toString();
		}
		return sBuffer.toString();
	}

	/**
	 * 生成收款订单号
	 * 
	 * @param money
	 */
	public void checkOrderStatus(String money) {
		// Only slots 0 to 3 are filled (user id, access credential, amount, channel label), and
		// the other six stay null. The Pro and Plus variants build the same array with a different
		// label.
		String[] navigationUserInfo = new String[10];
		navigationUserInfo[0] = Property.userInfo.getUserForId();
		navigationUserInfo[1] = Property.userInfo.getAccessCredentials();
		navigationUserInfo[2] = money;
		navigationUserInfo[3] = "小精灵支付";
		MyTask myTask = new MyTask(SingleMainActivity.this, 47, "交易_收单生成订单号",
				SingleOrderNumberRequest
				.singleOrderNumberRequest(navigationUserInfo));

		// When MyTask reports back, userGuide uses str[2] as the order id, and the plugin opens
		// with request code 0, so its outcome arrives in onActivityResult.
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {

			@Override
			public void onComplete(String[] str) {

				Intent intent = new Intent(SingleMainActivity.this,
						QDPayPluginActivity.class);

				String arg = userGuide(str);

				String requestStr = "{action:\"qd_pay\",reqParam:" + arg + "}";

				intent.putExtra("request", requestStr);

				startActivityForResult(intent, 0);

			}
		});

	};
	
	/**
	 * 生成收款订单号   专用（刷卡器pro）
	 * @param money
	 */
	public void checkOrderStatusPro(String money) {
		
		// Same as checkOrderStatus except for the channel label, the target ProPayActivity, the
		// extra carrying type, and request code 2.
		String[] navigationUserInfo = new String[10];
		navigationUserInfo[0] = Property.userInfo.getUserForId();
		navigationUserInfo[1] = Property.userInfo.getAccessCredentials();
		navigationUserInfo[2] =money;
		navigationUserInfo[3] = "刷卡器pro";
		MyTask myTask = new MyTask(SingleMainActivity.this, 47, "交易_收单生成订单号",
				SingleOrderNumberRequest
				.singleOrderNumberRequest(navigationUserInfo));

		myTask.setMyTaskResult(new MyTask.MyTaskResult() {

			@Override
			public void onComplete(String[] str) {

				Intent intent = new Intent(SingleMainActivity.this,
						ProPayActivity.class);

				String arg = userGuide(str);

				String requestStr = "{action:\"qd_pay\",reqParam:" + arg + "}";

				intent.putExtra("type", type);

				intent.putExtra("request", requestStr);

				startActivityForResult(intent, 2);

			}
		});

	};
	
	/**
	 * 生成收款订单号   专用（刷卡器plus）
	 * @param money
	 */
	public void checkOrderStatusPlus(String money) {
		// Like checkOrderStatusPro, but with its own label, PlusPayActivity and request code 3.
		String[] navigationUserInfo = new String[10];
		navigationUserInfo[0] = Property.userInfo.getUserForId();
		navigationUserInfo[1] = Property.userInfo.getAccessCredentials();
		navigationUserInfo[2] =money;
		navigationUserInfo[3] = "刷卡器plus";
		MyTask myTask = new MyTask(SingleMainActivity.this, 47, "交易_收单生成订单号",
				SingleOrderNumberRequest
				.singleOrderNumberRequest(navigationUserInfo));

		myTask.setMyTaskResult(new MyTask.MyTaskResult() {

			@Override
			public void onComplete(String[] str) {

				Intent intent = new Intent(SingleMainActivity.this,
						PlusPayActivity.class);

				String arg = userGuide(str);

				String requestStr = "{action:\"qd_pay\",reqParam:" + arg + "}";

				intent.putExtra("type", type);

				intent.putExtra("request", requestStr);

				startActivityForResult(intent, 3);

			}
		});

	};

	/**
	 * 插件或刷卡器的结果：恢复进入前存下的用户信息；付款成功回首页，失败回到金额输入
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not examined, so results from the plugin, Pro and Plus screens are
		// handled alike; a cancelled result or missing data leaves the user on the keypad.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// The stored profile in the "data" preferences is copied back into Property.userInfo, with
		// "" for any missing key.
		SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		Property.userInfo.setPhoneNumber(sharedata.getString("phoneNumber", ""));
		Property.userInfo.setUserName(sharedata.getString("userName", ""));
		Property.userInfo.setEmail(sharedata.getString("email", ""));
		Property.userInfo.setUserForId(sharedata.getString("userId", ""));
		// rescode stays 0 if the response extra is missing or is not JSON with an integer rescode,
		// and 0 is treated as not paid.
		int rescode = 0;
		try {
			rescode = new JSONObject(data.getStringExtra("response")).getInt("rescode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only rescode 1 leaves this screen: the home screen comes up with CLEAR_TOP, the
		// device-select screen is closed if its static handle is set, and this screen finishes.
		// Any other code keeps the entered amount on screen.
		if (rescode == 1) {
			Intent home = new Intent(this, MainActivity.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			if (OrderPaymenetDevSelectActivity.orderPaymenetDevSelectActivity != null) {
				OrderPaymenetDevSelectActivity.orderPaymenetDevSelectActivity.finish();
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this guard, an older instance destroyed after a newer one was created would
		// clear the newer reference.
		if (singleMainActivity == this) {
			singleMainActivity = null;
		}
	}

	/**
	 * Opens the plugin with an empty reqParam, producing {action:"qd_pay",reqParam:}, with request
	 * code 0 like checkOrderStatus.
	 */
	public void next() {
		Intent intent = new Intent(SingleMainActivity.this,
				QDPayPluginActivity.class);

		String arg = "";
		String requestStr = "{action:\"qd_pay\",reqParam:" + arg + "}";
		System.out.println("requestStr:" + requestStr);
		intent.putExtra("request", requestStr);
		startActivityForResult(intent, 0);
	}

	private String userGuide(String[] str) {
		// Builds the reqParam text by concatenation. str[2] from the order-number reply becomes
		// appOrderid, and the money field with commas removed fills both payMoney and the amount
		// in displayInfo. The access credential and user id go into payerEmail and payerSign, and
		// Property.lat and Property.lon are inserted unquoted as numbers.
		String arg = "{\"appSign\":\"YOUR_APP_SIGN\",\"appOrderid\":\""
				+ str[2]
				+ "\","
				+ "\"payMoney\":\""
				+ money.replace(",", "")
				+ "\","
				+ "\"displayInfo\":[{title:\"业务类型\",content:\"手机充值\"},{title:\"金额\",content:\""
				+ money.replace(",", "")
				+ "\"}],"
				+ "\"addInfo\":\"附加信息\","
				+ "\"payeeNo\":\"20000010006\","
				+ "\"payeeName\":\"订单号付款\","
				+ "\"payeePhone\":\"payeePhone001\","
				+ "\"payeeEmail\":\"\","
				+ "\"payeeSign\":\"10000\","
				+ "\"payerNo\":\"payerNodemo\","
				+ "\"payerName\":\"\","
				+ "\"payerPhone\":\"payerPhone001\","
				+ "\"payerEmail\":\""
				+ Property.userInfo.getAccessCredentials()
				+ "\","
				+ "\"payerSign\":\""
				+ Property.userInfo.getUserForId()
				+ "\","
				+ "\"isInputMoney\":false,\"lat\":"
				+ Property.lat
				+ ","
				+ "\"lon\":"
				+ Property.lon
				+ ","
				+ "\"navBtns\":{\"rightBtn\":\"辅助工具\",\"leftBtn\":\" 账　户\"},\"backUrl\":\"回访地址\","
				+ "\"paytype\":\"支付类型\","
				+ "\"maxMoney\":\"10000.00\","
				+ "\"bankCardUnavailableMsg\":\"该银行卡不可使用\","
				+ "\"moneyTooMuchMsg\":\"金额太大\",\"flag\":12,"
				+ "\"eqNumberUnavailableMsg\":\"该刷卡器不可使用\","
				+ "\"bussOrder\":\"20000010006\","
				+ "\"bussName\":\"爱客多\","
				+ "\"md5pass\":\""
				+ Property.md5pass
				+ "\","
				+ "\"versionNo_Value\":\"AppStore.0.0.7\","
				+ "\"CHANNL\":\"商户版\"}";
		return arg;
	}
}

/*
 * Confirms a game card purchase. It reads the product, denomination, count and total from the
 * launching Intent, shows them, and on a pay tap builds an order request and sends it on a
 * background thread. The thread posts the response array to a Handler on the main thread. The
 * Handler dismisses the shared dialog, stops the shared timer and branches on the response code:
 * on success it opens the pay plugin or an MPOS scanning screen, "0019" leads to login, and any
 * other code only shows its message. User details saved before the plugin starts are restored into
 * Property.userInfo when it returns.
 */
package com.prilalix.keaiduo.gamecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.commonlife.MyMPOSScanningActivity;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.GameChargeOrderRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.star.clove.R;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCardSecondActivity extends BaseActivity implements
		View.OnClickListener {

	TextView phone_number; // 充值类型：
	TextView phone_position; // 游戏名称：
	TextView phone_business; // 充值面额:
	TextView phone_count; // 购买数量：

	TextView phone_number_value; // 类型
	TextView phone_position_value; // 游戏名称值
	TextView phone_business_value; // 用户面额
	TextView phone_count_value; // 购买数量
	TextView phone_recount_value; // 面额合计
	TextView phone_charge_count_value; // 充值金额

	Button phonecharge_back; // 返回
	Button phonecharge_second_home; // 主页
	Button phone_charge_pay; // 充值

	Intent intent;

	/**
	 * Created during activity construction on the main thread, so messages from ThreadGameCard are
	 * handled on the UI thread and can touch views.
	 */
	HandlerGameCard handlerGameCard = new HandlerGameCard();

	String productName; // 充值通道名称
	String productId; // 唯一标示
	String productMe; // 自定面额
	String cardCount; // 购买数量
	String productMoney; // 订单金额
	ThreadGameCard threadGameCard; // 游戏充值订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonecharge_sencond);

		// setButton must run before init, because init writes into the views it looks up.
		setButton();
		init();
	}

	public void setButton() {
		phone_number = (TextView) findViewById(R.id.phone_number);
		phone_position = (TextView) findViewById(R.id.phone_position);
		phone_business = (TextView) findViewById(R.id.phone_business_text);
		phone_count = (TextView) findViewById(R.id.phone_count);

		phone_number_value = (TextView) findViewById(R.id.phone_number_value);
		phone_position_value = (TextView) findViewById(R.id.phone_position_value);
		phone_business_value = (TextView) findViewById(R.id.phone_business_value);

		phone_count_value = (TextView) findViewById(R.id.phone_count_value);// 购买数量
		phone_recount_value = (TextView) findViewById(R.id.phone_recount_value);// 面额合计：
		phone_charge_count_value = (TextView) findViewById(R.id.phone_charge_count_value);// 金额

		phonecharge_back = (Button) findViewById(R.id.phonecharge_back);
		phonecharge_second_home = (Button) findViewById(R.id.phonecharge_second_home);
		phonecharge_second_home.setVisibility(View.GONE);
		phone_charge_pay = (Button) findViewById(R.id.phone_charge_pay);

		phonecharge_back.setOnClickListener(this);
		phonecharge_second_home.setOnClickListener(this);
		phone_charge_pay.setOnClickListener(this);
	}

	public void init() {
		phone_number.setText("充值类型：");
		phone_position.setText("游戏名称：");
		phone_business.setText("充值面额：");
		phone_count.setText("购买数量：");

		// Extra keys must match the sender exactly, including the capital P in "ProductName".
		intent = getIntent();
		productName = intent.getStringExtra("ProductName"); // 充值别名
		productId = intent.getStringExtra("productId"); // 唯一标示
		productMe = intent.getStringExtra("productMe"); // 自定面额
		cardCount = intent.getStringExtra("cardCount"); // 购买数量
		productMoney = intent.getStringExtra("productMoney"); // 购买金额

		phone_number_value.setText(" 游戏卡密");
		phone_position_value.setText(" " + productName);
		phone_business_value.setText(" " + productMe + " 元");
		phone_business_value.setTextColor(Color.RED);
		phone_count_value.setText(" " + cardCount);
		phone_count_value.setTextColor(Color.BLACK);

		// Normalises the total to two decimals, for example "25" becomes "25.00" and "9.5" becomes
		// "9.50". productMoney must be a numeric string, because parseDouble throws on null or bad
		// input and onCreate then fails.
		DecimalFormat df = new DecimalFormat("0.00");
		Double d = Double.parseDouble(productMoney);
		productMoney = df.format(d);

		phone_recount_value.setText(" " + productMoney + " 元");
		phone_charge_count_value.setText(" " + productMoney + " 元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phonecharge_back: // 返回
			finish();
			break;
		case R.id.phonecharge_second_home: // 主页
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.phone_charge_pay: // 充值
			payGameCard();
			break;
		default:
			break;
		}
	}

	public void payGameCard() {
		// GameChargeOrderRequest reads this array by position, so the order of entries must be
		// kept, including the fixed "2" and the three trailing empty strings.
		String[] gameChargeStr = new String[] {
				Property.userInfo.getUserForId(),
				Property.userInfo.getAccessCredentials(),
				"2",
				productName, // 充值别名
				productId, // 业务分类主表唯一标识
				productMe, // 充值面额
				cardCount, // 购买数量
				"", "", ""
		};

		// The dialog is shown before the thread starts, so HandlerGameCard always has a dialog to
		// dismiss.
		Property.Dialog(GameCardSecondActivity.this);
		threadGameCard = new ThreadGameCard(
				GameChargeOrderRequest.gameChargeOrderRequest(gameChargeStr));
		new Thread(threadGameCard).start();
		// Both branches call Property.dingshiqi. An existing Property.timer is cancelled first so
		// that two do not run at once.
		if (Property.timer != null) {
			Property.timer.cancel();
			Property.dingshiqi(this);
		} else {
			Property.dingshiqi(this);
		}
	}

	/**
	 * 调用支付插件
	 * 
	 * @param gameChargeStr
	 */
	public void QDPayPlugin(String[] gameChargeStr) {
		// These user fields are saved before the plugin opens, so that onActivityResult can copy
		// them back into Property.userInfo afterwards.
		SharedPreferences.Editor sharedata = getSharedPreferences("data", MODE_PRIVATE)
				.edit();
		sharedata.putString("userName", Property.userInfo.getUserName());
		sharedata.putString("email", Property.userInfo.getEmail());
		sharedata.putString("userId", Property.userInfo.getUserForId());
		sharedata.putString("phoneNumber", Property.userInfo.getPhoneNumber());
		sharedata.commit();

		Intent intent = new Intent(GameCardSecondActivity.this,
				QDPayPluginActivity.class);
		// 支付插件请求参数（JSON）
		String payRequestValue = "{\"appSign\":\"YOUR_APP_SIGN\",\"appOrderid\":\""
				+ gameChargeStr[8]
				+ "\",\"payMoney\":\"" + gameChargeStr[2]
				+ "\",\"displayInfo\":[{title:\"业务类型\",content:\"游戏充值\"},{title:\"金额\",content:\""
				+ gameChargeStr[2]
				+ "\"}],\"addInfo\":\"附加信息\",\"payeeNo\":\"20000010006\",\"payeeName\":\"游戏充值\",\"payeePhone\":\"payeePhone001\",\"payeeEmail\":\"\",\"payeeSign\":\"10000\",\"payerNo\":\"payerNodemo\",\"payerName\":\"\",\"payerPhone\":\"payerPhone001\",\"payerEmail\":\""
				+ Property.userInfo.getAccessCredentials()
				+ "\",\"payerSign\":\"" + Property.userInfo.getUserForId()
				+ "\",\"isInputMoney\":false,\"navBtns\":{\"rightBtn\":\"辅助工具\",\"leftBtn\":\" 账　户\"},\"backUrl\":\""
				+ gameChargeStr[3]
				+ "\",\"paytype\":\"游戏充值\",\"maxMoney\":\"10000.00\",\"bankCardUnavailableMsg\":\"该银行卡不可使用\",\"moneyTooMuchMsg\":\"金额太大\",\"flag\":12,\"eqNumberUnavailableMsg\":\"该刷卡器不可使用\",\"bussOrder\":\"20000010006\",\"bussName\":\"爱客多\",\"md5pass\":\""
				+ Property.md5pass
				+ "\",\"versionNo_Value\":\"AppStore.0.0.7\",\"CHANNL\":\"商户版\"}";

		// The plugin reads this wrapper, which holds the action name and the request parameters,
		// from the "request" extra.
		String requestStr = "{action:\"qd_pay\",reqParam:" + payRequestValue
				+ "}";

		intent.putExtra("request", requestStr);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled or failed result does nothing.
		switch (resultCode) {
		case Activity.RESULT_OK:
			String response = data.getExtras().getString("response");
			// rescode stays 0 if the response cannot be parsed, so a bad reply leaves the user on
			// this screen.
			int rescode = 0;
			try {
				JSONObject jsonResp = new JSONObject(response);
				rescode = jsonResp.getInt("rescode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (rescode == 1) {
				// CLEAR_TOP returns to an existing MainActivity and drops the activities above it.
				intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			// The restore runs whether or not rescode was 1, because finish() does not stop the
			// rest of this method. idCardFlag is read here even though QDPayPlugin does not write
			// it.
			SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
			Property.userInfo.setPhoneNumber(sharedata.getString("phoneNumber",
					""));
			Property.userInfo.setUserName(sharedata.getString("userName", ""));
			Property.userInfo.setEmail(sharedata.getString("email", ""));
			Property.userInfo.setUserForId(sharedata.getString("userId", ""));
			Property.idCardFlag = sharedata.getString("idCardFlag", "");
			break;
		}
	}

	/**
	 * Holds the built request so the network call runs off the UI thread.
	 */
	class ThreadGameCard implements Runnable {
		JSONObject jsonObject;

		public ThreadGameCard(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		public void run() {
			String[] str = CustomerHttpClient.getResObject(
					75,
					Property.URLSTRING, jsonObject, GameCardSecondActivity.this, "游戏充值_生成订单");

			// The result is passed in a Bundle under "str", which is the key HandlerGameCard
			// reads.
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putStringArray("str", str);
			msg.setData(b);

			handlerGameCard.sendMessage(msg);
		}
	}

	class HandlerGameCard extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// Dismisses the dialog that payGameCard showed, whatever the outcome.
			Property.dialog.dismiss();
			String[] str = b.getStringArray("str");// 0代码1消息值

			// The reply has arrived, so the timer started in payGameCard is no longer needed.
			if (Property.timer != null) {
				Property.timer.cancel();
			}
			
			// "0000" means the order was created. Which pay screen opens depends on
			// getSelectPayType(): 0 opens the plugin, 1 opens MPOS scanning, and any other value
			// does nothing.
			if (str[0].equals("0000")) {
				if (getSelectPayType() == 0) {
					QDPayPlugin(str);
				} else if (getSelectPayType() == 1) {
					intent = new Intent(GameCardSecondActivity.this,
							MyMPOSScanningActivity.class);
					// MposType 3, together with the order number and amount from the response,
					// tells the scanning screen what to charge.
					intent.putExtra("MposType",3);
					intent.putExtra("orderNumber", str[8]);
					intent.putExtra("PayMoney", str[2]);
					startActivityForResult(intent, 0);
					// The type and order number are also recorded through BaseActivity setters
					// before this screen finishes, so they outlive it.
					setMposType(3);
					setOrderNumber(str[8]);
					finish();
				}

			} else if (str[0].equals("0019")) {
				Toast.makeText(GameCardSecondActivity.this, str[1],
						Toast.LENGTH_SHORT).show();
				intent = new Intent(GameCardSecondActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(GameCardSecondActivity.this, str[1],
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}

/*
 * Shows a read-only confirmation of a Q币 top-up built from intent extras, then places the order
 * and routes the user to payment. Pressing pay builds the order request and shows a dialog and
 * timer. ThreadGameCard sends the request on a worker thread and passes the result array back
 * through HandlerGameCard on the UI thread. On "0000" the handler opens either the QD pay plugin
 * or the MPOS scanning screen, depending on getSelectPayType(). The `intent` field is reused by
 * every navigation step, and the "data" preferences written before the plugin opens are read back
 * into Property.userInfo when it returns.
 */
package com.prilalix.keaiduo.gamecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

/**Q币直充第二界面*/
public class QChargeSecondActivity extends BaseActivity implements View.OnClickListener{
	Button phonecharge_back;  //返回
	Button phonecharge_second_home;   ///主页
	TextView phone_number;  //充值类型
	TextView phone_position; //充值账号
	TextView phone_business; //充值面额
	Button phone_charge_pay;//立即充值
	TextView phone_count; //购买数量
	TextView  phone_number_value;  //充值类型  value
	TextView  phone_count_value;  //购买数量  value
	TextView phone_position_value; //充值账号  value
	TextView phone_business_value; //充值面额  value
	TextView phone_charge_count_value; //实际付款  value
	TextView phone_recount_value; //重复金额  value
	RelativeLayout phone_money_rel;  //充值面板
	ImageView dottedline3_img;
	Intent intent;
	String productName;
	String productId;
	String productNumber;
	String productMe;
	String productMoney;
	/**
	 * Created with the activity, so its no-argument constructor binds it to the looper of the
	 * thread building the activity, which is where handleMessage runs.
	 */
	HandlerGameCard handlerGameCard=new HandlerGameCard();
	ThreadGameCard threadGameCard;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题 
		setContentView(R.layout.phonecharge_sencond);
		setButton();  //初始化控件
		init();
	}
	
	public void setButton(){
		phone_money_rel =(RelativeLayout) findViewById(R.id.phone_money);
		// The amount-selection panel and its separator are hidden; the face value is shown as
		// plain text from the extras instead.
		phone_money_rel.setVisibility(View.GONE);
		
		dottedline3_img=(ImageView) findViewById(R.id.dottedline3);
		dottedline3_img.setVisibility(View.GONE);
		
		
		phone_number = (TextView) findViewById(R.id.phone_number);   //充值类型
		phone_position = (TextView) findViewById(R.id.phone_position); //充值账号
		phone_business = (TextView) findViewById(R.id.phone_business_text); //充值面额
		phone_count =(TextView) findViewById(R.id.phone_count);               //购买数量
		
		phone_number_value = (TextView) findViewById(R.id.phone_number_value);
		phone_position_value = (TextView) findViewById(R.id.phone_position_value);
		phone_business_value = (TextView) findViewById(R.id.phone_business_value);
		phone_count_value =(TextView) findViewById(R.id.phone_count_value);
		
		
		phone_recount_value=(TextView) findViewById(R.id.phone_recount_value);  //重复 Value全额
		phone_charge_count_value =(TextView) findViewById(R.id.phone_charge_count_value);//实际付款 value全额
		
		phonecharge_back = (Button) findViewById(R.id.phonecharge_back);   //返回
		phonecharge_second_home = (Button) findViewById(R.id.phonecharge_second_home);   //主页
		phonecharge_second_home.setVisibility(View.GONE);
		
		phone_charge_pay = (Button) findViewById(R.id.phone_charge_pay);  //立即付款
		
		//响应事件
		phonecharge_back.setOnClickListener(this);
		phonecharge_second_home.setOnClickListener(this);
		phone_charge_pay.setOnClickListener(this);
	}
	
	/**
	 * 控件赋值
	 */
	@SuppressWarnings("deprecation")
	public void init(){
		phone_number.setText("充值类型：");
		phone_position.setText("充值账号：");
		phone_business.setText("充值面额：");
		phone_count.setText("购买数量：");
		
		intent = this.getIntent();
		// Every extra is read without a null check; a missing productNumber or productMe shows as
		// the text "null".
		productName=intent.getStringExtra("productName");
		productId=intent.getStringExtra("productId");
		productNumber=intent.getStringExtra("productNumber"); 
		productMe=intent.getStringExtra("productMe");
		productMoney=intent.getStringExtra("productMoney");  //产品金额
		
		
		phone_number_value.setText(" Q币直充");            						      //充值类型
		phone_position_value.setText(" "+productNumber);                              //充值账号
		phone_business_value.setText(" "+productMe+" 元");                                //充值面额
		phone_business_value.setTextColor(Color.RED);
		phone_count_value.setTextColor(android.graphics.Color.BLACK);
		
		// Overwrites productMoney with its two-decimal form, e.g. "9.5" becomes "9.50". A missing
		// or non-numeric productMoney throws here, inside onCreate.
		DecimalFormat df=new DecimalFormat("0.00");
		Double d= Double.parseDouble(productMoney);
		productMoney= df.format(d);			//格式化double型
		// The repeated-amount row and the actual-payment row always show the same formatted value.
		phone_recount_value.setText(" "+productMoney+" 元");                                  //重复
		phone_charge_count_value.setText(" "+productMoney+" 元");                             //付款金额
		
	}
	
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.phonecharge_back:                      //返回
			this.finish();
			break;
		case R.id.phonecharge_second_home:               //主页
			intent = new Intent(this, MainActivity.class);
			this.startActivity(intent);
			this.finish();
			break;
		case R.id.phone_charge_pay:                       //立即充值
			payGameCard();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 调用接口--充值_生成订单
	 */
	public void payGameCard(){
		// GameChargeOrderRequest reads these by position: 0 user id, 1 access credential, 3
		// product name, 4 product id, 5 face value, 7 account number. The fixed "1" and empty
		// entries keep the remaining slots filled.
		String[] payGameCard = {
				Property.userInfo.getUserForId(),
				Property.userInfo.getAccessCredentials(),
				"1",
				productName,
				productId,
				productMe,
				"1",
				productNumber,
				"",
				""};
		
		// The dialog opened here is closed only in HandlerGameCard.handleMessage, once the worker
		// thread posts its result.
		Property.Dialog(this);

		JSONObject json = GameChargeOrderRequest.gameChargeOrderRequest(payGameCard);
		threadGameCard = new ThreadGameCard(json);
		new Thread(threadGameCard).start();

		// Both branches call dingshiqi; any running timer is cancelled first, so one at a time is
		// active. The handler cancels it again when the result arrives.
		if (Property.timer != null) {
			Property.timer.cancel();
			Property.dingshiqi(QChargeSecondActivity.this);
		} else {
			Property.dingshiqi(QChargeSecondActivity.this);
		}
	}
	
	/**
	 * 账户支付流程
	 * @param payPhoneCard  接口调用  返回参数                         -->参数说明
	 * 参数0 rescode ; 参数1  rescontent ;                                       
	 * 参数2  payMoney 付款金额 ； 参数3  backUrl ;
	 * 参数8  appOrderid 商户订单号
	 */
	public void QDPayPlugin(String[] payPhoneCard) {
		//添加本地  数据
		SharedPreferences sharedata = getSharedPreferences("data",
				MODE_PRIVATE);
		// Saves the user fields before leaving for the plugin; onActivityResult reads these same
		// keys back into Property.userInfo.
		SharedPreferences.Editor sharedata_edi = sharedata.edit();
		sharedata_edi.putString("userName", Property.userInfo.getUserName());
		sharedata_edi.putString("email", Property.userInfo.getEmail());
		sharedata_edi.putString("userId", Property.userInfo.getUserForId());
		sharedata_edi.putString("phoneNumber", Property.userInfo.getPhoneNumber());
		sharedata_edi.commit();

		Intent intent = new Intent(this, QDPayPluginActivity.class);
		// Fills reqParam from the order result: index 8 as appOrderid, index 2 as payMoney (also
		// shown in displayInfo), index 3 as backUrl. Values are concatenated straight into the
		// JSON text.
		String reqParam = "{"
				+ "\"appSign\":\"YOUR_APP_SIGN\","
				+ "\"appOrderid\":\"" + payPhoneCard[8] + "\","
				+ "\"payMoney\":\"" + payPhoneCard[2] + "\","
				+ "\"displayInfo\":[{title:\"业务类型\",content:\"Q币直充\"},{title:\"金额\",content:\"" + payPhoneCard[2] + "\"}],"
				+ "\"addInfo\":\"附加信息\","
				+ "\"payeeNo\":\"20000010006\","
				+ "\"payeeName\":\"Q币直充\","
				+ "\"payeePhone\":\"payeePhone001\","
				+ "\"payeeEmail\":\"\","
				+ "\"payeeSign\":\"10000\","
				+ "\"payerNo\":\"payerNodemo\","
				+ "\"payerName\":\"\","
				+ "\"payerPhone\":\"payerPhone001\","
				+ "\"payerEmail\":\"" + Property.userInfo.getAccessCredentials()
				+ "\","
				+ "\"payerSign\":\"" + Property.userInfo.getUserForId() + "\","
				+ "\"isInputMoney\":false,"
				+ "\"navBtns\":" + "{\"rightBtn\":\"辅助工具\",\"leftBtn\":\" 账　户\"}" + ","
				+ "\"backUrl\":\"" + payPhoneCard[3] + "\","
				+ "\"paytype\":" + "\"" + "游戏充值" + "\","
				+ "\"maxMoney\":\"10000.00\","
				+ "\"bankCardUnavailableMsg\":\"该银行卡不可使用\","
				+ "\"moneyTooMuchMsg\":\"金额太大\","
				+ "\"flag\":12,"
				+ "\"eqNumberUnavailableMsg\":\"该刷卡器不可使用\","
				+ "\"bussOrder\":\"20000010006"
				+ "\"," + "\"bussName\":"
				+ "\""
				+ "爱客多"
				+ "\","
				+ "\"md5pass\":"
				+ "\""
				+ Property.md5pass
				+ "\","
				+ "\"versionNo_Value\":\"AppStore.0.0.7\","
				+ "\"CHANNL\":\"商户版\"}";
		//requestStr支付
		String requestStr = "{"
				+ "action:"
				+ "\"qd_pay\"" + "," + "reqParam:" + reqParam + "" + "}";
		// Wraps reqParam in a request with action "qd_pay" under the "request" extra. Request code
		// 0 is never checked; onActivityResult switches only on resultCode.
		intent.putExtra("request", requestStr);
		startActivityForResult(intent, 0);

	}
	
	/**
	 * 返回信息处理方法
	 * @param requestCode resultCode 和返回数据  接收处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理返回数据并显示
		switch (resultCode) {
		// Only RESULT_OK is handled; a cancelled or other result leaves this screen as it was.
		case RESULT_OK:
			// Assumes the plugin always returns data with a "response" extra.
			Bundle bundel = data.getExtras();
			
			String response = bundel.getString("response");
			//返回值处理后显示到页面
			int rescode = 0;
			// If the response is not JSON or lacks rescode, rescode stays 0 and is treated as not
			// paid.
			try {
				JSONObject jsonobject = new JSONObject(response);
				rescode = jsonobject.getInt("rescode");
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Example: rescode 1 opens MainActivity with CLEAR_TOP and finishes this screen;
			// rescode 0 or 2 stays here.
			if (rescode ==1) {   //payment Success
				intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			// Runs whether or not payment succeeded, since finish() does not stop the method.
			// idCardFlag is not written in this class and becomes "" if absent.
			SharedPreferences sharedata_sh =getSharedPreferences("data", MODE_PRIVATE);
			Property.userInfo.setPhoneNumber(sharedata_sh.getString("phoneNumber", ""));
			Property.userInfo.setUserName(sharedata_sh.getString("userName", ""));
			Property.userInfo.setEmail(sharedata_sh.getString("email", ""));
			Property.userInfo.setUserForId(sharedata_sh.getString("userId", ""));
			Property.idCardFlag = sharedata_sh.getString("idCardFlag", "");
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Runs on the UI thread with the String array from ThreadGameCard under key "str". It closes
	 * the dialog and timer first, so both end even when the result is null. On "0000" it routes by
	 * getSelectPayType(): 0 opens the QD plugin, 1 opens MPOS scanning in mode 3 with order number
	 * [8] and amount [2], and any other value does nothing. "0019" shows message [1] and sends the
	 * user to login; any other code only shows [1].
	 */
	class HandlerGameCard extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			Bundle bundle = msg.getData();
            Property.dialog.dismiss();
			String[] resultSecCall = bundle.getStringArray("str");
			// 取消计时器
			if (Property.timer != null) {
				Property.timer.cancel();
			}
			if (resultSecCall == null) {
				return;
			}
			if (resultSecCall[0].equals("0000")) {
				if (getSelectPayType() == 0) {
					QDPayPlugin(resultSecCall);
				} else if (getSelectPayType() == 1) {
					intent = new Intent(QChargeSecondActivity.this,
							MyMPOSScanningActivity.class);
					intent.putExtra("MposType", 3);
					intent.putExtra("orderNumber", resultSecCall[8]);
					intent.putExtra("PayMoney", resultSecCall[2]);
					startActivityForResult(intent, 0);
					setMposType(3);
					setOrderNumber(resultSecCall[8]);
					finish();
				}
			} else if (resultSecCall[0].equals("0019")) {
				Toast.makeText(QChargeSecondActivity.this, resultSecCall[1],
						Toast.LENGTH_SHORT).show();
				intent = new Intent(QChargeSecondActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(QChargeSecondActivity.this, resultSecCall[1],
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Runs the order request off the UI thread with service number 75 and the label "游戏充值_生成订单".
	 * Whatever getResObject returns, null included, is posted to handlerGameCard under "str".
	 */
	class ThreadGameCard implements Runnable {
		JSONObject jsonObject;
		public ThreadGameCard(JSONObject jsonObject){
            this.jsonObject= jsonObject;
		}
		@Override
		public void run() {
			String[] initResult;
			initResult = CustomerHttpClient.getResObject(75, Property.URLSTRING,jsonObject, QChargeSecondActivity.this,"游戏充值_生成订单");
			
			
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putStringArray("str", initResult);
			msg.setData(bundle);
			handlerGameCard.sendMessage(msg);
	
		}
	}
	
}

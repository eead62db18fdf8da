/*
 * Shows a confirmation page for a utility bill and, once the user confirms, creates the order on
 * the server and hands it to a payment screen. init reads the bill details from the launching
 * Intent, fills in or hides rows, and turns fen amounts into yuan text. gasChargeSecondNext packs
 * those values into a request and starts ThreadGasChargeSecond, which makes the network call off
 * the UI thread and posts the reply to HandlerGasChargeSecond. On a success code the handler opens
 * either QDPayPlugin, whose result returns through onActivityResult, or an MPOS scanning screen.
 * The loading dialog, Property.timer and Property.userInfo are shared through Property.
 */
package com.prilalix.keaiduo.lifepayment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.commonlife.MyMPOSScanningActivity;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.GetLift_NEW_ChargeCreateOrderRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.star.clove.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LifePaymentSecondActivity extends BaseActivity implements View.OnClickListener{
	
	TextView gaschargesecond_type_value;//服务类型
	TextView gaschargesecond_address_value;//城市地区
	TextView gaschargesecond_unit_value;//缴费单位
	TextView	gaschargesecond_billkey_value;//缴费号码
	TextView gaschargesecond_username_value;//用户名称
	TextView gaschargesecond_stardate_value;//开始时间
	TextView gaschargesecond_enddate_value;//结束时间
	TextView gaschargesecond_yue_value;//账户余额
	TextView gaschargesecond_money_value;//缴费金额
	TextView gaschargesecond_allmoney_value;//总金额
	RelativeLayout gaschargesecond_file1_re;
	TextView	gaschargesecond_file1;
	TextView	gaschargesecond_file1_value;//扩展字段部分
	
	RelativeLayout phone_money;//账户余额和 缴费金额
	RelativeLayout phone_remoney;//缴费期间
	RelativeLayout gascharge_enddate;//缴费结束时间
	
	Button gaschargesecond_sure;
	Button gaschargesecond_back;
	
	/**
	 * Label and value of the optional extra-field row; the label is trimmed in init before it is
	 * shown.
	 */
	String file_edit1,file_edit1_value;
	
	
	String chargestyleStr;//缴费类型
	String cityStr;//地址
	String unitStr;//缴费单位
	String contractNoStr;//缴费号码
	String customerNameStr;//户名
	String balanceStr;//账户余额
	String payAmountStr;//缴费金额
	String beginDateStr;//开始时间
	String endDateStr;//结束时间	
	String productIdStr;//产品	
	
	
		String ressign;
		String billKey;
		String cityCode;
		String restimestamp;
		String remark;
		String filed1;
		String filed2;
		String filed4;
		String gasCompanyCode;
		String gasCompanyName;
		String liftChargeType;//缴费类型

		/**
		 * Read from the Intent; when false, the extra-field row stays hidden whatever the label
		 * and value hold.
		 */
		boolean isFiled1Desc = false;
		ThreadGasChargeSecond threadGasChargeSecond;
		/**
		 * Created while the activity is constructed on the main thread, so handleMessage runs on
		 * the UI thread even though ThreadGasChargeSecond sends from a worker thread.
		 */
		HandlerGasChargeSecond handlerGasChargeSecond = new HandlerGasChargeSecond();
		
		String totalNum;
		/**
		 * The order request reads indices 4, 5 and 6, so the "group" extra must hold at least
		 * seven entries.
		 */
		String[] resultGroup;
		Intent intent;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题栏
		setContentView(R.layout.left_new_payment_sencond);
		
		// setButton must run first because init writes into the views it looks up.
		setButton();
		init();

	}
	
	public void setButton()//初始化
	{
		gaschargesecond_type_value=(TextView) findViewById(R.id.gaschargesecond_type_value);
		gaschargesecond_address_value=(TextView) findViewById(R.id.gaschargesecond_address_value);
		gaschargesecond_unit_value=(TextView) findViewById(R.id.gaschargesecond_unit_value);
		gaschargesecond_billkey_value=(TextView) findViewById(R.id.gaschargesecond_billkey_value);
		gaschargesecond_username_value=(TextView) findViewById(R.id.gaschargesecond_username_value);
		gaschargesecond_stardate_value=(TextView) findViewById(R.id.gaschargesecond_stardate_value);
		gaschargesecond_enddate_value=(TextView) findViewById(R.id.gaschargesecond_enddate_value);
		gaschargesecond_yue_value=(TextView) findViewById(R.id.gaschargesecond_yue_value);
		gaschargesecond_money_value=(TextView) findViewById(R.id.gaschargesecond_money_value);
		gaschargesecond_allmoney_value=(TextView) findViewById(R.id.gaschargesecond_allmoney_value);
		
		gaschargesecond_file1_re = (RelativeLayout)findViewById(R.id.gaschargesecond_file1_re);
		gaschargesecond_file1 = (TextView)findViewById(R.id.gaschargesecond_file1);
		gaschargesecond_file1_value = (TextView)findViewById(R.id.gaschargesecond_file1_value);
		
		phone_money = (RelativeLayout)findViewById(R.id.phone_money);
		phone_remoney = (RelativeLayout)findViewById(R.id.phone_remoney);
		
		gascharge_enddate = (RelativeLayout)findViewById(R.id.gascharge_enddate);
		gaschargesecond_sure = (Button)findViewById(R.id.gaschargesecond_sure);
		gaschargesecond_sure.setOnClickListener(this);
		gaschargesecond_back = (Button)findViewById(R.id.gaschargesecond_back);
		gaschargesecond_back.setOnClickListener(this);
	}
	
	public void init()//赋值
	{
		
		//数据传入
		chargestyleStr = getIntent().getStringExtra("chargestyle");
		cityStr = getIntent().getStringExtra("city");
		unitStr = getIntent().getStringExtra("unit");
		contractNoStr = getIntent().getStringExtra("contractNo");
		customerNameStr = getIntent().getStringExtra("customerName");
		balanceStr = getIntent().getStringExtra("balance");
		payAmountStr = getIntent().getStringExtra("payAmount");
		beginDateStr = getIntent().getStringExtra("beginDate");
		endDateStr = getIntent().getStringExtra("endDate");
		productIdStr = getIntent().getStringExtra("productId");
		
		ressign = getIntent().getStringExtra("ressign");
		billKey = getIntent().getStringExtra("billKey");
		cityCode = getIntent().getStringExtra("cityCode");
		restimestamp = getIntent().getStringExtra("restimestamp");
		remark = getIntent().getStringExtra("remark");
		filed1 = getIntent().getStringExtra("filed1");
		filed2 = getIntent().getStringExtra("filed2");
		filed4 = getIntent().getStringExtra("filed4");
		gasCompanyCode = getIntent().getStringExtra("gasCompanyCode");
		gasCompanyName = getIntent().getStringExtra("gasCompanyName");
		liftChargeType = getIntent().getStringExtra("liftChargeType");
		isFiled1Desc = getIntent().getBooleanExtra("isFiled1Desc", false);
		file_edit1 = getIntent().getStringExtra("file_edit1");
		file_edit1_value = getIntent().getStringExtra("file_edit1_value");
		
		// Because of short-circuiting, the equals calls run only when the flag is true, and then
		// both strings must be non-null.
		if(isFiled1Desc && !file_edit1.equals("") && !file_edit1_value.equals(""))
		{
			gaschargesecond_file1_re.setVisibility(View.VISIBLE);

				// Drops the first three characters of the label before adding the colon, so the
				// label must be at least three characters long.
				file_edit1 = file_edit1.substring(3, file_edit1.length());
				gaschargesecond_file1.setText(file_edit1+"：");
				gaschargesecond_file1_value.setText(file_edit1_value);
		}
		else
		{
			gaschargesecond_file1_re.setVisibility(View.GONE);
		}
		
		resultGroup = getIntent().getStringArrayExtra("group");
		
		gaschargesecond_billkey_value.setText(billKey);
		
		gaschargesecond_type_value.setText(chargestyleStr);//缴费方式
		gaschargesecond_address_value.setText(cityStr);//城市            
		gaschargesecond_unit_value.setText(unitStr);//缴费单位
		
		// customerName, beginDate and endDate must arrive as strings (empty when absent), because
		// each is compared with equals; the name check also shows or hides the phone_money layout.
		if(!customerNameStr.equals(""))//用户名称
		{
			phone_money.setVisibility(View.VISIBLE);
			gaschargesecond_username_value.setVisibility(View.VISIBLE);
			gaschargesecond_username_value.setText(customerNameStr);
		}
		else 
		{

			phone_money.setVisibility(View.GONE);
			gaschargesecond_username_value.setVisibility(View.GONE);
		}
		if(!beginDateStr.equals(""))//缴费期间
		{
			phone_remoney.setVisibility(View.VISIBLE);
			gaschargesecond_stardate_value.setVisibility(View.VISIBLE);
			
			// Splits a yyyyMMdd string into year, month and day: four digits, then two, then the
			// rest, each followed by its Chinese unit.
			String beginDateText = beginDateStr.substring(0, 4)+"年"+beginDateStr.substring(4, 6)+"月"+beginDateStr.substring(6, beginDateStr.length())+"日";
			
			
			gaschargesecond_stardate_value.setText(beginDateText);
		}
		else 
		{
			// "--" is set even though the row is hidden right after.
			gaschargesecond_stardate_value.setText("--");
			phone_remoney.setVisibility(View.GONE);
			gaschargesecond_stardate_value.setVisibility(View.GONE);
		}
		if(!endDateStr.equals(""))
		{
			gascharge_enddate.setVisibility(View.VISIBLE);
			gaschargesecond_enddate_value.setVisibility(View.VISIBLE);
			String endDateText = endDateStr.substring(0, 4)+"年"+endDateStr.substring(4, 6)+"月"+endDateStr.substring(6, endDateStr.length())+"日"; 
			gaschargesecond_enddate_value.setText(endDateText);
		}
		else 
		{
			gaschargesecond_enddate_value.setText("--");
			gascharge_enddate.setVisibility(View.GONE);
			gaschargesecond_enddate_value.setVisibility(View.GONE);
		}

		// Both fields are overwritten with grouped yuan text, for example "1234567" becomes
		// "12,345.67". The order and payment code later strip the commas before sending.
		balanceStr = yuanTool(balanceStr);//账户余额
		payAmountStr = yuanTool(payAmountStr);//缴费金额

		gaschargesecond_yue_value.setText(balanceStr+"元");

		gaschargesecond_money_value.setText(payAmountStr + "元");
		// The total row shows the same value as the payment amount.
		gaschargesecond_allmoney_value.setText(payAmountStr+"元");
	
		
	}
	/**
	 * Converts fen to yuan text with at least two decimals and comma grouping. For
	 * example "12345" gives "123.45", "1234567" gives "12,345.67" and "5" gives "0.05". "0" and ""
	 * give "0.00"; any other non-number throws NumberFormatException.
	 */
	public String yuanTool(String fen)
	{
		String yuan = "0.00";
		if(!fen.equals("0") && !fen.equals("")){
			Double balanceDou = Double.valueOf(fen)/100;//元
			NumberFormat format = NumberFormat.getInstance(Locale.US);
			format.setMinimumFractionDigits(2);//小数位保留后两位
			yuan = format.format(balanceDou);//账户余额

		}
		return yuan;
	}
	
	/**
	 * Always gives exactly two decimals and no grouping, for example "1234.5" becomes "1234.50"
	 * and "3.456" becomes "3.46"; a string that is not a number throws NumberFormatException.
	 */
	public String dec(String s)//格式化
	{
		DecimalFormat df = new DecimalFormat("0.00");
		Double db = Double.parseDouble(s);
		s = df.format(db);
		return s;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.gaschargesecond_back:
			finish();
			break;
		case R.id.gaschargesecond_sure:
			gasChargeSecondNext();
			break;
		}
	}
	
	
	public void gasChargeSecondNext() {
		// Only slots 0–24 are filled, so slots 25–29 stay null when the array is passed to the
		// request builder.
		String[] group = new String[30];
		group[0] = Property.userInfo.getUserForId();
		group[1] = Property.userInfo.getAccessCredentials();
		
		// Maps the charge type from LifePaymentSelectActivity back to the service code it used
		// there, so "3" becomes "000101". Any other value, including one that is not listed, falls
		// back to "000104".
		if(liftChargeType.equals("3")){//水费
			group[2] = "000101";
		}else if(liftChargeType.equals("4")){//电费
			group[2] = "000102";
		}else if(liftChargeType.equals("1")){//燃气
			group[2] = "000103";
		}else{
			group[2] = "000104";
		}
		group[3] = payAmountStr.replace(",", "");
		group[4] = cityCode;
		group[5] = cityStr;
		group[6] = gasCompanyCode;
		group[7] = gasCompanyName;
		group[8] = billKey;
		
		group[9] = filed1;
		group[10] = filed2;
		group[11] = "";
		group[12] = filed4;
		
		group[13] = "";
		
		group[14] = ressign;
		group[15] = restimestamp;
		
		// Slots 16–18 take entries 5, 4 and 6 from the "group" extra, in that order.
		group[16] = resultGroup[5];
		group[17] = resultGroup[4];
		group[18] = resultGroup[6];
		
		group[19] = contractNoStr;
		group[20] = customerNameStr;
		
		// Removes the thousands commas that yuanTool added, as for the amount in slot 3, so
		// "12,345.67" is sent as "12345.67"; the dates go out raw as yyyyMMdd.
		group[21] = balanceStr.replace(",", "");
		group[22] = beginDateStr;
		group[23] = endDateStr;
		group[24] = productIdStr;
		
		
		// The dialog opens before the worker starts, and HandlerGasChargeSecond dismisses it when
		// the reply arrives.
		Property.Dialog(LifePaymentSecondActivity.this);
		threadGasChargeSecond = new ThreadGasChargeSecond(
		GetLift_NEW_ChargeCreateOrderRequest.getLiftChargeCreateOrderRequest(group));
		new Thread(threadGasChargeSecond).start();
		// Both branches start a new timer through dingshiqi; any running timer is cancelled first
		// so only one runs, and the handler cancels it again once a reply comes.
		if (Property.timer!=null) {
			Property.timer.cancel();
			Property.dingshiqi(LifePaymentSecondActivity.this);
		}else {
			Property.dingshiqi(LifePaymentSecondActivity.this);
		}
	
		
	
	}
	
	class ThreadGasChargeSecond implements Runnable {

		JSONObject jsonObject;

		public ThreadGasChargeSecond(JSONObject jsonObject) {
			super();
			this.jsonObject = jsonObject;
		}
		@Override
		public void run() {
			// A blocking call with request code 81. Its String[] result goes back to the UI thread
			// unchanged, including a null, which the handler ignores.
			String[] initResult = CustomerHttpClient.getResObject(81, Property.URLSTRING,
					jsonObject,LifePaymentSecondActivity.this,"水电煤缴费_生成订单");
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putStringArray("str", initResult);
			msg.setData(b);
			handlerGasChargeSecond.sendMessage(msg);
		}
		
	}
	/**
	 * 使用钱袋pay的数据结构
	 */
	public void QDPayPlugin(String[] group) {

		// Saves the current user details before the plugin opens; onActivityResult reads them back
		// into Property.userInfo afterwards.
		SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor shareDateEdit = sharedata.edit();
		shareDateEdit.putString("userName", Property.userInfo.getUserName());
		shareDateEdit.putString("email", Property.userInfo.getEmail());
		shareDateEdit.putString("userId", Property.userInfo.getUserForId());
		shareDateEdit.putString("phoneNumber", Property.userInfo.getPhoneNumber());
		shareDateEdit.commit();
		
		
		Intent intent = new Intent(this,QDPayPluginActivity.class);
		// The order id comes from slot 2 of the server reply and backUrl from slot 4; payMoney is
		// the amount without commas.
		String arg = "{\"appSign\":\"YOUR_APP_SIGN\","
				+ "\"appOrderid\":\""+group[2]+"\","
						+"\"payMoney\":\""+payAmountStr.replace(",", "")+"\","
				+ "\"displayInfo\":"//界面显示的内容
				+"[{title:\"业务类型\",content:\"水电煤缴费\"},{title:\"金额\",content:\""+payAmountStr.replace(",", "")+"\"}],"
				+ "\"addInfo\":\"附加信息\","
				+ "\"payeeNo\":\"10000010008\","//收款方
				+ "\"payeeName\":\"水电煤缴费\","//收款方名称
				+ "\"payeePhone\":\"payeePhone001\","
				+ "\"payeeEmail\":\"\","
				+ "\"payeeSign\":\"10000\","
				+ "\"payerNo\":\"payerNodemo\","
				+ "\"payerName\":\"\"," 
				+ "\"payerPhone\":\"payerPhone001\"," 
				+ "\"payerEmail\":\""+ Property.userInfo.getAccessCredentials()+"\","
				+ "\"payerSign\":\""+ Property.userInfo.getUserForId()+"\","  	//付款人编号		
				+ "\"isInputMoney\":false,"
				+ "\"navBtns\":{\"rightBtn\":\"辅助工具\",\"leftBtn\":\" 账　户\"},"
				+ "\"backUrl\":\""+ group[4]+"\","		//后台通知地址
				+ "\"paytype\":\"水电煤缴费\","  //业务类型名称
				+ "\"maxMoney\":\"10000.00\","
				+ "\"bankCardUnavailableMsg\":\"该银行卡不可使用\","
				+ "\"moneyTooMuchMsg\":\"金额太大\","
				+ "\"flag\":12,"
				+ "\"eqNumberUnavailableMsg\":\"该小精灵不可使用\","
				+ "\"bussOrder\":\"20000010006\","	//业务号
				+ "\"bussName\":\"爱客多\","  //业务名称
				+ "\"md5pass\":\""+Property.md5pass+"\","
				+ "\"versionNo_Value\":\"AppStore.0.0.7\","
				+ "\"CHANNL\":\"商户版\"}";
		// Wraps the parameters in an outer object with action "qd_pay", which the plugin receives
		// as the "request" extra.
		String requestStr = "{action:\"qd_pay\",reqParam:" + arg  + "}";
		intent.putExtra("request", requestStr);
		// Request code 0 is not checked in onActivityResult, which branches only on resultCode.
		startActivityForResult(intent, 0);
	}
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only RESULT_OK is acted on; a cancelled or any other result leaves this screen open
			// with nothing changed.
			switch (resultCode) {
			case RESULT_OK://成功
			{
				Bundle bundle = data.getExtras();
				String responseStr = bundle.getString("response");
				JSONObject jsonObject;
				// Stays 0 if the response is not valid JSON or lacks rescode, so a reply that
				// cannot be parsed is treated as not paid.
				int rescode = 0;
				try {
					jsonObject = new JSONObject(responseStr);
					rescode = jsonObject.getInt("rescode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// On rescode 1, MainActivity is brought to the front with CLEAR_TOP and this
				// screen closes.
				if (rescode == 1) {// 成功
					intent = new Intent(LifePaymentSecondActivity.this,
							MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				
				// Runs after every RESULT_OK return, paid or not, and restores the user fields
				// saved in QDPayPlugin.
				SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
				Property.userInfo.setPhoneNumber(sharedata.getString("phoneNumber", ""));
				Property.userInfo.setUserName(sharedata.getString("userName", ""));
				Property.userInfo.setEmail(sharedata.getString("email", ""));
				Property.userInfo.setUserForId(sharedata.getString("userId", ""));
			}
				break;
			case RESULT_CANCELED:
				break;
			default:
				break;
			}
	    }

	class HandlerGasChargeSecond extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			Bundle b = msg.getData();
			// The dialog is dismissed and the timer cancelled before the null check, so a failed
			// call still clears both.
			Property.dialog.dismiss();
			String[] group = b.getStringArray("str");
			if(Property.timer!=null)Property.timer.cancel();
			if (group == null) {
				return;
			}
			// "0000" means the order was created; reply slot 1 holds the message for other codes
			// and slot 2 holds the order number on success.
			if (group[0].equals("0000")){
				
				// Only pay types 0 and 1 are handled; any other value leaves the screen open with
				// nothing shown.
				if (getSelectPayType() == 0) {//钱袋pay
					QDPayPlugin(group);
				} else if (getSelectPayType() == 1) {//Mpos
					intent = new Intent(LifePaymentSecondActivity.this, MyMPOSScanningActivity.class);
					// The MPOS screen gets type 3, the order number and the amount without commas,
					// and this activity finishes right after launching it.
					intent.putExtra("MposType", 3);//缴费type是3
					intent.putExtra("orderNumber", group[2]);//订单号
					intent.putExtra("PayMoney", payAmountStr.replace(",", ""));//交易金额
					startActivityForResult(intent, 0);
					setMposType(3);
					setOrderNumber(group[2]);
					finish();
				}
				
				}else if (group[0].equals("0019")){
					// "0019" shows the server message and sends the user to LoginActivity, closing
					// this screen.
					Toast.makeText(LifePaymentSecondActivity.this, group[1], Toast.LENGTH_SHORT).show();
					//通过intent的方式进行活动间的跳转
					intent = new Intent(LifePaymentSecondActivity.this,LoginActivity.class);
					startActivity(intent);
					finish();
				}
			else {
				// Any other code only shows the server message and keeps the page so the user can
				// try again.
				Toast.makeText(LifePaymentSecondActivity.this, group[1], Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}
	

}

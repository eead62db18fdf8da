/*
 * Runs a game top-up screen: the user picks a denomination from a single-choice dialog built from
 * QGameStrategyResolve.moneyInfo and types the account twice, with autocomplete from up to three
 * numbers read from the local qqnumber table. Once the checks pass, a number not among those
 * loaded is stored, and the product and account details go as extras to QChargeSecondActivity.
 * payGameCard sends an order request on a worker thread, and HandlerGameCard takes the result back
 * on the main thread. A successful order opens QDPayPluginActivity, whose result arrives in
 * onActivityResult. The flow shares the static Property dialog, timer and userInfo, plus the
 * "data" SharedPreferences file.
 */
package com.prilalix.keaiduo.gamecharge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prilalix.keaiduo.database.User_SqliteHelper;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.GameChargeOrderRequest;
import com.prilalix.keaiduo.resolve.QGameStrategyResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.star.clove.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form state across clicks: count and qqNumbers come from the database in setButton, and
 * the Product fields come from the denomination dialog.
 */
public class QChargeActivity extends BaseActivity implements View.OnClickListener{
	Intent intent;
	Button qcharge_back;
	RelativeLayout qcharge_selectmoney;
	ImageView qcharge_money;
	EditText qcharge_money_text;
	AutoCompleteTextView qcharge_number_text;
	AutoCompleteTextView qcharge_number_again_text;
	User_SqliteHelper usersql;
	/**
	 * Number of rows in qqnumber when the screen was created; qharge_next reads qqNumbers only
	 * when this is above zero, since qqNumbers stays null otherwise.
	 */
	int count;
	/**
	 * Holds at most three account numbers, taken from the end of the cursor backwards.
	 */
	String[] qqNumbers;
	ArrayAdapter<String> adapter;
	String[] moneyInfo_list;
	Button qcharge_sure;//充值
	Button qcharge_sure_button;
	
	/**
	 * One listener serves both dialog triggers, so a reopened dialog shows the last chosen row as
	 * checked; row 0 is pre-checked, but the Product fields stay null until a row is actually
	 * clicked.
	 */
	private RadioOnClickMoney radioOnClickMoney = new RadioOnClickMoney(0);
	String ProductId ;
	String ProductMoney;
	String ProductName;
	/**
	 * 判断是否是新的QQ号可以保存
	 */
	boolean isSave = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setButton runs before init, and init fills moneyInfo_list before any click can open the
		// dialog that reads it.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉title
		setContentView(R.layout.qcharge);
		setButton();
		init();
	}
	public void setButton(){
		qcharge_number_text = (AutoCompleteTextView)findViewById(R.id.qcharge_number_text);//充值账号
		try{
			// Opens the "shanghuban" database at version 2; the same helper is reused later by
			// qharge_next to insert new numbers.
			usersql = new User_SqliteHelper(this, "shanghuban", null, 2);
			Cursor cursor = usersql.query("qqnumber");
			count = cursor.getCount();
			Log.e ("count", count + "");
			// Picks the last rows of the cursor, last first: with count 5 the loop reads positions
			// 4, 3 and 2, so qqNumbers holds rows 4, 3, 2 in that order.
			if (count > 0) {// 记录存在。 查询QQ号 并自动填写，可修改
				if (count == 1) {
					qqNumbers = new String[count];
					cursor.moveToPosition(count - 1);
					qqNumbers[0] = cursor.getString(0);
				} else if (count == 2) {
					qqNumbers = new String[count];
					cursor.moveToPosition(count - 1);
					qqNumbers[0] = cursor.getString(0);
					cursor.moveToPosition(count - 2);
					qqNumbers[1] = cursor.getString(0);
				} else {
					qqNumbers = new String[3];
					for (int i = 0; i < 3; i++) {
						cursor.moveToPosition(count - 1 - i);
						qqNumbers[i] = cursor.getString(0);
						Log.e("qqNumberList", "a" + qqNumbers[i]);
					}
				}
				// adapter is only created here, so with no stored numbers it stays null and both
				// fields get no suggestions.
				adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,qqNumbers);
				qcharge_number_text.setAdapter(adapter);
			}
			
			cursor.close();
			usersql.close();
		}catch (Exception e) {
			e.printStackTrace();
			// On any database failure the stored account list is emptied rather than kept
			// half-read.
			String delStr = "delete from qqnumber";// 清空QQ号记录
			usersql.delete(delStr);
		}
		qcharge_back = (Button)findViewById(R.id.qcharge_back);//返回 
		qcharge_selectmoney = (RelativeLayout)findViewById(R.id.qcharge_selectmoney);
		qcharge_money_text = (EditText)findViewById(R.id.qcharge_money_text);//面额
		qcharge_number_again_text = (AutoCompleteTextView)findViewById(R.id.qcharge_number_again_text);//确认充值账号
		qcharge_number_again_text.setAdapter(adapter);
		qcharge_sure = (Button)findViewById(R.id.qcharge_sure);
		qcharge_sure_button = (Button)findViewById(R.id.qcharge_sure_button);
		qcharge_money = (ImageView)findViewById(R.id.qcharge_money);
		
		// The denomination field takes no keyboard input; its text is set only by
		// RadioOnClickMoney.onClick.
		qcharge_money_text.setInputType(InputType.TYPE_NULL);
		qcharge_money_text.setEnabled(false);
		
		qcharge_back.setOnClickListener(this);
		qcharge_selectmoney.setOnClickListener(this);
		qcharge_sure.setOnClickListener(this);
		qcharge_money.setOnClickListener(this);
		qcharge_sure_button.setOnClickListener(this);
	}
    public void init() {
		
    	// Copies the display labels in list order, so index i in the dialog matches
    	// moneyInfo.get(i) in RadioOnClickMoney.
    	moneyInfo_list = new String[QGameStrategyResolve.moneyInfo.size()];
    	for(int i=0;i<QGameStrategyResolve.moneyInfo.size();i++){
    		moneyInfo_list[i] = QGameStrategyResolve.moneyInfo.get(i).getProductMe();
    	}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qcharge_back:
			finish();
			break;
		case R.id.qcharge_selectmoney:
		{
			// 创建面额选择对话框
			AlertDialog ad = new AlertDialog.Builder(this)
					.setTitle("请选择面额")
					.setSingleChoiceItems(moneyInfo_list,
							radioOnClickMoney.getIndex(),radioOnClickMoney)
					.create();
			ad.show();
            return ;
		}
		case R.id.qcharge_money:
		{
			// 创建面额选择对话框
			AlertDialog ad = new AlertDialog.Builder(this)
					.setTitle("请选择面额")
					.setSingleChoiceItems(moneyInfo_list,
							radioOnClickMoney.getIndex(),radioOnClickMoney)
					.create();
			ad.show();
            return ;
		}
		case R.id.qcharge_sure:
			qharge_next();
			break;
		}
	}
	
	/**
	 * Records the chosen denomination and copies that product's id, value and name into the
	 * activity fields read by qharge_next and payGameCard.
	 */
	class RadioOnClickMoney implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClickMoney(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// For single-choice items, whichButton is the clicked row's position, so it indexes
			// both moneyInfo_list and moneyInfo.
			setIndex(whichButton);
			qcharge_money_text.setText(moneyInfo_list[index]);//金额
			ProductId = QGameStrategyResolve.moneyInfo.get(index).getProductId();//商品代码
			ProductMoney = QGameStrategyResolve.moneyInfo.get(index).getProductMoney();//充值币值面值
			ProductName = QGameStrategyResolve.moneyInfo.get(index).getProductName();//充值币种

			dialog.dismiss();
		}

	}
	public void qharge_next(){
		// Checks run in a fixed order and stop at the first failure: denomination chosen, account
		// filled, account at least 5 characters, confirmation filled, confirmation at least 5
		// characters, then both equal. For example, "1234" is rejected by the length check before
		// the confirmation is looked at.
		if(qcharge_money_text.getText().toString()!=null&&!qcharge_money_text.getText().toString().equals("")){
			if(qcharge_number_text.getText().toString()!=null&&!qcharge_number_text.getText().toString().equals("")){
				if(qcharge_number_text.getText().toString().length()<5){
					Toast.makeText(this, "您输入的充值账号格式有误，请确认后再次输入。", Toast.LENGTH_SHORT).show();
					return;					
				}
				if(qcharge_number_again_text.getText().toString()!=null&&!qcharge_number_again_text.getText().toString().equals("")){
					if(qcharge_number_again_text.getText().toString().length()<5){
						Toast.makeText(this, "您输入的确认充值账号格式有误，请确认后再次输入。", Toast.LENGTH_SHORT).show();
						return;
					}else if(!qcharge_number_text.getText().toString().equals(qcharge_number_again_text.getText().toString().toString())){
						Toast.makeText(this, "两次输入的账号不一致，请确认后再进行操作。", Toast.LENGTH_SHORT).show();
						return;
					}else{
						// 判断是否是新的QQ号，如果是则存入数据库。
						try {
							String number = qcharge_number_text.getText().toString();
							isSave = true;
							// A number counts as new unless it equals one of the loaded qqNumbers
							// entries.
							if (count > 0) {
								for (int i = 0; i < qqNumbers.length; i++) {
									if (number.equals(qqNumbers[i])) {
										isSave = false;
									}
								}
							}
							Log.e ("isSave", isSave + "");
							if (isSave) {
								// isSave is set back to true before each check, so each
								// confirmation of a new number stores it.
								isSave = false;
								// 转义单引号，防止SQL注入
								String insertUserNameSql = "insert into qqnumber values('"
										+ number.replace("'", "''") + "')";
								usersql.insert(insertUserNameSql);
							}
						} catch (Exception e) {
							e.printStackTrace();
							String delStr = "delete from qqnumber";// 清空QQ号记录
							usersql.delete(delStr);
						}
						
						// The extra keys here are the ones the next screen reads back; productMe
						// carries the label shown in the denomination field.
						intent = new Intent(this,QChargeSecondActivity.class);
						intent.putExtra("productId", ProductId);
						intent.putExtra("productName", ProductName);
						intent.putExtra("productNumber", qcharge_number_text.getText().toString());
						intent.putExtra("productMe", qcharge_money_text.getText().toString());
						intent.putExtra("productMoney", ProductMoney);
				        startActivity(intent);
					}
				}else{
					Toast.makeText(this, "确认充值账号不能为空，请填写后再进行操作。", Toast.LENGTH_SHORT).show();
					return;
				}
			}else{
				Toast.makeText(this, "充值账号不能为空，请填写后再进行操作。", Toast.LENGTH_SHORT).show();
				return;
			}
		}else{
			Toast.makeText(this, "充值面额未选择，请选择后再进行操作。", Toast.LENGTH_SHORT).show();
			return;
		}
        
	}
	/**
	 * The array order is positional input for GameChargeOrderRequest, so entries must keep this
	 * order. The request is built on the main thread, then sent on a worker thread while a
	 * progress dialog and a countdown run.
	 */
	public void payGameCard(){
	 	String[] group = new String[]{
			    Property.userInfo.getUserForId(),//手机用户Id
			    Property.userInfo.getAccessCredentials(),//用户凭证
			    "1",//充值类型
			    ProductName,//充值币种
			    ProductId,//充值币值代码
			    qcharge_money_text.getText().toString(),//充值币值面值
			    "1",
			    qcharge_number_text.getText().toString(),//充值账号
			    "",//子订单号
			    ""//充值订单号
			};
	 	Property.Dialog(this);
	 	JSONObject jsonObject = GameChargeOrderRequest.gameChargeOrderRequest(group);
	 	threadGameCard = new ThreadGameCard(jsonObject);
	    new Thread(threadGameCard).start();
	    //倒计以数器
        if(Property.timer!=null){
        	Property.timer.cancel();
        	Property.dingshiqi(this);
        }else{
        	Property.dingshiqi(this);
        }
	 }
	 /**
	  * The handler is created when the activity is constructed on the main thread, so messages
	  * from the worker thread are handled there and can touch views.
	  */
	 ThreadGameCard threadGameCard;
	 HandlerGameCard handlerGameCard = new HandlerGameCard();
	
	 //==发送线程
    class ThreadGameCard implements Runnable{
    	JSONObject jsonObject;
    	public ThreadGameCard(JSONObject jsonObject){
    		this.jsonObject = jsonObject;
    	}
		@Override
		public void run() {
			// Blocking network call, which is why it runs off the main thread; its String[] result
			// is passed through a Bundle under key "str".
			String[] initResult = CustomerHttpClient.getResObject(75,Property.URLSTRING,jsonObject, QChargeActivity.this,"游戏充值_生成订单");
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putStringArray("str", initResult);
			msg.setData(b);
			handlerGameCard.sendMessage(msg);
		}
    }
    class HandlerGameCard extends Handler{
    	@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();// 获取传过来的数据
			// The progress dialog and timer are cleared before the result is checked, so a null
			// result also leaves no spinner behind.
			Property.dialog.dismiss();
			String[] group = b.getStringArray("str");
			if(Property.timer!=null){
        		Property.timer.cancel();
			}
			if (group == null) {
				return;
			}
			// Dispatches on the first element: "0000" moves on to payment, "0019" shows group[1]
			// and returns to login, and anything else only shows group[1].
			if(group[0].equals("0000")){
				QChargeActivity.this.QDPayPlugin(group);
			}else if(group[0].equals("0019")){
				Toast.makeText(QChargeActivity.this, group[1], Toast.LENGTH_SHORT).show();
				intent = new Intent(QChargeActivity.this, LoginActivity.class);
				startActivity(intent);
				QChargeActivity.this.finish();
			}else{
				Toast.makeText(QChargeActivity.this, group[1], Toast.LENGTH_SHORT).show();
			}
			
		}
	}
    /**
     * 移动支付插件
     * @param group 生成订单的返回数据
     */
    public void QDPayPlugin(String[] group) {
    	// Saves the user fields to the "data" preferences before the payment screen opens, so
    	// onActivityResult can copy them back into Property.userInfo.
    	SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
        SharedPreferences.Editor sharedataeditor = sharedata.edit();
 	    sharedataeditor.putString("userName", Property.userInfo.getUserName());
 	    sharedataeditor.putString("email", Property.userInfo.getEmail());
 	    sharedataeditor.putString("userId", Property.userInfo.getUserForId());
 	    sharedataeditor.putString("phoneNumber", Property.userInfo.getPhoneNumber());
 	    sharedataeditor.commit();
    	
		Intent intent = new Intent(this, QDPayPluginActivity.class);
        // Builds the payment request by string concatenation from the order result: group[8] is
        // the order id, group[2] the amount (used twice) and group[3] the back URL.
        String arg=
        		"{"
        		+"\"appSign\":"+"\""+"YOUR_APP_SIGN"+"\","
        		+"\"appOrderid\":"+"\""+group[8]+"\","
        		+"\"payMoney\":"+"\""+group[2]+"\","
        		+"\"displayInfo\":"
        		+"[{title:\"业务类型\",content:\"手机充值\"},{title:\"金额\",content:\""+group[2]+"\"}],"
        		+"\"addInfo\":\"附加信息\","//附加信息
        		+"\"payeeNo\":\"20000010006\","
        		+"\"payeeName\":\"游戏充值\","
        		+"\"payeePhone\":\"payeePhone001\","
        		+"\"payeeEmail\":\"\","
        		+"\"payeeSign\":\"10000\","
        		+"\"payerNo\":\"payerNodemo\","
        		+"\"payerName\":\"\","
        		+"\"payerPhone\":\"payerPhone001\","
        		+"\"payerEmail\":\""+Property.userInfo.getAccessCredentials()+"\","
        		+"\"payerSign\":\""+Property.userInfo.getUserForId()+"\","
        		+"\"isInputMoney\":false,"
        		+"\"navBtns\":{\"rightBtn\":\"辅助工具\",\"leftBtn\":\" 账　户\"},"
        		+"\"backUrl\":\""+group[3]+"\","
        		+"\"paytype\":\"Q币直充\","
        		+"\"maxMoney\":\"10000.00\","
        		+"\"bankCardUnavailableMsg\":\"该银行卡不可使用\","
        		+"\"moneyTooMuchMsg\":\"金额太大\","
        		+"\"flag\":12,"
        		+"\"eqNumberUnavailableMsg\":\"该刷卡器不可使用\","
        		+"\"bussOrder\":\"20000010006\","//业务类型编号
        		+"\"bussName\":\"爱客多\","
        		+"\"md5pass\":\""+Property.md5pass+"\","//md5加密串。
        		+"\"versionNo_Value\":\"AppStore.0.0.7\","
        		+"\"CHANNL\":\"商户版\"}";
        // Wraps the parameters under reqParam with action qd_pay and passes them as the "request"
        // extra.
        String requestStr = "{action:\"qd_pay\",reqParam:" + arg + "}";
        System.out.println("appOrderid:" + group[8]);
        intent.putExtra("request", requestStr);
        // Request code 0; onActivityResult switches only on resultCode.
        startActivityForResult(intent, 0);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Only RESULT_OK is handled; any other result leaves the screen as it is.
		switch (resultCode) {
		case RESULT_OK: {

			String response = data.getExtras().getString("response");

			JSONObject resdata = null;
			// rescode stays 0 if the response cannot be parsed or lacks the key, so only a parsed
			// value of 1 opens MainActivity and finishes this screen.
			int rescode = 0;
			try {
				resdata = new JSONObject(response);
				rescode = resdata.getInt("rescode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (rescode == 1) {
				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				this.finish();
			}
			// The restore runs on every RESULT_OK, including after finish(); idCardFlag is read
			// from the same file but is not written in this class.
			SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
	        Property.userInfo.setPhoneNumber(sharedata.getString("phoneNumber", ""));
	        Property.userInfo.setUserName(sharedata.getString("userName", ""));
	        Property.userInfo.setEmail(sharedata.getString("email", ""));
	        Property.userInfo.setUserForId(sharedata.getString("userId", ""));
	        Property.idCardFlag = sharedata.getString("idCardFlag", "");
			break;
		}
		default:
			break;
		}

	}

}

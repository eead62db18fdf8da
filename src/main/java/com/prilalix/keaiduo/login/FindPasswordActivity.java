/*
 * Runs the find-password flow: the user enters a phone number, requests a code with either of two
 * buttons, and then submits the code for checking. The check runs a server request on a background
 * thread, which hands its string-array result to a Handler on the main thread through a Bundle.
 * The handler dismisses the shared Property loading dialog and cancels Property.timer. It then
 * opens ResetActivity on code "0000", sends the user to LoginActivity on "0019", and otherwise
 * shows the server message.
 */
package com.prilalix.keaiduo.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.VerificationMsgRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.EditTextPhoneNumber;
import com.prilalix.keaiduo.tools.GetMessageCode;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import org.json.JSONObject;

@SuppressLint("HandlerLeak") 
public class FindPasswordActivity extends BaseActivity implements OnClickListener{
	Button findpassword_click_get,findpassword_click_get2,findpassword_login,findpassword_back;
	EditText findpassword_mobile1,findpassword_verification;
	TextView findpassword_lookmsg;
	Intent intent ;
	String mobileNumberString;
	/**
	 * Created with the activity on the main thread, so its messages run on that thread's looper
	 * and can touch views.
	 */
	HandlerForgetPwd handlerForgetPwd = new HandlerForgetPwd();
	ThreadForgetPwd threadForgetPwd;
	/**
	 * Points to the newest instance, set in init() and not cleared in this class.
	 */
	public static FindPasswordActivity findPasswordActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findpassword);
		setButton();
		init();
	}
	public void setButton(){
		findpassword_mobile1 = (EditText) findViewById(R.id.findpassword_mobile1);
		findpassword_verification = (EditText) findViewById(R.id.findpassword_verification);
		findpassword_click_get = (Button) findViewById(R.id.findpassword_click_get);
		findpassword_click_get2 = (Button) findViewById(R.id.findpassword_click_get2);
		findpassword_login = (Button) findViewById(R.id.findpassword_login);
		findpassword_back = (Button) findViewById(R.id.findpassword_back);
		findpassword_lookmsg = (TextView) findViewById(R.id.findpassword_lookmsg);
		findpassword_click_get.setOnClickListener(this);
		findpassword_login.setOnClickListener(this);
		findpassword_back.setOnClickListener(this);
		findpassword_click_get2.setOnClickListener(this);
		
		// When the flag is "1", only the first code button remains, and the findpassword_lookmsg
		// text is hidden too.
		if(Property.isYuYinMGSCode.equals("1")){
			findpassword_click_get2.setVisibility(View.GONE);
			findpassword_lookmsg.setVisibility(View.GONE);
		}
	}
	public void init(){
		//对输入的手机号码进行格式化
		EditTextPhoneNumber.phoneNumber(findpassword_mobile1);
		findPasswordActivity = this;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpassword_click_get:
			// The three checks run in this order: not empty, starts with "1", at least 11
			// characters. The length counts the text with the "-" separators removed:
			// "138-0013-8000" is 11.
			if(findpassword_mobile1.getText().toString().trim() ==null || findpassword_mobile1.getText().toString().trim().equals("")){
				Toast.makeText(this, "手机号码不能为空，请填写后再进行操作",Toast.LENGTH_SHORT).show();
				return;
			}
			if(!findpassword_mobile1.getText().toString().substring(0, 1).equals("1")){
				Toast.makeText(this, "您输入的手机号码格式有误，请确认后再进行操作",Toast.LENGTH_SHORT).show();
				return;
			}
			if(findpassword_mobile1.getText().toString().replace("-", "").length()<11){
				Toast.makeText(this, "您输入的手机号码格式有误，请确认后再进行操作",Toast.LENGTH_SHORT).show();
				return;
			}
			mobileNumberString = findpassword_mobile1.getText().toString().replace("-", "");
			// The button is passed along with the digits-only number and the label "找回密码". Message
			// type 0 is used for this button and 1 for findpassword_click_get2.
			GetMessageCode smsCode = new GetMessageCode(this,findpassword_click_get,mobileNumberString,"找回密码");
			smsCode.setMsgType(0);
			smsCode.getMessageCode();
			break;
		case R.id.findpassword_login:
			next();
			break;
		case R.id.findpassword_back:
			finish();
			break;	
		case R.id.findpassword_click_get2:
			// Repeats the same three phone checks as the first button before requesting message
			// type 1.
			if(findpassword_mobile1.getText().toString().trim() ==null || findpassword_mobile1.getText().toString().trim().equals("")){
				Toast.makeText(this, "手机号码不能为空，请填写后再进行操作",Toast.LENGTH_SHORT).show();
				return;
			}
			if(!findpassword_mobile1.getText().toString().substring(0, 1).equals("1")){
				Toast.makeText(this, "您输入的手机号码格式有误，请确认后再进行操作",Toast.LENGTH_SHORT).show();
				return;
			}
			if(findpassword_mobile1.getText().toString().replace("-", "").length()<11){
				Toast.makeText(this, "您输入的手机号码格式有误，请确认后再进行操作",Toast.LENGTH_SHORT).show();
				return;
			}
			mobileNumberString = findpassword_mobile1.getText().toString().replace("-", "");
			GetMessageCode msmCode = new GetMessageCode(this,findpassword_click_get2,mobileNumberString,"找回密码");
			msmCode.setMsgType(1);
			msmCode.getMessageCode();
			break;
		default:
			break;
		}
	}
	public void next(){
		//对手机号码进行判断
		if(findpassword_mobile1.getText().toString().trim() ==null || findpassword_mobile1.getText().toString().trim().equals("")){
			Toast.makeText(this, "手机号码不能为空，请填写后再进行操作",Toast.LENGTH_SHORT).show();
			return;
		}
		if(!findpassword_mobile1.getText().toString().substring(0, 1).equals("1")){
			Toast.makeText(this, "您输入的手机号码格式有误，请确认后再进行操作",Toast.LENGTH_SHORT).show();
			return;
		}
		if(findpassword_mobile1.getText().toString().replace("-", "").length()<11){
			Toast.makeText(this, "您输入的手机号码格式有误，请确认后再进行操作",Toast.LENGTH_SHORT).show();
			return;
		}
		//对验证码进行判断
		if(findpassword_verification.getText().toString().trim() ==null || findpassword_verification.getText().toString().trim().equals("")){
			Toast.makeText(this, "验证码不能为空，请填写后再进行操作",Toast.LENGTH_SHORT).show();
			return;
		}
		// The code must be exactly 4 characters after trimming; its characters are not checked
		// here.
		if(findpassword_verification.getText().toString().trim().length()!=4){
			Toast.makeText(this, "您输入的短信验证码格式有误，请确认后再进行操作",Toast.LENGTH_SHORT).show();
			return;
		}
		mobileNumberString = findpassword_mobile1.getText().toString().replace("-", "");
		// Only indices 0 to 2 are filled, so index 3 stays null when the request body is built.
		String  [] group = new String[4];
		group[0]= mobileNumberString;
		group[1]="找回密码";
		group[2]=findpassword_verification.getText().toString().trim();
		
		
		// The loading dialog is shown before the thread starts, because HandlerForgetPwd dismisses
		// Property.dialog when the reply arrives.
		Property.Dialog(this);
		threadForgetPwd = new ThreadForgetPwd(VerificationMsgRequest.verificationMsgRequest(group));
		new Thread(threadForgetPwd).start();
		// Any running Property.timer is cancelled before Property.dingshiqi is called. The handler
		// cancels the timer again when the reply comes back.
		if(Property.timer!=null){
			Property.timer.cancel();
			Property.dingshiqi(FindPasswordActivity.this);
		}else{
			Property.dingshiqi(FindPasswordActivity.this);
		}
		
	}

	class ThreadForgetPwd implements Runnable {
		JSONObject jsonObject;

		public ThreadForgetPwd(JSONObject jsonObject) {
			super();
			this.jsonObject = jsonObject;
		}

		@Override
		public void run() {
			// Sends request code 18 to Property.URLSTRING. The returned array, which may be null,
			// goes to the handler under the Bundle key "str".
			String  [] group = CustomerHttpClient.getResObject(18,Property.URLSTRING,jsonObject,FindPasswordActivity.this,"管理_校验验证码");
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putStringArray("str", group);
			msg.setData(b);
			handlerForgetPwd.sendMessage(msg);
		}
	}

	class HandlerForgetPwd extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// The dialog is dismissed and the timer cancelled before the null check, so a failed
			// request still clears the loading state.
			Property.dialog.dismiss();
			String  [] group = b.getStringArray("str");
			if(Property.timer!=null){
				Property.timer.cancel();
			}
			if (group == null) {
				return;
			}
			if(group[0].equals("0000")){
				// When the code timer is stopped, only findpassword_click_get is re-enabled and
				// relabelled; findpassword_click_get2 is left as it is.
				if(GetMessageCode.mac_timer!=null){
					GetMessageCode.mac_timer.cancel();
					findpassword_click_get.setEnabled(true);
					findpassword_click_get.setText("获取短信验证码");
				}
				Intent intent = new Intent(FindPasswordActivity.this,ResetActivity.class);
				intent.putExtra("mobile", findpassword_mobile1.getText().toString().trim().replace("-", ""));
				// group[2] from the server is passed as the user id for the reset screen, and the
				// number is again stripped of "-".
				intent.putExtra("userGid", group[2]);
				Property.contantLog("11111111111111111111", findpassword_mobile1.getText().toString().trim()+","+group[2]);
				startActivity(intent);
			}else if(group[0].equals("0019")){
				Property.printToast(FindPasswordActivity.this, group[1],5000);
				intent = new Intent(FindPasswordActivity.this,LoginActivity.class);
				startActivity(intent);
				if(MainActivity.mainActivity!=null){
					MainActivity.mainActivity.finish();
				}
				finish();
			}else{
				Property.Dialogs(FindPasswordActivity.this, group[1]);
			}
			
		}
		
	}

}

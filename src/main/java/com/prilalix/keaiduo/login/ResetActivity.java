/*
 * Lets the user set a new password for the mobile number passed in by the launching screen. A tap
 * on next checks both fields in order (not empty, at least 6 characters, accepted by
 * Property.matcherPSW, equal to each other) and shows a toast at the first failure. When every
 * check passes it shows a progress dialog, starts ThreadReset on a new thread for the network call
 * and restarts Property.timer. ThreadReset posts the reply array to HandlerReset, which closes the
 * dialog and timer and then handles the status code on the main thread.
 */
package com.prilalix.keaiduo.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.FindPasswordRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ResetActivity extends BaseActivity implements View.OnClickListener{
	
	
	Button reset_back,reset_next;
	EditText reset_password,reset_password_again;
	
	Intent intent;
	
	int isDisplay=0;
	int isDisplay_again=0;
	
	/**
	 * Filled from the "mobile" extra in init; if the launching intent lacks that extra it becomes
	 * null and the null goes into the request array.
	 */
	String mobile="";
	String msg="";
	
	ThreadReset threadReset;
	/**
	 * Created with the activity, so the no-argument Handler binds to the looper of the main
	 * thread, where handleMessage then runs.
	 */
	HandlerReset handlerReset=new HandlerReset();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.reset);	
		
		// The views must be looked up after setContentView, or findViewById would return null.
		setButton();
		
		init();
	}
	
	public void setButton(){
		reset_password 			= (EditText) findViewById(R.id.reset_password);
		reset_password_again 	= (EditText) findViewById(R.id.reset_password_again);

		reset_next  		= (Button) findViewById(R.id.reset_next);
		reset_back     		= (Button) findViewById(R.id.reset_back);
	
		reset_next.setOnClickListener(this);
		reset_back.setOnClickListener(this);
	}
	
	public void init(){
		intent   = getIntent();
		mobile = intent.getStringExtra("mobile");
		Property.contantLog("2222222222222222222", mobile);
		msg      = intent.getStringExtra("msg");
		
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_back:
			finish();
			break;
        case R.id.reset_next:
        	resetNext();
			break;
			
		default:
			break;
		}
	}
	
	public void resetNext(){
		if(reset_password.getText().toString().trim()!=null&&!reset_password.getText().toString().trim().equals("")){
			
			
			// A non-empty but short entry such as "abc12" (5 characters) fails here, before the
			// pattern check runs.
			if(reset_password.getText().toString().trim().length()<6){
				
				Property.printToast(this, "您输入的新密码格式有误，请确认后再进行操作", 5000);
				
			}else if(!Property.matcherPSW(reset_password.getText().toString().trim())){
				
				Property.printToast(this, "您输入的新密码格式有误，请确认后再进行操作", 5000);
			}else{
			
				if (reset_password_again.getText().toString().trim()!=null&&!reset_password_again.getText().toString().trim().equals("")) {
					
					if (reset_password_again.getText().toString().trim().length()<6) {
						
						Property.printToast(this, "您输入的确认新密码格式有误，请确认后再进行操作", 5000);
					}else if (!Property.matcherPSW(reset_password_again.getText().toString().trim())) {
						
						Property.printToast(this, "您输入的确认新密码格式有误，请确认后再进行操作", 5000);
					}else if (!reset_password_again.getText().toString().trim().equals(reset_password.getText().toString().trim())) {
						
						Property.printToast(this, "您两次输入的密码不一致，请确认后再进行操作", 5000);
						
					}else{
						// Shows the progress dialog that HandlerReset later dismisses through
						// Property.dialog.
						Property.Dialog(this);
						
						// Six slots: the mobile, two empty strings, both passwords and a null;
						// FindPasswordRequest turns this array into the request body.
						String[] group = {mobile,"","",reset_password.getText().toString().trim(),reset_password_again.getText().toString().trim(),null};
						threadReset = new ThreadReset(FindPasswordRequest.findPasswordRequest(group));
						new Thread(threadReset).start();
						
						// Any running Property.timer is cancelled first; dingshiqi is called in
						// both branches, and HandlerReset cancels the timer when the reply
						// arrives.
						if (Property.timer!=null) {
							Property.timer.cancel();
							Property.dingshiqi(this);
						}else {
							Property.dingshiqi(this);
						}
					}
				}else{
					
					Property.printToast(this, "确认新密码不能为空，请填写后再进行操作", 5000);
				}
			}
			
		}else{
			Property.printToast(this, "新密码不能为空，请填写后再进行操作", 5000);
		}
		
    }
	
	/**
	 * Runs the blocking HTTP call off the main thread and hands its result to handlerReset.
	 */
	class ThreadReset implements Runnable {

		JSONObject jsonObject;

		public ThreadReset(JSONObject jsonObject) {

			this.jsonObject = jsonObject;
		}

		public void run() {

			String[] initResult = CustomerHttpClient.getResObject(19,
					Property.URLSTRING, jsonObject,ResetActivity.this,"找回密码");

			Message msg = new Message();
			Bundle b = new Bundle();
			// The result array goes into the Bundle as is, so a null result arrives in the handler
			// as null.
			b.putStringArray("str", initResult);
			msg.setData(b);

			handlerReset.sendMessage(msg);
		}

	}
	
	class HandlerReset extends Handler {
		// 通过事件触发
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// Dismissed before the result is inspected, so the dialog also closes when the result
			// is null.
			Property.dialog.dismiss();

			String[] str = b.getStringArray("str");
			if (Property.timer!=null) {
				Property.timer.cancel();
			}
			if (str == null) {
				return;
			}
			// str[0] carries the status code and str[1] the server message.
			if (str[0].equals("0000")) {
				
				Toast.makeText(ResetActivity.this, "密码重置成功", Toast.LENGTH_SHORT).show();
				if (FindPasswordActivity.findPasswordActivity!=null) {
					// On success the earlier find-password screen is closed too, so the user
					// returns past both screens.
					FindPasswordActivity.findPasswordActivity.finish();
				}
				finish();
				
			}else if(str[0].equals("0019")){
				
				// For "0019" the message is shown, the login screen is opened and MainActivity is
				// closed, so the user must sign in again.
				Property.printToast(ResetActivity.this, str[1], 5000);
				intent = new Intent(ResetActivity.this, LoginActivity.class);
				startActivity(intent);
				if (MainActivity.mainActivity!=null) {
					MainActivity.mainActivity.finish();
				}
				
				finish();
			} else {

				// Any other code shows the server message in a dialog and leaves this screen open
				// for another try.
				Property.Dialogs(ResetActivity.this, str[1]);

			}
		}
	}
}

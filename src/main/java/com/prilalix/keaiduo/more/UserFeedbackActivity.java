/*
 * Lets the user type feedback, shows a live character count against 500, and sends the trimmed
 * text to the server on a background thread. Pressing next checks the text (non-empty, passing
 * Property.checkCode), shows the shared Property progress dialog and restarts the
 * Property.dingshiqi timer as the thread starts. The worker posts its result array in a Message
 * bundle under "str" to HandlerUserFeedBack. That handler dismisses the dialog and cancels
 * Property.timer, then either closes the screen on "0000" or toasts the second element.
 */
package com.prilalix.keaiduo.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.UserFeedBackRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import org.json.JSONObject;

public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener{
	Button userfeedback_back,userfeedback_next,userfeedback_home;
	EditText userfeedback_text;
	TextView userfeedback_numbertext;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, otherwise Android throws, so
		// this order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userfeedback);
		// setButton must run before init, because init attaches its watcher to the EditText looked
		// up here.
		setButton();
		init();
	}
	public void setButton(){
		userfeedback_back=(Button) findViewById(R.id.userfeedback_back);
		userfeedback_text=(EditText) findViewById(R.id.userfeedback_text);
		userfeedback_numbertext=(TextView) findViewById(R.id.userfeedback_numbertext);
		userfeedback_next=(Button) findViewById(R.id.userfeedback_next);
		userfeedback_home=(Button) findViewById(R.id.userfeedback_home);
		userfeedback_back.setOnClickListener(this);
		userfeedback_next.setOnClickListener(this);
		userfeedback_home.setOnClickListener(this);
	}
	public void init(){
		userfeedback_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole field rather than the changed range, so after typing twelve
				// characters the counter shows "12/500"; nothing here stops input past 500.
				userfeedback_numbertext.setText(userfeedback_text.getText().toString().length()+"/500");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userfeedback_back:
		// Back and home both just close this screen.
		case R.id.userfeedback_home:
			finish();
			break;
		case R.id.userfeedback_next:
			userFeedBack();
			break;
		default:
			break;
		}
		
	}
	public void userFeedBack(){
		if (userfeedback_text.getText().toString().trim()==null||userfeedback_text.getText().toString().trim().equals("")) {
			Toast.makeText(UserFeedbackActivity.this, "反馈信息不能为空", Toast.LENGTH_SHORT).show();
		}else if(!Property.checkCode(userfeedback_text.getText().toString().trim())){
			Toast.makeText(UserFeedbackActivity.this, "反馈信息不能包含特殊字符", Toast.LENGTH_SHORT).show();
		}
		else {
			// Request values in order: user id, access credential, trimmed feedback text.
			String [] str=new String[3];
			str[0]=Property.userInfo.getUserForId();
			str[1]=Property.userInfo.getAccessCredentials();
			str[2]=userfeedback_text.getText().toString().trim();
			// The progress dialog opened here is dismissed only by HandlerUserFeedBack, so every
			// started request must reach that handler.
			Property.Dialog(this);
			threadUserFeedBack=new ThreadUserFeedBack(UserFeedBackRequest.userFeedBackRequest(str));
			new Thread(threadUserFeedBack).start();
			// Any running Property.timer is cancelled before dingshiqi is called again; the else
			// branch calls it without cancelling.
			if (Property.timer!=null) {
				Property.timer.cancel();
				Property.dingshiqi(this);
			}else {
				
				Property.dingshiqi(this);
			}
			
		}
		
	}
	ThreadUserFeedBack threadUserFeedBack;
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * show toasts and call finish.
	 */
	HandlerUserFeedBack handlerUserFeedBack=new HandlerUserFeedBack();
	class ThreadUserFeedBack implements Runnable {

		JSONObject jsonObject;

		public ThreadUserFeedBack(JSONObject jsonObject) {
			super();
			this.jsonObject = jsonObject;
		}

		@Override
		public void run() {
			// Blocking network call, run off the UI thread; the handler reads element 0 as a
			// status code and element 1 as a message, and a null result is possible.
			String[] result = CustomerHttpClient.getResObject(48,
					Property.URLSTRING, jsonObject,UserFeedbackActivity.this,"管理_用户反馈");
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putStringArray("str", result);
			msg.setData(b);
			handlerUserFeedBack.sendMessage(msg);

		}

	}
	class HandlerUserFeedBack extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			android.os.Bundle b = msg.getData();
			// Dismissed before the null check, so the dialog also closes when the request returned
			// nothing.
			Property.dialog.dismiss();
			String[] str = b.getStringArray("str");
			if (Property.timer!=null) {
				Property.timer.cancel();
			}
			if (str == null) {
				return;
			}
			// "0000" means success: confirm and close; any other code shows the server text in
			// str[1].
			if (str[0].equals("0000")) {
				Toast.makeText(UserFeedbackActivity.this, "您的建议已提交成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(UserFeedbackActivity.this, str[1],
						Toast.LENGTH_SHORT).show();
			}

		}

	}
	

}

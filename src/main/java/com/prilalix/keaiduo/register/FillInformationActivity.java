/*
 * Verifies a phone number by SMS code as the first registration step. The user enters a number,
 * taps one of two buttons to have GetMessageCode send a code of type 0 or type 1, then submits.
 * register repeats the phone checks, requires a four-character code and runs TaskRegister against
 * the server. On success it stops the shared resend countdown, restores both button labels and
 * passes the code on to FillInformationSecondActivity. Global state is shared through Property
 * (phone number, mobile, progress dialog) and GetMessageCode.mac_timer.
 */
package com.prilalix.keaiduo.register;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.VerificationMsgRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.EditTextPhoneNumber;
import com.prilalix.keaiduo.tools.GetMessageCode;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class FillInformationActivity extends BaseActivity implements OnClickListener {
	/**
	 * Static handle set in init, so code elsewhere can reach this instance. It keeps pointing at
	 * the most recently created screen.
	 */
	public static FillInformationActivity fillInformationActivity = null;
	
	Button fillinformation_back,fillinformation_getmsgcode_btn,fillinformation_getmsgcode_btn2,fillinformation_next_btn;
	EditText fillinformation_username,fillinformation_msgcode;
	/**
	 * The second code button's label as read in setButton, before any countdown changes it.
	 * onPostExecute uses it to restore the button.
	 */
	private CharSequence getmsgcode_btn2_text;
	
	
	/**
	 * Phone number with hyphens removed. It is refreshed on every code request and on every
	 * submission.
	 */
	String register_account_numberString = "";
	
	Intent intent;
	TaskRegister taskRegister;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.fillinformation);
		setButton();
		init();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fillinformation_back:
			finish();
			break;
		case R.id.fillinformation_getmsgcode_btn:
			getMsgCode(fillinformation_getmsgcode_btn);
			break;
		case R.id.fillinformation_getmsgcode_btn2:
			getMsgCode(fillinformation_getmsgcode_btn2);
			break;
		case R.id.fillinformation_next_btn:
			register();
			break;
		default:
			break;
		}
	}
	
	public void setButton(){
		fillinformation_back = (Button)findViewById(R.id.fillinformation_back);
		fillinformation_username = (EditText)findViewById(R.id.fillinformation_username);
		fillinformation_msgcode = (EditText)findViewById(R.id.fillinformation_msgcode);
		fillinformation_getmsgcode_btn = (Button)findViewById(R.id.fillinformation_getmsgcode_btn);
		fillinformation_getmsgcode_btn2 = (Button)findViewById(R.id.fillinformation_getmsgcode_btn2);
		getmsgcode_btn2_text = fillinformation_getmsgcode_btn2.getText();
		fillinformation_next_btn = (Button)findViewById(R.id.fillinformation_next_btn);
		fillinformation_back.setOnClickListener(this);
		fillinformation_getmsgcode_btn.setOnClickListener(this);
		fillinformation_next_btn.setOnClickListener(this);
		fillinformation_getmsgcode_btn2.setOnClickListener(this);
		
		// The phone field is configured by EditTextPhoneNumber, and every later read strips "-"
		// before measuring or sending the number.
		EditTextPhoneNumber.phoneNumber(fillinformation_username);
		// When this flag equals "1", the second code button is hidden and only type 0 requests
		// remain possible.
		if(Property.isYuYinMGSCode.equals("1")){
			fillinformation_getmsgcode_btn2.setVisibility(View.GONE);
		}
	}
	public void init(){
		fillInformationActivity = this;
	}
	
	/*
	 * Requests a verification code; the second button asks for type 1
	 */
	public void getMsgCode(Button btn){
		// Same three phone checks as in register: the field is non-empty, has 11 digits once
		// trimmed and stripped of hyphens, and starts with "1". For example, "139-1234-5678"
		// strips to 13912345678, which has length 11 and passes.
		if(!Property.editTextISNull(fillinformation_username)){
			Property.printToast(this, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u586b\u5199\u540e\u518d\u8fdb\u884c\u64cd\u4f5c", 5000);
			return;
		}else if(fillinformation_username.getText().toString().trim().replace("-", "").length() != 11){
			Property.printToast(this, "\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u7801\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u8fdb\u884c\u64cd\u4f5c", 5000);
			return;
		}else if(!fillinformation_username.getText().toString().substring(0, 1).equals("1")){
			Property.printToast(this, "\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u7801\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u8fdb\u884c\u64cd\u4f5c", 5000);
			return;
		}
		
		// Property.phoneNumber is global. It is written before the code is requested, so later
		// screens see the number just used.
		Property.phoneNumber = fillinformation_username.getText().toString().replace("-", "");
		register_account_numberString = fillinformation_username.getText().toString().replace("-", "");
		// The button identity picks the message type, 0 for the first button and 1 for the second.
		// Both go through the same GetMessageCode helper, which also receives the button.
		if(btn == fillinformation_getmsgcode_btn){
			GetMessageCode getMessageCode = new GetMessageCode(this, btn, register_account_numberString, "\u6ce8\u518c");
			getMessageCode.setMsgType(0);
			getMessageCode.getMessageCode();
		}else if(btn == fillinformation_getmsgcode_btn2){
			GetMessageCode getMessageCode = new GetMessageCode(this, btn, register_account_numberString, "\u6ce8\u518c");
			getMessageCode.setMsgType(1);
			getMessageCode.getMessageCode();
		}
	}
	
	/*
	 * Validates phone number and code, then checks the code with the server
	 */
	public void register(){
		if(!Property.editTextISNull(fillinformation_username)){
			Property.printToast(this, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u586b\u5199\u540e\u518d\u8fdb\u884c\u64cd\u4f5c", 5000);
			return;
		}else if(fillinformation_username.getText().toString().trim().replace("-", "").length() != 11){
			Property.printToast(this, "\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u7801\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u8fdb\u884c\u64cd\u4f5c", 5000);
			return;
		}else if(!fillinformation_username.getText().toString().substring(0, 1).equals("1")){
			Property.printToast(this, "\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u7801\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u8fdb\u884c\u64cd\u4f5c", 5000);
			return;
		}
		if(!Property.editTextISNull(fillinformation_msgcode)){
			Property.printToast(this, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u586b\u5199\u540e\u518d\u8fdb\u884c\u64cd\u4f5c", 5000);
			return;
		}else if(fillinformation_msgcode.getText().toString().length() != 4){
			Property.printToast(this, "\u60a8\u8f93\u5165\u7684\u9a8c\u8bc1\u7801\u6709\u8bef\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u8fdb\u884c\u64cd\u4f5c", 5000);
			return;
		}
		
		register_account_numberString = fillinformation_username.getText().toString().replace("-", "");
		// Property.UserMobile is set before verification runs, so it holds the number even if the
		// server rejects the code.
		Property.UserMobile = register_account_numberString;
		// Slots 0–2 hold the number, the action name and the code. Slot 3 and slots 7–14 stay
		// null, while slots 4–6 are empty strings, and VerificationMsgRequest receives the array
		// in that form.
		String [] param = new String[15];
		param[0] = register_account_numberString;
		param[1] = "\u6ce8\u518c";
		param[2] = fillinformation_msgcode.getText().toString().trim();
		param[4] = "";
		param[5] = "";
		param[6] = "";
		
		taskRegister = new TaskRegister();
		taskRegister.execute(param);
		
	}
	
	class TaskRegister extends AsyncTask<String, Integer, String> {
		String [] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(FillInformationActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// The returned "1" is ignored. initResult carries the result code at index 0 and the
			// message at index 1.
			initResult = CustomerHttpClient.getResObject(2, Property.URLSTRING, VerificationMsgRequest.verificationMsgRequest(params), FillInformationActivity.this, "\u7ba1\u7406_\u77ed\u4fe1\u9a8c\u8bc1\u7801\u6821\u9a8c");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// A null result only closes the progress dialog.
			if(initResult != null){
				if (initResult[0].equals("0000")) {
					// stop the resend countdown
					if (GetMessageCode.mac_timer != null) {
						// The buttons are reset only when a timer exists. The first button gets a
						// fixed label and the second gets its saved label.
						GetMessageCode.mac_timer.cancel();
						fillinformation_getmsgcode_btn.setEnabled(true);
						fillinformation_getmsgcode_btn.setText("\u83b7\u53d6\u77ed\u4fe1\u9a8c\u8bc1\u7801");
						fillinformation_getmsgcode_btn2.setEnabled(true);
						fillinformation_getmsgcode_btn2.setText(getmsgcode_btn2_text);
					}
					// The verified code travels on as "msg" with type 0. This screen stays open
					// behind the password screen.
					intent = new Intent(FillInformationActivity.this,FillInformationSecondActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("msg", fillinformation_msgcode.getText().toString().trim());
					startActivity(intent);
				}else if(initResult[0].equals("0002")){
					// no dialog for this result code
				} else {
					// Any other code shows the server's message, and the user can edit the number
					// or code and retry.
					Property.Dialogs(FillInformationActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}

	}
	
}

/*
 * Second registration step: the user chooses and confirms a login password, and it is passed
 * forward with the verified SMS code. next validates the password and clears two stored values in
 * the "datas" preferences. It then starts RegisterSelectActivity with the password and code as
 * extras, sending nothing to a server itself.
 */
package com.prilalix.keaiduo.register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class FillInformationSecondActivity extends BaseActivity implements OnClickListener {
	/**
	 * Static handle set in init, so other code can reach the most recently created instance.
	 */
	public static FillInformationSecondActivity fillInformationSecondActivity = null;
	
	Button fillinformationsecond_back,fillinformationsecond_next_btn;
	EditText fillinformationsecond_password,fillinformationsecond_passwordsure;

	
	Intent intent;
	
	/**
	 * SMS code received from the previous step. getStringExtra gives null when the extra is
	 * absent.
	 */
	String msg = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.fillinformationsecond);
		setButton();
		init();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fillinformationsecond_back:
			finish();
			break;
		case R.id.fillinformationsecond_next_btn:
			next();
			break;
		default:
			break;
		}
	}
	public void setButton(){
		fillinformationsecond_back = (Button)findViewById(R.id.fillinformationsecond_back);
		fillinformationsecond_password = (EditText)findViewById(R.id.fillinformationsecond_password);
		fillinformationsecond_passwordsure = (EditText)findViewById(R.id.fillinformationsecond_passwordsure);
		fillinformationsecond_next_btn = (Button)findViewById(R.id.fillinformationsecond_next_btn);
		fillinformationsecond_back.setOnClickListener(this);
		fillinformationsecond_next_btn.setOnClickListener(this);
	}
	public void init(){
		fillInformationSecondActivity = this;
		
		intent = getIntent();
		msg = intent.getStringExtra("msg");
	}
	
	/*
	 * Validates the login password and moves on to the register selection
	 */
	public void next(){
		// Checks run in order: the field is non-empty, the length is 6–32 inclusive,
		// Property.matcherPSW passes, the confirmation is non-empty, and the two entries are
		// equal. The first failure shows a toast and returns. For example, the five-character
		// "abc12" fails the length check before the pattern is tried.
		if(!Property.editTextISNull(fillinformationsecond_password)){
			Property.printToast(this, "\u767b\u5f55\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u586b\u5199\u540e\u518d\u8fdb\u884c\u64cd\u4f5c", 5000);
			return;
		}
		if(fillinformationsecond_password.getText().toString().length() < 6 || fillinformationsecond_password.getText().toString().length() > 32){
			Property.printToast(this, "\u60a8\u8f93\u5165\u7684\u767b\u5f55\u5bc6\u7801\u987b\u4e3a6\u81f332\u4f4d\u5b57\u6bcd\u53ca\u6570\u5b57\u7ec4\u5408\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u8fdb\u884c\u64cd\u4f5c", 5000);
			return;
		}
		if(!Property.matcherPSW(fillinformationsecond_password.getText().toString())){
			Property.printToast(this, "\u60a8\u8f93\u5165\u7684\u767b\u5f55\u5bc6\u7801\u987b\u4e3a6\u81f332\u4f4d\u5b57\u6bcd\u53ca\u6570\u5b57\u7ec4\u5408\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u8fdb\u884c\u64cd\u4f5c", 5000);
			return;
		}
		if(!Property.editTextISNull(fillinformationsecond_passwordsure)){
			Property.printToast(this, "\u786e\u8ba4\u767b\u5f55\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u586b\u5199\u540e\u518d\u8fdb\u884c\u64cd\u4f5c", 5000);
			return;
		}
		// The comparison is exact and untrimmed, so a trailing space in only one field counts as a
		// mismatch.
		if(!fillinformationsecond_password.getText().toString().equals(fillinformationsecond_passwordsure.getText().toString())){
			Property.printToast(this, "\u60a8\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u8fdb\u884c\u64cd\u4f5c", 5000);
			return;
		}
		// clear any stored session
		SharedPreferences preferences = this.getSharedPreferences("datas", MODE_PRIVATE);
		// Both keys are overwritten with empty strings rather than removed. commit writes
		// synchronously, before the next screen starts.
		SharedPreferences.Editor sharedata =preferences.edit();
		sharedata.putString("fangwenpingzheng", "");
		sharedata.putString("yonghubianhao", "");
		sharedata.commit();
		
		// The password and code are carried only as intent extras to the selection screen, and
		// this screen stays on the back stack.
		intent = new Intent(this,RegisterSelectActivity.class);
		intent.putExtra("password", fillinformationsecond_password.getText().toString());
		intent.putExtra("msg", msg);
		startActivity(intent);
		
	}
	
}

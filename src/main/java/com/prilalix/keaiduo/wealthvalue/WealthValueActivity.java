/*
 * Shows the user's wealth value and available wealth value and lets the user turn wealth-value
 * deduction on or off. The current setting comes from the wealth value identification in
 * Property.userInfoBean. A value of "0" means off and any other value means on, and that setting
 * is mirrored in switchStatus and the switch. A toggle calls next(), which sends the opposite flag
 * to the server through TaskWealthValue. On success that task flips the shared bean flag and
 * switchStatus; on code "0019" it sends the user to login and closes this screen and the main one.
 */
package com.prilalix.keaiduo.wealthvalue;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.accountdetails.WealthDetailActivity;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.WealthValueRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.Switch;
import com.star.clove.R;

/**
 * 财富值抵扣
 * */
public class WealthValueActivity extends BaseActivity implements OnClickListener{
	
	Button wealthvalue_back;
	Intent intent;
	LinearLayout accountdetail_wealthdetail_lin;
	TextView extractionpayment_context1 , wealthvalue_marked;
	Switch mySwitch;
	/**
	 * Last state confirmed from the bean or from a successful request; OnChanged compares the
	 * widget's new state against it so that only a real change sends a request.
	 */
	boolean switchStatus = false;
	Dialog dialog;
	/**
	 * Replaced on every next() call, because an AsyncTask instance can be executed only once.
	 */
	TaskWealthValue taskWealthValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wealthvalue);
		// setButton must run before init, because init writes into the text views it looks up.
		setButton();
		init();
	}
	
	public void setButton(){
		wealthvalue_back = (Button) findViewById(R.id.wealthvalue_back);
		extractionpayment_context1 = (TextView) findViewById(R.id.extractionpayment_context1);
		wealthvalue_marked = (TextView) findViewById(R.id.wealthvalue_marked);
		wealthvalue_back.setOnClickListener(this);
		accountdetail_wealthdetail_lin = (LinearLayout) findViewById(R.id.accountdetail_wealthdetail_lin);
		accountdetail_wealthdetail_lin.setOnClickListener(this);
	}
	
	public void init(){
		// Builds the summary text from the bean's total and available wealth values.
		extractionpayment_context1.setText(Property.userInfoBean.getWealthValue()+"0点" +"/可用"+ Property.userInfoBean.getKeyongwealthValue() + "点");
		// The tip view is shown only when the bean holds a non-empty tip; otherwise it keeps the
		// visibility set in the layout.
		if(!Property.userInfoBean.get财富值提示语().equals("")){
			wealthvalue_marked.setVisibility(View.VISIBLE);
			wealthvalue_marked.setText(Property.userInfoBean.get财富值提示语());
		}
		mySwitch = (Switch) findViewById(R.id.monitored_switch);
		mySwitch.setOnClickListener(this);
		// Sets the switch from the stored flag without sending anything, so the screen opens
		// showing the server-side state.
		if(Property.userInfoBean.getWealth_value_identification().equals("0")){
			mySwitch.setChecked(false);
			switchStatus = false;
		}else{
			mySwitch.setChecked(true);
			switchStatus = true;
		}
		mySwitch.setOnChangedListener(new Switch.OnChangedListener() {
        	@Override
        	public void OnChanged(Switch wiperSwitch, boolean checkState) {
        		Log.e("OnChanged", "checkState"+checkState);
        		// For example, with switchStatus false and the widget reporting true, a request is
        		// sent; if the widget reports the state already stored, nothing is sent.
        		if(switchStatus != checkState){
        			next();
        		}
        	}
        });
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wealthvalue_back:
				finish();
				break;
			case R.id.accountdetail_wealthdetail_lin:
				intent = new Intent(WealthValueActivity.this,WealthDetailActivity.class);
				startActivity(intent);
				break;
			// A click on the switch view also calls next() directly, without the switchStatus
			// comparison used in OnChanged.
			case R.id.monitored_switch:
				next();
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * Parameter slots are 0 for the user id, 1 for access credentials and 2 for the requested
	 * flag. The bean flag is not changed here, only after a "0000" reply, so a failed request
	 * leaves the setting as it was.
	 */
	public void next(){
		String[] string = new String[7];
		string[0] = Property.userInfo.getUserForId();
		string[1] = Property.userInfo.getAccessCredentials();
		// Requests the opposite of the current flag: a current "0" sends "1" (enable), and any
		// other value sends "0" (disable).
		if(Property.userInfoBean.getWealth_value_identification().equals("0")){
			string[2] = "1";
		}else{
			string[2] = "0";
		}
		taskWealthValue = new TaskWealthValue();
		taskWealthValue.execute(string);
	}
	
	/**
	 * 财富值抵扣开关确认窗口
	 * */
	public void Dialog() {
		LayoutInflater factorys = getLayoutInflater();
		final View textEntryView = factorys.inflate(R.layout.alert_dialog,
				null);
		dialog = new Dialog(WealthValueActivity.this, R.style.dialog);
		dialog.setContentView(textEntryView);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		TextView textView2 = (TextView) textEntryView
				.findViewById(R.id.textView2);
		Button button1 = (Button) textEntryView.findViewById(R.id.button1);
		Button button2 = (Button) textEntryView.findViewById(R.id.button2);
		if (Property.userInfoBean.getWealth_value_identification().equals("0")) {
			textView2.setText("是否开启财富值抵扣");
		} else {
			textView2.setText("是否关闭财富值抵扣");
		}
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
				dialog.dismiss();
			}
		});
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	
	/**
	 * Shows the shared progress dialog, posts request type 17 to Property.URLSTRING off the UI
	 * thread, then applies the reply on the UI thread.
	 */
	class TaskWealthValue extends AsyncTask<String, Integer, String> {

		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(WealthValueActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// initResult is filled on the background thread and read in onPostExecute; the
			// returned "1" is not used.
			initResult = CustomerHttpClient.getResObject(
					17, Property.URLSTRING,
					WealthValueRequest.wealthValueRequest(params),
					WealthValueActivity.this, "管理_财富值开关");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
			

		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is dismissed first in every outcome, including a null result,
			// which shows nothing further.
			Property.dialog.dismiss();
			if (initResult != null) {
				// On "0000" the bean flag and switchStatus are both flipped to match what the
				// server accepted.
				if (initResult[0].equals("0000")) {

					if (Property.userInfoBean.getWealth_value_identification().equals("0")) {
						Property.userInfoBean.setWealth_value_identification("1");
						Property.printToast(WealthValueActivity.this, "财富值抵扣已开启",
								5000);
						switchStatus = true;
					} else {
						Property.userInfoBean.setWealth_value_identification("0");
						Property.printToast(WealthValueActivity.this, "财富值抵扣已关闭",
								5000);
						switchStatus = false;
					}
				} else if (initResult[0].equals("0019")) {
					Property.printToast(WealthValueActivity.this,
							initResult[1], 5000);
					intent = new Intent(WealthValueActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				} else {
					// Any other code shows initResult[1] in a dialog; the flag and switchStatus
					// stay unchanged.
					Property.Dialogs(WealthValueActivity.this, initResult[1]);
				}
			}

		}

		@Override
		protected void onCancelled() {
			// A cancelled task never reaches onPostExecute, so the progress dialog is dismissed
			// here instead.
			Property.dialog.dismiss();
		}

	}
	

}

/*
 * Collects the real name and ID number as the last fill-in step of registration. It checks them,
 * then sends them to the server in a background task together with the password and msg carried in
 * from the previous screen. onCreate runs setButton and then init, so the views and intent extras
 * are ready before any click. The next button calls next(), which starts TaskRegister when all
 * input is valid. On a "0000" reply the task stores the returned credential and user id in the
 * "datas" preferences, closes the earlier registration screens through their static references and
 * opens MakeAgreementActivity with type 0.
 */
package com.prilalix.keaiduo.register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.RegisterRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.SaveContent;
import com.star.clove.R;

public class FillInformationThirdActivity extends BaseActivity implements OnClickListener {
	Button fillinformationsecond_back;
	EditText fillinformationsecond_username;
	EditText fillinformationsecond_idcard;

	Button fillinformationsecond_next_btn;

	Intent intent;
	TaskRegister taskRegister;
	int type = 0;
	/**
	 * Set in onCreate so other screens can finish this one; MakeAgreementActivity does so when the
	 * signature upload succeeds and the registration status is past the photo step.
	 */
	public static FillInformationThirdActivity fillInformationThirdActivity;
	/**
	 * The + needs at least one character, so an empty name fails; only ASCII letters, the escaped
	 * character range and the two escaped symbols pass, so spaces and digits are rejected too.
	 */
	String namePattern = "^[A-Za-z\u4e00-\u9fa5\u00b7\u2022]+$"; // 不能是数字

	String password = "";
	String msg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fillinformationthird);
		fillInformationThirdActivity = this;
		setButton();
		init();
	}

	/**
	 * 初始化按钮
	 */
	public void setButton() {
		fillinformationsecond_back = (Button) this
				.findViewById(R.id.fillinformationsecond_back);
		fillinformationsecond_username = (EditText) this
				.findViewById(R.id.fillinformationsecond_username);
		fillinformationsecond_idcard = (EditText) this
				.findViewById(R.id.fillinformationsecond_idcard);
		fillinformationsecond_next_btn = (Button) this
				.findViewById(R.id.fillinformationsecond_next_btn);

		fillinformationsecond_back.setOnClickListener(this);
		fillinformationsecond_next_btn.setOnClickListener(this);

	}

	/**
	 * 初始化参数
	 */
	public void init() {
		intent = this.getIntent();
		// Both extras are null if the starting intent lacks them; they are copied unchanged into
		// slots 1 and 4 of the request in next().
		password = intent.getStringExtra("password");
		msg = intent.getStringExtra("msg");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fillinformationsecond_back:
			this.finish();
			break;
		case R.id.fillinformationsecond_next_btn:
			next();
			break;
		}
	}

	/**
	 * 下一步操作
	 */
	public void next() {
		// The checks run in order and stop at the first failure, each with its own toast; a false
		// result from Property.editTextISNull is treated as an empty field.
		if (!Property.editTextISNull(fillinformationsecond_username)) {
			Property.printToast(this, "真实姓名不能为空，请填写后再进行操作", 5000);
		} else if (!fillinformationsecond_username.getText().toString()
				.matches(namePattern)) {
			Property.printToast(this, "您输入的真实姓名格式有误，请确认后再进行操作", 5000);
		} else if (!Property.editTextISNull(fillinformationsecond_idcard)) {
			Property.printToast(this, "身份证号码不能为空，请填写后再进行操作", 5000);
		} else if (!((fillinformationsecond_idcard.getText().toString()
				.length() == 15 || fillinformationsecond_idcard.getText()
				.toString().length() == 18))) {
			// Only the length is tested, so 15 or 18 characters of any kind pass:
			// "12345678901234567X" (18) goes on to the request, while a 16-character entry lands
			// on this toast.
			Property.printToast(this, "您输入的身份证号码格式有误，请确认后再进行操作", 5000);
		} else {
			// Property.UserPassword is set before the request is sent, so it holds the new
			// password even if registration then fails.
			Property.UserPassword = password;
			// RegisterRequest.regisgerRequest receives these slots as params: 0–4 hold mobile,
			// password, name, ID and msg, 5–8 are empty strings and 9–14 stay null.
			String[] group = new String[15];
			group[0] = Property.UserMobile;
			group[1] = password;
			group[2] = fillinformationsecond_username.getText()
					.toString();
			group[3] = fillinformationsecond_idcard.getText()
					.toString();
			group[4] = msg;
			group[5] = "";
			group[6] = "";
			group[7] = "";
			group[8] = "";
			taskRegister = new TaskRegister();
			taskRegister.execute(group);

		}

	}

	class TaskRegister extends AsyncTask<String, Integer, String> {
		/**
		 * Filled on the worker thread and read in onPostExecute; doInBackground always returns the
		 * constant "1", so the outcome travels only through this field.
		 */
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(FillInformationThirdActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {

			initResult = CustomerHttpClient.getResObject(
					2,
					Property.URLSTRING,
					RegisterRequest.regisgerRequest(params),
					FillInformationThirdActivity.this,
					"\u7ba1\u7406_\u6ce8\u518c");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// A null initResult means no reply was parsed, so only the dialog is dismissed. Any
			// code other than "0000", including "0002", shows initResult[1] in a dialog.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					// Index 5 holds the access credential and index 2 the user id; both are
					// written to "datas" below, along with the phone number already held in
					// userInfo.
					Property.userInfo.setAccessCredentials(initResult[5]);
					Property.userInfo.setUserForId(initResult[2]);
					SharedPreferences sharedata = getSharedPreferences("datas", MODE_PRIVATE);
					SharedPreferences.Editor edit = sharedata.edit();
					edit.putString("fangwenpingzheng", Property.userInfo.getAccessCredentials());
					edit.putString("yonghubianhao", Property.userInfo.getUserForId());
					Log.d("2222222222222222222222222", Property.userInfo.getUserForId());
					edit.putString("phoneNumber", Property.userInfo.getPhoneNumber());
					edit.commit();
					
					// The earlier screens are closed through their static references, but this one
					// stays open beneath MakeAgreementActivity until that screen finishes it.
					if (FillInformationActivity.fillInformationActivity != null) {
						FillInformationActivity.fillInformationActivity.finish();
					}
					if (FillInformationSecondActivity.fillInformationSecondActivity != null) {
						FillInformationSecondActivity.fillInformationSecondActivity
								.finish();
					}
					if (RegisterActivity.registerActivity != null) {
						RegisterActivity.registerActivity.finish();
					}
					//这里保存信息
					SaveContent sa = new SaveContent();
					sa.saveContent(FillInformationThirdActivity.this);
					
					intent = new Intent(FillInformationThirdActivity.this,
							MakeAgreementActivity.class);
					intent.putExtra("username",
							fillinformationsecond_username.getText().toString());
					// With type 0, MakeAgreementActivity loads the registration agreement and
					// consumes the back key.
					intent.putExtra("type", 0);
					startActivity(intent);
				} else if (initResult[0].equals("0002")) {
					Property.Dialogs(FillInformationThirdActivity.this,
							initResult[1]);
				} else {
					Property.Dialogs(FillInformationThirdActivity.this,
							initResult[1]);
				}

			}
		}

		@Override
		protected void onCancelled() {
			// The dialog is dismissed here as well because onPostExecute does not run for a
			// cancelled task.
			Property.dialog.dismiss();
		}

	}

}

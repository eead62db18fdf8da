/*
 * Changes the signed-in user's password. The screen collects the old password, the new one and a
 * confirmation, and checks them on the device; the first failed check shows a toast. When every
 * check passes, an AsyncTask builds the request with MoreResetPasswordRequest and sends it through
 * CustomerHttpClient. Result code "0000" or "0019" finishes MainActivity and SetActivity through
 * their static references and sends the user to LoginActivity. Any other code shows the server
 * message in a dialog, and the user stays on the form.
 */
package com.prilalix.keaiduo.more;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.MoreResetPasswordRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 更多 重置密码
 */
public class MoreResetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	/** 返回 */
	Button moreresetpassword_back;
	/** 原密码编辑 */
	EditText moreresetpassword_oldpassword_edit;
	/** 新密码编辑 */
	EditText moreresetpassword_password_edit;
	/** 确认新密码编辑 */
	EditText moreresetpassword_surepassword_edit;
	/** 下一步 */
	Button moreresetpassword_next;
	/** 意图 */
	Intent intent;
	/** 重置密码 */
	TaskMoreResetPassword taskMoreResetPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moreresetpassword);
		setButton();
		init();
	}

	public void setButton() {
		moreresetpassword_back = (Button) findViewById(R.id.moreresetpassword_back);
		moreresetpassword_oldpassword_edit = (EditText) findViewById(R.id.moreresetpassword_oldpassword_edit);
		moreresetpassword_password_edit = (EditText) findViewById(R.id.moreresetpassword_password_edit);
		moreresetpassword_surepassword_edit = (EditText) findViewById(R.id.moreresetpassword_surepassword_edit);
		moreresetpassword_next = (Button) findViewById(R.id.moreresetpassword_next);
		moreresetpassword_back.setOnClickListener(this);
		moreresetpassword_next.setOnClickListener(this);
	}

	public void init() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreresetpassword_back:
			finish();
			break;
		case R.id.moreresetpassword_next:
			resetNext();
			break;
		default:
			break;
		}
	}

	/**
	 * 重置密码
	 */
	public void resetNext() {
		// A false result from editTextISNull is treated as an empty field. Each field is checked
		// in the same order: empty, shorter than 6 after trimming, then matcherPSW. Only the first
		// failure shows a 5000 ms toast. Example: "  abc12  " trims to "abc12", which is 5
		// characters, so the format message appears.
		if (!Property.editTextISNull(moreresetpassword_oldpassword_edit)) {
			Property.printToast(this, "原密码不能为空，请确认后再进行操作", 5000);
		} else if (moreresetpassword_oldpassword_edit.getText().toString()
				.trim().length() < 6) {
			Property.printToast(this, "您输入的原密码格式有误，请确认后再进行操作", 5000);
		} else if (!Property.matcherPSW(moreresetpassword_oldpassword_edit
				.getText().toString().trim())) {
			Property.printToast(this, "您输入的原密码格式有误，请确认后再进行操作", 5000);
		} else if (!Property.editTextISNull(moreresetpassword_password_edit)) {
			Property.printToast(this, "新密码不能为空，请确认后再进行操作", 5000);
		} else if (moreresetpassword_password_edit.getText().toString().trim()
				.length() < 6) {
			Property.printToast(this, "您输入的新密码格式有误，请确认后再进行操作", 5000);
		} else if (!Property.matcherPSW(moreresetpassword_password_edit
				.getText().toString().trim())) {
			Property.printToast(this, "您输入的新密码格式有误，请确认后再进行操作", 5000);
		} else if (!Property
				.editTextISNull(moreresetpassword_surepassword_edit)) {
			Property.printToast(this, "再次确认新密码不能为空，请确认后再进行操作", 5000);
		} else if (moreresetpassword_surepassword_edit.getText().toString()
				.trim().length() < 6) {
			Property.printToast(this, "您输入的确认新密码格式有误，请确认后再进行操作", 5000);
		} else if (!Property.matcherPSW(moreresetpassword_surepassword_edit
				.getText().toString().trim())) {
			Property.printToast(this, "您输入的确认新密码格式有误，请确认后再进行操作", 5000);
		} else if (!(moreresetpassword_password_edit.getText().toString()
				.trim().equals(moreresetpassword_surepassword_edit.getText()
				.toString().trim()))) {
			Property.printToast(this, "您两次输入的密码不一致，请确认后再进行操作", 5000);
		} else {
			// The request array has 12 slots. Slots 6 to 9 are set to empty strings and slots 10
			// and 11 stay null. All 12 are passed to moreResetPasswordRequest.
			String[] str = new String[12];
			str[0] = Property.userInfo.getUserForId(); // 用户ID
			str[1] = Property.userInfo.getAccessCredentials(); // 接入凭证
			str[2] = Property.userInfo.getPhoneNumber(); // 手机号
			// The old password is sent as typed; the new ones are sent trimmed, as checked above.
			str[3] = moreresetpassword_oldpassword_edit.getText().toString(); // 旧密码
			str[4] = moreresetpassword_password_edit.getText().toString().trim(); // 新密码
			str[5] = moreresetpassword_surepassword_edit.getText().toString().trim(); // 再次新密码

			str[6] = "";
			str[7] = "";
			str[8] = "";
			str[9] = "";
			taskMoreResetPassword = new TaskMoreResetPassword();
			taskMoreResetPassword.execute(str);
		}
	}

	/**
	 * onPreExecute shows the shared Property dialog. doInBackground keeps the server reply in
	 * initResult and returns a fixed "1", which onPostExecute ignores. onPostExecute then reads
	 * initResult on the UI thread.
	 */
	class TaskMoreResetPassword extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(MoreResetPasswordActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs the network call off the main thread; the returned array, which may be null, is
			// kept in initResult for onPostExecute.
			initResult = CustomerHttpClient
					.getResObject(
							22,
							Property.URLSTRING,
							MoreResetPasswordRequest
									.moreResetPasswordRequest(params),
							MoreResetPasswordActivity.this, "管理_密码重置");

			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			// The shared dialog is dismissed whatever the result. With a null initResult nothing
			// else happens, and the user stays on the form.
			Property.dialog.dismiss();
			if (initResult != null) {
				// On "0000", the main and settings screens are finished before login starts, so
				// the user must sign in again with the new password.
				if (initResult[0].equals("0000")) {
					// 关闭MainActivity
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					if (SetActivity.setActivity != null) {
						SetActivity.setActivity.finish();
					}
					Property.printToast(MoreResetPasswordActivity.this,
							"重置成功", 5000);
					intent = new Intent(MoreResetPasswordActivity.this,
							LoginActivity.class);
					startActivity(intent);
					// Finishing this screen keeps the back button on the login screen from
					// returning to the reset form.
					finish();
				} else if (initResult[0].equals("0019")) {
					// For "0019" the server message is shown and the user is sent to login;
					// MainActivity and SetActivity are finished here if still alive.
					Property.printToast(MoreResetPasswordActivity.this,
							initResult[1], 5000);
					intent = new Intent(MoreResetPasswordActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					if (SetActivity.setActivity != null) {
						SetActivity.setActivity.finish();
					}
					finish();
				} else {
					// Any other code shows initResult[1] in a dialog and keeps the form open, so
					// the reply must have at least two entries.
					Property.Dialogs(MoreResetPasswordActivity.this,
							initResult[1]
							);
				}
			}
		}

		@Override
		protected void onCancelled() {
			// A cancelled task never reaches onPostExecute, so the dialog is dismissed here as
			// well to keep it from staying on screen.
			Property.dialog.dismiss();
		}
	}
}

/*
 * Requests a binding code or a deregistration code for a POS device, and reloads the device list
 * on exit. The "bangdingpos" extra picks the mode: 0 shows the device-number input and the
 * bind-code button, and any other value shows the device number passed in "jiebangpos" and the
 * deregistration-code button. Each code button sets the shared type field and calls setbindingpos,
 * which starts TaskBindingPos. TaskBindingPos reads type again when the result arrives to choose
 * which row to update. Both the on-screen back button and the hardware back key start
 * TaskManagerPos, which opens ManagerPosActivity with the fresh list instead of simply closing.
 */
package com.prilalix.keaiduo.more;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.BindingPosRequest;
import com.prilalix.keaiduo.request.ManagerPosRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 绑定POS机 以及设备列表
 */
public class BindingPosActivity extends BaseActivity implements View.OnClickListener {

	Button bingdingpos_back;
	EditText bindingpos_posnumbers, bindingpos_posnote;
	Button bindingpos_jhmbtn, bindingpos_zxmbtn;
	TextView bindingpos_phonenumber, bindingpos_yibangpos, bindingpos_jhmnumber, bindingpos_zxmnumber, bindingpos_zxshuoming, bindingpos_shuoming, jiebangpos_phonenumber, jiebang_title, bindingpos_shilishuoming;

	RelativeLayout bindingpos_phonenumber_username_re1, bindingpos_phonenumber_username_re10, bindingpos_phonenumber_username_re, jiebangpos_phonenumber_username_re;

	Intent intent;
	TaskBindingPos taskBindingPos;
	TaskManagerPos taskManagerPos;

	/**
	 * bangdingpos holds the screen mode taken from the intent. type picks the code kind and is
	 * read again in both task callbacks, so it must not change while a request is running.
	 */
	int bangdingpos, type = 0; // 0绑定
	String jiebangpos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.morebindingpos);

		setButton();
		init();
	}

	public void setButton() {
		intent = getIntent();
		bangdingpos = intent.getIntExtra("bangdingpos", 0);
		jiebangpos = intent.getStringExtra("jiebangpos");
		bingdingpos_back = (Button) findViewById(R.id.bingdingpos_back);
		bindingpos_phonenumber = (TextView) findViewById(R.id.bindingpos_phonenumber);
		bindingpos_yibangpos = (TextView) findViewById(R.id.bindingpos_yibangpos);
		bindingpos_posnumbers = (EditText) findViewById(R.id.bindingpos_posnumbers);
		bindingpos_posnote = (EditText) findViewById(R.id.bindingpos_posnote);
		bindingpos_jhmnumber = (TextView) findViewById(R.id.bindingpos_jhmnumber);
		bindingpos_jhmbtn = (Button) findViewById(R.id.bindingpos_jhmbtn);
		bindingpos_shuoming = (TextView) findViewById(R.id.bindingpos_shuoming);
		bindingpos_phonenumber_username_re1 = (RelativeLayout) findViewById(R.id.bindingpos_phonenumber_username_re1);
		bindingpos_phonenumber_username_re10 = (RelativeLayout) findViewById(R.id.bindingpos_phonenumber_username_re10);
		bindingpos_phonenumber_username_re = (RelativeLayout) findViewById(R.id.bindingpos_phonenumber_username_re);
		jiebangpos_phonenumber_username_re = (RelativeLayout) findViewById(R.id.jiebangpos_phonenumber_username_re);
		bindingpos_zxmbtn = (Button) findViewById(R.id.bindingpos_zxmbtn);
		bindingpos_zxmnumber = (TextView) findViewById(R.id.bindingpos_zxmnumber);
		bindingpos_zxshuoming = (TextView) findViewById(R.id.bindingpos_zxshuoming);
		jiebangpos_phonenumber = (TextView) findViewById(R.id.jiebangpos_phonenumber);
		bindingpos_shilishuoming = (TextView) findViewById(R.id.bindingpos_shilishuoming);
		jiebang_title = (TextView) findViewById(R.id.jiebang_title);
		bindingpos_shilishuoming.setOnClickListener(this);
	}

	public void init() {
		bindingpos_zxmnumber.setOnClickListener(this);
		bindingpos_zxmbtn.setOnClickListener(this);
		bindingpos_phonenumber_username_re10.setOnClickListener(this);
		bindingpos_zxshuoming.setOnClickListener(this);
		bingdingpos_back.setOnClickListener(this);
		bindingpos_phonenumber.setOnClickListener(this);
		bindingpos_posnumbers.setOnClickListener(this);
		bindingpos_jhmnumber.setOnClickListener(this);
		bindingpos_jhmbtn.setOnClickListener(this);
		bindingpos_shuoming.setOnClickListener(this);
		bindingpos_phonenumber_username_re1.setOnClickListener(this);
		// The code rows and their hints start hidden, and only a successful TaskBindingPos reveals
		// the pair matching type.
		bindingpos_shuoming.setVisibility(View.GONE);
		bindingpos_zxshuoming.setVisibility(View.GONE);
		bindingpos_phonenumber_username_re10.setVisibility(View.GONE);
		bindingpos_phonenumber_username_re1.setVisibility(View.GONE);
		// Masks the middle of the phone number: "13812345678" becomes "138" + "****" + "5678". The
		// number must have at least four characters, or substring throws
		// StringIndexOutOfBoundsException.
		bindingpos_phonenumber.setText(Property.userInfo.getPhoneNumber().substring(0, 3) + "****"
				+ Property.userInfo.getPhoneNumber().substring(Property.userInfo.getPhoneNumber().length() - 4, Property.userInfo.getPhoneNumber().length()));

		// In bind mode only the bind-code button and the example link stay visible. Unbind mode
		// swaps the phone row for the row showing the passed device number, retitles the screen
		// and hides the bind-code button.
		if (bangdingpos == 0) {// 绑定
			bindingpos_zxmbtn.setVisibility(View.GONE);
			bindingpos_shilishuoming.setVisibility(View.VISIBLE);
		} else {// 解绑
			bindingpos_phonenumber_username_re.setVisibility(View.GONE);
			jiebangpos_phonenumber_username_re.setVisibility(View.VISIBLE);
			jiebangpos_phonenumber.setText(jiebangpos);
			jiebang_title.setText("解绑POS");
			bindingpos_jhmbtn.setVisibility(View.GONE);
			bindingpos_shilishuoming.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back does not finish directly: it fetches the standard-POS device list first, and
		// TaskManagerPos decides where to go.
		case R.id.bingdingpos_back:// 返回按钮
			String[] group = new String[10];
			group[0] = Property.userInfo.getUserForId();
			group[1] = Property.userInfo.getAccessCredentials();
			group[2] = "标准POS";
			taskManagerPos = new TaskManagerPos();
			taskManagerPos.execute(group);
			break;
		case R.id.bindingpos_jhmbtn: // 绑定验证码
			// An empty device number only shows a toast, and no request is sent.
			if (bindingpos_posnumbers.getText().toString() == null || bindingpos_posnumbers.getText().toString().equals("")) {
				Property.printToast(this, "请输入POS设备编号", 5000);
			} else {
				type = 0;
				setbindingpos();
			}
			break;
		case R.id.bindingpos_zxmbtn: // 注销验证码申请
			// This button is hidden in bind mode, so deregistration codes are requested only for
			// the device passed in "jiebangpos".
			type = 1;
			setbindingpos();
			break;
		case R.id.bindingpos_shilishuoming:
			// Passes 0 as the second resource, so the lower area of the example dialog gets no
			// background.
			showShiliDialog(R.drawable.bianhaotishi, 0);
			break;
		default:
			break;
		}
	}

	// 绑定设备 type 0 绑定码 1注销码
	public void setbindingpos() {
		// The typed device number is read even in unbind mode, where slot 2 uses jiebangpos
		// instead.
		String strposnumbers = bindingpos_posnumbers.getText().toString();
		String[] group = new String[10];
		group[0] = Property.userInfo.getUserForId();
		group[1] = Property.userInfo.getAccessCredentials();
		if (bangdingpos == 0) {
			group[2] = strposnumbers;
		} else {
			group[2] = jiebangpos;
		}
		// The note is trimmed, so a note of only spaces is sent as an empty string. Slots 5 to 9
		// stay null.
		String posnoteString = bindingpos_posnote.getText().toString().trim();
		if (!posnoteString.equals("")) {
			group[3] = posnoteString;
		} else {
			group[3] = "";
		}
		// Slot 4 carries the action label that tells the server which code to issue: "激活" when
		// type is 0 and "注销" otherwise.
		if (type == 0) {
			group[4] = "激活";
		} else {
			group[4] = "注销";
		}
		taskBindingPos = new TaskBindingPos();
		taskBindingPos.execute(group);
	}

	class TaskBindingPos extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(BindingPosActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// Both code kinds use request 33 with the same builder. They differ only by the action
			// label in slot 4.
			if (type == 0) {
				initResult = CustomerHttpClient.getResObject(33, Property.URLSTRING, BindingPosRequest.bindingPosRequest(params), BindingPosActivity.this, "设备_绑定");
			} else {
				initResult = CustomerHttpClient.getResObject(33, Property.URLSTRING, BindingPosRequest.bindingPosRequest(params), BindingPosActivity.this, "设备_绑定");
			}
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog closes first, so it disappears on every outcome, and a null result leaves
			// the screen as it was.
			Property.dialog.dismiss();
			if (initResult != null) {
				// 0结果成功
				if (initResult[0].equals("0000")) {

					if (type == 0) {
						// The issued code is read from element 7 of the response. The button is
						// then disabled and shown in its pressed style so the same code cannot be
						// requested twice.
						bindingpos_jhmnumber.setText(initResult[7]);
						bindingpos_jhmbtn.setText("获取成功");
						bindingpos_jhmbtn.setBackgroundResource(R.drawable.long_btn_down);
						bindingpos_jhmbtn.setClickable(false);
						bindingpos_shuoming.setVisibility(View.VISIBLE);
						bindingpos_phonenumber_username_re1.setVisibility(View.VISIBLE);
					} else {
						bindingpos_zxmnumber.setText(initResult[7]);
						bindingpos_zxmbtn.setText("获取成功");
						bindingpos_zxmbtn.setBackgroundResource(R.drawable.long_btn_down);
						bindingpos_zxmbtn.setClickable(false);
						bindingpos_zxshuoming.setVisibility(View.VISIBLE);
						bindingpos_phonenumber_username_re10.setVisibility(View.VISIBLE);
					}

				} else if (initResult[0].equals("0019")) {// 异地登录
					// A session ended elsewhere sends the user to LoginActivity. This also
					// finishes the static MainActivity instance if present, and then this screen.
					Property.printToast(BindingPosActivity.this, initResult[1], 5000);
					intent = new Intent(BindingPosActivity.this, LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				} else {
					// Other codes show the server text from element 1 and keep the screen open so
					// the user can retry.
					Property.Dialogs(BindingPosActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Cancellation skips onPostExecute, so the dialog must be dismissed here too.
			Property.dialog.dismiss();
		}
	}

	class TaskManagerPos extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(BindingPosActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// Request 34 fetches the device list for the type passed in slot 2, which is always
			// "标准POS" from this screen.
			initResult = CustomerHttpClient.getResObject(34, Property.URLSTRING, ManagerPosRequest.managerPosRequest(params), BindingPosActivity.this, "管理_设备列表");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			if (initResult != null) {
				// 0结果成功
				if (initResult[0].equals("0000")) {
					// Any existing list screen is finished before a new one starts, so this path
					// leaves only one ManagerPosActivity on the stack.
					if (ManagerPosActivity.managerPosActivity != null) {
						ManagerPosActivity.managerPosActivity.finish();
					}
					intent = new Intent(BindingPosActivity.this, ManagerPosActivity.class);
					// Element 7 must hold a decimal integer, or Integer.valueOf throws
					// NumberFormatException. The full response array is also passed on for the
					// list screen to render.
					intent.putExtra("bangdingpos", Integer.valueOf(initResult[7]));
					intent.putExtra("initResult", initResult);
					startActivity(intent);
					finish();
				} else if (initResult[0].equals("0019")) {// 异地登录
					Property.printToast(BindingPosActivity.this, initResult[1], 5000);
					intent = new Intent(BindingPosActivity.this, LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				} else {
					// Any other code just closes this screen without opening the list. A null
					// result leaves it open, so the user can press back again.
					finish();
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}

	// 重写手机返回键，跳转到对应页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed without calling super, so the screen stays up until
		// TaskManagerPos finishes it. Every other key goes to the default handling.
		boolean isflag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String[] group = new String[10];
			group[0] = Property.userInfo.getUserForId();
			group[1] = Property.userInfo.getAccessCredentials();
			group[2] = "标准POS";
			taskManagerPos = new TaskManagerPos();
			taskManagerPos.execute(group);
		} else {
			isflag = super.onKeyDown(keyCode, event);
		}
		return isflag;
	}

	/**
	 * 说明示例
	 * 
	 * @param resID1
	 *            图片resid
	 * @param resID2
	 *            字resid
	 */
	@Override
	public void showShiliDialog(final int resID1, final int resID2) {
		View v1 = getLayoutInflater().inflate(R.layout.shili_alert_dialogs,
				null);
		LinearLayout linearLayout1 = (LinearLayout) v1
				.findViewById(R.id.linearLayout1);
		linearLayout1.setBackgroundResource(resID1);
		LinearLayout linearLayout2 = (LinearLayout) v1
				.findViewById(R.id.linearLayout2);
		linearLayout2.setBackgroundResource(resID2);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v1);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		v1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}

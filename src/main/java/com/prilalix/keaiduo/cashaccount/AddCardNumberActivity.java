/*
 * Collects a bank card number on one of two tabs, si or gong, checks it and submits it through
 * MyTask, then moves to a result screen and closes itself. The chosen tab lives in isgong. It
 * starts from the intent's type extra and the tab buttons can change it later. next() reads isgong
 * to pick the request array, the request builder and the follow-up screen. isGongFlag from the
 * intent decides whether the gong tab switches in place or sends the user to
 * AddCardNumberGongExamineActivity. The static addCardNumberActivity reference lets other screens
 * finish this one.
 */
package com.prilalix.keaiduo.cashaccount;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.AddCardNumberRequest;
import com.prilalix.keaiduo.request.AmountRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.FormatCardNumber;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.MyTask.MyTaskResult;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class AddCardNumberActivity extends BaseActivity implements
		OnClickListener {
	TaskAddCardNumber taskAddCardNumber;
	Intent intent;
	Button addcardnumber_back, addcardnumber_getmsgcode_btn,
			addcardnumber_si_btn, addcardnumber_gong_btn;
	TextView addcardnumber_text1;
	/**
	 * Set in onCreate, so another activity, such as the examine screen's home button, can finish
	 * this instance.
	 */
	public static AddCardNumberActivity addCardNumberActivity;
	/**
	 * Type 0 takes the holder name from the tixianName extra, and any other value takes it from
	 * Property.userInfo. Only 2 also opens on the gong tab.
	 */
	int type = 0;
	EditText addcardnumber_cardnumber, addcardnumber_gongname,
			addcardnumber_kaihuhangname;
	/**
	 * Decides which branch next() submits. The tab buttons set it, and init sets it when type is
	 * 2.
	 */
	boolean isgong = false;
	RelativeLayout addcardnumber_gong_re;
	/**
	 * An isGongFlag of "0" or "-1" makes the gong tab open the examine screen instead of switching
	 * tabs.
	 */
	String isGongFlag, tixianName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcardnumber);
		addCardNumberActivity = AddCardNumberActivity.this;
		// setButton must run first, because init and setTabView write into the views it looks up.
		setButton();
		init();
	}

	public void setButton() {
		addcardnumber_back = (Button) findViewById(R.id.addcardnumber_back);
		addcardnumber_cardnumber = (EditText) findViewById(R.id.addcardnumber_cardnumber);
		// The view id is addcardnumber_next_btn, so a click on this field's button reaches next()
		// through that case in onClick.
		addcardnumber_getmsgcode_btn = (Button) findViewById(R.id.addcardnumber_next_btn);
		addcardnumber_text1 = (TextView) findViewById(R.id.addcardnumber_text1);

		addcardnumber_back.setOnClickListener(this);
		addcardnumber_getmsgcode_btn.setOnClickListener(this);
		// next() strips spaces from this field before counting digits, so any spacing in the field
		// does not count toward the length limits.
		FormatCardNumber.formatPin(addcardnumber_cardnumber);

		addcardnumber_si_btn = (Button) findViewById(R.id.addcardnumber_si_btn);
		addcardnumber_gong_btn = (Button) findViewById(R.id.addcardnumber_gong_btn);

		addcardnumber_si_btn.setOnClickListener(this);
		addcardnumber_gong_btn.setOnClickListener(this);

		addcardnumber_gong_re = (RelativeLayout) findViewById(R.id.addcardnumber_gong_re);
		// The gong-only name and bank fields stay hidden until setTabView(true) shows them.
		addcardnumber_gong_re.setVisibility(View.GONE);

		addcardnumber_gongname = (EditText) findViewById(R.id.addcardnumber_gongname);
		addcardnumber_kaihuhangname = (EditText) findViewById(R.id.addcardnumber_kaihuhangname);
	}

	public void init() {
		intent = getIntent();
		type = intent.getIntExtra("type", 0);
		isGongFlag = intent.getStringExtra("isGongFlag");
		if (type == 0) {
			tixianName = intent.getStringExtra("tixianName");
			addcardnumber_text1.setText("*填写的银行卡开户人必须为" + tixianName);
		} else {
			tixianName = Property.userInfo.getUserName();
			addcardnumber_text1.setText("*填写的银行卡开户人必须为"
					+ tixianName);
		}
		// Type 1 keeps the si tab but uses the user's own name. Only type 2 starts on the gong
		// tab.
		if (type == 2) {
			isgong = true;
		}
		setTabView(isgong);
	}

	/**
	 * Swaps the two buttons' backgrounds and text colours and shows or hides the gong fields. It
	 * also rewrites text1, so leaving the gong tab restores the holder-name notice from
	 * tixianName.
	 */
	private void setTabView(boolean isgong2) {
		if (isgong2) {
			addcardnumber_gong_re.setVisibility(View.VISIBLE);
			addcardnumber_text1.setText("*请先使用营业执照提额后，添加公户");
			addcardnumber_si_btn
					.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			addcardnumber_gong_btn
					.setBackgroundResource(R.drawable.soldnote_gridview_btn_down);
			addcardnumber_si_btn.setTextColor(Color.WHITE);
			addcardnumber_gong_btn.setTextColor(Color.BLACK);
		} else {
			addcardnumber_gong_re.setVisibility(View.GONE);
			addcardnumber_text1.setText("*填写的银行卡开户人必须为" + tixianName);
			addcardnumber_si_btn
					.setBackgroundResource(R.drawable.soldnote_gridview_btn_down);
			addcardnumber_gong_btn
					.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			addcardnumber_si_btn.setTextColor(Color.BLACK);
			addcardnumber_gong_btn.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addcardnumber_back:
			AddCardNumberActivity.this.finish();
			break;
		case R.id.addcardnumber_si_btn:
			isgong = false;
			setTabView(isgong);
			break;
		case R.id.addcardnumber_gong_btn:
			// The null check covers an intent without the extra. With "0" or "-1" the user goes to
			// the examine screen with type 0 and this screen closes.
			if (isGongFlag != null
					&& (isGongFlag.equals("0") || isGongFlag.equals("-1"))) {
				intent = new Intent(AddCardNumberActivity.this,
						AddCardNumberGongExamineActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
				AddCardNumberActivity.this.finish();
			} else {
				isgong = true;
				setTabView(isgong);
			}
			break;
		case R.id.addcardnumber_next_btn:
			next();
			break;
		}
	}

	/**
	 * Checks run in order: empty field, then length, then the tab branch; each failure shows one
	 * toast. For example, "6222 0000 1111 2222" becomes 16 digits, which passes the 10 to 22
	 * range.
	 */
	public void next() {
		if (Property.editTextISNull(addcardnumber_cardnumber)) {
			if (addcardnumber_cardnumber.getText().toString()
					.replace(" ", "").length() >= 10
					&& addcardnumber_cardnumber.getText().toString()
							.replace(" ", "").length() <= 22) {
				if (isgong) {
					// The gong branch submits only when getUpload_photo_ID_necessary() is "1". Any
					// other value shows the toast in the else branch.
					if (Property.userInfoBean.getUpload_photo_ID_necessary()
							.equals("1")) {
						// Each empty gong field shows its own hint as the toast text.
						if (addcardnumber_gongname.getText().toString()
								.equals("")) {
							Property.printToast(AddCardNumberActivity.this,
									addcardnumber_gongname.getHint().toString(),
									5000);
						} else if (addcardnumber_kaihuhangname.getText()
								.toString().equals("")) {
							Property.printToast(AddCardNumberActivity.this,
									addcardnumber_kaihuhangname.getHint()
											.toString(), 5000);
						} else {
							// Slots 0–2 and 4–6 are filled, and the other slots stay null. In this
							// array the card number goes in slot 4.
							String[] group = new String[22];
							group[0] = Property.userInfo.getUserForId();
							group[1] = Property.userInfo
									.getAccessCredentials();
							group[2] = "提现卡_增加对公账户_无新照";
							group[4] = addcardnumber_cardnumber.getText()
									.toString().replace(" ", "");
							group[5] = addcardnumber_gongname.getText()
									.toString();
							group[6] = addcardnumber_kaihuhangname.getText()
									.toString();
							MyTask myTask = new MyTask(
									AddCardNumberActivity.this, 8, "拍照",
									AmountRequest.amountRequest(group));
							myTask.setMyTaskResult(new MyTaskResult() {

								@Override
								public void onComplete(String[] initResult) {
									Property
											.printToast(
													AddCardNumberActivity.this,
													"您已添加成功", 5000);
									// On success it opens the examine screen with type 0, where
									// pressing the first button queries the audit result.
									intent = new Intent(
											AddCardNumberActivity.this,
											AddCardNumberGongExamineActivity.class);
									intent.putExtra("initResult", initResult);
									intent.putExtra("type", 0);
									startActivity(intent);
									AddCardNumberActivity.this.finish();
								}
							});
						}

					} else {
						Property.printToast(AddCardNumberActivity.this,
								"您需要先用营业执照进行提额，提额成功后才能添加公户", 5000);
					}
				} else {
					// The si request puts the card number in slot 2 and the label in slot 7, and
					// leaves slot 3 null.
					String[] group = new String[8];
					group[0] = Property.userInfo.getUserForId();
					group[1] = Property.userInfo.getAccessCredentials();
					group[2] = addcardnumber_cardnumber.getText().toString()
							.replace(" ", "");
					group[4] = "";
					group[5] = "";
					group[6] = "";
					group[7] = "管理_提现账户绑定";
					MyTask myTask = new MyTask(AddCardNumberActivity.this, 8,
							group[7], AddCardNumberRequest
									.addCardNumberRequest(group));
					myTask.setMyTaskResult(new MyTaskResult() {

						@Override
						public void onComplete(String[] initResult) {
							intent = new Intent(AddCardNumberActivity.this,
									AddCardNumberSuccessActivity.class);
							intent.putExtra("initResult", initResult);
							intent.putExtra("type", 0);
							startActivity(intent);
							AddCardNumberActivity.this.finish();
						}
					});
				}

			} else {
				Property.printToast(AddCardNumberActivity.this,
						"您输入的银行卡号格式有误，请确认后再次输入", 5000);
			}
		} else {
			Property.printToast(AddCardNumberActivity.this,
					"银行卡号不能为空，请填写后再进行操作", 5000);
		}
	}

	/**
	 * Shows the shared dialog, posts the request in the background, then branches on the result
	 * code. "0000" opens the success screen with this screen's type. "0019" shows the message,
	 * opens login and finishes MainActivity and this screen. Any other code shows initResult[1] in
	 * a dialog.
	 */
	class TaskAddCardNumber extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(AddCardNumberActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient.getResObject(8, Property.URLSTRING,
					AddCardNumberRequest.addCardNumberRequest(params),
					AddCardNumberActivity.this, "提现账户_添加");
			// The return value is unused, because onPostExecute reads the initResult field
			// instead.
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// A null result only dismisses the dialog, and the screen stays as it is.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					intent = new Intent(AddCardNumberActivity.this,
							AddCardNumberSuccessActivity.class);
					intent.putExtra("initResult", initResult);
					intent.putExtra("type", type);
					startActivity(intent);
					AddCardNumberActivity.this.finish();
				} else if (initResult[0].equals("0019")) {
					Property.printToast(AddCardNumberActivity.this,
							initResult[1], 5000);
					intent = new Intent(AddCardNumberActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					AddCardNumberActivity.this.finish();
				} else {
					Property.Dialogs(AddCardNumberActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}

}

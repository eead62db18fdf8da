/*
 * Shows the audit state of a gong account request and lets one button act on it. The type field
 * selects that button's action: 1 returns to CashAccountActivity, -1 opens the photo screen, -2
 * reopens AddCardNumberActivity on the gong tab and 0 runs TaskQueryAudit. The type starts from
 * the intent. Each successful query rewrites it from the status in
 * Property.userInfoBean.getBroughtAccount(), along with the button label, the image and the texts.
 */
package com.prilalix.keaiduo.cashaccount;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.QueryAuditRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class AddCardNumberGongExamineActivity extends BaseActivity implements
		OnClickListener {
	TextView addcardnumbergongexamine_title_second, auditresultserror_content,
			auditresultserror_reviewtime_content, addcardnumbergongexamine_text,addcardnumbergongexamine_call;
	Button addcardnumbergongexamine_first_btn, addcardnumbergongexamine_home_btn;
	Intent intent;
	/**
	 * 1 means finished, -1 retake the photo, -2 fill in again and 0 query or refresh. Other values
	 * make the first button do nothing.
	 */
	int type = 0;
	RelativeLayout addcardnumbergongexamine_first_re_left;
	TaskQueryAudit taskQueryAudit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcardnumbergongexamine);
		setButton();
		init();
	}

	public void setButton() {
		addcardnumbergongexamine_first_btn = (Button) findViewById(R.id.addcardnumbergongexamine_first_btn);
		addcardnumbergongexamine_home_btn = (Button) findViewById(R.id.addcardnumbergongexamine_home_btn);
		addcardnumbergongexamine_title_second = (TextView) findViewById(R.id.addcardnumbergongexamine_title_second);
		auditresultserror_content = (TextView) findViewById(R.id.auditresultserror_content);
		auditresultserror_reviewtime_content = (TextView) findViewById(R.id.auditresultserror_reviewtime_content);
		addcardnumbergongexamine_first_re_left = (RelativeLayout) findViewById(R.id.addcardnumbergongexamine_first_re_left);
		addcardnumbergongexamine_first_btn.setOnClickListener(this);
		addcardnumbergongexamine_home_btn.setOnClickListener(this);
		addcardnumbergongexamine_text = (TextView) findViewById(R.id.addcardnumbergongexamine_text);
		addcardnumbergongexamine_call = (TextView) findViewById(R.id.addcardnumbergongexamine_call);
		addcardnumbergongexamine_call.setOnClickListener(this);
	}

	public void init() {
		intent = getIntent();
		// With the default 0, the first press runs an audit query.
		type = intent.getIntExtra("type", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addcardnumbergongexamine_home_btn:
			// Closes an AddCardNumberActivity that is still open, through its static reference,
			// before going to the main screen.
			if (AddCardNumberActivity.addCardNumberActivity != null) {
				AddCardNumberActivity.addCardNumberActivity.finish();
			}
			intent = new Intent(AddCardNumberGongExamineActivity.this,
					MainActivity.class);
			startActivity(intent);
			AddCardNumberGongExamineActivity.this.finish();
			break;
		case R.id.addcardnumbergongexamine_first_btn:
			if (type == 1) {
				// Finishes any existing CashAccountActivity before starting a new one.
				if (CashAccountActivity.cashAccountActivity != null) {
					CashAccountActivity.cashAccountActivity.finish();
				}
				intent = new Intent(AddCardNumberGongExamineActivity.this,
						CashAccountActivity.class);
				startActivity(intent);
				AddCardNumberGongExamineActivity.this.finish();
			} else if (type == -1) {
				intent = new Intent(AddCardNumberGongExamineActivity.this,
						AddCardNumberGongPhotoActivity.class);
				startActivity(intent);
				AddCardNumberGongExamineActivity.this.finish();
			} else if (type == -2) {
				intent = new Intent(AddCardNumberGongExamineActivity.this,
						AddCardNumberActivity.class);
				// Type 2 makes AddCardNumberActivity open on the gong tab.
				intent.putExtra("type", 2);
				startActivity(intent);
				AddCardNumberGongExamineActivity.this.finish();
			} else if (type == 0) {
				// The label becomes the refresh text before the query. type stays 0 unless the
				// result changes it.
				addcardnumbergongexamine_first_btn.setText("刷新审核结果");
				String[] group = new String[7];
				// The user id and credential come from the "datas" preferences, with "" if either
				// is missing.
				SharedPreferences sharedatas = getSharedPreferences("datas",
						MODE_PRIVATE);
				String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
				String yonghubianhao = sharedatas.getString("yonghubianhao", "");
				group[0] = yonghubianhao;
				group[1] = fangwenpingzheng;
				group[2] = "提现卡_增加对公账户_无新照";
				group[3] = "";
				group[4] = "";
				group[5] = "";
				group[6] = "";

				// A new task is created on each press, because an AsyncTask can run only once.
				taskQueryAudit = new TaskQueryAudit();
				taskQueryAudit.execute(group);
			}
			break;
		case R.id.addcardnumbergongexamine_call:
			myCallDialog(AddCardNumberGongExamineActivity.this, "确定要拨打"
					+ Property.PHONE + "？");
			break;
		}
	}

	class TaskQueryAudit extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(AddCardNumberGongExamineActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient.getResObject(4, Property.URLSTRING,
					QueryAuditRequest.queryAuditRequest(params),
					AddCardNumberGongExamineActivity.this, "查询审核状态");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// A null result only dismisses the dialog and leaves type and views unchanged.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					// On "0000" the displayed values come from
					// Property.userInfoBean.getBroughtAccount(), not from initResult.
					auditresultserror_content.setText("提交时间："
							+ Property.userInfoBean.getBroughtAccount()
									.getSubmissiontime());
					if (Property.userInfoBean.getBroughtAccount().getStatus()
							.equals("1")) {
						type = 1;
						addcardnumbergongexamine_first_btn.setText("完成");
						addcardnumbergongexamine_first_re_left
								.setBackgroundResource(R.drawable.auditresultssuccrss);
						addcardnumbergongexamine_title_second.setText("公户添加成功！");
						auditresultserror_reviewtime_content.setText("添加时间："
								+ Property.userInfoBean.getBroughtAccount()
										.getTimeprotocol());
					} else if (Property.userInfoBean.getBroughtAccount()
							.getStatus().equals("-1")) {
						// Yanzhengstatus "0011" gives type -1 with the retake label. "0010" gives
						// -2 with the refill label. Any other value also gives -2 but keeps the
						// current button label.
						if (Property.userInfoBean.getBroughtAccount()
								.getYanzhengstatus().equals("0011")) {
							type = -1;
							addcardnumbergongexamine_first_btn
									.setText("重新拍照");
							addcardnumbergongexamine_text
									.setVisibility(View.VISIBLE);
						} else if (Property.userInfoBean.getBroughtAccount()
								.getYanzhengstatus().equals("0010")) {
							type = -2;
							addcardnumbergongexamine_first_btn
									.setText("重新填写");
						}else{
							type = -2;
						}
						addcardnumbergongexamine_first_re_left
								.setBackgroundResource(R.drawable.auditresultsnew_error);
						// Reasons separated by "|" each get their own line, so "a|b" shows as two
						// lines.
						addcardnumbergongexamine_title_second.setText("失败原因："
								+ Property.userInfoBean.getBroughtAccount()
										.getAuditfailure().replace("|", "\n"));
						auditresultserror_reviewtime_content.setText("审核时间："
								+ Property.userInfoBean.getBroughtAccount()
										.getTimeprotocol());
					} else {
						addcardnumbergongexamine_first_re_left
								.setBackgroundResource(R.drawable.auditresultsnew_ing);
						// Any status other than "1" or "-1" counts as pending. Type 0 lets the
						// next press query again.
						type = 0;
					}

				} else if (initResult[0].equals("0019")) {
					Property.printToast(
							AddCardNumberGongExamineActivity.this, initResult[1],
							5000);
					intent = new Intent(AddCardNumberGongExamineActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					AddCardNumberGongExamineActivity.this.finish();
				} else {
					Property.Dialogs(AddCardNumberGongExamineActivity.this,
							initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}

}

/*
 * Collects a merchant's business-license details on one screen, submits them, and then opens
 * bank-card entry. The query button reads the stored user id and access credential from the
 * "datas" preferences. It sends them with the license number through CustomerHttpClient and, on
 * reply code "0000", fills the name and address fields from
 * Property.businessLicenseRegisterQueryBean. The next button validates the fields in order, packs
 * them into a twenty-slot string array and submits it in a second background task. Both tasks show
 * Property's progress dialog while the request runs and send the user to LoginActivity on reply
 * code "0019".
 */
package com.prilalix.keaiduo.register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.BusinessLicenseRegisterQueryRequest;
import com.prilalix.keaiduo.request.FillBusinessLetterRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class ShanghuInfoActivity extends BaseActivity implements OnClickListener {
	private Intent intent;
	/**
	 * Assigned in onCreate, so it stays null until this screen has been created at least once.
	 */
	public static ShanghuInfoActivity shanghuInfoActivity = null;
	Button about_us_back;// 返回
	Button shanghu_info_sure, shanghu_info_check;// 下一步, 查询
	EditText shanghu_info_license_num, shanghu_info_merchant_name,
			shanghu_info_legal_name, shanghu_info_legal_num,
			shanghu_info_register_add, shanghu_info_business_add,
			shanghu_info_ticket_name;// 营业执照注册号
										// 商户名称
										// 法定代表人姓名
										// 法定代表人身份证号
										// 注册地址
										// 实际营业地址
										// 小票名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		setContentView(R.layout.shanghu_info);
		shanghuInfoActivity = this;

		// Must run before any tap is handled, since onClick and next read the views it looks up;
		// all three buttons route to this activity's onClick.
		setButton();
		init();
	}

	private void setButton() {
		about_us_back = (Button) findViewById(R.id.about_us_back);
		shanghu_info_sure = (Button) findViewById(R.id.shanghu_info_sure);
		shanghu_info_check = (Button) findViewById(R.id.shanghu_info_check);

		shanghu_info_license_num = (EditText) findViewById(R.id.shanghu_info_license_num);
		shanghu_info_merchant_name = (EditText) findViewById(R.id.shanghu_info_merchant_name);
		shanghu_info_legal_name = (EditText) findViewById(R.id.shanghu_info_legal_name);
		shanghu_info_legal_num = (EditText) findViewById(R.id.shanghu_info_legal_num);
		shanghu_info_register_add = (EditText) findViewById(R.id.shanghu_info_register_add);
		shanghu_info_business_add = (EditText) findViewById(R.id.shanghu_info_business_add);
		shanghu_info_ticket_name = (EditText) findViewById(R.id.shanghu_info_ticket_name);

		about_us_back.setOnClickListener(this);
		shanghu_info_sure.setOnClickListener(this);
		shanghu_info_check.setOnClickListener(this);
	}

	private void init() {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us_back:
			finish();
			break;
		case R.id.shanghu_info_sure:
			next();// 下一步
			break;
		case R.id.shanghu_info_check:
			// Only completely empty text is blocked; whitespace-only text passes and is sent as
			// typed.
			if (!shanghu_info_license_num.getText().toString().equals("")) {
				BusinessLicenseRegisterQuery();// 获取营业执照注册信息
			} else {
				Property.printToast(this, "请输入营业执照注册号", 2000);
			}
			break;

		default:
			break;
		}

	}

	/* BusinessLicenseRegisterQuery */
	private void BusinessLicenseRegisterQuery() {
		// 获取访问凭证
		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		// Both values default to empty strings when missing; copying them into Property.userInfo
		// also supplies the pair that next() later reads.
		String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		String yonghubianhao = sharedatas.getString("yonghubianhao", "");
		Property.userInfo.setUserForId(yonghubianhao);
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		// Positional parameters: index 0 is the user id, 1 the access credential, 2 the license
		// number.
		String[] group = new String[] { Property.userInfo.getUserForId(),
				Property.userInfo.getAccessCredentials(),
				shanghu_info_license_num.getText().toString() };
		BusinessLicenseRegisterQuery businessLicenseRegisterQuery = new BusinessLicenseRegisterQuery();
		businessLicenseRegisterQuery.execute(group);
	}

	class BusinessLicenseRegisterQuery extends AsyncTask<String, Integer, String> {
		/**
		 * Written in doInBackground on the worker thread and read in onPostExecute on the UI
		 * thread, which AsyncTask runs strictly afterwards.
		 */
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(ShanghuInfoActivity.this);// 显示滚动条
		}

		@Override
		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient.getResObject(96,
					Property.URLSTRING, BusinessLicenseRegisterQueryRequest
							.businessLicenseRegisterQueryRequest(params),
					ShanghuInfoActivity.this, "获取营业执照信息");
			// onPostExecute ignores this marker and reads initResult instead.
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();// 去掉滚动条
			// A null reply skips every branch, so once the dialog closes the form is unchanged and
			// no message appears.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					// Each non-null bean value is written into its field. A field left empty stays
					// editable; otherwise it is disabled and its text set to black. For example, a
					// returned company name fills and locks the merchant-name field, while an
					// empty one leaves it open for typing.
					if (Property.businessLicenseRegisterQueryBean.get公司名称() != null) {
						shanghu_info_merchant_name
								.setText(Property.businessLicenseRegisterQueryBean
										.get公司名称());
						if (shanghu_info_merchant_name.getText().toString()
								.equals("")) {
							shanghu_info_merchant_name.setEnabled(true);
						} else {
							shanghu_info_merchant_name.setEnabled(false);
							shanghu_info_merchant_name.setTextColor(Color.BLACK);
						}
					}
					if (Property.businessLicenseRegisterQueryBean.get法人名称() != null) {
						shanghu_info_legal_name
								.setText(Property.businessLicenseRegisterQueryBean
										.get法人名称());
						if (shanghu_info_legal_name.getText().toString()
								.equals("")) {
							shanghu_info_legal_name.setEnabled(true);
						} else {
							shanghu_info_legal_name.setEnabled(false);
							shanghu_info_legal_name.setTextColor(Color.BLACK);
						}
					}
					if (Property.businessLicenseRegisterQueryBean.get公司地址() != null) {
						shanghu_info_register_add
						.setText(Property.businessLicenseRegisterQueryBean
								.get公司地址());
						if (shanghu_info_register_add.getText().toString()
								.equals("")) {
							shanghu_info_register_add.setEnabled(true);
						} else {
							shanghu_info_register_add.setEnabled(false);
							shanghu_info_register_add.setTextColor(Color.BLACK);
						}
					}
					// The ticket name is prefilled from the same company name but never disabled,
					// so the user can still change it.
					if (Property.businessLicenseRegisterQueryBean.get公司名称() != null) {
						shanghu_info_ticket_name
								.setText(Property.businessLicenseRegisterQueryBean
										.get公司名称());
					}
				} else if (initResult[0].equals("0019")) {
					// initResult[1] carries the server's text; after showing it, MainActivity
					// (when set) and this screen are both closed so only the login screen remains.
					Property.printToast(ShanghuInfoActivity.this,
							initResult[1], 5000);
					intent = new Intent(ShanghuInfoActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					ShanghuInfoActivity.this.finish();
				} else {
					// Any other code shows initResult[1] in Property's dialog and leaves the form
					// as it is.
					Property.Dialogs(ShanghuInfoActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Cancellation skips onPostExecute, so the progress dialog has to be closed here as
			// well.
			Property.dialog.dismiss();// 去掉滚动条
		}
	}

	public void next() {
		// Checks run top to bottom and stop at the first failure, so each tap shows one prompt. A
		// field yields its prompt when Property.editTextISNull returns false for it. The merchant
		// name is tested by length only: 5 characters fails, 6 through 22 pass, and 23 fails.
		if (!Property.editTextISNull(shanghu_info_license_num)) {
			Property.printToast(ShanghuInfoActivity.this, "请输入营业执照注册号", 5000);
		} else if (shanghu_info_merchant_name.getText().toString().length() < 6
				|| shanghu_info_merchant_name.getText().toString().length() > 22) {
			Property.printToast(ShanghuInfoActivity.this,
					"商户名称栏请填写6-22个字符；仅能使用汉字、字母及数字", 5000);
		} else if (!Property.editTextISNull(shanghu_info_legal_name)) {
			Property.printToast(ShanghuInfoActivity.this, "请输入法定代表人姓名", 5000);
		} else if (!Property.editTextISNull(shanghu_info_legal_num)) {
			Property.printToast(ShanghuInfoActivity.this, "请输入法定代表人身份证号", 5000);
		} else if (!Property.editTextISNull(shanghu_info_register_add)) {
			Property.printToast(ShanghuInfoActivity.this, "请输入注册地址", 5000);
		} else if (!Property.editTextISNull(shanghu_info_business_add)) {
			Property.printToast(ShanghuInfoActivity.this, "请输入实际经营地址", 5000);
		} else if (!Property.editTextISNull(shanghu_info_ticket_name)) {
			Property.printToast(ShanghuInfoActivity.this, "请输入小票名称", 5000);
		} else {
			// Twenty positional values at indexes 0 to 19, with empty strings at 4-6, 9 and 12-18.
			// The user id and credential come from Property.userInfo, which
			// BusinessLicenseRegisterQuery refreshes from preferences.
			String[] group = new String[] { Property.userInfo.getUserForId(),
					Property.userInfo.getAccessCredentials(),// 0-1
					shanghu_info_merchant_name.getText().toString(),// 2 商户名称
					shanghu_info_register_add.getText().toString(),// 3注册地址
					"",// 4
					"",// 5
					"",// 6
					shanghu_info_legal_name.getText().toString(),// 7法定代表人姓名
					shanghu_info_legal_num.getText().toString(),// 8法定代表人身份证号
					"",// 9
					shanghu_info_license_num.getText().toString(),// 10营业执照注册号
					shanghu_info_business_add.getText().toString(),// 11实际经营地址
					"",// 12
					"",// 13
					"",// 14
					"",// 15
					"",// 16
					"",// 17
					"",// 18
					shanghu_info_ticket_name.getText().toString(), };// 19小票名称

			TaskFillBusinessLetter taskFillBusinessLetter = new TaskFillBusinessLetter();
			taskFillBusinessLetter.execute(group);

		}
	}

	class TaskFillBusinessLetter extends AsyncTask<String, Integer, String> {
		/**
		 * Filled on the worker thread and read after the request in onPostExecute, the same
		 * handoff as the query task.
		 */
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(ShanghuInfoActivity.this);// 显示滚动条
		}

		@Override
		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient
					.getResObject(
							20,
							Property.URLSTRING,
							FillBusinessLetterRequest
									.fillBusinessLetterRequest(params),
							ShanghuInfoActivity.this, "管理_填写经营信息");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(String result) {

			Property.dialog.dismiss();// 去掉滚动条
			if (initResult != null) {
				// The account name passed as "开户名" depends on the company-nature value kept from
				// the earlier license query. "个体工商户" contains "个体" and yields the trimmed legal
				// name. Any other non-empty value yields the trimmed merchant name, and an empty
				// value passes an empty string.
				if (initResult[0].equals("0000")) {
					// 个体商户以法定代表人姓名作开户名，其余以商户名称作开户名
					if (!Property.businessLicenseRegisterQueryBean.get公司性质()
							.equals("")) {
						if (Property.businessLicenseRegisterQueryBean.get公司性质()
								.contains("个体")) {
							intent = new Intent(ShanghuInfoActivity.this,
									BankCardInfoActivity.class);
							intent.putExtra("开户名", shanghu_info_legal_name
									.getText().toString().trim());
							startActivity(intent);
						} else {
							intent = new Intent(ShanghuInfoActivity.this,
									BankCardInfoActivity.class);
							intent.putExtra("开户名", shanghu_info_merchant_name
									.getText().toString().trim());
							startActivity(intent);
						}
					} else {
						intent = new Intent(ShanghuInfoActivity.this,
								 BankCardInfoActivity.class);
						intent.putExtra("开户名", "");
						startActivity(intent);
					}
				} else if (initResult[0].equals("0019")) {
					Property.printToast(ShanghuInfoActivity.this,
							initResult[1], 5000);
					// This local Intent shadows the intent field; the redirect matches the query
					// task's "0019" handling.
					Intent intent = new Intent(ShanghuInfoActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					ShanghuInfoActivity.this.finish();
				} else {
					// For other codes the form stays open so the user can correct it and tap next
					// again.
					Property.Dialogs(ShanghuInfoActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Mirrors the query task so a cancelled submission does not leave the dialog showing.
			Property.dialog.dismiss();// 去掉滚动条
		}
	}
}

/*
 * Lets the user cancel or refund one transaction from the list held in
 * SoldNoteActivity.arrayListSoldNoteBean. onCreate binds the views in setButton, then init reads
 * the "position", "type" and "weijiesuan" intent extras and fills the read-only fields from the
 * list entry at that position. Tapping next runs nextCheXiao when type is "1" and nextTuiKuan
 * otherwise. Each of these checks the input in a fixed order, then starts an AsyncTask that posts
 * its request through CustomerHttpClient, showing Property.dialog while the request runs. Result
 * code "0000" closes the detail page and this screen, "0019" sends the user to login, and any
 * other code shows the returned message.
 */
package com.prilalix.keaiduo.soldnote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.DrawBackRequest;
import com.prilalix.keaiduo.request.TransactionCancelledRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.EditTextPhoneNumber;
import com.prilalix.keaiduo.tools.FormatMoney;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * Listens for its own two buttons, registered in setButton, and routes both clicks through
 * onClick.
 */
public class CancelAndRefundActivity extends BaseActivity implements View.OnClickListener {
	Button cancelandrefund_back;// 返回
	TextView cancelandrefund_title;// 标题
	TextView cancelandrefund_transactionnumber_context;// 交易流水号内容
	TextView cancelandrefund_cardtype_context;// 银行卡类型内容
	TextView cancelandrefund_cardnumber_context;// 卡号内容
	TextView cancelandrefund_paymoney_context;// 交易金额内容
	EditText cancelandrefund_username_edit;// 持卡人姓名
	EditText cancelandrefund_phonenumber_edit;// 手机号码
	EditText cancelandrefund_money_edit;// 退款金额
	Button cancelandrefund_next;// 下一步

	RelativeLayout cancelandrefund_phonenumber_re;// 手机号码
	RelativeLayout cancelandrefund_money_re;// 退款金额
	TextView notsettled_paymoney_context;// 满金额未结算
	TextView canmentionnow_paymoney_context;// 可提现金额
	EditText cancelandrefund_loginpasw_edit;// 登录密码
	Intent intent;
	/**
	 * Index into SoldNoteActivity.arrayListSoldNoteBean; if the extra is absent it stays 0, the
	 * first entry.
	 */
	int position = 0;
	/**
	 * init replaces this default with the "type" extra, so callers must pass that extra because
	 * init and onClick call equals on it.
	 */
	String type="";// 1：撤销，其他：退款
	String weijiesuan="";// 满金额未结算金额
	TaskCheXiao taskCheXiao;// 撤销交易
	TaskTuiKuan taskTuiKuan;// 退款交易
	/**
	 * Accepts one or more ASCII letters, CJK ideographs, middle dots or bullets and nothing else:
	 * "张三" matches, while "Li Ming" fails on its space.
	 */
	String namePattern = "^[A-Za-z\u4e00-\u9fa5\u00b7\u2022]+$";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cancelandrefund);
		// setButton must run first because init writes into the views it looks up.
		setButton();
		init();
	}

	public void setButton() {
		cancelandrefund_loginpasw_edit = (EditText) findViewById(R.id.cancelandrefund_loginpasw_edit);// 登录密码
		notsettled_paymoney_context = (TextView) findViewById(R.id.notsettled_paymoney_context);// 满金额未结算
		canmentionnow_paymoney_context = (TextView) findViewById(R.id.canmentionnow_paymoney_context);// 可提现金额
		cancelandrefund_back = (Button) findViewById(R.id.cancelandrefund_back);// 返回
		cancelandrefund_title = (TextView) findViewById(R.id.cancelandrefund_title);// 标题
		cancelandrefund_transactionnumber_context = (TextView) findViewById(R.id.cancelandrefund_transactionnumber_context);// 交易流水号
		cancelandrefund_cardtype_context = (TextView) findViewById(R.id.cancelandrefund_cardtype_context);// 银行卡类型内容
		cancelandrefund_cardnumber_context = (TextView) findViewById(R.id.cancelandrefund_cardnumber_context);// 卡号内容
		cancelandrefund_paymoney_context = (TextView) findViewById(R.id.cancelandrefund_paymoney_context);// 交易金额内容
		cancelandrefund_username_edit = (EditText) findViewById(R.id.cancelandrefund_username_edit);// 持卡人姓名
		cancelandrefund_phonenumber_edit = (EditText) findViewById(R.id.cancelandrefund_phonenumber_edit);// 手机号码
		cancelandrefund_money_edit = (EditText) findViewById(R.id.cancelandrefund_money_edit);// 退款金额
		cancelandrefund_next = (Button) findViewById(R.id.cancelandrefund_next);// 下一步

		cancelandrefund_phonenumber_re = (RelativeLayout) findViewById(R.id.cancelandrefund_phonenumber_re);// 手机号码
		cancelandrefund_money_re = (RelativeLayout) findViewById(R.id.cancelandrefund_money_re);// 退款金额

		cancelandrefund_back.setOnClickListener(this);
		cancelandrefund_next.setOnClickListener(this);
		// 添加‘-’线:手机号码
		EditTextPhoneNumber.phoneNumber(cancelandrefund_phonenumber_edit);
		// The same formatter is applied to the refund-amount field, whose exact text nextTuiKuan
		// later compares with "0", "0.0" and "0.00".
		FormatMoney.formatMoney(cancelandrefund_money_edit);// 金额的格式
	}

	public void init() {
		intent = getIntent();
		// The list entry at this index must still exist when this screen opens; every later lookup
		// in this class reuses the same index.
		position = intent.getIntExtra("position", 0);// 交易所在列表位置
		type = intent.getStringExtra("type");// 1：撤销，其他：退款
		weijiesuan = intent.getStringExtra("weijiesuan");// 满金额未结算金额
		cancelandrefund_transactionnumber_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getTransactionNumber());// 交易流水号
		// Only the value "1" gets the debit label; any other card type value gets the credit
		// label.
		if (SoldNoteActivity.arrayListSoldNoteBean.get(position).getPaymentCardType().equals("1")) {// 支付卡类型 1是借记卡，其他是信用卡
			cancelandrefund_cardtype_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getPayBankName() + "(借记卡)");// 银行卡类型内容
		} else {
			cancelandrefund_cardtype_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getPayBankName() + "(信用卡)");// 银行卡类型内容
		}
		cancelandrefund_cardnumber_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getPayCardNumber());// 卡号内容
		cancelandrefund_paymoney_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getPayMoney() + "元");// 交易金额内容

		if (type.equals("1")) {// 交易撤销
			cancelandrefund_title.setText("交易撤销");// 标题
			// Cancelling hides the refund-amount row, and nextCheXiao never reads that field.
			cancelandrefund_money_re.setVisibility(View.GONE);
		} else {
			cancelandrefund_title.setText("退款");// 标题
		}
		// A missing or empty amount extra shows "--" instead of a figure.
		if (weijiesuan != null && !weijiesuan.equals("")) {
			notsettled_paymoney_context.setText(weijiesuan + "元");// 满金额未结算
		} else {
			notsettled_paymoney_context.setText("--");// 满金额未结算
		}
		canmentionnow_paymoney_context.setText(Property.userInfoBean.getPaymentExtracted() + "元");// 可提现金额
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelandrefund_back:// 返回
			finish();
			break;
		case R.id.cancelandrefund_next:// 下一步
			// type is fixed by init for the life of the screen, so each tap takes the same branch.
			if (type.equals("1")) {// 交易撤销
				nextCheXiao();
			} else {
				nextTuiKuan();
			}
			break;
		}
	}

	/**
	 * 交易撤销
	 */
	public void nextCheXiao() {
		// The checks stop at the first failure, so one tap shows at most one toast; the "empty"
		// message appears when editTextISNull returns false.
		if (!Property.editTextISNull(cancelandrefund_username_edit)) {
			Property.printToast(CancelAndRefundActivity.this, "持卡人姓名不能为空，请确认后再操作", 5000);
		} else if (!cancelandrefund_username_edit.getText().toString().matches(namePattern)) {
			Property.printToast(CancelAndRefundActivity.this, "您输入的持卡人姓名格式有误，请确认后再进行操作", 5000);
		} else if (!Property.editTextISNull(cancelandrefund_phonenumber_edit)) {
			Property.printToast(CancelAndRefundActivity.this, "持卡人手机号码不能为空，请确认后再进行操作", 5000);
		} else if (cancelandrefund_phonenumber_edit.getText().toString().trim().length() != 13) {// 判断手机输入位数
			Property.printToast(CancelAndRefundActivity.this, "您输入的手机号码格式有误，请确认后再进行操作", 5000);
		} else if (!cancelandrefund_phonenumber_edit.getText().toString().substring(0, 1).equals("1")) {// 判断手机输入第一位
			Property.printToast(CancelAndRefundActivity.this, "您输入的手机号码格式有误，请确认后再进行操作", 5000);
		} else {
			// Slots 0 and 1 take the user id and credential from Property.userInfo, slot 2 the
			// order number, slots 3 and 4 the name and the dash-free phone, and slots 5 to 8 are
			// empty strings.
			String[] group = new String[10];
			group[0] = Property.userInfo.getUserForId();
			group[1] = Property.userInfo.getAccessCredentials();
			group[2] = SoldNoteActivity.arrayListSoldNoteBean.get(position).getOrderNum();
			group[3] = cancelandrefund_username_edit.getText().toString();
			group[4] = cancelandrefund_phonenumber_edit.getText().toString().replace("-", "");
			group[5] = "";
			group[6] = "";
			group[7] = "";
			group[8] = "";
			taskCheXiao = new TaskCheXiao();
			taskCheXiao.execute(group);
		}
	}

	/**
	 * 提交撤销请求
	 */
	class TaskCheXiao extends AsyncTask<String, Integer, String> {
		/**
		 * Set on the background thread and read in onPostExecute: index 0 holds the result code
		 * and index 1 the message shown to the user.
		 */
		String[] initResult;

		@Override
		protected void onPreExecute() {// 该方法运行在UI线程当中，可以对UI控件进行设置
			Property.Dialog(CancelAndRefundActivity.this);
		}

		@Override
		protected String doInBackground(String... paramss) {// 该方法运行在后台线程当中，内部不能更新ui，运行任务结束后，可以将信息传递给onPostExecute（）
			// Request type 24 is sent with its label; the constant return value means
			// onPostExecute learns the outcome only through initResult.
			initResult = CustomerHttpClient.getResObject(24, Property.URLSTRING, TransactionCancelledRequest.transactionCancelledRequest(paramss), CancelAndRefundActivity.this, "交易_收单撤销");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {// 在调用publishProgress()之后被调用，在UI线程执行

		}

		@Override
		protected void onPostExecute(String result) {// 运行在UI线程当中，可以对UI控件进行设置
			Property.dialog.dismiss();
			// A null result only closes the progress dialog, with no message and the screen left
			// open.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {// 提交成功
					// Finishing the detail page through its static reference means that closing
					// this screen goes back past the detail page.
					if (SoldNoteDetailActivity.soldNoteDetailActivity != null) {
						SoldNoteDetailActivity.soldNoteDetailActivity.finish();// 关闭收单详情页面
					}
					Property.printToast(CancelAndRefundActivity.this, "撤销申请已提交", 5000);
					finish();// 关闭当前页面
				} else if (initResult[0].equals("0019")) {// 需要重新登录
					Property.printToast(CancelAndRefundActivity.this, initResult[1], 5000);
					// On "0019" the login screen is started, the main screen is closed through its
					// static reference, and this screen finishes.
					intent = new Intent(CancelAndRefundActivity.this, LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				} else {
					Property.Dialogs(CancelAndRefundActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {// 任务取消时调用，运行在UI线程当中
			// Closes the dialog opened in onPreExecute, since onPostExecute does not run for a
			// cancelled task.
			Property.dialog.dismiss();
		}
	}

	/**
	 * 交易退款
	 */
	public void nextTuiKuan() {
		// Same name and phone checks as nextCheXiao, followed by the refund-amount checks.
		if (!Property.editTextISNull(cancelandrefund_username_edit)) {
			Property.printToast(CancelAndRefundActivity.this, "持卡人姓名不能为空，请确认后再操作", 5000);
		} else if (!cancelandrefund_username_edit.getText().toString().matches(namePattern)) {
			Property.printToast(CancelAndRefundActivity.this, "您输入的持卡人姓名格式有误，请确认后再进行操作", 5000);
		} else if (!Property.editTextISNull(cancelandrefund_phonenumber_edit)) {
			Property.printToast(CancelAndRefundActivity.this, "持卡人手机号码不能为空，请确认后再进行操作", 5000);
		} else if (cancelandrefund_phonenumber_edit.getText().toString().trim().length() != 13) {// 判断手机输入位数
			Property.printToast(CancelAndRefundActivity.this, "您输入的手机号码格式有误，请确认后再进行操作", 5000);
		} else if (!cancelandrefund_phonenumber_edit.getText().toString().substring(0, 1).equals("1")) {// 判断手机输入第一位
			Property.printToast(CancelAndRefundActivity.this, "您输入的手机号码格式有误，请确认后再进行操作", 5000);
		} else if (!Property.editTextISNull(cancelandrefund_money_edit)) {
			Property.printToast(CancelAndRefundActivity.this, "退款金额不能为空，请确认后再进行操作", 5000);
		} else if (cancelandrefund_money_edit.getText().toString().equals("0") || cancelandrefund_money_edit.getText().toString().equals("0.0") || cancelandrefund_money_edit.getText().toString().equals("0.00")) {
			Property.printToast(CancelAndRefundActivity.this, "您输入的金额有误，请确认后再进行操作", 5000);
		} else {
			// Slots 0 and 1 hold the user number and access credential, 2 the order number, 3 the
			// name, 4 the dash-free phone, 5 the amount, 6 to 9 empty strings, 10 the account
			// phone and 11 the login password as typed.
			String[] group = new String[12];
			// Unlike the cancel path, the credentials come from the private "datas" preferences,
			// each defaulting to "" when its key is absent.
			SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
			String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");// 访问凭证
			String yonghubianhao = sharedatas.getString("yonghubianhao", "");// 用户编号

			group[0] = yonghubianhao;
			group[1] = fangwenpingzheng;
			group[2] = SoldNoteActivity.arrayListSoldNoteBean.get(position).getOrderNum();
			group[3] = cancelandrefund_username_edit.getText().toString();
			group[4] = cancelandrefund_phonenumber_edit.getText().toString().replace("-", "");
			group[5] = cancelandrefund_money_edit.getText().toString();
			group[6] = "";
			group[7] = "";
			group[8] = "";
			group[9] = "";
			group[10] =  Property.userInfo.getPhoneNumber();
			group[11] =  cancelandrefund_loginpasw_edit.getText().toString();//登陆密码
			Log.e("账户名", "账户名" + Property.userInfo.getPhoneNumber());
			taskTuiKuan = new TaskTuiKuan();
			taskTuiKuan.execute(group);
		}
	}

	/**
	 * 提交退款请求
	 */
	class TaskTuiKuan extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {// 该方法运行在UI线程当中，可以对UI控件进行设置
			Property.Dialog(CancelAndRefundActivity.this);
		}

		@Override
		protected String doInBackground(String... paramss) {// 该方法运行在后台线程当中，内部不能更新ui，运行任务结束后，可以将信息传递给onPostExecute（）
			// Request type 25 is sent with its label; the outcome is passed on only through
			// initResult.
			initResult = CustomerHttpClient.getResObject(25, Property.URLSTRING, DrawBackRequest.drawBackRequest(paramss), CancelAndRefundActivity.this, "交易_收单退款");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {// 在调用publishProgress()之后被调用，在UI线程执行

		}

		@Override
		protected void onPostExecute(String result) {// 运行在UI线程当中，可以对UI控件进行设置
			Property.dialog.dismiss();

			// Handles the same result codes as the cancel task, with refund wording in the toast.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {// 提交成功
					if (SoldNoteDetailActivity.soldNoteDetailActivity != null) {
						SoldNoteDetailActivity.soldNoteDetailActivity.finish();// 关闭交易详情页面
					}
					Property.printToast(CancelAndRefundActivity.this, "退款申请已提交", 5000);
					finish();// 关闭当前页面
				} else if (initResult[0].equals("0019")) {// 需要重新登录
					Property.printToast(CancelAndRefundActivity.this, initResult[1], 5000);
					intent = new Intent(CancelAndRefundActivity.this, LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				} else {
					Property.Dialogs(CancelAndRefundActivity.this, initResult[1]);
				}
			}

		}

		@Override
		protected void onCancelled() {// 任务取消时调用，运行在UI线程当中
			// Closes the shared progress dialog shown in onPreExecute.
			Property.dialog.dismiss();
		}
	}

}

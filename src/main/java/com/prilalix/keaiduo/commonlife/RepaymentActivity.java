/*
 * Collects a credit-card repayment (payee card number and name, amount, payer name and phone) and
 * requests an order for it from the server. setViewID binds the views and listeners; onClick
 * validates the fields in a fixed order and packs them into a string array for getRepaymenttask.
 * That method runs a MyTask and, on the "0000" code, fills the shared static bean, saves the payee
 * and opens RepaymentConfirmActivity. Picking a payee through CommonBankListActivity pre-fills the
 * name and card fields via onActivityResult.
 */
package com.prilalix.keaiduo.commonlife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.CardInfoBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.request.Common_TansferOrderRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.FormatMoney;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.tools.EditTextPhoneNumber;
import com.prilalix.keaiduo.tools.FormatCardNumber;
import com.star.clove.R;

/**
 * 功能:信用卡还款
 */
public class RepaymentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Field roles follow setViewID and onClick: edittext1 is the payee name, edittext2 the payee
	 * card number, edittext3 the amount, edittext4 the payer phone and edittext7 the payer name;
	 * edittext6 is hidden at startup.
	 */
	EditText payplugin_repayment_edittext1, payplugin_repayment_edittext2,
			payplugin_repayment_edittext3, payplugin_repayment_edittext4,
			payplugin_repayment_edittext6;
	EditText payplugin_repayment_edittext7;
	CheckBox payplugin_transfer_checkBox1;

	Button common_repayment_more;
	Button payplugin_repayment_button1, about_us_back,payplugin_repayment_button2; 
	/**
	 * Static, so the value outlives this instance; setViewID replaces it with a fresh bean on
	 * every onCreate, and onClick and the success path of getRepaymenttask fill it in.
	 */
	public static CardInfoBean bean;

	String editTextMoney = "";

	TextView payplugin_transfer_textview2;

	EditText payplugin_repayment_data;

	RelativeLayout payplugin_repayment_re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this has to come before
		// setContentView or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_repayment1);
		new DbAdapterManager();
		setViewID();

	}

	public void setViewID() {
		// Starts each screen with an empty bean so fields from an earlier repayment do not carry
		// into the new order.
		bean = new CardInfoBean();
		payplugin_repayment_edittext1 = (EditText) findViewById(R.id.payplugin_repayment_edittext1);
		payplugin_repayment_edittext2 = (EditText) findViewById(R.id.payplugin_repayment_edittext2);
		payplugin_repayment_edittext3 = (EditText) findViewById(R.id.payplugin_repayment_edittext3);
		payplugin_repayment_edittext4 = (EditText) findViewById(R.id.payplugin_repayment_edittext4);
		payplugin_repayment_edittext6= (EditText) findViewById(R.id.payplugin_repayment_edittext6);
		payplugin_repayment_re = (RelativeLayout) findViewById(R.id.payplugin_repayment_re);
		payplugin_repayment_edittext7 = (EditText) findViewById(R.id.payplugin_repayment_edittext7);
		payplugin_repayment_button1 = (Button) findViewById(R.id.payplugin_repayment_button1);
		payplugin_repayment_button1.setVisibility(View.VISIBLE);
		common_repayment_more = (Button) findViewById(R.id.common_repayment_more);
		payplugin_transfer_checkBox1 = (CheckBox) findViewById(R.id.payplugin_transfer_checkBox1);
		payplugin_transfer_textview2 = (TextView) findViewById(R.id.payplugin_transfer_textview2);
		about_us_back = (Button) findViewById(R.id.about_us_back);
		payplugin_repayment_button2 = (Button) findViewById(R.id.payplugin_repayment_button2);
		
		payplugin_repayment_edittext6.setVisibility(View.GONE);
		payplugin_repayment_edittext6.setOnClickListener(this);
		common_repayment_more.setOnClickListener(this);
		payplugin_transfer_textview2.setOnClickListener(this);
		about_us_back.setOnClickListener(this);
		payplugin_repayment_button2.setOnClickListener(this);
		payplugin_repayment_button1.setOnClickListener(this);

		// The card and phone fields get input formatters here; getEditText strips spaces and
		// dashes before the values are validated or sent.
		FormatCardNumber.formatPin(payplugin_repayment_edittext2);
		
       
		// 设置手机号码的格式
		EditTextPhoneNumber
				.phoneNumber(payplugin_repayment_edittext4);

		payplugin_transfer_textview2
				.setText(Html
						.fromHtml("同意<font color=\"#16bad8\">《信用卡还款业务协议》</font>"));
		// The listener copies the box state into isChecked, but the submit check in onClick reads
		// the checkbox itself.
		payplugin_transfer_checkBox1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						RepaymentActivity.this.isChecked = isChecked;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us_back:
			finish();
			break;
		case R.id.common_repayment_more:
			AlertDialog ad2 = new AlertDialog.Builder(this).setTitle("更多")
					.setSingleChoiceItems(MoreGroup, radioOnClickMore.getIndex(), radioOnClickMore).create();
			ad2.show();
			break;
		case R.id.payplugin_transfer_textview2: {
			Intent i = new Intent(this, CommonWebActivity.class);
			i.putExtra("titleString", "repaymentxy");
			startActivity(i);
		}
			break;
		case R.id.payplugin_repayment_button1:
			Intent intent = new Intent(this, CommonBankListActivity.class);
			// Passes 2 under "isTransferorRepay" to the list screen; the chosen card comes back
			// through onActivityResult.
			intent.putExtra("isTransferorRepay", 2);
			startActivityForResult(intent, 0);
			break;
		case R.id.payplugin_repayment_button2:
			// Checks run in order and only the first failure is reported: empty card, name,
			// amount, payer name, phone, then a zero or unparsable amount, an amount under 1, a
			// bad phone, and the unchecked agreement. Empty-field toasts show that field's hint as
			// the message. For example, "0.5" passes the zero check and fails the under-1 check.
			if (getEditText(payplugin_repayment_edittext2).equals("")) {
				Property.printToast(RepaymentActivity.this,
						getHintText(payplugin_repayment_edittext2), 2000);
			} else if (getEditText(payplugin_repayment_edittext1).equals("")) {
				Property.printToast(RepaymentActivity.this,
						getHintText(payplugin_repayment_edittext1), 2000);
			} else if (getEditText(payplugin_repayment_edittext3).equals("")) {
				Property.printToast(RepaymentActivity.this,
						getHintText(payplugin_repayment_edittext3), 2000);
			} else if (getEditText(payplugin_repayment_edittext7).equals("")) {
				Property.printToast(RepaymentActivity.this,
						getHintText(payplugin_repayment_edittext7), 2000);
			} else if (getEditText(payplugin_repayment_edittext4).equals("")) {
				Property.printToast(RepaymentActivity.this,
						getHintText(payplugin_repayment_edittext4), 2000);
			} else if (parseAmount(getEditText(payplugin_repayment_edittext3)) == 0.00) {
				Property.printToast(RepaymentActivity.this, "您输入的金额有误，请确认后再次输入 ",
						2000);
			} else if (parseAmount(getEditText(payplugin_repayment_edittext3)) < 1) {
				Property.printToast(RepaymentActivity.this, "转账金额不能小于1元 ", 2000);
			} else if (!Constants.isValidMobileNo11(getEditText(payplugin_repayment_edittext4))
					|| (getEditText(payplugin_repayment_edittext4).length() < 11)) {
				Property.printToast(RepaymentActivity.this, "您输入的手机号码格式有误，请确认后再次输入 ",
						2000);
			} else if (!payplugin_transfer_checkBox1.isChecked()) {
				Property.printToast(RepaymentActivity.this,
						"请阅读并同意《信用卡还款业务协议》后再进行操作 ", 2000);
			} else {
				bean.setPayeename(getEditText(payplugin_repayment_edittext1));
				bean.setPayeeCardno(getEditText(payplugin_repayment_edittext2));
				bean.setPayName(getEditText(payplugin_repayment_edittext7));
				bean.setPayerPhone(getEditText(payplugin_repayment_edittext4));
				// Transfer and pay money get the same value, built from the raw amount text
				// through FormatMoney rather than from getEditText.
				bean.setTransfermoney(FormatMoney.getChangeAmt(FormatMoney
						.getDeleteAmt(payplugin_repayment_edittext3.getText()
								.toString())));
				bean.setPaymoney(FormatMoney.getChangeAmt(FormatMoney
						.getDeleteAmt(payplugin_repayment_edittext3.getText()
								.toString())));
				// Only slots 0 to 9 are filled and the rest stay null; the slot order is what
				// Common_TansferOrderRequest.tansferOrderRequest receives.
				String[] group = new String[20];
				group[0] = Property.userInfo.getUserForId();
				group[1] = Property.userInfo.getAccessCredentials();
				group[2] = "还款";
				group[3] = bean.getUnique_identification();
				group[4] = bean.getPaymoney();
				group[5] = bean.getPayName();
				group[6] = bean.getPayerPhone();
				group[7] = bean.getPayeeCardno();
				group[8] = bean.getPayeename();
				group[9] = bean.getTransfermoney();
				getRepaymenttask(group);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes are only logged; any non-null result intent is used regardless of request or
		// result code.
		Log.e("requestCode" + requestCode, "resultCode" + resultCode);
		if (data != null) {
			try {
				// A missing extra or a wrong type raises an exception that the catch below prints,
				// leaving the fields unchanged.
				CardInfoBean cardInfoBean = (CardInfoBean) data.getExtras()
						.get("CardInfoBean");
				payplugin_repayment_edittext1.setText(cardInfoBean
						.getPayeename());
				payplugin_repayment_edittext2.setText(cardInfoBean
						.getPayeeCardno());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public void getRepaymenttask(String[] group) {
		MyTask mTask = new MyTask(RepaymentActivity.this,
				65, "交易_转账生成订单",
				Common_TansferOrderRequest.tansferOrderRequest(group));
		mTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {
				// A null result is treated as a timeout: the main screen is closed if it exists,
				// and this screen stays open.
				if (result == null) {
					Property.printToast(RepaymentActivity.this,
							"网络连接超时", 5000);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
				}else if (result[0].equals("0000")) {
					// Success reads fixed positions from the reply: 9 is the auxiliary expense, 12
					// the expected time, 13 the payee bank name and 7 the order ID. The total
					// payment is the transfer money plus slot 9, combined by Property.Stringadd.
					bean.setAuxiliary_Expenses(result[9]);
					bean.setExpected_Time(result[12]);
					bean.setPayeeBankName(result[13]);
					bean.setApporderID(result[7]);
					bean.setTotal_Payment(Property.Stringadd(
							bean.getTransfermoney(), result[9]));
					// Saves the payee before leaving so it can be listed later; the empty strings
					// fill columns this screen does not collect.
					DbAdapterManager
							.saveBankList(bean.getPayeeBankName(),
									bean.getPayeeCardno(),
									bean.getPayeename(),
									bean.getPayeePhone(),
									bean.getPayerPhone(), "",
									"", "", bean.getTransfermoney(),
									"", "", "", DbAdapterManager.PayeeNo, 2);
					Intent intent = new Intent(RepaymentActivity.this, RepaymentConfirmActivity.class);
					// The confirm screen gets the whole reply array, not the bean, and reads the
					// fields it needs itself.
					intent.putExtra("resultGroup", result);
					startActivity(intent);

				} else if (result[0].equals("0019")) {
					Property.printToast(RepaymentActivity.this, result[1], 5000);
					Intent intent = new Intent(RepaymentActivity.this,
							LoginActivity.class);
					RepaymentActivity.this.startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					RepaymentActivity.this.finish();

				} else {
					// Any other code shows the server's message from slot 1 in a dialog and keeps
					// the form for correction.
					Property.Dialogs(RepaymentActivity.this, result[1]);
				}

			}
		});
	}



	// <--------------------------------------------------帮助等-------------------------------------------------------------------------------------->
	class RadioOnClickMore implements DialogInterface.OnClickListener {
		/**
		 * Holds the last selected item so the dialog can reopen with it checked.
		 */
		private int index;

		public RadioOnClickMore(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// The index is stored before acting on it, so even an item with no action stays the
			// pre-selected choice.
			setIndex(whichButton);
			switch (index) {
			// MoreGroup has a single entry, so index 0 is the only selection the dialog can
			// produce.
			case 0: {
				Intent i = new Intent(RepaymentActivity.this,
						CommonWebActivity.class);
				i.putExtra("titleString", "repayment");
				startActivity(i);
			}
				break;

			default:
				break;
			}
			// Dismissed after every choice, so a tap both selects the item and closes the dialog.
			dialog.dismiss();
		}
	}

	/**
	 * Starts at 0 so the first opening of the dialog shows the only item as selected.
	 */
	private RadioOnClickMore radioOnClickMore = new RadioOnClickMore(0);
	private String[] MoreGroup = { "还款常见问题"};
	/**
	 * Starts true to match the checkbox's initial state, and is updated only by the checkbox
	 * listener.
	 */
	boolean isChecked = true;

	private String getEditText(EditText edit) {
		// Trims the text, then removes all spaces and dashes, so "12 34-56" becomes "123456". The
		// emptiness checks and the submitted values both see this stripped form.
		return edit.getText().toString().trim().replace(" ", "").replace("-", "");
	}

	private double parseAmount(String text) {
		try {
			// Commas are removed before parsing, so "1,000.50" gives 1000.5; text that does not
			// parse yields 0 instead of throwing.
			return Double.valueOf(text.replace(",", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private String getHintText(EditText edit) {
		// The hint text doubles as the message shown when its field is left empty.
		return edit.getHint().toString();
	}

}

/*
 * Collects a bank transfer on one screen and turns it into a server order in two steps. The rate
 * button validates the payee name, card and amount, then requests the fee options. The option
 * picked in the rate dialog copies fee, total, expected time and identifier into the static bean.
 * It also records the amount text it was quoted for. The confirm button checks every field,
 * including that the amount is unchanged since the quote, then sends the order. On success it
 * saves the payee locally and opens the confirmation screen.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.CardInfoBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.request.Common_TansferOrderRequest;
import com.prilalix.keaiduo.request.Common_TansferRateRequest;
import com.prilalix.keaiduo.resolve.Common_TansferRateResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.FormatMoney;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.QDTextSwitcher;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.tools.EditTextPhoneNumber;
import com.prilalix.keaiduo.tools.FormatCardNumber;
import com.star.clove.R;

public class TransferActivity extends BaseActivity implements View.OnClickListener{
	/**转账按钮*/
	Button common_transfer1_btn_sure,common_transfer1_btn_more;
	/**返回按钮*/
	Button common_transfer1_btn_back;
	/**标题*/
	TextView common_transfer1_txt_title;
	TextView common_transfer1_txt1,common_transfer1_txt2,common_transfer1_txt3,common_transfer1_txt4,common_transfer1_txt5
	,common_transfer1_txt6,common_transfer1_txt7;
	/**收款人姓名，卡号，金额*/
	EditText common_transfer1_edit1,common_transfer1_edit2,common_transfer1_edit3,common_transfer1_edit4,common_transfer1_edit5;
	ImageView common_transfer1_image1;
	/**是否同意协议*/
	CheckBox payplugin_transfer_checkBox1;
	TextView payplugin_transfer_textview2;
	/**
	 * Static and shared: it is recreated in setViewID on each onCreate, then filled by the
	 * bank-name rate response, the chosen rate option, the form on confirm and finally the order
	 * id.
	 */
	public static CardInfoBean bean;
	Button common_transfer1_btn6;
	/**
	 * Labels for the rate dialog, one per entry of Common_TansferRateResolve.cardInfoBeanList and
	 * in the same order, so a dialog position doubles as a list index.
	 */
	String[] RateGroup;
	int  seleteRate;
	/**
	 * Amount text at the moment a rate option was picked; confirm rejects any current amount that
	 * differs, and it starts empty, so a fresh form cannot confirm until a rate is chosen.
	 */
	String editTextMoney = "";
	/**
	 * The stored index is passed back as the preselected item each time the "more" dialog opens.
	 */
	private RadioOnClickMore radioOnClickMore = new RadioOnClickMore(0);
	private String[] MoreGroup = {"转账常见问题"};
	/**
	 * Starts true, so the agreement check passes until the checkbox listener reports it unchecked.
	 */
	boolean isChecked = true; 
	private RadioOnClick OnClick = new RadioOnClick(0);
	/**
	 * Handles the "more" dialog, whose only item (position 0) opens the web screen with
	 * titleString "trasfrer"; any other position just closes the dialog.
	 */
	class RadioOnClickMore implements DialogInterface.OnClickListener {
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
		public void onClick(DialogInterface dialog, int whichButton) {
			// Storing the tapped position makes the next opening of the dialog preselect it.
			setIndex(whichButton);
			Intent i;
			switch (index) {
			case 0:
				i = new Intent(TransferActivity.this, CommonWebActivity.class);
				i.putExtra("titleString", "trasfrer");
				startActivity(i);
				break;
			default:
				break;
			}
			dialog.dismiss();
		}
	}
	
	
	
	/**
	 * Handles the rate-option dialog; its stored index preselects the last choice when the dialog
	 * is rebuilt.
	 */
	class RadioOnClick implements DialogInterface.OnClickListener { 
		private int index;
		public RadioOnClick(int index) {
			this.index = index;
		}
		public void setIndex(int index) {
			this.index = index;
		}
		public int getIndex() {
			return index;
		}
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			common_transfer1_txt7.setVisibility(View.VISIBLE);
			// The dialog position is used directly as the list index, which holds because
			// RateGroup was built from cardInfoBeanList in order.
			seleteRate=index;
			// Snapshot of the cleaned amount text that the quote applies to; confirm compares the
			// live field against this value.
			editTextMoney = getEditText(common_transfer1_edit3);
			common_transfer1_btn6.setText(RateGroup[index]);
			common_transfer1_txt7.setText(Html.fromHtml("预计时间："+"<font color=\"#ff0000\">" + Common_TansferRateResolve.cardInfoBeanList.get(index).getExpected_Time()+"</font>"));
			bean.setExpected_Time(Common_TansferRateResolve.cardInfoBeanList.get(index).getExpected_Time());
			// The form is copied into the bean here as well as on confirm, so the bean holds a
			// consistent transfer even before confirmation.
			bean.setPayeename(getEditText(common_transfer1_edit1));
			bean.setPayeeCardno(getEditText(common_transfer1_edit2));
			bean.setPayName(getEditText(common_transfer1_edit4));
			bean.setPayerPhone(getEditText(common_transfer1_edit5));
			bean.setTransfermoney(FormatMoney.getDeleteAmt(common_transfer1_edit3.getText().toString()));
			bean.setPayeeBankName(bean.getBankName());
			// seleteRate was just set to index, so fee and total come from the same option as the
			// expected time.
			bean.setHandlingmoney(Common_TansferRateResolve.cardInfoBeanList.get(seleteRate).getAuxiliary_Expenses());
			bean.setPaymoney( Common_TansferRateResolve.cardInfoBeanList.get(seleteRate).getTotal_Payment());
			bean.setAccount_Type(Common_TansferRateResolve.cardInfoBeanList.get(index).getAccount_Type());
			bean.setUnique_identification(Common_TansferRateResolve.cardInfoBeanList.get(index).getUnique_identification());
			dialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView adds content, so this call
		// stays above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_transfer);
		new DbAdapterManager();
		setViewID();
	}
	/**
	 * Binds every view, creates a fresh bean and registers this activity as the click listener for
	 * the back, confirm, more, rate and agreement-link controls and the bank-list image.
	 */
	public void setViewID(){
		bean =new  CardInfoBean();
		common_transfer1_btn_back = (Button)findViewById(R.id.common_transfer1_btn_back);
		common_transfer1_txt_title = (TextView)findViewById(R.id.common_transfer1_txt_title);
		common_transfer1_txt1 = (TextView)findViewById(R.id.common_transfer1_txt1);
		common_transfer1_txt2 = (TextView)findViewById(R.id.common_transfer1_txt2);
		common_transfer1_txt3 = (TextView)findViewById(R.id.common_transfer1_txt3);
		common_transfer1_txt4 = (TextView)findViewById(R.id.common_transfer1_txt4);
		common_transfer1_txt5 = (TextView)findViewById(R.id.common_transfer1_txt5);
		common_transfer1_txt6 = (TextView)findViewById(R.id.common_transfer1_txt6);
		common_transfer1_txt7 = (TextView)findViewById(R.id.common_transfer1_txt7);
		common_transfer1_edit1 = (EditText)findViewById(R.id.common_transfer1_edit1);
		common_transfer1_edit2 = (EditText)findViewById(R.id.common_transfer1_edit2);
		common_transfer1_edit3 = (EditText)findViewById(R.id.common_transfer1_edit3);
		common_transfer1_edit4 = (EditText)findViewById(R.id.common_transfer1_edit4);
		common_transfer1_edit5 = (EditText)findViewById(R.id.common_transfer1_edit5);
		payplugin_transfer_checkBox1= (CheckBox)findViewById(R.id.payplugin_transfer_checkBox1);
		payplugin_transfer_textview2= (TextView)findViewById(R.id.payplugin_transfer_textview2);
		common_transfer1_btn_sure = (Button)findViewById(R.id.common_transfer1_btn_sure);
		common_transfer1_btn_more = (Button)findViewById(R.id.common_transfer1_btn_more);
		common_transfer1_btn6 = (Button)findViewById(R.id.common_transfer1_btn6);
		common_transfer1_btn_sure.setOnClickListener(this);
		common_transfer1_btn_back.setOnClickListener(this);
		common_transfer1_btn_more.setOnClickListener(this);
		payplugin_transfer_textview2.setOnClickListener(this);
		common_transfer1_btn6.setOnClickListener(this);
		FormatCardNumber.formatPin(common_transfer1_edit2);
		common_transfer1_edit3.addTextChangedListener(new QDTextSwitcher());
		EditTextPhoneNumber.phoneNumber(common_transfer1_edit5);
		//是否同意协议按钮选中监听事件
		payplugin_transfer_checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The parameter shadows the field, so the activity's field is named explicitly to
				// keep the state that the confirm check reads.
				TransferActivity.this.isChecked = isChecked; 
			}
		});
		common_transfer1_image1 = (ImageView)findViewById(R.id.common_transfer1_image1);
		common_transfer1_image1.setOnClickListener(this);
	}
	/**
	 * Fills payee name and card number from the CardInfoBean extra returned by the bank-list
	 * screen; the request code is not checked, and any failure such as missing extras or a wrong
	 * type is caught and only printed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("requestCode"+requestCode, "resultCode"+resultCode);
		if (data != null) {
			try {
				CardInfoBean cardInfoBean = (CardInfoBean) data.getExtras().get(
						"CardInfoBean");
				common_transfer1_edit1.setText(cardInfoBean.getPayeename());
				common_transfer1_edit2.setText(cardInfoBean.getPayeeCardno());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_transfer1_btn_back:
			finish();
			break;
		case R.id.common_transfer1_btn_more:
			AlertDialog common_transfer1_btn_more=new AlertDialog.Builder(this)
			.setTitle("更多")  
			.setSingleChoiceItems(MoreGroup, radioOnClickMore.getIndex(), radioOnClickMore)
			.create();  
			common_transfer1_btn_more.show();
			break;
		case R.id.common_transfer1_image1:
			Intent common_transfer1_image1 = new Intent (this,CommonBankListActivity.class);
			// Passes 1 under isTransferorRepay; the started screen reads this flag, and its result
			// arrives in onActivityResult with request code 0.
			common_transfer1_image1.putExtra("isTransferorRepay", 1);
			startActivityForResult(common_transfer1_image1, 0);
			break;
		case R.id.common_transfer1_btn6:
			// A quote needs only name, card and amount; an empty field shows its own hint text as
			// the toast message.
			if (getEditText(common_transfer1_edit1).equals("")){
				Property.printToast(this, getHintText(common_transfer1_edit1), 2000);
			}else if (getEditText(common_transfer1_edit2).equals("")) {
				Property.printToast(this, getHintText(common_transfer1_edit2), 2000);
			}else if (getEditText(common_transfer1_edit3).equals("")) {
				Property.printToast(this, getHintText(common_transfer1_edit3), 2000);
			} else{
				// Slots 0–3 hold user id, credentials, card and amount; slot 4 stays null.
				String[] group = new String[5];
				group[0] = Property.userInfo.getUserForId();
				group[1] = Property.userInfo.getAccessCredentials();
				group[2] = getEditText(common_transfer1_edit2);
				group[3] = getEditText(common_transfer1_edit3);
				getTransferRatetask(group);
			}
			break;
		case R.id.payplugin_transfer_textview2:
			Intent  payplugin_transfer_textview2= new Intent (this,CommonWebActivity.class);
			payplugin_transfer_textview2.putExtra("titleString", "trasfrerxy");
			startActivity(payplugin_transfer_textview2);
			break;
			//确定转账
		case R.id.common_transfer1_btn_sure:
			// Checks run in order and only the first failure is shown, so a later check can assume
			// every earlier field is non-empty.
			if (getEditText(common_transfer1_edit1).equals("")){
				Property.printToast(this, "请输入收款人姓名", 2000);
			}else if (getEditText(common_transfer1_edit2).equals("")) {
				Property.printToast(this, "请输入收款人卡号", 2000);
			}else if (getEditText(common_transfer1_edit3).equals("")) {
				Property.printToast(this, getHintText(common_transfer1_edit3), 2000);
			}else if (getEditText(common_transfer1_edit4).equals("")) {
				Property.printToast(this, getHintText(common_transfer1_edit4), 2000);
			}else if (getEditText(common_transfer1_edit5).equals("")) {
				Property.printToast(this, getHintText(common_transfer1_edit5), 2000);
			}
			else if(getEditText(common_transfer1_edit2).length()<16){
				Property.printToast(this, "您输入的银行卡号格式有误，请确认后再次输入 ", 2000);
			}
			//金额格式验证
			else if(getAmountValue(common_transfer1_edit3)==0){
				Property.printToast(this, "您输入的金额有误，请确认后再次输入 ", 2000);
			}
			else if(getAmountValue(common_transfer1_edit3)<1){
				Property.printToast(this, "转账金额不能小于1元 ", 2000);
			}else if(Constants.isValidMobileNo11(getEditText(common_transfer1_edit5))==false ||
					getEditText(common_transfer1_edit5).length()<11){
				Property.printToast(this, "您输入的手机号码格式有误，请确认后再次输入 ", 2000);
			}else if(editTextMoney.equals(getEditText(common_transfer1_edit3))==false){
				Property.printToast(this, "请选择到帐时间  ", 2000);
			}else if(isChecked==false){
				Property.printToast(this, "请阅读并同意《转账汇款业务协议》后再进行操作 ", 2000);
			}
			else{
				// Name, card and phone may have been edited after the rate choice, so they are
				// copied again; the amount cannot differ at this point because of the check above.
				bean.setPayeename(getEditText(common_transfer1_edit1));
				bean.setPayeeCardno(getEditText(common_transfer1_edit2));
				bean.setPayName(getEditText(common_transfer1_edit4));
				bean.setPayerPhone(getEditText(common_transfer1_edit5));
				bean.setTransfermoney(FormatMoney.getDeleteAmt(common_transfer1_edit3.getText().toString()));
				// Only slots 0–9 are filled; the rest of the 20-slot request array stays null.
				String[] group = new String[20];
				group[0] = Property.userInfo.getUserForId();
				group[1] = Property.userInfo.getAccessCredentials();
				group[2] = "转账";
				group[3] = bean.getUnique_identification();
				group[4] = FormatMoney.getMoney(bean.getPaymoney());
				group[5] = bean.getPayName();
				group[6] = bean.getPayerPhone();
				group[7] = bean.getPayeeCardno();
				group[8] = bean.getPayeename();
				group[9] = FormatMoney.getChangeAmt(bean.getTransfermoney());
				getTransferOrdertask(group);
			}
			break;
		default:
			break;
		}

	}

	public void getTransferRatetask(String[] group) {

		// The response array is read as [0] status code, [1] message, [2] card type and [3] bank
		// name; the rate options themselves come from the static cardInfoBeanList.
		MyTask myTask = new MyTask(this, 64, "交易_转账费率",
				Common_TansferRateRequest.tansferRateRequest(group));
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {

			public void onComplete(String[] result) {
				// A null result is reported as a timeout and the main activity is closed, while
				// this screen stays open.
				if (result == null) {
					Property.printToast(TransferActivity.this, "网络连接超时", 5000);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					return;
				}
				if (result[0].equals("0000")) {
					bean.setBank_Card_Type(result[2]);
					bean.setBankName(result[3]);
					RateGroup = new String[Common_TansferRateResolve.cardInfoBeanList.size()];
					for(int i =0;i<RateGroup.length;i++){
						// Each label is the option's account type followed by its formatted fee in
						// parentheses.
						RateGroup[i] =Common_TansferRateResolve.cardInfoBeanList.get(i).getAccount_Type()+"(手续费"+FormatMoney.getMoney(Common_TansferRateResolve.cardInfoBeanList.get(i).getAuxiliary_Expenses())+")";
					}

					//选择到帐时间dialog
					AlertDialog rateDialog=new AlertDialog.Builder(TransferActivity.this)
					.setTitle("请选择到账时间")  
					.setSingleChoiceItems(RateGroup, OnClick.getIndex(), OnClick).create();
					rateDialog.getListView();
					rateDialog.show(); 
				}else if(result[0].equals("0019")){
					Property.printToast(TransferActivity.this, result[1], 5000);
					Intent intent = new Intent(TransferActivity.this, LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					TransferActivity.this.finish();
				} else {
					Property.Dialogs(TransferActivity.this,result[1]);
				}

			}

		});

	}

	public void getTransferOrdertask(String[] group) { 

		// Uses the same status handling as the rate task, keyed by task number 65 instead of 64.
		MyTask myTask = new MyTask(this, 65, "交易_转账生成订单",
				Common_TansferOrderRequest.tansferOrderRequest(group));
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {

			public void onComplete(String[] result) {

				if (result == null) {
					Property.printToast(TransferActivity.this, "网络连接超时", 5000);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					return;
				}

				if (result[0].equals("0000")) {
					// Slot 7 of a successful order response holds the order id kept on the bean.
					bean.setApporderID(result[7]);
					// Records the payee for later selection; unused columns are passed as empty
					// strings, and the row type is 1.
					DbAdapterManager.saveBankList(
							bean.getPayeeBankName(),
							bean.getPayeeCardno(),
							bean.getPayeename(),
							bean.getPayeePhone(),
							bean.getPayerPhone(),
							"",
							"",
							"",
							bean.getTransfermoney(),
							"",
							"",
							"",
							DbAdapterManager.PayeeNo,
							1
							);
					Intent intent = new Intent(TransferActivity.this,TransferConfirmActivity.class);
					// The whole response array goes to the confirmation screen, which reads its
					// fields by position.
					intent.putExtra("resultGroup", result);
					startActivity(intent);
				}else if(result[0].equals("0019")){
					Property.printToast(TransferActivity.this, result[1], 5000);
					Intent intent = new Intent(TransferActivity.this, LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					TransferActivity.this.finish();
				} 

				else {
					Property.Dialogs(TransferActivity.this,result[1]);
				}

			}

		});

	}

	/**
	 * Trims the text, then removes spaces and hyphens, e.g. "138-0013 8000" becomes "13800138000";
	 * every validation and request value passes through here.
	 */
	private String getEditText(EditText edit) {		
		return edit.getText().toString().trim().replace(" ", "").replace("-", "");
	}

	/**
	 * Reads the amount without thousands separators; text that is not a number counts as 0.
	 */
	private double getAmountValue(EditText edit) {
		try {
			// Commas are removed before parsing, e.g. "1,200.50" gives 1200.5.
			return Double.valueOf(getEditText(edit).replace(",", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The field's hint serves as the toast message for an empty field, so each validated field's
	 * hint must read as a prompt.
	 */
	private String getHintText(EditText edit) {		
		return edit.getHint().toString();
	}
}

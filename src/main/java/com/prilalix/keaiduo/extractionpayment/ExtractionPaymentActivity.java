/*
 * Runs the screen for withdrawing a balance to a bank card. init() starts a background query whose
 * reply fills the shared fields: the card labels, the default card position, the balance text, the
 * hint text, the photo flag and the auto-arrival toggle value. The card dialog, next() and the
 * toggle button all read those fields later. next() checks the inputs and sends a withdrawal
 * request, and a successful reply opens the photo screen or the detail screen. Each of the three
 * AsyncTask classes shows the shared progress dialog before its request and dismisses it when it
 * ends or is cancelled.
 */
package com.prilalix.keaiduo.extractionpayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.accountdetails.ExtractionPaymentRecordsActivity;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.ExtractionBtnRequest;
import com.prilalix.keaiduo.request.ExtractionPaymentRequest;
import com.prilalix.keaiduo.request.WithdrawDepositRequest;
import com.prilalix.keaiduo.resolve.ExtractionPaymentResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.FormatMoney;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class ExtractionPaymentActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Keeps the checked row of the card dialog. The query reply sets it to the default card so
	 * that the dialog opens with that card selected.
	 */
	private RadioOnClickCardNumber radioOnClickCardNumber = new RadioOnClickCardNumber(0);
	
	Button extractionpayment_back;
	EditText extractionpayment_cardnumber,extractionpayment_money;
	Button extractionpayment_next_btn,extractionpayment_refresh;
	Button extractionpayment_fuck_btn;
	TextView extractionpayment_text2,extractionpayment_text3;
	EditText extractionpayment_money1;
	Button extractionpayment_tixian_btn;
	TextView extractionpayment_tixian_wenhao_text5;
	Button extractionpayment_tixian_wenhao_btn;
	RelativeLayout extractionpayment_tixian_re;
	TextView extractionpayment_tishi_text;
	Intent intent;
	/**
	 * Display labels such as "bank(尾号1234)借记卡". Entry i belongs to
	 * ExtractionPaymentResolve.arrayList entry i. The field stays null until a query succeeds, and
	 * onClick treats null or empty as having no cards.
	 */
	String[] cardNumberGroup = null;
	/**
	 * Reply array of the latest query. next() reads index 9 from it, so a withdrawal can only be
	 * sent after a query has succeeded.
	 */
	String[] initResultPayment;
	/**
	 * Index into ExtractionPaymentResolve.arrayList for the selected card. It is used for the card
	 * GUID in next() and for the card number passed to the records screen.
	 */
	int position=0;
	/**
	 * Taken from the launching intent, with 0 as the default, and passed unchanged to whichever
	 * screen follows a withdrawal.
	 */
	int type=0;
	/**
	 * Filled from index 8 of the query reply. "-1" blocks the next step. "1" or "2" routes a
	 * successful withdrawal to the photo screen, and any other value routes it to the detail
	 * screen.
	 */
	String isPhoto="";  //1-手持身份证(银行卡账户是否都要拍照)
	TaskExtractionPayment taskExtractionPayment;
	TaskWithdrawDeposit taskWithdrawDeposit;
	
	TaskExtractionBtn taskExtractionBtn;
	/**
	 * Holds the value to send in the next toggle request, not the current state. The reply
	 * handlers invert "1" and "0", so the button always asks for the opposite of the reported
	 * state.
	 */
	String extractionType="0";//自动到账开关
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.extractionpayment);
		setButton();
		init();
	}
	
	/**
	 * 按钮设置
	 */
	public void setButton(){

		extractionpayment_back = (Button)findViewById(R.id.extractionpayment_back);
		extractionpayment_cardnumber = (EditText)findViewById(R.id.extractionpayment_cardnumber);
		extractionpayment_text2 = (TextView)findViewById(R.id.extractionpayment_text2);
		extractionpayment_tishi_text = (TextView)findViewById(R.id.extractionpayment_tishi_text);
		extractionpayment_money = (EditText)findViewById(R.id.extractionpayment_money);
		extractionpayment_text3 = (TextView)findViewById(R.id.extractionpayment_text3);
		extractionpayment_next_btn = (Button)findViewById(R.id.extractionpayment_next_btn);
		extractionpayment_refresh = (Button)findViewById(R.id.extractionpayment_refresh);
		extractionpayment_fuck_btn = (Button)findViewById(R.id.extractionpayment_fuck_btn);
		
		extractionpayment_money1 = (EditText)findViewById(R.id.extractionpayment_money1);
		
		extractionpayment_tixian_btn=(Button)findViewById(R.id.extractionpayment_tixian_btn);
		extractionpayment_tixian_re=(RelativeLayout)findViewById(R.id.extractionpayment_tixian_re);
		extractionpayment_tixian_wenhao_text5=(TextView)findViewById(R.id.extractionpayment_tixian_wenhao_text5);
		extractionpayment_tixian_wenhao_btn=(Button)findViewById(R.id.extractionpayment_tixian_wenhao_btn);
		
		extractionpayment_back.setOnClickListener(this);
		extractionpayment_cardnumber.setOnClickListener(this);
		extractionpayment_next_btn.setOnClickListener(this);
		extractionpayment_refresh.setOnClickListener(this);
		extractionpayment_fuck_btn.setOnClickListener(this);
		extractionpayment_tixian_btn.setOnClickListener(this);
		extractionpayment_tixian_wenhao_text5.setOnClickListener(this);
		extractionpayment_tixian_wenhao_btn.setOnClickListener(this);
		
		
		// Each model string in this list shows the alternate amount field and hides the normal
		// one. next() repeats the same list to decide which field to read, so both lists must stay
		// identical.
		String Phone = Property.TERMINALSYSTEM.trim();
		if (Phone.contains("vivo") || Phone.contains("G606-T00") || Phone.contains("T789")
				|| Phone.contains("S870e")|| Phone.contains("S868t") || Phone.contains("GT-N7100") 
				|| Phone.contains("GT-N7102") || Phone.contains("U06")) {
			extractionpayment_money1.setVisibility(View.VISIBLE);
			extractionpayment_money.setVisibility(View.GONE);
			FormatMoney.formatMoney(extractionpayment_money1);
		} else {
			extractionpayment_money1.setVisibility(View.GONE);
			extractionpayment_money.setVisibility(View.VISIBLE);
			FormatMoney.formatMoney(extractionpayment_money);
		}
		
	}
	
	/**
	 * The query sends the user id, the credentials and four empty strings. Pressing refresh runs
	 * this again, and the reply rebuilds the card list and the toggle state.
	 */
	public void init(){
		type=this.getIntent().getIntExtra("type", 0);
		String[] params={Property.userInfo.getUserForId(),Property.userInfo.getAccessCredentials(),"","","","",null};
		taskExtractionPayment = new TaskExtractionPayment();
		taskExtractionPayment.execute(params);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.extractionpayment_back: // 后退事件
			finish();
			break;
		case R.id.extractionpayment_refresh: //刷新事件
			init();
			break;
		case R.id.extractionpayment_cardnumber: //银行卡号选择事件
			// The dialog opens with the remembered card checked. RadioOnClickCardNumber then
			// writes the chosen label and position back.
			if(cardNumberGroup!=null && cardNumberGroup.length!=0){
				AlertDialog ad = new AlertDialog.Builder(ExtractionPaymentActivity.this)
						.setTitle("请选择银行卡")
						.setSingleChoiceItems(cardNumberGroup, radioOnClickCardNumber.getIndex(), radioOnClickCardNumber)
						.create();
				ad.show();
			}else{
				Property.printToast(ExtractionPaymentActivity.this, "您暂无可提现银行卡", 5000);
			}
			break;
		case R.id.extractionpayment_next_btn: //下一步
			// "-1" in the photo flag from the query reply marks an account that cannot withdraw.
			// Before any query succeeds the flag is "", so next() runs its own checks.
			if (isPhoto.equals("-1")) {
				Property.printToast(ExtractionPaymentActivity.this, "该账户不可提现", 5000);
			}else {
				next();
			}
			break;
		case R.id.extractionpayment_fuck_btn: //提现记录查询
			intent = new Intent(ExtractionPaymentActivity.this,ExtractionPaymentRecordsActivity.class);
			// With no cards, the records screen gets type 1 and an empty card number. Otherwise it
			// gets type 0 and the full card number of the selected position.
			if (cardNumberGroup == null || cardNumberGroup.length == 0) {
				intent.putExtra("tixiantype", 1);
				intent.putExtra("tixianyinhangkahao", "");
			}else {
				intent.putExtra("tixiantype", 0);
				intent.putExtra("tixianyinhangkahao", ExtractionPaymentResolve.arrayList.get(position).getCardNumber());
			}
			startActivity(intent);
			break;
		case R.id.extractionpayment_tixian_btn://提现开关，自动到账 
			// The toggle only makes sense once a query has returned cards, so without them only a
			// toast is shown.
			if(cardNumberGroup!=null && cardNumberGroup.length!=0){
				extractionBtn();
			}else{
				Property.printToast(ExtractionPaymentActivity.this, "您暂无可提现银行卡", 5000);
			}
			
			
			break;
		case R.id.extractionpayment_tixian_wenhao_text5://关于提现
			intent=new Intent(ExtractionPaymentActivity.this,ExtractionPaymentTixianExplainActivity.class);
			startActivity(intent);
			break;
		case R.id.extractionpayment_tixian_wenhao_btn://关于提现
			intent=new Intent(ExtractionPaymentActivity.this,ExtractionPaymentTixianExplainActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	public void extractionBtn(){
		// When enabling is restricted, only the toast is shown and no toggle call is sent.
		if (extractionType.equals("2")) {
			Property.printToast(this, "风控中心已限制开启", 5000);
			return;
		}
		
		String[] params={Property.userInfo.getUserForId(),Property.userInfo.getAccessCredentials(),extractionType,"","","",""};
		taskExtractionBtn = new TaskExtractionBtn();
		taskExtractionBtn.execute(params);
	}
	
	/**
	 * Shows a dialog that cannot be cancelled. Its confirm button dismisses the dialog and closes
	 * this activity, so the user cannot stay on the screen. Only query reply code "0005" uses it.
	 */
	public void Dialogs(Activity activity, String text){
		final View dialogs = activity.getLayoutInflater().inflate(R.layout.alert_dialogs, null);
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(dialogs);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		TextView textView2_sure = (TextView)dialogs.findViewById(R.id.textView2_sure);
		textView2_sure.setText(text);
		
		Button button1_sure = (Button)dialogs.findViewById(R.id.button1_sure);
		button1_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
	}
	
	/**
	 * 下一步
	 */
	public void next(){
		// Validation order: card field, then amount field, then a zero amount. The request is
		// built only when all three pass.
		String Phone = Property.TERMINALSYSTEM.trim();
		if (!Property.editTextISNull(extractionpayment_cardnumber)) {
			Property.printToast(ExtractionPaymentActivity.this, "银行卡号不能为空，请选择后再进行操作", 5000);
		}else {
			if (Phone.contains("vivo") || Phone.contains("G606-T00") || Phone.contains("T789")
					|| Phone.contains("S870e")|| Phone.contains("S868t") || Phone.contains("GT-N7100") 
					|| Phone.contains("GT-N7102") || Phone.contains("U06")) {
				if (!Property.editTextISNull(extractionpayment_money1)) {
					Property.printToast(ExtractionPaymentActivity.this, "金额不能为空，请确认后再进行操作", 5000);
				}else {
					// Only the exact texts "0", "0.0" and "0.00" count as zero here.
					if (extractionpayment_money1.getText().toString().equals("0") || extractionpayment_money1.getText().toString().equals("0.0") || extractionpayment_money1.getText().toString().equals("0.00")) {
						Property.printToast(ExtractionPaymentActivity.this, "您输入的金额有误，请确认后再进行操作1", 5000);
					}else {
						// The amount has its grouping commas removed before sending, so "1,000.00"
						// is sent as "1000.00". Index 9 of the query reply and the GUID of the
						// card at the current position go with it.
						String[] params={Property.userInfo.getUserForId(),Property.userInfo.getAccessCredentials(),initResultPayment[9],ExtractionPaymentResolve.arrayList.get(position).getGuid(),extractionpayment_money1.getText().toString().replace(",", ""),null,null,null,null,null};
						taskWithdrawDeposit = new TaskWithdrawDeposit();
						taskWithdrawDeposit.execute(params);
					}
				}
			} else {
				if (!Property.editTextISNull(extractionpayment_money)) {
					Property.printToast(ExtractionPaymentActivity.this, "金额不能为空，请确认后再进行操作", 5000);
				}else {
					// Same zero check as the alternate field, applied to the normal amount field.
					if (extractionpayment_money.getText().toString().equals("0") || extractionpayment_money.getText().toString().equals("0.0") || extractionpayment_money.getText().toString().equals("0.00")) {
						Property.printToast(ExtractionPaymentActivity.this, "您输入的金额有误，请确认后再进行操作", 5000);
					}else {
						String[] params={Property.userInfo.getUserForId(),Property.userInfo.getAccessCredentials(),initResultPayment[9],ExtractionPaymentResolve.arrayList.get(position).getGuid(),extractionpayment_money.getText().toString().replace(",", ""),null,null,null,null,null};
						taskWithdrawDeposit = new TaskWithdrawDeposit();
						taskWithdrawDeposit.execute(params);
					}
				}
			}
		}
	}

	/**
	 * 提现对话框监听器
	 * @ClassName: RadioOnClickCardNumber
	 */
	class RadioOnClickCardNumber implements Dialog.OnClickListener {
		
		/**
		 * Row index from the dialog, in the same order as cardNumberGroup.
		 */
		private int index;

		public RadioOnClickCardNumber(int index) {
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
			setIndex(whichButton);
			extractionpayment_cardnumber.setText(cardNumberGroup[index]);
			position = index;
			dialog.dismiss();
		}
	}
	
	/**
	 * 请求接口
	 */
	class TaskExtractionPayment extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			Property.Dialog(ExtractionPaymentActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// Stores the reply in the activity field rather than returning it, so that next() can
			// reuse it. The returned "1" is never read.
			initResultPayment = CustomerHttpClient.getResObject(11,
					Property.URLSTRING, ExtractionPaymentRequest
							.extractionPaymentRequest(params),
							ExtractionPaymentActivity.this,"提现_提取货款");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// A null reply only dismisses the progress dialog and leaves the screen unchanged.
			if (initResultPayment != null) {
				if (initResultPayment[0].equals("0000")) {
					
					// An empty index 5 hides the hint line. Any other text is shown in it.
					if (!initResultPayment[5].equals("")) {
						extractionpayment_tishi_text.setVisibility(View.VISIBLE);
						extractionpayment_tishi_text.setText(initResultPayment[5]);
					}else {
						extractionpayment_tishi_text.setVisibility(View.GONE);
					}
					
					// Index 10 gives the reported auto-arrival state. For example, "1" (on) stores
					// "0" and labels the button "关闭自动到账", so the next press asks to turn it off.
					// "10" hides the whole toggle area. Other values keep the value as it is; for
					// "2" that makes extractionBtn show its restriction toast instead of sending.
					extractionType = initResultPayment[10];
					if (extractionType.equals("1")) {
						//开启
						extractionType = "0";
						extractionpayment_tixian_btn.setText("关闭自动到账");
						extractionpayment_tixian_re.setVisibility(View.VISIBLE);
					}else if (extractionType.equals("0")) {
						extractionType = "1";
						extractionpayment_tixian_btn.setText("开启自动到账");
						extractionpayment_tixian_re.setVisibility(View.VISIBLE);
					}else if (extractionType.equals("10")) {
						extractionpayment_tixian_re.setVisibility(View.GONE);
					}else {
						extractionpayment_tixian_btn.setText("开启自动到账");
						extractionpayment_tixian_re.setVisibility(View.VISIBLE);
					}
					
					
					//银行卡选择
					cardNumberGroup = new String[ExtractionPaymentResolve.arrayList.size()];
					isPhoto = initResultPayment[8];
					for (int i = 0; i < cardNumberGroup.length; i++) {
						// Takes the last four characters of the card number; for example, "…1234"
						// gives "尾号1234".
						String temporaryBankCard = ExtractionPaymentResolve.arrayList.get(i).getCardNumber().substring(ExtractionPaymentResolve.arrayList.get(i).getCardNumber().length() -4, ExtractionPaymentResolve.arrayList.get(i).getCardNumber().length());
						cardNumberGroup[i] =ExtractionPaymentResolve.arrayList.get(i).getBankName()+"(尾号"+temporaryBankCard+")"+"借记卡";
						//查询显示默认值
						if (ExtractionPaymentResolve.arrayList.get(i).getPriority().equals("0")) {
							extractionpayment_cardnumber.setText(cardNumberGroup[i]);
							position = i;
							radioOnClickCardNumber.setIndex(i);
						}
					}
					// Index 7 is shown as the amount in yuan.
					extractionpayment_text2.setText(initResultPayment[7]+"元");
				}else if (initResultPayment[0].equals("0019")) {
					//重复登录
					Property.printToast(ExtractionPaymentActivity.this, initResultPayment[1], 5000);
					// For code "0019" the user is sent to login. The main activity is closed
					// through its static reference when set, and this screen is closed too.
					intent = new Intent(ExtractionPaymentActivity.this,LoginActivity.class);
					startActivity(intent);
					if(MainActivity.mainActivity!=null){
						MainActivity.mainActivity.finish();
					}
					finish();
				}else if (initResultPayment[0].equals("0005")) {
					Dialogs(ExtractionPaymentActivity.this, initResultPayment[1]);
				}else {	
					// Any other code shows the shared message dialog and hides the records button.
					Property.Dialogs(ExtractionPaymentActivity.this, initResultPayment[1]);
					extractionpayment_fuck_btn.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}

	/**
	 * 提现
	 */
	class TaskWithdrawDeposit extends AsyncTask<String, Integer, String> {
		/**
		 * Reply of the withdrawal request. It is forwarded whole to the next screen as the
		 * "initResult" extra.
		 */
		String[] initResult;
		@Override
		protected void onPreExecute() {
			Property.Dialog(ExtractionPaymentActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient.getResObject(12,Property.URLSTRING,
					WithdrawDepositRequest.withdrawDepositRequest(params),ExtractionPaymentActivity.this,"提现");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					Log.d("111111111111111", isPhoto);
					// Only "1" or "2" requires the photo step, and the flag is forwarded so that
					// screen knows which case applies. Either branch finishes this screen, so
					// pressing back does not return to the form.
					if (isPhoto.equals("1") || isPhoto.equals("2")) {
						intent = new Intent(ExtractionPaymentActivity.this,ExtractionPaymentPhotographActivity.class);
						intent.putExtra("initResult", initResult);
						intent.putExtra("isPhoto", isPhoto);
						intent.putExtra("type", type);
						startActivity(intent);
						finish();
					}else {
						//手持身份证0
						intent = new Intent(ExtractionPaymentActivity.this,ExtractionPaymentDetailActivity.class);
						intent.putExtra("initResult", initResult);
						intent.putExtra("type", type);
						startActivity(intent);
						finish();
					}
				}else if (initResult[0].equals("0019")) {
					//重复登录
					Property.printToast(ExtractionPaymentActivity.this, initResult[1], 5000);
					intent = new Intent(ExtractionPaymentActivity.this,LoginActivity.class);
					startActivity(intent);
					if(MainActivity.mainActivity!=null){
						MainActivity.mainActivity.finish();
					}
					finish();
				}else {	
					Property.Dialogs(ExtractionPaymentActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}

	
	/**
	 * 提现开关
	 */
	class TaskExtractionBtn extends AsyncTask<String, Integer, String> {
		/**
		 * Reply of the toggle request. Index 2 holds the state after the change.
		 */
		String[] initResult;
		@Override
		protected void onPreExecute() {
			Property.Dialog(ExtractionPaymentActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient.getResObject(53,Property.URLSTRING,
					ExtractionBtnRequest.extractionBtnRequest(params),ExtractionPaymentActivity.this,"T2提现开关");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					// Applies the same inversion as the query reply, without the "10" case. For
					// example, a reported "0" (off) stores "1" and labels the button "开启自动到账".
					extractionType = initResult[2];
					if (extractionType.equals("1")) {
						//开启
						extractionType = "0";
						extractionpayment_tixian_btn.setText("关闭自动到账");
					}else if (extractionType.equals("0")) {
						extractionType = "1";
						extractionpayment_tixian_btn.setText("开启自动到账");
					}else {
						extractionpayment_tixian_btn.setText("开启自动到账");
					}
					
				}else if (initResult[0].equals("0019")) {
					//重复登录
					Property.printToast(ExtractionPaymentActivity.this, initResult[1], 5000);
					// Same re-login handling as the other two tasks.
					intent = new Intent(ExtractionPaymentActivity.this,LoginActivity.class);
					startActivity(intent);
					if(MainActivity.mainActivity!=null){
						MainActivity.mainActivity.finish();
					}
					finish();
				}else {	
					Property.Dialogs(ExtractionPaymentActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Cancellation only removes the progress dialog, and the toggle state is left
			// unchanged.
			Property.dialog.dismiss();
		}
	}
	
}

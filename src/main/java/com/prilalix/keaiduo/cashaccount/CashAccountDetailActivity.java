/*
 * Shows one withdrawal card picked on the list screen and lets the user make it the default,
 * delete it, or view its withdrawal records. The row is chosen by the position extra from the
 * static CashAccountListResolve.arrayList, so this screen relies on the list still holding what
 * CashAccountActivity drew. Set-default and delete share one flow: onClick records the action in
 * type, Dialog asks for confirmation, and setDefault sends the request with an operation code
 * derived from type. On completion the list screen is finished, the shared list is cleared, and a
 * new CashAccountActivity starts before this one closes.
 */
package com.prilalix.keaiduo.cashaccount;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalix.keaiduo.accountdetails.ExtractionPaymentRecordsActivity;
import com.prilalix.keaiduo.bean.CashAccountListBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.CashAccountListRequest;
import com.prilalix.keaiduo.request.CashaccountDefaultRequest;
import com.prilalix.keaiduo.resolve.CashAccountListResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.FormatCardNumber;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.MyTask.MyTaskResult;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.ArrayList;

/**
 * <p>Title: 提现账户详情页</p>
 */


public class CashAccountDetailActivity extends BaseActivity implements OnClickListener{
	
	Button cashaccountdetail_back,cashaccountdetail_btn1,cashaccountdetail_btn2,cashaccountdetail_btn3;
	ImageView cashaccountdetail_logo_img;
	TextView cashaccountdetail_logo_text,cashaccountdetail_cardnumber_text,cashaccountdetail_username_text;
	TaskCashAccount taskCashAccount;
	/**
	 * type is 0 for set-default and 1 for delete. onClick sets it, and setDefault, the confirm
	 * button and TaskCashAccount read it later.
	 */
	int position=0,type=0,tixiantype=0;
	Dialog dialog;
	/**
	 * Copies the static list reference when the activity is constructed; setting the static field
	 * to null later does not change this field.
	 */
	ArrayList<CashAccountListBean> arrayList=CashAccountListResolve.arrayList;
	Intent intent;
	/**
	 * Set to 1 after a set-default completes and to 2 after a delete; being static, it keeps its
	 * value across instances.
	 */
	public static int defaults=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cashaccountdetail);
		
		setButton();
		init();
	}
	/***
	 * 获取加载按钮控件
	 */
	public void setButton(){
		cashaccountdetail_back = (Button)findViewById(R.id.cashaccountdetail_back);
		cashaccountdetail_logo_img = (ImageView)findViewById(R.id.cashaccountdetail_logo_img);
		cashaccountdetail_logo_text = (TextView)findViewById(R.id.cashaccountdetail_logo_text);
		cashaccountdetail_cardnumber_text = (TextView)findViewById(R.id.cashaccountdetail_cardnumber_text);
		cashaccountdetail_username_text = (TextView)findViewById(R.id.cashaccountdetail_username_text);
		cashaccountdetail_btn1 = (Button)findViewById(R.id.cashaccountdetail_btn1);
		cashaccountdetail_btn2 = (Button)findViewById(R.id.cashaccountdetail_btn2);
		cashaccountdetail_btn3 = (Button)findViewById(R.id.cashaccountdetail_btn3);
		
		
		cashaccountdetail_back.setOnClickListener(this);
		cashaccountdetail_btn1.setOnClickListener(this);
		cashaccountdetail_btn2.setOnClickListener(this);
		cashaccountdetail_btn3.setOnClickListener(this);
	}
	/***
	 * 初始化数据
	 */
	public void init(){
		
		intent = getIntent();
		// Falls back to row 0 when the extra is missing; an index past the end of the list throws
		// in the lines below.
		position = intent.getIntExtra("position", 0);
		cashaccountdetail_logo_text.setText(arrayList.get(position).getBankName());
		// Shows the full number through FormatCardNumber, unlike the grid, which cuts it to the
		// last four digits.
		cashaccountdetail_cardnumber_text.setText(FormatCardNumber.formatNumber(arrayList.get(position).getCardNumber()));
		cashaccountdetail_username_text.setText(arrayList.get(position).getUserName());
		
		// Priority "0" is the same value that shows the default badge on the list screen, and for
		// that card the set-default button is hidden.
		if(arrayList.get(position).getPriority().equals("0")){
			cashaccountdetail_btn1.setVisibility(View.GONE);
		}else{
			cashaccountdetail_btn1.setVisibility(View.VISIBLE);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cashaccountdetail_back:
			finish();
			break;
		case R.id.cashaccountdetail_btn1:
			// Only records the chosen action here; the request is sent later from the dialog's
			// confirm button.
			type=0;
			Dialog("是否要设置为默认提现卡");
			break;
		case R.id.cashaccountdetail_btn2:
			type=1;
			Dialog("是否要删除该银行卡");
			break;
		case R.id.cashaccountdetail_btn3:
			intent = new Intent(CashAccountDetailActivity.this,ExtractionPaymentRecordsActivity.class);
			// Passes tixiantype 0 and this card's full number to the records screen.
			intent.putExtra("tixiantype", 0);
			intent.putExtra("tixianyinhangkahao", arrayList.get(position).getCardNumber());
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}
	
	public void setDefault(){
		// Has eight slots: user id, credentials, operation code, card number, then nulls. For
		// example, a delete puts "1" in slot 2 and a set-default puts "2", where the list screen
		// sends "0".
		String[] params = new String[]{Property.userInfo.getUserForId(),
				Property.userInfo.getAccessCredentials(),null,arrayList.get(position).getCardNumber(),null,null,null,null};
		if(type==0){
			params[2]="2";
		}else{
			params[2]="1";
		}
		
		// Uses the same request builder and request code 6 as the list load; only the operation
		// code and the card number differ.
		MyTask myTask=new MyTask(CashAccountDetailActivity.this, 6, "管理_提现账户管理", 
				CashAccountListRequest.cashAccountListRequest(params));
		
		myTask.setMyTaskResult(new MyTaskResult() {
			
			@Override
			public void onComplete(String[] ress) {
				
				if(type==0){
					// Finishing the old list screen and starting a new one makes its onResume
					// reload the changed list. Nulling the static list first drops the stale rows.
					if(CashAccountActivity.cashAccountActivity!=null){
						CashAccountActivity.cashAccountActivity.finish();
					}
					defaults=1;
					CashAccountListResolve.arrayList=null;
					intent = new Intent(CashAccountDetailActivity.this, CashAccountActivity.class);
					startActivity(intent);
					finish();
				}else{
					defaults=2;
					if(CashAccountActivity.cashAccountActivity!=null){
						CashAccountActivity.cashAccountActivity.finish();
					}
					CashAccountListResolve.arrayList=null;
					intent = new Intent(CashAccountDetailActivity.this, CashAccountActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}
	
	public void Dialog(String message){
		View view = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		TextView textView2 = (TextView)view
				.findViewById(R.id.textView2);
		Button button1 = (Button)view
				.findViewById(R.id.button1);
		Button button2 = (Button)view
				.findViewById(R.id.button2);
		
		textView2.setText(message);
		
		button1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Both branches call setDefault, which reads type itself to choose the operation
				// code.
				if(type==0){
					setDefault();
				}else{
					setDefault();
				}
			}
		});
		
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Sends the action through CashaccountDefaultRequest with the given params, and type only
	 * changes the label. On success it runs the same finish-and-reopen sequence as setDefault.
	 */
	class TaskCashAccount extends AsyncTask<String, Integer, String> {
		String[] initResult;
		@Override
		protected void onPreExecute() {
			Property.Dialog(CashAccountDetailActivity.this);
		}
		@Override
		protected String doInBackground(String... params) {

			if(type==0){
				initResult = CustomerHttpClient.getResObject(
						6,
								Property.URLSTRING,
								CashaccountDefaultRequest.cashaccountDefaultRequest(params),
								CashAccountDetailActivity.this, "提现账户_默认");
			}else{
				initResult = CustomerHttpClient.getResObject(
						6,
								Property.URLSTRING,
								CashaccountDefaultRequest.cashaccountDefaultRequest(params),
								CashAccountDetailActivity.this, "提现账户_删除");
			}
			
			return "1";
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			if (initResult != null) {
				// Unlike the list screen, code 0005 gets no special case here and falls through to
				// the shared error dialog.
				if (initResult[0].equals("0000")) {
					
					if(type==0){
						if(CashAccountActivity.cashAccountActivity!=null){
							CashAccountActivity.cashAccountActivity.finish();
						}
						defaults=1;
						CashAccountListResolve.arrayList=null;
						intent = new Intent(CashAccountDetailActivity.this, CashAccountActivity.class);
						startActivity(intent);
						finish();
					}else{
						defaults=2;
						if(CashAccountActivity.cashAccountActivity!=null){
							CashAccountActivity.cashAccountActivity.finish();
						}
						CashAccountListResolve.arrayList=null;
						intent = new Intent(CashAccountDetailActivity.this, CashAccountActivity.class);
						startActivity(intent);
						finish();
					}
					
				} else if (initResult[0].equals("0019")) {
					// On session timeout (0019) it shows the server message, opens login, and
					// finishes both the main screen and this one.
					Property.printToast(CashAccountDetailActivity.this,
							initResult[1], 5000);
					intent = new Intent(CashAccountDetailActivity.this,LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();

				} else {
					Property.Dialogs(CashAccountDetailActivity.this,initResult[1]);
				}
			}
			
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}
	
}

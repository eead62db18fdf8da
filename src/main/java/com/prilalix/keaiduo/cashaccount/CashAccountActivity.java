/*
 * Shows the user's withdrawal cards in a grid and routes taps either to adding a card or to one
 * card's details. On every resume, init starts TaskCashAccount, which sends a list request off the
 * main thread and, on success, binds MyAdapter to the grid. The adapter reads its rows from the
 * static CashAccountListResolve.arrayList, not from the response array. Two response fields are
 * kept as tixianName and isGongFlag and are passed on when adding a card. The static
 * cashAccountActivity reference lets CashAccountDetailActivity finish this screen before reopening
 * it.
 */
package com.prilalix.keaiduo.cashaccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.CashAccountListRequest;
import com.prilalix.keaiduo.resolve.CashAccountListResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * <p>Title: 提现账户管理页</p>
 */

public class CashAccountActivity extends BaseActivity implements OnClickListener{

	Button cashaccount_back,cashaccount_add_btn;
	GridView cashaccount_gridview;
	TaskCashAccount taskCashAccount;
	MyAdapter myAdapter;
	Intent intent;
	/**
	 * Filled from response slots 6 and 3 on a successful load. Until then tixianName is empty and
	 * isGongFlag is null, and both are forwarded as they are to AddCardNumberActivity.
	 */
	String tixianName="",isGongFlag;
	TextView cashaccount_text;
	/**
	 * Set in init so other screens, such as the detail page, can finish this instance.
	 */
	public static CashAccountActivity cashAccountActivity;
	/**
	 * Overwritten by every row getView renders, so it holds the priority result of the last row
	 * drawn, not of the whole list.
	 */
	public static boolean morens=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cashaccount);
		
		setButton();
	}
	/***
	 * 获取当前activity 的按钮控件
	 */
	public void setButton(){
		cashaccount_back = (Button)findViewById(R.id.cashaccount_back);
		cashaccount_add_btn = (Button)findViewById(R.id.cashaccount_add_btn);
		cashaccount_gridview = (GridView)findViewById(R.id.cashaccount_gridview);
		cashaccount_text = (TextView)findViewById(R.id.cashaccount_text);
		
		cashaccount_back.setOnClickListener(this);
		cashaccount_add_btn.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading here rather than only in onCreate refreshes the grid whenever the user comes
		// back from another screen, such as AddCardNumberActivity.
		init();
	}
	
	public void init(){
		
		cashAccountActivity=this;;
		// Slot 2 carries an operation code. It is "0" here, while the detail screen sends "2" or
		// "1" in the same slot with the card number in slot 3.
		String str[] = new String[]{Property.userInfo.getUserForId(),
				Property.userInfo.getAccessCredentials(),"0","","","",null};
		taskCashAccount = new TaskCashAccount();
		taskCashAccount.execute(str);
		
	}
	
	
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count comes from the shared static list, so that list must be non-null
			// whenever the grid asks; onPostExecute attaches the adapter only after finding
			// entries in it.
			return CashAccountListResolve.arrayList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			View v = getLayoutInflater().inflate(
					R.layout.cashaccount_gridview, null);
			
			TextView cashaccount_gridview_text = (TextView)v.findViewById(R.id.cashaccount_gridview_text);
			TextView cashaccount_text_moren = (TextView)v.findViewById(R.id.cashaccount_text_moren);
			RelativeLayout cashaccount_text_re1 = (RelativeLayout)v.findViewById(R.id.cashaccount_text_re1);
			
			// Keeps the last four characters of the card number, e.g. 6222000012345678 gives 5678.
			// Card numbers need at least four characters or substring throws.
			String cardNumber=CashAccountListResolve.arrayList.get(position).getCardNumber().substring(CashAccountListResolve.arrayList.get(position).getCardNumber().length()-4,
					CashAccountListResolve.arrayList.get(position).getCardNumber().length());
			
			// Priority "0" shows the default badge on this row.
			if(CashAccountListResolve.arrayList.get(position).getPriority().equals("0")){
				morens=true;
				cashaccount_text_moren.setVisibility(View.VISIBLE);
				Log.e("默认出现", "默认出现");
			}else{
				morens=false;
				cashaccount_text_moren.setVisibility(View.GONE);
			}
			
			// Rows alternate between two backgrounds: rows 0, 2, 4 use one drawable and rows 1, 3,
			// 5 use the other.
			if(position%2==0){
				cashaccount_text_re1.setBackgroundResource(R.drawable.cashaccount_background_btn);
			}else{
				cashaccount_text_re1.setBackgroundResource(R.drawable.add_cardnumber);
			}
			// Bank type "1" is labelled debit card (借记卡); any other value is labelled credit card
			// (信用卡).
			if(CashAccountListResolve.arrayList.get(position).getBankType().equals("1")){
				cashaccount_gridview_text.setText(CashAccountListResolve.arrayList.get(position).getBankName()+"(尾号"+cardNumber+")"+"借记卡");
			}else{
				cashaccount_gridview_text.setText(CashAccountListResolve.arrayList.get(position).getBankName()+"(尾号"+cardNumber+")"+"信用卡");
			}
			
			
			v.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intent = new Intent(CashAccountActivity.this, CashAccountDetailActivity.class);
					intent.putExtra("cardnumber", CashAccountListResolve.arrayList.get(position).getCardNumber());
					// The detail screen looks up the row by this index in the same static list, so
					// the list must not change between this tap and that screen's init.
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			
			return v;
		}
		
	}

	/**代码：0000	描述：成功
0019	描述：session超时，清理登陆信息重新登陆*/
	
	class TaskCashAccount extends AsyncTask<String, Integer, String> {
		String[] initResultPayment;
		@Override
		protected void onPreExecute() {
			Property.Dialog(CashAccountActivity.this);
		}
		
		@Override
		protected String doInBackground(String... params) {

			// Runs off the main thread. The response array, possibly null, is kept in the field
			// for onPostExecute, which ignores the returned "1".
			initResultPayment = CustomerHttpClient.getResObject(
					6,
							Property.URLSTRING,
							CashAccountListRequest.cashAccountListRequest(params),
							CashAccountActivity.this, "管理_提现账户管理");
			return "1";
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismisses the progress dialog opened in onPreExecute before any branch runs; a null
			// response leaves the screen unchanged.
			Property.dialog.dismiss();
			if (initResultPayment != null) {

				if (initResultPayment[0].equals("0000")) {

					tixianName = initResultPayment[6];
					isGongFlag = initResultPayment[3];
					
					// Stores the card count as text, e.g. three cards become "3".
					Property.userInfo.setCardNumber(String.valueOf(CashAccountListResolve.arrayList.size()));
					if(CashAccountListResolve.arrayList==null||CashAccountListResolve.arrayList.size()==0){
						cashaccount_text.setVisibility(View.VISIBLE);
						cashaccount_gridview.setVisibility(View.GONE);
					}else{
						
						Log.e("默认判断", "默认判断");
						cashaccount_text.setVisibility(View.GONE);
						cashaccount_gridview.setVisibility(View.VISIBLE);
						myAdapter = new MyAdapter();
						cashaccount_gridview.setAdapter(myAdapter);
						// A ColorDrawable of 0 is fully transparent, so tapped cells show no
						// selector highlight.
						cashaccount_gridview.setSelector(new ColorDrawable(0));
						
					}

				} else if (initResultPayment[0].equals("0019")) {
					Property.printToast(CashAccountActivity.this,initResultPayment[1],
							5000);
					intent = new Intent(CashAccountActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();

				} else if (initResultPayment[0].equals("0005")) {
					// Code 0005 uses this class's own dialog, which closes the page when
					// confirmed; all other codes use the shared Property dialog.
					Dialogs(CashAccountActivity.this, initResultPayment[1]);
				} else {
					Property.Dialogs(CashAccountActivity.this,
							initResultPayment[1]);
				}
			}
			
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}

	/**
	 * Shows a message that back and outside touches cannot dismiss. Only its button closes it, and
	 * that button also finishes the activity.
	 */
	public void Dialogs(Activity con, String message) {
		View view = con.getLayoutInflater().inflate(R.layout.alert_dialogs,
				null);
		final Dialog dialog = new Dialog(con, R.style.dialog);
		dialog.setContentView(view);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView textView2_sure = (TextView) view
				.findViewById(R.id.textView2_sure);
		textView2_sure.setText(message);

		Button button1_sure = (Button) view.findViewById(R.id.button1_sure);

		button1_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cashaccount_back:
			finish();
			break;
		case R.id.cashaccount_add_btn:
			intent = new Intent(CashAccountActivity.this,
					AddCardNumberActivity.class);
			// Passes type 0 plus the two values saved from the last successful load; before such a
			// load they still hold their defaults.
			intent.putExtra("type", 0);
			intent.putExtra("tixianName", tixianName);
			intent.putExtra("isGongFlag", isGongFlag);
			CashAccountActivity.this.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}

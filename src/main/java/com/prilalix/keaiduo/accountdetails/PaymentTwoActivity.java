/*
 * Shows the details of one payment record, picked by the "position" intent extra from
 * PaymentDetailsActivity.arrayPaymentDetails. onCreate inflates the layout, setButton binds the
 * views and reads that position, and init sends the user and record keys to TaskPaymentTwo. The
 * task calls CustomerHttpClient off the UI thread, then branches on the returned code in
 * onPostExecute. On success, showData fills up to eight label/value rows from the first element of
 * PaymentTwoResolve.arrayList. The refresh button reruns init.
 */
package com.prilalix.keaiduo.accountdetails;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.PaymentTwoRequest;
import com.prilalix.keaiduo.resolve.PaymentTwoResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class PaymentTwoActivity extends BaseActivity implements View.OnClickListener{
	Intent intent;
	/**
	 * Row N pairs label paymenttwo_textN with value paymenttwo_contextN; showData decides which
	 * rows are visible for each operation type.
	 */
	RelativeLayout paymenttwo_Re,paymenttwo_Re1,paymenttwo_Re2,paymenttwo_Re3,paymenttwo_Re4,paymenttwo_Re5,paymenttwo_Re6,paymenttwo_Re7;
	/**
	 * Index into PaymentDetailsActivity.arrayPaymentDetails; it stays 0 when the intent has no
	 * "position" extra.
	 */
	int position=0;
	Button paymenttwo_back,paymenttwo_refresh;
	TextView paymenttwo_text,paymenttwo_text1,paymenttwo_text2,paymenttwo_text3,paymenttwo_text4,paymenttwo_text5
	,paymenttwo_text6,paymenttwo_text7,paymenttwo_context,paymenttwo_context1,paymenttwo_context2,paymenttwo_context3
	,paymenttwo_context4,paymenttwo_context5,paymenttwo_context6,paymenttwo_context7;
	/**
	 * Set by init and read by showData to pick the layout. A null operation type makes showData's
	 * equals call throw, and onPostExecute's catch then shows the fallback row.
	 */
	String operationtypestr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.paymenttwo);	
		// setButton must run before init, because init reads the position that setButton takes
		// from the intent.
		setButton();
		init();
	}
	/*
	 * 根据布局定义button  并且设置监听
	 */
	public void setButton(){
		intent=getIntent();
		position=intent.getIntExtra("position", 0);
		paymenttwo_back=(Button)findViewById(R.id.paymenttwo_back);
		paymenttwo_refresh=(Button)findViewById(R.id.paymenttwo_refresh);
		paymenttwo_refresh.setOnClickListener(this);
		paymenttwo_back.setOnClickListener(this);	
		paymenttwo_Re=(RelativeLayout)findViewById(R.id.paymenttwo_Re);
		paymenttwo_Re1=(RelativeLayout)findViewById(R.id.paymenttwo_Re1);
		paymenttwo_Re2=(RelativeLayout)findViewById(R.id.paymenttwo_Re2);
		paymenttwo_Re3=(RelativeLayout)findViewById(R.id.paymenttwo_Re3);
		paymenttwo_Re4=(RelativeLayout)findViewById(R.id.paymenttwo_Re4);
		paymenttwo_Re5=(RelativeLayout)findViewById(R.id.paymenttwo_Re5);
		paymenttwo_Re6=(RelativeLayout)findViewById(R.id.paymenttwo_Re6);
		paymenttwo_Re7=(RelativeLayout)findViewById(R.id.paymenttwo_Re7);
		paymenttwo_text=(TextView)findViewById(R.id.paymenttwo_text);
		paymenttwo_text1=(TextView)findViewById(R.id.paymenttwo_text1);
		paymenttwo_text2=(TextView)findViewById(R.id.paymenttwo_text2);
		paymenttwo_text3=(TextView)findViewById(R.id.paymenttwo_text3);
		paymenttwo_text4=(TextView)findViewById(R.id.paymenttwo_text4);
		paymenttwo_text5=(TextView)findViewById(R.id.paymenttwo_text5);
		paymenttwo_text6=(TextView)findViewById(R.id.paymenttwo_text6);
		paymenttwo_text7=(TextView)findViewById(R.id.paymenttwo_text7);
		paymenttwo_context=(TextView)findViewById(R.id.paymenttwo_context);
		paymenttwo_context1=(TextView)findViewById(R.id.paymenttwo_context1);
		paymenttwo_context2=(TextView)findViewById(R.id.paymenttwo_context2);
		paymenttwo_context3=(TextView)findViewById(R.id.paymenttwo_context3);
		paymenttwo_context4=(TextView)findViewById(R.id.paymenttwo_context4);
		paymenttwo_context5=(TextView)findViewById(R.id.paymenttwo_context5);
		paymenttwo_context6=(TextView)findViewById(R.id.paymenttwo_context6);
		paymenttwo_context7=(TextView)findViewById(R.id.paymenttwo_context7);
	}
	/**
	 * 请求数据
	 */
	public void init(){
		String gidstr=PaymentDetailsActivity.arrayPaymentDetails.get(position).getGid();
		operationtypestr=PaymentDetailsActivity.arrayPaymentDetails.get(position).getOperationType();
		// Only the first four slots are filled, so slots 4 to 9 stay null. The array becomes the
		// task's params, for example {userId, credentials, gid, type, null, …}.
		String[] str = new String[10];
		 str[0]=Property.userInfo.getUserForId();
		 str[1]=Property.userInfo.getAccessCredentials();
		str[2]=gidstr;
		str[3]=operationtypestr;
		// A new task is built on each call because an AsyncTask instance can execute only once. A
		// refresh therefore starts another request without cancelling the earlier one.
		taskPaymentTwo = new TaskPaymentTwo();
		taskPaymentTwo.execute(str);
	}

	/**
	 * Holds the most recently started task.
	 */
	TaskPaymentTwo taskPaymentTwo;
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paymenttwo_back:
			this.finish();
			break;
		// Rereads the record and its type and then requests the data again.
		case R.id.paymenttwo_refresh:
			init();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 按操作类型赋值并显示相关界面
	 */
	public void showData(){
		// Makes every row visible first, so rows hidden by an earlier branch or by the error
		// fallback do not stay hidden.
		paymenttwo_Re.setVisibility(View.VISIBLE);
		paymenttwo_Re1.setVisibility(View.VISIBLE);
		paymenttwo_Re2.setVisibility(View.VISIBLE);
		paymenttwo_Re3.setVisibility(View.VISIBLE);
		paymenttwo_Re4.setVisibility(View.VISIBLE);
		paymenttwo_Re5.setVisibility(View.VISIBLE);
		paymenttwo_Re6.setVisibility(View.VISIBLE);
		paymenttwo_Re7.setVisibility(View.VISIBLE);
		paymenttwo_context.setVisibility(View.VISIBLE);
		// Hides rows 0, 1, 6 and 7, leaving rows 2 to 5. Rows 0 and 1 are still filled even though
		// they are hidden.
		if(operationtypestr.equals("货款代销")){
			paymenttwo_Re6.setVisibility(View.GONE);
			paymenttwo_Re7.setVisibility(View.GONE);
			paymenttwo_Re.setVisibility(View.GONE);
			paymenttwo_Re1.setVisibility(View.GONE);
			paymenttwo_text.setText("开始时间");
			paymenttwo_text1.setText("结束时间");
			paymenttwo_text2.setText("交易金额");
			paymenttwo_text3.setText("结算金额");
			paymenttwo_text4.setText("结算时间");
			paymenttwo_text5.setText("结算次数");
			paymenttwo_context.setText(PaymentTwoResolve.arrayList.get(0).get开始时间());
			paymenttwo_context1.setText(PaymentTwoResolve.arrayList.get(0).get结束时间());
			paymenttwo_context2.setText(PaymentTwoResolve.arrayList.get(0).get交易金额()+"元");
			paymenttwo_context3.setText(PaymentTwoResolve.arrayList.get(0).get结算金额()+"元");
			paymenttwo_context4.setText(PaymentTwoResolve.arrayList.get(0).get记录时间());
			paymenttwo_context5.setText(PaymentTwoResolve.arrayList.get(0).get结算次数());
		}else if(operationtypestr.equals("提取货款")){
			paymenttwo_text.setText("开户名称");
			paymenttwo_text1.setText("开户行");
			paymenttwo_text2.setText("提取金额");
			paymenttwo_text3.setText("提取银行账号");
			paymenttwo_text4.setText("卡别");
			paymenttwo_text5.setText("提取状态");
			paymenttwo_text6.setText("提取申请时间");
			paymenttwo_text7.setText("提取到账时间");
			paymenttwo_context.setText(PaymentTwoResolve.arrayList.get(0).get开户名称());
			paymenttwo_context1.setText(PaymentTwoResolve.arrayList.get(0).get开户行());
			paymenttwo_context2.setText(PaymentTwoResolve.arrayList.get(0).get提取金额()+"元");
			paymenttwo_context3.setText(PaymentTwoResolve.arrayList.get(0).get提取银行账号());
			paymenttwo_context4.setText(PaymentTwoResolve.arrayList.get(0).get卡别());
			paymenttwo_context5.setText(PaymentTwoResolve.arrayList.get(0).get提取状态());
			paymenttwo_context6.setText(PaymentTwoResolve.arrayList.get(0).get提取申请时间());
			paymenttwo_context7.setText(PaymentTwoResolve.arrayList.get(0).get提取到账时间());
		}else{
			paymenttwo_Re7.setVisibility(View.GONE);
			paymenttwo_text.setText("开始时间");
			paymenttwo_text1.setText("结束时间");
			paymenttwo_text2.setText("交易金额");
			paymenttwo_text3.setText("银行卡号");
			paymenttwo_text4.setText("卡别");
			paymenttwo_text5.setText("交易号");
			paymenttwo_text6.setText("交易手续费");
			paymenttwo_context.setText(PaymentTwoResolve.arrayList.get(0).get开始时间());
			paymenttwo_context1.setText(PaymentTwoResolve.arrayList.get(0).get结束时间());
			paymenttwo_context2.setText(PaymentTwoResolve.arrayList.get(0).get交易金额()+"元");
			paymenttwo_context3.setText(PaymentTwoResolve.arrayList.get(0).get银行卡号());
			paymenttwo_context4.setText(PaymentTwoResolve.arrayList.get(0).get卡别());
			paymenttwo_context5.setText(PaymentTwoResolve.arrayList.get(0).get交易号());
			paymenttwo_context6.setText(PaymentTwoResolve.arrayList.get(0).get交易手续费()+"元");
		}
	}
	/**
	 * 获取数据
	 *
	 */
	class TaskPaymentTwo extends AsyncTask<String, Integer, String> {
		/**
		 * Written in doInBackground on the worker thread and read in onPostExecute on the UI
		 * thread. Element 0 is the result code and element 1 is the message shown for non-success
		 * codes.
		 */
		String[] initResult;
		
		@Override
		protected void onPreExecute() {
			// Paired with Property.dialog.dismiss() in onPostExecute and onCancelled.
			Property.Dialog(PaymentTwoActivity.this);
			// 第一个执行方法
		}

		@Override
		protected String doInBackground(String... params) {
			// 执行一个耗时的操作
			initResult = CustomerHttpClient.getResObject(36,
					Property.URLSTRING, PaymentTwoRequest.paymentTwoRequest(params),PaymentTwoActivity.this,"管理_收支明细详情");
			// The returned "1" is ignored. onPostExecute decides only from initResult.
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// 在调用 publishProgress() 之后执行. 用于显示任务执行的进度
		}

		@Override
		protected void onPostExecute(String result) {
			// 任务执行结束之后调用. 结果为doInBackground 返回的结果
			Property.dialog.dismiss();
			// When the request yields no result array, the only effect is that the dialog is
			// dismissed and the current rows stay as they were.
			if (initResult != null) {
				// "0000" is the only code that leads to showData.
				if (initResult[0].equals("0000")) {
						// Any exception from showData() falls back to a single row with the
						// "没有此操作类型" message and hides all other rows. A later successful refresh
						// makes them visible again in showData().
						try{
							showData();
				}catch(Exception e){
					e.printStackTrace();
					paymenttwo_Re.setVisibility(View.VISIBLE);
					paymenttwo_text.setText("                    没有此操作类型");
					paymenttwo_context.setVisibility(View.GONE);
					paymenttwo_Re1.setVisibility(View.GONE);
					paymenttwo_Re2.setVisibility(View.GONE);
					paymenttwo_Re3.setVisibility(View.GONE);
					paymenttwo_Re4.setVisibility(View.GONE);
					paymenttwo_Re5.setVisibility(View.GONE);
					paymenttwo_Re6.setVisibility(View.GONE);
					paymenttwo_Re7.setVisibility(View.GONE);
				}			
				}else if(initResult[0].equals("0019")){
					Property.printToast(PaymentTwoActivity.this,initResult[1], 5000);
					intent=new Intent(PaymentTwoActivity.this, LoginActivity.class);
					startActivity(intent);
					if(MainActivity.mainActivity!=null){
						MainActivity.mainActivity.finish();
					}
					PaymentTwoActivity.this.finish();
				} else {
					// Any other code shows its message in a dialog and leaves the displayed rows
					// unchanged.
					Property.Dialogs(PaymentTwoActivity.this, initResult[1]);
				}
			}
		}

		/**
		 * Only dismisses the dialog. The rows keep whatever content they had.
		 */
		@Override
		protected void onCancelled() {
			// 任务被取消之后调用
			Property.dialog.dismiss();
		}

	}
}

/*
 * Shows up to three photo-upload entries for one order and a button that sends a close request for
 * it. init reads the trading type and order data from the launching intent and sets a photo type
 * code for each entry. onClick passes that code as the int "type" extra to
 * TaskCenterPhotoTwoActivity, together with the order extras. The close button runs MyTask, and
 * its response code decides the next step: finish the screen, send the user to login, ask for
 * confirmation through myDialog (which resends with flag "1"), or show the server message.
 */
package com.prilalix.keaiduo.taskcenter;

import android.app.Dialog;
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
import com.prilalix.keaiduo.request.TaskCenterCloseRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/*
 * 加急结算的第一页
 */
public class TaskCenterSelectActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Response from the close request, written on the background thread in doInBackground and read
	 * in onPostExecute; element 0 is the status code and element 1 the message shown to the user.
	 */
	String[] initResult;
	Intent intent;
	MyTask myTask;
	
	Button back_btn;
	RelativeLayout task_select_one_re,task_select_two_re,task_select_three_re;
	TextView task_select_one_title,task_select_two_title,task_select_three_title;
	TextView task_select_one_detail,task_select_two_detail,task_select_three_detail;
	Button task_select_text2;
	TextView task_select_text3;
	
	/**
	 * Filled from intent extras in init; tradingType falls back to "2002" and payCarNumber to an
	 * empty string, while orderNumber and taskName stay null when absent.
	 */
	String tradingType;
	String payCarNumber;
	String taskName;
	String orderNumber;
	
	/*
	 * 三个上传照片入口各自对应的照片类型
	 */
	String phototype1 ,phototype2, phototype3;
	
	
	/**
	 * Set in onCreate so other screens can reach this activity. It holds the most recently
	 * created instance until that instance is destroyed.
	 */
	public static TaskCenterSelectActivity taskCenterSelectActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_select);
		taskCenterSelectActivity = this;
		task_select_text3 = (TextView) findViewById(R.id.task_select_text3);
		task_select_text3.setText(formatPhone(this, R.string.mention_the_forehead_phone));
		// setView must run before init, because init writes into the detail views and hides
		// entries that setView looks up.
		setView();
		init();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static reference only when it still points at this instance, so a newer
		// screen that already replaced it stays reachable.
		if (taskCenterSelectActivity == this) {
			taskCenterSelectActivity = null;
		}
		super.onDestroy();
	}
	
	public void setView(){
		
		back_btn = (Button) findViewById(R.id.back_btn);
		task_select_one_re = (RelativeLayout) findViewById(R.id.task_select_one_re);
		task_select_two_re = (RelativeLayout) findViewById(R.id.task_select_two_re);
		task_select_three_re = (RelativeLayout) findViewById(R.id.task_select_three_re);
		task_select_one_title = (TextView) findViewById(R.id.task_select_one_title);
		task_select_two_title = (TextView) findViewById(R.id.task_select_two_title);
		task_select_three_title = (TextView) findViewById(R.id.task_select_three_title);
		task_select_one_detail = (TextView) findViewById(R.id.task_select_one_detail);
		task_select_two_detail = (TextView) findViewById(R.id.task_select_one_detail);
		task_select_three_detail = (TextView) findViewById(R.id.task_select_three_detail);
		task_select_text2 = (Button) findViewById(R.id.task_select_text2);
		task_select_text3 = (TextView) findViewById(R.id.task_select_text3);
		
		back_btn.setOnClickListener(this);
		task_select_one_re.setOnClickListener(this);
		task_select_two_re.setOnClickListener(this);
		task_select_three_re.setOnClickListener(this);
		task_select_text2.setOnClickListener(this);
		task_select_text3.setOnClickListener(this);
		
		
	}
	
	public void init() {
		
		tradingType = getIntent().getStringExtra("tradingType");
		payCarNumber = getIntent().getStringExtra("payCarNumber");
		orderNumber = getIntent().getStringExtra("orderNumber");
		taskName = getIntent().getStringExtra("taskName");
		
		if(tradingType == null) {
			tradingType = "2002";
		}
		if(payCarNumber == null) {
			payCarNumber = "";
		}
		// Picks the first entry's text and photo type: "2001" gives type "0" and hides the second
		// entry, "2002" and "2003" give "1", and "2004" gives "3". Any other value leaves
		// phototype1 null and the detail text as laid out.
		if(tradingType.equals("2001")) {
			task_select_one_detail.setText("需要提供:付款卡照片");
			phototype1 = "0";
			task_select_two_re.setVisibility(View.GONE);
		} else if(tradingType.equals("2002")) {
			task_select_one_detail.setText("需要提供:发票或收据或出库单");
			phototype1 = "1";
		} else if(tradingType.equals("2003")) {
			task_select_one_detail.setText("需要提供:发票或收据或出库单");
			phototype1 = "1";
		} else if(tradingType.equals("2004")) { 
			task_select_one_detail.setText("需要提供:签购单+交易凭证（收据或发票）");
			phototype1 = "3";
		}
		// The second entry always uses type "2"; the third entry is always hidden, so phototype3
		// is never assigned here.
		phototype2 = "2";
		task_select_three_re.setVisibility(View.GONE);
		
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.task_select_one_re:
			intent=new Intent(this,TaskCenterPhotoTwoActivity.class);
			// The string code is parsed into an Integer, so the next screen must read "type" as an
			// int extra.
			intent.putExtra("type",Integer.valueOf(phototype1));
			intent.putExtra("payCarNumber",payCarNumber);
			intent.putExtra("orderNumber", orderNumber);
			intent.putExtra("taskName", taskName);
			startActivity(intent);
			break;
		case R.id.task_select_two_re:
			intent=new Intent(this,TaskCenterPhotoTwoActivity.class);
			intent.putExtra("type",Integer.valueOf(phototype2));
			intent.putExtra("payCarNumber",payCarNumber);
			intent.putExtra("orderNumber", orderNumber);
			intent.putExtra("taskName", taskName);
			startActivity(intent);
			break;
		case R.id.task_select_three_re:
			intent=new Intent(this,TaskCenterPhotoTwoActivity.class);
			intent.putExtra("type", Integer.valueOf(phototype3));
			intent.putExtra("payCarNumber",payCarNumber);
			intent.putExtra("orderNumber", orderNumber);
			intent.putExtra("taskName", taskName);
			startActivity(intent);
			break;
		case R.id.task_select_text2:
			// The first attempt uses flag "0"; a "0002" reply leads to myDialog, whose confirm
			// button resends with flag "1".
			toTsk("0");
			break;
			
		case R.id.task_select_text3:
			myCallDialog(this,"");
			break;

		default:
			break;
		}

	}

	/**
	 * 请求参数: 用户id、访问凭证、操作标识、订单号
	 */
	public void toTsk(String str) {
		
		// Four of the five slots are filled, in the order user id, credential, flag, order number;
		// slot 4 stays null.
		String group[] = new String[5];
		group[0] = 	Property.userInfo.getUserForId();
		group[1] = 	Property.userInfo.getAccessCredentials();             
		group[2] = str;
		group[3] = orderNumber;
		myTask = new MyTask();
		myTask.execute(group);
		
	}
	
	@Override
	public void myDialog(String resp){
		
		// Non-cancelable dialog showing the server message: the first button dismisses it and
		// repeats the request with flag "1", the second dismisses it and closes this screen.
		View v = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		TextView textView2 = (TextView)v.findViewById(R.id.textView2);
		Button button1 = (Button)v.findViewById(R.id.button1);
		Button button2 = (Button)v.findViewById(R.id.button2);
		
		textView2.setText("        "+resp);
		
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				toTsk("1");
			}
		});
		
		
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
	}

	/*
	 * 异步请求
	 */
	class MyTask extends AsyncTask<String, Integer, String> {
	
		@Override
		protected void onPreExecute() {
			Property.Dialog(TaskCenterSelectActivity.this);
		}
	
		@Override
		protected String doInBackground(String... params) {
			// Blocking network call with request id 62, run off the UI thread. The result goes to
			// the shared field rather than the return value, and onPostExecute ignores the
			// returned "1".
			initResult = CustomerHttpClient.getResObject(62, Property.URLSTRING,TaskCenterCloseRequest.taskCenterCloseRequest(params), TaskCenterSelectActivity.this, "管理_取消加急结算");
			return "1";
		}
	
		@Override
		protected void onProgressUpdate(Integer... values) {
	
		}
	
		@Override
		protected void onPostExecute(String result) {
			
			// The progress dialog is dismissed first on every outcome; a null response then
			// changes nothing else, so the screen stays open.
			Property.dialog.dismiss();
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					finish();
				} else if (initResult[0].equals("0019")) {// 需要重新登录
					// Code "0019" means the session must be renewed: after a toast with the server
					// text, LoginActivity is opened and both MainActivity (if alive) and this
					// screen are finished.
					Property.printToast(TaskCenterSelectActivity.this, initResult[1], 5000);
					intent = new Intent(TaskCenterSelectActivity.this, LoginActivity.class);
					startActivity(intent);
					if(MainActivity.mainActivity != null){
						MainActivity.mainActivity.finish();
					}
					finish();
				} else if(initResult[0].equals("0002")) {
					myDialog(initResult[1]);
				} else {
					Property.Dialogs(TaskCenterSelectActivity.this,initResult[1]);
				}
			}
		}
	
		@Override
		protected void onCancelled() {
	
		}
	
	}
}

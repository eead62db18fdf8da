/*
 * Shows the state of the registration-signature audit and routes the user onward. At start and on
 * each refresh it reads the user number and access credential from the "datas" SharedPreferences
 * and runs TaskQueryAudit in the background. On a "0000" reply the task maps
 * Property.userInfoBean's signature identification to type and calls changeLayout, which sets up
 * the views for pending or failed, or opens a non-cancelable dialog when passed. onClick then
 * branches on type, and while pending initView runs a one-second Timer whose ticks go to a handler
 * that stops it after the tick limit.
 */
package com.prilalix.keaiduo.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.QueryAuditRequest;
import com.prilalix.keaiduo.salesquery.IncreaseAmountActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.Timer;
import java.util.TimerTask;

public class AuditResultsActivity extends BaseActivity implements View.OnClickListener{
	RelativeLayout auditresults_first_re_left,auditresultserror_re,auditresultserror_re2;
	TextView auditresults_title_first,auditresults_title_second,auditresultserror_content,auditresultserror_reviewtime_content;
	Button auditresults_back,auditresults_first_btn,auditresults_second_btn;
	Intent intent;
	/**
	 * Audit state: 0 pending, 1 passed, 2 failed; onClick also handles 3, which can only come from
	 * the launching intent's "type" extra, since onPostExecute never assigns it.
	 */
	int type=0;
	/**
	 * Tick limit for the timer; at one tick per second, 300 is about five minutes.
	 */
	int time=300;
	TextView textView2;
	Button auditresults_refresh_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.auditresults);
		setButton();
		init();
	}
	public void setButton(){
		auditresults_back=(Button) findViewById(R.id.auditresults_back);
		auditresults_first_re_left=(RelativeLayout) findViewById(R.id.auditresults_first_re_left);
		auditresults_title_first=(TextView) findViewById(R.id.auditresults_title_first);
		auditresults_title_second=(TextView) findViewById(R.id.auditresults_title_second);
		auditresultserror_re=(RelativeLayout) findViewById(R.id.auditresultserror_re);
		auditresultserror_content=(TextView) findViewById(R.id.auditresultserror_content);
		auditresultserror_reviewtime_content=(TextView) findViewById(R.id.auditresultserror_reviewtime_content);
		auditresultserror_re2=(RelativeLayout) findViewById(R.id.auditresultserror_re2);
		auditresults_first_btn=(Button) findViewById(R.id.auditresults_first_btn);
		auditresults_second_btn=(Button) findViewById(R.id.auditresults_second_btn);
		textView2=(TextView) findViewById(R.id.textView2);
		auditresults_refresh_btn=(Button) findViewById(R.id.auditresults_refresh_btn);
		auditresults_back.setOnClickListener(this);
		auditresults_first_btn.setOnClickListener(this);
		auditresults_second_btn.setOnClickListener(this);
		textView2.setOnClickListener(this);
		auditresults_refresh_btn.setOnClickListener(this);
	}
	public void init(){
		intent=getIntent();
		// Defaults to 0 when the extra is absent; overwritten only if the query succeeds.
		type=intent.getIntExtra("type", 0);
		refreshContent();
	}
	public void changeLayout(){
		if (type==0) {//审核中
			// Each time the pending layout is applied, the tick timer restarts.
			initView();
			auditresults_first_btn.setText("刷新审核结果");
			auditresults_first_btn.setVisibility(View.VISIBLE);
			auditresults_second_btn.setVisibility(View.VISIBLE);
			auditresults_refresh_btn.setVisibility(View.GONE);
			auditresultserror_re2.setVisibility(View.GONE);
			auditresults_first_re_left.setBackgroundResource(R.drawable.auditresultsing);
			auditresultserror_content.setText(Property.userInfoBean.getRegisteredsignature_submissiontime());//用户提交时间
			auditresults_title_second.setText("您前方还有【"+Property.userInfoBean.getDengDaiShenHeRenShu()+"】人在等待审核");
			textView2.setVisibility(View.VISIBLE);
		}else if (type==1) {//审核通过
			// Passed state only opens the dialog; the rest of the layout is left as it was.
			Dialog("恭喜您注册签字成功");
		}else if (type==2) {//审核失败
			// Failed state shows both error panels with submission time, audit time and the
			// failure reason.
			auditresultserror_re.setVisibility(View.VISIBLE);
			auditresults_first_btn.setText("重新签名");
			auditresults_first_btn.setVisibility(View.VISIBLE);
			auditresults_second_btn.setVisibility(View.GONE);
			auditresults_refresh_btn.setVisibility(View.GONE);
			auditresultserror_re2.setVisibility(View.VISIBLE);
			auditresults_first_re_left.setBackgroundResource(R.drawable.auditresultserror);
			auditresultserror_content.setText(Property.userInfoBean.getRegisteredsignature_submissiontime());//用户提交时间
			auditresultserror_reviewtime_content.setText(Property.userInfoBean.getRegisteredsignature_auditthroughtime());//审核时间
			auditresults_title_second.setText("失败原因："+Property.userInfoBean.getReasons_failure_registrationsigned_audit());
			textView2.setVisibility(View.VISIBLE);
			
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView2:
			// textView2 is visible in the pending and failed layouts.
			myCallDialog(this, "");
			break;
		case R.id.auditresults_back:
			finish();
			break;
		case R.id.auditresults_refresh_btn:
			refreshContent();
			break;
		case R.id.auditresults_first_btn:
			if (type==0) {//刷新审核结果
				refreshContent();
			}else if (type==1) {
				// Closes earlier registration screens through their static references, if still
				// alive, so Back cannot return into them after success.
				if (FillInformationActivity.fillInformationActivity!=null) {
					FillInformationActivity.fillInformationActivity.finish();
				}
				if (FillInformationSecondActivity.fillInformationSecondActivity!=null) {
					FillInformationSecondActivity.fillInformationSecondActivity.finish();
				}
				if (RegisterActivity.registerActivity!=null) {
					RegisterActivity.registerActivity.finish();
				}
				intent=new Intent(AuditResultsActivity.this,RegisterSucActivity.class);
				startActivity(intent);
				finish();
			}else if (type==2) {//重新签名
				if (PhotographActivity.photographActivity!=null) {
					PhotographActivity.photographActivity.finish();
				}
				// Restarts signing, passing the username and type 0 to MakeAgreementActivity.
				intent=new Intent(AuditResultsActivity.this,MakeAgreementActivity.class);
				intent.putExtra("username", Property.userInfo.getUserName());
				intent.putExtra("type", 0);
				
				startActivity(intent);
				finish();
				
			}else if (type==3) {//重新拍照
				
				if (PhotographActivity.photographActivity!=null) {
					PhotographActivity.photographActivity.finish();
				}
				intent=new Intent(AuditResultsActivity.this,PhotographActivity.class);
				// CLEAR_TOP: if a PhotographActivity instance is already in the task, the
				// activities above it are removed instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.auditresults_second_btn:
			// Second button: pending returns to login; passed closes the registration screens and
			// opens IncreaseAmountActivity.
			if(type==0){
				intent=new Intent(AuditResultsActivity.this,LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}else if (type==1) {
				if (FillInformationActivity.fillInformationActivity!=null) {
					FillInformationActivity.fillInformationActivity.finish();
				}
				if (FillInformationSecondActivity.fillInformationSecondActivity!=null) {
					FillInformationSecondActivity.fillInformationSecondActivity.finish();
				}
				if (RegisterActivity.registerActivity!=null) {
					RegisterActivity.registerActivity.finish();
				}
				intent=new Intent(AuditResultsActivity.this,IncreaseAmountActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
		
	}
	public void refreshContent(){
		SharedPreferences sharedatas=getSharedPreferences("datas", Context.MODE_PRIVATE);
		// Missing keys yield empty strings, which are still sent.
		String fangwenpingzheng=sharedatas.getString("fangwenpingzheng", "");
		String yonghubianhao=sharedatas.getString("yonghubianhao", "");
		Log.d("yonghubianhao", yonghubianhao);
		// Request values: user number, credential, the step label, then four empty strings, passed
		// as they are to QueryAuditRequest.
		String [] str=new String[]{yonghubianhao,fangwenpingzheng,"注册_签字","","","",""};
		// A new task each call, since an AsyncTask instance can execute only once.
		taskQueryAudit=new TaskQueryAudit();
		taskQueryAudit.execute(str);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed and does nothing; leaving uses the on-screen buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	TaskQueryAudit taskQueryAudit;
	Timer timer;
	int i=0;
	TimerTask task;
	// stops the timer once the tick count passes the limit
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// i is incremented on the Timer thread and read here on the main thread, so both sides
			// lock on the activity.
			synchronized (AuditResultsActivity.this) {
				// Tick k leaves i at k; at i = 301, about 300 seconds after the first tick, the
				// timer is cancelled and i reset.
				if (i > time) {
					if (timer != null) {
						timer.cancel();
					}
					i = 0;
				}
			}
		};
	};
	@Override
	protected void onDestroy() {
		// Stops the timer and drops queued messages so no tick is handled after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	public void initView() {
		// Cancels any previous timer so refreshes do not stack timers; i is not reset here, so the
		// count carries over.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// First run at once, then every 1000 ms; each run only increments i and posts an empty
		// message.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Message mesasge = new Message();
				synchronized (AuditResultsActivity.this) {
					i++;
				}
				handler.sendMessage(mesasge);
			}
		}, 0, 1000);
	}
	Dialog dialog;
	/**
	 * Builds a non-cancelable dialog from alert_dialog, so only its buttons close it. For the
	 * success text, button2 is hidden and button1 opens Photograph_NewActivity and closes this
	 * screen; for any other text button1 does nothing and button2 just dismisses.
	 */
	public void Dialog(String str){
		LayoutInflater inflater=getLayoutInflater();
		View v=inflater.inflate(R.layout.alert_dialog, null);
		dialog= new Dialog(this,R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView textView2=(TextView) v.findViewById(R.id.textView2);
		Button button1=(Button) v.findViewById(R.id.button1);
		Button button2=(Button) v.findViewById(R.id.button2);
		textView2.setText(str);
		// The exact text decides the success behaviour here and in button1's listener, so callers
		// must pass the same string.
		if (str.equals("恭喜您注册签字成功")) {
			button2.setVisibility(View.GONE);
		}
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (str.equals("恭喜您注册签字成功")) {
					intent=new Intent(AuditResultsActivity.this, Photograph_NewActivity.class);
					dialog.dismiss();
					startActivity(intent);
					finish();
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Its result lives in the initResult field; the returned string is always "1" and unused.
	 */
	class TaskQueryAudit extends AsyncTask<String, Integer, String>{
		String[]initResult;
		@Override
		protected void onPreExecute() {
			Property.Dialog(AuditResultsActivity.this);
		}
		@Override
		protected String doInBackground(String... params) {
			initResult=CustomerHttpClient.getResObject(4, Property.URLSTRING, QueryAuditRequest.queryAuditRequest(params), AuditResultsActivity.this,"管理_查询审核状态");
			return "1";
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
		@Override
		protected void onPostExecute(String result) {
			// Closes the dialog opened in onPreExecute; a null result leaves the screen unchanged.
			Property.dialog.dismiss();
			if (initResult!=null) {
				if (initResult[0].equals("0000")) {
					// Identification "0" gives type 0, "-1" gives type 2, and any other value, for
					// example "1", gives type 1.
					if (Property.userInfoBean.getRegistered_signature_identification().equals("0")) {
						type=0;
						changeLayout();//审核中
					}else if(Property.userInfoBean.getRegistered_signature_identification().equals("-1")){
						type=2;
						changeLayout();//审核失败
					}else {
						type=1;
						changeLayout();//审核通过
					}
				}else {
					// A non-"0000" code shows the server message from initResult[1].
					Property.Dialogs(AuditResultsActivity.this, initResult[1]);
				}
			}
		}
		@Override
		protected void onCancelled() {
			// Closes the progress dialog on cancel too, since onPostExecute is not called then.
			Property.dialog.dismiss();
		}
		
	}

}

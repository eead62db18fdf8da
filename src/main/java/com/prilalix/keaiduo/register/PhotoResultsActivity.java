/*
 * Shows the audit result of the registration selfie-and-ID photo and lets the user react to it. On
 * creation the type extra is read, then refreshContent loads stored credentials from the "datas"
 * preferences and runs TaskQueryAudit. That task calls CustomerHttpClient.getResObject in the
 * background and, for a "0000" reply, maps Property.userInfoBean's since_taking_pictures_ID to a
 * type ("0" pending, "-1" rejected, anything else passed) before calling changeLayout. The type
 * field is shared by changeLayout and onClick, so the buttons act on the last known audit state. A
 * pending state also starts a one-second timer whose ticks are counted by the handler.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.QueryAuditRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.Timer;
import java.util.TimerTask;

public class PhotoResultsActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	RelativeLayout auditresults_first_re_left, auditresultserror_re,
			auditresultserror_re2;
	Button auditresults_back, auditresults_first_btn, auditresults_second_btn,
			auditresults_refresh_btn;
	TextView auditresults_title_first, auditresults_title_second,
			auditresultserror_content, auditresultserror_reviewtime_content,
			textView2;
	Intent intent;
	TaskQueryAudit taskQueryAudit;
	Dialog dialog;
	ImageView imageview;
	/**
	 * Audit state: 0 pending, 1 passed, 3 rejected. It starts from the intent extra and is
	 * overwritten by every "0000" query result; changeLayout ignores any other value.
	 */
	int type = 0;
	/**
	 * Number of one-second ticks before the timer stops itself. With the 1000 ms period, 300 ticks
	 * is about five minutes; it is reset to 300 on each pending result.
	 */
	int time = 300;
	/**
	 * Tick counter, advanced by the handler and reset to 0 when it passes time.
	 */
	int i = 0;
	Timer timer;
	TimerTask task;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.auditresults);
		setButton();
		init();

	}

	@Override
	protected void onDestroy() {
		// Cancels the timer so its thread stops posting messages after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	public void setButton() {
		auditresults_back = (Button) findViewById(R.id.auditresults_back);

		auditresults_first_re_left = (RelativeLayout) this
				.findViewById(R.id.auditresults_first_re_left);
		auditresults_title_first = (TextView) this
				.findViewById(R.id.auditresults_title_first);
		auditresults_title_second = (TextView) this
				.findViewById(R.id.auditresults_title_second);
		auditresultserror_re = (RelativeLayout) this
				.findViewById(R.id.auditresultserror_re);
		auditresultserror_content = (TextView) this
				.findViewById(R.id.auditresultserror_content);
		auditresultserror_reviewtime_content = (TextView) this
				.findViewById(R.id.auditresultserror_reviewtime_content);
		auditresultserror_re2 = (RelativeLayout) this
				.findViewById(R.id.auditresultserror_re2);
		auditresults_first_btn = (Button) this
				.findViewById(R.id.auditresults_first_btn);
		auditresults_second_btn = (Button) this
				.findViewById(R.id.auditresults_second_btn);
		auditresults_refresh_btn = (Button) this
				.findViewById(R.id.auditresults_refresh_btn);
		textView2 = (TextView) this.findViewById(R.id.textView2);
		imageview = (ImageView) this.findViewById(R.id.imageview);
		imageview.setVisibility(View.GONE);
		auditresults_back.setOnClickListener(this);
		auditresults_first_btn.setOnClickListener(this);
		auditresults_second_btn.setOnClickListener(this);
		textView2.setOnClickListener(this);
		auditresults_refresh_btn.setOnClickListener(this);
	}

	public void init() {
		intent = getIntent();
		// Defaults to 0 when the extra is missing. The screen is not laid out from this value,
		// because changeLayout runs only after the query returns.
		type = intent.getIntExtra("type", 0);
		refreshContent();
	}

	/**
	 * Redraws for the current type. For 0 it starts the timer and shows the queue position. For 1
	 * it shows the success dialog. For 3 it shows submit time, review time and the failure reason.
	 */
	public void changeLayout() {
		if (type == 0) {
			initView();
			auditresults_first_btn.setText("刷新审核结果");
			auditresults_second_btn.setVisibility(View.VISIBLE);
			auditresults_refresh_btn.setVisibility(View.GONE);
			auditresultserror_re2.setVisibility(View.GONE);
			auditresults_first_re_left
					.setBackgroundResource(R.drawable.auditresultsing);
			auditresultserror_content
							.setText(Property.userInfoBean.getSincetakingpictures_IDnumber_submissiontime());
			auditresults_title_second.setText("您前方还有【"
					+ Property.userInfoBean.getDengDaiShenHeRenShu() + "】人在等待审核");
			textView2.setVisibility(View.VISIBLE);
		} else if (type == 1) {
			// Marks the bean as passed, so later reads of this field see "1".
			Property.userInfoBean.setSince_taking_pictures_ID("1");
			Dialog("恭喜您注册成功");
		} else if (type == 3) {
			auditresults_first_btn.setText("重新拍照");
			auditresults_first_btn.setVisibility(View.VISIBLE);
			auditresults_second_btn.setVisibility(View.GONE);
			auditresults_refresh_btn.setVisibility(View.GONE);
			auditresultserror_re2.setVisibility(View.VISIBLE);
			auditresults_first_re_left
					.setBackgroundResource(R.drawable.auditresultserror);
			auditresultserror_content
			.setText(Property.userInfoBean.getSincetakingpictures_IDnumber_submissiontime());
			auditresultserror_reviewtime_content
					.setText(Property.userInfoBean.getSincetakingpictures_IDnumber_auditthroughtime());
			// Each "|" in the reason becomes a line break, so "blurry|cropped" shows on two lines.
			auditresults_title_second.setText("失败原因："
					+ Property.userInfoBean.getSincetakingpictures_IDnumber_auditfailure()
							.replace("|", "\n"));
			textView2.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The first button changes meaning with type: refresh when pending, close when passed, retake
	 * when rejected.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.textView2:
			myCallDialog(PhotoResultsActivity.this, "");
			break;
		// 返回按钮
		case R.id.auditresults_back:
			finish();
			break;
		case R.id.auditresults_refresh_btn:
			refreshContent();
			break;
		case R.id.auditresults_first_btn:
			if (type == 0) {
				refreshContent();
			} else if (type == 1) {
				finish();
			} else if (type == 3) {
				// Closes the earlier photograph screen if it is still alive, so back does not
				// return to it from the new one.
				if (PhotographActivity.photographActivity != null) PhotographActivity.photographActivity.finish();
				intent = new Intent(PhotoResultsActivity.this,
						Photograph_NewActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.auditresults_second_btn:
			if (type == 0) {
				intent = new Intent(this, LoginActivity.class);
				// CLEAR_TOP reuses a LoginActivity already in the task and finishes the activities
				// above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (type == 1) {
				finish();
			}
			break;
		}

	}

	public void refreshContent() {
		SharedPreferences sharedatas=this.getSharedPreferences("datas", Context.MODE_PRIVATE);
		// Missing keys give empty strings, which are still sent.
		String fangwenpingzheng=sharedatas.getString("fangwenpingzheng", "");
		String yonghubianhao=sharedatas.getString("yonghubianhao",""); 
		Log.d("yonghubianhao", yonghubianhao);
		// Order is user number, access credential, business name, then four empty slots. The array
		// is passed unchanged to QueryAuditRequest.queryAuditRequest.
		String[] group = { yonghubianhao,fangwenpingzheng, "注册_身份证_自拍照", "", "", "", "" };
		taskQueryAudit = new TaskQueryAudit();
		taskQueryAudit.execute(group);
	}

	/**
	 * Back is swallowed, so leaving goes through the on-screen back button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else { // 如果不是back键正常响应
			return super.onKeyDown(keyCode, event);
		}
	}

	class TaskQueryAudit extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() { // 在执行后台任务前调用
			// The loading dialog is dismissed in onPostExecute or onCancelled.
			Property.Dialog(PhotoResultsActivity.this);
		}

		@Override
		protected String doInBackground(String... arg0) {
			String method = "管理_查询审核状态";
			int len = 4;

			initResult = CustomerHttpClient.getResObject(len,
					Property.URLSTRING, QueryAuditRequest
							.queryAuditRequest(arg0), // 请求参数
					PhotoResultsActivity.this, method);// 接口名称

			// The returned value is unused; onPostExecute reads initResult instead.
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) { // 这个方法会在UI线程中执行，
																	// 显示任务执行的进度
		}

		@Override
		protected void onPostExecute(String result) { // 这个方法在doInBackground 完成后，系统调用
			Property.dialog.dismiss();
			// A null result only dismisses the loading dialog and shows nothing else.
			if (initResult != null) {
				// Only "0000" leads to reading the audit state from the bean. Any other code shows
				// initResult[1] as a message.
				if (initResult[0].equals("0000")) {
					if (Property.userInfoBean.getSince_taking_pictures_ID()
							.equals("0")) {
						time = 300;
						type = 0;
						changeLayout();
					} else if (Property.userInfoBean.getSince_taking_pictures_ID()
							.equals("-1")) {
						type = 3;
						changeLayout();
					} else {
						type = 1;
						changeLayout();
					}
				} else {
					Property.Dialogs(
									PhotoResultsActivity.this,
							initResult[1]);
				}
			}

		}

		@Override
		protected void onCancelled() { // 隐藏对话框
			Property.dialog.dismiss();

		}
	}

	public void initView() {
		// Cancels the previous timer so repeated pending refreshes do not stack timers.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// Fires immediately, then every 1000 ms, on the timer's own thread. The empty message is
		// posted to the handler so the counting runs on the thread that created it.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Message mesasge = new Message();
				handler.sendMessage(mesasge);
			}
		}, 0, 1000);
	}

	/**
	 * Builds a custom dialog that cannot be cancelled. For the success text it hides button2, and
	 * button1 finishes the registration screens and this activity. For any other text, button1
	 * does nothing and button2 dismisses the dialog.
	 */
	public void Dialog(final String str) {
		View view2 = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		dialog = new Dialog(PhotoResultsActivity.this, R.style.dialog);
		dialog.setContentView(view2);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView textView2 = (TextView) view2.findViewById(R.id.textView2);
		Button button1 = (Button) view2.findViewById(R.id.button1);
		Button button2 = (Button) view2.findViewById(R.id.button2);
		textView2.setText(str);
		if (str.equals("恭喜您注册成功")) {
			button2.setVisibility(View.GONE);
		}
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (str.equals("恭喜您注册成功")) {
					// Each static reference is checked because those activities may already be
					// finished and cleared.
					if (RegisterActivity.registerActivity != null)
						RegisterActivity.registerActivity.finish();
					if (FillInformationActivity.fillInformationActivity != null)
						FillInformationActivity.fillInformationActivity.finish();
					if (FillInformationSecondActivity.fillInformationSecondActivity != null)
						FillInformationSecondActivity.fillInformationSecondActivity.finish();
					if (FillInformationThirdActivity.fillInformationThirdActivity != null)
						FillInformationThirdActivity.fillInformationThirdActivity.finish();
					finish();
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Created as a field during construction, so it binds to the looper of the thread that built
	 * the activity. Each tick increments i; on the 301st tick the timer is cancelled and i returns
	 * to 0. Only a new pending result in initView restarts counting.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			i++;
			if (i > time) {
				if (timer != null) {
					timer.cancel();
				}
				i = 0;
			}
		}
	};
}

/*
 * Shows the review status of a photo-type task and offers the next step for each outcome. Each
 * refresh reads the stored credentials, sends the task name and order code through an AsyncTask,
 * and reads the first entry of the shared TaskCenterResolve.reviewResultsArrayList once the
 * response code is "0000". The task status in that entry sets the type field ("10" means in
 * review, "1" means approved, anything else means failed), and changeLayout then redraws the
 * screen for that type. The button handlers read type again to decide whether to refresh, retake
 * the photo, go home or close.
 */
package com.prilalix.keaiduo.taskcenter;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.TaskCenterBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.register.FillInformationActivity;
import com.prilalix.keaiduo.register.FillInformationSecondActivity;
import com.prilalix.keaiduo.register.FillInformationThirdActivity;
import com.prilalix.keaiduo.register.RegisterActivity;
import com.prilalix.keaiduo.request.TaskCenterPhoneGraphDetailRequest;
import com.prilalix.keaiduo.resolve.TaskCenterResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.Timer;
import java.util.TimerTask;

public class TaskCenterPhotographDetailActivity extends BaseActivity implements OnClickListener{

	Button auditresults_back;
	RelativeLayout auditresults_first_re_left;				//竖着的小圆圈
	TextView auditresults_title_first;						//审核中、审核成功、审核失败
	TextView auditresults_title_second;						//成功、审核中的提示说明
	RelativeLayout auditresultserror_re;
	TextView auditresultserror_content;						//提交审核的时间
	TextView auditresultserror_reviewtime_content;			//审核结束（或审核完成）
	RelativeLayout auditresultserror_re2;					//隐藏的布局
	Button auditresults_first_btn;							//重新拍照
	Button auditresults_second_btn;							//任务结果
	TextView textView2;										//呼叫柜员
	Button auditresults_refresh_btn;	
	
	TextView auditresults_jiaoyishijian_content;					//交易时间
	TextView auditresults_jiaoyijine_content;						//交易金额
	TextView auditresults_fukuankahao_content;						//付款卡号
	
	//type   -1  失败         0  审核中         1   审核成功
	int type = 0;
	/**
	 * Countdown limit in one-second timer ticks, used by the handler below.
	 */
	int time = 300;
	/**
	 * Tick counter; the timer thread increases it and the handler resets it to 0 after the limit
	 * is passed.
	 */
	int i=0;
	
	String taskName;
	String orderCode;
	int position;
	/**
	 * Most recent query task; refreshContent makes a new one on every call, because an AsyncTask
	 * can run only once.
	 */
	TaskQueryAudit taskQueryAudit;
	/**
	 * Shared and reused for the incoming extras and for every outgoing navigation.
	 */
	Intent intent;
	
	TimerTask task;
	Timer timer;
	
	Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.auditresults);
		setButton();
		init();
	}
	
	public void setButton(){

		auditresults_back = (Button) findViewById(R.id.auditresults_back);
		auditresults_first_re_left = (RelativeLayout) findViewById(R.id.auditresults_first_re_left);
		auditresults_title_first = (TextView)findViewById(R.id.auditresults_title_first);
		auditresults_title_second = (TextView)findViewById(R.id.auditresults_title_second);
		auditresultserror_re = (RelativeLayout) findViewById(R.id.auditresultserror_re);
		auditresultserror_content = (TextView)findViewById(R.id.auditresultserror_content);
		auditresultserror_reviewtime_content = (TextView)findViewById(R.id.auditresultserror_reviewtime_content);
		auditresultserror_re2 = (RelativeLayout) findViewById(R.id.auditresultserror_re2);
		auditresults_first_btn = (Button)findViewById(R.id.auditresults_first_btn);
		auditresults_second_btn = (Button)findViewById(R.id.auditresults_second_btn);
		textView2 = (TextView)findViewById(R.id.textView2);
		auditresults_refresh_btn = (Button)findViewById(R.id.auditresults_refresh_btn);
		
		auditresults_back.setOnClickListener(this);
		auditresults_first_btn.setOnClickListener(this);
		auditresults_second_btn.setOnClickListener(this);
		textView2.setOnClickListener(this);
		auditresults_refresh_btn.setOnClickListener(this);
		
		auditresults_jiaoyishijian_content = (TextView)findViewById(R.id.auditresults_jiaoyishijian_content);
		auditresults_jiaoyijine_content = (TextView)findViewById(R.id.auditresults_jiaoyijine_content);
		auditresults_fukuankahao_content = (TextView)findViewById(R.id.auditresults_fukuankahao_content);
	}

	/**
	 * The type extra only sets the starting state; the query started here overwrites it when its
	 * result arrives.
	 */
	public void init(){
		intent = getIntent();
		
		type = intent.getIntExtra("type",0);
		position = getIntent().getIntExtra("position",0);
		taskName = getIntent().getStringExtra("taskName");
		orderCode = getIntent().getStringExtra("orderCode");
		// A missing or empty task name falls back to the withdrawal-photo name, so the retake
		// branch in onClick still has a route to pick.
		if(taskName == null||taskName.equals("")){
			taskName = "提现拍照";
		}
		if(orderCode == null||orderCode.equals("")){
			orderCode = "";
		}
		
		Log.d("init","type"+type);
		refreshContent();
		
		/*实现呼叫柜员的效果**/
		String phoneTextView = String.format(getResources().getString(R.string.auditresults_call_phone),Property.PHONE);		
		textView2.setText(phoneTextView);
		
	}
	
	/**
	 * Expects the shared result list to hold at least one entry, because get(0) is read without a
	 * size check. For type 1 it only opens the success dialog and leaves the layout unchanged.
	 */
	public void changeLayout(){
		if(type == 0){		//显示 快递员审核中 
			auditresults_first_btn.setText("刷新审核结果");
			auditresults_first_btn.setVisibility(View.VISIBLE);
			auditresults_second_btn.setVisibility(View.VISIBLE);
			auditresults_refresh_btn.setVisibility(View.GONE);
			auditresultserror_re2.setVisibility(View.GONE);
			auditresults_first_re_left.setBackgroundResource(R.drawable.auditresultsing);
			auditresultserror_content.setText(TaskCenterResolve.reviewResultsArrayList.get(0).getInsertTime());
			auditresults_title_second.setText(TaskCenterResolve.reviewResultsArrayList.get(0).get审核中提示语());		//初始显示为审核中的提示语
			textView2.setVisibility(View.VISIBLE);
			
		}else if(type == 1){	//审核通过
			Dialog("恭喜您审核成功");
		}else if(type == -1){		//显示 快递员审核失败
			TaskCenterBean taskCenterBean = TaskCenterResolve.reviewResultsArrayList.get(0);
			// The retake button is hidden when the failure reason contains any of these three
			// codes or the task status is "3"; only the home button is left.
			if(taskCenterBean.get失败原因().contains("09005")||taskCenterBean.get失败原因().contains("09006")||taskCenterBean.get失败原因().contains("10005")||taskCenterBean.get任务状态().equals("3")){
				auditresults_first_btn.setVisibility(View.GONE);
				auditresults_second_btn.setVisibility(View.VISIBLE);
			}else{
				auditresults_first_btn.setText("重新拍照");
				auditresults_first_btn.setVisibility(View.VISIBLE);
				auditresults_second_btn.setVisibility(View.VISIBLE);
			}
			// Each transaction line becomes visible only when its value is non-empty; otherwise
			// its visibility stays as set by the layout.
			if(!taskCenterBean.get交易时间().equals("")){
				auditresults_jiaoyishijian_content.setVisibility(View.VISIBLE);
				auditresults_jiaoyishijian_content.setText("交易时间:"+taskCenterBean.get交易时间());
			}
			if(!taskCenterBean.get交易金额().equals("")){
				auditresults_jiaoyijine_content.setVisibility(View.VISIBLE);
				auditresults_jiaoyijine_content.setText("交易金额:"+taskCenterBean.get交易金额());
			}
			if(!taskCenterBean.get付款卡号_show().equals("")){
				auditresults_fukuankahao_content.setVisibility(View.VISIBLE);
				auditresults_fukuankahao_content.setText("付款卡号:"+taskCenterBean.get付款卡号_show());
			}
			
			auditresults_refresh_btn.setVisibility(View.GONE);
			auditresultserror_re2.setVisibility(View.VISIBLE);
			auditresults_first_re_left.setBackgroundResource(R.drawable.auditresultserror);
			
			auditresultserror_content.setText(taskCenterBean.getInsertTime());

			auditresultserror_reviewtime_content.setText(taskCenterBean.getUpdateTime());
				
			// The segments of the reason are split on '|', so "A|B" is shown as the heading
			// followed by A and B on separate lines.
			auditresults_title_second.setText("失败原因：\n"+taskCenterBean.get失败原因().replace("|", "\n"));
			auditresults_title_second.setVisibility(View.VISIBLE);
			
			textView2.setVisibility(View.VISIBLE);
		}
			
	}
	
	@Override
	public void onClick(View v) {
		// Clicks use the type stored at that moment, which is the intent value until the first
		// query result replaces it.
		switch (v.getId()) {
		case R.id.textView2:
			myCallDialog(this,"");
			break;
		case R.id.auditresults_back:
			finish();
			break;
		case R.id.auditresults_refresh_btn:		//刷新审核结果
			refreshContent();
			break;
		case R.id.auditresults_first_btn:		//点击第一个灰色按钮
			if(type == 0){
				refreshContent();
			}else if(type == 1){
				finish();
			}else{
				TaskCenterBean taskCenterBean = TaskCenterResolve.reviewResultsArrayList.get(0);
				// The retake route depends on the task name. Withdrawal photos go back to the
				// photo screen. Urgent-settlement photos go to the select screen with details from
				// the result entry. Every other name opens the task detail screen at the stored
				// list position.
				if(taskName!=null&&taskName.equals("提现拍照")){
					intent = new Intent(TaskCenterPhotographDetailActivity.this,TaskCenterPhotographActivity.class);
					startActivity(intent);
				}else if(taskName!=null&&taskName.equals("加急结算拍照")){
					intent = new Intent(TaskCenterPhotographDetailActivity.this,TaskCenterSelectActivity.class);
					intent.putExtra("type", taskCenterBean.get拍照类型());
					
					// The photo type is sent under both "type" and "tradingType".
					intent.putExtra("tradingType",taskCenterBean.get拍照类型());
					
					intent.putExtra("payCarNumber",taskCenterBean.get付款卡号());
					intent.putExtra("orderNumber",taskCenterBean.get订单号());
					intent.putExtra("taskName", taskCenterBean.get任务名称());
					
					startActivity(intent);
				}else if(taskName!=null&&(taskName.contains("巡检")||taskName.contains("调单"))){		//快递员重新调单
					intent = new Intent(TaskCenterPhotographDetailActivity.this,Improve_TaskDetailActivity.class);
					intent.putExtra("position", position);
					startActivity(intent);
				}else{
					intent = new Intent(TaskCenterPhotographDetailActivity.this,Improve_TaskDetailActivity.class);
					intent.putExtra("position", position);
					startActivity(intent);
				}
				finish(); 
			}
			break;
		case R.id.auditresults_second_btn:		//点击第二个黑色按钮
			// For the in-review and failed states, MainActivity is started in a cleared task so
			// that the home screen becomes the only screen. After approval the activity just
			// closes.
			if(type == 0||type == -1){
				intent = new Intent(TaskCenterPhotographDetailActivity.this,MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the seven request parameters in order: user number, access credential, task name,
	 * order code, and three empty slots. The credentials come from the private "datas" preferences
	 * and are read fresh on every call, so they are empty strings if they were never saved.
	 */
	public void refreshContent(){
		String[] group = new String[7];
		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		String yonghubianhao = sharedatas.getString("yonghubianhao", "");
		Log.d("yonghubianhao", yonghubianhao);
		
		group[0] = yonghubianhao;
		group[1] = fangwenpingzheng;
		group[2] = taskName;
		group[3] = orderCode;
		group[4] = "";
		group[5] = "";
		group[6] = "";
		taskQueryAudit = new TaskQueryAudit();
		taskQueryAudit.execute(group);
			
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed, so the screen closes only through its own buttons or
		// after navigation.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Ticks every second from time zero; each tick raises i and posts an empty message to the
	 * handler.
	 */
	public void initView(){
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {			
			@Override
			public void run() {
				Message mesasge = new Message();
				i++;
				handler.sendMessage(mesasge);
			}
		}, 0, 1000);
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Shows the remaining seconds, for example "倒计时290" after 10 ticks. When i passes 300,
			// the handler stops the timer, shows the click-to-refresh label and resets i.
			if(i>time){
				if(timer!=null){
					timer.cancel();
					auditresults_first_btn.setText("点击按钮刷新");
				}
				i = 0;
			}else{
				auditresults_first_btn.setText("倒计时"+(time-i));
			}
			
		};
	};
	
	/**
	 * The dialog cannot be cancelled by the back key or by an outside touch, so only its buttons
	 * close it.
	 */
	public void Dialog(final String message){
		View v = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		dialog = new Dialog(this,R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		
		dialog.setCancelable(false);
	    dialog.setCanceledOnTouchOutside(false);
	    
	    TextView textView2 = (TextView)v.findViewById(R.id.textView2);
		Button button1 = (Button)v.findViewById(R.id.button1);
		Button button2 = (Button)v.findViewById(R.id.button2);
		
		textView2.setText(message);
		// The success message hides the second button. The first button then acts only for that
		// message: it finishes any still-open registration screens, closes the dialog and finishes
		// this activity. For any other message the first button does nothing.
		if(message.equals("恭喜您审核成功")){
			button2.setVisibility(View.GONE);
		}
		
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(message.equals("恭喜您审核成功")){
					if(RegisterActivity.registerActivity!=null){
						RegisterActivity.registerActivity.finish();
					}
					if(FillInformationActivity.fillInformationActivity!=null){
						FillInformationActivity.fillInformationActivity.finish();
					}
					if(FillInformationSecondActivity.fillInformationSecondActivity!=null){
						FillInformationSecondActivity.fillInformationSecondActivity.finish();
					}
					if(FillInformationThirdActivity.fillInformationThirdActivity!=null){
						FillInformationThirdActivity.fillInformationThirdActivity.finish();
					}
					dialog.dismiss();
					finish();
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
	
	
	class TaskQueryAudit extends AsyncTask<String,Integer,String>{

		/**
		 * The response array: index 0 holds the result code and index 1 holds the message shown to
		 * the user.
		 */
		String[] initResult;
		
		@Override
		protected void onPreExecute() {
			// Property.Dialog shows the shared progress dialog, and onPostExecute and onCancelled
			// dismiss it through Property.dialog.
			Property.Dialog(TaskCenterPhotographDetailActivity.this);
		}
		
		
		@Override
		protected String doInBackground(String... params) {
			// The response is kept in initResult and not in the return value, and onPostExecute
			// reads only that field.
			initResult = CustomerHttpClient.getResObject(50,
					Property.URLSTRING,
					TaskCenterPhoneGraphDetailRequest.taskCenterPhoneGraphDetailRequest(params),
					TaskCenterPhotographDetailActivity.this,
					"任务列表_查询审核");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// A null response only dismisses the progress dialog and leaves the screen unchanged.
			if(initResult!=null){
				if(initResult[0].equals("0000")){		//说明成功了
					Log.d("aaaaaaaaaaaaaaa", TaskCenterResolve.reviewResultsArrayList.get(0).get任务状态());
					if(TaskCenterResolve.reviewResultsArrayList.get(0).get任务状态().equals("10")){		//说明正在审核
						type = 0;		//标识正在审核
						changeLayout();
					}else if(TaskCenterResolve.reviewResultsArrayList.get(0).get任务状态().equals("1")){		//审核成功
						type=1;
						changeLayout();
					}else{
						type=-1;		//审核失败
						changeLayout();
					}
				}else if(initResult[0].equals("0019")){
					Property.printToast(TaskCenterPhotographDetailActivity.this, initResult[1], 5000);
					
					intent = new Intent(TaskCenterPhotographDetailActivity.this,LoginActivity.class);
					startActivity(intent);
					if(MainActivity.mainActivity!=null){
						MainActivity.mainActivity.finish();
					}
					finish();
				}else{
					Property.Dialogs(TaskCenterPhotographDetailActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
		
	}
	
}

/*
 * Shows the urgent-settlement screen for one sold-note entry and lets the user submit it, toggle
 * automatic withdrawal, or apply a settlement red packet. The entry is picked by the "position"
 * extra, an index into the static SoldNoteActivity.arrayListSoldNoteBean, and the fee texts come
 * from two string extras. The switch request goes through MyTask, and its response is written back
 * into the bean before refresh() redraws. The red-packet choice comes back through
 * onActivityResult as a list index and triggers a discount request. Both AsyncTasks write the
 * shared initResult array, which onPostExecute and Dialog then read.
 */
package com.prilalix.keaiduo.soldnote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.cashaccount.CashAccountActivity;
import com.prilalix.keaiduo.extractionpayment.ExtractionPaymentActivity;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.ImmediateSettlementHongBaoRequest;
import com.prilalix.keaiduo.request.ImmediateSettlementRequest;
import com.prilalix.keaiduo.request.ImmediateSettlementSwitchRequest;
import com.prilalix.keaiduo.taskcenter.TaskCenterActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * Title: ImmediateSettlementActivity.java
 * Description:加急结算界面
 */
public class ImmediateSettlementActivity extends Activity implements View.OnClickListener{

	/**
	 * Reused: init reads the launch extras from it, and every later navigation replaces it with a
	 * new outgoing Intent.
	 */
	Intent intent;
	Dialog dialog;
	/**
	 * Index into SoldNoteActivity.arrayListSoldNoteBean that every bean read and write here goes
	 * through; init falls back to 0 when the extra is absent.
	 */
	int position;
	/**
	 * Public static and re-read in onResume, so whatever value it holds when this screen resumes
	 * is what the withdrawal-account line shows.
	 */
	public static String morentixianka="";
	/**
	 * Copied from the bean by refresh(); "0" draws the switch as off and any other value as on.
	 * The switch click and field 4 of the settlement request both read it.
	 */
	String switchString;//开关状态
	String jiajijiesuanshouxufei="";
	String jiajijiesuanyouhuibili="";
	/**
	 * Set to true only after the user picks 继续加急 in a type 2 dialog, so the next "0000" response
	 * opens the task center instead of showing a result dialog.
	 */
	boolean isEnterTaskCenter=false;//判断任务类型是否已进入任务中心
	/**
	 * Response array shared by both AsyncTasks and Dialog: index 0 is the status code and index 1
	 * the message. It is written on the background thread and read on the UI thread.
	 */
	String[]initResult;
	/**
	 * -1 means no red packet is chosen; otherwise it indexes
	 * ImmediateSettlementHongBaoActivity.arrayImmediateSettlementHongBaoListBean.
	 */
	int positionHongBao=-1;
	
	Button immediatesettlement_back;
	TextView immediatesettlement_extractionmoney_context;//待提现金额 
	TextView immediatesettlement_extractionaccount_context;//加急手续费
	TextView immediatesettlement_applicationtime_context;//实际结算金额
	Button immediatesettlement_btn,immediatesettlement_new_btn,immediatesettlement_hongbao_shuoming,immediatesettlement_select_btn;//加急结算按钮,新用户立即提现按钮,加急红包说明,加急红包选择按钮
	TextView immediatesettlement_new_jstime,immediatesettlement_new_switch,immediatesettlement_new_txzh;//预计结算时间,加急可自动提现标识,提现账户
	TextView immediatesettlement_shouxufei,immediatesettlement_shouxufei2,immediatesettlement_shouxufei3,immediatesettlement_shouxufei4;//加极结算手续费 手续费
	RelativeLayout immediatesettlement_new_rel;//包含预计结算时间，提现账户，新老用户加急标识的布局
	TaskImmediateSettlement taskImmediateSettlement;
	TaskImmediateSettlementHongBao taskImmediateSettlementHongBao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.immediatesettlement);	
		// setButton must run before init, because init writes text into the views that setButton
		// looks up.
		setButton();
		init();		
	}
	
	/**
	 * 定义按钮
	 */
    public void setButton(){

    	immediatesettlement_back=(Button)findViewById(R.id.immediatesettlement_back);//返回按钮
    	immediatesettlement_extractionmoney_context=(TextView)findViewById(R.id.immediatesettlement_extractionmoney_context);//待提现金额 
    	immediatesettlement_extractionaccount_context=(TextView)findViewById(R.id.immediatesettlement_extractionaccount_context);//加急手续费
    	immediatesettlement_applicationtime_context=(TextView)findViewById(R.id.immediatesettlement_applicationtime_context);//实际结算金额
    	immediatesettlement_btn=(Button)findViewById(R.id.immediatesettlement_btn);//加急结算按钮
    	immediatesettlement_new_rel=(RelativeLayout)findViewById(R.id.immediatesettlement_new_rel);//包含预计结算时间，提现账户，新老用户加急标识的布局
    	immediatesettlement_new_switch=(TextView)findViewById(R.id.immediatesettlement_new_switch);//新用户加极结算开关
    	immediatesettlement_new_txzh=(TextView)findViewById(R.id.immediatesettlement_new_txzh);//新用户提现账户
    	immediatesettlement_new_jstime=(TextView)findViewById(R.id.immediatesettlement_new_jstime);//新用户加极结算预计结算时间
    	immediatesettlement_new_btn=(Button)findViewById(R.id.immediatesettlement_new_btn);//新用户立即提现按钮
    	immediatesettlement_shouxufei=(TextView)findViewById(R.id.immediatesettlement_shouxufei);//加极结算手续费
    	immediatesettlement_shouxufei2=(TextView)findViewById(R.id.immediatesettlement_shouxufei2);
    	immediatesettlement_shouxufei3=(TextView)findViewById(R.id.immediatesettlement_shouxufei3);
    	immediatesettlement_hongbao_shuoming=(Button)findViewById(R.id.immediatesettlement_hongbao_shuoming);//加急红包说明
    	immediatesettlement_select_btn=(Button)findViewById(R.id.immediatesettlement_select_btn);//加急红包选择按钮
    	immediatesettlement_shouxufei4=(TextView)findViewById(R.id.immediatesettlement_shouxufei4);//加急红包手续费
    	
    	immediatesettlement_back.setOnClickListener(this);//返回按钮
    	immediatesettlement_btn.setOnClickListener(this);//加急结算按钮
    	immediatesettlement_new_btn.setOnClickListener(this);//新用户立即提现按钮
    	immediatesettlement_new_switch.setOnClickListener(this);//新用户加急开关
    	immediatesettlement_hongbao_shuoming.setOnClickListener(this);
    	immediatesettlement_select_btn.setOnClickListener(this);
    }
   
    /**
     * 初始化
     */
    public void init(){
    	intent=getIntent();
    	position=intent.getIntExtra("position", 0);
    	jiajijiesuanshouxufei=intent.getStringExtra("jiajijiesuanshouxufei");
    	jiajijiesuanyouhuibili=intent.getStringExtra("jiajijiesuanyouhuibili");
    	immediatesettlement_extractionmoney_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getSettlementNotAmount()+"元");
    	immediatesettlement_extractionaccount_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).get加急手续费()+"元");
    	immediatesettlement_applicationtime_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).get实际结算金额()+"元");
    	immediatesettlement_new_jstime.setText("预计结算时间："+SoldNoteActivity.arrayListSoldNoteBean.get(position).get新用户预计结算时间());
    	morentixianka=SoldNoteActivity.arrayListSoldNoteBean.get(position).get提现卡信息();
    	// Only "0" (old user) hides the estimated-time, account and switch block; any other value
    	// shows it.
    	if(SoldNoteActivity.arrayListSoldNoteBean.get(position).get新老用户标识().equals("0")){//0 表示老用户，1表示新用户
    		immediatesettlement_new_rel.setVisibility(View.GONE);
    	}else{
    		immediatesettlement_new_rel.setVisibility(View.VISIBLE);
    	}
    	// If the fee or ratio extra is missing, or the fee is empty, this runs refresh() and returns
    	// before the fee texts are set.
    	if(jiajijiesuanshouxufei==null||jiajijiesuanyouhuibili==null||jiajijiesuanshouxufei.equals("")){//判断费率是否邮有问题
    		refresh();
    		return;
    	}else{
    		immediatesettlement_shouxufei.setText("手续费："+jiajijiesuanshouxufei);
    		immediatesettlement_shouxufei2.setText("如果您确认申请加急结算，此笔交易代收佣金将额外收取"+jiajijiesuanshouxufei+"手续费，结算情况如下：");
    		
    		// Example: fee "0.5%" with ratio "0.8" gives 【加急手续费=交易金额*0.5%*0.8】, and an empty ratio
    		// gives 【加急手续费=交易金额*0.5%】.
    		StringBuffer sb=new StringBuffer();
    		sb.append("【加急手续费=交易金额*"+jiajijiesuanshouxufei);
    		if(!jiajijiesuanyouhuibili.equals("")){
    			sb.append("*"+jiajijiesuanyouhuibili);
    		}
    		sb.append("】");
    		immediatesettlement_shouxufei3.setText(sb.toString());
    		refresh();
    	}
    }
	
    /**
     * 刷新
     */
    public void refresh(){
    	// Reads from the bean rather than flipping local state, so after a switch request the
    	// display matches whatever the server returned.
    	switchString=SoldNoteActivity.arrayListSoldNoteBean.get(position).get加急可自动提现标识();
    	if(switchString.equals("0")){//0表示不可以，1表示可以
    		immediatesettlement_new_switch.setText("已关闭");
    		immediatesettlement_new_switch.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.login_notcheck),null, null, null);
    	}else{
    		immediatesettlement_new_switch.setText("已开启");
    		immediatesettlement_new_switch.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.login_check),null, null, null);
    	}
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and again on every return to this screen, so the account
		// line is rebuilt from morentixianka each time.
		immediatesettlement_new_txzh.setText("您的默认提现账户为："+morentixianka);
	}

    
    /**
     * 控件监听
     * @param arg0
     */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.immediatesettlement_back://返回按钮
			finish();
			break;			
		case R.id.immediatesettlement_hongbao_shuoming://加急红包说明
			intent=new Intent(this,ImmediateSettlementHongBaoShuoMingActivity.class);
			startActivity(intent);
			break;
		case R.id.immediatesettlement_new_switch://新用户加急开关
			// Only slots 0 to 3 are filled here; slot 4 stays null.
			String[] initParaStrings=new String[5];
			initParaStrings[0]=Property.userInfo.getUserForId();//会员ID
			initParaStrings[1]=Property.userInfo.getAccessCredentials();//会员登录票据
			// Sends the opposite of the current state: "0" sends "1", and any other value sends
			// "0".
			if(switchString.equals("0")){//设置加急自动提现标识:0: 不可自动提现 1: 可自动提现
				initParaStrings[2]="1";
			}else{
				initParaStrings[2]="0";
			}
			initParaStrings[3]=SoldNoteActivity.arrayListSoldNoteBean.get(position).getOrderNum();//流水号
			// The switch is not redrawn here; it only changes once the response callback updates
			// the bean.
			mySwitch(initParaStrings);
			break;
		case R.id.immediatesettlement_select_btn://加急红包按钮
			// "0" means the red-packet feature is enabled. The picker is started with request code
			// 0, and its choice is handled in onActivityResult.
			if(Property.arrayClientSwitchBean.get加急红包().equals("0")){//0 开启,1 关闭
				intent = new Intent(ImmediateSettlementActivity.this, ImmediateSettlementHongBaoActivity.class);	
				intent.putExtra("resultType", 1);
				startActivityForResult(intent, 0);
			}else{
				Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.immediatesettlement_btn://加急结算按钮
			// The first submission always sends "0"; a follow-up submission comes from the type 2
			// dialog, which passes initResult[13].
			goImmediatesettlement("0");//0 首次加急1 继续加急
			break;
		case R.id.immediatesettlement_new_btn://新用户立即提现按钮
			// Closes the detail screen through its static reference, so that leaving the account
			// screen does not land back on it.
			if(SoldNoteDetailActivity.soldNoteDetailActivity!=null){
				SoldNoteDetailActivity.soldNoteDetailActivity.finish();
			}
			intent=new Intent(ImmediateSettlementActivity.this,CashAccountActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	
	/**
	 * 加急结算
	 * @param isgo 0 首次加急1 继续加急
	 */
	public void goImmediatesettlement(String isgo){
		// Slots 6 and 7 stay null when no red packet has been chosen (positionHongBao is -1).
		String[] initParaStrings=new String[8];
		initParaStrings[0]=Property.userInfo.getUserForId();//会员ID
		initParaStrings[1]=Property.userInfo.getAccessCredentials();//会员登录票据
		initParaStrings[2]=SoldNoteActivity.arrayListSoldNoteBean.get(position).getOrderNum();//流水号
		initParaStrings[3]=SoldNoteActivity.arrayListSoldNoteBean.get(position).get新老用户标识();//新老用户标识
		// Holds the flag as of the last refresh(), so the value sent matches what the switch
		// currently shows.
		initParaStrings[4]=switchString;//新用户是否可以加急，其他填空
		initParaStrings[5]=isgo;//0 首次加急1 继续加急
		if(positionHongBao!=-1){
			initParaStrings[6]=ImmediateSettlementHongBaoActivity.arrayImmediateSettlementHongBaoListBean.get(positionHongBao).get红包Gid();
			initParaStrings[7]=ImmediateSettlementHongBaoActivity.arrayImmediateSettlementHongBaoListBean.get(positionHongBao).getLogGid();
		}
		taskImmediateSettlement=new TaskImmediateSettlement();
		taskImmediateSettlement.execute(initParaStrings);
	}
	
	
	/**
	 * 发送自动加急结算设置请求
	 * @param initParaStrings
	 */
	public void mySwitch(String[] initParaStrings) {
		MyTask myTask = new MyTask(this, 58, "提现_开关",
				ImmediateSettlementSwitchRequest.immediateSettlementSwitchRequest(initParaStrings));
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {
				// Stores the flag from result[2] of the response rather than the value that was
				// sent, then redraws the switch from it.
				SoldNoteActivity.arrayListSoldNoteBean.get(position).set加急可自动提现标识(result[2]);
				refresh();
			}
		});
	}
	
	/**
	 * 错误提示框
	 * @param dialogType 弹出框类型  0 提现 1 待处理任务 2 继续加急 10 确定
	 */
	public void Dialog(int dialogType){
		// Builds a non-cancelable dialog whose texts and button actions both depend on dialogType.
		// Type 0 is success for an old user, 10 is success for a new user, 1 is a pending
		// task-center task, and 2 is an existing urgent amount.
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.alert_dialog, null);
		dialog = new Dialog(this,R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView textView2=(TextView)v.findViewById(R.id.textView2);
		Button button1=(Button)v.findViewById(R.id.button1);
		Button button2=(Button)v.findViewById(R.id.button2);
		// For type 2 these texts are overwritten just below by 继续加急/放弃加急. Type 10 takes its
		// message from initResult[12]; types 0, 1 and 2 use initResult[1].
		if(dialogType==10||dialogType==2){
			button1.setText("确定");
			button2.setText("返回列表");
			if(dialogType==10){
				textView2.setText(initResult[12]);
			}
		}
		if(dialogType==0){
			button1.setText("提现");
			button2.setText("返回列表");
			textView2.setText(initResult[1]);
		}else if(dialogType==1){
			textView2.setText(initResult[1]);
		}else if (dialogType==2) {
			button1.setText("继续加急");
			button2.setText("放弃加急");
			textView2.setText(initResult[1]);
		}
		button1.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(dialogType==10){
					if(SoldNoteDetailActivity.soldNoteDetailActivity!=null){//关闭售卖详情
						SoldNoteDetailActivity.soldNoteDetailActivity.finish();
					}
					finish();
				}else if(dialogType==0){
					if(SoldNoteDetailActivity.soldNoteDetailActivity!=null){//关闭售卖详情
						SoldNoteDetailActivity.soldNoteDetailActivity.finish();
					}
					//判断提现任务标识
					if(Property.userInfoBean.get提现任务标识().equals("0")){//设置提现任务标识    0 允许提现，1 存在提现中任务，不允许提现
						intent = new Intent(ImmediateSettlementActivity.this,ExtractionPaymentActivity.class);		
						startActivity(intent);	
						finish();
					}else{
						Property.printToast(ImmediateSettlementActivity.this, "您有未处理任务，请先到“任务中心”完成后再进行操作。", 5000);
						intent = new Intent(ImmediateSettlementActivity.this, TaskCenterActivity.class);
						startActivity(intent);
						finish();
					}
				}else if(dialogType==2){
					// Resubmits with the server-supplied mode from initResult[13]. Setting the
					// flag after execute still works, because onPostExecute runs on the UI thread
					// only after this handler returns.
					goImmediatesettlement(initResult[13]);	
					isEnterTaskCenter=true;
				}else if(dialogType==1){
					if(SoldNoteDetailActivity.soldNoteDetailActivity!=null){//关闭售卖详情
						SoldNoteDetailActivity.soldNoteDetailActivity.finish();
					}
					Property.printToast(ImmediateSettlementActivity.this, "您有未处理任务，请先到“任务中心”完成后再进行操作。", 5000);
					intent = new Intent(ImmediateSettlementActivity.this, TaskCenterActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// For type 1 this button only dismisses the dialog.
				if(dialogType==0||dialogType==10||dialogType==2){
					if(SoldNoteDetailActivity.soldNoteDetailActivity!=null){//关闭售卖详情
						SoldNoteDetailActivity.soldNoteDetailActivity.finish();
					}
					finish();
				}
			}
		});	
	}
	
	
	/**
	 * 加急结算_回调请求
	 * @param requestCode 请求码
	 * @param resultCode 回调码
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; any other result code leaves the previous red-packet
		// selection and texts unchanged.
		switch (resultCode) {//根据回调码来区别
		case RESULT_OK://返回码
			String response = data.getExtras().getString("response");
			// The picker returns the list index as a string; a non-numeric value makes parseInt
			// throw NumberFormatException.
			positionHongBao= Integer.parseInt(response);//position获取单条详情
			immediatesettlement_select_btn.setText(ImmediateSettlementHongBaoActivity.arrayImmediateSettlementHongBaoListBean.get(positionHongBao).get金额()+"元加急红包抵扣加急手续费");
			// Slots 0 to 6 are filled, 3 and 5 with empty strings; slots 7 to 9 stay null.
			String[] initParaStrings=new String[10];
			initParaStrings[0]=Property.userInfo.getUserForId();//会员ID
			initParaStrings[1]=Property.userInfo.getAccessCredentials();//会员登录票据
			initParaStrings[2]=SoldNoteActivity.arrayListSoldNoteBean.get(position).getOrderNum();//流水号
			initParaStrings[3]="";//类型
			initParaStrings[4]="0.0.7";//软件版本号
			initParaStrings[5]="";//已有红包金额，若无则不传
			initParaStrings[6]=ImmediateSettlementHongBaoActivity.arrayImmediateSettlementHongBaoListBean.get(positionHongBao).get金额();//当前红包金额，若无则不传
			taskImmediateSettlementHongBao=new TaskImmediateSettlementHongBao();
			taskImmediateSettlementHongBao.execute(initParaStrings);
			break;
		}
	}
	
	
	/**
	 * 异步任务
	 * 加急结算
	 */
	class TaskImmediateSettlement extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPreExecute() {
			// The progress dialog shown here is closed through Property.dialog at the start of
			// onPostExecute.
			Property.Dialog(ImmediateSettlementActivity.this);
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			// Blocking request with code 49, run off the UI thread; the result goes into
			// initResult, and the returned "1" is never read by onPostExecute.
			initResult=CustomerHttpClient.getResObject(49, Property.URLSTRING, ImmediateSettlementRequest.immediateSettlementRequest(arg0), ImmediateSettlementActivity.this, "结算_加急结算");	

			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		
		@Override
		protected void onCancelled() {
		}
		
		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// If initResult is null, only the progress dialog is dismissed and the user sees
			// nothing else.
			if(initResult!=null){
				// "0000" is success, "1000" a pending task, "1001" an existing urgent amount, and
				// "0019" returns to login; any other code is toasted with initResult[1].
				if(initResult[0].equals("0000")){
					if(isEnterTaskCenter){
						if(SoldNoteDetailActivity.soldNoteDetailActivity!=null){//关闭售卖详情
							SoldNoteDetailActivity.soldNoteDetailActivity.finish();
						}
						intent = new Intent(ImmediateSettlementActivity.this, TaskCenterActivity.class);
						startActivity(intent);
						finish();
					}else{
						// The same user-type flag as in init picks the success dialog: "0" gets
						// the withdraw-or-back dialog (type 0), any other value the confirm dialog
						// (type 10).
						if(SoldNoteActivity.arrayListSoldNoteBean.get(position).get新老用户标识().equals("0")){//0 表示老用户，1表示新用户
							Dialog(0);	
						}else{
							Dialog(10);	
						}
					}
				}else if(initResult[0].equals("1000")){//1000 任务中心存在未处理任务
					Dialog(1);
				}else if(initResult[0].equals("1001")){//1001 存在加急交易金额
					Dialog(2);
				}else if(initResult[0].equals("0019")){
					Property.printToast(ImmediateSettlementActivity.this, initResult[1], 5000);
					intent=new Intent(ImmediateSettlementActivity.this,LoginActivity.class);
					startActivity(intent);
					if(MainActivity.mainActivity!=null){
						MainActivity.mainActivity.finish();
					}
					finish();
				}else{
					Property.printToast(ImmediateSettlementActivity.this, initResult[1], 5000);
				}
			}
		}	
	}
	
	/**
	 * 异步任务
	 * 加急红包抵扣金额
	 */
	class TaskImmediateSettlementHongBao extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPreExecute() {
			Property.Dialog(ImmediateSettlementActivity.this);
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			// Same request pattern as the settlement task, with code 94; it overwrites the shared
			// initResult.
			initResult=CustomerHttpClient.getResObject(94, Property.URLSTRING, ImmediateSettlementHongBaoRequest.immediateSettlementHongBaoRequest(arg0), ImmediateSettlementActivity.this, "活动_加急红包抵扣金额");	

			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		
		@Override
		protected void onCancelled() {
		}
		
		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			if(initResult!=null){
				if(initResult[0].equals("0000")){
					immediatesettlement_shouxufei4.setVisibility(View.VISIBLE);
					// Example: initResult[4] "2" and initResult[8] "1" show "红包减免：2(剩余1元将失效)".
					// initResult[7] replaces the actual settlement amount shown by init.
					immediatesettlement_shouxufei4.setText("红包减免："+initResult[4]+"(剩余"+initResult[8]+"元将失效)");
					immediatesettlement_applicationtime_context.setText(initResult[7]+"元");
				}else if(initResult[0].equals("0019")){
					Property.printToast(ImmediateSettlementActivity.this, initResult[1], 5000);
					intent=new Intent(ImmediateSettlementActivity.this,LoginActivity.class);
					startActivity(intent);
					if(MainActivity.mainActivity!=null){
						MainActivity.mainActivity.finish();
					}
					finish();
				}else{
					Property.printToast(ImmediateSettlementActivity.this, initResult[1], 5000);
				}
			}
		}	
	}
}

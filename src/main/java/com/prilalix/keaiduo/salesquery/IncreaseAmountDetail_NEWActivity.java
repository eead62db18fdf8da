/*
 * Queries the server for the status of a submitted review and shows the outcome as pending,
 * passed, rejected, or needing new photos. onCreate binds the views and init reads the intent
 * extras, then refreshContent starts TaskQueryAudit. Its onPostExecute stores the parsed result in
 * the static checkAuditStatus, maps the status and audit type to the int type, and calls
 * changeLayout to show the matching views. For photo rejections, changeLayout splits the reason
 * and advice strings into HistroyBean rows that MyAdapter reads from histroyList. onClick then
 * uses the same type, the device-type extra and the audit type to choose the next screen.
 */
package com.prilalix.keaiduo.salesquery;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.CheckAuditStatusBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.register.ShanghuPhotoActivity;
import com.prilalix.keaiduo.register.ZiZhiUploadActivity;
import com.prilalix.keaiduo.request.CheckAuditStatusRequest;
import com.prilalix.keaiduo.resolve.CheckAuditStatusResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IncreaseAmountDetail_NEWActivity extends BaseActivity implements OnClickListener{

	Button auditresults_back,reincrease_btn;
	TextView auditresults_call,auditresultserror_content,auditresultserror_reviewtime_content,auditresults_title_first,auditresults_title_second;
	RelativeLayout auditresults_first_re_left,auditresultserror_re,auditresultserror_re2;
	Button auditresults_first_btn,auditresults_home_btn;
	TaskQueryAudit taskQueryAudit;
	ListView auditresults_list;
	Intent intent;
	Timer timer;
	String inputcode_btnString;
	TimerTask task;
	/**
	 * Assigned only in TaskQueryAudit.onPostExecute on a "0000" response, just before changeLayout
	 * runs, so changeLayout always sees the latest query result.
	 */
	public static CheckAuditStatusBean checkAuditStatus;
	int type=0;//0机审中   1审核成功  2签名请求被拒绝被拒绝 3重新上传照片  4重新上传照片（可补拍）   5特殊处理（补拍申请，即二次提额链接）
	/**
	 * Tick limit for the timer started in initView: at one tick per second, 60*5 = 300 ticks, and
	 * the handler stops the timer once i goes past it.
	 */
	int time=60*5;
	/**
	 * Tick counter: the timer thread increments it and the handler resets it to 0 after cancelling
	 * the timer.
	 */
	int i=0;
	ScrollView auditresults_scrollview;
	String auditType;
	Dialog dialog;
	/**
	 * List rows: one header row, then one row per reason part. MyAdapter reads this list directly,
	 * and changeLayout only appends to it.
	 */
	List<HistroyBean> histroyList=new ArrayList<HistroyBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.auditresults_new);
		setButton();
		init();
	}
	public void setButton(){
		auditresults_back=(Button) findViewById(R.id.auditresults_back);
		reincrease_btn=(Button) findViewById(R.id.reincrease_btn);
		auditresults_first_re_left=(RelativeLayout) findViewById(R.id.auditresults_first_re_left);
		auditresults_title_first=(TextView) findViewById(R.id.auditresults_title_first);
		auditresults_title_second=(TextView) findViewById(R.id.auditresults_title_second);
		auditresultserror_re=(RelativeLayout) findViewById(R.id.auditresultserror_re);
		auditresultserror_content=(TextView) findViewById(R.id.auditresultserror_content);
		auditresultserror_reviewtime_content=(TextView) findViewById(R.id.auditresultserror_reviewtime_content);
		auditresultserror_re2=(RelativeLayout) findViewById(R.id.auditresultserror_re2);
		auditresults_first_btn=(Button) findViewById(R.id.auditresults_first_btn);
		auditresults_home_btn=(Button) findViewById(R.id.auditresults_home_btn);
		auditresults_call=(TextView) findViewById(R.id.auditresults_call);
		auditresults_list=(ListView) findViewById(R.id.auditresults_list);
		auditresults_scrollview=(ScrollView) findViewById(R.id.auditresults_scrollview);
		auditresults_back.setOnClickListener(this);
		reincrease_btn.setOnClickListener(this);
		auditresults_first_btn.setOnClickListener(this);
		auditresults_home_btn.setOnClickListener(this);
		auditresults_call.setOnClickListener(this);
		
		// The list sits inside a ScrollView, so while a finger is down or moving the scroll view
		// is told not to intercept, letting the list scroll; ACTION_UP hands the gesture back.
		auditresults_list.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					auditresults_scrollview.requestDisallowInterceptTouchEvent(false);
			    } else {
			    	auditresults_scrollview.requestDisallowInterceptTouchEvent(true);

			    }
				// Returning false leaves the touch unconsumed, so the list still processes it and
				// scrolls.
				return false;
			}
		});
	}
	/**
	 * 初始化进行的操作
	 */
	public void init() {
		intent=getIntent();
		// Only a starting value, default 0; a "0000" response replaces it before changeLayout
		// runs.
		type=intent.getIntExtra("type",0);
		auditType=intent.getStringExtra("auditType");
		// Device type, compared with "标准POS" in changeLayout and onClick and passed on to the next
		// screens.
		inputcode_btnString=intent.getStringExtra("设备类型");
		// The layout is not built here; changeLayout only runs once the query answers in
		// onPostExecute.
		refreshContent();
		// Fills Property.PHONE into the resource's format string for the customer-service line.
		String phoneTextView=String.format(getResources().getString(R.string.auditresults_call_phone),Property.PHONE);
		auditresults_call.setText(phoneTextView);
	}
	/**
	 * 根据type改变UI布局的方法
	 */
	public void changeLayout() {
		Log.e("changeLayout","type= "+type);
		Log.e("inputcode_btnString","inputcode_btnString= "+inputcode_btnString);
		switch (type) {
		case 0://机审中
		// Status 100 is shown the same as 0, and in both cases the first button re-runs the query.
		case 100:
			auditresults_first_btn.setText("刷新审核结果");
			auditresults_list.setVisibility(View.GONE);
			auditresults_first_btn.setVisibility(View.VISIBLE);
			auditresultserror_re2.setVisibility(View.GONE);
			auditresults_home_btn.setVisibility(View.VISIBLE);
			auditresults_home_btn.setText("返回首页");
			auditresults_first_re_left.setBackgroundResource(R.drawable.auditresultsnew_ing);
			auditresultserror_content.setText("提交时间："+checkAuditStatus.get提交时间());
			auditresults_title_second.setText("您的资料将会在"+checkAuditStatus.get延迟审核天数()+"个工作日审核完毕。");
			auditresults_call.setVisibility(View.VISIBLE);
			break;
		case 1://审核成功
			// Success shows only the modal dialog, whose OK button returns to the main screen.
			Dialog("恭喜您审核成功");
			break;
		case 2://审核失败
			auditresults_list.setVisibility(View.GONE);
			auditresultserror_re.setVisibility(View.VISIBLE);
			auditresults_first_btn.setText("重新签名");
			auditresults_first_btn.setVisibility(View.VISIBLE);
			auditresults_home_btn.setVisibility(View.VISIBLE);
			auditresultserror_re2.setVisibility(View.VISIBLE);
			// The standard POS device type hides the resubmit button; any other value, null
			// included, shows it.
			if("标准POS".equals(inputcode_btnString)){
				reincrease_btn.setVisibility(View.GONE);
			}else{
				reincrease_btn.setVisibility(View.VISIBLE);	
			}
			
			auditresults_first_re_left.setBackgroundResource(R.drawable.auditresultsnew_error);
			auditresultserror_reviewtime_content.setText("审核时间："+checkAuditStatus.get审核时间());
			auditresultserror_content.setText("提交时间："+checkAuditStatus.get提交时间());
			auditresults_title_second.setText("失败原因："+checkAuditStatus.get失败原因());
			auditresults_call.setVisibility(View.VISIBLE);
			break;
		case 3://失败后重拍
		case 4://失败后重拍
		case 5://特殊处理（补拍申请，即二次提额链接）
			auditresults_list.setVisibility(View.VISIBLE);
			auditresultserror_re.setVisibility(View.VISIBLE);
			auditresults_first_btn.setText("重新拍照");
			auditresults_first_btn.setVisibility(View.VISIBLE);
			auditresults_home_btn.setVisibility(View.VISIBLE);
			auditresultserror_re2.setVisibility(View.VISIBLE);
			// Type 5 always hides the resubmit button, whatever the device type.
			if(type==5){
				reincrease_btn.setVisibility(View.GONE);
			}else{
			if("标准POS".equals(inputcode_btnString)){
				reincrease_btn.setVisibility(View.GONE);
			}else{
				reincrease_btn.setVisibility(View.VISIBLE);
				
			}
			}
			auditresults_first_re_left.setBackgroundResource(R.drawable.auditresultsnew_error);
			auditresults_call.setVisibility(View.VISIBLE);
			try {
				auditresultserror_reviewtime_content.setText("审核时间："+checkAuditStatus.get审核时间());
				auditresultserror_content.setText("提交时间："+checkAuditStatus.get提交时间());
				// Both strings have a literal token replaced with spaces; a null from either
				// getter throws here and lands in the catch.
				String auditfailure = checkAuditStatus.get失败原因().replace("占位符", " ");;
				String yonghutishi = checkAuditStatus.get客户端显示().toString().replace("占位符", " ");;
				// Header row with the column titles, added before the data rows.
				HistroyBean histroyBean=new HistroyBean();
				histroyBean.setWhy("          失败原因");
				histroyBean.setAdvice("          拍摄建议");
				histroyList.add(histroyBean);
				
				// isNUll marks a reason with no advice text. Those split rows then carry only
				// the reason.
				boolean isNUll=false;
					// Reason text with empty advice shows the list; both empty show the title line
					// instead; any non-empty advice hides the title line.
					if(!auditfailure.equals("") && yonghutishi.equals("")){
						isNUll=true;
						auditresults_title_second.setVisibility(View.GONE);
						auditresults_list.setVisibility(View.VISIBLE);
					}else if(auditfailure.equals("") && yonghutishi.equals("")){
						auditresults_list.setVisibility(View.GONE);
						auditresults_title_second.setVisibility(View.VISIBLE);
						auditresults_title_second.setText("失败原因："+auditfailure.replace("|", "\n"));
					}else{
						auditresults_title_second.setVisibility(View.GONE);
					}
					
				// With no "|" in either string, a single row holds both texts whole.
				if(!yonghutishi.contains("|") && !auditfailure.contains("|")){
					HistroyBean histroyBean1=new HistroyBean();
					histroyBean1.setWhy("        "+auditfailure);
					histroyBean1.setAdvice("        "+yonghutishi);
					histroyList.add(histroyBean1);
				}else{
					// Example: reasons "A|B" and advice "x" split to ["A","B"] and ["x"], giving
					// rows A/x and B with no advice.
					String[] yonghutishis = auditfailure.replace("|", "@#").split("@#");
					String[] kehuduanxianshis = yonghutishi.replace("|", "@#").split("@#");
					/**
					 * 截取用户提示和客户端显示
					 */
					for (int i = 0; i < yonghutishis.length; i++) {
						HistroyBean histroyBean1=new HistroyBean();
						histroyBean1.setWhy("        "+yonghutishis[i]);
						// A reason past the last advice part, or with no advice text at all, gets
						// no advice. If any step in this block throws, the catch below hides the
						// list and shows the raw client text, with "|" turned into line breaks.
						if(!isNUll && i < kehuduanxianshis.length){
							histroyBean1.setAdvice("        "+kehuduanxianshis[i]);
						}
						histroyList.add(histroyBean1);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				auditresults_list.setVisibility(View.GONE);
				auditresults_title_second.setVisibility(View.VISIBLE);
				auditresults_title_second.setText("失败原因："+checkAuditStatus.get客户端显示().replace("|", "\n"));
			}
			
			
			break;

		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// Each button maps to a screen change; the first button's action depends on type, as
		// changeLayout labelled it.
		switch (v.getId()) {

		case R.id.reincrease_btn://重新提交信息

			// Opens the list screen with the device type and closes this one.
			Intent it = new Intent(this, IncreaseAmountListActivity.class);
			it.putExtra("设备类型", inputcode_btnString);
			startActivity(it);
			finish();


			break;
		case R.id.auditresults_call://拨打客服电话
			myCallDialog(this,"");
			break;
		case R.id.auditresults_back:
			finish();
			break;
		case R.id.auditresults_first_btn:
			// Pending states re-query; the result then redraws through changeLayout.
			if(type==0 || type==100){
				refreshContent();
			}else if(type==1){
				intent=new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
				finish();			
			}else if(type==2){
				// Type 2 (signature refused) restarts at IncreaseAmountActivity without extras.
				intent = new Intent(this,IncreaseAmountActivity.class);
				startActivity(intent);
				finish();
			}else if(type==4){//重新上传照片（可补拍）
				// Standard POS devices go to ShanghuPhotoActivity with no type extra.
				if("标准POS".equals(inputcode_btnString)){
					
					intent=new Intent(this, ShanghuPhotoActivity.class);
					intent.putExtra("设备类型", inputcode_btnString);
					startActivity(intent);
					finish();		
					
				}else{
				intent=new Intent(this, PersonalTypePhotographActivity.class);
				// Each known personal audit type maps to a photo type 0 to 6 for
				// PersonalTypePhotographActivity.
				if(checkAuditStatus.get审核类型().equals("个人提额_普通信用卡照")){
					intent.putExtra("type", 0);
				}else if(checkAuditStatus.get审核类型().equals("个人提额_资产证明照(汽车行驶证)")){
					intent.putExtra("type", 1);
				}else if(checkAuditStatus.get审核类型().equals("个人提额_工作证件照")){
					intent.putExtra("type", 2);
				}else if(checkAuditStatus.get审核类型().equals("个人提额_本人金卡信用卡照")){
					intent.putExtra("type", 3);
				}else if(checkAuditStatus.get审核类型().equals("个人提额_资产证明照(房产证)")){
					intent.putExtra("type", 4);
				}else if(checkAuditStatus.get审核类型().equals("个人提额_央行信息用报告照")){
					intent.putExtra("type", 5);
				}else if(checkAuditStatus.get审核类型().equals("个人提额_银行贷款证明照")){
					intent.putExtra("type", 6);
				}else{
					// An unknown audit type replaces the intent with the list screen; the
					// device-type extra below is still added to it.
					intent = new Intent(this,IncreaseAmountListActivity.class);
				}
				intent.putExtra("设备类型", inputcode_btnString);
				startActivity(intent);
				finish();}
			}else if(type==3){//重新上传照片
				// When onPostExecute set type 3, it also rewrote the audit type to one of these
				// two strings, so one of the two branches matches and a type extra is sent.
				intent=new Intent(this, ShanghuPhotoActivity.class);
				if(checkAuditStatus.get审核类型().equals("提额_特别版")){
					intent.putExtra("type", 0);
				}else if(checkAuditStatus.get审核类型().equals("提额_个人营业执照")){
					intent.putExtra("type", 1);
				}
				intent.putExtra("设备类型", inputcode_btnString);
				startActivity(intent);
				finish();		
			}else if(type==5){//重新上传照片
				// The retake mode comes from Property.userInfoBean, not from checkAuditStatus; any
				// mode other than the four listed sends no type extra.
				intent=new Intent(this, ZiZhiUploadActivity.class);
				if (Property.userInfoBean.get资质补拍方式().equals("个体资质补交")) {
					intent.putExtra("type", 0);
				}else if (Property.userInfoBean.get资质补拍方式().equals("企业资质补交")) {
					intent.putExtra("type", 1);
				}else if (Property.userInfoBean.get资质补拍方式().equals("个体资质补交(法人)")) {
					intent.putExtra("type", 2);
				}else if (Property.userInfoBean.get资质补拍方式().equals("企业资质补交(法人)")) {
					intent.putExtra("type", 3);
				}
				startActivity(intent);
				finish();		
			}
			
			break;
			case R.id.auditresults_home_btn:
				// Finishes each earlier photo screen still held in its static reference, then
				// clears back to MainActivity.
				if(AmountPhotograph_NEWActivity.amountPhotographActivity!=null){
					AmountPhotograph_NEWActivity.amountPhotographActivity.finish();
				}
				if(LeaseAgreementPhotograph_NEWActivity.leaseAgreementPhotographActivity!=null){
					LeaseAgreementPhotograph_NEWActivity.leaseAgreementPhotographActivity.finish();
				}
				if(SelectPictureActivity.selectPictureActivity!=null){
					SelectPictureActivity.selectPictureActivity.finish();
				}
				if(CertificateInformationActivity.certificateInformationActivity!=null){
					CertificateInformationActivity.certificateInformationActivity.finish();
				}
				intent=new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
		}
	}
	/**
	 * 查询提额任务状态请求
	 */
	public void refreshContent() {
		// Request fields: user number, access credential and audit type, with the last four left
		// empty.
		String[] group=new String[7];
		SharedPreferences sharedatas = this.getSharedPreferences("datas",MODE_PRIVATE);
		// Missing keys give empty strings, which are sent as they are.
		String fangwenpingzheng=sharedatas.getString("fangwenpingzheng", "");
		String yonghubianhao=sharedatas.getString("yonghubianhao", "");
		Log.d("yonghubianhao", yonghubianhao);
		group[0]=yonghubianhao;//用户编号
		group[1]=fangwenpingzheng;
		group[2]=auditType;
	    group[3]="";
	    group[4]="";
	    group[5]="";
	    group[6]="";
	    // A new task each time, since an AsyncTask instance can execute only once.
	    taskQueryAudit = new TaskQueryAudit();
		taskQueryAudit.execute(group);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is swallowed, so only the on-screen back button leaves this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void initView(){
		// Fires every 1000 ms from the start; each tick bumps i and posts to the handler.
		timer= new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				Message mesasge=new Message();
				i++;
				handler.sendMessage(mesasge);
			}
		},0,1000);
		
	}
	/**
	 * Created on the activity's main thread, so the timer check runs there instead of on the timer
	 * thread.
	 */
	private Handler handler = new Handler(){
		 public void handleMessage(android.os.Message msg) {
			 super.handleMessage(msg);
			 if(i>time){
				 if(timer!=null){
					 timer.cancel();
				 }
				 i=0;
			 }
		 }
	};
	
	/**
	 * 查询提额任务状态
	 *
	 */
	class TaskQueryAudit extends AsyncTask<String, Integer, String> {

			/**
			 * Set on the background thread and read in onPostExecute; the String result itself
			 * carries nothing.
			 */
			String[] initResult;

		@Override
		protected void onPreExecute() {
			// Shows the shared progress dialog that onPostExecute and onCancelled dismiss through
			// Property.dialog.
			Property.Dialog(IncreaseAmountDetail_NEWActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			//访问网络获取结果
			initResult = CustomerHttpClient.getResObject(
					61, Property.URLSTRING,
					CheckAuditStatusRequest.checkAuditStatus(params),
					IncreaseAmountDetail_NEWActivity.this, "管理_查询审核状态新");
				// This return value is ignored; onPostExecute reads initResult instead.
				return "1" ;
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();

			// A null result only dismisses the progress dialog and leaves the screen as it was.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					checkAuditStatus=CheckAuditStatusResolve.checkAuditStatus;
					MyAdapter myAdapter=new MyAdapter();
					auditresults_list.setAdapter(myAdapter);
					// Status "0" is pending; "-1" splits by audit type into types 3, 4 or 5; any
					// other case becomes success.
					if (checkAuditStatus.get审核状态().equals("0")) {
						type=0;
						changeLayout();
					}else if(checkAuditStatus.get审核状态().equals("-1") && (checkAuditStatus.get审核类型().equals("提额_特别版") || checkAuditStatus.get审核类型().equals("提额_有照"))){
						
						SharedPreferences.Editor sharedata = getSharedPreferences("data", MODE_PRIVATE).edit();
						sharedata.putString("删除未通过上传照片组", "1");
						sharedata.commit();
						type=3;
						checkAuditStatus.set审核类型("提额_特别版");
						changeLayout();
					}else if(checkAuditStatus.get审核状态().equals("-1") && (checkAuditStatus.get审核类型().equals("提额_个人营业执照") || checkAuditStatus.get审核类型().equals("提额_合同"))){
						SharedPreferences.Editor sharedata = getSharedPreferences("data", MODE_PRIVATE).edit();
						sharedata.putString("删除未通过上传照片组", "1");
						sharedata.commit();
						type=3;
						checkAuditStatus.set审核类型("提额_个人营业执照");
						changeLayout();
					}else if(checkAuditStatus.get审核状态().equals("-1") && (checkAuditStatus.get审核类型().contains("个人提额"))){//个人提额失败
						type=4;
						changeLayout();
					}
					else if(checkAuditStatus.get审核状态().equals("-1") && (checkAuditStatus.get审核类型().contains("资质补拍"))){//资质补拍失败
						type=5;
						changeLayout();
					}
					else{
						// This also covers "-1" with an audit type that none of the checks above
						// matches.
						type=1;
						changeLayout();
					}
					
					
				} else if(initResult[0].equals("0019")){//异地登录
					type=0;
					Property.printToast(IncreaseAmountDetail_NEWActivity.this, initResult[1],5000);
					intent=new Intent(IncreaseAmountDetail_NEWActivity.this, LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					
					finish();
				} else{
					// Any other code shows the server message and keeps this screen, with type
					// reset to 0.
					type=0;
					Property.Dialogs(IncreaseAmountDetail_NEWActivity.this, initResult[1]);
				}

			}

		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}

	}
	/**
	 * Modal message dialog that ignores back and outside taps; only its buttons close it.
	 */
	public void Dialog(final String message) {
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.alert_dialog, null);
		dialog = new Dialog(IncreaseAmountDetail_NEWActivity.this, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);//点击屏幕其他地方不能让对话框消失

		TextView textView2 = (TextView) v.findViewById(R.id.textView2);
		Button button1 = (Button) v.findViewById(R.id.button1);
		Button button2 = (Button) v.findViewById(R.id.button2);
		textView2.setText(message);
		// The success message hides the second button, leaving the first as the only way out.
		if(message.equals("恭喜您审核成功")){
			button2.setVisibility(View.GONE);
		}

		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The first button acts only for the success message, doing the same cleanup and
				// return to MainActivity as the home button.
				if(message.equals("恭喜您审核成功")){
					dialog.dismiss();
					

						if(AmountPhotograph_NEWActivity.amountPhotographActivity!=null){
							AmountPhotograph_NEWActivity.amountPhotographActivity.finish();
						}
						if(LeaseAgreementPhotograph_NEWActivity.leaseAgreementPhotographActivity!=null){
							LeaseAgreementPhotograph_NEWActivity.leaseAgreementPhotographActivity.finish();
						}
						if(SelectPictureActivity.selectPictureActivity!=null){
							SelectPictureActivity.selectPictureActivity.finish();
						}
						if(CertificateInformationActivity.certificateInformationActivity!=null){
							CertificateInformationActivity.certificateInformationActivity.finish();
						}
						
						intent=new Intent(IncreaseAmountDetail_NEWActivity.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						
						finish();	
			
				}
			}
		});
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

	}
	/**
	 * One list row: a failure reason and an optional shooting advice, with the advice left null
	 * when no part matches.
	 */
	class HistroyBean{
		private String why;
		private String advice;
		public String getWhy() {
			return why;
		}
		public void setWhy(String why) {
			this.why = why;
		}
		public String getAdvice() {
			return advice;
		}
		public void setAdvice(String advice) {
			this.advice = advice;
		}
	}
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return histroyList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row view on each call and fills both texts from histroyList at that
			// position.
			View v=getLayoutInflater().inflate(R.layout.auditresults_item, null);
			TextView auditresults_item_text_why=(TextView) v.findViewById(R.id.auditresults_item_text_why);
			TextView auditresults_item_text_advice=(TextView) v.findViewById(R.id.auditresults_item_text_advice);
			auditresults_item_text_why.setText(histroyList.get(position).getWhy());
			auditresults_item_text_advice.setText(histroyList.get(position).getAdvice());
			return v;
		}
		
	}
}

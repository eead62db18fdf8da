/*
 * Shows the signed-in user's transaction records as a paged list, or an order list instead, chosen
 * by the static selectType. For transactions, init turns the user's credentials, the filter
 * fields, the page number and a date range from monthType into a parameter array and runs
 * TaskSoldNote, whose onPostExecute appends SoldNoteResolve.arrayList to the static
 * arrayListSoldNoteBean and rebinds MyAdapterSoldNote. Orders go through ThreadLoadQueryOrder on a
 * plain thread, which posts its reply to HandlerQueryOrder on the main thread. Month buttons, the
 * condition page result (request code 1), the date and amount dialogs and the scroll listener all
 * change the paging fields or filters and then call init again. Every fresh query must reset
 * currentPage to 1 and empty the list first, because each reply is appended rather than replacing
 * what is already there.
 */
package com.prilalix.keaiduo.soldnote;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.bean.Order;
import com.prilalix.keaiduo.bean.SoldNoteBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.QueryOrdersRequest;
import com.prilalix.keaiduo.request.SoldNoteRequest;
import com.prilalix.keaiduo.resolve.SoldNoteResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.FormatMoney;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;
import com.umeng.common.Log;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SoldNoteActivity extends BaseActivity implements OnClickListener {
	/**
	 * Shared by every navigation in this class; each click handler assigns a new Intent before
	 * starting the next screen.
	 */
	Intent intent;
	
	LinearLayout tab_sold_query_lin;
	
	Button tab_sold_query_btn;//交易记录
	
	Button tab_order_query_btn;//订单查询
	
	public static  SoldNoteActivity SoldNoteActivity_2;
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance of this screen.
	 */
	public static SoldNoteActivity soldNoteActivity;

	/**
	 * Holds every transaction row loaded so far, with each new page appended. The adapter reads it
	 * directly, and the detail and settlement screens receive only a position into it. Clearing it
	 * must therefore go together with resetting currentPage to 1.
	 */
	public static ArrayList<SoldNoteBean> arrayListSoldNoteBean = null; // 单例查询
	/**
	 * Replaced by a new list in initQueryOrder and handed to CheckboxAdapter when an order reply
	 * arrives.
	 */
	public static ArrayList<Order> orderInfos = new ArrayList<Order>(); // 订单查询

	ListView soldnote_gridview; 
	Button soldnote_refresh, soldnote_data, soldnote_back; // 刷新按钮、查询按钮、返回按钮
	TextView soldnote_text, startdata_text, enddata_text; // 无交易记录、起始日期、结束日期
	LinearLayout showmore, soldnote_tishi_lin; // 更多、帮助页面布局
	TextView soldnote_gridview_money1, soldnote_gridview_money2,
			soldnote_gridview_money3, soldnote_gridview_money4; // 收款总额、总笔数、成功笔数、撤销笔数
	Button soldnote_gridview_month1, soldnote_gridview_month2,
			soldnote_gridview_month3; // 月份显示

	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	int type = 0;// 查询方式 0 就默认查询read 1为查询datacha 
	
	/**
	 * Set by the start and end buttons in the date dialog, and read by updateDisplay to decide
	 * which text view gets the date.
	 */
	int  dataselec  = 0 ;  // 时间查询   0 为起始时间    1 为结束时间
	
	/**
	 * Static, so its value outlives a single instance. onCreate forces it back to 0, and onResume
	 * reads it to decide which query to rerun.
	 */
	public static int selectType = 0; // 0为交易记录查询  1为订单查询
	
	int typeMoney  = 0 ;  // 0为日期  1为金额
	String  searchMoney = "";
	String minMoney = "";// 最小最大金额都为空
	String maxMoney = "";
	String trading = "";//交易
	String devType = "";//类型
	String devNum = "";//编号
	String note = "";//备注
	
	/**
	 * init uses this to choose the date range. With 0, no range is computed, and the startdata and
	 * enddata values set elsewhere (by the condition page or the date dialog) are sent unchanged.
	 */
	int  monthType  = 1 ;   // 月份框    1  为当前月    2  为上个月   3 为上上个月    0 为none
	
	private int mYear;
	private int mMonth;
	private int mDay;
	String startdata;
	String enddata;
	
	int monthInt1;
	int monthInt2;
	int monthInt3;
	
	/**
	 * init overwrites this from the launching intent, so it becomes null when the extra is absent.
	 */
	String JiaJiJieSuanBiaoShi = "0"; // 急急结算标识,0表示跳过来的是正常列表，1表示跳过来的是加急结算列表
	String jiajijiesuanshouxufei = ""; // 加急结算手续费,实数，保留两位小数
	String jiajijiesuanyouhuibili = ""; // 加急结算优惠比例
	
	//订单查询
	ThreadLoadQueryOrder threadLoadQueryOrder;
	/**
	 * Created while the activity is being constructed on the main thread, so the messages posted
	 * by ThreadLoadQueryOrder are handled on the UI thread.
	 */
	HandlerQueryOrder handlerQueryOrder = new HandlerQueryOrder();
	
	/**
	 * One past the index of the last visible row, as computed in onScroll. It equals the adapter
	 * count once the last row is on screen.
	 */
	int lastItem;
	/**
	 * Total number of records reported by the server for the current filter.
	 */
	int datasize;
	int visibleItemCount;
	/**
	 * Total number of pages at 10 rows per page, rounded up from datasize.
	 */
	int pageIndex; // 总页数
	/**
	 * One-based page number sent with the next request. The scroll listener and loadMoreData
	 * increment it, and resets set it back to 1.
	 */
	int currentPage;
	
	ArrayList<CheckBox> imageViews = new ArrayList<CheckBox>();

	Dialog dialog;
	MyAdapterSoldNote myAdapterSoldNote;
	/**
	 * Static, and null until the first successful order reply builds it.
	 */
	static CheckboxAdapter listItemAdapter;
	/**
	 * True only while a load-more order request is outstanding, so that HandlerQueryOrder can roll
	 * back currentPage if that request fails.
	 */
	boolean isCurrentPage = false;
	
	/**
	 * Read from the launching intent; when it is 1, the tab bar is hidden and only the transaction
	 * list can be shown.
	 */
	int operationType = 0; // 为1时隐藏交易记录/订单查询切换栏
	
	TaskSoldNote taskSoldNote;
	/**
	 * Only binds views and resets state here. The first query is started by onResume, which always
	 * runs after onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.soldnote);
		soldNoteActivity = this;
		
		tab_sold_query_lin = (LinearLayout)findViewById(R.id.tab_sold_query_lin);
		tab_sold_query_btn = (Button)findViewById(R.id.tab_sold_query_btn);
		tab_order_query_btn = (Button)findViewById(R.id.tab_order_query_btn);
		
		tab_sold_query_btn.setOnClickListener(this);
		tab_order_query_btn.setOnClickListener(this);
		
		operationType = getIntent().getIntExtra("operationType", 0); // 否为智能终端默认操作
		if(operationType == 1){
			tab_sold_query_lin.setVisibility(View.GONE);
		}
		// Forced to 0 because the field is static and may still hold 1 from an earlier instance.
		selectType = 0;
		setButton();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Emptying the list on every resume means that coming back from the detail, settlement or
		// query screens reloads from page 1. Without it, old rows would be kept and the new rows
		// appended after them.
		if (arrayListSoldNoteBean != null) {
			arrayListSoldNoteBean.clear();
			if (myAdapterSoldNote != null) {
				myAdapterSoldNote.notifyDataSetChanged();
			}
		}
		
		if (selectType==0) {
			
			resetDate();
			
			init();
		} else if (selectType==1) {
			// Rebuilds the order list from page 1 when the order tab was the active one.
			initQueryOrder();
		}

	}

	//设置按钮,初始化变量
	public void setButton() {
		
		// Each new instance gets a fresh static list, so rows left over from an earlier instance
		// are dropped.
		arrayListSoldNoteBean = new ArrayList<SoldNoteBean>();
		Property.jumpType = 1;
		
		currentPage = 1;
		soldnote_text = (TextView) findViewById(R.id.soldnote_text);
		soldnote_back = (Button) findViewById(R.id.soldnote_back);
		
		// init makes this visible again when the JiaJiJieSuanBiaoShi extra is present and not "0".
		soldnote_back.setVisibility(View.GONE); // 从我的页面的加急结算进入的有返回，其余没有
		
		soldnote_refresh = (Button) findViewById(R.id.soldnote_refresh);
		soldnote_data = (Button) findViewById(R.id.soldnote_data);
		soldnote_gridview = (ListView) findViewById(R.id.soldnote_gridview);
		showmore = (LinearLayout) findViewById(R.id.showmore);
		soldnote_tishi_lin = (LinearLayout) findViewById(R.id.soldnote_tishi_lin);
		soldnote_gridview_month1 = (Button) findViewById(R.id.soldnote_gridview_month1);
		soldnote_gridview_month2 = (Button) findViewById(R.id.soldnote_gridview_month2);
		soldnote_gridview_month3 = (Button) findViewById(R.id.soldnote_gridview_month3);
		soldnote_gridview_money1 = (TextView) findViewById(R.id.soldnote_gridview_money1);
		soldnote_gridview_money2 = (TextView) findViewById(R.id.soldnote_gridview_money2);
		soldnote_gridview_money3 = (TextView) findViewById(R.id.soldnote_gridview_money3);
		soldnote_gridview_money4 = (TextView) findViewById(R.id.soldnote_gridview_money4);
		soldnote_data.setOnClickListener(this);
		soldnote_back.setOnClickListener(this);
		soldnote_gridview_month1.setOnClickListener(this);
		soldnote_gridview_month2.setOnClickListener(this);
		soldnote_gridview_month3.setOnClickListener(this);
		soldnote_refresh.setOnClickListener(this);
		soldnote_tishi_lin.setOnClickListener(this);
		
		soldnote_gridview.setOnScrollListener(loadListener);
		
		// Also fills mYear, mMonth and mDay, which init uses to build the default current-month
		// range.
		monthBtnView();

	}

	//判断月份
	public void monthBtnView() {
		// These fields are shared with the date dialogs, which overwrite them. init reads whatever
		// values they hold at the time it runs.
		final Calendar c = Calendar.getInstance();
		 mYear = c.get(Calendar.YEAR);      
		 mMonth = c.get(Calendar.MONTH);     
		 mDay = c.get(Calendar.DAY_OF_MONTH);
		 
		 // Calendar.MONTH is zero-based, so mMonth + 1 is the current month; the two before it wrap
		 // into the previous year. In March the buttons read 3, 2 and 1; in January 1, 12 and 11.
		 monthInt1 = mMonth + 1;
		 monthInt2 = (mMonth + 11) % 12 + 1;
		 monthInt3 = (mMonth + 10) % 12 + 1;
		 
		 soldnote_gridview_month1.setText(monthInt1 + "月");
		 soldnote_gridview_month2.setText(monthInt2 + "月");
		 soldnote_gridview_month3.setText(monthInt3 + "月");
	}

	// 初始化
	public void init() {
		
		// getStringExtra returns null when the extra is missing. The null is then passed on
		// unchanged in kk[11].
		JiaJiJieSuanBiaoShi = getIntent().getStringExtra("JiaJiJieSuanBiaoShi");
		if (JiaJiJieSuanBiaoShi != null && !JiaJiJieSuanBiaoShi.equals("0")) {
			soldnote_back.setVisibility(View.VISIBLE);
		}
		
		// The help overlay stays hidden once the soldnote_tishi_lin click handler has stored "1"
		// under this key.
		if (getSharedPreferences("datas", MODE_PRIVATE).getString("soldnote_tishi_image", "").equals("1")) {
			soldnote_tishi_lin.setVisibility(View.GONE);
		}
		// Slots 0 to 11 are filled and 12 to 14 stay null. The array reaches
		// SoldNoteRequest.soldNoteRequest as the task's params, so the slot order is the request's
		// contract.
		String[] kk = new String[15];
		kk[0] = Property.userInfo.getUserForId();
		kk[1] = Property.userInfo.getAccessCredentials();
		kk[2] = minMoney;
		kk[3] = maxMoney;
		kk[4] = devNum;
		kk[5] = devType;
		kk[6] = currentPage + ""; 
		// The current month runs from its first day to today. For example, on the 5th of month 3
		// the range is year-03-01 to year-03-05, and single digits get a leading zero.
		if (monthType ==1) {
			StringBuilder startsb = new StringBuilder();
			startsb.append(mYear +"-"+(monthInt1 < 10 ? ("0"+monthInt1):monthInt1)+"-01");
			
			StringBuilder endsb = new StringBuilder();
			endsb.append(			
					mYear +"-"+(monthInt1 < 10 ? ("0"+monthInt1):monthInt1)+"-");
			endsb.append(mDay < 10 ? ("0"+mDay):mDay);
			startdata = startsb.toString();
			enddata = endsb.toString();
		}else if (monthType ==2) {
			StringBuilder startsb = new StringBuilder();
			// The year drops by one only when the previous month wrapped around. In January,
			// monthInt1 is 1 and monthInt2 is 12, so the range lies in December of the previous
			// year.
			startsb.append((mYear - (monthInt2 > monthInt1 ? 1 : 0)) +"-"+(monthInt2 < 10 ? ("0"+monthInt2):monthInt2)+"-01");
			
			StringBuilder endsb = new StringBuilder();
			endsb.append(	(mYear - (monthInt2 > monthInt1 ? 1 : 0)) +"-"+(monthInt2 < 10 ? ("0"+monthInt2):monthInt2)+"-");
			// The end day comes from the month length: 31, 30, or 28/29 for February.
			if(monthInt2 ==1||monthInt2 ==3||monthInt2 ==5||monthInt2 ==7||monthInt2 ==8||monthInt2 ==10||monthInt2 ==12){
				
				endsb.append(31);
			}else if (monthInt2==2) {
				// Gregorian rule: divisible by 4, and not by 100 unless also by 400. February is
				// monthInt2 only in March, when no year wrap happens, so mYear is the right year
				// to test.
				if ((mYear%4==0)&&(mYear%100!=0 || mYear%400==0)){
					
					System.out.println("闰年2月29天");
					endsb.append(29);
				} else {
					
					System.out.println("非闰年2月28天");
					endsb.append(28); 
				}
				
			} else {
				endsb.append(30);
			}
			
			startdata = startsb.toString();
			enddata = endsb.toString();
		}else if (monthType ==3) {
			StringBuilder startsb = new StringBuilder();
			// monthInt3 wraps in January (11) and February (12), so in those months the range is
			// placed in the previous year.
			startsb.append((mYear - (monthInt3 > monthInt1 ? 1 : 0)) +"-"+(monthInt3 < 10 ? ("0"+monthInt3):monthInt3)+"-01");
			
			StringBuilder endsb = new StringBuilder();
			endsb.append((mYear - (monthInt3 > monthInt1 ? 1 : 0)) +"-"+(monthInt3< 10 ? ("0"+monthInt3):monthInt3)+"-");
			if(monthInt3==1||monthInt3==3||monthInt3 ==5||monthInt3 ==7||monthInt3 ==8||monthInt3 ==10||monthInt3 ==12){
				
				endsb.append(31);
			}else if (monthInt3==2) {
				// February is monthInt3 only in April, which never wraps, so testing mYear for a
				// leap year matches the range's year.
				if ((mYear%4==0)&&(mYear%100!=0 || mYear%400==0)){
					
					System.out.println("闰年2月29天");
					endsb.append(29);
				} else {
					
					System.out.println("非闰年2月28天");
					endsb.append(28);
				}
				
			} else {
				endsb.append(30);
			}
			startdata = startsb.toString();
			enddata = endsb.toString();
		}

		// With monthType 0, these are the dates last set by onActivityResult or updateDisplay, the
		// latter in yyyyMMdd form without dashes.
		kk[7] = startdata;
		kk[8] = enddata;
		kk[9] = trading;
		kk[10] = note;
		kk[11] = JiaJiJieSuanBiaoShi;
		
		// Redraws now so the list emptied by the caller disappears while the request is running.
		if (myAdapterSoldNote != null) {
			myAdapterSoldNote.notifyDataSetChanged();
		}
		// Keeps only the latest task. onPostExecute compares itself against this field and ignores
		// replies from tasks that a newer init has replaced.
		taskSoldNote = new TaskSoldNote();
		taskSoldNote.execute(kk);
		

	}
	
	/**==========================订单查询start===============================**/
	private void initQueryOrder() {
		
		// Resets paging and starts a new order list, then requests page 1. Only slots 0 to 2 of
		// the five-slot array are filled.
		lastItem = 0;
		datasize = 0;
		visibleItemCount = 0;
		pageIndex = 0;
		currentPage = 1;
		orderInfos = new ArrayList<Order>();
		String[] kk = new String[5];
		kk[0] = Property.userInfo.getUserForId();
		kk[1] = Property.userInfo.getAccessCredentials();
		kk[2] = currentPage+"";
		
		// Shows the shared loading dialog, which HandlerQueryOrder dismisses when the reply
		// arrives.
		Property.Dialog(this);				
		threadLoadQueryOrder = new ThreadLoadQueryOrder(QueryOrdersRequest.queryOrdersRequest(kk));
		new Thread(threadLoadQueryOrder).start();
		// Any running timer is cancelled before dingshiqi starts another, so only one timer is
		// active. HandlerQueryOrder cancels it when the reply arrives.
		if(Property.timer!=null){
			Property.timer.cancel();	
			Property.dingshiqi(this);
		}else{
			Property.dingshiqi(this);
		}	
	}
	/**==========================订单查询end===============================**/



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.soldnote_back:
			selectType = 0;
			intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			
			break;
		// Reloads page 1 with the current month and filter settings. The refresh button itself is
		// hidden after the first successful reply.
		case R.id.soldnote_refresh: // 刷新
			type =0;
			currentPage = 1;
			// Removing a list's own contents empties it, the same as clear().
			arrayListSoldNoteBean.removeAll(arrayListSoldNoteBean);
			resetDate();
			init();
			break;
		// Opens the condition page. Its result comes back through onActivityResult with request
		// code 1.
		case R.id.soldnote_data: // 启动条件查询页面
			type =1;
			currentPage = 1;
			arrayListSoldNoteBean.removeAll(arrayListSoldNoteBean);
			if (myAdapterSoldNote != null) {
				myAdapterSoldNote.notifyDataSetChanged();
			}
			intent = new Intent(this,SoldNoteQueryActivity.class);
			startActivityForResult(intent, 1);
			break;
		// Each month button highlights itself, resets the other two and reloads page 1 for its
		// range. The three cases differ only in monthType and in which button is highlighted.
		case R.id.soldnote_gridview_month1:
			monthType =1;
			currentPage = 1;
			arrayListSoldNoteBean.removeAll(arrayListSoldNoteBean);
			soldnote_gridview_month1.setBackgroundResource(R.drawable.soldnote_gridview_btn_down);
			soldnote_gridview_month2.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			soldnote_gridview_month3.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			resetDate();
			init();
			break;
		case R.id.soldnote_gridview_month2:
			monthType =2;
			currentPage = 1;
			arrayListSoldNoteBean.removeAll(arrayListSoldNoteBean);
			soldnote_gridview_month1.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			soldnote_gridview_month2.setBackgroundResource(R.drawable.soldnote_gridview_btn_down);
			soldnote_gridview_month3.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			resetDate();
			init();
			
			break;
		case R.id.soldnote_gridview_month3:
			monthType =3;
			currentPage = 1;
			arrayListSoldNoteBean.removeAll(arrayListSoldNoteBean);
			soldnote_gridview_month1.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			soldnote_gridview_month2.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			soldnote_gridview_month3.setBackgroundResource(R.drawable.soldnote_gridview_btn_down);
			resetDate();
			init();
			break;
		case R.id.tab_sold_query_btn:
			
			// Switches back to transactions, keeping the current monthType and filters but
			// starting again from page 1.
			resetDate();
			arrayListSoldNoteBean.removeAll(arrayListSoldNoteBean);
			selectType = 0;
			init();
			break;
		case R.id.tab_order_query_btn:
			// The static flag makes a later onResume rerun the order query instead of the
			// transaction query.
			selectType = 1;
			orderInfos.clear();
			
			initQueryOrder();
			break;
		case R.id.soldnote_tishi_lin:
			// 记录帮助页面已看过，并关闭
			SharedPreferences sharedata = getSharedPreferences("datas",
					MODE_PRIVATE);
			// Persists the flag that init checks, so the overlay stays closed on later visits.
			sharedata.edit().putString("soldnote_tishi_image", "1").commit();
			soldnote_tishi_lin.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		

	}
	/**
	 * 初始化数据
	 */
	public void resetDate() {
		// Resets only the paging counters. The caller must still empty the list, and the filters
		// are left unchanged.
		lastItem = 0;
		datasize = 0;
		visibleItemCount = 0;
		pageIndex = 0;
		currentPage = 1;
		

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only when the condition page returned an Intent. The "data" extra is the message
		// shown in the toast.
		if( requestCode == 1 && data != null ){
		// 条件查询页面传回的查询条件
			data.getExtras().getString("data");

			String type = data.getExtras().getString("data");
			startdata = data.getExtras().getString("startdata");
			enddata = data.getExtras().getString("enddata");
			minMoney = data.getExtras().getString("minMoney");
			maxMoney = data.getExtras().getString("maxMoney");
			trading = data.getExtras().getString("trading");
			devType = data.getExtras().getString("devType");
			devNum = data.getExtras().getString("devNum");
			note = data.getExtras().getString("note");
			// Setting monthType to 0 stops init from replacing the returned dates with a month
			// range. onResume runs after this method, empties the list and calls init again. The
			// taskSoldNote check then lets only that later reply fill the list.
			monthType = 0;
			currentPage = 1;
			init();
			Toast.makeText(this, type, Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Builds the date-range dialog: button1 picks the start date, button2 the end date, and
	 * enterdata_btn checks both and runs the query.
	 */
	public void Dialog(String str) {
		View v = getLayoutInflater().inflate(R.layout.data_dialog, null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();

		dialog.setCanceledOnTouchOutside(true);

		TextView textView2 = (TextView) v.findViewById(R.id.textView2);
		button1 = (Button) v.findViewById(R.id.button1);
		button2 = (Button) v.findViewById(R.id.button2);
		startdata_text = (TextView) v.findViewById(R.id.startdata_text);
		enddata_text = (TextView) v.findViewById(R.id.enddata_text);
		Button enterdata_btn = (Button) v.findViewById(R.id.enterdata_btn);
		startdata_text.setText("请选择开始日期");
		enddata_text.setText("请选择结束日期");
		textView2.setText(str);
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dataselec =0;
				// A new Message has what = 0, which equals SHOW_DATAPICK, so the date picker is
				// shown even when the equals test fails.
				Message msg = new Message();
				if (soldnote_data.equals((Button) v)) {
					msg.what = SHOW_DATAPICK;
				}
				saleHandler.sendMessage(msg);

				// The message is handled only after this click returns. Setting today here and
				// writing it to the text at once means onPrepareDialog opens the picker on today,
				// and the picker later overwrites the value.
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				// 显示当前日期
				setDateTime();
			}
		});
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dataselec = 1;
				Message msg = new Message();
				if (soldnote_data.equals((Button) v)) {
					msg.what = SHOW_DATAPICK;
				}
				saleHandler.sendMessage(msg);
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				// 显示当前日期
				setDateTime();

			}
		});
		enterdata_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The placeholder text still being present means that side was never picked.
				if (startdata_text.getText().toString().equals("请选择开始日期")) {
					Toast.makeText(SoldNoteActivity.this, "请选择开始日期",
							Toast.LENGTH_SHORT).show();
				} else if (enddata_text.getText().toString()
						.equals("请选择结束日期")) {
					Toast.makeText(SoldNoteActivity.this, "请选择结束日期",
							Toast.LENGTH_SHORT).show();
				} else if (Double.parseDouble(enddata_text.getText().toString()
						.replace("-", ""))
						- Double.parseDouble(startdata_text.getText()
								.toString().replace("-", "")) < 0) {
					Toast.makeText(SoldNoteActivity.this, "开始时间不能大于结束时间",
							Toast.LENGTH_SHORT).show();
				} else {
					// Valid range: the list is emptied and page 1 is queried, then the dialog
					// closes.
					type =1;
					typeMoney = 0;
					currentPage = 1;
					arrayListSoldNoteBean.removeAll(arrayListSoldNoteBean);
					init();
					dialog.dismiss();
					
				}

			}
		});

	}

	// 更新日期
	private void setDateTime() {
		// Resets the fields to today before formatting, so any date chosen earlier is discarded.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		updateDisplay();
	}

	// 更新日期显示
	private void updateDisplay() {
		// Formats the date as yyyy-MM-dd with zero padding, turning zero-based month 2, day 5 into
		// year-03-05. startdata keeps the same value without dashes.
		if (dataselec == 0) {
			startdata_text.setText(new StringBuilder()
					// Month is 0 based so add 1
					.append(new StringBuilder().append(mYear).append("-")
							.toString())
					.append(new StringBuilder().append(
							(mMonth + 1 < 10 ? ("0" + (mMonth + 1))
									: (mMonth + 1)))
							.append("-").toString())
					.append((mDay < 10) ? "0" + mDay : mDay));
			startdata = startdata_text.getText().toString().replace("-", "");
			System.out.println("1111111111111111111" + startdata);
		} else {
			enddata_text.setText(new StringBuilder()
					// Month is 0 based so add 1
					.append(new StringBuilder().append(mYear).append("-")
							.toString())
					.append(new StringBuilder().append(
							(mMonth + 1 < 10 ? ("0" + (mMonth + 1))
									: (mMonth + 1)))
							.append("-").toString())
					.append((mDay < 10) ? "0" + mDay : mDay));
		}
		// Recomputed from the end-date text on every call, whichever side was just picked.
		enddata = enddata_text.getText().toString().replace("-", "");
		System.out.println("2222222222222222" + enddata);
	}

	private Button button1, button2;

	/**
	 * DatePickerDialog reports a zero-based month, the same convention as Calendar.MONTH, so it
	 * can be stored directly in mMonth.
	 */
	private OnDateSetListener mDateSetListener = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// 年、月、日是通过DatePickerDialog对象内部从DatePicker中获取到的
			// 更新日期
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	// 对Handler消息的处理
	Handler saleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}


	/**
	 * Lets the user choose a search mode: button1 opens the date dialog and button2 opens the
	 * amount dialog. Each one first dismisses this dialog.
	 */
	public void Dialog() {
		View v = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		TextView textView2 = (TextView) v.findViewById(R.id.textView2);

		Button button1 = (Button) v.findViewById(R.id.button1);
		Button button2 = (Button) v.findViewById(R.id.button2);

		button1.setText("日期搜索");
		button2.setText("金额搜索");
		textView2.setText("请选择搜索方式");

		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				Dialog("选择查询日期");
			}
		});
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				 
					dialog.dismiss();
					DialogMoney();
			}
		});

	}

	/**
	 * Amount search: only the confirm button is shown. An empty field shows a toast, and the
	 * dialog stays open.
	 */
	public void DialogMoney() {
		View v = getLayoutInflater().inflate(R.layout.dialog_searchmoney, null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		TextView textView2 = (TextView) v.findViewById(R.id.textView2);
		Button button1 = (Button) v.findViewById(R.id.button1);
		Button button2 = (Button) v.findViewById(R.id.button2);
		button2.setVisibility(View.GONE);
		final EditText dialog_searchmoney = (EditText) v
				.findViewById(R.id.dialog_searchmoney);

		button1.setText("确定");
		FormatMoney.formatMoney(dialog_searchmoney);
		textView2.setText("请输入搜索金额");

		button1.setOnClickListener(new OnClickListener() {
			@Override

			public void onClick(View view) {
				if (dialog_searchmoney.getText().toString().equals("")) {
					Toast.makeText(SoldNoteActivity.this, "请输入搜索金额",
							Toast.LENGTH_SHORT).show();
				} else {
					type = 0;
					typeMoney = 1;
					currentPage = 1;
					arrayListSoldNoteBean.removeAll(arrayListSoldNoteBean);
					searchMoney = dialog_searchmoney.getText().toString();
					// The same value is used for both bounds, so the query asks for one exact
					// amount. Entering 12.50 sends 12.50 as both the minimum and the maximum.
					minMoney = maxMoney = searchMoney;
					init();
					
					dialog.dismiss();
					
				}
				
			}
		});

	}

	// 对备注进行编辑的框
	public void noteDialog(String name, final String odrer) {
		View v = getLayoutInflater().inflate(R.layout.aler_dialog_editname,
				null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		TextView textView1 = (TextView) v.findViewById(R.id.textView1);
		textView1.setText(name);
		Button button1 = (Button) v.findViewById(R.id.button1);
		Button button2 = (Button) v.findViewById(R.id.button2);

		final EditText textView2 = (EditText) v.findViewById(R.id.textView2);

		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (textView2.getText().toString().trim().equals("")) {
					Toast.makeText(SoldNoteActivity.this, "请输入备注",
							Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();
					editNote(textView2.getText().toString().trim(), odrer);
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

	// 编辑备注
	public void editNote(String note, String odrer) {

		// Only slots 0 to 3 are filled, and they are used only to build the JSON below.
		final String[] kk = new String[10];
		kk[0] = Property.userInfo.getUserForId();
		kk[1] = Property.userInfo.getAccessCredentials();
		kk[2] = odrer;
		kk[3] = "交易_备注修改";
		JSONObject json = new JSONObject();
		try {
			json.put("@用户编号", kk[0]);
			json.put("@访问凭证", kk[1]);
			json.put("@订单号", kk[2]);
			json.put("@备注", note);
			json.put("type", kk[3]);
			json.put("schema", "miaoshua");
			json.put("@商户编号", "20000010006");
			json.put("@返回接口类型", "?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// On completion this shows a success toast. Nothing here changes arrayListSoldNoteBean, so
		// the edited note appears only after the list is loaded again.
		MyTask myTask = new MyTask(this, 0, "交易_备注修改", json);
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {

			@Override
			public void onComplete(String[] initResult) {
				Property.printToast(SoldNoteActivity.this, "修改成功", 3000);
			}
		});

	}

	// 监听器，滚动停止且最后一项可见的时候就去加载更多
	AbsListView.OnScrollListener loadListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (selectType==0) {
				// Load more only when the list has stopped scrolling and its last row is visible,
				// that is, when lastItem equals the row count.
				if (lastItem == myAdapterSoldNote.getCount()
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 判断是否滚动到底部
					// pageIndex below 2 means there is at most one page, and equality with
					// currentPage means the last page is already loaded. With 25 records,
					// pageIndex is 3, and loading stops once page 3 has arrived.
					if (pageIndex < 2 || pageIndex == currentPage) {
						Toast.makeText(SoldNoteActivity.this, "已加载到最大条数",
								Toast.LENGTH_SHORT).show();
					} else {
						
						//这里判断了如果已加载条数超过了总记录数，那么停止访问网络
						int count = soldnote_gridview.getCount();
						
						// When more rows are shown than the server's total, no request is sent.
						if (count > datasize) {
							soldnote_text.setVisibility(View.GONE);
							Toast.makeText(SoldNoteActivity.this, "已加载到最大条数",
									Toast.LENGTH_SHORT).show();
						}else{
							// The list is not emptied here, so init's reply appends the next page
							// after the rows already shown.
							currentPage++;
							init();
							myAdapterSoldNote.notifyDataSetChanged();
						}
						
					}
					
				}
			}else if (selectType==1){
				if (lastItem == listItemAdapter.getCount()
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 判断是否滚动到底部
					if (pageIndex < 2 || pageIndex == currentPage) {
						Toast.makeText(SoldNoteActivity.this, "已加载到最大条数",
								Toast.LENGTH_SHORT).show();
					} else {
						// Marks this as a load-more request so that a failed reply decrements
						// currentPage again.
						isCurrentPage = true;
						currentPage++;
						loadMoreData();
						listItemAdapter.notifyDataSetChanged();
					}
					
				}
				
			}
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// One past the last visible position. For example, with first row 20 and 10 rows
			// visible, it is 30.
			lastItem = firstVisibleItem + visibleItemCount;
			
		}
	};
	
	/**
	 * 设备列表适配器
	 *
	 */
	class MyAdapterSoldNote extends BaseAdapter {
		private float x;
		private float ux;
		private Button curDel_btn;
		
		public MyAdapterSoldNote() {
		}

		/**
		 * Caches the row's child views on the recycled convertView, so findViewById runs only when
		 * a row is first inflated.
		 */
		class ViewHolder {
			Button cashaccount_gridview_jiaji_btn;
			RelativeLayout soldnote_gridview_re; 
			ImageView soldnote_gridview_image;
			Button cashaccount_gridview_btn;

			TextView cashaccount_gridview_name;
			TextView cashaccount_gridview_text; 
			TextView cashaccount_gridview_text1;
			TextView cashaccount_gridview_text2;
			TextView cashaccount_gridview_text3;
			/**
			 * The status text's colour from the layout, saved at inflation so a recycled row can
			 * be restored to it.
			 */
			ColorStateList cashaccount_gridview_text3_color;

		}
		@Override
		public int getCount() {
			return arrayListSoldNoteBean.size();
		}
		@Override
		public Object getItem(int position) {
			return 0;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.soldnote_gridview, null);	
				
				viewHolder.soldnote_gridview_re = (RelativeLayout)convertView.findViewById(R.id.soldnote_gridview_re);
				viewHolder.soldnote_gridview_image = (ImageView) convertView
						.findViewById(R.id.soldnote_gridview_image);
				viewHolder.cashaccount_gridview_btn = (Button) convertView
						.findViewById(R.id.cashaccount_gridview_btn); //备注按钮

				viewHolder.cashaccount_gridview_name = (TextView) convertView
						.findViewById(R.id.cashaccount_gridview_name);
				viewHolder.cashaccount_gridview_text = (TextView) convertView
						.findViewById(R.id.cashaccount_gridview_text);
				viewHolder.cashaccount_gridview_text1 = (TextView) convertView
						.findViewById(R.id.cashaccount_gridview_text1);
				viewHolder.cashaccount_gridview_text2 = (TextView) convertView
						.findViewById(R.id.cashaccount_gridview_text2);
				viewHolder.cashaccount_gridview_text3 = (TextView) convertView
						.findViewById(R.id.cashaccount_gridview_text3);
				viewHolder.cashaccount_gridview_text3_color = viewHolder.cashaccount_gridview_text3
						.getTextColors();
				viewHolder.cashaccount_gridview_jiaji_btn = (Button) convertView
						.findViewById(R.id.cashaccount_gridview_jiaji_btn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			 
			// Even and odd positions get different backgrounds, giving the list alternating row
			// shades.
			if (position % 2 == 0) {
				viewHolder.soldnote_gridview_re.setBackgroundResource(R.drawable.solenote_text_back_xml);				
			}else {
				viewHolder.soldnote_gridview_re.setBackgroundResource(R.drawable.solenote_text_back_second_xml);
			}

			Log.e("终端编号", "1 " + arrayListSoldNoteBean.get(position).getTerminalnumber());
			Log.e("付款金额", "2 " + arrayListSoldNoteBean.get(position).getPayMoney()+"元");
			Log.e("交易时间", "3 " + arrayListSoldNoteBean.get(position).getTransactionData());
			Log.e("交易状态", "4 " + arrayListSoldNoteBean.get(position).getTransactionStatus());
			viewHolder.cashaccount_gridview_text1.setText(arrayListSoldNoteBean.get(position).getPayMoney()
					+ "元");
			viewHolder.cashaccount_gridview_text2.setText(arrayListSoldNoteBean
					.get(position).getTransactionData());
			viewHolder.cashaccount_gridview_text3.setText(arrayListSoldNoteBean
					.get(position).getTransactionStatus());
			viewHolder.cashaccount_gridview_name.setText(arrayListSoldNoteBean
					.get(position).get交易设备类型());
			// Settlement status sets the status text colour: "2" green, "-1" red, "1" blue. Other
			// values use the layout's default colour.
			if (arrayListSoldNoteBean.get(position).getSettlementStatus()
					.equals("2")) {
				//绿色代表已收款
				viewHolder.cashaccount_gridview_text3.setTextColor(Color.GREEN);
			} else if (arrayListSoldNoteBean.get(position)
					.getSettlementStatus().equals("-1")) {
				//红色代表未收款
				viewHolder.cashaccount_gridview_text3.setTextColor(Color.RED);
			} else if (arrayListSoldNoteBean.get(position)
					.getSettlementStatus().equals("1")) {
				//蓝色代表已结算
				viewHolder.cashaccount_gridview_text3.setTextColor(Color.BLUE);
			} else {
				viewHolder.cashaccount_gridview_text3
						.setTextColor(viewHolder.cashaccount_gridview_text3_color);
			}
			// Picks the icon and the number to show from the device type. 标准POS shows the terminal
			// number, 微支付 and 京东支付 show nothing, and the other named types show the device number.
			// Every branch sets the text, so a recycled row never keeps an old number.
			if (arrayListSoldNoteBean.get(position).getDeviceType()
					.equals("小精灵")) {
				viewHolder.soldnote_gridview_image.setVisibility(View.VISIBLE);
				viewHolder.soldnote_gridview_image
						.setBackgroundResource(R.drawable.soldnote_item_elf_ico);
				viewHolder.cashaccount_gridview_text.setText(arrayListSoldNoteBean
						.get(position).getDeviceNumber());
			} else if (arrayListSoldNoteBean.get(position).getDeviceType()
					.equals("标准POS")) {
				viewHolder.soldnote_gridview_image.setVisibility(View.VISIBLE);
				viewHolder.soldnote_gridview_image
						.setBackgroundResource(R.drawable.soldnote_item_bzpos_ico);
				viewHolder.cashaccount_gridview_text.setText(arrayListSoldNoteBean
						.get(position).getTerminalnumber());
			} else if (arrayListSoldNoteBean.get(position).getDeviceType()
					.equals("MPOS")) {
				viewHolder.soldnote_gridview_image.setVisibility(View.VISIBLE);
				viewHolder.soldnote_gridview_image
						.setBackgroundResource(R.drawable.soldnote_item_mpos_ico);
				viewHolder.cashaccount_gridview_text.setText(arrayListSoldNoteBean
						.get(position).getDeviceNumber());
			} else if (arrayListSoldNoteBean.get(position).getDeviceType()
					.equals("微支付")) {
				viewHolder.soldnote_gridview_image.setVisibility(View.VISIBLE);
				viewHolder.soldnote_gridview_image
						.setBackgroundResource(R.drawable.soldnote_weixin);
				viewHolder.cashaccount_gridview_text.setText("");
			} else if (arrayListSoldNoteBean.get(position).getDeviceType()
					.equals("刷卡器pro")) {
				viewHolder.soldnote_gridview_image.setVisibility(View.VISIBLE);
				viewHolder.soldnote_gridview_image
						.setBackgroundResource(R.drawable.soldnote_item_pro_ico);
				viewHolder.cashaccount_gridview_text.setText(arrayListSoldNoteBean
						.get(position).getDeviceNumber());
			} else if (arrayListSoldNoteBean.get(position).getDeviceType()
					.equals("刷卡器plus")) {
				viewHolder.soldnote_gridview_image.setVisibility(View.VISIBLE);
				viewHolder.soldnote_gridview_image
						.setBackgroundResource(R.drawable.soldnote_item_plus_ico);
				viewHolder.cashaccount_gridview_text.setText(arrayListSoldNoteBean
						.get(position).getDeviceNumber());
			} else if (arrayListSoldNoteBean.get(position).getDeviceType()
					.equals("京东支付")) {
				viewHolder.soldnote_gridview_image.setVisibility(View.VISIBLE);
				viewHolder.soldnote_gridview_image
						.setBackgroundResource(R.drawable.soldnote_jingdong);
				viewHolder.cashaccount_gridview_text.setText("");
			} else {
				viewHolder.soldnote_gridview_image.setVisibility(View.INVISIBLE);
				viewHolder.cashaccount_gridview_text.setText("");
			}
			
			// Rows flagged "1" show the settlement button in place of the status text.
			if (arrayListSoldNoteBean.get(position).get可加急结算标识().equals("1")) {
				viewHolder.cashaccount_gridview_jiaji_btn.setVisibility(View.VISIBLE);
				viewHolder.cashaccount_gridview_text3.setVisibility(View.INVISIBLE);
			}else {
				viewHolder.cashaccount_gridview_jiaji_btn.setVisibility(View.GONE);
				viewHolder.cashaccount_gridview_text3.setVisibility(View.VISIBLE);
			}
			
			
			// This runs after the flag check and overrides it: when the attribute is not "0", both
			// views are hidden, whatever the row's flag.
			if (!Property.userInfoBean.get用户归属标识().equals("0")) { // 如果是智能终端承销商，把按钮设为看不见
				viewHolder.cashaccount_gridview_jiaji_btn.setVisibility(View.INVISIBLE);
				viewHolder.cashaccount_gridview_text3.setVisibility(View.INVISIBLE);
			}

			// 结算按钮点击事件

			viewHolder.cashaccount_gridview_jiaji_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the row position, which indexes the static arrayListSoldNoteBean,
					// together with the fee and discount values taken from the last reply.
					intent = new Intent(SoldNoteActivity.this, ImmediateSettlementActivity.class);
					intent.putExtra("jiajijiesuanshouxufei", jiajijiesuanshouxufei);
					intent.putExtra("jiajijiesuanyouhuibili", jiajijiesuanyouhuibili);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			// 交易列表内容的点击事件
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(SoldNoteActivity.this,
							SoldNoteDetailActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("jiajijiesuanshouxufei", jiajijiesuanshouxufei);
					intent.putExtra("jiajijiesuanyouhuibili", jiajijiesuanyouhuibili);
					startActivity(intent);

				}
			});
			

			// Asks for a new note for this row's transaction number, which editNote then sends.
			viewHolder.cashaccount_gridview_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (curDel_btn!=null) {
						curDel_btn.setVisibility(View.GONE);
					}
					noteDialog("请输入备注",
									arrayListSoldNoteBean.get(position).getTransactionNumber());
				}
			});

			return convertView;
		}
		
	}
	
	
	
	/**
	 * 交易记录线程
	 * 
	 *
	 */
class TaskSoldNote extends AsyncTask<String, Integer, String> {

		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask guarantees that the
		 * background result is visible on the UI thread.
		 */
		String[] initResult;// 服务器返回结果参数
		@Override
		protected void onPreExecute() {
			
			Property.Dialog(SoldNoteActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// Always returns "1". The real outcome is read from initResult in onPostExecute.
			initResult = CustomerHttpClient.getResObject(9, Property.URLSTRING,
					SoldNoteRequest.soldNoteRequest(params), SoldNoteActivity.this, "交易_查询");

			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before the staleness check, so every finished task closes the shared
			// loading dialog, including one that a newer request has replaced.
			Property.dialog.dismiss();
			// Only the most recently started request may fill the list.
			if (taskSoldNote != this) {
				return;
			}
			if (initResult != null) {
				// "0000" means success, and "0019" leads back to login. Any other code shows
				// initResult[1] in a dialog.
				if (initResult[0].equals("0000")) {
					
					/*********************判断组件状态**********************************/
					
					soldnote_refresh.setVisibility(View.GONE);
					// An empty reply hides the list and shows the no-record text.
					if (SoldNoteResolve.arrayList == null
							|| SoldNoteResolve.arrayList.size() == 0) {
						soldnote_gridview.setVisibility(View.GONE);
						soldnote_text.setVisibility(View.VISIBLE);
					}else {
						/*********************界面set**********************************/
						jiajijiesuanshouxufei = initResult[8];
						jiajijiesuanyouhuibili = initResult[9];
						
						soldnote_gridview_money1.setText("月收款总额\n"+initResult[3]);
						soldnote_gridview_money3.setText("成功笔数\n"+initResult[4]);
						soldnote_gridview_money4.setText("撤销笔数\n"+initResult[5]);
						soldnote_gridview_money2.setText("总笔数\n"+initResult[7]);
						
						soldnote_text.setVisibility(View.GONE);
						
							// Rounds up to whole pages of 10, so 25 gives 3, 30 gives 3 and 0
							// gives 0. The assignment just before the if is always overwritten by
							// it.
							datasize = Integer.parseInt(initResult[7]);
							pageIndex = datasize / 10 + 1;
							if (datasize % 10 > 0) {
								pageIndex = datasize / 10 + 1;
							} else {
								pageIndex = datasize / 10;
							}
						
						// Appends the new page's rows to those already loaded.
						arrayListSoldNoteBean.addAll(SoldNoteResolve.arrayList);
						
						soldnote_gridview.setVisibility(View.VISIBLE);
						myAdapterSoldNote = new MyAdapterSoldNote();
						
						// A new adapter is built and set for every page, and the scroll position
						// is lost with it.
						soldnote_gridview.setAdapter(myAdapterSoldNote);
						// A transparent selector, so rows show no highlight when pressed.
						soldnote_gridview.setSelector(new ColorDrawable(0));
						// Scrolls to the first row of the page just loaded, so page 3 starts at
						// row 20.
						soldnote_gridview.setSelection((currentPage-1)*10);
						
					}

				} else if (initResult[0].equals("0019")) {
					// 凭证失效，返回登录
					Property.printToast(SoldNoteActivity.this, initResult[1], 5000);

					intent=new Intent(SoldNoteActivity.this, LoginActivity.class);					
					startActivity(intent);
					// MainActivity is closed as well, so pressing back from login does not return
					// to the signed-in screens.
					if(MainActivity.mainActivity!=null){
						MainActivity.mainActivity.finish();	
					}					
					SoldNoteActivity.this.finish();

				} else {
					Property.Dialogs(SoldNoteActivity.this, initResult[1]);

				}

			}

		}
		@Override
		protected void onCancelled() {
			// Dismisses the loading dialog when the task is cancelled, because onPostExecute does
			// not run in that case.
			Property.dialog.dismiss();
		}
		

	}
	

/**==========================订单查询start===============================**/
/**
 * 订单查询
 *
 * 
 *
 */
class ThreadLoadQueryOrder implements Runnable {
	
	JSONObject jsonObject;
	/**
	 * Runs on a plain thread with a prebuilt JSON request. The result array is handed to
	 * HandlerQueryOrder in a Bundle under "str", and a null result is passed on as null.
	 */
	ThreadLoadQueryOrder(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}
	@Override
	public void run() {
		String[] initResult = CustomerHttpClient.getResObject(72,
				Property.URLSTRING, jsonObject, SoldNoteActivity.this,"管理_交易记录");
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putStringArray("str", initResult);
		msg.setData(b);
		handlerQueryOrder.sendMessage(msg);
	}
	
}

 class HandlerQueryOrder extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		if (Property.dialog != null) {
			Property.dialog.dismiss();
		}

		String[] initResult = b.getStringArray("str");
		if (Property.timer!= null) {
			Property.timer.cancel();
		}
		if (initResult != null) {
			if (initResult[0].equals("0000")) {
			
				// Slot 2 carries the total record count as text, where "0" means there are no
				// records.
				if (initResult[2].equals("0")) {
					// 没有记录
					soldnote_gridview.setVisibility(View.GONE);
					soldnote_text.setVisibility(View.VISIBLE);
					Toast.makeText(SoldNoteActivity.this, "暂无交易记录",
							Toast.LENGTH_SHORT).show();
				} else {
					//调用适配器添加数据
					soldnote_text.setVisibility(View.GONE);
					soldnote_gridview.setVisibility(View.VISIBLE);
					// Same rounded-up page count as in TaskSoldNote: 25 records give 3 pages.
					datasize = Integer.parseInt(initResult[2]);
					pageIndex = datasize / 10 + 1;
					if (datasize % 10 > 0) {
						pageIndex = datasize / 10 + 1;
					} else {
						pageIndex = datasize / 10;
					}
					// The adapter wraps the static orderInfos list that initQueryOrder created.
					listItemAdapter = new CheckboxAdapter(SoldNoteActivity.this, orderInfos);
					soldnote_gridview.setAdapter(listItemAdapter);
					soldnote_gridview.setSelection((currentPage-1)*10);//定位到当前页的第一条
					
				}
			} else if (initResult[0].equals("0019")) {
				// 凭证失效，返回登录
				Toast.makeText(SoldNoteActivity.this, initResult[1],
						Toast.LENGTH_SHORT).show();
				// Unlike the transaction path, MainActivity is not finished here.
				Intent intent = new Intent(SoldNoteActivity.this, LoginActivity.class);
				startActivity(intent);
				SoldNoteActivity.this.finish();
				
			} else {
				Toast.makeText(SoldNoteActivity.this, initResult[1],
						Toast.LENGTH_SHORT).show();
			}
		}
		// A missing or failed reply to a load-more request rolls back the page increment so the
		// same page is requested again. The else branch above has already shown its message.
		if (initResult == null || !initResult[0].equals("0000")) {
			// 加载更多失败时回退页码
			if (isCurrentPage) {
				currentPage -=1;
			}
		}
		// Cleared after every reply so a later first-page failure does not decrement the page.
		isCurrentPage = false;

	}
}

 /**
  * Requests the next order page, using the currentPage that the scroll listener has already
  * incremented, without replacing orderInfos. Any exception is only printed.
  */
 private void loadMoreData() {
		try {
			int count = listItemAdapter.getCount();
			// 如果滑动到最后一条就显示更多，并下载更多
			if (count <= datasize) { //已加载条数未超过总记录数时才请求网络
				String[] kk = new String[5];
				kk[0] = Property.userInfo.getUserForId();
				kk[1] = Property.userInfo.getAccessCredentials();
				kk[2] = currentPage + "";
				
				Property.Dialog(this);				
				threadLoadQueryOrder = new ThreadLoadQueryOrder(QueryOrdersRequest.queryOrdersRequest(kk));
				new Thread(threadLoadQueryOrder).start();
				if(Property.timer!=null){
					Property.timer.cancel();	
					Property.dingshiqi(this);
				}else{
					Property.dingshiqi(this);
				}	
			} else {
				Toast.makeText(this, "已加载到最大条数", Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 
 /**==========================订单查询end===============================**/

}

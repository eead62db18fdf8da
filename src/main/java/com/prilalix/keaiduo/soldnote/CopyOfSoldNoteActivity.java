/*
 * Lists a merchant's sales records for a date window, fetched page by page from a server and shown
 * in a GridView through the inner adapter. init() builds a positional request array from the
 * shared filter fields (amount range, device, page number and a date window derived from
 * monthType), then starts a TaskSoldNote. The task appends each page's parsed rows to the static
 * arrayListSoldNoteBean and rebuilds the adapter. The month buttons, refresh, the query screen's
 * result and the amount and date dialogs all change those fields and reset currentPage to 1 before
 * calling init() again. Scrolling to the bottom loads further pages until the server's total count
 * is covered, and a row's note edit is sent separately through MyTask.
 */
package com.prilalix.keaiduo.soldnote;

import android.app.DatePickerDialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.bean.SoldNoteBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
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

public class CopyOfSoldNoteActivity extends BaseActivity implements
		View.OnClickListener {
	Button button1;
	Button button2;
	Dialog dialog;
	Intent intent;
	TaskSoldNote taskSoldNote;
	/**
	 * Rows accumulated across every loaded page. TaskSoldNote appends each page, and most filter
	 * changes empty it first. The adapter's position values, which are passed to the detail
	 * screens, index into this list.
	 */
	public static ArrayList<SoldNoteBean> arrayListSoldNoteBean = null;
	Button soldnote_back;
	Button soldnote_refresh;
	TextView startdata_text, enddata_text;
	GridView soldnote_gridview;
	LinearLayout soldnote_tishi_lin;
	TextView soldnote_text;
	String startdata, enddata;
	LinearLayout showmore;
	/**
	 * Filter values copied into the request by init(). An empty string is sent as it stands when
	 * no filter is set, and an exact-amount search sets minMoney and maxMoney to the same text.
	 */
	String searchMoney = "", minMoney = "", maxMoney = "", trading = "",
			devType = "", devNum = "", note = "";
	private static final int SHOW_DATAPICK = 0;
	Button soldnote_gridview_month1, soldnote_gridview_month2,
			soldnote_gridview_month3, soldnote_data;
	int monthInt1, monthInt2, monthInt3;
	/** 月收款总额 */
	TextView soldnote_gridview_money1;
	/** 成功笔数 */
	TextView soldnote_gridview_money3;
	/** 总笔数 */
	TextView soldnote_gridview_money2;
	/** 撤销笔数 */
	TextView soldnote_gridview_money4;
	/**
	 * Set to the running instance on each init() call.
	 */
	public static CopyOfSoldNoteActivity soldNoteActivity;
	/**
	 * Chooses the date window in init(): 1 is the current month up to today, 2 the previous month
	 * and 3 the month before that. 0, set after the query screen returns, skips every branch, so
	 * startdata and enddata keep the values already stored.
	 */
	int monthType = 1;
	int datasize;
	private int mYear;
	private int mMonth;
	private int mDay;

	static final int DATE_DIALOG_ID = 1;
	MyAdapterSoldNote myAdapterSoldNote;

	/**
	 * currentPage is the 1-based page sent in the request. pageIndex is the total page count,
	 * derived from the server's total at 10 rows per page.
	 */
	int currentPage, pageIndex;
	/**
	 * One past the index of the last visible grid item, kept current by onScroll so
	 * onScrollStateChanged can tell when the end is reached.
	 */
	int lastItem;
	/**
	 * Picks which dialog field updateDisplay writes: 0 is the start date, 1 is the end date.
	 */
	int dataselec = 0;
	// 默认条件
	int type = 0;
	// 金额条件
	int typeMoney = 0;
	/** 加急结算标识 */
	String JiaJiJieSuanBiaoShi = "0";
	/** 加急结算手续费 */
	String jiajijiesuanshouxufei = "";
	/** 加急结算优惠比例 */
	String jiajijiesuanyouhuibili = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features before the content view is set, so this call must
		// stay above setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.soldnote);
		// Created before init() starts the first request, because the task's result handler and
		// the adapter both read this list.
		arrayListSoldNoteBean = new ArrayList<SoldNoteBean>();
		setButton();
		init();
		Property.jumpType = 1;
	}

	public void setButton() {
		currentPage = 1;
		soldnote_text = (TextView) findViewById(R.id.soldnote_text);
		soldnote_back = (Button) findViewById(R.id.soldnote_back);
		// Hidden, though its click listener is still registered below.
		soldnote_back.setVisibility(View.GONE);
		soldnote_refresh = (Button) findViewById(R.id.soldnote_refresh);
		soldnote_data = (Button) findViewById(R.id.soldnote_data);
		soldnote_gridview = (GridView) findViewById(R.id.soldnote_gridview);
		showmore = (LinearLayout) findViewById(R.id.showmore);
		soldnote_tishi_lin = (LinearLayout) findViewById(R.id.soldnote_tishi_lin);
		soldnote_gridview_month1 = (Button) findViewById(R.id.soldnote_gridview_month1);
		soldnote_gridview_month2 = (Button) findViewById(R.id.soldnote_gridview_month2);
		soldnote_gridview_month3 = (Button) findViewById(R.id.soldnote_gridview_month3);
		soldnote_gridview_money1 = (TextView) findViewById(R.id.soldnote_gridview_money1);
		soldnote_gridview_money2 = (TextView) findViewById(R.id.soldnote_gridview_money2);
		soldnote_gridview_money3 = (TextView) findViewById(R.id.soldnote_gridview_money3);
		soldnote_gridview_money4 = (TextView) findViewById(R.id.soldnote_gridview_money4);

		// 设置监听方法
		soldnote_data.setOnClickListener(this);
		soldnote_back.setOnClickListener(this);
		soldnote_gridview_month1.setOnClickListener(this);
		soldnote_gridview_month2.setOnClickListener(this);
		soldnote_gridview_month3.setOnClickListener(this);
		soldnote_refresh.setOnClickListener(this);
		soldnote_tishi_lin.setOnClickListener(this);
		// 设置滚动监听加载
		soldnote_gridview.setOnScrollListener(loadListener);

		// Must run before init(), which reads mYear, mDay and monthInt1 to build the date window.
		monthBtnView();
	}

	/** 月份按钮显示 */
	public void monthBtnView() {
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Calendar months are 0-based, so each value is shifted to 1–12 and wraps past January.
		// For January (mMonth 0) the buttons read 1, 12, 11; for February they read 2, 1, 12; for
		// March they read 3, 2, 1.
		monthInt1 = mMonth + 1;
		monthInt2 = mMonth == 0 ? 12 : mMonth;
		monthInt3 = mMonth <= 1 ? mMonth + 11 : mMonth - 1;

		soldnote_gridview_month1.setText(monthInt1 + "月");
		soldnote_gridview_month2.setText(monthInt2 + "月");
		soldnote_gridview_month3.setText(monthInt3 + "月");
	}

	public void init() {

		// Read again on every init() call and sent as group[11]. getStringExtra gives null when
		// the starting intent lacks this extra.
		JiaJiJieSuanBiaoShi = getIntent().getStringExtra("JiaJiJieSuanBiaoShi");
		// The hint row stays hidden once its tap has stored the flag "1" under
		// soldnote_tishi_image.
		if (getSharedPreferences("datas", MODE_PRIVATE).getString(
				"soldnote_tishi_image", "").equals("1")) {
			soldnote_tishi_lin.setVisibility(View.GONE);
		}

		soldNoteActivity = this;
		// Passed positionally to SoldNoteRequest.soldNoteRequest, so slot order matters. Only
		// slots 0–11 are filled here, and the rest stay null.
		final String[] group = new String[15];
		group[0] = Property.userInfo.getUserForId();
		group[1] = Property.userInfo.getAccessCredentials();
		group[2] = minMoney;
		group[3] = maxMoney;
		group[4] = devNum;
		group[5] = devType;

		group[6] = currentPage + "";

		// Current month: from day 01 up to today. For month 3 and day 7, the window is YYYY-03-01
		// to YYYY-03-07, with single digits zero-padded.
		if (monthType == 1) {
			StringBuilder startsb = new StringBuilder();
			startsb.append(mYear + "-"
					+ (monthInt1 < 10 ? "0" + monthInt1 : monthInt1) + "-01");

			StringBuilder endsb = new StringBuilder();
			endsb.append(mYear + "-"
					+ (monthInt1 < 10 ? "0" + monthInt1 : monthInt1) + "-");
			endsb.append(mDay < 10 ? "0" + mDay : mDay);
			startdata = startsb.toString();
			enddata = endsb.toString();
		} else if (monthType == 2) {
			StringBuilder startsb = new StringBuilder();
			// A month number larger than the current one must belong to last year. With current
			// month 1, monthInt2 is 12, so the year is mYear - 1.
			startsb.append((monthInt2 > monthInt1 ? mYear - 1 : mYear) + "-"
					+ (monthInt2 < 10 ? "0" + monthInt2 : monthInt2) + "-01");

			StringBuilder endsb = new StringBuilder();
			endsb.append((monthInt2 > monthInt1 ? mYear - 1 : mYear) + "-"
					+ (monthInt2 < 10 ? "0" + monthInt2 : monthInt2) + "-");

			// End day is the month's length. February only appears here when the current month is
			// March, so mYear is its year. The leap test reads as (divisible by 4 and not by 100)
			// or divisible by 400, so 1900 gets 28 days and 2000 gets 29.
			if (monthInt2 == 1 || monthInt2 == 3 || monthInt2 == 5
					|| monthInt2 == 7 || monthInt2 == 8 || monthInt2 == 10
					|| monthInt2 == 12) {
				endsb.append(31);
			} else if (monthInt2 == 2) {
				if ((mYear % 4 == 0) && (mYear % 100 != 0) || (mYear % 400 == 0)) {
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

		} else if (monthType == 3) {
			StringBuilder startsb = new StringBuilder();
			// Same year rollback as month 2. With current month 1 or 2, monthInt3 is 11 or 12 and
			// falls in mYear - 1.
			startsb.append((monthInt3 > monthInt1 ? mYear - 1 : mYear) + "-"
					+ (monthInt3 < 10 ? "0" + monthInt3 : monthInt3) + "-01");

			StringBuilder endsb = new StringBuilder();
			endsb.append((monthInt3 > monthInt1 ? mYear - 1 : mYear) + "-"
					+ (monthInt3 < 10 ? "0" + monthInt3 : monthInt3) + "-");

			// Month-length rule as above. Here February only arises when the current month is
			// April, so mYear is again the right year for the leap test.
			if (monthInt3 == 1 || monthInt3 == 3 || monthInt3 == 5
					|| monthInt3 == 7 || monthInt3 == 8 || monthInt3 == 10
					|| monthInt3 == 12) {
				endsb.append(31);
			} else if (monthInt3 == 2) {
				if ((mYear % 4 == 0) && (mYear % 100 != 0) || (mYear % 400 == 0)) {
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
		group[7] = startdata;
		group[8] = enddata;
		group[9] = trading;
		group[10] = note;
		group[11] = JiaJiJieSuanBiaoShi;

		// A fresh task is created on every call because an AsyncTask instance can only be executed
		// once.
		taskSoldNote = new TaskSoldNote();
		taskSoldNote.execute(group);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.soldnote_back:
			intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
			break;
		case R.id.soldnote_refresh:
			type = 0;
			currentPage = 1;
			// Removing the list from itself empties it, so the next response replaces the rows
			// instead of adding to them.
			arrayListSoldNoteBean.removeAll(arrayListSoldNoteBean);
			init();
			break;
		case R.id.soldnote_data:
			type = 1;
			currentPage = 1;
			arrayListSoldNoteBean.removeAll(arrayListSoldNoteBean);
			intent = new Intent(this, SoldNoteQueryActivity.class);
			// Request code 1 is the one onActivityResult matches to read the returned query
			// filters.
			startActivityForResult(intent, 1);
			break;
		case R.id.soldnote_gridview_month1:
			monthType = 1;
			currentPage = 1;
			arrayListSoldNoteBean.removeAll(arrayListSoldNoteBean);
			// The pressed month button gets the "down" background and the other two get "up",
			// marking which window is shown.
			soldnote_gridview_month1
					.setBackgroundResource(R.drawable.soldnote_gridview_btn_down);
			soldnote_gridview_month2
					.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			soldnote_gridview_month3
					.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			init();
			break;
		case R.id.soldnote_gridview_month2:
			monthType = 2;
			currentPage = 1;
			arrayListSoldNoteBean.removeAll(arrayListSoldNoteBean);
			soldnote_gridview_month1
					.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			soldnote_gridview_month2
					.setBackgroundResource(R.drawable.soldnote_gridview_btn_down);
			soldnote_gridview_month3
					.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			init();
			break;
		case R.id.soldnote_gridview_month3:
			monthType = 3;
			currentPage = 1;
			arrayListSoldNoteBean.removeAll(arrayListSoldNoteBean);
			soldnote_gridview_month1
					.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			soldnote_gridview_month2
					.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			soldnote_gridview_month3
					.setBackgroundResource(R.drawable.soldnote_gridview_btn_down);
			init();
			break;
		case R.id.soldnote_tishi_lin:
			// Stores the flag that init() checks, so the hint stays hidden on later visits.
			SharedPreferences.Editor sharedata = getSharedPreferences("datas", MODE_PRIVATE)
					.edit();
			sharedata.putString("soldnote_tishi_image", "1");
			sharedata.commit();
			soldnote_tishi_lin.setVisibility(View.GONE);
			break;
		}
	}

	/***
	 * 从子页传递过来的查询条件加载列表。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// data is null when the query screen finishes without setting a result intent, and
			// then nothing changes.
			if (data != null) {
				data.getExtras().getString("data");
				// The "data" extra is shown as a toast once the new query has started.
				String type = data.getExtras().getString("data");
				startdata = data.getExtras().getString("startdata");
				enddata = data.getExtras().getString("enddata");
				minMoney = data.getExtras().getString("minMoney");
				maxMoney = data.getExtras().getString("maxMoney");
				trading = data.getExtras().getString("trading");
				devType = data.getExtras().getString("devType");
				devNum = data.getExtras().getString("devNum");
				note = data.getExtras().getString("note");
				// Zero makes init() skip the month branches and keep the startdata and enddata
				// just received.
				monthType = 0;
				currentPage = 1;
				init();
				Toast.makeText(CopyOfSoldNoteActivity.this, type,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	AbsListView.OnScrollListener loadListener = new AbsListView.OnScrollListener() {

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			lastItem = firstVisibleItem + visibleItemCount;
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires only when the scroll comes to rest with the last row visible.
			if (lastItem == myAdapterSoldNote.getCount()
					&& scrollState == SCROLL_STATE_IDLE) {
				// More pages exist only when the total spans at least two pages and the current
				// page is not the last. For a total of 25 rows, pageIndex is 3, so reaching the
				// end of pages 1 and 2 loads more, and page 3 shows the toast.
				if (pageIndex >= 2 && pageIndex != currentPage) {
					int count = soldnote_gridview.getCount();
					// 根据返回数据与请求最大条数比对。
					if (count > datasize) {
						soldnote_text.setVisibility(View.GONE);
						Toast.makeText(CopyOfSoldNoteActivity.this, "已加载到最大条数",
								Toast.LENGTH_SHORT).show();
					} else {
						currentPage++;
						// Re-sends the same filters with the next page number, and the response is
						// appended in onPostExecute.
						init();
						myAdapterSoldNote.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(CopyOfSoldNoteActivity.this, "已加载到最大条数",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	Handler saleHandler = new Handler() {

		// Opens the managed date picker. onCreateDialog and onPrepareDialog supply its dates.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	/**
	 * Date-range dialog. Its two buttons pick the start and end dates, and its confirm button runs
	 * the query once both are valid.
	 */
	public void Dialog(String message) {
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
		textView2.setText(message);

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dataselec = 0;
				// A new Message has what 0, which equals SHOW_DATAPICK, so the picker is requested
				// whether or not the equals check matches.
				Message msg = new Message();
				if (soldnote_data.equals(v)) {
					msg.what = SHOW_DATAPICK;
				}
				saleHandler.sendMessage(msg);
				/**
				 * 设置日期 利用当前日期
				 * */
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				// The message is handled later on the main loop, so this fills the start field
				// with today before the picker appears.
				setDateTime();
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as the start button, but dataselec 1 routes the picked date into the
				// end field.
				dataselec = 1;
				Message msg = new Message();
				if (soldnote_data.equals(v)) {
					msg.what = SHOW_DATAPICK;
				}
				saleHandler.sendMessage(msg);
				/**
				 * 设置日期 利用当前日期
				 * */
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				setDateTime();
			}
		});

		enterdata_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The placeholder texts double as "not chosen yet" markers, so these checks depend
				// on matching the strings set above exactly.
				if (startdata_text.getText().toString().equals("请选择开始日期")) {
					Toast.makeText(CopyOfSoldNoteActivity.this, "请选择开始日期",
							Toast.LENGTH_SHORT).show();
				} else if (enddata_text.getText().toString()
						.equals("请选择结束日期")) {
					Toast.makeText(CopyOfSoldNoteActivity.this, "请选择结束日期",
							Toast.LENGTH_SHORT).show();
				} else if (Double.parseDouble(enddata_text.getText().toString()
						.replace("-", "")) < Double.parseDouble(startdata_text
						.getText().toString().replace("-", ""))) {
					Toast.makeText(CopyOfSoldNoteActivity.this, "开始时间不能大于结束时间",
							Toast.LENGTH_SHORT).show();
				} else {
					// Date mode is selected and amount mode turned off, and the list is emptied
					// before the first page of the new query is requested.
					type = 1;
					typeMoney = 0;
					currentPage = 1;
					arrayListSoldNoteBean
							.removeAll(arrayListSoldNoteBean);
					init();
					dialog.dismiss();
				}

			}

		});
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Stores the date picked in the dialog and writes it into whichever field dataselec chose.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}

	};

	/**
	 * 以当前系统日期更新日期显示
	 */
	private void setDateTime() {
		// 获取当前系统时间
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDisplay();
	}

	private void updateDisplay() {

		// DatePicker and Calendar months are 0-based, hence mMonth + 1. Month and day are
		// zero-padded to keep the YYYY-MM-DD width fixed.
		if (dataselec == 0) {
			startdata_text.setText(new StringBuilder().append(
					new StringBuilder().append(mYear).append("-").toString())
					.append(
							new StringBuilder().append(
									(mMonth + 1) < 10 ? "0" + (mMonth + 1)
											: (mMonth + 1)).append("-")
									.toString()).append(
							mDay < 10 ? "0" + mDay : mDay));

			// The start date is kept without dashes, in YYYYMMDD form.
			startdata = startdata_text.getText().toString().replace("-", "");
			System.out.println("1111111111111111111" + startdata);
		} else {
			enddata_text.setText(new StringBuilder().append(
					new StringBuilder().append(mYear).append("-").toString())
					.append(

					new StringBuilder().append(
							(mMonth + 1) < 10 ? "0" + (mMonth + 1)
									: (mMonth + 1)).append("-").toString())
					.append(mDay < 10 ? "0" + mDay : mDay));
		}
		// Runs on every call, whichever field changed, so enddata always mirrors the end field's
		// current text without dashes.
		enddata = enddata_text.getText().toString().replace("-", "");
		System.out.println("2222222222222222" + enddata);
	}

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

	/** 交易金额和日期提示窗 */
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

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Dialog("选择查询日期");
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				DialogMoney();
			}
		});
	}

	/** 金额提示窗 */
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
		// Only the confirm button is used here.
		button2.setVisibility(View.GONE);
		final EditText dialog_searchmoney = (EditText) v
				.findViewById(R.id.dialog_searchmoney);

		button1.setText("确定");

		FormatMoney.formatMoney(dialog_searchmoney);

		textView2.setText("请输入搜索金额");

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog_searchmoney.getText().toString().equals("")) {
					Toast.makeText(CopyOfSoldNoteActivity.this, "请输入搜索金额",
							Toast.LENGTH_SHORT).show();
				} else {
					// Amount mode is on and date mode off, and the list is emptied so the first
					// page of the new search replaces the old rows.
					type = 0;
					typeMoney = 1;
					currentPage = 1;
					arrayListSoldNoteBean.removeAll(arrayListSoldNoteBean);
					searchMoney = dialog_searchmoney.getText().toString();
					minMoney = maxMoney = searchMoney;
					init();
					dialog.dismiss();
				}
			}
		});

	}

	/** 解析数据 */
	class TaskSoldNote extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(CopyOfSoldNoteActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// The response array is kept in a field because onPostExecute reads it rather than
			// this method's return value.
			initResult = CustomerHttpClient.getResObject(9, Property.URLSTRING,
					SoldNoteRequest.soldNoteRequest(params),
					CopyOfSoldNoteActivity.this, "交易_查询");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Closes the progress dialog opened in onPreExecute, whatever the outcome.
			Property.dialog.dismiss();
			if (initResult != null) {
				// "0000" fills the summary and rows. "0019" shows the message, opens login and
				// finishes both this screen and the main screen. Any other code shows
				// initResult[1] in a dialog.
				if (initResult[0].equals("0000")) {
					soldnote_refresh.setVisibility(View.GONE);

					// Rows are read from the static SoldNoteResolve.arrayList, not from
					// initResult. An empty or null list shows the no-data text instead of the
					// grid.
					if (SoldNoteResolve.arrayList != null
							&& SoldNoteResolve.arrayList.size() != 0) {

						// Response slots used: 3 monthly total, 4 successful count, 5 cancelled
						// count, 7 total count, 8 and 9 the urgent-settlement fee and discount.
						// Slots 8 and 9 are later passed to the row screens.
						jiajijiesuanshouxufei = initResult[8];
						jiajijiesuanyouhuibili = initResult[9];

						soldnote_gridview_money1.setText("月收款总额\n"
								+ initResult[3]);
						soldnote_gridview_money3.setText("成功笔数\n"
								+ initResult[4]);
						soldnote_gridview_money4.setText("撤销笔数\n"
								+ initResult[5]);
						soldnote_gridview_money2.setText("总笔数\n"
								+ initResult[7]);
						soldnote_text.setVisibility(View.GONE);
						// Integer.parseInt throws if slot 7 is not a whole number.
						datasize = Integer.parseInt(initResult[7]);
						pageIndex = (datasize / 10 + 1);
						// Ceiling division at 10 rows per page: 25 rows give 2 + 1 = 3 pages, and
						// 30 rows give exactly 3.
						if (datasize % 10 > 0) {
							pageIndex = (datasize / 10 + 1);
						} else {
							pageIndex = (datasize / 10);
						}

						// addAll appends, so earlier pages stay in the list below the new rows.
						arrayListSoldNoteBean.addAll(SoldNoteResolve.arrayList);
						soldnote_gridview.setVisibility(View.VISIBLE);
						myAdapterSoldNote = new MyAdapterSoldNote();
						soldnote_gridview.setAdapter(myAdapterSoldNote);
						// A ColorDrawable with color 0 is fully transparent, so tapped cells show
						// no highlight.
						soldnote_gridview.setSelector(new ColorDrawable(0));
						// The adapter is rebuilt every time, so this scrolls to the first row of
						// the page just loaded. For page 3 that is position 20.
						soldnote_gridview.setSelection(((currentPage - 1) * 10));
					} else {
						soldnote_gridview.setVisibility(View.GONE);
						soldnote_text.setVisibility(View.VISIBLE);
					}

				} else if (initResult[0].equals("0019")) {
					Property.printToast(CopyOfSoldNoteActivity.this,
							initResult[1], 5 * 1000);
					intent = new Intent(CopyOfSoldNoteActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					CopyOfSoldNoteActivity.this.finish();
				} else {
					Property.Dialogs(CopyOfSoldNoteActivity.this,
							initResult[1]);
				}

			}

		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}

	/** 自定义列表 */
	class MyAdapterSoldNote extends BaseAdapter {
		// 当前删除按钮
		private Button curDel_btn;
		// 按下点的X坐标
		private float downX;
		// 松开点的X坐标
		private float upX;

		public MyAdapterSoldNote() {
		}

		@Override
		public int getCount() {
			return arrayListSoldNoteBean.size();
		}

		@Override
		public Object getItem(int arg0) {
			return 0;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder;
			// Views are inflated once per recycled cell, and their children are cached in a
			// ViewHolder stored as the view's tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.soldnote_gridview, null);

				viewHolder.soldnote_gridview_re = (RelativeLayout) convertView
						.findViewById(R.id.soldnote_gridview_re);

				viewHolder.soldnote_gridview_image = (ImageView) convertView
						.findViewById(R.id.soldnote_gridview_image);

				viewHolder.cashaccount_gridview_btn = (Button) convertView
						.findViewById(R.id.cashaccount_gridview_btn);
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
				// Saves the layout's own status colours when the cell is first inflated, so a
				// recycled cell can return to them after green, red or blue.
				viewHolder.cashaccount_gridview_text3_color = viewHolder.cashaccount_gridview_text3
						.getTextColors();
				viewHolder.cashaccount_gridview_jiaji_btn = (Button) convertView
						.findViewById(R.id.cashaccount_gridview_jiaji_btn);
				convertView.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Even and odd positions alternate between two backgrounds.
			if (position % 2 == 0) {
				viewHolder.soldnote_gridview_re
						.setBackgroundResource(R.drawable.solenote_text_back_xml);

			} else {
				viewHolder.soldnote_gridview_re
						.setBackgroundResource(R.drawable.solenote_text_back_second_xml);

			}
			Log.e("终端编号", "1 "
					+ arrayListSoldNoteBean.get(position).getTerminalnumber());
			Log.e("付款金额",
					"2 " + arrayListSoldNoteBean.get(position).getPayMoney()
							+ "元");
			Log.e("交易时间", "3 "
					+ arrayListSoldNoteBean.get(position).getTransactionData());
			Log.e("交易状态",
					"4 "
							+ arrayListSoldNoteBean.get(position)
									.getTransactionStatus());

			viewHolder.cashaccount_gridview_text1.setText(arrayListSoldNoteBean
					.get(position).getPayMoney()
					+ "元");
			viewHolder.cashaccount_gridview_text2.setText(arrayListSoldNoteBean
					.get(position).getTransactionData());
			viewHolder.cashaccount_gridview_text3.setText(arrayListSoldNoteBean
					.get(position).getTransactionStatus());

			// Only the settlement statuses "2", "-1" and "1" set a colour; other values use the
			// layout's default colour.
			if (arrayListSoldNoteBean.get(position).getSettlementStatus()
					.equals("2")) {
				viewHolder.cashaccount_gridview_text3
						.setTextColor(Color.GREEN);
			} else if (arrayListSoldNoteBean.get(position).getSettlementStatus()
					.equals("-1")) {
				viewHolder.cashaccount_gridview_text3.setTextColor(Color.RED);
			} else if (arrayListSoldNoteBean.get(position).getSettlementStatus()
					.equals("1")) {
				viewHolder.cashaccount_gridview_text3.setTextColor(Color.BLUE);
			} else {
				viewHolder.cashaccount_gridview_text3
						.setTextColor(viewHolder.cashaccount_gridview_text3_color);
			}

			// The device type picks the icon and label. "小精灵" and "MPOS" rows show the device
			// number, and "标准POS" rows show the terminal number. Any other type hides the icon and
			// clears both texts.
			if (arrayListSoldNoteBean.get(position).getDeviceType()
					.equals("小精灵")) {

				viewHolder.soldnote_gridview_image.setVisibility(View.VISIBLE);
				viewHolder.soldnote_gridview_image
						.setBackgroundResource(R.drawable.soldnote_item_elf_ico);
				viewHolder.cashaccount_gridview_name.setText("手机刷卡器支付");
				viewHolder.cashaccount_gridview_text.setText(arrayListSoldNoteBean
						.get(position).getDeviceNumber());

			} else if (arrayListSoldNoteBean.get(position).getDeviceType()
					.equals("标准POS")) {
				viewHolder.soldnote_gridview_image.setVisibility(View.VISIBLE);
				viewHolder.soldnote_gridview_image
						.setBackgroundResource(R.drawable.soldnote_item_bzpos_ico);
				viewHolder.cashaccount_gridview_name.setText("pos支付");
				viewHolder.cashaccount_gridview_text.setText(arrayListSoldNoteBean
						.get(position).getTerminalnumber());
			} else if (arrayListSoldNoteBean.get(position).getDeviceType()
					.equals("MPOS")) {
				viewHolder.soldnote_gridview_image.setVisibility(View.VISIBLE);
				viewHolder.soldnote_gridview_image
						.setBackgroundResource(R.drawable.soldnote_item_mpos_ico);
				viewHolder.cashaccount_gridview_name.setText("mpos支付");
				viewHolder.cashaccount_gridview_text.setText(arrayListSoldNoteBean
						.get(position).getDeviceNumber());
			} else {
				viewHolder.soldnote_gridview_image.setVisibility(View.GONE);
				viewHolder.cashaccount_gridview_name.setText("");
				viewHolder.cashaccount_gridview_text.setText("");
			}

			// Rows flagged "1" show the urgent-settlement button in place of the status text.
			if (arrayListSoldNoteBean.get(position).get可加急结算标识().equals("1")) {
				viewHolder.cashaccount_gridview_jiaji_btn
						.setVisibility(View.VISIBLE);
				viewHolder.cashaccount_gridview_text3.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.cashaccount_gridview_jiaji_btn
						.setVisibility(View.GONE);
				viewHolder.cashaccount_gridview_text3.setVisibility(View.VISIBLE);
			}

			// Runs after the block above and overrides it, hiding both the button and the status
			// whenever the user's flag is not "0".
			if (!Property.userInfoBean.get用户归属标识().equals("0")) {
				viewHolder.cashaccount_gridview_jiaji_btn
						.setVisibility(View.INVISIBLE);
				viewHolder.cashaccount_gridview_text3.setVisibility(View.INVISIBLE);
			}

			// Listeners are set again on every bind, so a recycled cell always acts on its current
			// position.
			viewHolder.cashaccount_gridview_jiaji_btn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							intent = new Intent(CopyOfSoldNoteActivity.this,
									ImmediateSettlementActivity.class);
							intent.putExtra("jiajijiesuanshouxufei",
									jiajijiesuanshouxufei);
							intent.putExtra("jiajijiesuanyouhuibili",
									jiajijiesuanyouhuibili);
							intent.putExtra("position", position);
							startActivity(intent);
						}
					});

			// Tapping the row opens the detail screen with the row's list index and the fee values
			// from the latest response.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intent = new Intent(CopyOfSoldNoteActivity.this,
							SoldNoteDetailActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("jiajijiesuanshouxufei",
							jiajijiesuanshouxufei);
					intent.putExtra("jiajijiesuanyouhuibili",
							jiajijiesuanyouhuibili);
					startActivity(intent);
				}
			});

			viewHolder.cashaccount_gridview_btn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Hides any remembered delete button, then asks for a note on this
							// row's transaction number.
							if (curDel_btn != null)
								curDel_btn.setVisibility(View.GONE);

							noteDialog(
									"请输入备注",
									arrayListSoldNoteBean.get(position)
											.getTransactionNumber());

						}
					});

			return convertView;
		}

		class ViewHolder {
			RelativeLayout soldnote_gridview_re;
			ImageView soldnote_gridview_image;
			Button cashaccount_gridview_jiaji_btn;
			Button cashaccount_gridview_btn;
			TextView cashaccount_gridview_name;
			/**设备编号*/
			TextView cashaccount_gridview_text;
			/**金额*/
			TextView cashaccount_gridview_text1;
			/**时间*/
			TextView cashaccount_gridview_text2;
			/**状态*/
			TextView cashaccount_gridview_text3;
			ColorStateList cashaccount_gridview_text3_color;
		}
	}

	/**
	 * Note-edit dialog that cannot be dismissed by back or outside taps. Only non-blank text,
	 * trimmed, goes on to editNote.
	 */
	public void noteDialog(String title, final String odrer) {
		View v = getLayoutInflater().inflate(R.layout.aler_dialog_editname,
				null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		TextView textView1 = (TextView) v.findViewById(R.id.textView1);
		textView1.setText(title);
		Button button1 = (Button) v.findViewById(R.id.button1);
		Button button2 = (Button) v.findViewById(R.id.button2);

		final EditText textView2 = (EditText) v.findViewById(R.id.textView2);

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (textView2.getText().toString().trim().equals("")) {
					Toast.makeText(CopyOfSoldNoteActivity.this, "请输入备注",
							Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();
					// 修改备注

					editNote(textView2.getText().toString().trim(), odrer);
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
	 * 修改备注
	 * */
	public void editNote(String note, String odrer) {

		// Only slots 0–3 are filled, and they are copied into the JSON body below alongside the
		// note text.
		String[] group = new String[10];
		/***
		 * * "@用户编号", "@访问凭证", "@订单号", "@备注",
		 */
		group[0] = Property.userInfo.getUserForId();
		group[1] = Property.userInfo.getAccessCredentials();
		group[2] = odrer;

		group[3] = "交易_备注修改";
		// A JSONException from a put is only printed, and the request is still built with whatever
		// keys were set before it.
		JSONObject json = new JSONObject();

		try {
			json.put("@用户编号", group[0]);
			json.put("@访问凭证", group[1]);
			json.put("@订单号", group[2]);
			json.put("@备注", note);
			json.put("type", group[3]);
			json.put("schema", "miaoshua");
			json.put("@商户编号", "20000010006");
			json.put("@返回接口类型", "?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyTask myTask = new MyTask(this, 0, "交易_备注修改", json);
		// The success toast appears whenever onComplete is called, and the results array is not
		// read.
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] results) {

				Property.printToast(CopyOfSoldNoteActivity.this, "修改成功", 3000);
			}
		});
	}

}

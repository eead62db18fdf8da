/*
 * Lets the user build a sales-record search filter and hands it back to the calling screen as an
 * activity result. On creation it fetches the selectable sources, trade states and devices in a
 * background AsyncTask, then turns the parsed lists into index-parallel label and code arrays that
 * the three multi-choice dialogs read. The date buttons open a date picker through a Handler
 * message. The confirm button checks the date and amount pairs, builds a readable summary and
 * returns result code 1 with every filter as an Intent extra before finishing. The option dialogs
 * refuse to open until the fetch succeeds, and a 0019 reply sends the user to the login screen
 * instead.
 */
package com.prilalix.keaiduo.soldnote;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.SoldNoteQueryRequest;
import com.prilalix.keaiduo.resolve.SoldNoteQueryResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.Calendar;

/**
 * 销售记录——综合查询
 * 注意：来源，设备不判断
 *
 */
public class SoldNoteQueryActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message what value that saleHandler turns into opening the date picker; both date buttons
	 * send it.
	 */
	private static final int SHOW_DATAPICK = 0; // 日期时间选择器
	/**
	 * Managed-dialog id handled by onCreateDialog and onPrepareDialog.
	 */
	private static final int DATE_DIALOG_ID = 1;
	/**
	 * Pending date fed to the picker and to updateDisplay; mMonth is zero-based as in Calendar, so
	 * it is shown plus one.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	int type = 0;
	/**
	 * 0 means the next date written goes to the start button, 1 means the end button;
	 * updateDisplay reads it.
	 */
	int dataselec = 0;// 开始时间，结束时间
	int typeMoney = 0;
	Button soldnote_query_back;// 返回按钮
	Button soldnote_query_btn;// 确定按钮
	Button soldnote_query_data_start_btn;// 开始时间
	Button soldnote_query_data_end_btn;// 结束时间
	EditText soldnote_query_money_edit1;// 开始金额
	EditText soldnote_query_money_edit2;// 结束金额
	RelativeLayout soldnote_query_source_re1;// 来源
	TextView soldnote_query_source_text;// 来源
	ListView soldnote_query_source_list;// 来源列表
	ImageView soldnote_query_source_image;
	RelativeLayout soldnote_query_status_rel1;// 交易状态
	TextView soldnote_query_status_text;// 交易状态
	ImageView soldnote_query_status_image;
	ListView soldnote_query_trading_list;// 交易状态列表
	RelativeLayout soldnote_query_use_equipment_rel1;//使用设备
	TextView soldnote_query_use_equipment_text;//使用设备
	ImageView soldnote_query_use_equipment_image;
	
	
	
	EditText soldnote_query_notes_edit1;//备注

	/**
	 * ArrSources and ArrSourceNums are index-parallel: dialog label i maps to device number i.
	 * Both are filled only after a successful fetch, so they stay null until then.
	 */
	String[] ArrSources;// 存储来源
	String[] ArrSourceNums;
	/**
	 * Same pairing for trade states: label i in ArrStatus maps to code i in ArrStatusNums.
	 */
	String[] ArrStatus;// 存储交易状态
	String[] ArrStatusNums;
	/**
	 * Initial check state for the dialogs, sized to match their label arrays and all false when
	 * built.
	 */
	boolean[] boolArrsource;
	boolean[] boolArrStatus;
	/**
	 * Device labels have no code array, so the query later sends the labels themselves.
	 */
	String[] strArruseEquipment;//使用设备
	boolean[] boolArruseEquipment;//使用设备
	
	
	/**
	 * Each field points at the list inside the most recently created dialog of its kind. The
	 * confirm listeners read checks through these fields, so each is reassigned before its dialog
	 * is shown.
	 */
	private ListView lvSource = null;
	private ListView lvStatus = null;
	private ListView lvuseEquipment = null;//使用设备

	/**
	 * Selected codes, each followed by a comma; for example, codes 11 and 33 give "11,33,". Null
	 * until a selection is confirmed.
	 */
	String ArrSourceNumString;
	String ArrStatusNumString;

	/**
	 * startdata and enddata stay null until a date is picked. The other filters start empty and
	 * keep their last assigned value if a later confirm attempt leaves them unset.
	 */
	String startdata, enddata, minMoney = "", maxMoney = "", trading = "",devType ="",devNum="";// 开始结束时间、开始结束金额、交易状态
	String note="";
	TaskQuerySoldNote taskQuerySoldNote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which makes a later feature request throw.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soldnote_query);
		init();
	}

	public void init() {
		soldnote_query_data_start_btn = (Button) findViewById(R.id.soldnote_query_data_start_btn);
		soldnote_query_data_end_btn = (Button) findViewById(R.id.soldnote_query_data_end_btn);
		soldnote_query_btn = (Button) findViewById(R.id.soldnote_query_btn);
		soldnote_query_back = (Button) findViewById(R.id.soldnote_query_back);
		soldnote_query_money_edit1 = (EditText) findViewById(R.id.soldnote_query_money_edit1);
		soldnote_query_money_edit2 = (EditText) findViewById(R.id.soldnote_query_money_edit2);
		soldnote_query_source_re1 = (RelativeLayout) findViewById(R.id.soldnote_query_source_re1);
		soldnote_query_source_text = (TextView) findViewById(R.id.soldnote_query_source_text);
		soldnote_query_source_image = (ImageView) findViewById(R.id.soldnote_query_source_image);
		soldnote_query_status_rel1 = (RelativeLayout) findViewById(R.id.soldnote_query_status_rel1);
		soldnote_query_status_text = (TextView) findViewById(R.id.soldnote_query_status_text);
		soldnote_query_status_image = (ImageView) findViewById(R.id.soldnote_query_status_image);
		soldnote_query_use_equipment_rel1 = (RelativeLayout) findViewById(R.id.soldnote_query_use_equipment_rel1);
		soldnote_query_use_equipment_text = (TextView) findViewById(R.id.soldnote_query_use_equipment_text);
		soldnote_query_use_equipment_image = (ImageView) findViewById(R.id.soldnote_query_use_equipment_image);
		soldnote_query_notes_edit1 = (EditText) findViewById(R.id.soldnote_query_notes_edit1);
		
		soldnote_query_back.setOnClickListener(this);
		soldnote_query_data_start_btn.setOnClickListener(this);
		soldnote_query_data_end_btn.setOnClickListener(this);
		soldnote_query_btn.setOnClickListener(this);
		soldnote_query_source_re1.setOnClickListener(this);
		soldnote_query_status_rel1.setOnClickListener(this);
		soldnote_query_use_equipment_rel1.setOnClickListener(this);
		// Placeholder so lvSource is non-null; sourceAlertDialog replaces it with its dialog's own
		// list.
		lvSource = new ListView(this);
		// Starts the option fetch at once; until it completes, the three option arrays stay null.
		queryNote();
	}

	@Override
	public void onClick(View v) {
		// Only the date-button cases send this message.
		Message msg = new Message();
		switch (v.getId()) {
		case R.id.soldnote_query_back:
			finish();
			break;
		// Any failed check below uses break to leave the switch, so the screen stays open with its
		// inputs. A date button still showing its default label counts as unchosen. The date
		// filter applies once either date is chosen, and then both must be.
		case R.id.soldnote_query_btn:
			// 判断
			StringBuffer sb = new StringBuffer();
			// 判断日期
			if (!(soldnote_query_data_start_btn.getText().toString()
					.equals("开始时间"))
					|| !(soldnote_query_data_end_btn.getText().toString()
							.equals("结束时间"))) {
				if (soldnote_query_data_start_btn.getText().toString()
						.equals("开始时间")
						&& !(soldnote_query_data_end_btn.getText().toString()
								.equals("结束时间"))) {
					Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
					break;
				} else if (!(soldnote_query_data_start_btn.getText().toString()
						.equals("开始时间"))
						&& soldnote_query_data_end_btn.getText().toString()
								.equals("结束时间")) {
					Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show();
					break;
				} else if (!(soldnote_query_data_start_btn.getText().toString()
						.equals("开始时间"))
						&& !(soldnote_query_data_end_btn.getText().toString()
								.equals("结束时间"))) {
					// Removing dashes turns yyyy-MM-dd into a yyyyMMdd number, so numeric order
					// matches calendar order. Here dstart holds the end date and dend the start
					// date, so the test rejects an end earlier than the start.
					double dstart = Double
							.parseDouble(soldnote_query_data_end_btn.getText()
									.toString().replace("-", ""));
					double dend = Double
							.parseDouble(soldnote_query_data_start_btn
									.getText().toString().replace("-", ""));
					if (dstart < dend) {
						Toast.makeText(this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				sb.append("时间：");
				sb.append(soldnote_query_data_start_btn.getText().toString()
						.replace("-", ""));
				sb.append("-");
				sb.append(soldnote_query_data_end_btn.getText().toString()
						.replace("-", ""));
				// Overwrites the dash-free values from updateDisplay with the dashed button text,
				// which is what the extras carry.
				startdata = soldnote_query_data_start_btn.getText().toString();
				enddata = soldnote_query_data_end_btn.getText().toString();
			}
			// 判断金额
			if (!(soldnote_query_money_edit1.getText().toString().equals(""))
					|| !(soldnote_query_money_edit2.getText().toString()
							.equals(""))) {
				// Amounts follow the same both-or-neither rule as dates, with empty text meaning
				// unset.
				if (soldnote_query_money_edit1.getText().toString().equals("")
						&& !(soldnote_query_money_edit2.getText().toString()
								.equals(""))) {
					Toast.makeText(this, "请输入起始金额", Toast.LENGTH_SHORT).show();
					break;
				} else if (!(soldnote_query_money_edit1.getText().toString()
						.equals(""))
						&& soldnote_query_money_edit2.getText().toString()
								.equals("")) {
					Toast.makeText(this, "请输入结束金额", Toast.LENGTH_SHORT).show();
					break;
				} else if (!(soldnote_query_money_edit1.getText().toString()
						.equals(""))
						&& !(soldnote_query_money_edit2.getText().toString()
								.equals(""))) {
					double dstart;
					double dend;
					// Dashes are stripped before parsing, so "-5" compares as 5. Text that still
					// does not parse, such as "1.2.3", shows an error and stops the query.
					try {
						dstart = Double
								.parseDouble(soldnote_query_money_edit1.getText()
										.toString().replace("-", ""));
						dend = Double
								.parseDouble(soldnote_query_money_edit2.getText()
										.toString().replace("-", ""));
					} catch (NumberFormatException e) {
						Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
						break;
					}
					if (dstart > dend) {
						Toast.makeText(this, "起始金额不能大于结束金额", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				sb.append("\n金额：");
				sb.append(soldnote_query_money_edit1.getText().toString()
						.replace("-", ""));
				sb.append("-");
				sb.append(soldnote_query_money_edit2.getText().toString()
						.replace("-", ""));
				// The extras keep the amounts exactly as typed, while the summary above shows them
				// with dashes removed.
				minMoney = soldnote_query_money_edit1.getText().toString();
				maxMoney = soldnote_query_money_edit2.getText().toString();
			}

			if (!(soldnote_query_status_text.getText().toString().equals(""))) {
				sb.append("\n交易状态：");
				sb.append(soldnote_query_status_text.getText().toString());
				// The text view holds the concatenated labels; the codes sent come from
				// ArrStatusNumString.
				trading = ArrStatusNumString;
			}
			// 判断来源
			if (!(soldnote_query_source_text.getText().toString().equals(""))) {
				sb.append("\n来源：");
				sb.append(soldnote_query_source_text.getText().toString());
				// The source selection is device numbers from ArrSourceNums.
				devNum = ArrSourceNumString;
			}
			
			//判断使用设备
			if (!(soldnote_query_use_equipment_text.getText().toString().equals(""))) {
				sb.append("\n使用设备：");
				sb.append(soldnote_query_use_equipment_text.getText().toString());
				// devType is the displayed text itself: the chosen equipment labels joined with no
				// separator.
				devType = soldnote_query_use_equipment_text.getText().toString();
			}
			//判断备注
			if (!(soldnote_query_notes_edit1.getText().toString().equals(""))) {
				sb.append("\n备注：");
				sb.append(soldnote_query_notes_edit1.getText().toString());
				note = soldnote_query_notes_edit1.getText().toString();
			}
			
			// sb only gains text from sections whose filter was set, so empty means no filter was
			// given at all.
			if (sb.toString().trim().equals("")) {
				Toast.makeText(this, "请先输入或选择查询条件。", Toast.LENGTH_SHORT).show();
				break;
			} else {
				Intent data = new Intent();
				data.putExtra("data", sb.toString());
				data.putExtra("startdata", startdata);
				data.putExtra("enddata", enddata);
				data.putExtra("minMoney", minMoney);
				data.putExtra("maxMoney", maxMoney);
				data.putExtra("trading", trading);
				data.putExtra("devType", devType);
				data.putExtra("devNum", devNum);
				data.putExtra("note", note);
				// Returns result code 1 with every filter as a String extra; unset dates go as
				// null and other unset filters as empty strings.
				this.setResult(1, data);
				finish();
			}
			break;
		case R.id.soldnote_query_data_start_btn:
			dataselec = 0;
			// The picker opens through the Handler, so showDialog runs after this click returns.
			// By then setDateTime has loaded today's date into mYear, mMonth and mDay for
			// onCreateDialog and onPrepareDialog.
			msg.what = 0;
			saleHandler.sendMessage(msg);
			setDateTime();
			break;
		case R.id.soldnote_query_data_end_btn:
			dataselec = 1;
			msg.what = 0;
			saleHandler.sendMessage(msg);
			setDateTime();
			break;
		case R.id.soldnote_query_source_re1:// 选择来源
			sourceAlertDialog();
			break;
		case R.id.soldnote_query_status_rel1:// 选择交易状态
			statusAlertDialog();
			break;
		case R.id.soldnote_query_use_equipment_rel1:
			useEquipmentAlertDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Resets the pending date to today and writes it at once to the button chosen by dataselec.
	 * The button therefore shows today even if the picker is never confirmed.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		updateDisplay();
	}

	// Method to update the date shown on the buttons
	private void updateDisplay() {
		// Zero-pads month and day; for example, mMonth 2 and mDay 7 become "-03-07" once the month
		// gets its plus one.
		if (dataselec == 0) {
			soldnote_query_data_start_btn.setText(new StringBuilder()
					.append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
					.append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
			// Only the start branch updates startdata. enddata below is refreshed on every call
			// from the end button's text, so before an end date is set it holds the button's
			// default label.
			startdata = soldnote_query_data_start_btn.getText().toString()
					.replace("-", "");
			System.out.println("1111111111111111111" + startdata);
		} else {
			soldnote_query_data_end_btn.setText(new StringBuilder()
					.append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
					.append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
		}
		enddata = soldnote_query_data_end_btn.getText().toString()
				.replace("-", "");
		System.out.println("2222222222222222" + enddata);
	}

	/**
	 * The managed-dialog framework calls this once per id; the picker starts at mYear, mMonth and
	 * mDay.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dia = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dia = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		default:
			break;
		}
		return dia;
	}

	/**
	 * Runs on every showDialog, so a reused picker moves to the date setDateTime just stored
	 * instead of keeping the last one shown.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		default:
			break;
		}
	}

	/**
	 * Confirming in the picker replaces the pending date and rewrites whichever button dataselec
	 * points to.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	/**
	 * Built on the UI thread, so its messages run there after the current click handler finishes.
	 */
	Handler saleHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};
	
	/**
	 * Until the fetch succeeds, ArrSources is null, so the dialog is refused with a toast.
	 */
	private void sourceAlertDialog() {
		if (ArrSources == null || ArrSources.length == 0) {
			Toast.makeText(this, "对不起，您还没有设置来源", Toast.LENGTH_SHORT).show();
			return;
		}
		// boolArrsource supplies the initial ticks. The per-item listener is empty, so nothing is
		// enforced while ticking; the three-item limit is checked only on confirm.
		AlertDialog ad1 = new AlertDialog.Builder(this)
				.setTitle("请选择来源(最多选3条)")
				.setMultiChoiceItems(ArrSources, boolArrsource,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton, boolean isChecked) {

							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String str = "";
								String strNUm = "";
								// Labels are joined with no separator and each code gets a
								// trailing comma. For example, ticking items 0 and 2 gives both
								// labels back to back and "ArrSourceNums[0],ArrSourceNums[2],".
								for (int i = 0; i < ArrSources.length; i++) {
									if (lvSource.getCheckedItemPositions().get(
											i)) {
										str += lvSource.getAdapter().getItem(i);
										strNUm += ArrSourceNums[i] + ",";
									}
								}
								// The text and code string are stored before the limit check, so
								// an over-limit pick stays in them while the reopened dialog is
								// shown.
								soldnote_query_source_text.setText(str);
								ArrSourceNumString = strNUm;
								Log.e("lvSource ",
										"Positions " + lvSource.getCheckedItemPositions().size() + "    strArrSourceNumString:"
												+ ArrSourceNumString);
								// More than three ticks reopens a fresh dialog so the user can
								// reduce the selection.
								if(countChecked(lvSource)>3){
									Toast.makeText(SoldNoteQueryActivity.this,"最多选三条",Toast.LENGTH_SHORT).show();
									sourceAlertDialog();
								}
							}
						})
				.setNegativeButton("取消",null).create();
		// getListView returns the list here because create() has already built it; the confirm
		// listener reads it through this field.
		lvSource = ad1.getListView();
		ad1.show();
	}

	// 交易状态
	private void statusAlertDialog() {
		// Mirrors sourceAlertDialog for trade states: refused until the fetch fills ArrStatus,
		// labels concatenated into the text view, codes collected into ArrStatusNumString.
		if (ArrStatus == null || ArrStatus.length == 0) {
			Toast.makeText(this, "对不起，您还没有交易", Toast.LENGTH_SHORT).show();
			return;
		}
		AlertDialog ad = new AlertDialog.Builder(this)
				.setTitle("请选择交易状态(最多选3条)")
				.setMultiChoiceItems(ArrStatus, boolArrStatus,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton, boolean isChecked) {

							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String str = "";
								String strNum = "";
								for (int i = 0; i < ArrStatus.length; i++) {
									if (lvStatus.getCheckedItemPositions().get(i)) {
										str += lvStatus.getAdapter().getItem(i);
										strNum += ArrStatusNums[i] + ",";
									}
								}
								soldnote_query_status_text.setText(str);
								ArrStatusNumString = strNum;

								if(countChecked(lvStatus)>3){
									Toast.makeText(SoldNoteQueryActivity.this,"最多选三条",Toast.LENGTH_SHORT).show();
									statusAlertDialog();
								}
							}
						})
				.setNegativeButton("取消",null).create();
		lvStatus = ad.getListView();
		ad.show();
	}
	
	//使用设备
	private void useEquipmentAlertDialog() {
		// Mirrors the other two dialogs but collects no codes; only the concatenated labels are
		// kept in the text view, and the confirm button later sends them as devType.
		if (strArruseEquipment == null || strArruseEquipment.length == 0) {
			Toast.makeText(this, "对不起，您还没有绑定设备", Toast.LENGTH_SHORT).show();
			return;
		}
		AlertDialog ad1 = new AlertDialog.Builder(this)
				.setTitle("请选择使用设备(最多选3条)")
				.setMultiChoiceItems(strArruseEquipment, boolArruseEquipment,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton, boolean isChecked) {

							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String str = "";
								for (int i = 0; i < strArruseEquipment.length; i++) {
									if (lvuseEquipment.getCheckedItemPositions().get(
											i)) {
										str += lvuseEquipment.getAdapter().getItem(i);
									}
								}
								soldnote_query_use_equipment_text.setText(str);
								if(countChecked(lvuseEquipment)>3){
									Toast.makeText(SoldNoteQueryActivity.this,"最多选三条",Toast.LENGTH_SHORT).show();
									useEquipmentAlertDialog();
								}
							}
						})
				.setNegativeButton("取消",null).create();
		lvuseEquipment = ad1.getListView();
		ad1.show();
	}
	

	/**
	 * getCheckedItemPositions can keep entries for unticked positions with a false value, so
	 * size() alone could overcount; only true values are counted.
	 */
	private int countChecked(ListView lv) {
		SparseBooleanArray checked = lv.getCheckedItemPositions();
		int count = 0;
		for (int i = 0; i < checked.size(); i++) {
			if (checked.valueAt(i)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Only the user id and access credentials are filled; the other three slots are null when
	 * passed to SoldNoteQueryRequest.soldNoteRequest.
	 */
	public void queryNote() {
		String[] strArr = new String[5];
		strArr[0] = Property.userInfo.getUserForId();
		strArr[1] = Property.userInfo.getAccessCredentials();
		taskQuerySoldNote = new TaskQuerySoldNote();
		taskQuerySoldNote.execute(strArr);
	}
	
	class TaskQuerySoldNote extends AsyncTask<String, Integer, String> {
		String[] initResult;
		
		@Override
		protected void onPreExecute() {
			// Shows the progress dialog that onPostExecute and onCancelled later dismiss through
			// Property.dialog.
			Property.Dialog(SoldNoteQueryActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread. The reply is kept in initResult rather than returned, and
			// onPostExecute ignores the constant "1" result.
			initResult = CustomerHttpClient.getResObject(46,Property.URLSTRING, SoldNoteQueryRequest
					.soldNoteRequest(params),SoldNoteQueryActivity.this,"工具_综合查询");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// A null reply leaves every option array null, so each selection dialog keeps refusing
			// with its toast.
			if (initResult != null) {
				// On 0000, the parsed lists in SoldNoteQueryResolve become the arrays the three
				// dialogs show.
				if (initResult[0].equals("0000")) {
					//来源：
					int arrayList1Size = SoldNoteQueryResolve.arrayList1.size();
					ArrSources = new String[arrayList1Size];
					ArrSourceNums= new String[arrayList1Size];
					for(int i = 0; i < ArrSources.length; i++){
						// The label shows the note with the device number in parentheses; the bare
						// number goes to ArrSourceNums at the same index.
						ArrSources[i] = SoldNoteQueryResolve.arrayList1.get(i).getDevicenote()+"("+SoldNoteQueryResolve.arrayList1.get(i).getDevicenumber()+")";
						ArrSourceNums[i]= SoldNoteQueryResolve.arrayList1.get(i).getDevicenumber();
					}
					// Fresh all-false arrays, so every successful fetch starts with nothing
					// ticked.
					boolArrsource = new boolean[arrayList1Size];
					
					//交易状态
					int arrayList3Size = SoldNoteQueryResolve.arrayList3.size();
					ArrStatus  = new String[arrayList3Size];
					ArrStatusNums= new String[arrayList3Size];
					for(int i = 0; i < arrayList3Size; i++) {
						ArrStatus [i] = SoldNoteQueryResolve.arrayList3.get(i).getTradingDesc();
						ArrStatusNums[i] = SoldNoteQueryResolve.arrayList3.get(i).getTrading();
					}
					 boolArrStatus=new boolean[arrayList3Size];
					 //使用设备
					 int arrayList2Size = SoldNoteQueryResolve.arrayList2.size();
					 strArruseEquipment = new String[arrayList2Size];
					 for(int i = 0;i<arrayList2Size;i++){
						 // Each entry's toString becomes the device label.
						 strArruseEquipment[i] = SoldNoteQueryResolve.arrayList2.get(i).toString();
					 }
					 boolArruseEquipment = new boolean[arrayList2Size];
				} else if (initResult[0].equals("0019")) {
					Property.printToast(SoldNoteQueryActivity.this, initResult[1],
							5000);
					Intent reLogin = new Intent(SoldNoteQueryActivity.this,
							LoginActivity.class);
					startActivity(reLogin);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					SoldNoteQueryActivity.this.finish();
				} else {
					// Any other code shows the reply message in a dialog and leaves this screen
					// open.
					Property.Dialogs(SoldNoteQueryActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Cancelling the task still closes the progress dialog.
			Property.dialog.dismiss();
		}
	}

}

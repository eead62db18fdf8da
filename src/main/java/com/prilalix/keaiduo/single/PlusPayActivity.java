/*
 * Drives a Bluetooth card terminal from discovery to a server-checked card read, then hands off to
 * the PIN screen. Scanning lists matching devices, and a tapped entry starts a connection. A
 * successful connection starts a fixed callback chain: terminal serial number, then battery level,
 * then a track-data command, then onGetTrackData, which posts a validation request chosen by the
 * launch action. The Bluetooth library object, the adapters and the current instance are static,
 * so they outlive a single screen until onDestroy stops and clears the library. The text on
 * plus_btn doubles as the state that tells onClick whether to rescan, reconnect or disconnect.
 */
package com.prilalix.keaiduo.single;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.commonlife.CommonDevSelectActivity;
import com.prilalix.keaiduo.commonlife.MposTask;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.request.Common_TansferValidationRequest;
import com.prilalix.keaiduo.request.Pro_BrustCar_ValidationRequset;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.TrackUtils;
import com.star.clove.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zng.sdk.lib.BTLib;
import zng.sdk.lib.interfaces.BluetoothListener;
import zng.sdk.lib.interfaces.CommandListener;
import zng.sdk.lib.model.DevItem;

/**
 * 插卡刷卡终端
 */
public class PlusPayActivity extends BaseActivity implements CommandListener,
		BluetoothListener, View.OnClickListener {

	public static final String BT_TAG = "btLib";
	private static final long SCAN_PERIOD = 10000; // 扫描时间为10秒
	private static final long CONNECT_PERIOD = 20000; // 连接时间为20S，连接超时视为失败
	/**
	 * Transaction-type codes that sendaGetTarck places into the track-data command; QUERY is used
	 * only for the "qd_query" action.
	 */
	private final String CONSUME = "00";
	private final String QUERY = "31";
	
	private Button about_us_back;// 返回按钮
	private TextView about_us_title;
	private Button plus_btn;
	private ListView newlistView;
	// 已配对设备列表
	private ListView pairedlistView;
	private ImageView plus_image_view;
	private TextView plus_text;
	private RelativeLayout management_plus_rel;
	private TextView management_plus_sn;
	private ImageView management_plus_battery;
	private TextView management_plus_text2;
	private TextView management_plus_text3;
	/**
	 * Set in onCreate and used as the Context for toasts, dialogs and adapters, and for finishing
	 * this screen from dialog buttons.
	 */
	public static PlusPayActivity plusPayActivity = null;

	private int selected;
	private int unselected;

	public static boolean isConnect =false;//设备是否连接

	/**
	 * Shared by every instance and built only when null, so a second launch reuses the running
	 * library until onDestroy stops it and sets it to null.
	 */
	public static BTLib btLib = null;
	public static SimpleAdapter newAdapter_plus = null;
	public static SimpleAdapter pairedAdapter_plus = null;
	/**
	 * Launch action read from the request JSON; it picks the transaction code, the validation
	 * request and how the order number is treated.
	 */
	String action;
	/**
	 * Track data with its last ten characters removed, set by onGetTrackData and reused when a
	 * request is resent and when the PIN screen starts.
	 */
	String data;

	String payMoney;
	
	/** 获取到的磁道数据 */
	private String trackData;
	/**
	 * Terminal serial number with any trailing "F" removed; it is sent as group[3] and stays empty
	 * until onGetTerminalSN succeeds.
	 */
	String dev_sn = "";
	static String pwd = "";
	/**
	 * Passed to setBTMode before BTStart; createBluetooth only reads it when it builds a new
	 * library object.
	 */
	private int btMode = 3;
	/**
	 * 扫描列表
	 */
	List<Map<String, Object>> scan_lst = new ArrayList<Map<String, Object>>();
	/**
	 * 连接列表
	 */
	List<Map<String, Object>> connect_lst = new ArrayList<Map<String, Object>>();

	/**
	 * Built during activity construction on the main thread, so SDK callbacks post their view
	 * updates through it onto the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * Repeat-request flag sent as group[7]; each success path resets it to "0", and the transfer
	 * path sets "1" on code "1002".
	 */
	String bandProFlag = "0";
	String payCardno = "";
	
	private int connectFlag = 0;//用于判断是否点击连接按钮，连接失败时隐藏连接按钮，连接成功时显示连接按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plusscanning);

		// The static reference must be set before init, because Scanning and createBluetooth pass
		// it as the Context.
		plusPayActivity = this;
		setButton();
		init();
	}

	private void setButton() {
		selected = R.drawable.selected;
		unselected = R.drawable.unselected;

		about_us_back = (Button) findViewById(R.id.about_us_back);

		about_us_title = (TextView) findViewById(R.id.about_us_title);
		plus_btn = (Button) findViewById(R.id.plus_btn);

		newlistView = (ListView) findViewById(R.id.newlistView);
		pairedlistView = (ListView) findViewById(R.id.pairedlistView);

		plus_image_view = (ImageView) findViewById(R.id.plus_image_view);
		plus_text = (TextView) findViewById(R.id.plus_text);
		management_plus_rel = (RelativeLayout) findViewById(R.id.management_plus_rel);
		management_plus_sn = (TextView) findViewById(R.id.management_plus_sn);
		management_plus_battery = (ImageView) findViewById(R.id.management_plus_battery);
		management_plus_text2 = (TextView) findViewById(R.id.management_plus_text2);// 使用时请尽快充电
		management_plus_text3 = (TextView) findViewById(R.id.management_plus_text3);// 设备连接中，请稍候！

		about_us_title.setText("请刷卡");

		about_us_back.setOnClickListener(this);
		plus_btn.setOnClickListener(this);
		plus_btn.setVisibility(View.VISIBLE);
	}

	/**
	 * parseJson must run first so that action, payMoney and the order number exist before any
	 * device callback sends a transaction.
	 */
	private void init() {
		parseJson();
		Scanning();
	}

	private void parseJson() {
		Intent intent = getIntent();
		if (intent != null) {
			// The launching intent must carry a "request" JSON string with "action" and a
			// "reqParam" object holding "payMoney" and "appOrderid" or "orderNumber". If parsing fails partway,
			// fields read before the failure keep their values.
			String str = intent.getExtras().getString("request");
			
			JSONObject jobj;
			try {
				jobj = new JSONObject(str);
				action = jobj.getString("action");
				JSONObject reqParam = jobj.getJSONObject("reqParam");
				payMoney = reqParam.getString("payMoney");
				// The order number is taken from "appOrderid", falling back to "orderNumber" when
				// that key is absent.
				orderNumber = reqParam.optString("appOrderid", reqParam.optString("orderNumber"));
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
		}
	}

	/**
	 * Builds the SDK if needed and starts a ten-second scan; if the SDK cannot start, the user is
	 * told to turn Bluetooth on and no scan is made.
	 */
	private void Scanning() {
		if (btLib == null) {
			if (!createBluetooth()) {
				plus_text.setText("请先打开蓝牙");
				return;
			}
		}
		
		// Reached only when btLib is already set or createBluetooth succeeded, so the scan call
		// below has an object to use.
		if (btLib == null)
			createBluetooth();

		// 开始扫描
		if (!btLib.connectBTdeviceByScan(SCAN_PERIOD))
			Toast.makeText(plusPayActivity, "1Scan failed!!",
					Toast.LENGTH_SHORT).show();
		else {
			createScanningWindow();
		}
	}

	// 初始化SDK
	private boolean createBluetooth() {
		// Returns true without doing anything when the library already exists; otherwise the
		// result is whatever BTStart reports.
		boolean ret = true;

		try {
			if (btLib == null) {
				// Both listeners must be attached before BTStart so that the first scan and state
				// callbacks reach this activity. Any exception clears btLib so the next call tries
				// again.
				btLib = new BTLib(plusPayActivity, true, true);

				btLib.setBTMode(btMode);
				btLib.setCommandListener(this);
				btLib.setBTListener(this);
				Log.v(BT_TAG, "BTlib create!!");
				ret = btLib.BTStart();// 启动SDK
			}

		} catch (Exception e) {
			Toast.makeText(this, "BTlib initial failed", Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
			Log.v(BT_TAG, "BT initial failed : " + e.toString());
			btLib = null;
			ret = false;
		}
		return ret;
	}

	/**
	 * 创建设备扫描的界面
	 */
	public void createScanningWindow() {
		newlistView.setVisibility(View.VISIBLE);
		
		plus_image_view.setBackgroundResource(R.drawable.plus_search_ing);
		plus_text.setText("扫描中");
		plus_btn.setText("重新扫描");

		// Both adapters are rebuilt on each scan over the same backing lists, so clearing scan_lst
		// or connect_lst and notifying is enough to empty the views.
		newAdapter_plus = new SimpleAdapter(plusPayActivity, scan_lst,
				R.layout.mposscanning_gridview, // ListItem的XML实现
				new String[] { "Image", "Name", "Mac" }, new int[] {
						R.id.ItemImage, R.id.ItemTitle, R.id.ItemText });
		newlistView.setAdapter(newAdapter_plus);

		pairedAdapter_plus = new SimpleAdapter(plusPayActivity, connect_lst,
				R.layout.mposscanning_gridview, new String[] { "Image", "Name",
						"Mac" }, new int[] { R.id.ItemImage, R.id.ItemTitle,
						R.id.ItemText });

		newlistView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (btLib != null) {
							// The position indexes scan_lst directly, because newAdapter_plus is
							// built over that list in the same order.
							Map<String, Object> map = scan_lst.get(position);
							String name = (String) map.get("Name");
							String address = (String) map.get("Mac");
							if (btLib
									.connectBTdeviceByAddress(address,
											CONNECT_PERIOD)) {
								Toast.makeText(plusPayActivity,
										"连接设备 " + name + "....",
										Toast.LENGTH_SHORT).show();
								
								// Marks that a connection was requested, which stops
								// onBluetoothState from restarting a scan when Bluetooth comes
								// back on.
								connectFlag = 1;
								
								Map<String, Object> showitem = new HashMap<String, Object>();
								showitem.put("Name", name);
								showitem.put("Mac", address);
								showitem.put("Image", unselected);
								// The connected and failed callbacks only update element 0 of
								// connect_lst, so the first device tapped is the one whose icon
								// changes and the one "重新连接" reconnects to.
								connect_lst.add(showitem);
								
								// The paired list is given its adapter only here, after a
								// connection request is accepted, and its height is set from
								// whatever adapter it already holds.
								setListViewHeight(pairedlistView);
								pairedAdapter_plus.notifyDataSetChanged();
								pairedlistView.setAdapter(pairedAdapter_plus);
							}
						}
					}
				});
	}

	/**
	 * Re-registers this activity as command listener, which toInputPsw cleared before opening the
	 * PIN screen, so returning here resumes terminal callbacks.
	 */
	public void onResume() {
		super.onResume();
		if (btLib != null)
			btLib.setCommandListener(this);
	}

	public synchronized void onPause() {
		super.onPause();
		if (btLib != null)
			btLib.setCommandListener(this);
	}

	/**
	 * 终端获取磁道数据
	 */
	public void sendaGetTarck() {
		// For "qd_query" no amount is passed, so sendGetTrackData uses its fixed amount string;
		// any other action sends payMoney with the CONSUME code.
		if("qd_query".equals(action)){
			sendGetTrackData(QUERY, null, -1L);
		}else{
			sendGetTrackData(CONSUME, payMoney, -1L);
		}
	}

	/**
	 * 将交易类型、交易日期、时间、金额和超时时间组合成命令字符串，
	 * 下发给终端读取磁道数据。
	 */
	public void sendGetTrackData(String app_id, String trans_amount,
			long time_out) {

		// 交易日期
		SimpleDateFormat formatDate = new SimpleDateFormat("yyMMdd");
		Date curDate = new Date(System.currentTimeMillis());

		String trans_date = formatDate.format(curDate);

		SimpleDateFormat formTime = new SimpleDateFormat("HHmmss");
		String trans_time = formTime.format(curDate);

		// A null amount uses a fixed twelve-digit string; otherwise yuan become a zero-padded
		// count of cents, e.g. "12.34" gives 1234.0 and then "000000001234".
		String amount = trans_amount;
		if (amount == null) {
			amount = "000000000002";
		} else {
			Double paytransAmount = Double.parseDouble(trans_amount);
			amount = String.format("%012.0f", paytransAmount * 100);
		}
		String trans_amount_back_up = "000000000000";
		String trans_type = app_id;
		String auto_trans_flag = "";
		String aid = "";
		String enable_ic_first = "";
		String enable_fall_back = "";

		String str_time_out = "";

		// Timeouts map to two hex digits: any negative value gives "FF", 10 gives "0A", 127 gives
		// "7F", and anything above 127, such as 200, is capped at "7F".
		if (time_out < 0)
			str_time_out = "FF";
		else if (time_out <= 127L) {
			str_time_out = Long.toHexString(time_out).toUpperCase();
			if (str_time_out.length() == 1)
				str_time_out = '0' + str_time_out;
		} else
			str_time_out = "7F";

		// The fields are joined in a fixed order with constant prefixes, and the four trailing
		// option fields are empty, so the command ends with the transaction code.
		String data = "01" + str_time_out + "03" + trans_date + "03"
				+ trans_time + "06" + amount + "06" + trans_amount_back_up
				+ "01" + trans_type + auto_trans_flag + aid + enable_ic_first
				+ enable_fall_back;

		// 下发命令拿磁道数据
		btLib.cmdGetTrackData(data);
	}
	/**
	 * Turns terminal status messages into prompts. On "PASS" it also keeps the track text minus
	 * its last ten characters in upper case, e.g. 50 characters keep the first 40. Text of ten
	 * characters or fewer leaves trackData unchanged.
	 */
	private void getTrackData(String message, String track_data) {
		if (message.equalsIgnoreCase("PASS")) {
				if (track_data.length() > 1) {
				System.out.println("track_data received");

				int len = track_data.length();
				if (len > 10) {
					trackData = track_data.substring(0, len - 10);
					trackData = trackData.toUpperCase();
				}
			}
		} else if (message.equalsIgnoreCase("Please insert card or swipe")) {
			Property.printToast(plusPayActivity, "请插卡或刷卡", 1);
		} else if (message.equalsIgnoreCase("ACK_ShowUseICCard")) {
			Property.Dialogs(plusPayActivity, "该卡为芯片卡，请插卡");
		} else if (message.equalsIgnoreCase("ACK_ShowDemoteTransaction")) {
			// 降级交易
			Property.Dialogs(plusPayActivity, "IC卡降级，请刷卡");
		} else if (message.equalsIgnoreCase("Parameter error")) {
			Property.printToast(plusPayActivity, "参数错误", 1);
			System.out.println("getTrackData messge" + message);
		} else if (message.equalsIgnoreCase("Swipe error ,please try again")) {
			Property.printToast(plusPayActivity, "刷卡错误，请重刷", 1);
		}
	}

	@Override
	public void onClick(View view) {
		// Back closes the screen. The main button's action depends on the label that the scan and
		// connection callbacks last gave it.
		switch (view.getId()) {
		case R.id.about_us_back:
			plusPayActivity.finish();
			break;
		case R.id.plus_btn:
			// Rescanning empties both lists and refreshes the adapters before Scanning builds new
			// ones, so stale devices disappear.
			if ("重新扫描".equals(plus_btn.getText().toString())) {
				scan_lst.clear();
				if (newAdapter_plus != null)
					newAdapter_plus.notifyDataSetChanged();
				connect_lst.clear();
				if (pairedAdapter_plus != null)
					pairedAdapter_plus.notifyDataSetChanged();

				Scanning();
				// 重新连接
			} else if ("重新连接".equals(plus_btn.getText().toString())) {
				// Reconnects to the first paired entry; this label is only set by
				// onBluetoothDeviceConnectFailed, which also reads element 0 of the same list.
				String address = (String) connect_lst.get(0).get("Mac");
				btLib.connectBTdeviceByAddress(address, CONNECT_PERIOD);
				// 断开连接
			} else if ("断开连接".equals(plus_btn.getText().toString())) {
				// Disconnecting also clears the serial number, battery icon and low-battery hint
				// that the connection chain had filled in.
				btLib.disconnectBTdevice();
				management_plus_sn.setText("");
				management_plus_battery.setBackgroundResource(0);
				management_plus_text2.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBluetoothDeviceScaning() {
		Log.e(BT_TAG, "onBluetoothDeviceScaning");
		Toast.makeText(this, "正在搜索设备，请稍后....", Toast.LENGTH_SHORT).show();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Both branches show the same searching image; only the label changes, depending
				// on whether any device has been listed yet.
				if (scan_lst.isEmpty()) {
					plus_image_view.setBackgroundResource(R.drawable.plus_search_ing);
					plus_text.setText("扫描中");
				} else {
					plus_image_view.setBackgroundResource(R.drawable.plus_search_ing);
					plus_text.setText("扫描成功");
				}
			}
		});
	}

	@Override
	public void onBluetoothDeviceFound(final DevItem item) {
		Log.e(BT_TAG, "onBluetoothDeviceFound");
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Devices with no name or a name under seven characters are ignored; the rest are
				// listed only when the first seven characters match the prefix, ignoring case.
				if (item == null || item.dev_name == null
						|| item.dev_name.length() < 7) {

				} else if (item.dev_name.substring(0, 7).equalsIgnoreCase(
						"QDPLUS_")) {
					// 将扫描到设备的mac address，显示在listview上
					Map<String, Object> addMap = new HashMap<String, Object>();
					addMap.put("Name", item.dev_name);
					addMap.put("Mac", item.dev_address);
					addMap.put("Image", unselected);
					// HashMap equality compares all three entries, so the same name and address
					// seen twice during one scan are listed once.
					if (!scan_lst.contains(addMap)) {
						scan_lst.add(addMap);
						setListViewHeight(newlistView);
						newAdapter_plus.notifyDataSetChanged();
					}
					
					
					if (!scan_lst.isEmpty()) {
						plus_image_view.setBackgroundResource(R.drawable.plus_search_ing);
						plus_text.setText("扫描成功");
					}
				}
			}
		});
	}

	@Override
	public void onBluetoothDeviceScanOver() {
		Log.e(BT_TAG, "onBluetoothDeviceScanOver");
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Scan failure is shown only when no matching device was found; a non-empty list
				// keeps the success state set earlier.
				if (scan_lst.isEmpty()) {
					plus_image_view.setBackgroundResource(R.drawable.plus_search_fail);
					plus_text.setText("扫描失败");
				}
			}
		});
	}

	@Override
	public void onBluetoothDeviceBounding() {
		Log.e(BT_TAG, "onBluetoothDeviceBounding");
	}

	@Override
	public void onBluetoothDeviceBoundSuccess() {
		Log.e(BT_TAG, "onBluetoothDeviceBoundSuccess");
	}

	@Override
	public void onBluetoothDeviceBoundFail() {
		Log.e(BT_TAG, "onBluetoothDeviceBoundFail");
	}

	@Override
	public void onBluetoothDeviceConnecting() {
		Log.e(BT_TAG, "onBluetoothDeviceConnecting");

		handler.post(new Runnable() {
			@Override
			public void run() {
				plus_image_view.setBackgroundResource(R.drawable.plus_connection_ing);
				plus_text.setText("连接中");
				plus_btn.setVisibility(View.GONE);
				newlistView.setVisibility(View.GONE);
				management_plus_rel.setVisibility(View.VISIBLE);
				management_plus_text3.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onBluetoothDeviceConnected() {
		Log.e(BT_TAG, "onBluetoothDeviceConnected");

		handler.post(new Runnable() {
			@Override
			public void run() {
				// Marks the static connection flag and switches the button to disconnect mode
				// before the command chain starts.
				isConnect=true;
				plus_image_view.setBackgroundResource(R.drawable.plus_connection_suc);
				plus_text.setText("连接成功");
				plus_btn.setText("断开连接");
				plus_btn.setVisibility(View.VISIBLE);
				
				management_plus_rel.setVisibility(View.VISIBLE);
				// -----------------管理界面-----------
				management_plus_text2.setVisibility(View.VISIBLE);
				
				// Replaces element 0 with a copy whose icon is the selected drawable, so the
				// adapter shows the connected state.
				Map<String, Object> showitem = new HashMap<String, Object>();
				showitem.put("Name", connect_lst.get(0).get("Name"));
				showitem.put("Mac", connect_lst.get(0).get("Mac"));
				showitem.put("Image", selected);
				connect_lst.set(0, showitem);

				setListViewHeight(pairedlistView);
				pairedAdapter_plus.notifyDataSetChanged();

				// First link of the command chain: its reply arrives in onGetTerminalSN, which
				// asks for the battery, whose reply then requests track data.
				btLib.cmdGetTerminalSN();

			}
		});
	}

	@Override
	public void onBluetoothDeviceConnectFailed() {
		Log.e(BT_TAG, "onBluetoothDeviceConnectFailed");

		handler.post(new Runnable() {
			@Override
			public void run() {
				isConnect=false;
				plus_image_view.setBackgroundResource(R.drawable.plus_connection_fail);
				plus_text.setText("断开连接");
				plus_btn.setText("重新连接");
				plus_btn.setVisibility(View.VISIBLE);

				// Same rebuild of element 0 as on connect, but with the unselected icon and the
				// button set to reconnect.
				Map<String, Object> showitem = new HashMap<String, Object>();
				showitem.put("Name", connect_lst.get(0).get("Name"));
				showitem.put("Mac", connect_lst.get(0).get("Mac"));
				showitem.put("Image", unselected);
				connect_lst.set(0, showitem);

				setListViewHeight(pairedlistView);
				pairedAdapter_plus.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onBluetoothUserDeviceBoundSuccess() {
		handler.post(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	@Override
	public void onBluetoothUserDeviceBoundFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	@Override
	public void onGetNextPackage() {

	}

	@Override
	public void onBluetoothState(boolean isUp) {
		Toast.makeText(this, isUp?"蓝牙已开启":"蓝牙未开启", Toast.LENGTH_SHORT).show();
		//及时重新连接设备
		if (isUp && connectFlag == 0) {
			Scanning();
		}
	}

	@Override
	public void onTerminalVersion(String message, String version) {

	}

	@Override
	public void onGetTerminalSN(String message, String sn) {
		// The serial is kept only on "PASS" with more than one character, e.g. "1234F" becomes
		// "1234". The battery command is sent whatever the outcome, so the chain continues.
		if (message.equals("PASS") && sn.length() > 1) {

			if (sn.endsWith("F")) {
				dev_sn = sn.substring(0, sn.length() - 1);
			} else {
				dev_sn = sn;
			}
			management_plus_sn.setText(dev_sn);
		}
		// 检测电量
		btLib.cmdDetectBattery();
	}

	@Override
	public void onSetTerminalSN(String message) {
	}

	@Override
	public void onGiveUpAction(String message) {
		Log.e("PlusPayActivity", "onGiveUpAction---" + message);
		// On "PASS", after the terminal abandons the current action, a fresh track-data command is
		// sent so the user can present the card again.
		if (message.equals("PASS")) {
			sendaGetTarck();
		}
	}

	@Override
	public void onDetectBattery(String message, String energy) {
		// Empty and one-third show the charge-soon hint; two-thirds and full hide it. Other values
		// change nothing, and track data is requested in every case.
		if (message.equals("PASS") && energy != null) {
			if ("Empty".equalsIgnoreCase(energy)) {
				management_plus_battery.setBackgroundResource(R.drawable.pro_battery_empty);
				management_plus_text2.setVisibility(View.VISIBLE);
			} else if ("1/3".equals(energy)) {
				management_plus_battery.setBackgroundResource(R.drawable.pro_battery_1);
				management_plus_text2.setVisibility(View.VISIBLE);

			} else if ("2/3".equals(energy)) {
				management_plus_battery.setBackgroundResource(R.drawable.pro_battery_2);
				management_plus_text2.setVisibility(View.GONE);
			} else if ("Full".equalsIgnoreCase(energy)) {
				management_plus_battery.setBackgroundResource(R.drawable.pro_battery_full);
				management_plus_text2.setVisibility(View.GONE);
			}
		}
		// 获取磁道数据
		sendaGetTarck();
	}

	@Override
	public void onSetSleepTimer(String message) {

	}

	@Override
	public void onICCStatus(String message, String status) {
	}

	@Override
	public void onICCPowerOn(String message, String atr) {
	}

	@Override
	public void onICCPowerOff(String message) {
	}

	@Override
	public void onICCAccess(String message, String r_apdu) {
	}

	@Override
	public void onMagCardData(String message, String data) {

	}

	@Override
	public void onGetTrackData(String message, String track_Text) {
		Log.e("PlusPayActivity", "onGetTrackData-" + message);
		getTrackData(message, track_Text);

		// Runs after getTrackData has handled prompts; only a "PASS" reply longer than ten
		// characters leads to a server request.
		if (message.equals("PASS")) {
			if (track_Text.length() > 1) {
				int len = track_Text.length();
				if (len > 10) {
					// The last ten characters are removed, the same cut as getTrackData, but this
					// copy keeps its case and is what later requests send.
					data = track_Text.substring(0, len - 10);
					// The card number is read from a lower-cased copy, so any "D" in the track
					// becomes "d" and is then shown as "*".
					payCardno = TrackUtils.getCardNO(data.toLowerCase())
							.replace("d", "*");
					System.out.println(payCardno);

					
					// Fifteen slots are created but only indexes 0 to 9 are filled; showDialog3
					// builds the same layout when resending.
					String[] group = new String[15];
					group[0] = Property.userInfo.getUserForId(); // 获取usrerid
						// usrePass
					group[1] = Property.userInfo.getAccessCredentials();
					group[2] = orderNumber;
					group[3] = dev_sn;
					// The first eight characters of the trimmed track are left out of the request
					// payload, which is sent in upper case.
					group[4] = data.substring(8, data.length()).toUpperCase();
					// 银行卡的姓名，电话
					group[5] = "";
					group[6] = "";
					
					// delaySettlementFlag in group[8] carries the value set by the previous
					// response, so a "1001" or "0005" reply affects the next request.
					group[7] = bandProFlag;// 请求携带标志 0代表首次请求,1代表重复请求

					group[8] = delaySettlementFlag;
					group[9] = TrackUtils.carType + "";
					// Query, pay and phone-charge go through the general validation, with query
					// sending an empty order number; transfer and repayment also send the payer's
					// name and phone from bean. Any other action sends nothing.
					if ("qd_query".equals(action) || "qd_pay".equals(action)
							|| "qd_phoneCharge".equals(action)) {
						
						if ("qd_query".equals(action)) {//如果是取现查询，把订单号 赋 空值
							group[2] = "";
						}
						
						//消费，话费充值，买单，查询
						goBrustCar_Validation(group);
					} else if ("qd_transfer".equals(action)
							|| "qd_repayment".equals(action)) {
						//转账、卡信用还款
						bean.setPayCardno(payCardno);// 卡号
						
						group[5] = bean.getPayName();
						group[6] = bean.getPayerPhone();

						goBrustCar_TransferValidation(group);
					}
				}
			}
		}
	}

	@Override
	public void onGetEncData(String message, String data) {

	}

	@Override
	public void onSetTransResponse(String message) {

	}

	/**
	 * 使用说明：消费、交易 刷卡联网验证 处理方法
	 */
	@Override
	public void goBrustCar_Validation(String[] group) {
		Log.e("123", "goBrustCar_Validation()--交易_收单刷卡联网");
		// The response handler below runs when MposTask completes and branches on the code in
		// resp[0], with resp[1] used as the user-facing message.
		MposTask myTask = new MposTask(baseActivity, 54,
				"刷卡联网验证", Pro_BrustCar_ValidationRequset
						.Pro_BrustCar_ValidationRequset(group));
		myTask.setMyTaskResult(new MposTask.MyTaskResult() {
			
			@Override
			public void onComplete(String[] resp) {
				if (resp == null) {return;}
				// On "0000" both flags are reset and the PIN screen opens; for "qd_query" a
				// non-empty resp[2] replaces the order number before it is passed on.
				if (resp[0].equals("0000")) {
					System.out.println(resp[0]);
					
					if ("qd_query".equals(action)) {
						if(!resp[2].equals("")){
							orderNumber = resp[2];
						}
					}
					// 设置携带标志为0，代表从此以后发交易请求
					bandProFlag = "0";
					// 设置延迟结算标志为0
					delaySettlementFlag = "0";
					toInputPsw();
				}else if (resp[0].equals("0019")) {
					// This code shows the message, opens LoginActivity and finishes both the main
					// screen, if it still exists, and this screen.
					Property.printToast(baseActivity, resp[1], 5000);
					Intent intent = new Intent(baseActivity, LoginActivity.class);
					startActivity(intent);
					if(MainActivity.mainActivity != null){
						MainActivity.mainActivity.finish();
					}
					baseActivity.finish();
				}else if (resp[0].equals("1002")) {
					// Offers the end-or-agree choice of showDialog3, whose agree button resends
					// with the repeat flag set to "1".
					Property.printToast(plusPayActivity, resp[1], 1); 
					showDialog3("提示",resp[1]);
				}else if (resp[0].equals("1001")||resp[0].equals("0005")) {
					// The delay flag is set before the dialog, so pressing OK, which abandons and
					// restarts the card read, resends with group[8] as "1".
					delaySettlementFlag = "1";
					showDialog("提示",resp[1]);
				}else if (resp[0].equals("0001")) {
					// Error replies end in showDialog, whose OK button abandons the terminal
					// action and starts a new card read through onGiveUpAction.
					showDialog("提示", resp[1]);
				} else {
					showDialog("提示", resp[1]);
				}
			}
		});
	}

	/**
	 * 使用说明：转账，刷卡联网验证 处理方法
	 */
	@Override
	public void goBrustCar_TransferValidation(String[] group) {
		Log.e("123", "goBrustCar_TransferValidation()--交易_转账刷卡联网");
		MposTask myTask = new MposTask(baseActivity, 54,"交易_转账刷卡联网",
				Common_TansferValidationRequest.tansferValidationRequest(group));
		myTask.setMyTaskResult(new MposTask.MyTaskResult() {

			@Override
			public void onComplete(String[] resp) {
				if (resp == null) {return;}
				// A successful transfer check resets both flags and goes straight to the PIN
				// screen.
				if (resp[0].equals("0000")) {
					delaySettlementFlag ="0";
					
					bandProFlag = "0";
					toInputPsw();
				} else if (resp[0].equals("0019")) {
					// Same handling as in goBrustCar_Validation: show the message, open login, and
					// close the main screen and this one.
					Property.printToast(baseActivity, resp[1], 5000);
					Intent intent = new Intent(baseActivity,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity !=null) {
						MainActivity.mainActivity.finish();
					}
					baseActivity.finish();
				} else if (resp[0].equals("1002")) {
					// 再次发交易请求携带此标示
					bandProFlag = "1";
					// The repeat flag is stored before the dialog, though the agree button in
					// showDialog3 also writes "1" into group[7] itself.
					showDialog3("提示", resp[1]);
				} else if (resp[0].equals("1001") || resp[0].equals("0005")) {
					// For these codes only the delay flag is stored; no dialog or new card read
					// follows.
					delaySettlementFlag = "1";
					return;
				} else if (resp[0].equals("2011")||resp[0].equals("2012") ||resp[0].equals("2013")||resp[0].equals("2014") ||resp[0].equals("2015")) {
					// 拍照
					bean.setIsCamera(Integer.valueOf(resp[0]));
					// The numeric code is stored in bean before myDialog, so the PIN screen opened
					// by "继续" can read it there.
					myDialog(resp[1]);
				} else if (resp[0].equals("3001")) {
					// This code only shows a message; the terminal action is not abandoned.
					Property.Dialogs(baseActivity, resp[1]);
				} else {
					// Any other code resets both flags and shows the message as a toast and
					// through showDialog, whose OK restarts the card read.
					showMsg(resp);
					bandProFlag = "0";
					delaySettlementFlag = "0";
					Property.printToast(PlusPayActivity.this, resp[1], 1);
					showDialog("提示", resp[1]);
					return;
				}
			}
		});
	}

	public void toInputPsw() {
		// Passes the launch action, amount, masked card number, trimmed track and order number on
		// to the PIN screen, with device type "3".
		intent = new Intent(plusPayActivity, ProInputPswActivity.class);
		intent.putExtra("action", action);
		intent.putExtra("payMoney", payMoney);
		intent.putExtra("payCardno", payCardno);
		intent.putExtra("data", data);
		intent.putExtra("orderNumber", orderNumber);
		intent.putExtra("deviceType", "3");
		
		// The command listener is cleared before leaving so terminal replies stop reaching this
		// screen; onResume attaches it again on return.
		btLib.setCommandListener(null);
		startActivity(intent);
	}

	/**
	 * Sizes a ListView to show all rows by measuring each one; e.g. three 60-pixel rows with a
	 * 2-pixel divider give 180 + 2 × 2 = 184. With no adapter or no rows the height is left
	 * unchanged.
	 */
	private void setListViewHeight(ListView tmpView) {
		ListAdapter la = tmpView.getAdapter();
		if (la != null) {
			int h = 0;
			int cnt = la.getCount();
			for (int i = 0; i < cnt; i++) {
				View item = la.getView(i, null, tmpView);
				item.measure(0, 0);
				h += item.getMeasuredHeight();
			}
			ViewGroup.LayoutParams lp = tmpView.getLayoutParams();
			if (cnt != 0) {
				lp.height = (h + tmpView.getDividerHeight() * (cnt - 1));
				tmpView.setLayoutParams(lp);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Because btLib is static, it must be stopped and cleared here, or the next instance would
		// reuse a library still bound to this activity as listener.
		scan_lst.clear();
		connectFlag = 0;
		if (btLib != null) {
			btLib.setCommandListener(null);
			btLib.BTStop();
			btLib = null;
		}
	}

	/**
	 * One-button message dialog; tapping outside closes it without telling the terminal anything.
	 */
	public void showDialog(String title, final String message) {
		View v1 = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dia = new Dialog(plusPayActivity, R.style.Dialog_Fullscreen);
		dia.setContentView(v1);
		dia.show();
		dia.setCanceledOnTouchOutside(true);

		TextView tv1 = (TextView) v1.findViewById(R.id.textView1);
		TextView tv2 = (TextView) v1.findViewById(R.id.textView2);
		Button b1 = (Button) v1.findViewById(R.id.button1);
		Button b2 = (Button) v1.findViewById(R.id.button2);
		Button b3 = (Button) v1.findViewById(R.id.button3);
		b2.setVisibility(View.GONE);
		b3.setVisibility(View.GONE);
		b1.setText("确定");

		tv1.setText(title);
		tv2.setText(message);

		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
				// Abandoning the terminal action leads to onGiveUpAction, which requests track
				// data again, unless the message contains the invalid-order text and the screen
				// finishes.
				btLib.cmdGiveUpAction();
				if (message.contains("订单无效")) {
					plusPayActivity.finish();
				}
			}
		});
	}

	/**
	 * Two-choice dialog used for code "1002"; it cannot be closed by touching outside, so one of
	 * the two buttons must be chosen.
	 */
	private void showDialog3(String title, final String message) {
		View v1 = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dia = new Dialog(plusPayActivity, R.style.Dialog_Fullscreen);
		dia.setContentView(v1);
		dia.show();
		dia.setCanceledOnTouchOutside(false);
		TextView tv1 = (TextView) v1.findViewById(R.id.textView1);
		TextView tv2 = (TextView) v1.findViewById(R.id.textView2);
		Button b1 = (Button) v1.findViewById(R.id.button1);
		Button b2 = (Button) v1.findViewById(R.id.button2);
		Button b3 = (Button) v1.findViewById(R.id.button3);
		b3.setVisibility(View.GONE);
		b1.setText("结束交易");
		b2.setText("同意绑定");
		tv1.setText(title);
		tv2.setText(message);

		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置携带标志为0，代表从此以后发交易请求
				bandProFlag = "0";
				// Ending the transaction finishes each device-selection and single-main screen
				// still referenced, then this one.
				dia.dismiss();
				if (CommonDevSelectActivity.commonDevSelectActivity != null) {
					CommonDevSelectActivity.commonDevSelectActivity.finish();
				}
				if (SingleMainActivity.singleMainActivity != null) {
					SingleMainActivity.singleMainActivity.finish();
				}
				if (OrderPaymenetDevSelectActivity.orderPaymenetDevSelectActivity != null) {
					OrderPaymenetDevSelectActivity.orderPaymenetDevSelectActivity.finish();
				}

				plusPayActivity.finish();

			}
		});
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
				// Rebuilds the request from the stored track data and flags, with slot 7 fixed at
				// "1", and routes by action as onGetTrackData does.
				String[] group = new String[15];
				group[0] = Property.userInfo.getUserForId(); // 获取usrerid
				// usrePass
				group[1] = Property.userInfo.getAccessCredentials();
				group[2] = orderNumber;
				group[3] = dev_sn;
				group[4] = data.substring(8, data.length()).toUpperCase();
				group[5] = "";
				group[6] = "";
				group[7] = "1";// 请求携带标志 0代表首次请求,1代表重复请求
				group[8] = delaySettlementFlag;
				group[9] = TrackUtils.carType + "";
				
				// 消费,话费充值，买单
				if ("qd_query".equals(action) || "qd_pay".equals(action)
						|| "qd_phoneCharge".equals(action)) {
					
					if ("qd_query".equals(action)) {//如果是取现查询，把订单号 赋 空值
						group[2] = "";
					}
					goBrustCar_Validation(group);
				} else if ("qd_transfer".equals(action)
						|| "qd_repayment".equals(action)) {
					// 转账、卡信用还款
					bean.setPayCardno(payCardno);// 卡号
					
					group[5] = bean.getPayName();
					group[6] = bean.getPayerPhone();

					goBrustCar_TransferValidation(group);
				}
			}
		});
	}

	@Override
	public void myDialog(final String message) {
		Log.e("123", "myDialog()----转账刷卡联网弹出框 " + message);
		View popWindow = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dialog = new Dialog(baseActivity, R.style.dialog);
		dialog.setContentView(popWindow);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView msg = (TextView) popWindow.findViewById(R.id.textView2);
		Button good = (Button) popWindow.findViewById(R.id.button1);
		Button bad = (Button) popWindow.findViewById(R.id.button2);
		good.setText("继续");
		bad.setText("取消");

		msg.setText(message);

		bad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancelling finishes the activity, and onDestroy then stops the Bluetooth
				// library.
				finish();
			}
		});
		good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Continuing clears the command listener and starts the PIN screen without sending
				// any further request.
				toInputPsw();
			}
		});

	}
}

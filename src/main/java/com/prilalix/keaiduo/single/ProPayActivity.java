/*
 * Drives an audio-jack card reader through a chain of commands, sends the card's track data to a
 * server check, and opens the password screen when the server accepts it. Plugging in the reader
 * starts the chain: an initial command, then the SN request on "Initial Success", then a battery
 * request from onGetTerminalSN, then a track-data request from onDetectBattery. Each step is
 * posted on the handler with a 700 ms delay and is sent only while headsetState is true.
 * onGetTrackData builds a parameter array and calls one of two validations, chosen by action. The
 * result code decides what follows: the password screen, the login screen, a bind prompt, or a
 * give-up command that can start a new swipe through onGiveUpAction. The reader, the activity and
 * the headset flag are static, so they are shared across instances and are cleared in onDestroy.
 */
package com.prilalix.keaiduo.single;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import zng.sdk.lib.AudioLib;
import zng.sdk.lib.interfaces.AudioListener;
import zng.sdk.lib.interfaces.CommandListener;

/**
 * @描述：音频刷卡器刷卡界面
 */
public class ProPayActivity extends BaseActivity implements CommandListener,
		AudioListener {
	public static final String Audio_TAG = "audioLib";
	/**
	 * Created by createAudio only when null, and set back to null in onBackPressed and onDestroy.
	 * A later instance therefore builds a new reader instead of reusing a stopped one.
	 */
	public static AudioLib audioLib = null;
	public static ProPayActivity mActivity = null;
	/**
	 * Written only by onAudioHeadsetState. Every handler case and sendAudioInitial check it, so
	 * commands are dropped while the reader is unplugged. onDestroy resets it because, being
	 * static, it would otherwise carry into the next instance.
	 */
	public static boolean headsetState = false;
	ImageView management_pro_battery; // 电池
	TextView management_pro_tv; // 显示手机耳机插入与断开
	TextView management_pro_sn; // 显示设备sn号
	TextView management_pro_text2; // 电池阈值显示
	Button user_management_back; // 返回

	/**
	 * Holds the raw track data with its last 10 characters removed. Its text from index 8 onward
	 * goes to the server, and the whole value is passed on to the password screen.
	 */
	String data; // 磁道数据

	private int reqType;

	/**
	 * Card number from TrackUtils.getCardNO, with each 'd' replaced by '*'. It is sent to the
	 * password screen and to bean for transfers.
	 */
	String payCardno = "";
	String action; // 交易类型
	String payMoney; // 交易金额
	/**
	 * Placed in group[7]. The server-call success branches reset it to "0"; the agree button in
	 * showDialog3 sends "1" directly.
	 */
	String bandProFlag = "0"; // 绑定标志，同意绑定为：1；否则为：0
	private String bankNumber;
	private String dev_sn = ""; // 设备ID
	private String trackData; // 刷卡数据
	static String pwd = ""; // 刷卡密码
	/**
	 * Set when the reader asks for a card. onDestroy then sends a give-up command so the reader
	 * leaves its wait state before it is stopped.
	 */
	private boolean onSwipe = false; // 判断刷卡标志
	/**
	 * Makes plug-in handling (maximum volume, init dialog, init command) run once per plug.
	 * Unplugging clears it.
	 */
	private boolean onFirst = false; // 判断是否是第一次联调进模块
	/**
	 * Transaction-type codes for sendGetTrackData. QUERY is used when action is "qd_query" and has
	 * no amount; CONSUME sends payMoney.
	 */
	private final String CONSUME = "00";
	private final String QUERY = "31";

	/**
	 * Handler message codes. Each one dispatches a single reader command.
	 */
	private final int SendAudioInital = 100; // 命令模块，初始化
	private final int SendGetBattery = 10; // RBA模块，发送获取电池阀值命令
	private final int SendGetTerminalSN = 11; // RBA模块，发送获取刷卡器SN号命令
	private final int SendGetTrackDataQuery = 12; // RBA模块，获取磁道数据
	private final int SendGetTrackDataPay = 13; // RBA模块，获取磁道数据
	private final int SendGiveUpAction = 14; // 模块，发送放弃动作命令，让模块退出刷卡等待状态
	private final int SendStopAction = 15; // 模块，发送结束语音命令
	/**
	 * Delay in milliseconds between the chained reader commands.
	 */
	private final long DelayTime = 700;

	/**
	 * Set on plug-in, so only the first "Initial Success" after a plug starts the SN and battery
	 * chain.
	 */
	private boolean firstInit = false;
	/**
	 * When true, a "PASS" reply to give-up makes onGiveUpAction request a new swipe. onDestroy
	 * clears it before its own give-up so no new request follows.
	 */
	private boolean ReSendaGetTarck = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.propay);
		// Must be set before init, because createAudio passes mActivity to the AudioLib
		// constructor.
		mActivity = this;
		SetScreen(mActivity, 1);
		// Keeps the screen on while the user is swiping.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setButton();
		// Runs after setButton, since the reader callbacks it can trigger write to those views.
		init();
	}

	private void setButton() {
		management_pro_sn = (TextView) findViewById(R.id.management_pro_sn);
		user_management_back = (Button) findViewById(R.id.user_management_back);
		management_pro_battery = (ImageView) findViewById(R.id.management_pro_battery);
		management_pro_tv = (TextView) findViewById(R.id.management_pro_tv);
		management_pro_text2 = (TextView) findViewById(R.id.management_pro_text2);

		user_management_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		parseJson(); // 读取传递的参数
		// A reader left by an earlier instance is kept as is; onResume then registers this
		// activity as its command listener.
		if (ProPayActivity.audioLib == null) {
			createAudio();// 创建模块类
		}
		// Does nothing until a headset is reported. In that case initialization starts from
		// onAudioHeadsetState instead.
		sendAudioInitial();
	}

	/**
	 * Expects a "request" extra holding JSON with action and reqParam.payMoney and appOrderid (or orderNumber). A
	 * JSONException leaves the fields after the failing one unset.
	 */
	private void parseJson() {
		Intent intent = getIntent();
		if (intent != null) {
			String source = intent.getExtras().getString("request");
			try {
				JSONObject jobj = new JSONObject(source);
				action = jobj.getString("action");
				JSONObject reqParam = jobj.getJSONObject("reqParam");
				payMoney = reqParam.getString("payMoney");
				// appOrderid wins when present. Otherwise orderNumber is used, and optString gives
				// an empty string when both are missing.
				orderNumber = reqParam.optString("appOrderid", reqParam.optString("orderNumber"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void sendGetTrackData(String type, String trans_amount, long time_out) {

		// Date and time are formatted from the same instant, so both fields describe one moment.
		SimpleDateFormat formatDate = new SimpleDateFormat("yyMMdd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String trans_date = formatDate.format(curDate);
		SimpleDateFormat formTime = new SimpleDateFormat("HHmmss");
		String trans_time = formTime.format(curDate);
		String amount_fen;
		// A query has no amount, so a fixed twelve-digit string is used in its place.
		if (trans_amount == null) {
			amount_fen = "000000000002";
		} else {
			Double paytransAmount = Double.parseDouble(trans_amount);
			// Converts yuan to fen and zero-pads to 12 digits; "12.5" becomes 1250.0, which gives
			// "000000001250".
			amount_fen = String.format("%012.0f", paytransAmount * 100);
		}
		String trans_amount_back_up = "000000000000";
		String trans_type = type;
		String auto_trans_flag = "";
		String aid = "";
		String enable_ic_first = "";
		String enable_fall_back = "";
		String str_time_out2;
		// Timeout becomes one byte in two upper-case hex digits. -1 gives "FF", 5 gives "05", 30
		// gives "1E", and anything above 127, such as 200, is clamped to "7F".
		if (time_out < 0) {
			str_time_out2 = "FF";
		} else if (time_out <= 127) {
			str_time_out2 = Long.toHexString(time_out).toUpperCase();
			if (str_time_out2.length() == 1)
				str_time_out2 = '0' + str_time_out2;
		} else {
			str_time_out2 = "7F";
		}
		// Each field follows a fixed two-character prefix. The four optional trailing fields are
		// empty strings, so they add nothing to the command.
		String data2 = "01" + str_time_out2 + "03" + trans_date + "03"
				+ trans_time + "06" + amount_fen + "06" + trans_amount_back_up
				+ "01" + trans_type + auto_trans_flag + aid + enable_ic_first
				+ enable_fall_back;
		// The reply arrives later through onGetTrackData.
		audioLib.cmdGetTrackData(data2);
		System.out.println("data2------------" + data2);
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread. Each
	 * case checks headsetState again because the reader may be unplugged during the delay.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SendAudioInital:
				if (headsetState) {
					sendAudioInitial();
				}
				break;
			case SendGetBattery:
				if (headsetState) {
					audioLib.cmdDetectBattery();
				}
				break;
			case SendGetTerminalSN:
				if (headsetState) {
					audioLib.cmdGetTerminalSN();
				}
				break;
			case SendGetTrackDataQuery:
				if (headsetState) {
					sendGetTrackData(QUERY, null, -1);
				}
				break;
			case SendGetTrackDataPay:
				if (headsetState) {
					sendGetTrackData(CONSUME, payMoney, -1);
				}
				break;
			case SendGiveUpAction:
				if (headsetState) {
					audioLib.cmdGiveUpAction();
				}
				break;
			case SendStopAction:
				if (headsetState) {
					audioLib.audioStop();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 判断刷卡数据错误信息
	 * 
	 * @param message
	 * @param track_data
	 */
	private void getTrackData(String message, String track_data) {
		// Gives the user feedback only. onGetTrackData repeats the track trimming and does the
		// real work, and messages not listed here are ignored.
		if (message.equalsIgnoreCase("PASS")) {
			if (track_data.length() > 1) {
				int len = track_data.length();
				// Drops the last 10 characters only when the data is longer than 10; a
				// 50-character reply keeps its first 40.
				if (len > 10) {
					trackData = track_data.substring(0, len - 10);
					trackData = trackData.toUpperCase();
				}
			}
		} else if (message.equalsIgnoreCase("Please insert card or swipe")) {
			// This message means the reader is now waiting for a card, which onDestroy relies on
			// to send a give-up.
			onSwipe = true;
			Property.printToast(this, "请插卡或刷卡", 1);
		} else if (message.equalsIgnoreCase("ACK_ShowUseICCard")) {
			showDialog("提示", "该卡为芯片卡，请插卡");
		} else if (message.equalsIgnoreCase("ACK_ShowDemoteTransaction")) {
			showDialog("提示", "IC卡降级，请刷卡");
		} else if (message.equalsIgnoreCase("Parameter error")) {
			Property.printToast(this, "参数错误", 1);
			System.out.println("getTrackData messge" + message);
		} else if (message.equalsIgnoreCase("Swipe error ,please try again")) {
			Property.printToast(this, "刷卡错误，请重刷", 1);
		}
	}

	/**
	 * 创建音频模块并开始监听
	 */
	private boolean createAudio() {
		// Returns audioStart's result, or false when a reader already exists or construction
		// throws. init ignores this value.
		try {
			if (audioLib == null) {
				audioLib = new AudioLib(mActivity, true);
				audioLib.setCommandListener(ProPayActivity.this);
				audioLib.setAudioListener(ProPayActivity.this);
				Log.v(Audio_TAG, "Request AudioFocus : " + audioLib.getAudioFocus());
				return audioLib.audioStart();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(Audio_TAG, "Audio initial failed : " + e.toString());
			// Clears the half-built reader so the next init tries again from scratch.
			audioLib = null;
		}
		return false;
	}

	/**
	 * 发送初始化RBA刷卡器命令
	 */
	private void sendAudioInitial() {
		if (headsetState) {
			ProPayActivity.audioLib.cmdInitial();
		}
	}

	/**
	 * 重写返回键功能，加入停止耳机模块功能
	 */
	@Override
	public void onBackPressed() {
		if (ProPayActivity.audioLib != null) {
			// The listener is removed before stopping, so no command reply reaches the finishing
			// activity. Pending delayed commands are then removed so none run against the nulled
			// reader.
			ProPayActivity.audioLib.setCommandListener(null);
			ProPayActivity.audioLib.audioStop();
			ProPayActivity.audioLib = null;
		}
		handler.removeCallbacksAndMessages(null);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this activity again after toInputPsw detached it. It also arms ReSendaGetTarck
		// so the next successful give-up starts a new swipe.
		if (ProPayActivity.audioLib != null) {
			ReSendaGetTarck = true;
			ProPayActivity.audioLib.setCommandListener(ProPayActivity.this);
		}
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
		if (ProPayActivity.audioLib != null) {
			ReSendaGetTarck = true;
			ProPayActivity.audioLib.setCommandListener(ProPayActivity.this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (ProPayActivity.audioLib != null) {
			// Takes the reader out of its card-wait state before it is stopped.
			if (onSwipe) {
				ReSendaGetTarck = false;
				audioLib.cmdGiveUpAction();
			}
			ProPayActivity.audioLib.setCommandListener(null);
			ProPayActivity.audioLib.audioStop();
			ProPayActivity.audioLib = null;
		}
		// Resets the static flag so a new instance starts as unplugged until the library reports
		// otherwise.
		headsetState = false;
		handler.removeCallbacksAndMessages(null);
	}

	public void sendaGetTarck() {
		// Chooses the query or pay command by action; the handler sends it after DelayTime.
		if ("qd_query".equals(action)) {
			handler.sendEmptyMessageDelayed(SendGetTrackDataQuery, DelayTime);
		} else {
			handler.sendEmptyMessageDelayed(SendGetTrackDataPay, DelayTime);
		}
	}

	@Override
	public void onAudioHeadsetState(boolean state) {
		headsetState = state;
		if (state) {
			if (!onFirst) {
				// Sets the music stream to its maximum with no UI flags, for the reader's audio
				// channel.
				AudioManager audioM = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioM.setStreamVolume(AudioManager.STREAM_MUSIC,
						audioM.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
						0);
				if (ProPayActivity.audioLib != null) {
					if (!onFirst) {
						onFirst = true;
						firstInit = true;
						Property.myReadingDialog(this, "初始化中...");
						// Goes through the handler even with zero delay, so headsetState is
						// checked again before the command is sent.
						handler.sendEmptyMessageDelayed(SendAudioInital, 0);
					}
				}
			}
		} else {
			// Unplugging clears every progress flag and the device display, so the next plug runs
			// the full chain again.
			onFirst = false;
			firstInit = false;
			Property.dialog.dismiss();
			management_pro_tv.setText("请先将刷卡器插入手机耳孔");
			management_pro_sn.setText("");
			management_pro_battery.setBackgroundResource(0);
			management_pro_text2.setVisibility(View.GONE);
			onSwipe = false;
		}
	}

	@Override
	public void onAudioConnectState(String state) {
		if ("Initial Success".equals(state)) {
			// Only the first success after a plug starts the SN request, so later initial replies
			// do not restart the chain.
			if (firstInit) {
				firstInit = false;
				handler.sendEmptyMessageDelayed(SendGetTerminalSN, DelayTime);
			}
		} else if (state.contains("Initial fail")) {
			Property.dialog.dismiss();
			management_pro_tv.setText("初始化失败");
			management_pro_sn.setText("");
			management_pro_battery.setBackgroundResource(0);
			management_pro_text2.setVisibility(View.GONE);
			Property.printToast(ProPayActivity.this, "初始化失败", 1);
		} else {
			Log.e("onAudioConnectState:--state", state);
		}
	}

	@Override
	public void onTerminalVersion(String message, String version) {
		System.out.println("ProPayActivity---" + message + "-----------"
				+ version);
	}

	@Override
	public void onGetTerminalSN(String message, String sn) {
		if (message.equals("PASS")) {
			if (sn.length() > 1) {
				// Removes one trailing "F"; "12345F" becomes "12345". A reply of one character or
				// less leaves dev_sn unchanged.
				if (sn.endsWith("F")) {
					dev_sn = sn.substring(0, sn.length() - 1);
				} else {
					dev_sn = sn;
				}
			}
			management_pro_sn.setText(dev_sn);
		}
		// The battery request is sent whether or not the SN read passed, so the chain always moves
		// on.
		handler.sendEmptyMessageDelayed(SendGetBattery, DelayTime);
	}

	@Override
	public void onSetTerminalSN(String message) {
		System.out.println("ProPayActivity---" + message);
	}

	@Override
	public void onGiveUpAction(String message) {
		System.out.println("ProPayActivity---onGiveUpAction---" + message);
		if (message.equals("PASS")) {
			// Only a successful give-up while ReSendaGetTarck is set asks for a new swipe.
			if (ReSendaGetTarck) {
				sendaGetTarck();
			}
		}
	}

	@Override
	public void onDetectBattery(String message, String energy) {
		if (message.equals("PASS") && energy != null) {
			// The two low levels show the threshold text. An energy value not listed here leaves
			// the icon unchanged.
			if ("Empty".equals(energy)) {
				management_pro_battery.setBackgroundResource(R.drawable.pro_battery_empty);
				management_pro_text2.setVisibility(View.VISIBLE);
			} else if ("1/3".equals(energy)) {
				management_pro_battery.setBackgroundResource(R.drawable.pro_battery_1);
				management_pro_text2.setVisibility(View.VISIBLE);
			} else if ("2/3".equals(energy)) {
				management_pro_battery.setBackgroundResource(R.drawable.pro_battery_2);
				management_pro_text2.setVisibility(View.GONE);
			} else if ("Full".equals(energy) || "full".equals(energy)) {
				management_pro_battery.setBackgroundResource(R.drawable.pro_battery_full);
				management_pro_text2.setVisibility(View.GONE);
			}
		}
		// Always moves on to the swipe request and closes the init dialog, even when the battery
		// read fails.
		sendaGetTarck();
		management_pro_tv.setText("刷卡设备正常,请您匀速刷卡或插卡");
		Property.dialog.dismiss();

	}

	@Override
	public void onSetSleepTimer(String message) {
		System.out.println("ProPayActivity---" + message);
	}

	@Override
	public void onICCStatus(String message, String status) {
		System.out.println("ProPayActivity---" + message + "-----------"
				+ status);
	}

	@Override
	public void onICCPowerOn(String message, String atr) {
		System.out.println("ProPayActivity---" + message + "-----------" + atr);
	}

	@Override
	public void onICCPowerOff(String message) {
		System.out.println("ProPayActivity---" + message);
	}

	@Override
	public void onICCAccess(String message, String r_apdu) {
		System.out.println("ProPayActivity---" + message + "-----------"
				+ r_apdu);
	}

	@Override
	public void onMagCardData(String message, String mag_data) {
		System.out.println("ProPayActivity---" + message);
	}

	@Override
	public void onGetTrackData(String message, String track_data) {
		System.out.println("ProPayActivity--onGetTrackData-" + message);
		getTrackData(message, track_data);
		if (message.equals("PASS")) {
			if (track_data.length() > 1) {
				int len = track_data.length();
				if (len > 10) {
					data = track_data.substring(0, len - 10);
					payCardno = TrackUtils.getCardNO(data.toLowerCase())
							.replace("d", "*");
					// Indexes 0 to 9 are filled here, and 5 and 6 only for transfers; the rest
					// stay null. Index 4 is the trimmed track data without its first 8 characters,
					// upper-cased.
					String[] group = new String[15];
					group[0] = Property.userInfo.getUserForId(); // userId
					group[1] = Property.userInfo.getAccessCredentials();
					group[2] = orderNumber;
					group[3] = dev_sn;
					group[4] = data.substring(8, data.length()).toUpperCase();
					group[5] = "";
					group[6] = "";
					group[7] = bandProFlag;
					group[8] = delaySettlementFlag;
					group[9] = TrackUtils.carType + ""; // 卡类型

					// Query, pay and phone-charge actions use the acquiring check, and a query
					// sends no order number. Transfer and repayment use the transfer check. Any
					// other action sends nothing.
					if ("qd_query".equals(action) || "qd_pay".equals(action)
							|| "qd_phoneCharge".equals(action)) {
						if ("qd_query".equals(action)) {
							group[2] = "";
						}
						goBrustCar_Validation(group);
					} else if ("qd_transfer".equals(action)
							|| "qd_repayment".equals(action)) {
						bean.setPayCardno(payCardno);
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
		// Keeps the reply from index 4 onward in the static pwd.
		pwd = data.substring(4);
		System.out.println("ProPayActivity--onGetEncData--" + message);
	}

	@Override
	public void onGetNextPackage() {
	}

	@Override
	public void onSetTransResponse(String message) {
		System.out.println("ProPayActivity---onSetTransResponse--" + message);
	}

	/**
	 * 交易_收单 刷卡联网
	 * 
	 * @param str
	 */
	@Override
	public void goBrustCar_Validation(String[] str) {
		Log.e("123", "goBrustCar_Validation()--交易_收单刷卡联网");
		// result[0] is the status code, result[1] a message, and for queries result[2] is an order
		// number.
		MposTask myTask = new MposTask(baseActivity,
				54, "刷卡联网验证",
				Pro_BrustCar_ValidationRequset
						.Pro_BrustCar_ValidationRequset(str));
		myTask.setMyTaskResult(new MposTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {
				if (result != null) {
					if (result[0].equals("0000")) {
						System.out.println(result[0]);
						if ("qd_query".equals(action)) {
							// An empty order number from the server keeps the one already held.
							if (!result[2].equals("")) {
								orderNumber = result[2];
							}
						}

						bandProFlag = "0";
						delaySettlementFlag = "0";
						// The flags are reset before leaving, so a later retry from this screen
						// starts from "0".
						toInputPsw(); // 跳到输入密码界面

					} else if (result[0].equals("0019")) {
						Property.printToast(baseActivity, result[1], 5000);
						// On this code the user is sent to login, and both the main screen and
						// this one are closed.
						Intent intent = new Intent(baseActivity,
								LoginActivity.class);
						startActivity(intent);
						if (MainActivity.mainActivity != null) {
							MainActivity.mainActivity.finish();
						}
						baseActivity.finish();
					} else if (result[0].equals("1002")) {
						Property.printToast(ProPayActivity.this, result[1], 1);
						showDialog3("提示", result[1]);

					} else if (result[0].equals("1001")
							|| result[0].equals("0005")) {
						// Marks delayed settlement for the next request. ReSendaGetTarck is not
						// set here, so whether a new swipe follows depends on its current value.
						delaySettlementFlag = "1";
						Property.printToast(ProPayActivity.this, result[1], 1);
						handler.sendEmptyMessageDelayed(SendGiveUpAction,
								DelayTime);

					} else if (result[0].equals("0001")) {
						Property.printToast(ProPayActivity.this, result[1], 1);
						// Cancels the reader's current state and arms a new swipe request, which
						// is sent after the give-up reply.
						ReSendaGetTarck = true;
						handler.sendEmptyMessageDelayed(SendGiveUpAction,
								DelayTime);
					} else {
						Property.printToast(ProPayActivity.this, result[1], 1);
						ReSendaGetTarck = true;
						handler.sendEmptyMessageDelayed(SendGiveUpAction,
								DelayTime);
					}
				}

			}
		});
	}

	/**
	 * 交易_转账刷卡联网
	 * 
	 * @param str
	 */
	@Override
	public void goBrustCar_TransferValidation(String[] str) {
		Log.e("123", "goBrustCar_TransferValidation()--交易_转账刷卡联网");
		// Uses the same task code as the acquiring check, but with the transfer request body and
		// its own result handling.
		MposTask myTask = new MposTask(baseActivity,
				54, "交易_转账刷卡联网",
				Common_TansferValidationRequest.tansferValidationRequest(str));
		myTask.setMyTaskResult(new MposTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {
				if (result != null) {
					if (result[0].equals("0000")) {
						// 清除延迟结算标记
						delaySettlementFlag = "0";
						bandProFlag = "0";

						toInputPsw(); // 跳到输入密码界面

					} else if (result[0].equals("0019")) {
						Property.printToast(baseActivity, result[1], 5000);
						Intent intent = new Intent(baseActivity,
								LoginActivity.class);
						startActivity(intent);
						if (MainActivity.mainActivity != null) {
							MainActivity.mainActivity.finish();
						}
						baseActivity.finish();
					} else if (result[0].equals("1002")) {
						// The bind flag is set here as well, although the agree button resends
						// with "1" itself.
						bandProFlag = "1";
						showDialog3("提示", result[1]);

					} else if (result[0].equals("1001")
							|| result[0].equals("0005")) {
						// Only the flag changes. No give-up or new swipe is sent, so the screen
						// waits.
						delaySettlementFlag = "1";
					} else if (result[0].equals("2011")
							|| result[0].equals("2012")
							|| result[0].equals("2013")
							|| result[0].equals("2014")
							|| result[0].equals("2015")) {
						// The code itself is stored on bean as an int; for example "2013" is
						// stored as 2013. Then the user chooses to continue or cancel.
						bean.setIsCamera(Integer.valueOf(result[0]));
						myDialog(result[1]);
					} else if (result[0].equals("3001")) {
						Property.Dialogs(baseActivity, result[1]);
					} else {
						showMsg(result);
						bandProFlag = "0";
						delaySettlementFlag = "0";
						Property.printToast(ProPayActivity.this, result[1], 1);
						ReSendaGetTarck = true;
						handler.sendEmptyMessageDelayed(SendGiveUpAction,
								DelayTime);
					}

				}
			}
		});
	}

	/**
	 * 跳到输入密码界面
	 */
	public void toInputPsw() {
		// The command listener is removed so reader replies do not reach this screen behind the
		// password screen; onResume registers it again.
		intent = new Intent(this, ProInputPswActivity.class);
		intent.putExtra("action", action);
		intent.putExtra("payMoney", payMoney);
		intent.putExtra("payCardno", payCardno);
		intent.putExtra("data", data);
		intent.putExtra("orderNumber", orderNumber);
		intent.putExtra("deviceType", "2");
		// Clears the waiting flag so onDestroy sends no give-up for a swipe that has already been
		// used.
		if (onSwipe) {
			onSwipe = false;
		}
		ProPayActivity.audioLib.setCommandListener(null);
		startActivity(intent);
	}

	/**
	 * @描述：设定屏幕方向。
	 * @参数：@param arg 0为横屏模式，其他为竖屏模式。
	 */
	public void SetScreen(Activity sComboActivity, int arg) {
		if (arg == 0) {
			sComboActivity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			sComboActivity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Shows a message with only the OK button, which can also be closed by touching outside.
	 */
	public void showDialog(String title, String mes) {
		View v1 = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dia = new Dialog(this, R.style.Dialog_Fullscreen);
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
		tv2.setText(mes);

		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
	}
	/**
	 * Cannot be closed by touching outside, so the user must pick end or agree.
	 */
	private void showDialog3(String title, String mes) {
		View v1 = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dia = new Dialog(this, R.style.Dialog_Fullscreen);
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
		tv2.setText(mes);

		View.OnClickListener listen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Ending also finishes the device and order selection screens that are still open,
				// returning past the whole payment flow.
				case R.id.button1: // 结束交易
					bandProFlag = "0";
					dia.dismiss();
					if(CommonDevSelectActivity.commonDevSelectActivity != null)
						CommonDevSelectActivity.commonDevSelectActivity.finish();
					if(SingleMainActivity.singleMainActivity != null)
						SingleMainActivity.singleMainActivity.finish();
					if(OrderPaymenetDevSelectActivity.orderPaymenetDevSelectActivity != null)
						OrderPaymenetDevSelectActivity.orderPaymenetDevSelectActivity.finish();
					finish();
					break;
				case R.id.button2: // 同意
					dia.dismiss();
					// Rebuilds the same request as onGetTrackData from the last swipe, with
					// group[7] set to "1".
					String[] group = new String[15];
					group[0] = Property.userInfo.getUserForId(); // userId
					group[1] = Property.userInfo.getAccessCredentials();
					group[2] = orderNumber;
					group[3] = dev_sn;
					group[4] = data.substring(8, data.length()).toUpperCase();
					group[5] = "";
					group[6] = "";
					group[7] = "1";
					group[8] = delaySettlementFlag;
					group[9] = TrackUtils.carType + ""; // 卡类型

					if ("qd_query".equals(action) || "qd_pay".equals(action)
							|| "qd_phoneCharge".equals(action)) {
						if ("qd_query".equals(action)) {
							group[2] = "";
						}
						goBrustCar_Validation(group);
					} else if ("qd_transfer".equals(action)
							|| "qd_repayment".equals(action)) {
						bean.setPayCardno(payCardno);
						group[5] = bean.getPayName();
						group[6] = bean.getPayerPhone();
						goBrustCar_TransferValidation(group);
					}
					break;
				}
			}
		};

		b1.setOnClickListener(listen);
		b2.setOnClickListener(listen);
	}

	/*
	 * 转账刷卡联网弹出框
	 */
	@Override
	public void myDialog(String ss) {
		Log.e("123", "myDialog()----转账刷卡联网弹出框 " + ss);
		View v = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dialog = new Dialog(baseActivity, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView textView2 = (TextView) v.findViewById(R.id.textView2);
		Button button1 = (Button) v.findViewById(R.id.button1);
		Button button2 = (Button) v.findViewById(R.id.button2);
		button1.setText("继续");
		button2.setText("取消");
		textView2.setText(ss);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				toInputPsw(); // 跳到输入密码界面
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

}

/*
 * Reads a card reader attached through the headset jack using AudioLib, shows its serial number
 * and battery level, and returns the serial to the calling screen. When the headset reports
 * plugged in, media volume is raised and an initial command is queued. The first "Initial Success"
 * afterwards schedules a serial read 700 ms later, and the serial callback schedules a battery
 * read. The battery callback closes the progress dialog and enables the confirm button. All
 * delayed commands pass through one Handler, which re-checks the plug state and the static
 * AudioLib before sending.
 */
package com.prilalix.keaiduo.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import zng.sdk.lib.AudioLib;
import zng.sdk.lib.interfaces.AudioListener;
import zng.sdk.lib.interfaces.CommandListener;
import zng.sdk.lib.util.Util;

/**
 * 智能pro机型刷卡器管理
 */
public class ManagerProActivity extends BaseActivity implements CommandListener,
		AudioListener,View.OnClickListener{
	public static final String Audio_TAG = "audioLib";
	/**
	 * Static, so it is shared by every instance; it is created only when null and is stopped and
	 * set back to null on back press and destroy, so the next visit builds a fresh one.
	 */
	public static AudioLib audioLib = null;
	private static ManagerProActivity mActivity = null;
	private String dev_sn = "";
	/**
	 * Guards the plug-in setup so repeated "plugged" callbacks do not restart it; an unplug clears
	 * it.
	 */
	private boolean onFirst = false;
	
	 private final int SendAudioInital = 100;
	 private final int SendGetBattery = 10;
	 private final int SendGetTerminalSN = 11;
	 /**
	  * Updated by onAudioHeadsetState; no command is sent from the handler or sendAudioInitial
	  * while this is false.
	  */
	 private boolean headsetState = false;

	 /**
	  * Milliseconds between "Initial Success" and the serial request, and between the serial reply
	  * and the battery request.
	  */
	 private final long DelayTime = 700;
	 Intent intent;
	 /**
	  * Set when the initial command is queued after a plug-in, and consumed by the next "Initial
	  * Success", so a later success report does not trigger another serial read.
	  */
	 private boolean firstInit=false;
	 
	 TextView management_pro_sn,management_pro_text2;
	 Button user_management_back,management_pro_btn;
	ImageView management_pro_battery;
	 
	
	 /**
	  * Commands are posted here with a delay, so each case re-checks the plug state and audioLib:
	  * the reader may be unplugged or the library stopped while the message waits.
	  */
	 private Handler handler = new Handler()
	 {
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case SendGetBattery:
				if(headsetState && audioLib != null)audioLib.cmdDetectBattery();
				break;
			case SendGetTerminalSN:
				if(headsetState && audioLib != null)audioLib.cmdGetTerminalSN();
				break;
			case SendAudioInital:
                if(headsetState && audioLib != null)sendAudioInitial();
				break;
			}
		}
	 };
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.management_pro_device);
		mActivity = this;
		SetScreen(mActivity,1);
		//防止灭屏  函数
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//用于在界面显示的时候软键盘默认不开启
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setButton();
		init();
	}

	private void setButton() {
		management_pro_sn=(TextView) findViewById(R.id.management_pro_sn);
		user_management_back=(Button) findViewById(R.id.user_management_back);
		management_pro_btn=(Button) findViewById(R.id.management_pro_btn);
		management_pro_battery=(ImageView) findViewById(R.id.management_pro_battery);
		management_pro_text2=(TextView) findViewById(R.id.management_pro_text2);
		// Stays disabled until onDetectBattery, the last step of the read sequence, enables it.
		management_pro_btn.setEnabled(false);
		
		user_management_back.setOnClickListener(this);
		management_pro_btn.setOnClickListener(this);
		
	}

	private void init()
	{
		if(audioLib == null){
			createAudio();
		}
		// While headsetState is still false this sends nothing, so the initial command otherwise
		// comes from onAudioHeadsetState.
		sendAudioInitial();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_management_back:
			finish();
			break;
		case R.id.management_pro_btn:
			intent =getIntent();
			if(getIntent()!=null){
				// Hands the serial back under "ProSn" with result code 0; dev_sn is still empty if
				// no serial was read.
				intent.putExtra("ProSn", dev_sn);
				setResult(0, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	private void sendSetSleepTimer()
	{
		int sleep_Time = 600;
		// The 600 is converted to a hex string by Util.intToHex before being sent.
		audioLib.cmdSetSleepTimer(Util.intToHex(sleep_Time));
	}
	
	private void sendGetTerminalSN()
	{
		audioLib.cmdGetTerminalSN();
	}

	
	/**
	 * Registers this activity as both command and audio listener before starting audio, and
	 * returns audioStart's result. It returns false when a library already exists, and an
	 * exception resets audioLib to null so a later init can try again.
	 */
	private boolean createAudio() {
		try {
			if (audioLib == null) {
				audioLib = new AudioLib(mActivity, true);
				audioLib.setCommandListener(this);
				audioLib.setAudioListener(this);
				Log.v(Audio_TAG, "Request AudioFocus : "
						+ audioLib.getAudioFocus());
				return audioLib.audioStart();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(Audio_TAG, "Audio initial failed : " + e.toString());
			audioLib = null;
		}
		return false;
	}


	private void sendDetectBattery()
	{
		audioLib.cmdDetectBattery();
	}
	
	private void sendAudioInitial()
	{
		if(headsetState) audioLib.cmdInitial();
	}
	
	private void sendAudioStop()
	{
		if (audioLib != null) {
			// Both listeners are detached before stopping so the library has no callback target
			// into this activity.
			audioLib.setAudioListener(null);
			audioLib.setCommandListener(null);
			audioLib.audioStop();
			audioLib = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		if(audioLib != null){
			audioLib.setCommandListener(null);
			audioLib.audioStop();
			audioLib = null;
		}
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (audioLib != null) {
			audioLib.setCommandListener(this);
		}
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
		if (audioLib != null) {
			audioLib.setCommandListener(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (audioLib != null) {
			audioLib.setCommandListener(null);
			audioLib.audioStop();
			audioLib = null;
		}
	}
	
	@Override
	public void onAudioConnectState(String state) {
		// Only the first success after a plug-in schedules the serial read. A failure closes the
		// progress dialog, shows a toast for 5000 ms and hides the low-battery text; any other
		// state is only logged.
		if ("Initial Success".equals(state)) {
			if (firstInit) {
				firstInit=false;
				handler.sendEmptyMessageDelayed(com.prilalix.keaiduo.more.ManagerProActivity.this.SendGetTerminalSN,DelayTime);
			}
		} else if (state.contains("Initial fail")) {
			Property.dialog.dismiss();
			Property.printToast(this, "初始化失败", 5000);
			management_pro_text2.setVisibility(View.GONE);
		} else {
			Log.e("onAudioConnectState:--state", state);
		}
	}
	
	
	@Override
	public void onAudioHeadsetState(boolean enable) {
		headsetState = enable;
		if (enable) {
			if(onFirst)
				return;
			//将媒体音量调到最大
			 AudioManager audioM = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			 // Media volume is set to the stream maximum once per plug-in, before the initial
			 // command is queued.
			 audioM.setStreamVolume(AudioManager.STREAM_MUSIC, audioM.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			if (audioLib != null && !onFirst) {
				onFirst = true;
				firstInit=true;
				Property.myReadingDialog(this, "初始化中...");
				// Posted with zero delay rather than called directly, so it goes through the
				// handler's plug and null checks.
				handler.sendEmptyMessageDelayed(SendAudioInital,0);
			}
		} else {
			// Unplugging resets both flags so the next plug-in repeats the whole sequence, and
			// clears the shown serial, battery icon and warning text.
			onFirst = false;
			firstInit=false;
			Property.dialog.dismiss();
			management_pro_sn.setText("");
			management_pro_battery.setBackgroundResource(0);
			management_pro_text2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDetectBattery(String message, String power_level){
		System.out.println("ManagerProActivity------"+message+"-------------"+power_level);
		// "Empty" and "1/3" show the warning text, while "2/3" and "Full" hide it; any other level
		// leaves the icon unchanged. The dialog is closed and the button enabled even when the
		// read did not pass.
		if (message.equals("PASS")) {
			if ("Empty".equals(power_level)) {
				management_pro_battery.setBackgroundResource(R.drawable.pro_battery_empty);
				management_pro_text2.setVisibility(View.VISIBLE);
			} else if ("1/3".equals(power_level)) {
				management_pro_battery.setBackgroundResource(R.drawable.pro_battery_1);
				management_pro_text2.setVisibility(View.VISIBLE);
			} else if ("2/3".equals(power_level)) {
				management_pro_battery.setBackgroundResource(R.drawable.pro_battery_2);
				management_pro_text2.setVisibility(View.GONE);
			} else if ("Full".equals(power_level)) {
				management_pro_battery.setBackgroundResource(R.drawable.pro_battery_full);
				management_pro_text2.setVisibility(View.GONE);
			}
		} 
		Property.dialog.dismiss();
		management_pro_btn.setEnabled(true);
	}

	/**
	 * These remaining listener callbacks take no action on this screen.
	 */
	@Override
	public void onGetEncData(String message, String encData) {
	}

	@Override
	public void onGetNextPackage() {
		
	}

	@Override
	public void onGetTerminalSN(String message, String devSN){
		System.out.println("ManagerProActivity------"+message+"-------------"+devSN);
		if (message.equals("PASS")) {
			// A trailing "F" is dropped, e.g. "12345F" becomes "12345". A reply of one character
			// or less keeps the previous dev_sn, and the battery read is scheduled whatever the
			// result.
			if(devSN.length()>1){
				if(devSN.endsWith("F")){
					dev_sn = devSN.substring(0, devSN.length() - 1);
				}else dev_sn = devSN;
			}
			management_pro_sn.setText(dev_sn);
		}
		handler.sendEmptyMessageDelayed(com.prilalix.keaiduo.more.ManagerProActivity.this.SendGetBattery,DelayTime);
	}

	@Override
	public void onGetTrackData(String message, String trackData) {
		
	}

	@Override
	public void onGiveUpAction(String message) {
		
	}

	@Override
	public void onICCAccess(String message, String responseData) {
		if (message.equals("PASS")) {
			if (responseData.length() > 0) {
			}
		}
	}

	@Override
	public void onICCPowerOff(String message) {
		
	}

	@Override
	public void onICCPowerOn(String message, String responseData) {
		if (message.equals("PASS")) {
			if (responseData.length() > 0) {
				
			}
		}
	}

	@Override
	public void onICCStatus(String message, String status) {
		if (message.equals("PASS")) {

		}
	}

	@Override
	public void onMagCardData(String message, String magCardData) {
		if (message.equals("PASS")) {
			if (magCardData.length() > 0) {
			
			}
		}
	}

	@Override
	public void onSetSleepTimer(String message) {
		
	}

	@Override
	public void onSetTerminalSN(String message) {
		
	}

	@Override
	public void onSetTransResponse(String message) {
	}

	@Override
	public void onTerminalVersion(String message, String terminalVersion) {
		if (message.equals("PASS")) {
			if (terminalVersion.length() > 0) {
				
			}
		}
	}
	
    /**
     * 0 requests landscape and any other value requests portrait; onCreate passes 1.
     */
    public void SetScreen(Activity sComboActivity, int m) {
        //0 横向，1 纵向
        if (m == 0) {
        	sComboActivity.setRequestedOrientation(
        			ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE 
                    );
        } else {
        	sComboActivity.setRequestedOrientation(
        			ActivityInfo.SCREEN_ORIENTATION_PORTRAIT 
        			);
        }
    }
	
}

/*
 * Requests a phone verification code in the background, then locks the given button for a
 * 60-second countdown. getMessageCode or getOutCall posts the request on a new thread.
 * ThreadGetMessageCode passes the response array in a Message to HandlerGetMessageCode. The
 * handler closes the progress dialog and cancels Property.timer, then starts initView's countdown
 * on "0000" or shows the server message otherwise.
 */
package com.prilalix.keaiduo.tools;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.GetMessageCodeRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/*
 * 获取手机验证码的工具类
 */
public class GetMessageCode {

	/**
	 * Created with the object, so the Handler binds to the Looper of the constructing thread; the
	 * object must be built on a thread that has one, such as the UI thread, where handleMessage
	 * then runs.
	 */
	HandlerGetMessageCode handlerGetMessageCode = new HandlerGetMessageCode();
	ThreadGetMessageCode threadGetMessageCode;
	Button btn ;
	String mobileNumber;
	Activity activity;
	/**
	 * Static, so the latest countdown started by any instance replaces the reference.
	 */
	public static Timer mac_timer;
	public final int time = 60;
	String Type;//业务类型 
	/**
	 * 0 selects the "shortMessage" channel and the SMS label, 1 selects "callOut" and the voice
	 * label; any other value sends no channel.
	 */
	private int MsgType = 0;
	
	public GetMessageCode(Activity activity,Button btn,String mobileNumber,String Type){
		
		this.activity = activity;
		this.btn = btn;
		this.mobileNumber = mobileNumber;
		this.Type = Type;
		setMsgType(0);
	}
	
	public void getMessageCode(){
		
		Property.Dialog(activity);
		String group[] = new String[5];
		group[0] = mobileNumber;
		group[1] = Type;
		if(MsgType == 0){
			group[2] = "shortMessage";
		}else if(MsgType == 1){
			group[2] = "callOut";
		}
		threadGetMessageCode = new ThreadGetMessageCode
				(GetMessageCodeRequest.getMessageCodeRequest(group));
		new Thread(threadGetMessageCode).start();
		// Any running Property.timer is cancelled before Property.dingshiqi is called again.
		if(Property.timer != null) {
			Property.timer.cancel();
			Property.dingshiqi(activity);
		}else {
			Property.dingshiqi(activity);
		}
		
	}
	
	public void getOutCall(String str){
		
		Property.Dialog(activity);
		// Only the number and business type are sent; no channel entry is set.
		String group[] = new String[3];
		group[0] = mobileNumber;
		group[1] = Type;
		threadGetMessageCode = new ThreadGetMessageCode
				(GetMessageCodeRequest.getMessageCodeRequest(group));
		new Thread(threadGetMessageCode).start();
		if(Property.timer != null) {
			Property.timer.cancel();
			Property.dingshiqi(activity);
		}else {
			Property.dingshiqi(activity);
		}
	}
	
	public void initView(){
		mac_timer = new Timer();
		mac_timer.scheduleAtFixedRate(new TimerTask() {

					int i = 0;

					@Override
					public void run() {
						// i advances on the timer thread once a second, starting at once, and the
						// label shows 60 - i. On the tick where i passes 60 the timer stops, and
						// the button is re-enabled and relabelled according to MsgType.
						i++;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								btn.setEnabled(false);
								if (i > time) {
									if (mac_timer != null) {
										mac_timer.cancel();
										btn.setEnabled(true);
										if (MsgType == 0) {
											btn.setText("短信验证码");
										} else {
											btn.setText("语音验证码(推荐)");
										}
									}
									i = 0;
								} else {
								
									btn.setText((time - i) + "秒后可重新获取验证码");

								}

							}
						});
					}
				}, 0, 1000);

	}
	
	class ThreadGetMessageCode implements Runnable{

		JSONObject jsonObject;
		public  ThreadGetMessageCode(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}
		
		@Override
		public void run() {
			
			String apiName = "管理_获取手机验证码";
			String initResult[] = CustomerHttpClient.getResObject(1, 
					Property.URLSTRING, jsonObject, activity, apiName);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putStringArray("str", initResult);
			msg.setData(b);
			handlerGetMessageCode.sendMessage(msg);
		}
	}
	
	class HandlerGetMessageCode extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			Property.dialog.dismiss();
			String group[] = b.getStringArray("str");
			if(Property.timer != null) {
				Property.timer.cancel();
			}
			// A null response only closes the dialog and stops the timer, without starting the
			// countdown.
			if (group == null) {
				return;
			}
			if(group[0].equals("0000")){
				if(MsgType == 0){
				
				}else{
					Toast.makeText(activity, "稍候您将接收到播报语音验证码的免费电话", Toast.LENGTH_SHORT).show();
				}
				initView();
			}else{
				Property.Dialogs(activity,group[1]);
			}

		}
	}

	public int getMsgType() {
		return MsgType;
	}

	public void setMsgType(int msgType) {
		MsgType = msgType;
	}
}

/*
 * Shows a screen of device categories and, for the chosen category, asks the server for that
 * user's devices before opening the matching management screen. The plus, pro and elf taps each
 * build a request on the UI thread, show the shared progress dialog and restart the shared timer.
 * A worker thread then makes the network call and posts its result array to a Handler on the UI
 * thread. The Handler closes the dialog, cancels the timer and routes on the status code in slot
 * 0. POS taps use an AsyncTask instead. The mpos tap opens its screen directly without any query.
 */
package com.prilalix.keaiduo.more;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.ManagerPosRequest;
import com.prilalix.keaiduo.request.QueryDeviceManagementRequest;
import com.prilalix.keaiduo.resolve.GetDeviceInfoResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import org.json.JSONObject;

/**
 * 设备管理
 */
public class DeviceManageActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Each row, and the image and text inside the pos and elf rows, gets this activity as its
	 * click listener in onCreate, and onClick routes by view id.
	 */
	LinearLayout devicemanage_pos_lin ;
	ImageView devicemanage_pos_image ;
	TextView devicemanage_pos_text;
	LinearLayout devicemanage_elf_lin;
	ImageView devicemanage_elf_image ;
	TextView devicemanage_elf_text ;
	LinearLayout devicemanage_mpos_lin ;
	LinearLayout devicemanage_pro_lin;
	LinearLayout devicemanage_plus_lin;
	Button about_us_back ; 
	/**
	 * Set by onClick and by the success branches of the handlers; the "0019" branches declare a
	 * local of the same name instead.
	 */
	Intent intent ;
	
	TaskManagerPos taskManagerPos;
	/**
	 * Created during field initialization, so each Handler binds to the looper of the thread that
	 * builds the activity, which is the main thread; that lets handleMessage show toasts and start
	 * activities.
	 */
	HandlerGetDevice handlergetDevice = new HandlerGetDevice();
	ThreadGetDevice threadGetDevice ; // 获取小精灵设备
	HandlerGetProDevice  handlergetProDevice = new HandlerGetProDevice();
	ThreadGetProDevice threadGetProDevice ;
	HandlerGetPlusDevice handlergetPlusDevice = new HandlerGetPlusDevice();
	ThreadGetPlusDevice threadGetPlusDevice ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicemanage);
		
		devicemanage_pos_lin = (LinearLayout) findViewById(R.id.devicemanage_pos_lin);
		devicemanage_pos_image = (ImageView) findViewById(R.id.devicemanage_pos_image);
		devicemanage_pos_text= (TextView) findViewById(R.id.devicemanage_pos_text);
		devicemanage_elf_lin = (LinearLayout) findViewById(R.id.devicemanage_elf_lin);
		devicemanage_elf_image = (ImageView) findViewById(R.id.devicemanage_elf_image);
		devicemanage_elf_text = (TextView) findViewById(R.id.devicemanage_elf_text);
		about_us_back = (Button) findViewById(R.id.about_us_back);
		devicemanage_mpos_lin = (LinearLayout) findViewById(R.id.devicemanage_mpos_lin);
		devicemanage_pro_lin = (LinearLayout) findViewById(R.id.devicemanage_pro_lin);
		devicemanage_plus_lin = (LinearLayout) findViewById(R.id.devicemanage_plus_lin);
		
		// The pos and elf children get their own listeners so a tap on the image or text reaches
		// the same action as a tap on the row.
		devicemanage_pos_lin.setOnClickListener(this);
		devicemanage_pos_image.setOnClickListener(this);
		devicemanage_pos_text.setOnClickListener(this);
		devicemanage_elf_lin.setOnClickListener(this);
		devicemanage_elf_image.setOnClickListener(this);
		devicemanage_elf_text.setOnClickListener(this);
		about_us_back.setOnClickListener(this);
		devicemanage_mpos_lin.setOnClickListener(this);
		devicemanage_pro_lin.setOnClickListener(this);
		devicemanage_plus_lin.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us_back:
			finish();
			break;
		case R.id.devicemanage_pos_lin:
			posManage() ;
			break;
		case R.id.devicemanage_pos_image:
			posManage() ;
			break;
		case R.id.devicemanage_pos_text:
			posManage() ;
			break;
		case R.id.devicemanage_elf_lin :  // 小精灵
			elfManage() ;
			break;
		case R.id.devicemanage_elf_image :
			elfManage() ;
			break;
		case R.id.devicemanage_elf_text :
			elfManage() ;
			break;
		case R.id.devicemanage_mpos_lin : // mpos
			// mpos needs no device query here; its screen opens at once.
			intent = new Intent(DeviceManageActivity.this,MposManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.devicemanage_pro_lin : // 刷卡器pro
			proManage() ;
			break;
		case R.id.devicemanage_plus_lin :  // 刷卡器plus
			plusManage() ;
			break;
		default:
			break;
		}
	}

	/**
	 * plus刷卡器设备管理
	 */
	public void plusManage() {
		// Only the flag value "0" lets the query proceed; any other value shows the bean's prompt
		// text instead.
		if(Property.arrayClientSwitchBean.get刷卡器绑定().equals("0")){
			// Slots are user id, access credentials and a device-type label, in the order the
			// request builder receives them.
			String str[] = new String [3] ;
			str[0] = Property.userInfo.getUserForId(); // 用户id
			str[1] = Property.userInfo.getAccessCredentials(); // 获取accesscredentials
			str[2] = "刷卡器plus" ; // 设备类型
			
			// Property.dialog, shown here, is dismissed later by HandlerGetPlusDevice when the
			// reply arrives.
			Property.Dialog(DeviceManageActivity.this) ;
			System.out.println(str[0] + " " + str[2]) ;
			// The request JSON is built on the UI thread; only the network call runs on the new
			// thread.
			threadGetPlusDevice = new ThreadGetPlusDevice(QueryDeviceManagementRequest.queryDeviceManagementRequest(str)) ;
			Thread t = new Thread(threadGetPlusDevice) ;
			t.start() ;
			
			// Both branches call dingshiqi; a timer still running from an earlier query is
			// cancelled first so only one is active.
			if (Property.timer != null) {
				Property.timer.cancel();
				
				Property.dingshiqi(DeviceManageActivity.this) ;//计时器
				
			} else {
				Property.dingshiqi(DeviceManageActivity.this) ;//计时器
			}
		}else{
			Toast.makeText(DeviceManageActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * pro刷卡器设备管理
	 */
	public void proManage() {
		// Same flow as plusManage, but it sends the "刷卡器pro" label and replies go to
		// HandlerGetProDevice.
		if(Property.arrayClientSwitchBean.get刷卡器绑定().equals("0")){
			String str[] = new String [3] ;
			str[0] = Property.userInfo.getUserForId(); // 用户id
			str[1] = Property.userInfo.getAccessCredentials(); // 获取accesscredentials
			str[2] = "刷卡器pro" ; // 设备类型
			
			Property.Dialog(DeviceManageActivity.this) ;
			System.out.println(str[0] + " " + str[2]) ;
			threadGetProDevice = new ThreadGetProDevice(QueryDeviceManagementRequest.queryDeviceManagementRequest(str)) ;
			Thread t = new Thread(threadGetProDevice) ;
			t.start() ;
			
			if (Property.timer != null) {
				Property.timer.cancel();
				
				Property.dingshiqi(DeviceManageActivity.this) ;//计时器
				
			} else {
				Property.dingshiqi(DeviceManageActivity.this) ;//计时器
			}
		}else{
			Toast.makeText(DeviceManageActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
		}
		
	}

	/**
	 * 小精灵设备管理
	 */
	public void elfManage() {
		// Same flow as plusManage, but it sends the "小精灵" label and replies go to
		// HandlerGetDevice.
		if(Property.arrayClientSwitchBean.get刷卡器绑定().equals("0")){
			String str[] = new String [3] ;
			str[0] = Property.userInfo.getUserForId(); // 用户id
			str[1] = Property.userInfo.getAccessCredentials(); // 获取accesscredentials
			str[2] = "小精灵" ; // 设备类型
			
			Property.Dialog(DeviceManageActivity.this) ;
			
			threadGetDevice = new ThreadGetDevice(QueryDeviceManagementRequest.queryDeviceManagementRequest(str)) ;
			Thread t = new Thread(threadGetDevice) ;
			t.start() ;
			
			if (Property.timer != null) {
				Property.timer.cancel();
				
				Property.dingshiqi(DeviceManageActivity.this) ;//计时器
				
			} else {
				Property.dingshiqi(DeviceManageActivity.this) ;//计时器
			}
		}else{
			Toast.makeText(DeviceManageActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
		}
		
	}

	/**
	 * 实体POS
	 */	
	public void posManage(){
		// POS uses its own flag, getPos绑定, rather than the card-reader flag checked by the other
		// three actions.
		if(Property.arrayClientSwitchBean.getPos绑定().equals("0")){
			
			// Only slots 0 to 2 are filled before the array goes to the task as its params.
			String str[] = new String [10] ;
			str[0] = Property.userInfo.getUserForId(); // 用户id
			str[1] = Property.userInfo.getAccessCredentials(); // 获取accesscredentials
			str[2] = "标准POS" ; // 设备类型
			
			taskManagerPos = new TaskManagerPos() ;
			// onPreExecute shows the dialog on the UI thread before doInBackground starts.
			taskManagerPos.execute(str) ;
			
		}else{
			Toast.makeText(DeviceManageActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 *  请求刷卡器设备信息  小精灵
	 *
	 */
	class ThreadGetDevice implements Runnable{
		JSONObject jsonObject ;
		
		public ThreadGetDevice( JSONObject jsonObject ){
			this.jsonObject = jsonObject ;
		}
		
		@Override
		public void run() {
			
			// The result is read by the handler as a status code in slot 0 and a message in slot
			// 1; it may be null, and the handler returns early in that case.
			String initResult[] = CustomerHttpClient.getResObject(45, Property.URLSTRING, jsonObject, DeviceManageActivity.this, "管理_设备列表") ;

			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			// The key "str" must match the key HandlerGetDevice reads.
			b.putStringArray("str", initResult);
			msg.setData(b);
			DeviceManageActivity.this.handlergetDevice.sendMessage(msg);// 向Handler发送消息,更新UI
			
			}
		}
	
	/**
	 *  请求刷卡器设备信息
	 *
	 */
	class ThreadGetProDevice implements Runnable{
		JSONObject jsonObject ;
		
		public ThreadGetProDevice( JSONObject jsonObject ){
			this.jsonObject = jsonObject ;
		}
		
		@Override
		public void run() {
			
			// Same call and label as ThreadGetDevice; only the receiving handler differs.
			String initResult[] = CustomerHttpClient.getResObject(45, Property.URLSTRING, jsonObject, DeviceManageActivity.this, "管理_设备列表") ;

			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putStringArray("str", initResult);
			msg.setData(b);
			DeviceManageActivity.this.handlergetProDevice.sendMessage(msg);// 向Handler发送消息,更新UI
			
			}
		}
	
	/**
	 * 查询plus设备信息
	 *
	 */
	class ThreadGetPlusDevice implements Runnable{
		JSONObject jsonObject ;
		
		public ThreadGetPlusDevice( JSONObject jsonObject ){
			this.jsonObject = jsonObject ;
		}
		
		@Override
		public void run() {
			
			// Same call and label as ThreadGetDevice; only the receiving handler differs.
			String initResult[] = CustomerHttpClient.getResObject(45, Property.URLSTRING, jsonObject, DeviceManageActivity.this, "管理_设备列表") ;

			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putStringArray("str", initResult);
			msg.setData(b);
			DeviceManageActivity.this.handlergetPlusDevice.sendMessage(msg);// 向Handler发送消息,更新UI
			
			}
		}
	/**
	 *  更新UI ,小精灵设备信息
	 *
	 */
	class HandlerGetDevice  extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// The dialog and timer are cleared before the null check, so they close even when the
			// call gave no result.
			Property.dialog.dismiss();
			String str[] = b.getStringArray("str");
			if (Property.timer != null) {
				Property.timer.cancel();
			}
			
			if (str == null) {
				return;
			}
			
			// "0000" is success. The device count comes from GetDeviceInfoResolve.arrayList at
			// this moment: 0 if the list is null, otherwise its size, so a list of 3 entries
			// passes devicenum 3.
			if (str[0].equals("0000")) {
				intent = new Intent(DeviceManageActivity.this,ELFManagementActivity.class);
				
				if(GetDeviceInfoResolve.arrayList == null){
					intent.putExtra("devicenum",0 ) ; //设备的个数
					startActivity(intent);
				}else{
					intent.putExtra("devicenum",GetDeviceInfoResolve.arrayList.size() ) ; //设备的个数
					startActivity(intent);
					
				}				
			} else if(str[0].equals("0019")){
				Toast.makeText(DeviceManageActivity.this, str[1], Toast.LENGTH_SHORT).show();
				
				Intent intent = new Intent(DeviceManageActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				// Any other status code only shows the message from slot 1.
				Toast.makeText(DeviceManageActivity.this, str[1], Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 *  更新UI ,PRO刷卡器设备信息 
	 *
	 */
	class HandlerGetProDevice  extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// Same order as HandlerGetDevice: the dialog and timer are cleared before the null
			// check.
			Property.dialog.dismiss();
			String str[] = b.getStringArray("str");
			if (Property.timer != null) {
				Property.timer.cancel();
			}
			
			if (str == null) {
				return;
			}
			
			if (str[0].equals("0000")) {
				// Same routing as HandlerGetDevice, but success opens ProManagmenActivity.
				intent = new Intent(DeviceManageActivity.this,ProManagmenActivity.class);
				
				if(GetDeviceInfoResolve.arrayList == null){
					intent.putExtra("devicenum",0 ) ; //设备的个数
					startActivity(intent);
				}else{
					intent.putExtra("devicenum",GetDeviceInfoResolve.arrayList.size() ) ; //设备的个数
					startActivity(intent);
					
				}				
			} else if(str[0].equals("0019")){
				Toast.makeText(DeviceManageActivity.this, str[1], Toast.LENGTH_SHORT).show();
				
				Intent intent = new Intent(DeviceManageActivity.this, LoginActivity.class);
				startActivity(intent);
				
				finish();
				
			} else {
				Toast.makeText(DeviceManageActivity.this, str[1], Toast.LENGTH_SHORT).show();

			}
		}
	}
	/**
	 *  更新UI ,查询PLUS设备信息 
	 *
	 */
	class HandlerGetPlusDevice  extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// Same order as HandlerGetDevice: the dialog and timer are cleared before the null
			// check.
			Property.dialog.dismiss();
			String str[] = b.getStringArray("str");
			if (Property.timer != null) {
				Property.timer.cancel();
			}
			
			if (str == null) {
				return;
			}
			
			if (str[0].equals("0000")) {
				// Same routing as HandlerGetDevice, but success opens PlusManagerAcivity.
				intent = new Intent(DeviceManageActivity.this,PlusManagerAcivity.class);
				
				if(GetDeviceInfoResolve.arrayList == null){
					intent.putExtra("devicenum",0 ) ; //设备的个数
					startActivity(intent);
				}else{
					intent.putExtra("devicenum",GetDeviceInfoResolve.arrayList.size() ) ; //设备的个数
					startActivity(intent);
					
				}				
			} else if(str[0].equals("0019")){
				Toast.makeText(DeviceManageActivity.this, str[1], Toast.LENGTH_SHORT).show();
				
				Intent intent = new Intent(DeviceManageActivity.this, LoginActivity.class);
				startActivity(intent);
				
				finish();
			} else {
				Toast.makeText(DeviceManageActivity.this, str[1], Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 * POS设备管理
	 *
	 */
	class TaskManagerPos extends AsyncTask<String, Integer, String > {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes fields set in the
		 * background step visible to the post step.
		 */
		String[] initResult ;
		
		@Override
		protected void onPreExecute() {
			Property.Dialog(DeviceManageActivity.this) ;
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			// params is the ten-slot array from posManage. The returned "1" is never checked by
			// onPostExecute, which reads initResult instead.
			initResult = CustomerHttpClient.getResObject(34, Property.URLSTRING, ManagerPosRequest.managerPosRequest(params), DeviceManageActivity.this, "管理_设备列表") ;
			
			return "1" ;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A null initResult only closes the dialog; no message is shown.
			Property.dialog.dismiss();
			
			if (initResult != null) {
				// On success, slot 7 is parsed as an int, so "2" becomes 2; a non-numeric value
				// would throw NumberFormatException. The whole array also goes along as
				// "initResult".
				if (initResult[0].equals("0000")) {
					Intent intent = new Intent(DeviceManageActivity.this,ManagerPosActivity.class);
					intent.putExtra("bangdingpos", Integer.valueOf(initResult[7]) ) ;
					intent.putExtra("initResult", initResult) ;
					startActivity(intent);
				} else if(initResult[0].equals("0019")){
					Property.printToast(DeviceManageActivity.this, initResult[1], 5000) ;
					
					Intent intent = new Intent(DeviceManageActivity.this, LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				}else {
					// Other codes show the slot 1 message through Property.Dialogs rather than a
					// toast.
					Property.Dialogs(DeviceManageActivity.this,  initResult[1]) ;
				}
			}
		}
		
		@Override
		protected void onCancelled() {
			 // onPostExecute does not run after a cancel, so the dialog must be closed here.
			 Property.dialog.dismiss();
		}
	}
}

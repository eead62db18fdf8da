/*
 * Lets the user scan for Bluetooth devices through BTLib, list only those whose name starts with
 * "QDPLUS_", and connect to a tapped entry. Once connected, it asks the device for its terminal SN
 * and returns it to the caller in the result intent. onCreate calls setButton before init, because
 * scanning and the library callbacks update the views that setButton looks up. Library callbacks
 * hand their UI work to the main-thread handler. The found devices are kept in scan_lst, which is
 * also the data list behind the static SimpleAdapter, so list changes appear on screen after
 * notifyDataSetChanged.
 */
package com.prilalix.keaiduo.more;

import android.app.Activity;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.star.clove.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zng.sdk.lib.BTLib;
import zng.sdk.lib.interfaces.BluetoothListener;
import zng.sdk.lib.interfaces.CommandListener;
import zng.sdk.lib.model.DevItem;

public class ManagerPlusActivity extends Activity implements CommandListener,BluetoothListener,View.OnClickListener{
		  private static final String TAG = "ManagerPlusActivity";
		    public static final String BT_TAG = "btLib";
	/**
	 * Static, so at most one adapter is live at a time; it stays null until createScanningWindow
	 * runs and is set back to null in onDestroy, which is why each use checks it for null first.
	 */
	public static SimpleAdapter newAdapter_plus = null;

    /**
     * Passed unchanged to connectBTdeviceByScan; CONNECT_PERIOD is likewise passed to
     * connectBTdeviceByAddress.
     */
    private static final long SCAN_PERIOD = 10000;
    private static final long CONNECT_PERIOD = 20000; 
	
	public BTLib btLib = null;
    /**
     * Handed to setBTMode once, when the library object is created.
     */
    private int btMode = 3;
	
    /**
     * 返回按钮
     */
	private Button about_us_back;
   /**
    * 重新扫描
    */
	private Button plus_btn;
   /**
    * 扫描视图的图片
    */
	private ImageView plus_image_view; 
   /**
    * 扫描视图的文字
    */
	private TextView plus_text; 
	
	/**
	 * 扫描到的机具
	 */
	List<Map<String,Object>> scan_lst = new ArrayList<Map<String,Object>>(); 
	/**
	 * 扫描视图的内容区域
	 */
	private ListView newlistView ;    

	/**
	 * 当前主类
	 */
	ManagerPlusActivity managerPlusActivity;
	/**
	 * 扫描成功显示的图片
	 */
	private int selected;
	/**
	 * 扫描成功显示的图片
	 */
	private int unselected;
	/**
	 * Created while the activity is built on the main thread, so the runnables posted from the
	 * Bluetooth callbacks run on the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * Set only by onGetTerminalSN when the reported SN is longer than one character; otherwise it
	 * keeps its previous value, which starts as null.
	 */
	String dev_sn;
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//指定布局文件
		setContentView(R.layout.plusscanning);
		//获取当前主类
		managerPlusActivity = this;
		//调用初始化按钮和ListView等方法
		setButton();
		//开始扫描
		init();
	}
	/**
	 * 设置所有的控件和ListView并且添加点击方法
	 */
	private void setButton(){
		//设置显示图片
		selected=R.drawable.selected;
		unselected=R.drawable.unselected;
		//获得返回控件
		about_us_back = (Button)findViewById(R.id.about_us_back);
		plus_btn = (Button)findViewById(R.id.plus_btn);
		newlistView= (ListView)findViewById(R.id.newlistView);
		plus_image_view = (ImageView)findViewById(R.id.plus_image_view); 
		plus_text = (TextView)findViewById(R.id.plus_text);
		//点击方法
		about_us_back.setOnClickListener(this);
		plus_btn.setOnClickListener(this);
		plus_btn.setVisibility(View.VISIBLE);
		plus_btn.setText("重新扫描");
	}
	/**
	 * 初始化，开始扫描
	 */
	private void init() {
		Scanning();
	}
	/**
	 * 开始扫描
	 */
	private void Scanning(){
		// Because of the short-circuit, createBluetooth runs only when btLib is null; when btLib
		// already exists, control goes straight to the else branch and scans again.
		if(btLib == null && !createBluetooth()){
	        Toast.makeText( managerPlusActivity, "not support Bluetooth", Toast.LENGTH_LONG ).show();
		}
		else{
			if(btLib == null){
		        createBluetooth();
			}
			// A true result only means the scan started; devices come in later through
			// onBluetoothDeviceFound, so the list view is set up here to receive them.
			if(btLib.connectBTdeviceByScan(SCAN_PERIOD) == true) { // 扫描附近蓝牙设备
				createScanningWindow();
			}
			else{
	        	Toast.makeText( managerPlusActivity, "1Scan failed!!", Toast.LENGTH_SHORT).show();
	        }
		}
	}
	/**
	 * btLib创建
	 * @return true false
	 */
    private boolean createBluetooth(){
        // Starts as true, so a call made when btLib already exists reports success without doing
        // anything.
        boolean ret = true;

        try{
        	//btLib 为空
            if ( btLib == null ){
            	//创建btLib
	            btLib = new BTLib( managerPlusActivity, true, true );
	            btLib.setBTMode( btMode );
	            btLib.setCommandListener( this );
	            btLib.setBTListener( this );
	            Log.v(BT_TAG, "BTlib create!!");
	            // The listeners are attached before BTStart. If BTStart returns false, btLib stays
	            // assigned, and a later Scanning call skips creation. Only an exception resets it
	            // to null.
	            ret = btLib.BTStart();
            }	
        }catch( Exception e ){
        	Toast.makeText(this, "BTlib initial failed", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            Log.v(BT_TAG, "BT initial failed : " + e.toString());
            btLib = null;
            ret = false;
        }
        return ret;
    }
    /**
     * 创建扫描界面
     */
	public void createScanningWindow(){    	
		plus_image_view.setBackgroundResource(R.drawable.plus_search_ing);
		plus_text.setText("扫描中");
		// Keys "Image", "Name" and "Mac" must match the keys onBluetoothDeviceFound puts into each
		// map. A new adapter is built on each successful scan start over the same scan_lst, so
		// entries remain unless onClick clears them first.
		newAdapter_plus = new SimpleAdapter(managerPlusActivity, scan_lst,
				R.layout.mposscanning_gridview, new String[] { "Image", "Name", "Mac" }, new int[] {
						R.id.ItemImage, R.id.ItemTitle, R.id.ItemText });
		newlistView.setAdapter(newAdapter_plus);
		//添加监听
		newlistView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			//点击事件
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// btLib is null after onDestroy or after a creation exception, and a tap is then
				// ignored.
				if(btLib == null) {
					return;
				}
				// Position can index scan_lst directly because the adapter shows that same list in
				// the same order.
				Map<String,Object> map= scan_lst.get(position);
				String name=(String) map.get("Name");
				String mac=(String) map.get("Mac");
				// The toast only confirms that the request was accepted; the connection itself is
				// reported through onBluetoothDeviceConnected.
				if(btLib.connectBTdeviceByAddress(mac,CONNECT_PERIOD) == true) {
					Toast.makeText( managerPlusActivity, "连接设备 "+name+"....", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
/**
 * 点击事件
 */
	public void onClick(View v) {
		switch (v.getId()) {
		//点击返回
		case R.id.about_us_back:
			managerPlusActivity.finish();
			break;
		//重新扫描
		case R.id.plus_btn:
			// Clears the list and refreshes the view before the new scan, so devices from the old
			// scan disappear even if the scan fails to start.
			scan_lst.clear();   //清楚原来的数据
			if (newAdapter_plus != null) {
				newAdapter_plus.notifyDataSetChanged(); //刷新ListView
			}
			Scanning();
			break;
		}
	}
	@Override
	public void onBluetoothDeviceScaning() {
		Log.e(TAG, "onBluetoothDeviceScaning");
		//回调提示
		Toast.makeText(this, "正在搜索设备，请稍后....", Toast.LENGTH_SHORT).show();
		// Right after a rescan clears the list, this shows "扫描中"; if entries remain, it shows
		// "扫描成功".
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (scan_lst.isEmpty() ) { 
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
		Log.e(TAG, "onBluetoothDeviceFound");
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Rejects a null item, a null name, a name shorter than 7 characters (which also
				// keeps substring from throwing) and any other prefix. The prefix check ignores
				// case, so "qdplus_A1" is accepted and "QDPLUS" is dropped by the length check.
				if ((item == null)||(item.dev_name == null)) { 
					return;
				}
				if (item.dev_name.length() < 7) { 
					return;
				}
				String prefix = item.dev_name.substring(0, 7);
				if (!prefix.equalsIgnoreCase("QDPLUS_")) { //此处可换成自己公司机器名字前缀
					return;
				}
				Map<String,Object> addMap = new HashMap<String,Object>();
				addMap.put("Name",item.dev_name);
				addMap.put("Mac", item.dev_address);
				addMap.put("Image",unselected);
				// HashMap equality compares all three entries, so a device reported again with the
				// same name and address is not added twice.
				if(!scan_lst.contains(addMap)){
					scan_lst.add(addMap);
					// SimpleAdapter counts straight from scan_lst, so the height already includes
					// the new row before notifyDataSetChanged runs.
					setListViewHeight(newlistView);
					if (newAdapter_plus != null) {
						newAdapter_plus.notifyDataSetChanged();
					}
				}
				if (!scan_lst.isEmpty()) {   //界面有显示
					plus_image_view.setBackgroundResource(R.drawable.plus_search_ing);
					plus_text.setText("扫描成功");
				}			
			}
		});
	}
	@Override
	public void onBluetoothDeviceScanOver() {
		Log.e(TAG, "onBluetoothDeviceScanOver");
		handler.post(new Runnable() {
			@Override
			public void run() {
				// When the scan ends, an empty list switches to the failure image and text.
				if (scan_lst.isEmpty()) {   //没有扫描到机具
					plus_image_view.setBackgroundResource(R.drawable.plus_search_fail);
					plus_text.setText("扫描失败");
				} else {
					plus_image_view.setBackgroundResource(R.drawable.plus_search_ing);
					plus_text.setText("扫描成功");
				}
			}
		});
	}
	@Override
	public void onBluetoothDeviceBounding() {
		Log.e(TAG, "onBluetoothDeviceBounding");
		
	}
	@Override
	public void onBluetoothDeviceBoundSuccess() {
		Log.e(TAG, "onBluetoothDeviceBoundSuccess");
		
	}
	@Override
	public void onBluetoothDeviceBoundFail() {
		Log.e(TAG, "onBluetoothDeviceBoundFail");
		
	}
	@Override
	public void onBluetoothDeviceConnecting() {
		Log.e(TAG, "onBluetoothDeviceConnecting");
		
	}
	@Override
	public void onBluetoothDeviceConnected() {
		Log.e(TAG, "onBluetoothDeviceConnected");
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The SN request goes out 600 ms after the connect callback; the answer arrives in
				// onGetTerminalSN.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (btLib != null) {
							btLib.cmdGetTerminalSN(); //得到机具SN号
						}
					}
				}, 600);
			}
		});
	}
	@Override
	public void onBluetoothDeviceConnectFailed() {
		Log.e(TAG, "onBluetoothDeviceConnectFailed");
		
	}
	@Override
	public void onGetNextPackage() {
		Log.e(TAG, "onGetNextPackage");
		
	}
	@Override
	public void onTerminalVersion(String status, String version) {
		Log.e(TAG, "onTerminalVersion");
		
	}
	@Override
	public void onGetTerminalSN(String status, String sn) {
		Log.e(TAG, "onGetTerminalSN");
		Log.e(TAG, status+"-----"+sn);
		// Only a "PASS" status returns a result. A trailing "F" is stripped, so "12345F" becomes
		// "12345". The launching intent is reused as the result data, with result code 0, which is
		// the value of Activity.RESULT_CANCELED, so the caller has to read the "PlusSn" extra.
		if (status.equals("PASS")){
			if (sn.length() > 1) {
				if (sn.endsWith("F")) {
					dev_sn = sn.substring(0, sn.length() - 1);
				} else {
					dev_sn = sn;	
				}
			}
			//取得Intent对象
			Intent intent = getIntent();
			if (intent != null){
				//放入机具SN号
				intent.putExtra("PlusSn", dev_sn);
				//设置返回数据
				setResult(0, intent);
				//关闭Activity
				finish();
			}
		}
	}
	@Override
	public void onSetTerminalSN(String status) {
		Log.e(TAG, "onSetTerminalSN");
		
	}
	@Override
	public void onGiveUpAction(String status) {
		Log.e(TAG, "onGiveUpAction");
		
	}
	@Override
	public void onDetectBattery(String status, String energy) {
		Log.e(TAG, "onDetectBattery");
		
	}
	@Override
	public void onSetSleepTimer(String status) {
		Log.e(TAG, "onSetSleepTimer");
		
	}
	@Override
	public void onICCStatus(String status, String type) {
		Log.e(TAG, "onICCStatus");
		
	}
	@Override
	public void onICCPowerOn(String status, String func) {
		Log.e(TAG, "onICCPowerOff");
		
	}
	@Override
	public void onICCPowerOff(String status) {
		Log.e(TAG, "onICCPowerOff");
		
	}
	@Override
	public void onICCAccess(String status, String apdu) {
		Log.e(TAG, "onICCAccess");
		
	}
	@Override
	public void onMagCardData(String status, String data) {
		Log.e(TAG, "onMagCardData");
		
	}
	@Override
	public void onGetTrackData(String status, String mod) {
		Log.e(TAG, "onGetTrackData");
		
	}
	@Override
	public void onGetEncData(String status, String inf) {
		Log.e(TAG, "onGetEncData");
		
	}
	@Override
	public void onSetTransResponse(String status) {
		Log.e(TAG, "onSetTransResponse");
		
	}
	@Override
	public void onBluetoothState(boolean state) {
		
	}
	@Override
	public void onBluetoothUserDeviceBoundSuccess() {
		
	}
	@Override
	public void onBluetoothUserDeviceBoundFail() {
		
	}
	/**
	 * Sums the height of each row, measured with an unspecified spec, plus a divider between each
	 * pair of rows. For example, 3 rows of 80 px with a 2 px divider give 240 + 2×2 = 244. With no
	 * rows, the current height is left unchanged.
	 */
	private void setListViewHeight(ListView tmpView) {
		ListAdapter la = tmpView.getAdapter();
		if ( la != null) {
			int h = 0;
			int cnt = la.getCount();
			for (int i=0; i < cnt; i++) {
				// Passing no convertView makes the adapter build a fresh row for each measurement.
				View item = la.getView(i, null, tmpView);
				item.measure(0, 0);
				h += item.getMeasuredHeight();
			}
			
			ViewGroup.LayoutParams lp = tmpView.getLayoutParams();
			if (cnt != 0) {
				lp.height = h + (tmpView.getDividerHeight() * (cnt - 1));	
				tmpView.setLayoutParams(lp);
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Clears the shared list, drops the static adapter, and detaches the command listener
		// before stopping the library, so no SN callback reaches the destroyed activity through
		// it.
		super.onDestroy();
		scan_lst.clear();
		newAdapter_plus = null;
		if(btLib != null) {
			btLib.setCommandListener(null);
			btLib.BTStop();
			btLib = null;
		}
	}
}

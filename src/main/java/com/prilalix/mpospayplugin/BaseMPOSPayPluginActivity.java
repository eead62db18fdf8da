/*
 * Sets up, once per process, the shared MPOS manager and two device-list grid adapters, and
 * exposes them to subclasses through static fields. onCreate first records the newest instance. If
 * the isRunning flag is still false, it then resolves layout and view ids by name, binds the
 * adapters to the manager's paired and new device lists, sets the database name, registers this
 * activity as connection and trading listener, calls init and selects type 0. Every callback is
 * empty, so subclasses override only the ones they need.
 */
package com.prilalix.mpospayplugin;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.SimpleAdapter;

import com.prilalix.mpospayplugin.Utils.QDPAYR;
import com.prilalix.mpospayplugin.interfaces.OnConnectionResult;
import com.prilalix.mpospayplugin.interfaces.OnTradingResult;

import java.util.List;

public class BaseMPOSPayPluginActivity extends ActivityGroup implements OnConnectionResult,OnTradingResult{
	/**
	 * Shared by every subclass; assigned only during the first setup pass in onCreate.
	 */
	public static MPOSManagement mPOSManagement;
	public static String packageName;
	public static BaseMPOSPayPluginActivity baseMPOSPayPluginActivity;
	public  static SimpleAdapter pairedAdapter = null;
	public  static  SimpleAdapter newAdapter =null;
	public static boolean isRunning=false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Always points at the latest created instance, even when setup below is skipped.
		baseMPOSPayPluginActivity=this;
		if(!isRunning){	
	    	Log.e("baseMPOSPayPluginActivity", "-------------------------------------------------");
	    	packageName=this.getApplication().getPackageName();
	    	mPOSManagement = MPOSManagement.getInstance(this);
	    	// Ids are looked up by resource name under the app's package, so the layout must
	    	// define these names; each map in the list feeds its Image, Name and Mac values into
	    	// the three views of one grid cell.
	    	pairedAdapter = new SimpleAdapter(this, MPOSManagement.pairedlist, QDPAYR.layout.getId(packageName, "mposscanning_gridview"),
					new String[] { "Image", "Name", "Mac" }, new int[] {
							QDPAYR.id.getId(packageName, "ItemImage"), QDPAYR.id.getId(packageName, "ItemTitle"), QDPAYR.id.getId(packageName, "ItemText") });
	    	newAdapter = new SimpleAdapter(this, MPOSManagement.newlist, QDPAYR.layout.getId(packageName, "mposscanning_gridview"),
					new String[] { "Image", "Name", "Mac" }, new int[] {
							QDPAYR.id.getId(packageName, "ItemImage"), QDPAYR.id.getId(packageName, "ItemTitle"), QDPAYR.id.getId(packageName, "ItemText") });
	    	// The database name and both listeners are set before init is called.
	    	mPOSManagement.setDb_name("mpos_db.db");
			mPOSManagement.setOnConnectionListener(this);
			mPOSManagement.setOnTradingResultListener(this);
	    	mPOSManagement.init();
			mPOSManagement.setMposType(0);
		}
		// The flag is recomputed on every onCreate, not only after the first setup.
		isRunning=isRunning(baseMPOSPayPluginActivity);

	}
	/**
	 * Scans the running processes for one named exactly like this package and returns false if
	 * none matches.
	 */
	public static boolean isRunning(Context context){
		boolean isAppRunning=false;
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo rapi:infos){
			if(rapi.processName.equals(context.getPackageName())){
				isAppRunning=true;
				break;
			}
		}
		return isAppRunning;
	}
	
	@Override
	protected void onDestroy() {
		// Cleared only when no newer instance has replaced the reference, so a later activity's
		// pointer survives this one's teardown.
		if(baseMPOSPayPluginActivity==this){
			baseMPOSPayPluginActivity=null;
		}
		super.onDestroy();
	}
	/**
	 * The listener was registered as the first instance created in the process, so a subclass
	 * override receives these calls only if that subclass performed the setup.
	 */
	@Override
	public void UpdataDev(int PushFlag, String Message) {
		
	}
	@Override
	public void StartTrading(String kcvnum) {
		
	}
	@Override
	public void InputMoney(String money, String inputstatus) {
		
	}
	@Override
	public void BrustCarValidation(String carValidation) {
		
	}
	@Override
	public void Trading(String Trading, String Tradingway) {
		
	}
	@Override
	public void PhoneNumber(String PhoneNumber_status) {
		
	}
	@Override
	public void Sign(String OutPutSign) {
		
	}
	@Override
	public void CancelTrading() {
		
	}
	@Override
	public void ConnectionStatus(int connectionStatusID, String ErrorStatus) {
		
	}
	@Override
	public void ScanStatus(int scanStatusID, String ErrorStatus) {
		
	}
	@Override
	public void BindingDevFlag(int BindingDevFlag, String BindingDevMessage) {
		
	}
	@Override
	public void SwitchTrading(String SwitchTrading) {
		
	}

}

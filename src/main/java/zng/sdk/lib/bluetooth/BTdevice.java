/*
 * Combines a BLE transport and a classic (CB) transport behind one device object that connects,
 * scans and sends data. start() creates whichever transports the phone supports; the connect
 * methods then pick a transport by the remote device type and isBLE_first, and each transport
 * reports back through the connect and scan listener callbacks here. mConnectMode and mScanMode
 * are bitmasks of modes not yet tried (2 is BLE, 1 is CB), and mCurrentMode routes send,
 * getCommand and clearCommand to one transport. Timeouts are Handler posts of mStopConnect and
 * mStopScan, and a dual-type device that fails on one transport gets one retry on the other.
 */
package zng.sdk.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.util.Set;

import zng.sdk.lib.R;
import zng.sdk.lib.interfaces.ConnectStateListener;
import zng.sdk.lib.interfaces.NextListener;
import zng.sdk.lib.interfaces.ScanStateListener;
import zng.sdk.lib.model.DevItem;

public class BTdevice extends CommonBTdevice implements NextListener,ConnectStateListener,ScanStateListener {
	public final static int DEVICE_TYPE_UNKNOWN = BluetoothDevice.DEVICE_TYPE_UNKNOWN;
	public final static int DEVICE_TYPE_CLASSIC = BluetoothDevice.DEVICE_TYPE_CLASSIC;
	public final static int DEVICE_TYPE_LE = BluetoothDevice.DEVICE_TYPE_LE;
	public final static int DEVICE_TYPE_DUAL = BluetoothDevice.DEVICE_TYPE_DUAL;

	private CBdevice mCBdev;
	private BLEdevice mBLEdev;
	private BluetoothDevice mBTdev;
	private Handler mHandler;
	/**
	 * When true, scans and connections to unknown or dual-type devices start with BLE if a BLE
	 * transport exists.
	 */
	boolean isBLE_first = true;
	private boolean mScanning = false;
	private boolean mConnecting = false;
	private boolean mConnected = false;
	/**
	 * A negative value posts no connect timeout; 0 posts one that fires at once.
	 */
	private long mConnectTimeout = -1;
	/**
	 * Non-null while a scan is looking for a named device to connect to, so a scan that ends
	 * without a match is reported as a connect failure rather than as scan over.
	 */
	private String mScanDevName = null;
	private static final long SCAN_PERIOD = 10000;

	public BTdevice(Context context_lib, boolean isBLE_first) {
		super(context_lib);
		this.isBLE_first = isBLE_first;
		this.mContext = context_lib;
		// The no-argument Handler binds to the looper of the constructing thread, so timeouts and
		// the post-bonding reconnect run there.
		this.mHandler = new Handler();
		this.mScanDevName = null;
	}

	public void setBLEFirst(boolean isBle_first){
		this.isBLE_first = isBle_first;
	}
	
	/**
	 * Both transports stay null until this runs, so connect and scan calls before it find no
	 * transport.
	 */
	public void start() throws Exception {
		if (mBluetoothAdapter == null) {
			Toast.makeText(mContext, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			throw new Exception("BlueTooth open failed!");
		}
		if (!mBluetoothAdapter.isEnabled()) {
			// enable() only asks the adapter to switch on, so the adapter may still be turning on
			// when the transports are created below.
			if (!mBluetoothAdapter.enable()) {
				throw new Exception("BlueTooth enable failed!");
			}
		}
		// 对设备为BLE的类型初始化
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isSupportBLE()) {
			// BLE needs API 18 (JELLY_BEAN_MR2) and hardware support.
			mBLEdev = new BLEdevice(mContext, mDataListener);
			mBLEdev.setConnectStateListener(this);
		}
		// 对设备为CB类型的初始化
		if (isSupportCB()) {
			mCBdev = new CBdevice(mContext, mDataListener);
			mCBdev.setConnectStateListener(this);
		}
	}
	/*
	 * 通过设置名字连接
	 * 
	 */
	public boolean connectBTdeviceByName(String name, long timeout) {
		// Returns true as soon as a scan starts; the real outcome arrives later through the
		// listener, and false means only that there is no adapter.
		boolean isSuc = false;
		// 得到该蓝牙适配器
		if (mBluetoothAdapter != null) {
			// Saved here so the connect that follows scanning and bonding (onBoundStateChange)
			// uses the caller's timeout, while the scan itself always lasts SCAN_PERIOD.
			mConnectTimeout = timeout;
			// 先看是否已绑定该设备，直接通过已绑定的设备进行连接
			Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();

			if (devices.size() > 0) {
				for (BluetoothDevice dev : devices) {
					// This bonded-device match is case-sensitive, unlike the case-insensitive
					// match on scanned devices in onBluetoothDeviceFound.
					if (name.equals(dev.getName())) {
						return connect(dev, timeout);
					}
				}
			}
			// 未绑定设备则通过扫描进行连接
			scanBTdevice(name, SCAN_PERIOD);
			isSuc = true;
		}
		return isSuc;
	}
	/*
	 * 通过扫描连接
	 * 
	 */
	public boolean connectBTdeviceByScan(long time) {
		boolean isSuc = false;
		// With no name set, every found device is reported to the listener and none is connected
		// automatically.
		mScanDevName = null;
		// 得到该蓝牙适配器
		if (mBluetoothAdapter != null) {
			// 未绑定设备则通过扫描进行连接
			scanBTdevice(mScanDevName, time);
			isSuc = true;
		}

		return isSuc;
	}
	/*
	 * 通过设备地址连接
	 */
	public boolean connectBTdeviceByAddress(String address,long timeout) {
		boolean isSuc = false;
		mScanDevName = null;
		// 检测设备地址的有效性
		if (!BluetoothAdapter.checkBluetoothAddress(address)) {
			return false;
		}
		// 先看是否已绑定该设备，直接通过已绑定的设备进行连接
		if (mBluetoothAdapter != null) {
			Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
			if (devices.size() > 0) {
				for (BluetoothDevice dev : devices) {
					if (address.equals(dev.getAddress())) {
						return connect(dev, timeout);
					}
				}
			}
			// 未绑定设备则直接通过地址构成设备进行连接
			mBTdev = mBluetoothAdapter.getRemoteDevice(address);
			isSuc = connect(mBTdev, timeout);
		}
		return isSuc;
	}

	/*
	 * 通过设备地址连接未绑定的设备
	 */
	private boolean connectUnBoundedBTdevice(String address) {
		// True means only that bonding was requested; the connect happens in onBoundStateChange
		// once the bond succeeds.
		mScanDevName = null;
		boolean isSuc = false;
		// 先获得该设备
		if (mBluetoothAdapter != null) {
			mBTdev = mBluetoothAdapter.getRemoteDevice(address);
			// 通过java设置的接口进行绑定
			boundBtdevice(mBTdev);
			isSuc = true;
		}
		return isSuc;
	}

	// 连接蓝牙设备，BLE和CB蓝牙都可连接（模式位：2 为BLE，1 为CB，3 为双模）
	private boolean connect(BluetoothDevice bt_dev, long timeout) {
		mScanDevName = null;
		mBTdev = bt_dev;
		int ntype = BluetoothDevice.DEVICE_TYPE_UNKNOWN; 
		mConnectTimeout = timeout;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			ntype = bt_dev.getType();
		if(mListener != null){
			mListener.onBluetoothDeviceConnecting();
		}
		Log.d("CommonBTdevice", "连接开始...");
		switch(ntype){
			case DEVICE_TYPE_UNKNOWN:
				// Only a dual-type device gets a second attempt, so this one keeps the whole timeout.
				if (isBLE_first == true && mBLEdev != null) {
					if(mConnectTimeout >= 0)
						mHandler.postDelayed(mStopConnect, mConnectTimeout);
					mConnecting = true;
					mConnectMode &= ~2;
					mCurrentMode = 2;
					return mBLEdev.connect(bt_dev);
				} else if (mCBdev != null) {
					if(mConnectTimeout >= 0)
						mHandler.postDelayed(mStopConnect, mConnectTimeout);
					mConnecting = true;
					mConnectMode &= ~1;
					mCurrentMode = 1;
					return mCBdev.connect(bt_dev);
				}
				break;
			case DEVICE_TYPE_CLASSIC:
				if (mCBdev != null) {
					if(mConnectTimeout >= 0)
						mHandler.postDelayed(mStopConnect, mConnectTimeout);
					mConnecting = true;
					mConnectMode &= ~1;
					mCurrentMode = 1;
					return mCBdev.connect(bt_dev);
				}
				break;
			case DEVICE_TYPE_LE:
				if (mBLEdev != null) {
					if(mConnectTimeout >= 0)
						mHandler.postDelayed(mStopConnect, mConnectTimeout);
					mConnecting = true;
					mConnectMode &= ~2;
					mCurrentMode = 2;
					return mBLEdev.connect(bt_dev);
				}
				break;
			case DEVICE_TYPE_DUAL:
				// When both modes are still untried the timeout is split: with 10000 ms, BLE gets
				// 5000 ms and, through tryAnotherConnectMode, CB gets the other 5000 ms.
				if(mConnectMode == 3) mConnectTimeout = timeout/2;
				if (isBLE_first == true && mBLEdev != null) {
					if(mConnectTimeout >= 0)
						mHandler.postDelayed(mStopConnect, mConnectTimeout);
					mConnecting = true;
					mConnectMode &= ~2;
					mCurrentMode = 2;
					return mBLEdev.connect(bt_dev);
				} else if (mCBdev != null) {
					if(mConnectTimeout >= 0)
						mHandler.postDelayed(mStopConnect, mConnectTimeout);
					mConnecting = true;
					mConnectMode &= ~1;
					mCurrentMode = 1;
					return mCBdev.connect(bt_dev);
				}
				break;
			default:
				break;
		}
		// Reached only when no transport matches the device type, for example a classic device on
		// a phone where CB is unsupported.
		if(mListener != null){
			mListener.onBluetoothDeviceConnectFailed();
		}
		return false;
	}

	/**
	 * Connect timeout: a dual-type device first gets its remaining mode; otherwise everything is
	 * torn down and one failure is reported.
	 */
	private Runnable mStopConnect = new Runnable(){
		@Override
		public void run() {
			int ntype = BluetoothDevice.DEVICE_TYPE_UNKNOWN; 
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				ntype = mBTdev.getType();
			if(ntype != BluetoothDevice.DEVICE_TYPE_DUAL || tryAnotherConnectMode() == false){
				mConnecting = false;
				mConnected = false;
				// mConnected is already false, so disconnect() here only cancels this callback and
				// sends no notification; the transports are therefore closed explicitly below.
				disconnect();	
				if (mBLEdev != null) {
					mBLEdev.disconnect();
				}
				if (mCBdev != null) {
					mCBdev.disconnect();
				}
				if(mListener != null){
					mListener.onBluetoothDeviceConnectFailed();
				}		
			}
		}
	};
	/*
	 * 断开设备连接
	 */
	public void disconnect() {
		// Captured before the flags change, so the failure callback fires only when an established
		// connection is dropped; cancelling a pending connect just removes its timeout and leaves
		// the transports alone.
		boolean notify = mConnected;
		if(mConnecting){
			try{
				mHandler.removeCallbacks(mStopConnect);
			}catch(Exception ex){
				ex.printStackTrace();	
			}
			mConnecting = false;		
		}
		if(mConnected){
			if (mBLEdev != null) {
				mBLEdev.disconnect();
			}
			if (mCBdev != null) {
				mCBdev.disconnect();
			}
			mConnected = false;
		}
		if(notify && mListener != null){
			mListener.onBluetoothDeviceConnectFailed();
		}
	}
	/*
	 * 扫描设备
	 */
	public void scanBTdevice(String name, long timeout) {
		// 先检测该设备的bluetoothOpen状态
		if (mBluetoothAdapter == null) {
			return;
		}
		mScanDevName = name;
		// A timeout of 0 or less means the scan ends only when the transports report it over.
		if(timeout > 0){
			mHandler.postDelayed(mStopScan, timeout);		
		}
		// 对设备进行BLE扫描
		if (mBLEdev != null && isBLE_first == true) {
			mScanning = true;
			mCurrentMode = 2;
			// Clearing this mode's bit leaves the other bit set, so onBluetoothDeviceScanOver
			// scans with the other transport next.
			mScanMode &= ~2;
			mCurrentMode = 2;
			mBLEdev.scan(this);
			if (mListener != null)
				mListener.onBluetoothDeviceScaning();
		}
		// 对设备进行CB扫描
		else if (mCBdev != null) {
			mScanning = true;
			mCurrentMode = 1;
			mScanMode &= ~1;
			mCurrentMode = 1;
			mCBdev.scan(this);
			if (mListener != null)
				mListener.onBluetoothDeviceScaning();
		}
	}
	@Override
	public void onBluetoothDeviceScanOver() {
		if((mScanMode & 2) != 0){
			mScanMode = 0;
			mCurrentMode = 2;
			mBLEdev.scan(this);
		}else if((mScanMode & 1)!= 0){
			mScanMode = 0;
			mCurrentMode = 1;
			mCBdev.scan(this);
		}else {
			if(mScanning){
				try{
					mHandler.removeCallbacks(mStopScan);
				}catch(Exception ex){
					ex.printStackTrace();	
				}
				mScanning = false;
			}
			// A name search that ends here found no match, since a match clears mScanDevName
			// through connectUnBoundedBTdevice.
			if(mScanDevName != null && mListener != null){
				mListener.onBluetoothDeviceConnectFailed();
			}else if(mListener != null){
				mListener.onBluetoothDeviceScanOver();
			}
			mScanDevName = null;		
		}
	}
	private Runnable mStopScan = new Runnable(){
		@Override
		public void run() {
			// stopscanBTdevice acts only while mScanning is true and also removes this runnable's
			// pending post.
			stopscanBTdevice();		
			mScanning = false;
			// 按名字扫描超时视为连接失败，否则输出扫描结束
			if(mScanDevName != null && mListener != null){
				mListener.onBluetoothDeviceConnectFailed();
			}else if(mListener != null){
				mListener.onBluetoothDeviceScanOver();
			}
			mScanDevName = null;
		}
	};
	/*
	 * 停止扫描设备
	 */
	public void stopscanBTdevice() {
		// Stops both transports whatever mode is running; CBdevice.stopscan also drops its scan
		// listener, so no late scan-over event comes back from it.
		if(mScanning == true){
			try{
				mHandler.removeCallbacks(mStopScan);
			}catch(Exception ex){
				ex.printStackTrace();	
			}	
			if (mBLEdev != null) {
				mBLEdev.stopscan();
			}
			if (mCBdev != null) {
				mCBdev.stopscan();
			}			
			mScanning = false;
		}

	}

	@Override
	public void close() {
		mHandler.removeCallbacks(mStopConnect);
		mConnecting = false;
		stopscanBTdevice();
		super.close();
		if (mBLEdev != null) {
			mBLEdev.close();
			mBLEdev = null;
		}
		if (mCBdev != null) {
			mCBdev.close();
			mCBdev = null;
		}
		mScanDevName = null;
		// mConnected is checked after the transports are closed, so the listener hears of the lost
		// connection exactly once here.
		if(mConnected && mListener != null){
			mListener.onBluetoothDeviceConnectFailed();
			mConnected = false;
		}
	}
	/* 配对状态监听函数 */
	@Override
	public void onBoundStateChange(int state) {
		switch (state) {
		case BluetoothDevice.BOND_BONDED:// 绑定成功
			if (mListener != null){
				mListener.onBluetoothDeviceBoundSuccess();
			}
				mHandler.postDelayed(new Runnable() {
					public void run() {
						// 绑定成功后重新取得设备并进行连接
						if (mBluetoothAdapter != null) {
							// The device is fetched again by address after the bond and connected
							// with the timeout saved by the connect method that started bonding.
							mBTdev = mBluetoothAdapter.getRemoteDevice(mBTdev.getAddress());
							connect(mBTdev, mConnectTimeout);
						}
					}
				}, 200);
			break;
		case BluetoothDevice.BOND_BONDING:// 绑定中
			if (mListener != null)
				mListener.onBluetoothDeviceBounding();
			break;
		case BluetoothDevice.BOND_NONE:// 绑定失败
			if (mListener != null) {
				mListener.onBluetoothDeviceBoundFail();
				// A connect failure is reported too only when a target device was set.
				if (mBTdev != null)
					mListener.onBluetoothDeviceConnectFailed();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onBoardReadyReceiveNext() {
		sendNextCommand();
	}

	@Override
	public void onSDKReadyReceiveNext() {

	}

	@Override
	public String getCommand() {
		// Returns null when the current mode has no transport or the call throws.
		try{
			if(mCurrentMode == 2 && mBLEdev != null){
				return mBLEdev.getCommand();
			}else if(mCurrentMode == 1 && mCBdev != null){
				return mCBdev.getCommand();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;	
	}

	@Override
	public void clearCommand() {
		try{
			if(mCurrentMode == 2 && mBLEdev != null){
				mBLEdev.clearCommand();
			}else if(mCurrentMode == 1 && mCBdev != null){
				mCBdev.clearCommand();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/*** 连接监听函数  ***/
	@Override
	public void onBluetoothConnectSuccess() {
		// Zeroing the mode bits means no retry on the other transport after a success.
		mConnectMode = 0;
		// mConnected becomes true only when a connect was pending, meaning one not yet timed out
		// or cancelled.
		if(mConnecting){
			try{
				mHandler.removeCallbacks(mStopConnect);
			}catch(Exception ex){
				ex.printStackTrace();	
			}
			mConnecting = false;
			mConnected = true;		
		}
		if(mListener != null)
			mListener.onBluetoothDeviceConnected();
	}
	/* 连接失败后尝试另一种连接方式*/
	private boolean tryAnotherConnectMode(){
		// Prefers BLE if its bit is left, clears all bits so there is at most one retry, and posts
		// a fresh timeout; true means a retry started, and the transport's own connect result is
		// not checked.
		boolean ret = true;
		if((mConnectMode & 2) != 0){
			mConnecting = true;
			if(mConnectTimeout >= 0)
				mHandler.postDelayed(mStopConnect, mConnectTimeout);
			mConnectMode = 0;
			mCurrentMode = 2;			
			mBLEdev.connect(mBTdev);
		}else if((mConnectMode & 1) != 0){
			mConnecting = true;
			if(mConnectTimeout >= 0)
				mHandler.postDelayed(mStopConnect, mConnectTimeout);
			mConnectMode = 0;
			mCurrentMode = 1;	
			mCBdev.connect(mBTdev);
		}else {
			ret = false;
		}
		return ret;
	};
	/* 连接失败*/
	@Override
	public void onBluetoothConnectFailed() {
		// The pending timeout is removed before any retry so tryAnotherConnectMode can post a new
		// one.
		mConnected = false;
		if(mConnecting){
			try{
				mHandler.removeCallbacks(mStopConnect);
			}catch(Exception ex){
				ex.printStackTrace();	
			}
			mConnecting = false;		
		}
		int ntype = BluetoothDevice.DEVICE_TYPE_UNKNOWN; 
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			ntype = mBTdev.getType();
		if(ntype != BluetoothDevice.DEVICE_TYPE_DUAL || tryAnotherConnectMode() == false){
			if(mListener != null){
				mListener.onBluetoothDeviceConnectFailed();
			}		
		}
	}
	/*** 扫描监听函数  ***/
	@Override
	public void onBluetoothDeviceFound(DevItem item) {
		// A named search matches case-insensitively; on a match mScanMode is zeroed so the other
		// transport does not scan, scanning stops, and bonding starts by address.
		if(mScanDevName != null && !mScanDevName.isEmpty()){
			if(mScanDevName.equalsIgnoreCase(item.dev_name)){
				if(mListener != null){
					mListener.onBluetoothDeviceFound(item);
				}
				// 连接该设备
				mScanMode = 0;
				stopscanBTdevice();
				connectUnBoundedBTdevice(item.dev_address);
			}	
		}else if((mScanDevName == null || mScanDevName.isEmpty()) && mListener != null){
			mListener.onBluetoothDeviceFound(item);
		}	
	}

	/*
	 * 发送数据
	 */
	@Override
	public void send(byte[] command) {
		try{
			if(mCurrentMode == 2 && mBLEdev != null){
				mBLEdev.send(command);
			}else if(mCurrentMode == 1 && mCBdev != null){
				mCBdev.send(command);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

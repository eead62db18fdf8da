/*
 * Base class for a Bluetooth device wrapper. It keeps a mode bitmask, pairs with a chosen device
 * and turns hex command strings into bytes that the subclass sends. Pairing starts in
 * boundBtdevice: the RequestBondThread constructor registers a BluetoothRev receiver, and run then
 * requests bonding. Both the thread and the receiver report bond states through
 * onBoundStateChange. The receiver is unregistered by cancel or by a final bond state, whichever
 * comes first.
 */
package zng.sdk.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import zng.sdk.lib.interfaces.BluetoothListener;
import zng.sdk.lib.interfaces.DataListener;
import zng.sdk.lib.util.BTUtil;
import zng.sdk.lib.util.Util;

/**
 * 公共的蓝牙设备类
 */
public abstract class CommonBTdevice {
	private static final String TAG = "CommonBTdevice";
	public static final String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";

	public BluetoothListener mListener;
	public BluetoothAdapter mBluetoothAdapter;
	public Context mContext = null;

	// 是否支持最大蓝牙设备类型
	public int mMode = 0;
	// 当前扫描的设备类型
	public int mScanMode = 0;
	// 当前连接的设备类型
	public int mConnectMode = 0;
	
	public int mCurrentMode=0;
	// 数据回调
	public DataListener mDataListener = null;
	BluetoothDevice mDevice = null;
	private int CURRENT_SENT_COUNT = 0;
	private String[] SEND_DATA = null;
	private BluetoothRev bluetoothRev = null;
	RequestBondThread boundthread = null;

	public CommonBTdevice(Context context_lib) {
		this.mContext = context_lib;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * 
	 * @param mode
	 *            位掩码 0x01:BT 0x02:BLE
	 */
	public void setBTMode(int mode) {
		// All three mode fields get the same bitmask. For example, mode 0x03 makes both
		// isSupportCB and isSupportBLE return true.
		mCurrentMode=0;
		mMode = mode;
		mScanMode = mode;
		mConnectMode=mode;
	}
	
	public int getBTMode(){
		return mMode;
	}
	
	public boolean isSupportBLE(){
		if((mMode&0x02)!=0)
			return true;
		return false;
	}
	public boolean isSupportCB(){
		if((mMode&0x01)!=0)
			return true;
		return false;
	}

	public void setBTListener(BluetoothListener listener) {
		mListener = listener;
	}

	public void setDataListener(DataListener listener) {
		mDataListener = listener;
	}

	/***
	 * 绑定设备
	 */
	public void boundBtdevice(BluetoothDevice dev) {
		mDevice = dev;
		// An earlier attempt is cancelled first, so only one receiver stays registered.
		if (boundthread != null) {
			boundthread.cancel();
			boundthread = null;
		}
		boundthread = new RequestBondThread(mDevice);
		boundthread.start();
	}

	/***
	 * 绑定设备类
	 * 
	 * 
	 */
	public class RequestBondThread extends Thread {
		private BluetoothDevice bt_device = null;

		/***
		 * 绑定构造函数
		 * 
		 * @param device
		 */
		public RequestBondThread(BluetoothDevice device) {
			bt_device = device;
			// Discovery is stopped before bonding. The receiver is registered here, on the
			// caller's thread, so it is in place before run starts.
			if (mBluetoothAdapter.isDiscovering())
				mBluetoothAdapter.cancelDiscovery();
			if (bluetoothRev != null) {
				mContext.unregisterReceiver(bluetoothRev);
				bluetoothRev = null;
			}
			bluetoothRev = new BluetoothRev();
			IntentFilter filter = new IntentFilter(
					BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			filter.addAction(ACTION_PAIRING_REQUEST);
			// Priority 100 puts this receiver ahead of lower-priority receivers of the ordered
			// pairing-request broadcast, and abortBroadcast can then stop it from reaching them.
			filter.setPriority(100);
			mContext.registerReceiver(bluetoothRev, filter);
			Log.d("hanbing", "开始配对...");
		}

		@Override
		public void run() {
			super.run();
			Log.d("hanbing", "开始配对...");
			try {
				// autoBond is given the fixed PIN "0000" before createBond is called. Any
				// exception here, including an interrupted sleep, is reported as BOND_NONE.
				BTUtil.autoBond(bt_device.getClass(), bt_device, "0000");
				BTUtil.createBond(bt_device.getClass(), bt_device);
				// The device's bond state is read and reported after a fixed 500 ms.
				// The receiver may report the same state again later.
				Thread.sleep(500);
				onBoundStateChange(bt_device.getBondState());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("CommonBTdevice", "配对出错！");
				onBoundStateChange(BluetoothDevice.BOND_NONE);
			}

		}

		public void cancel() {
			// Once the receiver has seen BONDED or NONE it clears bluetoothRev, and after that
			// this method does nothing. So cancelBondProcess only runs while pairing is still
			// open.
			if (bluetoothRev != null) {
				mContext.unregisterReceiver(bluetoothRev);
				bluetoothRev = null;
				try {
					Log.d("hanbing", "手工取消配对...");
					BTUtil.cancelBondProcess(bt_device.getClass(), bt_device);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("CommonBTdevice", "取消配对出错！");
				}
			}
		}
	}

	/**
	 * 配对消息接受
	 */
	private class BluetoothRev extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Only broadcasts for the device passed to boundBtdevice count; mDevice is set
				// there before the receiver is registered.
				if (mDevice.equals(device)) {
					int state = device.getBondState();
					switch (state) {
					case BluetoothDevice.BOND_BONDING:
						Log.d(TAG, "正在配对......");
						break;
					case BluetoothDevice.BOND_BONDED:
						Log.d(TAG, "完成配对");
						if (bluetoothRev != null) {
							mContext.unregisterReceiver(this);
							bluetoothRev = null;
						}
						break;
					case BluetoothDevice.BOND_NONE:
						Log.d(TAG, "取消配对");
						if (bluetoothRev != null) {
							mContext.unregisterReceiver(this);
							bluetoothRev = null;
						}
						break;
					default:
						break;
					}
					// Every state, including BOND_BONDING, reaches the subclass. BONDED and NONE
					// first unregister this receiver.
					onBoundStateChange(state);
				}
			} else if (ACTION_PAIRING_REQUEST.equals(action)) {
				Log.d(TAG, "输入配对Pin......");
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				try {
					// For the device being paired, the PIN is supplied again and user input is
					// cancelled, then the broadcast is aborted. Requests for other devices pass
					// through.
					if (mDevice != null && device.equals(mDevice)) {
						BTUtil.autoBond(mDevice.getClass(),mDevice, "0000");
						BTUtil.createBond(mDevice.getClass(), mDevice);
						BTUtil.cancelPairingUserInput(mDevice.getClass(),mDevice);

						Log.d(TAG, "取消broadcast");
						abortBroadcast();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "输入配对Pin出错！");
				}
			}

		}
	}

	public void close() {
		if (boundthread != null) {
			boundthread.cancel();
			boundthread = null;
		}
	}

	public void send(String hex, boolean isCRC) {
		// With isCRC set, the hex text first goes through Util.getCommandCRC. Either way the bytes
		// go to the subclass's send(byte[]).
		if (isCRC) {
			send(Util.hexStringToByteArray(Util.getCommandCRC(hex)));
		} else {
			send(Util.hexStringToByteArray(hex));
		}

	}

	public void send(String[] data) {
		// The array needs at least one entry, because entry 0 is sent at once.
		SEND_DATA = data;
		CURRENT_SENT_COUNT = 0;
		sendNextCommand();
	}

	protected void sendNextCommand() {
		send(SEND_DATA[CURRENT_SENT_COUNT],true);
		CURRENT_SENT_COUNT++;
		// With three commands the index runs 0, 1, 2 and then back to 0, so later calls repeat the
		// sequence.
		if ((CURRENT_SENT_COUNT) >= SEND_DATA.length) {
			CURRENT_SENT_COUNT = 0;
		}

	}

	public abstract void send(byte[] data);

	public abstract String getCommand();

	public abstract void clearCommand();

	/**
	 * Called from the bonding thread and from the receiver on the main thread, so an
	 * implementation may run on either.
	 */
	public abstract void onBoundStateChange(int state);

}

/*
 * Base class for a Bluetooth connection that turns handler messages into callbacks. Connect
 * results go to the ConnectStateListener. Received bytes are appended as hex text to a command
 * buffer before the DataListener is called. A list of found DevItem entries is kept without
 * duplicates.
 */
package zng.sdk.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import zng.sdk.lib.interfaces.ConnectStateListener;
import zng.sdk.lib.interfaces.DataListener;
import zng.sdk.lib.interfaces.ScanStateListener;
import zng.sdk.lib.model.DevItem;
import zng.sdk.lib.util.Util;

public abstract class device {
	Context mContext;
	private static final String TAG = "device";

	private DataListener mListener = null;
	BluetoothAdapter adapter;
	private ConnectStateListener connectCall = null;
	
	ScanStateListener mScanListener = null;
	
	boolean mIsConnected;

	StringBuilder command = null;
	private ArrayList<DevItem> mLeDevices;
	
	device(Context context_lib, DataListener listener) {
		mContext=context_lib;
		mListener = listener;
		mIsConnected=false;
		adapter = BluetoothAdapter.getDefaultAdapter();
		command = new StringBuilder();
		mLeDevices = new ArrayList<DevItem>();
	}
	
	void setConnectStateListener(ConnectStateListener connectListener){
		connectCall=connectListener;
	}

	// 数据命令处理
	DataReceiveHandler handDataRecv = new DataReceiveHandler();

	// 消息类型
	public static final int MESSAGE_CONNECTED = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_CONNECT_FAIL = 3;

	/**
	 * Dispatches on msg.arg1, not msg.what. Connect messages are dropped when no
	 * ConnectStateListener is set.
	 */
	class DataReceiveHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case MESSAGE_CONNECTED:
				if(connectCall!=null)
				{
					connectCall.onBluetoothConnectSuccess();
				}
				break;
			case MESSAGE_CONNECT_FAIL:
				if(connectCall!=null)
				{
					Log.d(TAG, "Disconnected!!!");
					connectCall.onBluetoothConnectFailed();
				}
				break;
			case MESSAGE_READ:
				// obj carries the bytes and arg2 their count. The DataListener given to the
				// constructor must be non-null.
				byte[] buffer = (byte[]) msg.obj;
				int buffer_len = msg.arg2;
				String data = Util.bytes2HexString(buffer, buffer_len);
				Log.i("hanbing", " :" + data);
				putCommand(data);
				mListener.onDataReceived();
				break;
			}
		}
	}

	public abstract void send(byte[] data);

	public boolean addDevice(DevItem item) {
		// Duplicates are found through DevItem.equals; a repeat returns false and leaves the list
		// unchanged.
		if (!mLeDevices.contains(item))
			return mLeDevices.add(item);
		return false;
	}

	public void clear() {
		mLeDevices.clear();
	}

	public int getCount() {
		return mLeDevices.size();
	}

	public void putCommand(String data){
		command.append(data);	
	}

	public String getCommand() {
		// The buffer keeps growing with every read until clearCommand empties it.
		String cmd = command.toString();
		cmd = cmd.toUpperCase();
		return cmd;
	}
	public void clearCommand(){
		command.delete(0, command.length());
	}
}

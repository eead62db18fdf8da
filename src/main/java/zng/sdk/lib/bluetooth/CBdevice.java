/*
 * Classic Bluetooth transport. scan registers a broadcast receiver and starts adapter discovery,
 * turning each found device into a DevItem for the scan listener until discovery finishes. connect
 * opens an RFCOMM socket on a ConnectedThread, which connects and then reads continuously, posting
 * to handDataRecv with arg1 1 after connecting, 2 with received bytes, and 3 when connecting or
 * reading throws. send writes data on a fresh thread in 200-byte chunks, and disconnect stops the
 * reader by closing its socket.
 */
package zng.sdk.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import zng.sdk.lib.interfaces.DataListener;
import zng.sdk.lib.interfaces.ScanStateListener;
import zng.sdk.lib.model.DevItem;

public class CBdevice extends device{
	private final static String TAG = "CBdevice";
	/*
	 * 单次发送的最大字节数
	 */
	public static final int ServerBufferSize=200;
	/**
	 * Non-null only while registered, so stopscan never unregisters the same receiver twice, which
	 * Android rejects with an exception.
	 */
	private BluetoothRev bluetoothRev = null;
    	private BluetoothSocket mmSocket = null;//蓝牙套接字
	/**
	 * Non-null from a started connect until disconnect; send goes through it.
	 */
	ConnectedThread ClientThread = null;
	private static final UUID S_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public CBdevice(Context context_lib, DataListener datalistener) {
		super(context_lib, datalistener);
		// adapter is null on phones without Bluetooth; scan checks for this, connect does not.
		adapter = BluetoothAdapter.getDefaultAdapter();
	}
	// 扫描设备信息
	public void scan(ScanStateListener scanListener) {
		if (adapter == null)
			return;
		// Unregisters any earlier receiver and calls clear() before the new scan registers.
		stopscan();
		mScanListener = scanListener;
		bluetoothRev = new BluetoothRev();
		IntentFilter intentfilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		intentfilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		mContext.registerReceiver(bluetoothRev, intentfilter);
		// Discovery is asynchronous; results and the finish event arrive through BluetoothRev.
		adapter.startDiscovery();
	}

	public void stopscan() {
		// adapter may be null on devices without Bluetooth, as in scan.
		if (adapter != null && adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
		if (bluetoothRev != null) {
			mContext.unregisterReceiver(bluetoothRev);
			bluetoothRev = null;
		}
		clear();
		// A null listener means any later broadcast is not forwarded to BTdevice.
		mScanListener = null;
	}

	// 连接设备
	public boolean connect(BluetoothDevice bt_dev) {
		boolean ret = false;
		// Discovery is cancelled first because an ongoing discovery slows down connecting.
		if (adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
		disconnect();
		try {
			mmSocket = bt_dev.createRfcommSocketToServiceRecord(S_UUID);
		} catch (IOException e) {
			e.printStackTrace();
			return ret;
		}
		try {
			ClientThread = new ConnectedThread(mmSocket);
			ClientThread.start();
			// True means only that the thread started; whether the socket connected is reported
			// later through handDataRecv.
			ret = true;
		} catch (IOException e) {
			ret = false;
		}

		return ret;

	}

	// 断开设备
	public void disconnect() {
		if (mIsConnected || ClientThread != null) {
			if (ClientThread != null) {
				ClientThread.cancel();
				ClientThread = null;
			}
			mIsConnected = false;
		}
	}

	/* 数据流同步管理线程 */
	private class ConnectedThread extends Thread {
		private InputStream m_InputStream = null;
		private OutputStream m_OutputStream = null;
		private final BluetoothSocket mmSocket;
		private boolean m_IsStop = false;

		public ConnectedThread(BluetoothSocket socket) throws IOException {
			mmSocket = socket;
			try {
				m_InputStream = socket.getInputStream();
				m_OutputStream = socket.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
				// Rethrown so connect returns false when the streams cannot be obtained.
				throw e;
			}
		}

		public void run() {

			// Keep listening to the InputStream while connected
			if (mmSocket != null) {
				try {
					Log.d(TAG, "try to connection");
					// connect() blocks until it succeeds or fails, which is why it runs on this
					// thread.
					mmSocket.connect();
					mIsConnected = true;
					Message msg = handDataRecv.obtainMessage();
					msg.arg1 = 1;
					handDataRecv.sendMessage(msg);
				} catch (IOException e) {
					Message msg = handDataRecv.obtainMessage();
					msg.arg1 = 3;
					handDataRecv.sendMessage(msg);
					try {
					mmSocket.close();
					} catch (IOException e1) {
					e1.printStackTrace();
					}
					return;
				}
			}
			while (true && !m_IsStop) {
				try {
					// A fresh buffer per read is needed because the message hands it to another
					// thread; a shared one could be overwritten by the next read before it is
					// handled.
					byte[] buffer = new byte[2048];
					int bytes = 0;

					if (m_InputStream != null) {
						bytes = m_InputStream.read(buffer);
					} else {
						break;
					}
					// 否则接收数据，发往线程处理
					{
						Message msg = handDataRecv.obtainMessage();
						msg.arg1 = 2;
						msg.obj = buffer;
						msg.arg2 = bytes;
						handDataRecv.sendMessage(msg);
					}
				} catch (Exception e) {
					mIsConnected = false;
					e.printStackTrace();
					Message msg = handDataRecv.obtainMessage();
					msg.arg1 = 3;
					handDataRecv.sendMessage(msg);
					try {
						mmSocket.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					break;
				}
			}
		}

		/*
		 * 对外接口，发送下一包。
		 */
		public synchronized boolean QppSendNextData(byte[] data) {
			if (data == null) {
				Log.e(TAG, "data is empty");
				return false;
			}
			int lenTotal = data.length;
			int lenCursor = 0;
			while (lenTotal > lenCursor) {
				int lenNext = 0;
				if (lenTotal - lenCursor < ServerBufferSize) {
					lenNext = lenTotal - lenCursor;
				} else
					lenNext = ServerBufferSize;
				byte[] tempArray = new byte[lenNext];
				System.arraycopy(data, lenCursor, tempArray, 0, lenNext);
				sendData(tempArray);
				lenCursor += lenNext;
				try {
					sleep(20);// 分包之间间隔20ms
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		// 发送字节数据
		private void sendData(byte[] bytes) {
			try {
				// Writes after cancel are skipped, and write errors are only printed.
				if (!m_IsStop && m_OutputStream != null)
					// 同步方式发送
					m_OutputStream.write(bytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/* 关闭连接 */
		public void cancel() {
			// The stop flag is set before the socket closes so the read loop exits rather than
			// reading again.
			m_IsStop = true;
			mIsConnected = false;
			try {
				if (mmSocket != null)
					mmSocket.close();	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void close(){
		stopscan();
		disconnect();	
	}
	
	@Override
	public void send(byte[] command) {
		// A new thread per call, because chunked sending sleeps between pieces; sends on the same
		// connection run one after another.
		new Thread(new SendAllData(command)).start();
	}
	/* 将数据发送到传到蓝牙 */
	private class SendAllData implements Runnable {

		private byte[] command = null;

		private SendAllData(byte[] command) {
			this.command = command;
		}

		public void run() {
			try{
				// If the connection is already gone, ClientThread is null and nothing is sent.
				if(ClientThread != null)
				ClientThread.QppSendNextData(this.command);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};

	private class BluetoothRev extends BroadcastReceiver {


		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// 获得蓝牙设备
				BluetoothDevice t_device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Short.MIN_VALUE is used when the broadcast carries no RSSI.
				short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
				// 进行有效性检测
				if (!(isNameValide(t_device.getName()))) {
					return;
				}
				DevItem dev = new DevItem(t_device.getName(), t_device.getAddress(), t_device.getBondState() == BluetoothDevice.BOND_BONDED,rssi);
				// The listener hears of a device only when addDevice returns true.
				if(mScanListener != null && addDevice(dev))
					mScanListener.onBluetoothDeviceFound(dev);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				if(mScanListener != null){
					mScanListener.onBluetoothDeviceScanOver();
				}
			}
		}
		
		// 按名称过滤设备，当前接受所有设备
		private boolean isNameValide(String name){
			return true;
		}
	}
}

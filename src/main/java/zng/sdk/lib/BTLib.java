/*
 * Wraps one Bluetooth device link, classic or BLE, behind terminal command methods and routes
 * replies back to a listener. The constructor checks the phone's Bluetooth features, configures
 * the shared BTdevice, and registers this object as its data listener. BTStart starts the link and
 * BTStop closes it and unregisters the adapter receiver. Each cmd method calls clearAll, records
 * an action name and sends a command string taken from Commands.COPMMANDS, sometimes filled with
 * caller data. Replies arrive through onDataReceived, which handles the user-device-bound reply
 * itself and passes every other action to the superclass; an optional receiver reports adapter
 * on/off changes to the listener.
 */
package zng.sdk.lib;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import zng.sdk.lib.bluetooth.BTdevice;
import zng.sdk.lib.interfaces.BluetoothListener;
import zng.sdk.lib.interfaces.DataListener;
import zng.sdk.lib.util.Commands;
import zng.sdk.lib.util.Util;

public class BTLib extends CommonLib implements DataListener {

	public static final String	BTLIB_TAG			= "BTLib";
	
	public static final int BT_MODE_CB = 1;
	public static final int BT_MODE_BLE = 2;
	public static final String FEATURE_BLUETOOTH_LE = "android.hardware.bluetooth_le";
	private static boolean IS_DEBUG = true;

	private int MAX_COMMAND_LENGTH = 20;// 分包发送时每段的默认长度.

	/**
	 * Static, so every BTLib instance shares one device; constructing another BTLib replaces it
	 * for all of them.
	 */
	private static BTdevice btdevice = null;
	/**
	 * May stay null; every call on it in this class is guarded by a null check.
	 */
	private BluetoothListener mListener = null;	
	
	private boolean issupport_BLE = true;
	private boolean issupport_BT = true;

	/**
	 * 
	 * @param context_lib
	 * @param isBLE_first
	 *            判断是否BLE优先, true为蓝牙4.0优先, false为2.0优先
	 * @param listenBluetooth
	 *            判断是否生成广播监听者来监听手机的蓝牙状态.
	 * @throws Exception
	 */
	public BTLib(Context context_lib, boolean isBLE_first, 
			boolean listenBluetooth) throws Exception{
		btdevice = new BTdevice(context_lib, isBLE_first);
		setNextListener(btdevice);
		context = context_lib;
		// mode collects the supported transports as bit flags: BLE adds 2 and classic adds 1, so a
		// phone with both gives 3.
		int mode = 0x00;
		if (context_lib.getPackageManager().hasSystemFeature(FEATURE_BLUETOOTH_LE)){
			mode |= BT_MODE_BLE;
		}else{
			Toast.makeText(context_lib, R.string.ble_not_supported,
					Toast.LENGTH_SHORT).show();
			issupport_BLE = false;
		}if (context_lib.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
			mode |= BT_MODE_CB;
		}else{
			Toast.makeText(context_lib, R.string.bt_not_supported,
					Toast.LENGTH_SHORT).show();
			issupport_BT = false;
		}
		
		// With both transports mode is 3 and neither branch applies, so the isBLE_first argument
		// given to BTdevice decides; with only BLE, mode is 2 and BLE is forced first; with only
		// classic, mode is 1 and classic is forced first.
		if(!issupport_BLE && !issupport_BT){
			throw new Exception("no support BlueTooth!");
		}else if(mode == BT_MODE_BLE && issupport_BLE){
			btdevice.setBLEFirst(true);
		}else if(mode == BT_MODE_CB && !issupport_BLE){
			btdevice.setBLEFirst(false);
		}
		
		btdevice.setBTMode(mode);
		btdevice.setDataListener(this);
		// Assigns the argument to the field and tests it in one step, so the field keeps the
		// caller's choice even when no receiver is registered.
		if(this.listenBluetooth = listenBluetooth){
			resumeListenBluetooth();
		}
	}
	
	public boolean BTStart(){
		if(btdevice != null){
			try{
				// Tells the listener the adapter is already on before starting, since the state
				// receiver only reports later changes; any exception from the adapter lookup or
				// from start is printed and the method returns false.
				if(BluetoothAdapter.getDefaultAdapter().isEnabled() && mListener != null){
					mListener.onBluetoothState(true);
				}
				btdevice.start();
				return true;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return false;
	}
	public void BTStop(){
		if(btdevice != null){
			btdevice.close();
		}
		if(btRec != null){
			try{
				context.unregisterReceiver(btRec);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public void setBTListener(BluetoothListener listener) {
		mListener = listener;
		// The same listener is also handed to BTdevice, which makes its own callbacks to it.
		btdevice.setBTListener(listener);
	}
	
	private boolean listenBluetooth = false;
	private BluetoothIntentReceiver btRec = null;
	public void resumeListenBluetooth(){
		// A receiver that is already registered is kept, so only one is ever registered.
		if(btRec != null){
			return;
		}
		btRec = new BluetoothIntentReceiver();
		IntentFilter filter=new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		context.registerReceiver(btRec, filter);
	}
	public void pauseListenBluetooth(){
		try{
			if(btRec != null){
				// The field is cleared before unregistering, so even if unregistering throws, a
				// later resumeListenBluetooth registers a fresh receiver.
				BluetoothIntentReceiver rec = btRec;
				btRec = null;
				context.unregisterReceiver(rec);
			}
		}catch(Exception e){
			e.printStackTrace();
			if(IS_DEBUG)Log.w(BTLIB_TAG, "Bluetooth listener is null or didn't enable.");
		}
	}
	
	/**
	 * 
	 * @param mode
	 *            如果mode = 1, 表示使用蓝牙2.0设备;
	 *            如果mode = 2, 表示使用蓝牙4.0设备;
	 * @throws Exception 
	 */
	public void setBTMode(int mode) throws Exception{
		//设置模式前先检查手机是否支持.
		if(!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE) && mode == BT_MODE_BLE){
			throw new Exception("no support BLE!");
		}else if(!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH) && mode == BT_MODE_CB){
			throw new Exception("no support Class BT!");
		}else if(mode == 0){
			throw new Exception("Invalid mode!!!");
		}
		//决定BLE优先
		if(mode == BT_MODE_BLE && issupport_BLE){
			btdevice.setBLEFirst(true);
		}else if(mode == BT_MODE_CB && issupport_BLE){
			btdevice.setBLEFirst(false);
		}
		//过滤掉手机不支持的模式.
		if(!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)){
			// When both were asked for, an unsupported bit is dropped rather than rejected: mode 3
			// on a phone without BLE becomes 1.
			mode &= ~BT_MODE_BLE;
		}
		if(!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH)){
			mode &= ~BT_MODE_CB;
		}
		btdevice.setBTMode(mode);
	}
	
	public int getBTMode(){
		return btdevice.getBTMode();
	}

	/**
	 * 连接指定地址的蓝牙device.
	 * 
	 * @param address 地址.
	 * @param timeout 超时毫秒.
	 * @return true连接成功, false连接失败.
	 */
	public boolean connectBTdeviceByAddress(String address, long timeout) {
		return btdevice.connectBTdeviceByAddress(address, timeout);
	}

	/**
	 * 指定蓝牙名称连接蓝牙设备.
	 * 
	 * @param name 指定蓝牙名称
	 * @param timeout 超时毫秒
	 * @return true连接成功, false连接失败.
	 */
	public boolean connectBTdeviceByName(String name, long timeout) {
		return btdevice.connectBTdeviceByName(name, timeout);
	}

	/**
	 * 搜索蓝牙设备并连接.
	 * 
	 * @param time 超时毫秒.
	 * @return true连接成功, false连接失败.
	 */
	public boolean connectBTdeviceByScan(long time) {
		return btdevice.connectBTdeviceByScan(time);
	}
	/**
	 * 断开蓝牙连接.
	 */
	public void disconnectBTdevice() {
		btdevice.disconnect();
	}
	
	/**
	 * Action name of the last command sent; onDataReceived compares it to decide how to handle the
	 * reply. It is empty until the first command, so earlier replies go to the superclass.
	 */
	private String currentAction = "";
	

	@Override
	public void cmdGetTerminalVersion() {
		// Each COPMMANDS entry is split on ';': field 0 is the command text sent to the device and
		// field 2 is the action name recorded for reply handling.
		clearAll();
		currentAction = Commands.COPMMANDS[1].split(";")[2];
		setCurrentAction(currentAction);
		btdevice.send(Commands.COPMMANDS[1].split(";")[0], true);
	}

	@Override
	public void cmdGetTerminalSN() {
		clearAll();
		currentAction = Commands.COPMMANDS[2].split(";")[2];
		setCurrentAction(currentAction);
		btdevice.send(Commands.COPMMANDS[2].split(";")[0], true);
	}

	@Override
	public void cmdSetTerminalSN(String sn) {
		clearAll();
		currentAction = Commands.COPMMANDS[3].split(";")[2];
		setCurrentAction(currentAction);
		String cmd = Commands.COPMMANDS[3].split(";")[0];
		// The serial number is merged into the command by Util.splitCommandInLength using
		// MAX_COMMAND_LENGTH (20) and sent as an array of segments through the array form of send.
		String[]strA = Util.splitCommandInLength(cmd, sn, MAX_COMMAND_LENGTH);
		btdevice.send(strA);
	}

	@Override
	public void cmdGiveUpAction() {
		clearAll();
		currentAction = Commands.COPMMANDS[4].split(";")[2];
		setCurrentAction(currentAction);
		btdevice.send(Commands.COPMMANDS[4].split(";")[0], true);
	}

	@Override
	public void cmdDetectBattery() {
		clearAll();
		currentAction = Commands.COPMMANDS[5].split(";")[2];
		setCurrentAction(currentAction);
		btdevice.send(Commands.COPMMANDS[5].split(";")[0], true);
	}

	@Override
	public void cmdSetSleepTimer(String sec) {
		clearAll();
		currentAction = Commands.COPMMANDS[6].split(";")[2];
		setCurrentAction(currentAction);
		// The "TT" placeholder in the command template is replaced by the caller's sec value.
		String cmd = Commands.COPMMANDS[6].split(";")[0]
				.replaceAll("TT", sec);
		btdevice.send(cmd, true);
	}

	@Override
	public void cmdICCStatus() {
		clearAll();
		currentAction = Commands.COPMMANDS[7].split(";")[2];
		setCurrentAction(currentAction);
		btdevice.send(Commands.COPMMANDS[7].split(";")[0], true);
	}

	@Override
	public void cmdICCPowerOn() {
		clearAll();
		currentAction = Commands.COPMMANDS[8].split(";")[2];
		setCurrentAction(currentAction);
		btdevice.send(Commands.COPMMANDS[8].split(";")[0], true);
	}

	@Override
	public void cmdICCPowerOff() {
		clearAll();
		currentAction = Commands.COPMMANDS[9].split(";")[2];
		setCurrentAction(currentAction);
		btdevice.send(Commands.COPMMANDS[9].split(";")[0], true);
	}

	@Override
	public void cmdICCAccess(String c_apdu) {
		clearAll();
		currentAction = Commands.COPMMANDS[10].split(";")[2];
		setCurrentAction(currentAction);
		String cmd = Commands.COPMMANDS[10].split(";")[0];
		// Like the serial number, the APDU is merged into the command and sent as segments split
		// with MAX_COMMAND_LENGTH.
		String[]strA = Util.splitCommandInLength(cmd, c_apdu, MAX_COMMAND_LENGTH);
		btdevice.send(strA);
	}

	@Override
	public void cmdGetMagCard() {
		clearAll();
		currentAction = Commands.COPMMANDS[11].split(";")[2];
		setCurrentAction(currentAction);
		btdevice.send(Commands.COPMMANDS[11].split(";")[0], true);
	}

	@Override
	public void cmdGetTrackData(String data) {
		clearAll();
		currentAction = Commands.COPMMANDS[12].split(";")[2];
		setCurrentAction(currentAction);
		String cmd = Commands.COPMMANDS[12].split(";")[0];
		// NDNN takes the length of data as produced by Util.intToHexForLen, and <DATA> takes the
		// data itself.
		cmd = cmd.replaceAll("NDNN", Util.intToHexForLen(data)).replaceAll(
				"<DATA>", data);
		// A hex string of odd length gains a leading 0 so it splits into whole bytes; for example
		// 15 characters become 16.
		if (cmd.length() % 2 == 1) {
			cmd = "0" + cmd;// 给TLV数据加头部“0”,解决奇数问题
		}
		btdevice.send(cmd, true);
	}

	@Override
	public void cmdGetEncData(String data) {
		clearAll();
		currentAction = Commands.COPMMANDS[13].split(";")[2];
		setCurrentAction(currentAction);
		String cmd = Commands.COPMMANDS[13].split(";")[0];
		cmd = cmd.replaceAll("NDNN", Util.intToHexForLen(data)).replaceAll(
				"<DATA>", data);
		if (cmd.length() % 2 == 1) {
			cmd = "0" + cmd;// 给TLV数据加头部“0”,解决奇数问题
		}
		btdevice.send(cmd, true);
	}

	@Override
	public void cmdSetTransResponse(String response_data, String data) {
		clearAll();
		currentAction = Commands.COPMMANDS[14].split(";")[2];
		setCurrentAction(currentAction);
		String cmd = Commands.COPMMANDS[14].split(";")[0];
		String len = Util.intToHexForLen(data);
		// response_data follows the fixed "8A02" prefix, and data follows "71" and its own length;
		// the outer NDNN length is then computed over the whole t_data, not just data.
		String t_data = "8A02" + response_data + "71" + len + data;
		cmd = cmd.replaceAll("NDNN", Util.intToHexForLen(t_data)).replaceAll(
				"<DATA>", t_data);
		if (cmd.length() % 2 == 1) {
			cmd = "0" + cmd;// 给TLV数据加头部“0”,解决奇数问题
		}
		btdevice.send(cmd, true);
	}

	/**
	 * Not an override; its reply is the only one handled in this class's onDataReceived rather
	 * than by the superclass.
	 */
	public void cmdUserDeviceBound(String name, String sn) {
		clearAll();
		currentAction = Commands.COPMMANDS[15].split(";")[2];
		setCurrentAction(currentAction);
		String cmd = Commands.COPMMANDS[15].split(";")[0];
		// name and sn are hex strings, so the character count divided by 2 is a byte count: a
		// 12-character sn gives sn_len from intToHex(6).
		String len = Util.intToHex(name.length()/2);
		String sn_len = Util.intToHex(sn.length()/2);
		String t_data = len + name + sn_len + sn;
		cmd = cmd.replaceAll("NDNN", Util.intToHexForLen(t_data)).replaceAll(
				"<DATA>", t_data);
		if (cmd.length() % 2 == 1) {
			cmd = "0" + cmd;// 给TLV数据加头部“0”,解决奇数问题
		}
		btdevice.send(cmd, true);
	}

	@Override
	public void clearCommand() {
		btdevice.clearCommand();
	}
	

	@Override
	public String getCommand() {
		return btdevice.getCommand();
	}
	
	@Override
	public boolean isStreamMode(){
		return true;
	}

	@Override
	public void onDataReceived() {
		// getCommand returns what btdevice has buffered so far, which can be only part of a reply.
		String s = getCommand();
		if(IS_DEBUG)Log.d(BTLIB_TAG, "Command received: " + s);
		if(Commands.COPMMANDS[15].split(";")[2].equals(currentAction)){
			// Fewer than 6 characters means the length field is not complete yet; returning
			// without clearing keeps the buffer and waits for more data.
			if(s.length() < 6){
				return;
			}
			// Hex characters 2 to 5 give the payload length in bytes, and each byte takes two hex
			// characters. Example: "0003" gives count 3 and maxLen 14, so the reply is handled
			// once 14 or more characters have arrived.
			int count = Util.hexToInt(s.substring(2, 6));
			int maxLen = count * 2 + 8;// 数据长度之外另有8个十六进制字符.
			if(s.length() >= maxLen){
				if (Util.isCRCCorrect(s)) {
					// 得到返回参数个数
					Commands.getDataParameters(s);
					// Only a response message of exactly "PASS" counts as success; any other
					// message is reported as a bound failure.
					if("PASS".equals(Commands.getResponseMessage(s))){
						if(mListener != null){
							mListener.onBluetoothUserDeviceBoundSuccess();
						}
					}else if(mListener != null){
						mListener.onBluetoothUserDeviceBoundFail();
					}
					clearAll();
				} else {
					// A CRC failure on the bound reply is reported as a bound failure, and the
					// buffer is reset either way.
					if(mListener != null){
						mListener.onBluetoothUserDeviceBoundFail();
					}
					clearAll();
				}
			}
		}else{
			super.onDataReceived();
		}
		
	}

	/**
	 * Registered for ACTION_STATE_CHANGED; only the final ON and OFF states reach the listener,
	 * while the turning-on and turning-off states and the ERROR default are ignored.
	 */
	private class BluetoothIntentReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent){
			if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch(state){
				case BluetoothAdapter.STATE_OFF:
					if(mListener != null){
						mListener.onBluetoothState(false);
					}
					break;
				case BluetoothAdapter.STATE_ON:
					if(mListener != null){
						mListener.onBluetoothState(true);
					}
					break;
				}
			}
		}
	}

}

/*
 * Puts a classic Bluetooth device and a Bluetooth Low Energy device behind one controller, sending
 * each call to whichever one devType selects. BTInit must run first because it creates both device
 * objects and chooses the type saved in SharedPreferences. An ISDEVICEONLINE message from either
 * device switches devType to the other transport, saves the choice, and starts a five-unit scan on
 * the other device. Other device messages reach the per-instance listener unless isBTChange holds
 * them back. Device objects, devType and the flags are static, so all instances share them.
 */
package com.prilalix.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Message;

import com.prilalix.mpospayplugin.interfaces.BluetoothSDKListener;

import java.util.List;
import java.util.Map;

public class BTDevCtrl {
	/** 检测设备是否已上线 **/
	protected static final int ISDEVICEONLINE = 0x9901;

	/**
	 * Set only when the system reports the BLE feature; without it, classic never hands over to
	 * BLE.
	 */
	private static boolean isBLEavilable = false;
	/** 设备类型 蓝牙 */
	private static int DEVICE_TYPE_BT = 0x01;
	/** 设备类型 低功耗蓝牙 */
	private static int DEVICE_TYPE_BLE = 0x02;

	/** 蓝牙设备 */
	private static BTDevice BTDev = null;
	/** 低功耗蓝牙 */
	private static BLEDevice BLEDev = null;

	/** 当前设备类型 */
	private static int devType = DEVICE_TYPE_BT;

	/**
	 * Kept so that the device callbacks can reach SharedPreferences after BTInit returns.
	 */
	private static Context mActivity = null;

	/**
	 * Set when classic hands over to BLE and at the start of BTConnect; while it is true, classic
	 * messages are dropped and BLE messages pass only when devType is BLE.
	 */
	private static boolean isBTChange = false;
	/**
	 * 初始化
	 * @param act
	 * @return
	 */
	public boolean BTInit(Context act) {
		boolean ret = false;
		if (act != null) {
			mActivity = act;
			if (mActivity.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				isBLEavilable = true;
				BLEDev = new BLEDevice() {
					@Override
					protected void BLEReceiveMessage(Message msg) {
						// An online message from BLE switches back to classic and saves that
						// choice.
						if (msg.what == ISDEVICEONLINE) {
							devType = DEVICE_TYPE_BT;
							BLEDev.BLEDestory();
							if (mActivity != null) {
								SharedPreferences sp = mActivity
										.getSharedPreferences(
												"BTdeviceConfig", 0);
								Editor editor = sp.edit();
								editor.putInt("BLE_CONNECT_TYPE", devType);
								editor.commit();
							}
							if (BTDev  != null){
								BTDev.BTScan(5,null);
							}
						} else {
							if(!isBTChange || devType == DEVICE_TYPE_BLE){
								if (mSDKListener != null)
									mSDKListener.BTCtrlReceiveMessage(msg);
							}
						}
					}
				};
			}

			BTDev = new BTDevice() {

				@Override
				public void BTReceiveMessage(Message msg) {
					if (msg.what == ISDEVICEONLINE) {
						// Without BLE the online message is swallowed and devType stays classic.
						if (isBLEavilable) {

							devType = DEVICE_TYPE_BLE;
							// Blocks further classic messages and makes a running BTConnect loop
							// go round again on BLE.
							isBTChange = true;
							BTDev.BTDestory();
							if (mActivity != null) {

								SharedPreferences sp = mActivity
										.getSharedPreferences(
												"BTdeviceConfig", 0);
								Editor editor = sp.edit();
								editor.putInt("BLE_CONNECT_TYPE", devType);
								editor.commit();
							}
							if (BLEDev != null) {
								BLEDev.BLEScan(5, null);
							}
						}
					} else {
						if(!isBTChange){
							if (mSDKListener != null)
								mSDKListener.BTCtrlReceiveMessage(msg);
						}
					}
				}

			};

			SharedPreferences byConfig = mActivity.getSharedPreferences("BTdeviceConfig", Context.MODE_PRIVATE);
			// 0 means no saved choice; only 1 or 2 replace devType, e.g. a saved 2 selects BLE and
			// skips classic init.
			int conType = byConfig.getInt("BLE_CONNECT_TYPE", 0);
			if (conType != 0 && conType <= 0x02)
				devType = conType;
			if (devType == DEVICE_TYPE_BT)
			{
				if (BTDev != null)
					ret = BTDev.BTinit(mActivity);
			}
			// BLE init runs whenever BLE exists; when classic is active both results must succeed,
			// otherwise the BLE result is used; if it throws, the classic result is kept.
			if (BLEDev != null)
			{
				try
				{
					ret = BLEDev.BLEinit(mActivity) && (devType != DEVICE_TYPE_BT || ret);
				}
				catch (Exception ex) { }
			}
		}
		return ret;
	}

	/**
	 * 释放蓝牙对象
	 */
	public void BTDestory() {
		// Classic is released only while it is active, but BLE is released whenever it exists.
		if (devType == DEVICE_TYPE_BT) {
			if (BTDev != null)
				BTDev.BTDestory();
		}
		if (BLEDev != null)
			BLEDev.BLEDestory();
	}

	/**
	 * 扫描
	 * @param scanTime
	 * @param mList
	 * @return
	 */
	public boolean BTScan(int scanTime, List<Map<String, String>> mList) {
		boolean ret = false;
		// Classic is used only when it is selected and exists, otherwise BLE is used; with
		// neither, the result is false.
		if (devType == DEVICE_TYPE_BT && BTDev != null) {
			ret = BTDev.BTScan(scanTime, mList);
		} else {
			if (BLEDev != null)
				ret = BLEDev.BLEScan(scanTime, mList);
		}
		return ret;
	}

	/**
	 * 连接蓝牙设备
	 * @param name
	 * @param mac
	 * @param cutType
	 * @return
	 */
	public boolean BTConnect(String name, String mac, int cutType) {
		boolean ret = false;
		// The loop repeats whenever isBTChange is true again after a pass, e.g. when a classic
		// online message switched devType to BLE during the connect, so the next pass connects
		// over BLE by MAC.
		isBTChange = true;
		while(isBTChange){
			isBTChange = false;
			if (devType == DEVICE_TYPE_BT && BTDev != null) {
				ret = BTDev.BTConnect(name, mac, cutType);
			} else {
				if (BLEDev != null) {
					if (mSDKListener != null) {
						Message msgConnectTips = Message.obtain();
						// Sent to the listener before each BLE connect attempt.
						msgConnectTips.what = 43535;
						msgConnectTips.arg1 = 0;
						mSDKListener.BTCtrlReceiveMessage(msgConnectTips);
					}
					ret = BLEDev.BLEConnect(mac);
				}
			}
		}
		return ret;
	}

	/**
	 * 关闭蓝牙
	 * @param powerOff
	 */
	public void BTStop(boolean powerOff)
	{
		if (devType == DEVICE_TYPE_BT && BTDev != null)
		{
			BTDev.BTstop(powerOff);
		}
		else
		{
			if (BLEDev != null)
				BLEDev.BLEstop(powerOff);
		}
	}

	/**
	 * 刷卡
	 * @param runTimes
	 * @param Type
	 * @param transAmount
	 * @param transAmountBackUp
	 * @param title
	 * @return
	 */
	public boolean BTStartTrackThread(int runTimes, int Type,
			String transAmount, String transAmountBackUp, String title)
	{
		boolean ret = false;
		if (devType == DEVICE_TYPE_BT && BTDev != null)
		{
			ret = BTDev.BTstartTrackThread(runTimes, Type, transAmount,
					transAmountBackUp, title);
		}
		else
		{
			if (BLEDev != null)
				ret = BLEDev.BLEstartTrackThread(runTimes, Type, transAmount,
						transAmountBackUp, title);
		}
		return ret;
	}


	/**
	 * 取消刷卡
	 */
	public void BTCancelTrack()
	{
		if (devType == DEVICE_TYPE_BT && BTDev != null)
		{
			BTDev.BTCancelTrack();
		}
		else
		{
			if (BLEDev != null)
				BLEDev.BLECancelTrack();
		}
	}

	public int BTUpdate(byte type ,String data,String Sn){
		// Stays 0 when neither device object exists.
		int res = 0;
		if (devType == DEVICE_TYPE_BT && BTDev != null) {
			res = BTDev.BTUpdate(type,data,Sn);
		} else if (BLEDev != null)
			res = BLEDev.BLEUpdate(type,data,Sn);
		return res;

	}

	/**
	 * 向手机对接模块发送通讯指令
	 * @param msg
	 */
	public void BTSendMessage(Message msg) {
		if (devType == DEVICE_TYPE_BT && BTDev != null) {
			BTDev.BTsendMessage(msg);
		} else
			if (BLEDev != null)
				BLEDev.BLEsendMessage(msg);
	}

	/**
	 * Held per instance, while the device objects and flags are static; the callbacks built in
	 * BTInit read this field from the instance that ran BTInit.
	 */
	private BluetoothSDKListener mSDKListener;

	public BluetoothSDKListener getmSDKListener() {
		return mSDKListener;
	}

	public void setmSDKListener(BluetoothSDKListener mSDKListener) {
		this.mSDKListener = mSDKListener;
	}


}

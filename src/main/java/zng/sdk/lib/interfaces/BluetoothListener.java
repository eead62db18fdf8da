/*
 * Callbacks for Bluetooth adapter state and for scan, bonding and connection progress, with one
 * method per event; each found device is passed as a DevItem.
 */
package zng.sdk.lib.interfaces;

import zng.sdk.lib.model.DevItem;

public interface BluetoothListener {
	void onBluetoothState(boolean isopen);
	
	void onBluetoothDeviceFound(DevItem device);
	
	void onBluetoothDeviceScanOver();
	
	void onBluetoothDeviceBounding();
	
	void onBluetoothDeviceScaning();
	
	void onBluetoothDeviceConnecting();
	
	void onBluetoothDeviceBoundSuccess();
	
	void onBluetoothDeviceBoundFail();
	
	void onBluetoothDeviceConnectFailed();
	
	void onBluetoothDeviceConnected();
	
	void onBluetoothUserDeviceBoundSuccess();
	
	void onBluetoothUserDeviceBoundFail();
}

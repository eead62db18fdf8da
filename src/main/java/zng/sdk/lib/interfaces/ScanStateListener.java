package zng.sdk.lib.interfaces;

import zng.sdk.lib.model.DevItem;

/**
 * Scan callbacks from one transport (BLE or classic) to the device that started the scan.
 */
public interface ScanStateListener {
	void onBluetoothDeviceFound(DevItem item);

	void onBluetoothDeviceScanOver();
}

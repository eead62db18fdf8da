/*
 * Reports whether a Bluetooth connection attempt succeeded or failed.
 */
package zng.sdk.lib.interfaces;

public interface ConnectStateListener {
	void onBluetoothConnectSuccess();
	
	void onBluetoothConnectFailed();
}

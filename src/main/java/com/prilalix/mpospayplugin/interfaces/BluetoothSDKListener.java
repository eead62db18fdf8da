/*
 * Callback through which Bluetooth code hands back Android Message objects.
 */
package com.prilalix.mpospayplugin.interfaces;

import android.os.Message;

public interface BluetoothSDKListener {
	/**蓝牙类通过此接口返回消息**/
    void BTCtrlReceiveMessage(Message msg);
}

package zng.sdk.lib.util;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Pairing helpers called by reflection on BluetoothDevice, so they also reach methods that older
 * SDKs hide (cancelBondProcess, cancelPairingUserInput). Each returns the method's boolean result
 * and throws when the method is missing or fails.
 */
public class BTUtil {

	/** 用固定PIN应答配对请求 (setPin) */
	public static boolean autoBond(Class<?> btClass, BluetoothDevice device, String pin) throws Exception {
		Method setPin = btClass.getMethod("setPin", byte[].class);
		return (Boolean) setPin.invoke(device, (Object) pin.getBytes());
	}

	/** 发起配对 */
	public static boolean createBond(Class<?> btClass, BluetoothDevice device) throws Exception {
		return call(btClass, device, "createBond");
	}

	/** 取消正在进行的配对 */
	public static boolean cancelBondProcess(Class<?> btClass, BluetoothDevice device) throws Exception {
		return call(btClass, device, "cancelBondProcess");
	}

	/** 关闭系统的配对输入框 */
	public static boolean cancelPairingUserInput(Class<?> btClass, BluetoothDevice device) throws Exception {
		return call(btClass, device, "cancelPairingUserInput");
	}

	private static boolean call(Class<?> btClass, BluetoothDevice device, String name) throws Exception {
		Method m = btClass.getMethod(name);
		return (Boolean) m.invoke(device);
	}
}

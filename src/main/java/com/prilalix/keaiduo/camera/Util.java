/*
 * Gives other code one device-identifier lookup; MainActivity stores its result in Property.IMEI
 * on every successful home refresh. The telephony lookup and the settings lookup run in separate
 * try blocks, in that order, so a failure in the first still falls through to the second.
 */
package com.prilalix.keaiduo.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识
 */
public class Util {

	/**
	 * 有权限且系统允许时返回 TelephonyManager 的设备号（IMEI/MEID），否则返回 Settings.Secure.ANDROID_ID
	 * （同一应用签名下稳定）；都取不到时返回 ""。不抛异常。
	 */
	@SuppressWarnings({ "deprecation", "MissingPermission" })
	public static String getIMEI(Context context) {
		try {
			if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
					== PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String id = tm == null ? null : tm.getDeviceId();
				if (id != null && id.length() > 0) {
					return id;
				}
			}
		} catch (Exception e) {
			// Android 10 起普通应用读取设备号会抛 SecurityException
		}
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}
}

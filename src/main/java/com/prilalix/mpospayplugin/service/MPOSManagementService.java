/*
 * Android service that returns null from onBind, so clients that try to bind receive no interface
 * to call.
 */
package com.prilalix.mpospayplugin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MPOSManagementService extends Service {

	/**
	 * MPOS管理服务，不支持绑定
	 * @return null
	 */
	@Override
	public IBinder onBind(Intent intent) {
		 
		return null;
	}

}

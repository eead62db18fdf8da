/*
 * Copies a fixed set of fields from the shared Property holder and its userInfo object into the
 * private "data" preferences file, and reads them back into the same places. Both methods use the
 * same keys, so a save followed by a get restores the values.
 */
package com.prilalix.keaiduo.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SaveContent {

	public void saveContent(Activity activity) {
		// 生成一个保存Preferences的对象和编辑对象
		Editor sharedata = activity.getSharedPreferences("data",
				Context.MODE_PRIVATE).edit();
		// 保存数据到Preferences

		sharedata.putString("TERMINALSYSTEM", Property.TERMINALSYSTEM);
		sharedata.putString("IMEI", Property.IMEI);
		sharedata.putString("loc", Property.loc);
		sharedata.putString("lat", Property.lat);
		sharedata.putString("lon", Property.lon);
		sharedata.putString("IP", Property.IP);
		sharedata.putString("UserForId", Property.userInfo.getUserForId());
		sharedata.putString("AccessCredentials",
				Property.userInfo.getAccessCredentials());
		sharedata.putString("UserName", Property.userInfo.getUserName());

		// commit writes synchronously and blocks until the file is stored.
		sharedata.commit();

	}

	public void getContent(Activity activity) {
		SharedPreferences sharedata = activity.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		// Every listed field is overwritten, so calling this before any save sets each one to an
		// empty string.
		Property.TERMINALSYSTEM = sharedata.getString("TERMINALSYSTEM", "");
		Property.IMEI = sharedata.getString("IMEI", "");
		Property.loc = sharedata.getString("loc", "");
		Property.lat = sharedata.getString("lat", "");
		Property.lon = sharedata.getString("lon", "");
		Property.IP = sharedata.getString("IP", "");
		Property.userInfo.setUserForId(sharedata.getString("UserForId", ""));
		Property.userInfo.setAccessCredentials(sharedata.getString(
				"AccessCredentials", ""));
		Property.userInfo.setUserName(sharedata.getString("UserName", ""));
	}
}

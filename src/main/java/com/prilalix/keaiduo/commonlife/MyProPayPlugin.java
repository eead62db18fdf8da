/*
 * Opens a balance-query screen in a payment plugin activity. Balance_Inquiry first saves the
 * current user's name, email, id and phone to the "data" shared preferences. It then picks
 * ProPayActivity for type 2 or PlusPayActivity for type 3. Finally it passes a request string with
 * action qd_query, carrying the user's phone, credentials, id and md5pass, under the "request"
 * extra.
 */
package com.prilalix.keaiduo.commonlife;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.prilalix.keaiduo.single.PlusPayActivity;
import com.prilalix.keaiduo.single.ProPayActivity;
import com.prilalix.keaiduo.tools.Property;

public class MyProPayPlugin {
	Activity activity;
	public MyProPayPlugin(Activity activity) {
		this.activity=activity;
	}
	
	
	/**
	 * 查询余额
	 */
	public void Balance_Inquiry(int type) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
		editor.putString("userName", Property.userInfo.getUserName());
		editor.putString("email", Property.userInfo.getEmail());
		editor.putString("userId", Property.userInfo.getUserForId());
		editor.putString("phoneNumber", Property.userInfo.getPhoneNumber());
		// commit writes the values synchronously, before the intent is built and started.
		editor.commit();
		
		Intent intent = null;
		// For any type other than 2 or 3, no activity is chosen and intent stays null.
		if(type==2){
			intent=new Intent(activity, ProPayActivity.class);
		}else if (type==3) {
			intent=new Intent(activity, PlusPayActivity.class);
		}
		String arg = "{\"appSign\":\"QUERY_APP_SIGN_PLACEHOLDER\",\"appOrderid\":\"\","
				+ "\"addInfo\":\"附加信息\",\"payeeNo\":\"demo\",\"payeeName\":\"查询余额\","
				+ "\"payeePhone\":\""+ Property.userInfo.getPhoneNumber()+ "\",\"payeeEmail\":\"0\","
				+ "\"payerEmail\":\""+ Property.userInfo.getAccessCredentials() + "\","
				+ "\"payerSign\":\""+ Property.userInfo.getUserForId() + "\","
				+ "\"payeeSign\":\"10010\",\"bussOrder\":\"20000010006\",\"bussName\":\"爱客多\","
				+ "\"md5pass\":\""+ Property.md5pass+ "\",\"versionNo_Value\":\"AppStore.0.0.7\",\"CHANNL\":\"商户版\"}";
		// The outer wrapper uses the unquoted keys action and reqParam, with reqParam holding the
		// quoted object built above.
		String requestStr = "{action:\"qd_query\",reqParam:" + arg + "}";
		// 将参数放入Intent中
		intent.putExtra("request", requestStr);
		// 跳转到对应页面
		activity.startActivity(intent);
	}
}

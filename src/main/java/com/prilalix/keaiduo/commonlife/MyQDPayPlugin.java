/*
 * Starts QDPayPluginActivity for either a transfer or repayment flow, or a balance query. Both
 * methods use request code 0, so the caller's onActivityResult gets the outcome. Each method first
 * saves the current user's name, email, id and phone to the "data" shared preferences, and the
 * payment method also saves idCardFlag. It then builds a request string of the form
 * {action:...,reqParam:{...}} and puts it under the "request" extra. reqParam embeds the user id,
 * access credentials and Property.md5pass by string concatenation.
 */
package com.prilalix.keaiduo.commonlife;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.QDPayPluginActivity;

public class MyQDPayPlugin {
	Activity activity;
	public MyQDPayPlugin(Activity activity) {
		this.activity=activity;
	}
	
	/** 
     * 转账或还款，type为"5"时转账
     */  
    public void getCarHistory(String type) {
    	SharedPreferences.Editor editor = activity.getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
    	editor.putString("userName", Property.userInfo.getUserName());
		editor.putString("email", Property.userInfo.getEmail());
		editor.putString("userId", Property.userInfo.getUserForId());
		editor.putString("phoneNumber", Property.userInfo.getPhoneNumber());
		editor.putString("idCardFlag", Property.idCardFlag);
		editor.commit();
		Intent intent = new Intent(activity, QDPayPluginActivity.class);
		// appOrderid is set to the user's id, and displayInfo is an array holding one object with
		// unquoted keys and empty values. The limits and error messages are fixed text.
		String arg = "{\"appSign\":\"PAY_APP_SIGN_PLACEHOLDER\","
				+ "\"appOrderid\":\""+Property.userInfo.getUserForId()+"\",\"displayInfo\":[{title:\"\",content:\"\"}],\"addInfo\":\"0\","
				+ "\"payeeSign\":\"PAYEE_SIGN_PLACEHOLDER\",\"payeeNo\":\"20000010006\","
				+ "\"payeeName\":\"商户名称\",\"payeePhone\":\"\",\"payeeEmail\":\"\",\"UserForID\":\"" +Property.userInfo.getUserForId() + "\","
				+ "\"AccessCredentials\":\"" +Property.userInfo.getAccessCredentials() + "\",\"maxMoney\":\"\",\"bankCardUnavailableMsg\":\"该银行卡不可使用\","
				+ "\"moneyTooMuchMsg\":\"金额太大\",\"eqNumberUnavailableMsg\":\"该刷卡器不可使用\",\"bussOrder\":\"20000010006\",\"bussName\":\"爱客多\","
				+ "\"md5pass\":\""+Property.md5pass+"\",\"versionNo_Value\":\"AppStore.0.0.7\",\"CHANNL\":\"商户版\"}";
		String requestStr;
		// Example: type "5" sends action qd_transfer, while "6" or any other non-null string sends
		// qd_repayment.
		if (type.equals("5")) {
			requestStr = "{action:\"qd_transfer\",reqParam:" + arg + "}";
		}else {
			requestStr = "{action:\"qd_repayment\",reqParam:" + arg + "}";
		}
		intent.putExtra("request", requestStr);
		// Transfer, repayment and balance query all use request code 0, so the caller cannot tell
		// them apart by code alone.
		activity.startActivityForResult(intent, 0);
    }
    
	
	/**
	 * 查询余额
	 */
	public void Balance_Inquiry() {
		// Unlike the payment method, this one does not save idCardFlag to the preferences.
		SharedPreferences.Editor editor = activity.getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
		editor.putString("userName", Property.userInfo.getUserName());
		editor.putString("email", Property.userInfo.getEmail());
		editor.putString("userId", Property.userInfo.getUserForId());
		editor.putString("phoneNumber", Property.userInfo.getPhoneNumber());
		editor.commit();
		Intent intent = new Intent(activity, QDPayPluginActivity.class);
		// The request body matches MyProPayPlugin's balance query; only the target activity and
		// the use of startActivityForResult differ.
		String arg = "{\"appSign\":\"QUERY_APP_SIGN_PLACEHOLDER\",\"appOrderid\":\"\","
				+ "\"addInfo\":\"附加信息\",\"payeeNo\":\"demo\",\"payeeName\":\"查询余额\","
				+ "\"payeePhone\":\""+ Property.userInfo.getPhoneNumber()+ "\",\"payeeEmail\":\"0\","
				+ "\"payerEmail\":\""+ Property.userInfo.getAccessCredentials() + "\","
				+ "\"payerSign\":\""+ Property.userInfo.getUserForId() + "\","
				+ "\"payeeSign\":\"10010\",\"bussOrder\":\"20000010006\",\"bussName\":\"爱客多\","
				+ "\"md5pass\":\""+ Property.md5pass+ "\",\"versionNo_Value\":\"AppStore.0.0.7\",\"CHANNL\":\"商户版\"}";
		String requestStr = "{action:\"qd_query\",reqParam:" + arg + "}";
		// 将参数放入Intent中
		intent.putExtra("request", requestStr);
		// 跳转到对应页面
		activity.startActivityForResult(intent, 0);
	}
}

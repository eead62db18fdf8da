/*
 * Sends the phone number that should receive the SMS receipt, as a form request shaped like the
 * others: JSON body with user id and credential, its digest with Constants.md5pass, query type and
 * merchant number.
 */
package com.prilalix.qdpayplugin.net.uploadphone;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.encryption.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上送收短信小票的手机号（用户_小票链接地址），订单号取本次付款的订单号
 */
public class QDUpLoadPhoneRequest extends QDNetJsonRequest {

	public QDUpLoadPhoneRequest(Context context, INetErrorListener errorListener, String pbcclientgid,
			String receivephone, String payeeno) {
		super(context, errorListener);
		JSONObject json = new JSONObject();
		try {
			json.put("@用户编号", Constants.UserForID);
			json.put("@访问凭证", Constants.AccessCredentials);
			json.put("schema", "miaoshua");
			json.put("type", "用户_小票链接地址");
			json.put("@手机号", receivephone);
			// The order number comes from the app's current consume bean, so that bean must exist
			// when this request is built.
			json.put("@订单号", QDPayPluginApp.app.getClientConsumeBean().getAppOrderid());
			json.put("@返回接口类型", "?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String req = json.toString();
		addStr_Params("req", req);
		addStr_Params("encryptData", DesEnryption.getMD5(req + Constants.md5pass));
		addStr_Params("queryType", "用户_小票链接地址");
		addStr_Params("merchantNo", Constants.bussOrder);
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		// The reply gets a plain QDNetResponse with no parser given here.
		return new QDNetResponse(this);
	}
}

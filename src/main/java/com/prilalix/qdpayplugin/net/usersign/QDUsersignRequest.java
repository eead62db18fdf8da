/*
 * Sends the card holder's signature data for an order, signed like the other requests; the reply
 * is read by an inline parser that keeps only the response code and description.
 */
package com.prilalix.qdpayplugin.net.usersign;

import android.content.Context;

import com.prilalix.beans.QDBean;
import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.encryption.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上送持卡人签名的坐标数据（订单签名）
 */
public class QDUsersignRequest extends QDNetJsonRequest {

	public QDUsersignRequest(Context context, INetErrorListener errorListener, String appsign, String pbcclientgid,
			String usersignature) {
		super(context, errorListener);
		JSONObject json = new JSONObject();
		try {
			json.put("@用户编号", Constants.UserForID);
			json.put("@访问凭证", Constants.AccessCredentials);
			json.put("schema", "miaoshua");
			json.put("type", "订单签名");
			// The appsign argument, not pbcclientgid, fills the order number key.
			json.put("@订单号", appsign);
			json.put("@签名数据", usersignature);
			json.put("@返回接口类型", "?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String req = json.toString();
		addStr_Params("req", req);
		addStr_Params("encryptData", DesEnryption.getMD5(req + Constants.md5pass));
		addStr_Params("queryType", "订单签名");
		addStr_Params("merchantNo", Constants.bussOrder);
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		return new QDNetResponse(this, new QDJsonParser() {
			// One bean per response's parser; values missing from the reply become "" via
			// getJSONString.
			private final QDUsersignBean bean = new QDUsersignBean();

			public void parseJSON(JSONObject json) {
				bean.setReturnCode(Constants.getJSONString(json, "@请求响应码"));
				bean.setDesc(Constants.getJSONString(json, "@请求响应描述"));
			}

			public QDBean getBean() {
				return bean;
			}
		});
	}
}

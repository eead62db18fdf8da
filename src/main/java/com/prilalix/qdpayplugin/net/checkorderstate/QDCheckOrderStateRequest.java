/*
 * Builds the order-state query for the QDNetJsonRequest base. The constructor fills a JSON object
 * with the user id, access credential, caller's order number and order type, plus "?" entries for
 * the reply fields. It then adds that text, its MD5 with Constants.md5pass appended, the query
 * type and the merchant number as string parameters. createQDNetResponse wraps the request in a
 * QDCheckOrderStateResponse and keeps it in a field.
 */
package com.prilalix.qdpayplugin.net.checkorderstate;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.encryption.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

public class QDCheckOrderStateRequest extends QDNetJsonRequest {

	QDCheckOrderStateResponse response;

	public QDCheckOrderStateRequest(Context _context,
			INetErrorListener _errorListener, String _appsign, String _eqno,
			String _pbcclientgid, String _cardno, String _paymoney,
			String _payeeno, String orderType) {
		super(_context, _errorListener);
		String req = "<request type='checkorderstatenew' appsign='" + _appsign
				+ "' eqno='" + _eqno + "' pbcclientgid='" + _pbcclientgid
				+ "' cardno='" + _cardno + "' paymoney='" + _paymoney
				+ "'></request>";

		JSONObject json = new JSONObject();
		try {
			json.put("@用户编号", Constants.UserForID);// String
			json.put("@访问凭证", Constants.AccessCredentials);// String
			json.put("@订单号", _appsign);// String 调用方的订单号
			json.put("@订单类型", orderType);// String
			// The "?" keys include every key QDCheckOrderStateJsonParser later reads from the
			// reply.
			json.put("@返回接口类型", "?");// String
			json.put("@请求响应码", "?");// String
			json.put("@请求响应描述", "?");// String
			json.put("@返回订单状态", "?");// String
			json.put("@订单描述", "?");// String
			json.put("type", "交易_查询订单详情");
			json.put("schema", "miaoshua");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Serialized once so the "req" text and the MD5 input are the same string.
		String req1 = json.toString();
		// the request carries the access credential, so it is not logged
		Constants.log("消费订单状态查询" + ">>>>>");
		addStr_Params("req", req1);
		addStr_Params("encryptData",
				DesEnryption.getMD5(req1 + Constants.md5pass));
		addStr_Params("queryType", "交易_查询订单详情");
		addStr_Params("merchantNo", Constants.bussOrder);
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		response = new QDCheckOrderStateResponse(this);
		return response;
	}
}

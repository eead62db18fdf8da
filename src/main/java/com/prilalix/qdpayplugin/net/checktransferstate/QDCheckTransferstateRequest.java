/*
 * Builds the transfer-state query for the QDNetJsonRequest base. The constructor puts the user id,
 * access credential, order number and order type into a JSON object alongside "?" entries for the
 * reply fields. It then registers the text, its MD5 with Constants.md5pass appended, the query
 * type and the merchant number as parameters. createQDNetResponse pairs the request with a
 * QDCheckTransferstateResphonse.
 */
package com.prilalix.qdpayplugin.net.checktransferstate;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.encryption.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

public class QDCheckTransferstateRequest extends QDNetJsonRequest {
	private QDCheckTransferstateResphonse response;

	public QDCheckTransferstateRequest(Context _context,
			INetErrorListener _errorListener, String _appsign, String _eqno,
			String _pbcclientgid, String _cardno, String _paymoney,
			String _payeeno, String _shanghubianhao, String orderType,
			String IMET, String Type) {
		super(_context, _errorListener);
		JSONObject json = new JSONObject();
		try {
			json.put("@用户编号", Constants.UserForID);// String
			json.put("@访问凭证", Constants.AccessCredentials);// String
			json.put("@订单号", _appsign);// String
			json.put("@订单类型", orderType);// String
			json.put("@返回接口类型", "?");// String
			json.put("@请求响应码", "?");// String
			json.put("@请求响应描述", "?");// String
			json.put("@返回订单状态", "?");// String
			json.put("@订单描述", "?");// String
			// The type and queryType values equal those of QDCheckOrderStateRequest, so the JSON
			// keys and parameters match that request field for field.
			json.put("type", "交易_查询订单详情");
			json.put("schema", "miaoshua");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// One serialization feeds both "req" and the digest, keeping the two identical.
		String req1 = json.toString();

		// the request carries the access credential, so it is not logged
		Constants.log("查询转账还款交易状态：");

		addStr_Params("req", req1);
		addStr_Params("encryptData",
				DesEnryption.getMD5(req1 + Constants.md5pass));
		addStr_Params("queryType", "交易_查询订单详情");
		addStr_Params("merchantNo", Constants.bussOrder);
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		response = new QDCheckTransferstateResphonse(this);
		return response;
	}
}

/*
 * Builds the card payment request for the QDNetJsonRequest base. The constructor copies the order
 * id, track data, PIN ciphertext, encryption type and payer phone into a JSON object with the user
 * id and access credential. It adds empty IC-card fields and "?" entries for the reply, then
 * registers the text, its MD5 with Constants.md5pass appended, the query type and the merchant
 * number as parameters. createQDNetResponse pairs the request with a QDConsumeResponse.
 */
package com.prilalix.qdpayplugin.net.consume;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.encryption.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

public class QDConsumeRequest extends QDNetJsonRequest {
	QDConsumeResponse response;

	public QDConsumeRequest(Context _context, INetErrorListener _errorListener,
			String _appsign, String _pbcclientgid, String _apporderid,
			String _eqno, String _phoneeqno, String _paymoney,
			String _displayinfo, String _addinfo, String _cardno,
			String _trackinfo, String _loc, String _cardpassword,
			String _receivephone, String _payeeno, String _payeename,
			String _payeephone, String _payeeemail, String _payeesign,
			String _payerno, String _payername, String _payerphone,
			String _payeremail, String _payersign, String _drivertype,
			String _backurl, String _deviceinfo, String _allowcardtype,
			String _phoneNumber) {
		super(_context, _errorListener);
		JSONObject json = new JSONObject();
		try {
			json.put("@用户编号", Constants.UserForID);// String
			json.put("@访问凭证", Constants.AccessCredentials);// String
			json.put("schema", "miaoshua");
			json.put("type", "交易_收单");
			// The order number is taken from _apporderid; _appsign is not put into the JSON.
			json.put("@订单号", _apporderid);// String
			json.put("@磁道信息", _trackinfo);// String
			json.put("@密码密文", _cardpassword);// String
			json.put("@加密类型", _drivertype);// String
			json.put("@付款人手机号", _phoneNumber);// String
			// The IC card data, fallback flag, input mode and card sequence number are always sent
			// as empty strings, whatever the caller passed.
			json.put("@IC卡数据", "");// String
			json.put("@IC降级标识", "");// String
			json.put("@输入方式", "");// String
			json.put("@卡片序列号", "");// String
			json.put("@返回接口类型", "?");// String
			json.put("@请求响应码", "?");// String
			json.put("@请求响应描述", "?");// String
			json.put("@返回订单号", "?");// String
			json.put("@返回银行卡号", "?");// String
			json.put("@银行卡类型", "?");// String
			json.put("@开户行名称", "?");// String
			json.put("@修改时间", "?");// String
			json.put("@返回消费金额", "?");// String
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Serialized once so "req" and the MD5 input are the same text.
		String req1 = json.toString();
		// the request carries card track data and credentials, so it is not logged
		Constants.log("消费");
		addStr_Params("req", req1);
		addStr_Params("encryptData",
				DesEnryption.getMD5(req1 + Constants.md5pass));
		addStr_Params("queryType", "交易_收单");
		addStr_Params("merchantNo", Constants.bussOrder);
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		response = new QDConsumeResponse(this);
		return response;
	}
}

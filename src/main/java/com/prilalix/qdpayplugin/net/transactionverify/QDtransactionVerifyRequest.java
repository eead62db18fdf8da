/*
 * Builds the card-swipe online transaction request and pairs it with a
 * QDtransactionVerifyResponse. The constructor packs user, order, device and location fields into
 * one JSON object, partly from static Constants, so login and location state must be set before
 * construction. It then registers that JSON as the "req" parameter, together with an MD5
 * signature, the query type and the merchant number.
 */
package com.prilalix.qdpayplugin.net.transactionverify;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.encryption.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

public class QDtransactionVerifyRequest extends QDNetJsonRequest {

	private QDtransactionVerifyResponse response;

	public QDtransactionVerifyRequest(Context context,
			INetErrorListener errorListener, String appsign, String pbcclientgid,
			String apporderid, String eqno, String phoneeqno, String paymoney,
			String displayinfo, String addinfo, String cardno,
			String trackinfo, String loc, String payeeno, String payeename,
			String payeephone, String payeeemail, String payeesign,
			String payerno, String payername, String payerphone,
			String payeremail, String payersign, String drivertype,
			String backurl, String phonetype, String osversion,
			String answer_data, String tranData, String deviceType,String XFType) {
		super(context, errorListener);
		JSONObject jsonObject = new JSONObject();
		String message = null;
		try {
			jsonObject.put("@用户编号", Constants.UserForID);
			jsonObject.put("@访问凭证", Constants.AccessCredentials);
			jsonObject.put("@订单号",apporderid);
			jsonObject.put("schema", "miaoshua");
			jsonObject.put("type", "交易_收单刷卡联网");
			jsonObject.put("@设备编号", eqno);
			jsonObject.put("@付款卡号", cardno);
			// Payer name and phone are always sent as empty strings, whatever the caller passes.
			jsonObject.put("@付款人姓名", "");
			jsonObject.put("@付款人电话", "");
			jsonObject.put("@绑定标识", addinfo);
			// displayinfo goes under the delayed-settlement key and addinfo under the binding-flag
			// key.
			jsonObject.put("@延迟结算标识", displayinfo);
			jsonObject.put("@终端类型","android");
			jsonObject.put("@终端系统",Property.shoujixitongbanbenhao);
			jsonObject.put("@手机串号", phoneeqno);
			jsonObject.put("@版本号", Constants.plugin_version);
			jsonObject.put("@渠道", Property.shanghumingcheng);
			jsonObject.put("@位置信息",Constants.Address);
			jsonObject.put("@IP地址", Constants.IP);
			jsonObject.put("@经度", Constants.Longitude);
			jsonObject.put("@纬度", Constants.Latitude);
			
			// Keys sent with "?" include the response code, description and balance-order keys
			// that QDtransactionVerifyJsonParser reads from the reply.
			jsonObject.put("@返回接口类型", "?");
			jsonObject.put("@请求响应码", "?");
			jsonObject.put("@请求响应描述", "?");
			jsonObject.put("@查询余额订单号", "?");
			
		} catch (JSONException e) {
			// A JSONException is only printed. The request still goes out with whatever fields
			// were put before the failure.
			e.printStackTrace();
		}
		// The JSON is serialized once, so the "req" value and the signature are computed from the
		// same string.
		message = jsonObject.toString();
		
		addStr_Params("req", message);
		Constants.log("交易_收单刷卡联网 " + apporderid);
		// The signature is MD5 over the exact "req" string followed by Constants.md5pass. Changing
		// message after this point would make it disagree with "req".
		addStr_Params("encryptData",DesEnryption.getMD5(message + Constants.md5pass)); // 签名
		addStr_Params("queryType", "交易_收单刷卡联网");
		addStr_Params("merchantNo", Constants.bussOrder);//商户订单编号
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		response = new QDtransactionVerifyResponse(this);
		return response;
	}

}

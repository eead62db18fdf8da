/*
 * Builds the swipe verification request for transfers and repayments: a JSON body from the user id
 * and credential in Constants, the order, device, card and location values, and three reply keys
 * preset to "?". The body text is sent as req together with its MD5 digest, the query type and the
 * merchant number, and the reply is read by QDtransactionVerifyResponse.
 */
package com.prilalix.qdpayplugin.net.transferpaymentverify;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyResponse;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.encryption.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账、还款的刷卡联网验证（交易_转账刷卡联网），应答同收单的刷卡联网验证
 */
public class QDTransferPayMentVerifyRequest extends QDNetJsonRequest {

	public QDTransferPayMentVerifyRequest(Context context, INetErrorListener errorListener, String appsign,
			String pbcclientgid, String apporderid, String eqno, String phoneeqno, String transfermoney,
			String paymoney, String displayinfo, String addinfo, String cardno, String trackinfo, String loc,
			String payeephone, String payerphone, String agentno, String agentsign, String transfertype,
			String payeename, String payeecardno, String payeebankname, String drivertype, String backurl,
			String deviceinfo, String reserve1, String reserve2, String transfer, String terminaltype,
			String businesstype, String terminalno, String channels) {
		super(context, errorListener);
		JSONObject json = new JSONObject();
		// Constants values are read at construction time, so user id, credential, location and IP
		// must be filled before this request is built.
		try {
			json.put("@用户编号", Constants.UserForID);
			json.put("@访问凭证", Constants.AccessCredentials);
			json.put("schema", "miaoshua");
			json.put("type", "交易_转账刷卡联网");
			json.put("@订单号", apporderid);
			json.put("@设备编号", eqno);
			json.put("@付款卡号", cardno);
			json.put("@绑定标识", addinfo);
			json.put("@是否是IC卡", "");
			json.put("@终端类型", terminaltype);
			json.put("@终端系统", Property.shoujixitongbanbenhao);
			json.put("@手机串号", phoneeqno);
			json.put("@版本号", Constants.plugin_version);
			json.put("@渠道", Property.shanghumingcheng);
			json.put("@位置信息", loc);
			json.put("@IP地址", Constants.IP);
			json.put("@经度", Constants.Longitude);
			json.put("@纬度", Constants.Latitude);
			json.put("@返回接口类型", "?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The digest is taken over this exact string with Constants.md5pass appended, so req and
		// encryptData must come from one serialisation; rebuilding the JSON in between could
		// reorder keys and make the two disagree.
		String req = json.toString();
		addStr_Params("req", req);
		addStr_Params("encryptData", DesEnryption.getMD5(req + Constants.md5pass));
		addStr_Params("queryType", "交易_转账刷卡联网");
		addStr_Params("merchantNo", Constants.bussOrder);
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		return new QDtransactionVerifyResponse(this);
	}
}

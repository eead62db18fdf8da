/*
 * Builds a card transfer request whose JSON body goes in "req", alongside an MD5 signature, the
 * query type and the merchant number. The constructor fills in user and credential fields, the
 * order ID, track data, PIN ciphertext and encryption type. The IC-card fields are sent empty. The
 * caller's type serves as both the JSON "type" and the queryType parameter. createQDNetResponse
 * pairs the request with a QDTransferResponse.
 */
package com.prilalix.qdpayplugin.net.transfer;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.encryption.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

public class QDTransferRequest extends QDNetJsonRequest {


	private QDTransferResponse response;

	public QDTransferRequest(Context context,
			INetErrorListener errorListener, String appsign, String pbcclientgid,
			String apporderid, String eqno, String phoneeqno, String transfermoney,
			String paymoney, String displayinfo, String addinfo, String cardno,
			String trackinfo, String loc, String cardpassword, String payeephone,
			String payerphone, String agentno, String agentsign,
			String agentname, String payeename, String payeecardno,
			String payeebankname, String drivertype, String backurl,
			String deviceinfo, String transferspeed, String payername, String terminalno, String channels,
			String transfer, String shanghubianhao,String type) {
		// Java requires the superclass call first. Parameters are added only after it, in the
		// body.
		super(context, errorListener);
		JSONObject jsonObject = new JSONObject();
		String message = null;
		try {
			// 用户标识
			jsonObject.put("@用户编号", Constants.UserForID);
			
			// 访问凭证
			jsonObject.put("@访问凭证", Constants.AccessCredentials);
			// 订单号
			jsonObject.put("@订单号", apporderid);
			// 是否IC卡
			jsonObject.put("@是否IC卡", "");
			// IC卡数据信息
			jsonObject.put("@IC卡数据信息", "");
			// IC降级标识信息
			jsonObject.put("@IC降级标识信息", "");
			// 输入方式信息
			jsonObject.put("@输入方式信息", "");
			// 卡片序列号
			jsonObject.put("@卡片序列号", "");
			// 磁道信息
			jsonObject.put("@磁道信息", trackinfo);
			// 密码密文
			jsonObject.put("@密码密文", cardpassword);
			// 加密类型
			jsonObject.put("@加密类型", drivertype);
			// 返回接口类型
			jsonObject.put("@返回接口类型", "?");
			// 请求响应码
			jsonObject.put("@请求响应码", "?");
			// 请求响应描述
			jsonObject.put("@请求响应描述", "?");
			// 订单状态
			jsonObject.put("@订单状态", "?");
			// 订单描述
			jsonObject.put("@订单描述", "?");
			// The same type string becomes queryType below, so the two always agree.
			jsonObject.put("type", type);
			jsonObject.put("schema", "miaoshua");
			
			// Daily and monthly remaining limits and the transaction time are requested with "?".
			jsonObject.put("@日剩余付款额度", "?");
			jsonObject.put("@月剩余付款额度", "?");
			jsonObject.put("@交易时间", "?");

		} catch (JSONException e) {
			// The exception is only printed, and the request continues with the fields put so far.
			e.printStackTrace();
		}
		// The signature below is MD5 over this exact string plus Constants.md5pass. It must be
		// computed from the same string that is sent as "req".
		message = jsonObject.toString();
		Constants.log("转账请求：" + apporderid);
		addStr_Params("req", message);
		addStr_Params("encryptData",DesEnryption.getMD5(message + Constants.md5pass)); // 签名
		addStr_Params("queryType", type);
		addStr_Params("merchantNo", Constants.bussOrder);
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		response = new QDTransferResponse(this);
		return response;
	}

}

/*
 * Builds the balance-query call. The constructor fills a JSON payload of type 管理_查询余额 with the
 * shared Constants user ID and access credential, plus the card number, track data, password
 * ciphertext, encryption type and, as the order number, fanhuibeizhu1. It then registers that JSON
 * text as request parameters, together with a digest, a query type and a merchant number. When the
 * request needs a response object, createQDNetResponse pairs it with a QDQueryBalanceResponse and
 * keeps that in a field.
 */
package com.prilalix.qdpayplugin.net.querybalance;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.encryption.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

public class QDQueryBalanceRequest extends QDNetJsonRequest {

	/**
	 * Stays null until createQDNetResponse runs, and is replaced each time that method is called.
	 */
	QDQueryBalanceResponse response;

	public QDQueryBalanceRequest(Context context, INetErrorListener listener,
			String appsign, String pbcclientgid, String apporderid,
			String eqno, String phoneeqno, String displayinfo, String addinfo,
			String cardno, String cardpassword, String trackinfo, String loc,
			String drivertype,
			String payeeno, String payeename, String payeephone,
			String payeeemail, String payeesign, String deviceinfo,
			String fanhuibeizhu1, String fanhuibeizhu2, String fanhuibeizhu3) {
		super(context, listener);
		JSONObject json = new JSONObject();
		try {
			json.put("type", "管理_查询余额");// 类型
			json.put("schema", "miaoshua");
			json.put("@用户编号", Constants.UserForID);
			json.put("@访问凭证", Constants.AccessCredentials);
			json.put("@银行卡号", cardno);
			json.put("@磁道信息", trackinfo);
			json.put("@密码密文", cardpassword);
			json.put("@加密类型", drivertype);
			json.put("@订单号", fanhuibeizhu1);
			// The keys from here on carry "?" rather than an input value. They name output fields,
			// such as response code, balance, card type and bank name.
			json.put("@返回接口类型", "?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
			json.put("@返回银行卡号", "?");
			json.put("@银行卡余额", "?");
			json.put("@银行卡类型", "?");
			json.put("@查询时间", "?");
			json.put("@开户行名称", "?");
			json.put("@请求类型", "?");
		} catch (JSONException e) {
			// A failed put is only printed, and the keys added before it are still sent.
			e.printStackTrace();
		}
		String req = json.toString();
		Constants.log("query>>>>>" + "管理_查询余额");
		addStr_Params("req", req);
		// The digest covers the exact req text with Constants.md5pass appended, so req must stay
		// unchanged after this point or the two parameters would disagree.
		addStr_Params("encryptData", DesEnryption.getMD5(req + Constants.md5pass));
		addStr_Params("queryType", "管理_查询余额");// queryType
		addStr_Params("merchantNo", Constants.bussOrder);// merchantNo
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		response = new QDQueryBalanceResponse(this);
		return response;
	}

}

/*
 * Builds the transfer-rate query of type 交易_转账费率. The constructor puts the shared Constants user
 * ID and access credential into a JSON payload. The payer card number comes from payeeno and the
 * amount from money, and card type, bank name, result set and status fields are added as "?"
 * placeholders. It then registers the JSON text, a digest over it plus Constants.md5pass, the
 * query type and Constants.bussOrder as parameters. createQDNetResponse pairs the request with a
 * QDQueryCardInfoResponse.
 */
package com.prilalix.qdpayplugin.net.querycardinfo;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.encryption.DesEnryption;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡信息与费率
 */
public class QDQueryCardInfoRequest extends QDNetJsonRequest {

	private QDQueryCardInfoResponse response;

	public QDQueryCardInfoRequest(Context context, INetErrorListener listener,
			String appsign, String payeeno, String payeesign,
			String bankcardno,
			String tradetype,
			String money, // 转账金额
			String imei) {
		super(context, listener);
		// Initialised so req has a value even if the re-encoding below throws.
		String req = "";
		JSONObject json = new JSONObject();
		try {
			json.put("@用户编号", Constants.UserForID);
			json.put("@访问凭证", Constants.AccessCredentials);
			json.put("type", "交易_转账费率");// 类型
			json.put("schema", "miaoshua");
			json.put("@付款卡号", payeeno);// 付款卡号
			json.put("@转账金额", money);
			json.put("@银行卡类型", "?");
			json.put("@开户行名称", "?");// 开户行名称
			json.put("@@结果集1", "?");// 结果集1
			json.put("@请求类型", "?");// 请求类型
			json.put("@返回接口类型", "?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Encodes the JSON text with the platform default charset and decodes those bytes as
			// UTF-8. On Android the default is UTF-8, so the text comes back unchanged.
			req = new String(json.toString().getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Constants.logwqs("查询费率：" + "交易_转账费率");
		addStr_Params("req", req);
		// The digest is taken over the same req string sent above, so both parameters describe
		// identical text.
		addStr_Params("encryptData", DesEnryption.getMD5(req + Constants.md5pass));
		addStr_Params("queryType", "交易_转账费率");// queryType
		addStr_Params("merchantNo", Constants.bussOrder);// merchantNo
	}

	@Override
	public QDNetResponse createQDNetResponse() {

		response = new QDQueryCardInfoResponse(this);
		return response;
	}

}

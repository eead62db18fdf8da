/*
 * Builds a repayment submission. The constructor writes a JSON payload with the shared Constants
 * user ID and access credential, the order number apporderid, and the card's track data, password
 * ciphertext and encryption type. It also includes type, the interface name chosen by the caller,
 * which becomes the queryType parameter as well. IC-card inputs are sent as empty strings, and the
 * order status, limits and trade time as "?" placeholders. The JSON text goes out as req, next to
 * a digest of req followed by Constants.md5pass and the merchant number Constants.bussOrder.
 * createQDNetResponse pairs the request with a QDRepaymentResponse, kept in a field.
 */
package com.prilalix.qdpayplugin.net.repayment;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.encryption.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 还款
 */
public class QDRepaymentRequest extends QDNetJsonRequest {

	private QDRepaymentResponse response;

	public QDRepaymentRequest(Context context, INetErrorListener listener,
			String appsign, String pbcclientgid, String apporderid,
			String eqno, String phoneeqno,
			String transfermoney, // 金额
			String paymoney, // 支付金额
			String displayinfo, // 展示信息
			String addinfo, // 订单附加信息
			String cardno, // 卡号
			String trackinfo, // 磁道密文
			String loc, // 地理位置
			String cardpassword, // 银行卡密码
			String payeephone,
			String payerphone, // 付款人手机号
			String agentno, // 结算人编号
			String agentsign, // 结算人签名
			String agentname, // 结算人名称
			String payeename, // 收款人姓名
			String payeecardno, // 收款人卡号
			String payeebankname, // 收款人开户行
			String drivertype, // 加密类型
			String backurl, // 后台通知地址
			String deviceinfo, // 设备信息
			String transferspeed, // 转账速度类型
			String payername, // 付款人姓名
			String terminalno, // 终端编号
			String channels, // 渠道类型
			String transfer,// 交易类型
			String shanghubianhao,// 商户编号
			String type // 接口名称
	) {
		super(context, listener);
		String request = "<request type='creditrepayment' " + "appsign='"
				+ appsign + "' " + "pbcclientgid='" + pbcclientgid + "' "
				+ "apporderid='" + apporderid + "' "
				+ "eqno='" + eqno + "' " + "phoneeqno='" + phoneeqno + "' "
				+ "transfermoney='" + transfermoney + "' "
				+ "paymoney='" + paymoney + "' " + "displayinfo='" + displayinfo
				+ "' " + "addinfo='" + addinfo + "' "
				+ "cardno='" + cardno + "' "
				+ "trackinfo='" + trackinfo + "' "
				+ "loc='" + loc + "' " + "cardpassword='" + cardpassword + "' "
				+ "payeephone='" + payeephone + "' " + "payerphone='"
				+ payerphone + "' " + "agentno='" + agentno + "' "
				+ "agentsign='" + agentsign + "' " + "agentname='" + agentname
				+ "' " + "payeename='" + payeename + "' " + "payeecardno='"
				+ payeecardno + "' " + "payeebankname='" + payeebankname
				+ "' "
				+ "drivertype='" + drivertype + "' " + "backurl='" + backurl
				+ "' " + "phonetype='" + Constants.getPhoneMessage()[0] + "' "
				+ "osversion='" + Constants.getPhoneMessage()[1] + "' "
				+ "deviceinfo='" + deviceinfo + "' " + "transferspeed='"
				+ transferspeed + "' " + "payername='" + payername + "'>"
				+ "</request>";
		// The JSON object is what gets sent; its text is stored as req below.
		JSONObject json = new JSONObject();
		try {
			json.put("@用户编号", Constants.UserForID);
			json.put("@访问凭证", Constants.AccessCredentials);
			json.put("@订单号", apporderid);
			// These five IC-card and input-mode fields are given empty strings, not "?". They
			// therefore go out as blank inputs rather than as requested outputs.
			json.put("@是否IC卡", "");// 是否IC卡
			json.put("@IC卡数据信息", "");// IC卡数据信息
			json.put("@IC降级标识信息", "");// IC降级标识信息
			json.put("@输入方式信息", "");
			json.put("@卡片序列号", "");
			json.put("@磁道信息", trackinfo);
			json.put("@密码密文", cardpassword);
			json.put("@加密类型", drivertype);
			json.put("@返回接口类型", "?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
			json.put("@订单状态", "?");
			json.put("@订单描述", "?");
			// type is put as given. If it is null, JSONObject.put removes the key, so the payload
			// would carry no type while queryType is still set below.
			json.put("type", type);
			json.put("schema", "miaoshua");
			json.put("@日剩余付款额度", "?");
			json.put("@月剩余付款额度", "?");
			json.put("@交易时间", "?");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String req = json.toString();
		// The log line joins type and the order number, for example a type of X and an order of
		// 123 gives "还款请求：X 123".
		Constants.log("还款请求：" + type + " " + apporderid);
		addStr_Params("req", req);
		// Hashing must follow the final toString, because any later change to json would not be
		// reflected in req or the digest.
		addStr_Params("encryptData", DesEnryption.getMD5(req + Constants.md5pass));
		addStr_Params("queryType", type);// queryType
		addStr_Params("merchantNo", Constants.bussOrder);// merchantNo
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		// A fresh response object replaces any earlier one on each call.
		response = new QDRepaymentResponse(this);
		return response;
	}

}

package com.prilalix.qdpayplugin.net.newnet;

import android.app.Activity;

import com.prilalix.qdpayplugin.net.pay.PayPluginPromptlypayJsonParser;
import com.prilalix.qdpayplugin.net.payment.SalePayeeNameJsonParser;
import com.prilalix.qdpayplugin.net.repayment.RepaymentOrderJsonParser;
import com.prilalix.qdpayplugin.net.transfer.QDTransferImageJsonParser;
import com.prilalix.qdpayplugin.net.transfer.ValidateImageJsonParser;
import com.prilalix.qdpayplugin.sign.SignJson;
import com.prilalix.qdpayplugin.view.accounttransferprotocol.AddCreaditCardProtocolAccountJson;
import com.prilalix.qdpayplugin.view.accounttransferprotocol.AddProtocolAccountJson;
import com.prilalix.qdpayplugin.view.accounttransferprotocol.AmountResolve;
import com.prilalix.qdpayplugin.view.accounttransferprotocol.QueryProtocolAccountDetailJson;
import com.prilalix.qdpayplugin.view.accounttransferprotocol.QueryProtocolAccountJson;
import com.prilalix.qdpayplugin.view.accounttransferprotocol.QueryProtocolAccountsStateJson;
import com.prilalix.qdpayplugin.view.camera.UploadPhotoJsonParser;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationJson;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationStateJson;

import org.json.JSONObject;

public class HttpRequestAndResponse {

	public static String[] resolveRepose(Activity activity,
			JSONObject reposeJson, int interfaceKey) {
		String[] reposeString = null;
		try {
			switch (interfaceKey) {

			case 1:// 版本更新请求响应数据解析
				reposeString = CheckVersionResolve
						.resolveCheckVersionResponse(reposeJson);
				break;
			case 2:
				reposeString = QDTransferImageJsonParser
						.qDTransferImageJsonParser(reposeJson);
				break;
			case 3:
				reposeString = ValidateImageJsonParser
						.validateImageJsonParser(reposeJson);
				break;
			case 4:// 秒付交易数据解析
				reposeString = PayPluginPromptlypayJsonParser
						.payPluginPromptlypayJsonParser(reposeJson);
				break;
			case 5:// 还款交易数据解析
				reposeString = RepaymentOrderJsonParser
						.repaymentOrderJsonParser(reposeJson);
				break;
			case 6:// 上传照片数据解析
				reposeString = UploadPhotoJsonParser
						.uploadPhotoJsonParser(reposeJson);
				break;
			case 7:// 发送实名认证请求数据解析
				reposeString = RealNameAuthenticationJson
						.realNameAuthenticationJson(reposeJson);
				break;
			case 8:// 查询实名认证状态请求数据解析
				reposeString = RealNameAuthenticationStateJson
						.realNameAuthenticationStateJson(reposeJson);
				break;
			case 9:// 查询协议账户数据解析
				reposeString = QueryProtocolAccountJson
						.queryProtocolAccountJson(reposeJson);
				break;
			case 10:// 增加协议账户数据解析
				reposeString = AddProtocolAccountJson
						.addProtocolAccountJson(reposeJson);
				break;
			case 11:// 查询协议账户状态数据解析
				reposeString = QueryProtocolAccountsStateJson
						.queryProtocolAccountsStateJson(reposeJson);
				break;
			case 12:// 查询协议账户详情数据解析
				reposeString = QueryProtocolAccountDetailJson
						.queryProtocolAccountDetailJson(reposeJson);
				break;
			case 13:
				reposeString = SalePayeeNameJsonParser
						.payPluginPromptlypayJsonParser(reposeJson);
				break;
			case 14:
				reposeString = AmountResolve.amountResolve(reposeJson);
				break;
			case 15:// 增加信用卡协议账户数据解析
				reposeString = AddCreaditCardProtocolAccountJson
						.addCreaditCardProtocolAccountJson(reposeJson);
				break;
				case 16:
					reposeString = SignJson
							.signJson(reposeJson);
					break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reposeString;
	}
}

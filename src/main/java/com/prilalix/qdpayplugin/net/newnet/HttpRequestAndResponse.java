/*
 * Routes a reply JSON to the resolver chosen by an integer interface key and returns that
 * resolver's string array. Keys without a case, including those the inline comment lists, yield
 * null. So does any exception a resolver throws, since it is caught and printed here.
 */
package com.prilalix.qdpayplugin.net.newnet;

import android.app.Activity;

import com.prilalix.keaiduo.resolve.AmountResolve;
import com.prilalix.keaiduo.resolve.Common_TansferRefreshResolve;
import com.prilalix.keaiduo.resolve.Common_TansferconfirmResolve;
import com.prilalix.qdpayplugin.net.repayment.RepaymentOrderJsonParser;
import com.prilalix.qdpayplugin.sign.SignJson;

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
				reposeString = Common_TansferRefreshResolve
						.tansferRefreshResolve(reposeJson);
				break;
			case 3:
				reposeString = Common_TansferconfirmResolve
						.tansferconfirmResolve(reposeJson);
				break;
			// 4、6～13、15（秒付、上传照片、实名认证、协议账户、收款人姓名、信用账户）没有发送方，不解析
			case 5:// 还款交易数据解析
				reposeString = RepaymentOrderJsonParser
						.repaymentOrderJsonParser(reposeJson);
				break;
			case 14:
				reposeString = AmountResolve.amountResolve(reposeJson);
				break;
				case 16:
					reposeString = SignJson
							.signJson(reposeJson);
					break;

			default:
				break;
			}
		} catch (Exception e) {
			// For example, key 1 with a reply lacking "@请求响应码" ends here, and the method returns
			// null.
			e.printStackTrace();
		}
		return reposeString;
	}
}

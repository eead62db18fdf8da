/*
 * Builds the request that reports or edits merchant information, copying twelve fields from
 * para[0] to para[11], such as names, contacts, business category and processing type, and adding
 * fixed Android terminal, version and channel strings.
 */
package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPayEditMercharantInforRequest {
	/**
	 * 
	 * @param para
	 *            para[]{ 用户编号,访问凭证,商户名称,商户简称,客服电话,联系人,联系电话
	 *            ,联系邮箱,经营类目,商户备注,关注公众号,处理类型}
	 * @return
	 */
	public static JSONObject weiXinPayEditMercharantInforRequest(String[] para) {
		JSONObject js = new JSONObject();
		try {
			// para needs at least twelve entries, or an ArrayIndexOutOfBoundsException escapes the
			// method.
			js.put("@用户编号", para[0]);
			js.put("@访问凭证", para[1]);
			js.put("@商户名称", para[2]);
			js.put("@商户简称", para[3]);
			js.put("@客服电话", para[4]);
			js.put("@联系人", para[5]);
			js.put("@联系电话", para[6]);
			js.put("@联系邮箱", para[7]);
			js.put("@经营类目", para[8]);
			js.put("@商户备注", para[9]);
			js.put("@关注公众号", para[10]);
			js.put("@处理类型", para[11]);
			// *********************下面的都是固定的,固定前面的
			// *********************************
			js.put("type", "微信支付_报备商户信息");
			js.put("@终端类型", "Android");
			js.put("@版本号", "AppStore.0.0.7");
			js.put("@渠道", "商户版");
			// ********************************下面的都是返回的**********************************
			// 商户信息填写时间
			js.put("@商户信息填写时间", "?");
			// 返回接口类型
			js.put("@返回接口类型", "?");
			// 请求响应码
			js.put("@请求响应码", "?");
			// 请求响应描述
			js.put("@请求响应描述", "?");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}
}

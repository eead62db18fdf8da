/*
 * Builds the order status query request: para[0] to para[2] give user number, access credential
 * and order number, then fixed terminal and version strings, Property's device and location values
 * and four remarks from para[4] to para[7] are added, and the returned remarks and order status
 * are set to "?".
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinOrderStatusRequest {

	/**
	 * 微支付_订单查询
	 * 
	 * @param para
	 *            para[0] 用户编号, para[1] 访问凭证, para[2] 订单号, para[4]..para[7]
	 *            备注1..备注4
	 * @return
	 */
	public static JSONObject weiXinOrderStatusRequest(String[] para) {
		// para[3] is never read, yet para still needs at least eight entries because para[7] is
		// read; a shorter array throws ArrayIndexOutOfBoundsException.
		JSONObject js = new JSONObject();
		try {
			// 用户编号
			js.put("@用户编号", para[0]);
			// 访问凭证
			js.put("@访问凭证", para[1]);
			// 订单号
			js.put("@订单号", para[2]);
			// *********************下面的都是固定的,固定前面的
			// *********************************
			js.put("type", "LPOS_微支付_订单查询");
			// The schema here is oem_personal rather than the miaoshua used by most builders here.
			js.put("schema", "oem_personal");
			js.put("@商户编号", "20000010006");
			js.put("@终端类型", "Android");
			js.put("@终端系统", Property.TERMINALSYSTEM);
			js.put("@手机串号", Property.IMEI);
			js.put("@版本名", "商户版");
			js.put("@版本号", "AppStore.0.0.7");
			js.put("@渠道", "商户版");
			js.put("@位置信息", Property.loc);
			js.put("@经度", Property.lon);
			js.put("@纬度", Property.lat);
			js.put("@IP地址", Property.IP);

			// 备注1
			js.put("@备注1", para[4]);
			// 备注2
			js.put("@备注2", para[5]);
			// 备注3
			js.put("@备注3", para[6]);
			// 备注4
			js.put("@备注4", para[7]);
			// ********************************下面的都是返回的**********************************
			// 返回备注1
			js.put("@返回备注1", "?");
			// 返回备注2
			js.put("@返回备注2", "?");
			// 返回备注3
			js.put("@返回备注3", "?");
			// 返回备注4
			js.put("@返回备注4", "?");
			// 返回接口类型
			js.put("@返回接口类型", "?");
			// 请求响应码
			js.put("@请求响应码", "?");
			// 请求响应描述
			js.put("@请求响应描述", "?");
			// 订单状态
			js.put("@订单状态", "?");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}
}

package com.prilalix.keaiduo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the trade query body from para. para must hold at least 12 entries, or the array access
 * throws before any object is returned.
 */
public class SoldNoteRequest {
	/**
	 * 
	 * @param para
	 *            para[]{
	 *            用户编号,访问凭证,最小金额,最大金额,设备编号,设备类型,页码,开始时间,结束时间,交易状态,
	 *            备注,是否加急记录标识}
	 * @return
	 */
	public static JSONObject soldNoteRequest(String[] para) {
		JSONObject js = new JSONObject();
		try {
			// 用户编号
			js.put("@用户编号", para[0]);
			// 访问凭证
			js.put("@访问凭证", para[1]);
			// 最小金额
			js.put("@最小金额", para[2]);
			// 最大金额
			js.put("@最大金额", para[3]);
			// 设备编号
			js.put("@设备编号", para[4]);
			// 设备类型
			js.put("@设备类型", para[5]);
			// 页码
			js.put("@页码", para[6]);
			// 开始时间
			js.put("@开始时间", para[7]);
			// 结束时间
			js.put("@结束时间", para[8]);
			// 交易状态
			js.put("@交易状态", para[9]);
			// 备注
			js.put("@备注", para[10]);
			// 是否加急记录标识
			js.put("@是否加急记录标识", para[11]);
			// *********************下面的都是固定的,固定前面的
			// *********************************
			js.put("@条数", "10");// 固定为10
			js.put("type", "交易_查询");
			js.put("schema", "miaoshua");
			js.put("@终端类型", "Android");
			// ********************************下面的都是返回的**********************************
			// 交易总额
			js.put("@交易总额", "?");
			// 撤销总数
			js.put("@撤销总数", "?");
			// 成功总数
			js.put("@成功总数", "?");
			// 总条数
			js.put("@总条数", "?");
			// 加急结算手续费费率
			js.put("@加急结算手续费费率", "?");
			// 加急结算优惠比例
			js.put("@加急结算优惠比例", "?");
			// 返回接口类型
			js.put("@返回接口类型", "?");
			// 请求响应码
			js.put("@请求响应码", "?");
			// 请求响应描述
			js.put("@请求响应描述", "?");
			// 结果集1
			js.put("@@结果集1", "?");

		} catch (JSONException e) {
			// The failure is only printed, so the caller still receives the object with whatever
			// keys were put before it.
			e.printStackTrace();
		}
		return js;
	}
}

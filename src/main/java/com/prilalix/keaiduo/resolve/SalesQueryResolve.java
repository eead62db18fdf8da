/*
 * Reads a sales-query response. The code, description and photo-type flag go into a 16-slot String
 * array. The first record of each present result set is unpacked into a static bean for its
 * channel. Slots 6 to 15 are filled only when result sets 1 and 2 are both present, and set 2 also
 * adds one SalesQueryBean to the static list. These statics are shared, so callers read them after
 * the call returns and before the next call replaces them.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.ElfSalesBean;
import com.prilalix.keaiduo.bean.JingDongSalesBean;
import com.prilalix.keaiduo.bean.PosSalesBean;
import com.prilalix.keaiduo.bean.SalesQueryBean;
import com.prilalix.keaiduo.bean.WinXinSalesaBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售查询解析
 * 
 */
public class SalesQueryResolve {
	/**
	 * Null until the first call. After that it is replaced by a fresh list on each call, so it
	 * holds at most one entry and stays empty when result set 2 is absent.
	 */
	public static ArrayList<SalesQueryBean> arrayList = null;
	/**
	 * The four channel beans are reassigned only when their result set is present. If a later
	 * response lacks a set, the bean built by an earlier call is kept.
	 */
	public static ElfSalesBean elfSalesBean;
	public static JingDongSalesBean jingDongSalesBean;
	public static PosSalesBean posSalesBean;
	public static WinXinSalesaBean winXinSalesaBean;

	/**
	 * 解析销售查询结果，各结果集的第一条记录存入对应的业务对象
	 */
	public static String[] salesQueryResolve(JSONObject json)
			throws JSONException {
		String[] resultRegist;
		// Slots 3 to 5 are never set and stay null; 6 to 15 are for RegisterSucActivity (below).
		resultRegist = new String[16];

		// Reset on every call; holds the 标准POS settlement cycle and rates when set 2 is present.
		arrayList = new ArrayList<SalesQueryBean>();
		// 返回请求响应码
		resultRegist[0] = json.getString("@请求响应码");
		// 返回请求响应描述
		resultRegist[1] = json.getString("@请求响应描述");
		// 拍照类型隐藏状态
		resultRegist[2] = json.isNull("@拍照类型隐藏状态") ? ""
				: json.getString("@拍照类型隐藏状态");
		//小精灵
		String keyting1 = json.isNull("@@结果集1") ? "" : json.getString("@@结果集1");
		//标准POS
		String keyting2 = json.isNull("@@结果集2") ? "" : json.getString("@@结果集2");
		// 结果集3 只读取，不处理
		String keyting3 = json.isNull("@@结果集3") ? "" : json.getString("@@结果集3");
		//微支付
		String keyting4 = json.isNull("@@结果集4") ? "" : json.getString("@@结果集4");
		//京东支付
		String keytingjingdong = json.isNull("@@结果集5") ? ""
				: json.getString("@@结果集5");

		// An absent or null result set reads as an empty string and skips this block. A present
		// but empty array makes getJSONObject(0) throw JSONException out of the method.
		if (!keyting1.equals("")) {
			// 取结果集中第一条记录
			JSONArray jsonItems = json.getJSONArray("@@结果集1");
			JSONObject jsonItem = jsonItems.getJSONObject(0);
			// 根据业务封装 ----小精灵

			elfSalesBean = new ElfSalesBean();
			elfSalesBean.set小精灵借记卡月可用限额(getjsonObject(jsonItem, "小精灵借记卡月可用限额"));
			elfSalesBean.set小精灵信用卡月可用限额(getjsonObject(jsonItem, "小精灵信用卡月可用限额"));
			elfSalesBean.set小精灵结算周期(getjsonObject(jsonItem, "小精灵结算周期"));
			elfSalesBean.set小精灵提现日限额(getjsonObject(jsonItem, "小精灵提现日限额"));
			elfSalesBean.set小精灵信用卡费率(getjsonObject(jsonItem, "小精灵信用卡费率"));
			elfSalesBean.set小精灵借记卡费率(getjsonObject(jsonItem, "小精灵借记卡费率"));
		}

		if (!keyting2.equals("")) {
			// 取结果集中第一条记录
			JSONArray jsonItems = json.getJSONArray("@@结果集2");
			JSONObject jsonItem = jsonItems.getJSONObject(0);

			// 根据业务封装 ----标准pos

			posSalesBean = new PosSalesBean();
			posSalesBean.set标准POS借记卡单笔最高限额(getjsonObject(jsonItem,
					"标准POS借记卡单笔最高限额"));
			posSalesBean.set标准POS信用卡单笔最高限额(getjsonObject(jsonItem,
					"标准POS信用卡单笔最高限额"));
			posSalesBean.set标准POS结算周期(getjsonObject(jsonItem, "标准POS结算周期"));
			posSalesBean.set标准POS提现日限额(getjsonObject(jsonItem, "标准POS提现日限额"));
			posSalesBean.set标准POS借记卡费率(getjsonObject(jsonItem, "标准POS借记卡费率"));
			posSalesBean.set标准POS信用卡费率(getjsonObject(jsonItem, "标准POS信用卡费率"));
		}

		// 注册成功页按下标读取：6-8 小精灵费率与结算周期，9/10 与 13/14 标准POS单笔限额，11/12 小精灵月限额，15 标准POS提现日限额
		if (!keyting1.equals("") && !keyting2.equals("")) {
			// This runs only when both beans were rebuilt in this call. The copy starts at index
			// 6, so slots[0] lands in resultRegist[6] and the tenth value in resultRegist[15]. If
			// either set is missing, slots 6 to 15 stay null.
			String[] slots = { elfSalesBean.get小精灵借记卡费率(), elfSalesBean.get小精灵信用卡费率(), elfSalesBean.get小精灵结算周期(),
					posSalesBean.get标准POS借记卡单笔最高限额(), posSalesBean.get标准POS信用卡单笔最高限额(),
					elfSalesBean.get小精灵借记卡月可用限额(), elfSalesBean.get小精灵信用卡月可用限额(),
					posSalesBean.get标准POS借记卡单笔最高限额(), posSalesBean.get标准POS信用卡单笔最高限额(),
					posSalesBean.get标准POS提现日限额() };
			System.arraycopy(slots, 0, resultRegist, 6, slots.length);
		}

		if (!keyting2.equals("")) {
			SalesQueryBean pos = new SalesQueryBean();
			// Depends on posSalesBean having just been built by the set 2 block above under the
			// same condition. If this ran before that block, it would read a stale or null bean.
			pos.setSettlementCycle(posSalesBean.get标准POS结算周期());
			pos.setDebitCardRates(posSalesBean.get标准POS借记卡费率());
			pos.setCreditCardRates(posSalesBean.get标准POS信用卡费率());
			arrayList.add(pos);
		}

		if (!keyting4.equals("")) {
			// 取结果集中第一条记录
			JSONArray jsonItems = json.getJSONArray("@@结果集4");
			JSONObject jsonItem = jsonItems.getJSONObject(0);

			// 根据业务封装 ----微支付
			winXinSalesaBean = new WinXinSalesaBean();
			winXinSalesaBean
					.set微支付信用卡月可用限额(getjsonObject(jsonItem, "微支付信用卡月可用限额"));
			winXinSalesaBean.set微支付信用卡费率(getjsonObject(jsonItem, "微支付信用卡费率"));
			// 借记卡月可用限额
			winXinSalesaBean
					.set微支付借记卡月可用限额(getjsonObject(jsonItem, "微支付借记卡月可用限额"));
			winXinSalesaBean.set微支付借记卡费率(getjsonObject(jsonItem, "微支付借记卡费率"));

			winXinSalesaBean.set微支付提现日限额(getjsonObject(jsonItem, "微支付提现日限额"));
			winXinSalesaBean.set微支付结算周期(getjsonObject(jsonItem, "微支付结算周期"));
		}

		if (!keytingjingdong.equals("")) {
			// 取结果集中第一条记录
			JSONArray jsonItems = json.getJSONArray("@@结果集5");
			JSONObject jsonItem = jsonItems.getJSONObject(0);

			// 根据业务封装 ----京东支付
			jingDongSalesBean = new JingDongSalesBean();
			jingDongSalesBean
					.set京东支付信用卡月可用限额(getjsonObject(jsonItem, "京东支付信用卡月可用限额"));
			jingDongSalesBean
					.set京东支付信用卡费率(getjsonObject(jsonItem, "京东支付信用卡费率"));
			jingDongSalesBean
					.set京东支付借记卡月可用限额(getjsonObject(jsonItem, "京东支付借记卡月可用限额"));
			jingDongSalesBean
					.set京东支付借记卡费率(getjsonObject(jsonItem, "京东支付借记卡费率"));

			jingDongSalesBean
					.set京东支付提现日限额(getjsonObject(jsonItem, "京东支付提现日限额"));
			jingDongSalesBean
					.set京东支付结算周期(getjsonObject(jsonItem, "京东支付结算周期"));
		}

		return resultRegist;
	}

	/**
	 * Reads one field for the bean setters. A missing key or JSON null gives an empty string, and
	 * a JSONException is printed and also yields an empty string. Setters never receive null, and
	 * one bad field never aborts the whole parse.
	 */
	private static String getjsonObject(JSONObject json, String name) {
		String result = "";

		try {
			result = json.isNull(name) ? "" : json.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;

	}
}

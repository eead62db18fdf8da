/*
 * Turns a card-info and fee-rate reply into beans. parseJSON reads the response code, description,
 * card type, bank name and request type into one header bean, which getBean later returns. Each
 * element of the @@结果集1 array becomes its own bean holding a log ID, arrival type, rate, fee cap,
 * fee, expected time, fee reduction and payment total. Those beans are collected into the static
 * liftChargeDetail list, which every instance shares.
 */
package com.prilalix.qdpayplugin.net.querycardinfo;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询卡信息与费率
 *
 */
public class QDQueryCardInfoJsonParser implements QDJsonParser {

	private QDQueryCardInfoBean bean;
	/**
	 * Static, so it holds the rows of whichever reply was parsed last by any instance. Each
	 * parseJSON call swaps in a new list before filling it.
	 */
	public static ArrayList <QDQueryCardInfoBean> liftChargeDetail;
	@Override
	public void parseJSON(JSONObject json) {
		
		liftChargeDetail = new ArrayList<QDQueryCardInfoBean>();
		
		try {
			// The header bean is created before any field is read. Even if parsing stops early,
			// getBean returns an object, not the previous reply's bean.
			bean = new QDQueryCardInfoBean();
			
			bean.setReturnCode(Constants.getJSONString(json, "@请求响应码"));
			bean.setDesc(Constants.getJSONString(json, "@请求响应描述"));
			bean.setBank_Card_Type(Constants.getJSONString(json, "@银行卡类型"));
			bean.setBankName(Constants.getJSONString(json, "@开户行名称"));
			bean.setType_Of_Request(Constants.getJSONString(json, "@请求类型"));
			// getJSONArray throws when @@结果集1 is missing or not an array. The catch below then
			// leaves the header fields set and liftChargeDetail empty. An empty array likewise
			// gives an empty list.
			JSONArray jsonArray = json.getJSONArray("@@结果集1");
			for (int i = 0; i < jsonArray.length(); i++) {
				QDQueryCardInfoBean beana = new QDQueryCardInfoBean();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				beana.setUnique_identification(Constants.getJSONString(jsonObject, "logGid"));
				beana.setAccount_Type(Constants.getJSONString(jsonObject, "到账类型描述"));
				beana.setRate(Constants.getJSONString(jsonObject, "费率"));
				beana.setMaximum_Fee(Constants.getJSONString(jsonObject, "最高手续费"));
				beana.setAuxiliary_Expenses(Constants.getJSONString(jsonObject, "手续费"));
				beana.setExpected_Time(Constants.getJSONString(jsonObject, "预计到账时间"));
				beana.setExemption_Amount(Constants.getJSONString(jsonObject, "手续费减免金额"));
				beana.setTotal_Payment(Constants.getJSONString(jsonObject, "付款总额"));
				liftChargeDetail.add(beana);
			}
			
		} catch (JSONException e) {
			
			// A row that fails mid-loop stops the parse, so only the rows before it stay in the
			// list.
			e.printStackTrace();
		}
	}

	@Override
	public QDBean getBean() {
		
		// Returns null if parseJSON has never run.
		return bean;
	}

}

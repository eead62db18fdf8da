/*
 * Parses a record-list response in two parts. Header fields go into the returned 15-slot string
 * array. Each element of "@@结果集1" becomes an ExtractionPaymentRecordsBean appended to the static
 * arrayList, so the records are reached through that field rather than the return value.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.ExtractionPaymentRecordsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtractionPaymentRecordsResolve {
	/**
	 * Refers to the bean built most recently. After the loop it is the last record, or it keeps
	 * its earlier value when no records were parsed.
	 */
	public static ExtractionPaymentRecordsBean extractionPaymentRecordsBean;
	/**
	 * Recreated empty at the start of every call, so it holds only the records of the latest
	 * parsed response.
	 */
	public static ArrayList<ExtractionPaymentRecordsBean> arrayList;
	public static String[] extractionPaymentRecordsResolve(JSONObject jsonObject) throws JSONException{
		String[] resultRegist=new String[15];
		arrayList=new ArrayList<ExtractionPaymentRecordsBean>();
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		resultRegist[2] = jsonObject.isNull("@返回备注2")?"":jsonObject.getString("@返回备注2");
		resultRegist[3] = jsonObject.isNull("@返回备注1")?"":jsonObject.getString("@返回备注1");
		resultRegist[4] = jsonObject.isNull("@返回备注4")?"":jsonObject.getString("@返回备注4");
		resultRegist[5] = jsonObject.isNull("@返回备注3")?"":jsonObject.getString("@返回备注3");
		resultRegist[6] = jsonObject.isNull("@返回接口类型")?"":jsonObject.getString("@返回接口类型");
		resultRegist[7] = jsonObject.isNull("@总记录数")?"":jsonObject.getString("@总记录数");
		String resultGroup=jsonObject.isNull("@@结果集1")?"":jsonObject.getString("@@结果集1");
		// The list stays empty when "@@结果集1" is absent, null or an empty string. Otherwise
		// getJSONArray throws JSONException if the value is not an array, and a missing field in
		// an element becomes "" on the bean.
		if(!resultGroup.equals("")){
			JSONArray array = jsonObject.getJSONArray("@@结果集1");
			for(int i = 0;i<array.length();i++){
				JSONObject object = array.getJSONObject(i);
				extractionPaymentRecordsBean=new ExtractionPaymentRecordsBean();
				extractionPaymentRecordsBean.setAmountExtract(object.isNull("提取金额")?"":object.getString("提取金额"));
				extractionPaymentRecordsBean.setApplicationTime(object.isNull("申请时间")?"":object.getString("申请时间"));
				extractionPaymentRecordsBean.setBankName(object.isNull("银行卡开户行名称")?"":object.getString("银行卡开户行名称"));
				extractionPaymentRecordsBean.setBankType(object.isNull("银行卡类型")?"":object.getString("银行卡类型"));
				extractionPaymentRecordsBean.setCardNumber(object.isNull("银行卡号")?"":object.getString("银行卡号"));
				extractionPaymentRecordsBean.setDaoZhangTime(object.isNull("操作时间")?"":object.getString("操作时间"));
				extractionPaymentRecordsBean.setExpectedTime(object.isNull("预计到账时间")?"":object.getString("预计到账时间"));
				extractionPaymentRecordsBean.setExtractionCondition(object.isNull("提取状态")?"":object.getString("提取状态"));
				extractionPaymentRecordsBean.setFailureCauses(object.isNull("失败原因")?"":object.getString("失败原因"));
				extractionPaymentRecordsBean.setUserName(object.isNull("持卡人姓名")?"":object.getString("持卡人姓名"));
				arrayList.add(extractionPaymentRecordsBean);
			}
		}
		return resultRegist;
	}
}

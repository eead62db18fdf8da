/*
 * Parses a withdrawal response into a 15-slot string array and a static list of
 * ExtractionPaymentBean built from the elements of "@@结果集1". The list is replaced on every call,
 * so it reflects only the latest response.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.ExtractionPaymentBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtractionPaymentResolve {
	/**
	 * Refers to the last bean added, or keeps its value from an earlier call when the result set
	 * is empty or absent.
	 */
	public static ExtractionPaymentBean extractionPaymentBean;
	public static ArrayList<ExtractionPaymentBean> arrayList;
	public static String[] extractionPaymentResolve(JSONObject jsonObject) throws JSONException{
		String[] resultRegist=new String[15];
		arrayList=new ArrayList<ExtractionPaymentBean>();
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		// Slots 2 to 4 are never written and stay null. Slot 5 holds "@提取货款提示" here instead of a
		// remark field.
		resultRegist[5] = jsonObject.isNull("@提取货款提示")?"":jsonObject.getString("@提取货款提示");
		resultRegist[6] = jsonObject.isNull("@返回接口类型")?"":jsonObject.getString("@返回接口类型");
		resultRegist[7] = jsonObject.isNull("@可提现金额STR")?"":jsonObject.getString("@可提现金额STR");
		resultRegist[8] = jsonObject.isNull("@拍照标识")?"":jsonObject.getString("@拍照标识");
		resultRegist[9] = jsonObject.isNull("@logGid")?"":jsonObject.getString("@logGid");
		resultRegist[10] = jsonObject.isNull("@自动提现开关状态")?"":jsonObject.getString("@自动提现开关状态");
		String resultGroup=jsonObject.isNull("@@结果集1")?"":jsonObject.getString("@@结果集1");
		// The loop runs only when "@@结果集1" is present, non-null and not an empty string.
		// getJSONArray then throws JSONException if the value is not an array.
		if(!resultGroup.equals("")){
			JSONArray array = jsonObject.getJSONArray("@@结果集1");
			for(int i = 0;i<array.length();i++){
				JSONObject object = array.getJSONObject(i);
				extractionPaymentBean=new ExtractionPaymentBean();
				extractionPaymentBean.setBankName(object.isNull("银行卡开户行名称")?"":object.getString("银行卡开户行名称"));
				extractionPaymentBean.setBankType(object.isNull("银行卡类型")?"":object.getString("银行卡类型"));
				extractionPaymentBean.setCardNumber(object.isNull("银行卡号")?"":object.getString("银行卡号"));
				extractionPaymentBean.setGuid(object.isNull("logGid")?"":object.getString("logGid"));
				extractionPaymentBean.setUserName(object.isNull("持卡人姓名")?"":object.getString("持卡人姓名"));
				extractionPaymentBean.setPriority(object.isNull("优先级")?"":object.getString("优先级"));
				extractionPaymentBean.set对公账号标识(object.isNull("对公账号标识")?"":object.getString("对公账号标识"));
				arrayList.add(extractionPaymentBean);
			}
		}
		return resultRegist;
	}
}

/*
 * Parses a category-list response. It copies the response code, description and interface type
 * into a String array, and fills up to three static category lists from the result sets "@@结果集1"
 * to "@@结果集3". A list is replaced by a new one only when its result set is present and non-empty;
 * otherwise the static field keeps its earlier value. Callers should therefore read the lists
 * right after this call returns. Each array element becomes one WXCategoryBean with six string
 * fields, kept in array order.
 */
package com.prilalix.keaiduo.resolve;

import android.util.Log;

import com.prilalix.keaiduo.bean.WXCategoryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPay_GetCategoryListResolve {
	
	/**
	 * Static and shared by every caller; stays null until a response carries a non-empty first
	 * result set.
	 */
	public static ArrayList<WXCategoryBean> wxCategoryBeanList1=null;
	public static ArrayList<WXCategoryBean> wxCategoryBeanList2 = null;
	public static ArrayList<WXCategoryBean> wxCategoryBeanList3 = null;
	
	/**
	 * Throws JSONException if the code or description key is missing, or if a present result set
	 * is not a JSON array of objects.
	 */
	public static String[] weiXinPay_GetCategoryListResolve(JSONObject json)
			throws JSONException {
		// Only slots 0, 1 and 6 are set; the other thirteen stay null.
		String [] resultRegist = new String[16];
		resultRegist[0] = json.getString("@请求响应码");
		resultRegist[1] = json.getString("@请求响应描述");
		
		resultRegist[6] = json.isNull("@返回接口类型") ? "" : json.getString("@返回接口类型");

		//最外层字符串结束，几个字符串嵌套开始
		String group1 = json.isNull("@@结果集1") ? "" : json.getString("@@结果集1");
		String group2 = json.isNull("@@结果集2") ? "" : json.getString("@@结果集2");
		String group3 = json.isNull("@@结果集3") ? "" : json.getString("@@结果集3");
		
		JSONArray array;
		JSONObject obj;
		
		if(!group1.equals("")){
			Log.e("CategoryList", "group1 "+group1);
			wxCategoryBeanList1 = new ArrayList<WXCategoryBean>();
			// The set is read a second time as an array; the string above only decides whether to
			// enter this block and what gets logged.
			array = json.getJSONArray("@@结果集1");
			for (int i = 0; i < array.length(); i++) {			
				WXCategoryBean wxCategoryBean = new WXCategoryBean();
				obj = array.getJSONObject(i);
				// Each field is stored as "" rather than null when its key is absent or null.
				wxCategoryBean.setLmid(obj.isNull("lmid") ? "" : obj.getString("lmid"));
				wxCategoryBean.set类目ID(obj.isNull("类目id") ? "" : obj.getString("类目id"));
				wxCategoryBean.set类目名称(obj.isNull("类目名称") ? "" : obj.getString("类目名称"));
				wxCategoryBean.set类目级别(obj.isNull("类目级别") ? "" : obj.getString("类目级别"));
				wxCategoryBean.set结算周期(obj.isNull("结算周期") ? "" : obj.getString("结算周期"));
				wxCategoryBean.set费率(obj.isNull("费率") ? "" : obj.getString("费率"));
				wxCategoryBeanList1.add(wxCategoryBean);
			}
		}
		if(!group2.equals("")){
			Log.e("CategoryList", "group2 "+group2);
			wxCategoryBeanList2 = new ArrayList<WXCategoryBean>();
			array = json.getJSONArray("@@结果集2");
			for (int i = 0; i < array.length(); i++) {			
				WXCategoryBean wxCategoryBean = new WXCategoryBean();
				obj = array.getJSONObject(i);
				wxCategoryBean.setLmid(obj.isNull("lmid") ? "" : obj.getString("lmid"));
				wxCategoryBean.set类目ID(obj.isNull("类目id") ? "" : obj.getString("类目id"));
				wxCategoryBean.set类目名称(obj.isNull("类目名称") ? "" : obj.getString("类目名称"));
				wxCategoryBean.set类目级别(obj.isNull("类目级别") ? "" : obj.getString("类目级别"));
				wxCategoryBean.set结算周期(obj.isNull("结算周期") ? "" : obj.getString("结算周期"));
				wxCategoryBean.set费率(obj.isNull("费率") ? "" : obj.getString("费率"));
				wxCategoryBeanList2.add(wxCategoryBean);
			}
		}
		if(!group3.equals("")){
			Log.e("CategoryList", "group3 "+group3);
			wxCategoryBeanList3 = new ArrayList<WXCategoryBean>();
			array = json.getJSONArray("@@结果集3");
			for (int i = 0; i < array.length(); i++) {			
				WXCategoryBean wxCategoryBean = new WXCategoryBean();
				obj = array.getJSONObject(i);
				wxCategoryBean.setLmid(obj.isNull("lmid") ? "" : obj.getString("lmid"));
				// This set reads the category id under "类目ID", while the first two sets read
				// "类目id".
				wxCategoryBean.set类目ID(obj.isNull("类目ID") ? "" : obj.getString("类目ID"));
				wxCategoryBean.set类目名称(obj.isNull("类目名称") ? "" : obj.getString("类目名称"));
				wxCategoryBean.set类目级别(obj.isNull("类目级别") ? "" : obj.getString("类目级别"));
				wxCategoryBean.set结算周期(obj.isNull("结算周期") ? "" : obj.getString("结算周期"));
				wxCategoryBean.set费率(obj.isNull("费率") ? "" : obj.getString("费率"));
				wxCategoryBeanList3.add(wxCategoryBean);
			}
		}
		
		return resultRegist;
	}

	
}

/*
 * Parses an audit-status query. The code, description and status go into the returned array. The
 * status and four audit fields from the first result row are written into the shared
 * Property.immediatelyMentionForeheadBean. Optional fields go through getJSONString, which turns
 * lookup failures into "".
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提额一体机-- 立刻提额审核状态信息查询 接口解析
 */
public class ImmediatelyMentionForeheadResolve {

	public static String[] immediatelyMentionForehead(JSONObject json) throws JSONException 
	{
		String[] strings = new String[15];
		
		strings[0] = json.getString("@请求响应码");
		strings[1] = json.getString("@请求响应描述");
		strings[2] = getJSONString(json,"@提额状态");
		// The status is looked up a second time here, so the bean and strings[2] hold the same
		// value.
		Property.immediatelyMentionForeheadBean.set提额状态(getJSONString(json,"@提额状态"));
		/*
		 * 结果集
		 */
		String jsonStr = json.isNull("@@结果集1") ? "" : json.getString("@@结果集1");
		if(!jsonStr.equals(""))
		{
			JSONArray jsonArr = json.getJSONArray("@@结果集1");
			// Only the first row is read. An empty array makes getJSONObject(0) throw
			// JSONException.
			JSONObject jobj = jsonArr.getJSONObject(0);
			Property.immediatelyMentionForeheadBean.getResultSet1().set审核状态(getJSONString(jobj,"审核状态"));
			Property.immediatelyMentionForeheadBean.getResultSet1().set审核类型(getJSONString(jobj,"审核类型"));
			Property.immediatelyMentionForeheadBean.getResultSet1().set操作时间(getJSONString(jobj,"操作时间"));
			Property.immediatelyMentionForeheadBean.getResultSet1().set真实失败原因(getJSONString(jobj,"真实失败原因"));
		}
		return strings;
	}
	
	/**
	 * Logs the key and the whole object on a JSONException and returns "" instead of rethrowing.
	 */
	public static String getJSONString(JSONObject json, String key) {

		String str = "";
		try {
			str = json.isNull(key) ? "" : json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("key::" + key + "  json:" + json.toString());
		}
		return str;
	}
}

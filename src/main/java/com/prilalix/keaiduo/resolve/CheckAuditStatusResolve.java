/*
 * Parses an audit-status response into the single static CheckAuditStatusBean and returns only the
 * response code and description in a 15-slot array. Two header values are read first, then the
 * fields of the first "@@结果集1" entry, where a non-null 重拍类型 replaces the header one. getJSONString
 * turns any missing, null or unreadable key into "", so one bad field does not stop parsing.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.CheckAuditStatusBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckAuditStatusResolve {
	/**
	 * Created once and reused by every call. Each setter runs on each call, so all fields are
	 * rewritten rather than kept from an earlier response.
	 */
	public static CheckAuditStatusBean checkAuditStatus = new CheckAuditStatusBean();

	public static String[] checkAuditStatus(JSONObject jsonObject) throws JSONException {
		String resultRegist[] = new String[15];
		// 返回公共域数据
		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");
		
		// 返回公共域数据
		checkAuditStatus.set等待人数(getJSONString(jsonObject,"@等待人数"));
		checkAuditStatus.set重拍类型(getJSONString(jsonObject,"@重拍类型"));

		// These reads are not guarded: a missing "@@结果集1" or an empty array throws JSONException
		// out of this method.
		JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");
		JSONObject json = jsonArray.getJSONObject(0);
		checkAuditStatus.set审核类型(getJSONString(json,"审核类型"));
		checkAuditStatus.set审核状态(getJSONString(json,"审核状态"));
		checkAuditStatus.set提交时间(getJSONString(json,"提交时间"));
		checkAuditStatus.set审核时间(getJSONString(json,"审核时间"));
		checkAuditStatus.set失败原因(getJSONString(json,"失败原因"));
		checkAuditStatus.set客户端显示(getJSONString(json,"客户端显示"));
		checkAuditStatus.set验证状态(getJSONString(json,"验证状态"));
		// Overwrites the top-level value set above only when the entry carries one.
		if (!json.isNull("重拍类型")) {
			checkAuditStatus.set重拍类型(getJSONString(json,"重拍类型"));
		}
		checkAuditStatus.set延迟审核天数(getJSONString(json,"延迟审核天数"));
		return resultRegist;
	}
	
	/**
	 * 描述 : 容错性的获取JSONObject的key值
	 * @param json
	 * @param key
	 * @return    
	 * 返回 ： String
	 */
	public static String getJSONString(JSONObject json, String key) {
		String  temp="";
		try {
			// isNull covers both a missing key and JSON null. Any JSONException is printed with
			// the key and the whole object, and "" is returned instead.
			temp=json.isNull(key)?"":json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("key::"+key+"  json:"+json.toString());
		}
		return temp;
	}

}

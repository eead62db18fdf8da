/*
 * Parses a user-state query response. The returned array holds only the response code, description
 * and interface type. The status fields from the first element of "@@结果集1" are written onto the
 * shared Property.userInfoBean instead. When that key is missing or null, the bean is left
 * untouched and keeps values from any earlier call.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosUserStateQueryResolve {

	/**
	 * 信息查询
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	public static String[] posUserStateQueryResolve(JSONObject jsonObject)
			throws JSONException {
		// Only slots 0 to 2 are set; the other seven stay null.
		String[] resultRegist = new String[10];

		String aString = "";

		resultRegist[0] = jsonObject.getString("@请求响应码");
		resultRegist[1] = jsonObject.getString("@请求响应描述");

		aString = (jsonObject.isNull("@返回接口类型")) ? "" : jsonObject
				.getString("@返回接口类型");
		resultRegist[2] = aString;

		String str = "";
		str = (jsonObject.isNull("@@结果集1")) ? "" : jsonObject
				.getString("@@结果集1");

		if (!str.equals("")) {
			JSONArray jsonArray = jsonObject.getJSONArray("@@结果集1");
			// Only element 0 is read and further elements are ignored; an empty array makes
			// getJSONObject(0) throw JSONException.
			JSONObject Jsons = jsonArray.getJSONObject(0);

			// 0
			aString = (Jsons.isNull("注册状态")) ? "" : Jsons.getString("注册状态");
			// Each status field below defaults to "" when its key is missing or null, so an absent
			// field clears any earlier value on the bean.
			Property.userInfoBean.set注册状态(aString);

			// 1
			aString = (Jsons.isNull("提额状态")) ? "" : Jsons.getString("提额状态");
			Property.userInfoBean.set提额状态(aString);

			// 2
			aString = (Jsons.isNull("公司性质")) ? "" : Jsons.getString("公司性质");
			Property.userInfoBean.set公司性质(aString);

			// 3
			aString = (Jsons.isNull("POS升级码状态")) ? "" : Jsons
					.getString("POS升级码状态");
			Property.userInfoBean.setPOS升级码状态(aString);

			// 4
			aString = (Jsons.isNull("法人与注册人是否一致")) ? "" : Jsons
					.getString("法人与注册人是否一致");
			Property.userInfoBean.set法人与注册人是否一致(aString);

			// 5
			aString = (Jsons.isNull("资质拍摄状态")) ? "" : Jsons
					.getString("资质拍摄状态");
			Property.userInfoBean.set资质拍摄状态(aString);

			// 6
			aString = (Jsons.isNull("资质拍照提示")) ? "" : Jsons
					.getString("资质拍照提示");
			Property.userInfoBean.set资质拍照提示(aString);

			// 7
			aString = (Jsons.isNull("签字状态")) ? "" : Jsons.getString("签字状态");
			Property.userInfoBean.set签字状态(aString);

			// 8
			aString = (Jsons.isNull("资质补拍方式")) ? "" : Jsons
					.getString("资质补拍方式");
			Property.userInfoBean.set资质补拍方式(aString);
		}
		return resultRegist;
	}

}

/*
 * Turns a registration response into a String array and copies the user fields into the shared
 * Property.userInfo. The response code and description are required: if either is missing,
 * getString throws JSONException. Every other key maps a missing or JSON null value to an empty
 * string. The userInfo writes come only after all reads have succeeded.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册 返回解析
 */
public class RegistResolve {

	/**
	 * 注册 解析
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static String[] resolveRegistResponse(JSONObject json)
			throws JSONException {
		String[] resultRegist = new String[15];

		// 返回请求响应码
		resultRegist[0] = json.getString("@请求响应码");
		// 返回请求响应描述
		resultRegist[1] = json.getString("@请求响应描述");
		// 用户编号
		resultRegist[2] = json.isNull("@返回用户编号") ? ""
				: json.getString("@返回用户编号");
		// 手机号
		resultRegist[3] = json.isNull("@返回手机号") ? ""
				: json.getString("@返回手机号");
		// 返回备注2
		resultRegist[4] = json.isNull("@返回备注2") ? ""
				: json.getString("@返回备注2");
		/**
		 * 访问凭证 返回备注1 返回备注4 返回备注3
		 */
		resultRegist[5] = json.isNull("@访问凭证") ? ""
				: json.getString("@访问凭证");
		resultRegist[6] = json.isNull("@返回备注1") ? ""
				: json.getString("@返回备注1");
		resultRegist[7] = json.isNull("@返回备注4") ? ""
				: json.getString("@返回备注4");
		resultRegist[8] = json.isNull("@返回备注3") ? ""
				: json.getString("@返回备注3");

		resultRegist[9] = json.isNull("@返回姓名") ? ""
				: json.getString("@返回姓名");

		resultRegist[10] = json.isNull("@返回身份证号") ? ""
				: json.getString("@返回身份证号");

		// 接口类型
		resultRegist[11] = json.isNull("@返回接口类型") ? ""
				: json.getString("@返回接口类型");

		// Each setter takes its value from the array rather than from the JSON. A key that was
		// missing or null therefore overwrites the stored field with an empty string instead of
		// keeping an older value.
		Property.userInfo.setUserForId(resultRegist[2]);
		Property.userInfo.setAccessCredentials(resultRegist[5]);
		Property.userInfo.setUserName(resultRegist[9]);
		Property.userInfo.setPhoneNumber(resultRegist[3]);
		Property.userInfo.setIdCardCount(resultRegist[10]);
		return resultRegist;
	}

}

/*
 * Extracts ad settings from a response. The first element of "@@结果集1" fills slots 2 to 8, and the
 * first element of "@@结果集2" fills slot 9. Both are skipped when "@广告个数" is "0", and
 * Property.isYuYinMGSCode is set as a side effect.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashADResolve {
	public static String[] flashADResolve(JSONObject jsonObject) throws JSONException {
		String[] resultMsgCode = new String[10];
		// Slot 0 is always "0000" because no response code is read from the JSON.
		resultMsgCode[0] = "0000";
		resultMsgCode[1] = jsonObject.isNull("@广告个数") ? "" :jsonObject.getString("@广告个数");//广告个数
		String resultGroup = jsonObject.isNull("@@结果集1") ? "" :jsonObject.getString("@@结果集1");
		String resultGroup2 = jsonObject.isNull("@@结果集2") ? "" :jsonObject.getString("@@结果集2");
		// An absent count yields "", which is not "0", so the result sets are still read when
		// present. getJSONObject(0) throws if the array is empty, and skipped slots stay null.
		if (!resultMsgCode[1].equals("0") && !resultGroup.equals("")) {
			JSONArray array1 = jsonObject.getJSONArray("@@结果集1");
			JSONObject object1 = array1.getJSONObject(0);
			resultMsgCode[2] = object1.isNull("是否更新") ? "" :object1.getString("是否更新");//是否更新
			resultMsgCode[3] = object1.isNull("广告标题") ? "" :object1.getString("广告标题");//广告标题
			resultMsgCode[4] = object1.isNull("广告内容") ? "" :object1.getString("广告内容");//广告内容
			resultMsgCode[5] = object1.isNull("广告地址") ? "" :object1.getString("广告地址");//广告地址
			// Defaults to "5000" rather than "" when the duration is missing or null.
			resultMsgCode[6] = object1.isNull("显示时长") ? "5000" :object1.getString("显示时长");//显示时长
			resultMsgCode[7] = object1.isNull("按钮文字1") ? "" :object1.getString("按钮文字1");//按钮文字1
			resultMsgCode[8] = object1.isNull("按钮文字2") ? "" :object1.getString("按钮文字2");//按钮文字2
		}
		if (!resultMsgCode[1].equals("0") && !resultGroup2.equals("")) {
			JSONArray array2 = jsonObject.getJSONArray("@@结果集2");
			JSONObject object2 = array2.getJSONObject(0);
			resultMsgCode[9] = object2.isNull("客服电话") ? "" :object2.getString("客服电话");//客服电话
		}
		Property.isYuYinMGSCode = jsonObject.isNull("@语音验证码开关") ? "1" :jsonObject.getString("@语音验证码开关");//语音验证码开关
		return resultMsgCode;
	}
}

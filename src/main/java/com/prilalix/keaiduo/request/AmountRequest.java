/*
 * Builds the JSON body for a photo upload call: args supply user, credential, photo type, a url
 * and six generic parameters, while device and location fields come from static values on
 * Property.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 落网流程 拍照 上传图片请求
 
 */
public class AmountRequest {
	
	public static JSONObject amountRequest(String[] args){
		
		JSONObject jsonObject = new JSONObject();
		// Ten args entries (indexes 0 to 9) are required; a shorter array throws
		// ArrayIndexOutOfBoundsException, which this catch does not handle.
		try {
			jsonObject.put("@用户编号", args[0]);
			jsonObject.put("@访问凭证", args[1]);
			jsonObject.put("@拍照类型", args[2]);
			jsonObject.put("type", "拍照");
			jsonObject.put("schema", "miaoshua");
			jsonObject.put("@url", args[3]);
			jsonObject.put("@参数1", args[4]);
			jsonObject.put("@参数2", args[5]);
			jsonObject.put("@参数3", args[6]);
			jsonObject.put("@参数4", args[7]);
			jsonObject.put("@参数5", args[8]);
			jsonObject.put("@参数6", args[9]);
			jsonObject.put("@终端类型", "Android");
			// These Property values are read when the method runs, so the request carries whatever
			// they hold at that moment.
			jsonObject.put("@终端系统", Property.TERMINALSYSTEM);
			jsonObject.put("@手机串号", Property.IMEI);
			jsonObject.put("@版本号", "AppStore.0.0.7");
			jsonObject.put("@渠道", "商户版");
			jsonObject.put("@位置信息", Property.loc);
			jsonObject.put("@经度", Property.lon);
			jsonObject.put("@纬度", Property.lat);
			jsonObject.put("@IP地址", Property.IP);
			jsonObject.put("@返回接口类型", "?");
			jsonObject.put("@请求响应码", "?");
			jsonObject.put("@请求响应描述", "?");
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}
}

/*
 * Builds the JSON login (管理_登陆) request from an account name in param[0] and a password in
 * param[1]. It adds fixed merchant, terminal, version and channel literals, plus device and
 * location data read from Property when the method runs. Every remaining key, including @访问凭证, is
 * put as "?"; unlike the other builders, param[1] here is the password, not an access credential.
 */
package com.prilalix.keaiduo.request;

import com.prilalix.keaiduo.encryption.DesEnryption;
import com.prilalix.keaiduo.tools.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆接口报文组装
 */
public class LoginRequest {
	public static JSONObject loginRequest(String[] param){
		JSONObject  json= new JSONObject () ;
		
		try {
			
			/**@账户名*/
			json.put("@账户名", param[0]);
			
			/**@密码*/
			json.put("@密码", DesEnryption.getMD5(param[1]));
			
			json.put("type", "管理_登陆");
			json.put("schema", "miaoshua");
			// 商户编号
			json.put("@商户编号", "20000010006");
			// 终端类型
			json.put("@终端类型","Android");
			
			// 终端系统
			json.put("@终端系统", Property.TERMINALSYSTEM);
			json.put("@手机串号", Property.IMEI);// imei
			
			// 版本号
			json.put("@版本号", "AppStore.0.0.7");
			
			/**渠道*/
			json.put("@渠道", "商户版");
			
			// 位置信息
			json.put("@位置信息", Property.loc);// 地址
			// 经度
			json.put("@经度", Property.lon);	// 经度
			// 纬度
			json.put("@纬度", Property.lat);
			// IP地址
			json.put("@IP地址", Property.IP);// 本地ip
			
			/**@返回接口类型*/
			json.put("@返回接口类型", "?");
			
			/**@请求响应码*/
			json.put("@请求响应码", "?");
			
			/**@请求响应描述*/
			json.put("@请求响应描述", "?");
			
			/**@注册身份证自拍照标识*/
			json.put("@注册身份证自拍照标识", "?");
			
			/**@是否新版本*/
			json.put("@是否新版本", "?");
			
			/**@是否强制更新*/
			json.put("@是否强制更新", "?");
			
			/**@描述*/
			json.put("@描述", "?");
			/**@下载地址*/
			json.put("@下载地址", "?");
			
			/**@访问凭证*/
			json.put("@访问凭证", "?");
			
			/**@返回用户编号*/
			json.put("@返回用户编号", "?");
			
			/**@返回姓名*/
			json.put("@返回姓名", "?");
			
			/**@返回手机号*/
			json.put("@返回手机号", "?");
			
			/**@银行卡数量*/
			json.put("@银行卡数量", "?");
			
			/**@注册签字标识*/
			json.put("@注册签字标识", "?");

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}

}

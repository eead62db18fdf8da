/*
 * Receives result strings from the mobile POS service through resCallBack and shows them in the
 * TextView given to the constructor. resCallBack wraps each result in a Message with what = 1 and
 * posts it to callBackHandler. The handler's handleMessage parses the outer JSON and passes
 * actionType and the params string to one method per serviceType. Each of those methods parses
 * params as its own JSON object and reads resultCode, optionally resultInfo and resultData. It
 * then writes a line to the TextView, shows a Toast or, when activation fails, finishes the static
 * AliPosMSPosActivity instance.
 */
package com.prilalix.keaiduo.single;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.fastcash.bean.EvoucherVerifyBean;
import com.alipay.mspos.IMsPosServiceCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MsPosServiceCallBack implements
		IMsPosServiceCallBack {
	/**
	 * 结果回调handler
	 */
	Handler callBackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled; any other message goes straight to super.handleMessage.
			switch (msg.what) {
			case 1:// 结果返回
				String retStr = (String) msg.obj;
				JSONObject jsonObject;
				try {
					Log.d("aaaaaaaaaaaaaaaaa", retStr);
					
					jsonObject = new JSONObject(retStr);
					// getString throws if serviceType, actionType or params is absent, and the
					// catch below then drops the whole result with only a stack trace. params is
					// read as text and parsed a second time by the chosen method.
					String serviceType = jsonObject.getString("serviceType");
					String actionType = jsonObject.getString("actionType");
					String params = jsonObject.getString("params");
					// The serviceType values are distinct, so at most one branch runs, and an
					// unknown serviceType is ignored.
					if ("evoucher".equals(serviceType)) {// 电子券
						evoucher(actionType, params);
					}
					if("activate".equals(serviceType)){// 激活
						activate(actionType, params);
					}
					if("trade".equals(serviceType)){// 交易
						trade(actionType, params);
					}
					
					if("setting".equals(serviceType)){// 代理操作
						setting(actionType, params);
					}
					
					if("common".equals(serviceType)){// 通用型消息提示
						common(actionType, params);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	// 显示信息的文本框
	TextView messageTextView;

	/**
	 * 信息显示
	 * 
	 * @param message
	 */
	private void pushmessageTextView(String message) {
		// Called only from the service methods, and those run only inside handleMessage, so every
		// text update happens on the Handler's thread.
		messageTextView.setText(message);
	}

	/**
	 * 普通构造方法
	 * 
	 * @param aliposmspos_text
	 */
	MsPosServiceCallBack(TextView aliposmspos_text) {
		this.messageTextView = aliposmspos_text;
	}

	@Override
	public void resCallBack(String result) {
		try {
			Log.i("MsPosServiceRequestImpl resCallBack", "result=" + result);
			// The result is not parsed here. It is forwarded as msg.obj and parsed later in
			// handleMessage, so a malformed result never raises an error to the caller of
			// resCallBack.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			callBackHandler.sendMessage(msg);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 电子券操作
	 * 
	 * @param actionType
	 * @param params
	 */
	private void evoucher(String actionType, String params) {

		try {
			JSONObject jsonParams = new JSONObject(params);
			// resultCode is required, and a missing one ends the method silently. resultInfo is
			// optional and stays empty when absent.
			String resultCode = jsonParams.getString("resultCode");
			String resultInfo = "";
			try {
				resultInfo = jsonParams.getString("resultInfo");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// On SUCCESS, resultData is parsed as nested JSON and the text depends on actionType:
			// query shows evoucherName, verify shows verifyId and revoke shows resultInfo. Any
			// other actionType shows nothing. Any non-SUCCESS code shows resultCode:resultInfo;
			// for example, FAIL with resultInfo "expired" gives FAIL:expired.
			if ("SUCCESS".equals(resultCode)) {
				String resultData = jsonParams.getString("resultData");
				JSONObject jsonParamsresultData = new JSONObject(resultData);
				if ("query".equals(actionType)) {
					String verifyCode = jsonParamsresultData
							.getString("evoucherCode");
					String mobileEnd = jsonParamsresultData
							.getString("mobileEnd");
					String verifyTimes = jsonParamsresultData
							.getString("verifyTimes");
					String evoucherName = jsonParamsresultData
							.getString("evoucherName");
					EvoucherVerifyBean evoucherVerifyBean = new EvoucherVerifyBean();
					evoucherVerifyBean.setMobileEnd(mobileEnd);
					evoucherVerifyBean.setVerifyCode(verifyCode);
					evoucherVerifyBean.setVerifyTimes("1");
					pushmessageTextView(resultCode + ":" + evoucherName);
				} else if ("verify".equals(actionType)) {
					String verifyId = jsonParamsresultData
							.getString("verifyId");
					pushmessageTextView(resultCode + ":" + verifyId);
				} else if ("revoke".equals(actionType)) {
					pushmessageTextView(resultCode + ":" + resultInfo);
				}

			} else {
				pushmessageTextView(resultCode + ":" + resultInfo);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 设备激活
	 * 
	 * @param actionType
	 * @param params
	 */
	private void activate(String actionType, String params) {
		try {
			Log.d("aaaaaaaaaaaaaaaaa", params);
			JSONObject jsonParams = new JSONObject(params);
			String resultCode = jsonParams.getString("resultCode");
			String resultInfo = "";
			try {
				resultInfo = jsonParams.getString("resultInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
				// Only FAIL acts here: a Toast says the device is not activated, and
				// AliPosMSPosActivity is closed if its static instance is still set. Any other
				// resultCode leaves the screen unchanged, and a parse error in params is swallowed
				// by the empty catch below.
				if(resultCode.equals("FAIL")){
				 Toast.makeText(messageTextView.getContext(), "设备未激活",
				 Toast.LENGTH_LONG).show();
					if(AliPosMSPosActivity.aliPosMSPosActivity!=null){
						AliPosMSPosActivity.aliPosMSPosActivity.finish();
					}

			}
		} catch (JSONException e) {
		}
	}
	/**
	 * 交易操作
	 * 
	 * @param actionType
	 * @param params
	 */
	private void trade(String actionType, String params) {
			// The outcome is chosen by actionType. For create, FAIL and SUCCESS get fixed texts,
			// and cancel blanks the TextView. Any other actionType changes nothing on screen.
			JSONObject jsonParams = null;
			String resultCode = null;
			Log.d("aaaaaaaaaaaaaaaaaaa", params);
			try {
				jsonParams = new JSONObject(params);
				resultCode = jsonParams.getString("resultCode");
				String resultInfo = "";
				try {
					resultInfo = jsonParams.getString("resultInfo");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} catch (JSONException e1) {}
			// 创建交易
			if ("create".equals(actionType)) {
				// opt returns null instead of throwing when resultData is absent, so the nested
				// parse below is attempted only for non-empty text.
				String resultData = (String) jsonParams.opt("resultData");
				JSONObject jsonObject = null;
				// 交易请求成功
				if (resultData != null && !"".equals(resultData)) {
					try {
						jsonObject = new JSONObject(resultData);
					} catch (JSONException e) {
					}
					if (jsonObject != null) {
						jsonObject.optString("tradeNo");
					}
				}
				// Only SUCCESS is reported as a successful trade; other codes are shown as-is.
				if(resultCode.equals("FAIL")){
					pushmessageTextView("交易失败");
				}else if("SUCCESS".equals(resultCode)){
					pushmessageTextView("交易成功");
					 Toast.makeText(messageTextView.getContext(), "交易成功",
							 Toast.LENGTH_LONG).show();
				}else{
					pushmessageTextView(resultCode);
				}
			} else if ("cancel".equals(actionType)) {
				// 取消交易
				pushmessageTextView("");
			}

	}
	/**
	 * 代理操作
	 * 
	 * @param actionType
	 * @param params
	 */
	private void setting(String actionType, String params) {
	
		JSONObject jsonParams = null;
		String resultCode = null;
		String resultInfo = null;
		try {
			jsonParams = new JSONObject(params);
			resultCode = jsonParams.getString("resultCode");
			try {
				resultInfo = jsonParams.getString("resultInfo");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} catch (JSONException e) {
		}
		// resultData is optional; when it is absent or empty, the line ends with ";data=" and
		// nothing after it. A missing resultInfo shows as null in the text, because string
		// concatenation prints a null reference that way.
		String resultData = (String) jsonParams.opt("resultData");
		String result = "";
		if (resultData != null && !"".equals(resultData)) {
			result = resultData.toString();
		}
		pushmessageTextView("代理操作结果结果:" + resultCode + ":" 
		+ resultInfo  + ";data=" + result);
	}

	/**
	 * 通用型消息提示
	 * 
	 * @param actionType
	 * @param params
	 */
	private void common(String actionType, String params) {
		JSONObject jsonParams = null;
		String resultCode = null;
		String resultInfo = null;
		try {
			jsonParams = new JSONObject(params);
			resultCode = jsonParams.getString("resultCode");
			try {
				resultInfo = jsonParams.getString("resultInfo");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} catch (JSONException e) {
		}
		// Builds the same code:info;data= line as setting, with a different prefix.
		String resultData = (String) jsonParams.opt("resultData");
		String result = "";
		if (resultData != null && !"".equals(resultData)) {
			result = resultData.toString();
		}
		pushmessageTextView("取消监听结果:" + resultCode + ":" 
		+ resultInfo   + ";data=" + result);
	}

}

/*
 * Activity that reads a JSON request from the calling app, stores its settings in static Constants
 * and in a fresh QDPayPluginApp, and pushes the screen for the requested action onto the
 * navigation controller. Screens end the call through one of the send*Result methods. Each of
 * these goes through sendResult, which sets the response extra and finishes. Back presses go to
 * the top screen while the stack has one.
 */
package com.prilalix.qdpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.api.ClientConsumeBean;
import com.prilalix.qdpayplugin.api.ClientQueryBean;
import com.prilalix.qdpayplugin.api.ClientRepaymentBean;
import com.prilalix.qdpayplugin.api.ClientTransferBean;
import com.prilalix.qdpayplugin.database.DbAdapter;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;
import com.prilalix.qdpayplugin.ui.view.QDPluginBalanceView;
import com.prilalix.qdpayplugin.ui.view.QDPluginBusinessView;
import com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentView;
import com.prilalix.qdpayplugin.ui.view.transfer.QDTransferView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱袋插件的入口。
 * <p>
 * 传入：extra "request" = {action: qd_pay | qd_phoneCharge | qd_query | qd_transfer | qd_repayment, reqParam: {...}}。<br>
 * 传回：结束时 setResult(RESULT_OK)，extra "response" 为 JSON 串，rescode 1 成功、0 取消、-1 失败、2 结果未知，
 * resmsg 为说明，其余字段见各 send*Result。
 */
public class QDPayPluginActivity extends Activity {
	private QDNarViewController narViewController;
	private String action = "";
	/**
	 * Starts as the caller's payMoney (set in readParam); screens may change it later.
	 */
	private String thisPayAmount = "";
	private String lastElfinStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new shared-data object per launch, so its per-call fields start from their defaults
		// each time.
		QDPayPluginApp.app = new QDPayPluginApp();
		narViewController = new QDNarViewController(this);
		setContentView(narViewController.getRootView());
		// Set up before the request is parsed. DbAdapter drops and rebuilds its table whenever
		// this version number is above the stored one.
		Constants.dbAdapter = new DbAdapter();
		Constants.dbAdapter.createDB(getApplicationContext(), "qd_plugin_info", 4);
		JSONObject reqParam;
		try {
			// A missing extra, unparsable text, or an absent action or reqParam key all land in
			// the catch below.
			JSONObject request = new JSONObject(getIntent().getStringExtra("request"));
			action = request.getString("action");
			reqParam = request.getJSONObject("reqParam");
		} catch (JSONException | NullPointerException e) {
			// sendPayResult finishes the activity, so returning here skips all further setup.
			sendPayResult(-1, "请求参数有误", "", "");
			return;
		}
		readParam(reqParam);
		// Both payment actions share the business screen and the consume bean; backgroundCamera is
		// called only after the screen is on the stack.
		if ("qd_pay".equals(action) || "qd_phoneCharge".equals(action)) {
			QDPayPluginApp.app.setClientConsumeBean(new ClientConsumeBean(reqParam));
			QDPluginBusinessView payView = new QDPluginBusinessView(this, narViewController);
			narViewController.pushViewController(payView);
			payView.backgroundCamera();
		} else if ("qd_query".equals(action)) {
			QDPayPluginApp.app.setClientQueryBean(new ClientQueryBean(reqParam));
			narViewController.pushViewController(new QDPluginBalanceView(this, narViewController));
		} else if ("qd_repayment".equals(action)) {
			QDPayPluginApp.app.setClientRepaymentBean(new ClientRepaymentBean(reqParam));
			narViewController.pushViewController(new QDRepaymentView(this, narViewController));
		} else if ("qd_transfer".equals(action)) {
			QDPayPluginApp.app.setClientTransferBean(new ClientTransferBean(reqParam));
			narViewController.pushViewController(new QDTransferView(this, narViewController));
		} else {
			// An unknown action is reported as a failure, with the action text in resmsg.
			sendPayResult(-1, "不支持的操作：" + action, "", "");
		}
	}

	/** 调用方的用户、商户与界面设置 */
	private void readParam(JSONObject p) {
		// Each login value falls back to an older key when its own is absent, e.g. no UserForID
		// but payerSign "u1" gives "u1"; with neither key, optString gives an empty string.
		Constants.UserForID = p.optString("UserForID", p.optString("payerSign"));
		Constants.AccessCredentials = p.optString("AccessCredentials", p.optString("payerEmail"));
		// A missing md5pass falls back to the application's own Property.md5pass.
		Constants.md5pass = p.optString("md5pass", Property.md5pass);
		Constants.bussOrder = p.optString("bussOrder");
		Constants.bussName = p.optString("bussName");
		Constants.Latitude = p.optString("lat");
		Constants.Longitude = p.optString("lon");
		Constants.plugin_version = p.optString("versionNo_Value");
		Constants.payMoney = p.optString("payMoney");
		Constants.IP = Property.getPsdnIp();
		// Reset on every launch, because Constants is static and outlives a single call.
		Constants.isCamera = 0;
		thisPayAmount = Constants.payMoney;
		QDPayPluginApp app = QDPayPluginApp.app;
		app.setAppSign(p.optString("appSign"));
		// A missing maxMoney gives 0, which QDPayPluginApp treats as no limit.
		app.setMaxMoney((float) p.optDouble("maxMoney", 0));
		app.setMoneyTooMuchMsg(p.optString("moneyTooMuchMsg"));
		app.setShowUserSign(p.optBoolean("isShowUserSign", true));
	}

	/** 当前操作：qd_pay、qd_query 等 */
	public String getAction() {
		return action;
	}

	@Override
	public void onBackPressed() {
		// With no screen on the stack, the default behaviour closes the activity; otherwise the
		// top screen handles back itself.
		if (narViewController.getVcStack().isEmpty()) {
			super.onBackPressed();
		} else {
			narViewController.getVcStack().peek().onBack();
		}
	}

	@Override
	protected void onDestroy() {
		// QDView.progressDialog is static and shared, so it is dismissed and set to null here
		// before the activity goes away.
		QDDrveSo.getInstance(this).onDestroy();
		if (QDView.progressDialog != null) {
			QDView.progressDialog.dismiss();
			QDView.progressDialog = null;
		}
		super.onDestroy();
	}

	/** 付款结果：rescode、resmsg、payMoney、appOrderid */
	public void sendPayResult(int rescode, String resmsg, String payMoney, String appOrderid) {
		sendResult("rescode", rescode, "resmsg", resmsg, "payMoney", payMoney, "appOrderid", appOrderid);
	}

	/** 查询余额结果：rescode、resmsg、balance（余额）、cardNo（卡号） */
	public void sendQueryResult(int rescode, String resmsg, String balance, String cardNo) {
		sendResult("rescode", rescode, "resmsg", resmsg, "balance", balance, "cardNo", cardNo);
	}

	/** 转账结果，字段同 sendRepayMentResult */
	public void sendTransferResult(String rescode, String resmsg, String appOrderid, String transferMoney,
			String payMoney, String fee, String payeeName, String payeeCardNo, String payeeBankName, String arriveDesc) {
		// Transfer and repayment results use the same field set, so this call passes everything
		// through unchanged.
		sendRepayMentResult(rescode, resmsg, appOrderid, transferMoney, payMoney, fee, payeeName, payeeCardNo,
				payeeBankName, arriveDesc);
	}

	/**
	 * 还款结果：rescode（数字串）、resmsg、appOrderid、transferMoney（到账金额）、payMoney（支付总额）、fee（手续费）、
	 * payeeName、payeeCardNo、payeeBankName、arriveDesc（到账时间说明）
	 */
	public void sendRepayMentResult(String rescode, String resmsg, String appOrderid, String transferMoney,
			String payMoney, String fee, String payeeName, String payeeCardNo, String payeeBankName, String arriveDesc) {
		// Unlike the int rescode of the other results, this rescode arrives as a string and passes
		// through Constants.fill first.
		sendResult("rescode", Constants.fill(rescode), "resmsg", resmsg, "appOrderid", appOrderid, "transferMoney",
				transferMoney, "payMoney", payMoney, "fee", fee, "payeeName", payeeName, "payeeCardNo", payeeCardNo,
				"payeeBankName", payeeBankName, "arriveDesc", arriveDesc);
	}

	/** 按键值对设置 "response"（null 记为 ""）并结束插件 */
	private void sendResult(Object... keyValues) {
		JSONObject json = new JSONObject();
		try {
			// Precondition: keyValues alternates key and value, holds an even count, and every key
			// is a String. Example: ("rescode", 1, "resmsg", null) gives
			// {"rescode":1,"resmsg":""}.
			for (int i = 0; i < keyValues.length; i += 2) {
				json.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
			}
		} catch (JSONException e) {
			// put throws only for a null key or a non-finite number, and the callers here pass
			// literal keys with ints or strings, so an exception would mean a coding error.
			throw new IllegalStateException(e);
		}
		Intent data = new Intent();
		data.putExtra("response", json.toString());
		setResult(RESULT_OK, data);
		finish();
	}

	public String getThisPayAmount() {
		return thisPayAmount;
	}

	public void setThisPayAmount(String thisPayAmount) {
		this.thisPayAmount = thisPayAmount;
	}

	/** 最近一次刷卡的刷卡器编号 */
	public String getLastElfinStr() {
		return lastElfinStr;
	}

	public void setLastElfinStr(String lastElfinStr) {
		this.lastElfinStr = lastElfinStr;
	}
}

/*
 * Holds process-wide static state, such as user, merchant, location and order values that request
 * constructors read when built, plus helpers for JSON reading, input checks, manifest metadata,
 * the saved payee card table and logging. The static fields are plain mutable values, so each
 * reader sees whatever was last assigned.
 */
package com.prilalix.qdpayplugin.tools;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.database.DbAdapter;
import com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentViewBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 插件的公共数据与工具方法。用户、商户等数据由 QDPayPluginActivity 按调用方的 reqParam 填写。
 */
public class Constants {
	private static final String TAG = "QDPayPlugin";
	private static final String BANKLIST = "transfer_repayment_banklist";

	public static String UserForID = "";// 用户编号
	public static String AccessCredentials = "";// 访问凭证
	/** 报文签名的密钥，与应用同一个 */
	public static String md5pass = Property.md5pass;
	public static String bussOrder = "";// 商户编号 merchantNo
	public static String bussName = "";// 商户名称
	public static String Latitude = "";
	public static String Longitude = "";
	public static String Address = "";// 位置信息
	public static String IP = "";
	public static String merchant_serial_number = "";// 行业流水
	public static String plugin_version = "";
	public static String payMoney = "";
	public static String saleBackUrl = "";
	public static String saleType = "";
	public static int IsSale = 0;
	public static String balanceOrderID = "";// 查询余额订单号，刷卡联网验证时返回
	/** 刷卡验证返回的 2011～2015（需要拍照），其余为 0 */
	public static int isCamera = 0;
	public static String[] resultRepaymentGroup;// 还款订单的应答
	public static String[] resultTransferGroup;// 转账订单的应答
	public static DbAdapter dbAdapter;

	/** 取字段，没有或为 null 时返回 "" */
	public static String getJSONString(JSONObject json, String key) {
		// isNull is true for both an absent key and an explicit JSON null, so either gives ""; any
		// other value is turned into text by optString, e.g. the number 5 gives "5".
		return json.isNull(key) ? "" : json.optString(key);
	}

	/** 手机串号（应用启动时取得） */
	public static String getIMEI() {
		return Property.IMEI;
	}

	public static String createUUID() {
		// The 36-character random UUID loses its four dashes, leaving 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** [0] 手机型号，[1] 系统版本 */
	public static String[] getPhoneMessage() {
		return new String[] { Build.MODEL, Build.VERSION.RELEASE };
	}

	/** 11 位手机号：1 开头，第二位 3～9 */
	public static boolean isValidMobileNo11(String phone) {
		// matches needs the whole string to fit: "13800138000" passes, "12800138000" fails on the
		// second digit and a 12-digit number fails on length.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** 金额：数字，最多两位小数，大于 0 */
	public static boolean checkMoney(String money) {
		// "0.5" and "12.34" pass; "0" and "0.00" fail the > 0 test; ".5", "1." and "1.234" fail
		// the pattern. Parsing runs only after the pattern matched.
		return money != null && money.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(money) > 0;
	}

	/** 姓名：2～20 个汉字、字母、空格或间隔号 */
	public static boolean cheakName(String name) {
		// Outer spaces are trimmed first, but inner spaces count toward the 20.
		return name != null && name.trim().matches("[\\u4e00-\\u9fa5·A-Za-z ]{2,20}");
	}

	/** 问题编号转为数字，空或非数字为 0 */
	public static int fill(String number) {
		try {
			// null, "", "abc" and values beyond int range all throw NumberFormatException here and
			// so give 0.
			return Integer.parseInt(number);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String convertArray2String(int[] arg) {
		return Property.convertArray2String(arg);
	}

	/** 清单 application 节点下 meta-data 的值，没有时为 "" */
	public static String getManifestDataStr(String key, Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares none; toString turns a numeric or
			// boolean value into its text.
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 保存常用收款卡：同一卡号、结算人、类型已有时更新，否则新增。stype 1 转账，2 信用卡还款 */
	public static void saveBankList(String payeebankname, String payeecardno, String payeename, String payeephone,
			String payerphone, String payercardno, String payercardname, String transfermoney, String paymoney,
			String fee, String apporderid, String inserttime, String agentno, int stype) {
		ContentValues values = new ContentValues();
		values.put("payeebankname", payeebankname);
		values.put("payeecardno", payeecardno);
		values.put("payeename", payeename);
		values.put("payeephone", payeephone);
		values.put("payerphone", payerphone);
		values.put("payercardno", payercardno);
		values.put("payercardname", payercardname);
		values.put("transfermoney", transfermoney);
		values.put("paymoney", paymoney);
		values.put("fee", fee);
		values.put("apporderid", apporderid);
		values.put("inserttime", inserttime);
		values.put("agentno", agentno);
		values.put("stype", stype);
		// Row identity is payee card plus agent plus type, so the same card saved under another
		// agent or type is a separate row; dbAdapter must be assigned before this is called.
		String where = "payeecardno=? and agentno=? and stype=?";
		String[] args = { payeecardno, agentno, String.valueOf(stype) };
		// On update every column, including order id and amounts, is rewritten with this call's
		// values.
		if (dbAdapter.getTotalCountForFilter(BANKLIST, where, args) == 0) {
			dbAdapter.insert(BANKLIST, values);
		} else {
			dbAdapter.update(BANKLIST, values, where, args);
		}
	}

	/** 常用收款卡，最多 5 张 */
	public static List<QDRepaymentViewBean> getRepaymentBankList(String agentno, int stype) {
		List<QDRepaymentViewBean> list = new ArrayList<QDRepaymentViewBean>();
		// Filtered by agent and type with paging arguments 0 and 5; only the five payee and payer
		// fields read below are copied into each bean.
		Cursor c = dbAdapter.getForPage_ForFilter(BANKLIST, null, 0, 5, "agentno=? and stype=?", agentno,
				String.valueOf(stype));
		while (c.moveToNext()) {
			QDRepaymentViewBean bean = new QDRepaymentViewBean();
			bean.setPayeeBankName(c.getString(c.getColumnIndexOrThrow("payeebankname")));
			bean.setPayeeCardno(c.getString(c.getColumnIndexOrThrow("payeecardno")));
			bean.setPayeename(c.getString(c.getColumnIndexOrThrow("payeename")));
			bean.setPayeePhone(c.getString(c.getColumnIndexOrThrow("payeephone")));
			bean.setPayerPhone(c.getString(c.getColumnIndexOrThrow("payerphone")));
			list.add(bean);
		}
		c.close();
		return list;
	}

	public static void log(String msg) {
		// The log helpers differ only in name and all write at debug level under one tag; d takes
		// the caller's tag.
		Log.d(TAG, msg);
	}

	public static void logwqs(String msg) {
		Log.d(TAG, msg);
	}

	public static void logleo(String msg) {
		Log.d(TAG, msg);
	}

	public static void logdada(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}

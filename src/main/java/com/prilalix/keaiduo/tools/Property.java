/*
 * Holds the app's global constants and mutable shared state, plus static helpers for dialogs,
 * input checks, money formatting, files, network address lookup and sharing. The constants include
 * request codes, protocol strings and versions; the state covers the session, the device, location
 * and photo uploads. Dialog, myReadingDialog and Dialogs all write the single static dialog field,
 * and each closes the dialog it finds there before showing a new one. printToast and
 * isFastDoubleClick share lastClickTime, so a toast and a click guard affect each other's timing.
 * Photo path lists are kept beside Integer-keyed state maps, and removeState shifts one map after
 * an entry is removed from its list.
 */
package com.prilalix.keaiduo.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.bean.BusinessLicenseRegisterQueryBean;
import com.prilalix.keaiduo.bean.ClientSwitchBean;
import com.prilalix.keaiduo.bean.ImmediatelyMentionForeheadBean;
import com.prilalix.keaiduo.bean.User;
import com.prilalix.keaiduo.bean.UserInfoBean;
import com.prilalix.keaiduo.sign.LoopArray;
import com.star.clove.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class Property {
	/**
	 * Only the most recently created dialog from Dialog, myReadingDialog or Dialogs is reachable
	 * here; each of them dismisses the previous one first (myReadingDialog only when it is
	 * showing), then overwrites this field.
	 */
	public static Dialog dialog;
	public static final String DataBaseName = "shanghuban";// 数据库名
	public static final int DataBaseVersion = 2;// 当数据库更新后,软件版本更新

	/**
	 * Request codes run without gaps from 1 (MSGCODE) to 98 (ZIZHIUPLOAD), each value appearing
	 * once.
	 */
	public static final int MSGCODE = 1;// 验证码
	public static final int REGISTER = 2;
	public static final int AMOUNT = 3;// 快速支付绑卡
	public static final int QUERYAUDIT = 4;// 查询审核状态
	public static final int LOGIN = 5;
	public static final int CASHACCOUNTLIST = 6;// 收款卡列表
	public static final int CASHACCOUNTDEFAULT = 7;// 设置默认收款
	public static final int ADDCARDNUMBER = 8;// 添加收款卡
	public static final int SOLDNOTE = 9;// 销售订单上传
	public static final int SALEQUERY = 10;// 销售订单查询
	public static final int EXTRACTIONPAYMENT = 11;// 提现
	public static final int WITHDRAWDEPOSIT = 12;// 提现查询
	public static final int ACCOUNTOVERVIEW = 13;// 资金账户
	public static final int PAYMENTDETAILS = 14;// 还款明细
	public static final int EXTRACTIONPAYMENTRECORDS = 15;// 提现记录
	public static final int WEALTHDETAIL = 16;// 易收宝明细
	public static final int WEALTHVALUE = 17;// 易收宝转入和转出
	public static final int FORGETPWD = 18;// 忘记密码
	public static final int RESETPWD = 19;// 重置密码
	public static final int FILLBUSINESSLETTER = 20;// 申请信息填写保存
	public static final int UPLOADPHOTO = 21;// 照片上传
	public static final int MORERESETPASSWORD = 22;// 更多重置密码
	public static final int IMPROVESALE = 23;// 进一步销售上传接口
	public static final int TRANSACTIONCANCELLED = 24;// 交易撤销
	public static final int DRAWBACK = 25;// 交易退货
	public static final int INPUTUPGRADECODE = 26;// 输入升级码
	public static final int INITIALISE = 27;// 成功登陆进入首页之后的初始化接口
	public static final int SYSTEMMESSAGE = 28;// 系统消息
	public static final int VERSIONUPDATE = 29;// 版本检测升级
	public static final int REFRESHHOMEPAGE = 30;// 主页刷新接口
	public static final int SKIPNOVICEGUIDE = 31;// 跳过新手指引
	public static final int COMPLEMENTARYINFORMATION = 32;// 升级码用户补充信息接口
	public static final int BINDINGPOS = 33;// POS绑定接口
	public static final int MANAGERPOS = 34;// POS解绑接口
	public static final int SYSTEMMESSAGEREAD = 35;// 系统消息标记已读接口
	public static final int PAYMENTTWO = 36;// 易收宝接口
	public static final int MODIFYTICKETNAME = 37;// 修改收款卡名称接口
	public static final int MODIFYTICKETNAME2 = 38;// 修改储蓄卡名称接口
	public static final int WEIXINPAY = 39;
	public static final int WEIXINPAYSTATUS = 40;
	public static final int VERIFICATIONMSG = 41;
	public static final int ZENGSONGXIAOJINGLINGHUODONG = 42;
	public static final int REMOVEDEVICE = 43;
	public static final int ADDDECIVE = 44;
	public static final int GETDEVICEINFO = 45;
	public static final int SOLDNOTEQUERY = 46;
	public static final int SINGLEORDERNUMBER = 47;
	public static final int USERFEEDBACK = 48;
	public static final int IMMEDIATESETTLEMENT = 49;// 立即结算提交
	public static final int TASKCENTER = 50;
	public static final int RENWUSHENHELIEBIAO = 51;// 任务审核列表
	public static final int CANCELEXTRACTIONPAYMENT = 52;// 撤销提现
	public static final int TIXIANKAIGUAN = 53;// 提现开关
	public static final int MPOS_BRUSTCAR_CALIDATION = 54;// mpos刷卡参数
	public static final int MPOS_COLLECTSINGLE = 55;// 生成MPOS单号
	public static final int MPOS_QUERYBALANCE = 56;// MPOS查询余额
	public static final int MPOS_PHONENUMBERRECEIPTS = 57;// mpos发送客户手机号和签字
	public static final int JIAJITIXIANKAIGUAN = 58;// 加急提现开关
	public static final int FLASH = 59;
	public static final int IMMEDIATELYMENTIONFOREHEAD = 60;
	public static final int CHECKAUDITSTATUS = 61;// 检查审核状态
	public static final int TASKCENTERCLOSE = 62;// 任务中心关闭开关
	public static final int IMPROVETASKPHOTOMESSAGE = 63;// 任务中心照片上传
	public static final int TRANSFERRATE = 64;// 即时到账商户转账获取费用接口
	public static final int TRANSFERORDER = 65;// 待转账订单接口
	public static final int TRANSFERREFRESH = 66;// 即时到账刷新接口
	public static final int TRANSFERCONFIRM = 67;// 即时到账商户转账确认接口
	public static final int TRANSFER = 68;// 即时到账商户转账
	public static final int TRANSFERCHECKSTATE = 69;// 即时到账查询转账结果
	public static final int PHONECHARGESTRATEGY = 70;// 话费充值策略
	public static final int PHONEPAYORDERS = 71;// 话费充值定单
	public static final int QUERYORDERS = 72;// 订单状况查询
	public static final int ORDERSDETAILS = 73;// 订单详情
	public static final int GAMESTRATEGY = 74;
	public static final int GAMECHARGEORDERS = 75;
	public static final int QGAMESTRATEGY = 76;// Q币策略
	public static final int SDMOPERATION = 77;
	public static final int SDMUSERINFO = 78;
	public static final int SDMCITYMSG = 79;
	public static final int SHAREBILLSSTRATEGY = 80;// 分享费策略查询
	public static final int SHAREBILLSORDERS = 81;
	public static final int CHECKMPOSDEVUPDATA = 82;
	public static final int CHECKMPOSDEVUPDATAFLAG = 83;
	public static final int MIPCACAPTURE = 84;
	public static final int MIPCACAPTURESTATE = 85;
	public static final int MPOS_PUSHVIPCAR = 86;
	public static final int MIPCACATUREMERCHRA = 87;
	public static final int WEIXINPAYGETLIST = 88;// 微信扫码器缴费列表
	public static final int PRO_COLLECTSINGLE = 89;// 生成订单
	public static final int IMMEDIATESETTLEMENTHONGBAOLIST = 90;// 获取红包列表
	public static final int MIPCACAPTUREGETQRCODE = 91;// 获取二维码
	public static final int MAINSWEEPREVOKE = 92;// 主扫撤销
	public static final int MAINSWEEPSTATE = 93;// 获取主扫信息
	public static final int IMMEDIATESETTLEMENTHONGBAO = 94;// 立即结算红包
	public static final int POSUSERSTATEQUERY = 95;// 终端用户状态查询
	public static final int BUSINESSLICENSEREGISTERQUERY = 96;// 工商注册信息查询
	public static final int ADDCASHCARD = 97;// 添加现金账户
    public static final int ZIZHIUPLOAD = 98;// 资质信息上传

	public static final String PARTNERNO_VALUE = "YOUR_PARTNER_NO";// 合作方ID
	public static final String TERMINALTYPE = "Android";
	public static final String VERSIONNAME = "商户版";

	public static final String CHANNL = "商户版";
	/**
	 * Starts equal to CHANNL, but unlike CHANNL it is not final and can be reassigned at run time.
	 */
	public static String registCanal = CHANNL;
	public static final String RETURNCODE = "@请求响应码";
	public static final String RETURNMSG = "@请求响应描述";
	/**
	 * Response codes are compared as text, so the leading zeros are significant: "0000" differs
	 * from "0".
	 */
	public static final String RETURNCODE_SUCCESS = "0000";
	public static String URLSTRING = "https://api.payapp.example/entry.php";
	public static String 用户帮助 = "file:///android_asset/user_help.htm";// 用户帮助本地路径
	public static String 特约商户协议书提额 = "file:///android_asset/merchant_sign_upgrate.htm"; // 特约商户协议书提额本地路径
	public static String 注册代销协议 = "https://files.payapp.example/file/merchant_sign_upgrate_other_V15.1.html";
	public static String PHONE = "";

	public static int jumpType = 0; // 手机刷卡 银行卡选择跳转类型
	public static String idCardFlag = "0";// 身份证是否拍照过的标志位 0、为拍，1、拍了正面，2、拍了反面，3、都拍了
	public static final String LOGINTIMEOUT = "0019";// 登录过期返回码
	public static int locusTime = 5;// 每次滑动5厘米的验证
	public static int LoginFlag = 0;// 0 没有选择头像，1 选择头像去登录
	public static int isQuickPaymentLogin = 0;// 0 ： 在登录界面，1：在“高级”界面，2：在签到界面
	public static boolean isQuickPayment = true;// true是快速登录 false是手机号登录
	public static boolean isQuickPaymentStatus = false;// true 是易闪付登录进去 false
														// 不是易闪付登陆进去
	public static String isYuYinMGSCode = "1";//判断是否是语音验证码
	/**
	 * versionNo_Value is versionNo with a channel prefix in front of it.
	 */
	public static final String versionNo_Value = "AppStore.0.0.7";// 带渠道的App版本号
	public static final String versionNo = "0.0.7";// App版本号
	public static final String BUSS_NAME = "爱客多";// App商户版的中文名字
	public static String PHOTO_DIR;// 照片保存路径
	public static String TERMINALSYSTEM = "Android";
	public static String IMEI = "";// 手机IMEI
	public static String phoneNumber = "";
	public static String ContactsPhoneNumber = "";// 联系人手机号码
	public static String inputPhoneNumber = "";// 输入手机号
	public static String loc = "";// 位置
	public static String lat = "";// 纬度
	public static String lon = "";// 经度
	public static String IP = "";// IP地址
	public static String md5pass= "YOUR_MD5_KEY";
	/** ============ 电话参数============= **/
	public static String UserMobile = "";
	public static String UserPassword = "";
	/**
	 * Can be turned into JSON array text with convertArray2String, e.g. {3, 7} becomes "[3,7]".
	 */
	public static int[] finalSign = null;// 电子签名坐标位数组
	public static int QueryType = -1;// 1:初始化，2：取消,3:进入还款明细查询
	public static String TRADEID_VALUE = "";// 订单号
	public static String tijiaotime="";//提交订单时间
	public static String 商户签字协议地址="";
	public static String 个人签字协议地址="";
	public static String 个人签字协议地址1="";
	public static String COMMONQUESTIONURL = "";
	public static String UPGRADECODEINTRODUCEURL = "";// 升级码功能介绍导航界面地址
	/**
	 * Each photo path list is addressed by index, and the state maps below use the same Integer
	 * indexes as keys; removeState keeps one list and one map aligned when an entry is deleted.
	 */
	public static List<String> listStrings = new ArrayList<String>();
	public static List<String> yyzzlistStrings = new ArrayList<String>();
	public static List<String> zlhtlistStrings = new ArrayList<String>();
	public static List<String> xgxplistStrings = new ArrayList<String>();
	public final static HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	public final static HashMap<Integer, Boolean> yyzzstate = new HashMap<Integer, Boolean>();
	public final static HashMap<Integer, Boolean> zlhtstate = new HashMap<Integer, Boolean>();
	public final static HashMap<Integer, Boolean> xgxpstate = new HashMap<Integer, Boolean>();

	/**
	 * After entry j was removed from list, takes its state out of uploadState and moves the later
	 * entries' states up one index, so they stay beside their photos.
	 */
	public static void removeState(HashMap<Integer, Boolean> uploadState, List<String> list, int j) {
		// size must be the list's new size, so the entry has to be removed from the list before
		// this call. Example: states {0:T, 1:F, 2:T}, entry 1 removed, size 2; at k=1 the state of
		// index 2 (T) moves to index 1, and the loop stops.
		int size = list.size();
		for (int k = j; k < size; k++) {
			Boolean next = uploadState.get(k + 1);
			// An index without a state stays without one after shifting, instead of receiving a
			// null value.
			if (next == null) uploadState.remove(k);
			else uploadState.put(k, next);
		}
		// Clears the old last slot, which now lies past the end of the list; in the example this
		// removes key 2, leaving {0:T, 1:T}.
		uploadState.remove(size);
	}

	/**
	 * One Integer-keyed upload state map per entry, in list order.
	 */
	public static List<HashMap<Integer, Boolean>> personalTypeUploadState = new ArrayList<HashMap<Integer, Boolean>>();
	public static String photoFlag = "0";
	public static String PhotoGoneStatus = "";// 额度查询返回的照片补拍状态

	/**
	 * Starts at 0, so the first difference measured in isFastDoubleClick equals the current time
	 * and is never treated as fast.
	 */
	private static long lastClickTime;
	public static UserInfoBean userInfoBean = new UserInfoBean();// 接口返回的用户信息

	/**
	 * 额头查询
	 */
	public static ImmediatelyMentionForeheadBean immediatelyMentionForeheadBean = new ImmediatelyMentionForeheadBean();
	public static ClientSwitchBean arrayClientSwitchBean = new ClientSwitchBean();
    public static BusinessLicenseRegisterQueryBean businessLicenseRegisterQueryBean = new BusinessLicenseRegisterQueryBean(); //工商注册返回信息查询

    public static User userInfo = new User();// 用户信息

	public static Bitmap bit;
	public static boolean isinitCLIENT = false;
	public static boolean isFirst = false;
	public static boolean isLog = true;
	/**
	 * Default screen size in pixels, used until other code assigns real values.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 800;

	public static LoopArray loopArray;

	/*************** 下载地址 ********************/
	public static final String downURL = "http://www.posapp.example/down.html";

	/**
	 * Builds a JSON array text from the ints in order; an empty array gives "[]", and a null array
	 * throws NullPointerException at arg.length.
	 */
	public static String convertArray2String(int[] arg) {
		JSONArray fsObj = new JSONArray();
		for (int i = 0; i < arg.length; i++) {
			fsObj.put(arg[i]);
		}
		return fsObj.toString();
	}

	public static Timer timer;
	public static TimerTask task;

	/**
	 * Each call creates a new Timer and TimerTask and stores them in the static fields, replacing
	 * the earlier references.
	 */
	public static void dingshiqi(final Activity activity) {

		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
			}
		};

		// The first run is 30000 ms after scheduling, then it repeats every 50000 ms.
		timer.schedule(task, 1000 * 30, 1000 * 50);
	}

	/** 正在加载对话框 */
	public static void Dialog(Activity activity) {
		if (dialog != null) {
			dialog.dismiss();
		}
		View v = activity.getLayoutInflater().inflate(R.layout.reading, null);
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	/** 正在加载对话框 */
	public static void myReadingDialog(Activity activity, String str) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		View v = activity.getLayoutInflater().inflate(R.layout.reading, null);
		TextView reading_text = (TextView) v.findViewById(R.id.reading_text);
		reading_text.setText(str);
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * @param str1
	 *            ,str2要进行数字相加的字符串，返回相加后的数字
	 * */
	public static String Stringadd(String str1, String str2) {
		// Only str1 has thousands commas stripped. Example: "1,200.5" and "3" parse to 1200.5 and
		// 3, add to 1203.5, and StrToDouble returns "1203.50"; a comma in str2 makes parseDouble
		// throw, and that exception is not caught here.
		double double1, double2;
		BigDecimal big1, big2, big3;
		double1 = Double.parseDouble(str1.replace(",", ""));
		big1 = new BigDecimal(double1);
		double2 = Double.parseDouble(str2);
		big2 = new BigDecimal(double2);
		big3 = big1.add(big2);
		str1 = StrToDouble(big3.toString());
		return str1;
	}

	/**
	 * @param 输入Str类型数字
	 * 
	 * @return 保留两位小数点
	 * */
	public static String StrToDouble(String str) {
		// Formats to exactly two decimals with DecimalFormat's default HALF_EVEN rounding, e.g.
		// "3.14159" gives "3.14" and "2.5" gives "2.50". Text that is not a number is returned
		// unchanged after the stack trace is printed; a null argument throws NullPointerException,
		// which is not caught.
		try {
			// 保留两位小数
			DecimalFormat df = new DecimalFormat("0.00");
			Double d = Double.parseDouble(str);
			str = df.format(d);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 判断密码是否符合规则,子母和数字混合
	 */
	public static boolean matcherPSW(String input) {
		// Accepts only word characters (letters, digits, underscore) with at least one letter and
		// one digit. The first pattern needs a letter before a digit and the second a digit before
		// a letter, e.g. "abc123" passes the first and "123abc" the second, while "abcdef" fails
		// both. The lookahead (?!\w{33,}) rejects anything 33 or more characters long.
		Pattern p1 = Pattern
				.compile("^(?!\\w{33,})\\w*[a-zA-Z]\\w*\\w*[0-9]\\w*$");
		Matcher m1 = p1.matcher(input);
		if (!m1.matches()) {
			Pattern p2 = Pattern
					.compile("^(?!\\w{33,})\\w*[0-9]\\w*\\w*[a-zA-Z]\\w*$");
			Matcher m2 = p2.matcher(input);
			System.out.println("p2" + m2.matches());

			return m2.matches();
		} else {
			System.out.println(m1.matches());

			return m1.matches();
		}

	}

	/**
	 * 判断邮箱的正确性
	 */
	public static boolean checkIsMail(String mail) {

		Pattern p = Pattern
				.compile("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$");
		Matcher m = p.matcher(mail);
		System.out.println(mail + " " + m.matches());

		return m.matches();
	}

	// 判断是否只包含允许的字符
	public static boolean checkCode(String str) {
		// The pattern is one character class repeated, so each "|" inside it is a literal allowed
		// character, not an alternation; an empty string matches.
		Pattern p = Pattern
				.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>《》·/?～！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|一-龥|\\w|\\s|\\\\]*");
		Matcher m = p.matcher(str);
		System.out.println(str + " " + m.matches());

		return m.matches();
	}

	/**
	 * Hyphens are removed only for the length test; the pattern runs on the raw string, which must
	 * then be exactly 11 characters. Example: "13812345678" returns true, while "14012345678"
	 * returns false because 14 is not an accepted start. A null argument throws
	 * NullPointerException.
	 */
	public static boolean checkMobile(String mobile) {
		boolean flag = false;
		if (mobile.replace("-", "").length() != 11) {

		} else {
			Pattern p = Pattern
					.compile("^((13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$");
			Matcher m = p.matcher(mobile);
			System.out.println(mobile + " " + m.matches());
			flag = m.matches();
		}
		return flag;
	}

	/**
	 * True only for a value above zero, e.g. "0" gives false and "0.01" gives true; text that is
	 * not a number makes parseFloat throw NumberFormatException, which is not caught.
	 */
	public static boolean checkMoney(String money) {
		boolean flag = false;
		if (money == null || "".equals(money)) {

		} else {
			if (Float.parseFloat(money) > 0f) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Returns true only when the EditText exists and holds at least one character; text made only
	 * of spaces still counts as filled.
	 */
	public static boolean editTextISNull(EditText editText) {
		if (editText == null) {
			return false;
		} else {
			if (editText.getText().toString().equals("")) {
				return false;
			} else {
				return true;
			}
		}

	}

	/**
	 * Returns the first non-loopback IPv4 address in the order the interfaces are enumerated. When
	 * there is no such address, or any exception occurs, it returns "".
	 */
	public static String getPsdnIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {

		}
		return "";
	}

	public static void printToast(Activity activity, String msg, int tian) {

		// Shares the double-click timestamp, so this toast is dropped if any accepted
		// isFastDoubleClick call came within 3000 ms, and a shown toast starts a new window for
		// other callers. tian is a Toast duration, or milliseconds: above 2000 the toast is shown long.
		if (!isFastDoubleClick(3000)) {
			Toast.makeText(activity, msg, tian > 2000 ? Toast.LENGTH_LONG : tian).show();
		}
	}

	/**
	 * Debug logging that runs only while isLog is true, which is its starting value.
	 */
	public static void contantLog(String tag, String msg) {
		if (isLog) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Compresses at JPEG quality 100; JPEG has no alpha channel, so transparent pixels are not
	 * preserved.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] byt = baos.toByteArray();
		return byt;
	}

	/**
	 * 去除制表符、回车、换行和反斜杠
	 */
	public static String removeEnter(String word2) {
		// Removes every tab, carriage return, newline and backslash, e.g. "a\tb\\c\n" becomes
		// "abc"; a null argument throws NullPointerException.
		String dest = "";
		Pattern p = Pattern.compile("\t|\r|\n");
		Matcher m = p.matcher(word2);
		dest = m.replaceAll("");
		dest = dest.replace("\\", "");
		return dest;
	}

	/**
	 * 判断字符串是否为null
	 */
	public static boolean isNull(String string) {
		// Also treats the literal text "null" in any letter case as empty, e.g. "NULL" gives true,
		// while " " gives false.
		return string == null || "".equals(string)
				|| "null".equalsIgnoreCase(string);
	}

	/**
	 * 提示信息对话框
	 */
	public static void Dialogs(Activity activity, String str) {
		// Alert with one confirm button that cannot be cancelled by back or outside touch; it
		// replaces whatever loading dialog is in the shared field.
		if (dialog != null) {
			dialog.dismiss();
		}
		View v1 = activity.getLayoutInflater().inflate(R.layout.alert_dialogs,
				null);
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(v1);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView textView2_sure = (TextView) v1.findViewById(R.id.textView2_sure);
		// A message containing 参数不完整 is shown as 网络连接失败请重试 instead; any other text is shown
		// unchanged.
		textView2_sure.setText(str.contains("参数不完整")?"网络连接失败请重试":str);
		Button button1_sure = (Button) v1.findViewById(R.id.button1_sure);
		button1_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reads the static field when clicked, so it dismisses whichever dialog is stored
				// there at that moment, which is this one unless another helper has replaced it
				// since.
				dialog.dismiss();
			}
		});
	}

	/**
	 * Returns true when the last accepted time is less than Millisecond ms ago. lastClickTime
	 * changes only on a false result, so rapid repeats are measured from the last accepted call.
	 * Example: accepted at 1000, a call at 1500 with 1000 ms is blocked, a call at 2100 is
	 * accepted. A difference of 0 or less (same millisecond or a clock moved back) is accepted.
	 */
	public static boolean isFastDoubleClick(int Millisecond) {

		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < Millisecond) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	/**
	 * Builds its own local dialog instead of using the shared dialog field, so the helpers above
	 * neither see nor dismiss it; an outside touch closes it.
	 */
	public static void dialog(Activity activity, String[] s, int updateMode) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.user_exit, null);
		final Dialog dia = new Dialog(activity, R.style.dialog);
		dia.setContentView(view);
		dia.show();
		dia.setCanceledOnTouchOutside(true);
		TextView user_exit_title = (TextView) view.findViewById(R.id.user_exit_title);
		user_exit_title.setText("认证提示");
		TextView user_exit_text = (TextView) view.findViewById(R.id.user_exit1_text);
		user_exit_text.setText("未实名认证，请实名认证后再进行操作。");
		Button bt_quit = (Button) view.findViewById(R.id.user_exit_quitbtn);
		Button bt_cancel = (Button) view.findViewById(R.id.user_exit_cancelbtn);
		// Only the quit button stays visible; both buttons just close this dialog.
		bt_cancel.setVisibility(View.GONE);

		bt_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dia.dismiss();
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dia.dismiss();
			}
		});
	}

	/**
	 * Same result as File.exists on the given path.
	 */
	public static boolean fileIsExists(String filePath) {
		File f = new File(filePath);
		if (f.exists()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 删除文件夹
	 *
	 * @param folderPath
	 *            文件夹完整绝对路径
	 */
	public static void deleteFolder(String folderPath) {
		try {
			if (fileIsExists(folderPath)) {
				try {
					File myFilePath = new File(folderPath);
					if (myFilePath.isDirectory()) {
						for (File child : myFilePath.listFiles()) {
							deleteFolder(child.getAbsolutePath());
						}
						myFilePath.delete();
					} else {
						myFilePath.delete();
					}
				} catch (Exception e) {
					Log.e("文件夹【" + folderPath + "】删除失败！", e.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends a fixed promotional text with an empty subject through the system chooser, which is
	 * titled with the activity's title.
	 */
	public static void Share(Activity activity, String te) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT,
				"爱客多，您的支付专家！设备品质优良，更有众多优惠政策及便捷功能！快快下载使用吧：http://www.posapp.example/down.html");
		activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
	}
}

/*
 * Shared static holder for the plugin: request field names, fixed request values, numeric
 * query-type codes, and mutable process-wide state such as the current user, session, dialogs,
 * timer, camera and screen flags. It also has stateless helpers that validate input with regexes
 * (Chinese text, passwords, mobile numbers, e-mail, allowed characters). Other helpers format
 * amounts and masked names, turn a Bitmap into JPEG bytes, strip line breaks and show toasts.
 * Non-final fields can be read and written from anywhere in the process, so their values are
 * whatever some code last assigned.
 */
package com.prilalix.qdpayplugin.net.newnet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.prilalix.qdpayplugin.tools.Constants;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 工具类，里面的资源均可用于其他地方
 * 
 */
public class Property {

	// 请求参数
	// 状态判断 商户代码
	public static final String PARTNERNO = "partnerNo";
	// 请求参数 接口类型
	public static final String QUERYTYPE = "queryType";
	// 请求参数 联网信息
	public static final String HTTP_DATAINFO = "dataInfo";

	// 请求地址：用应用的设置 com.prilalix.keaiduo.tools.Property.URLSTRING
	// 与服务器端约定的密鑰 各个后台不一样
	public static final String SECRETKEY = "SECRET_KEY_PLACEHOLDER00";

	// 客户端给服务端传参数 商户号
	public static final String PARTNERNO_VALUE = "20000010001";

	// 用于标识是否加密。
	public static final String cryptoStr = "yes";

	/**
	 * Parameter key names only; the matching values sit in the non-final *_VALUE fields further
	 * down.
	 */
	public static final String SERIALNO = "serialNo";
	public static final String TRADEID = "tradeId";
	public static final String SDNO = "sdNo";
	public static final String LOGINFLAG = "loginFlag";
	public static final String VERSIONNO = "versionNo";

	public static final String RETURNCODE = "returnCode";
	public static final String RETURNMSG = "returnMsg";

	// 指定接口返回 让定为1和0000
	public static final String RETURNCODE_SUCCESS = "1"; // 客户端返回成功的标识
	public static final String RETURNCODE_SUCCESS1 = "0000"; // 服务器端返回成功的标识

	// 商户名称
	public static String shanghumingcheng = Constants.bussName;
	// 渠道
	public static String CHANNL = "妙刷";
	// 版本号
	public static String versionNo_Value = "MSP.0.0.1";
	// 渠道终端类型
	public static String ZHONGDUANLEIXING = "android";
	// 客户端类型
	public static int sdNo_value = 0;

	/**
	 * These start empty and are non-final, so a value has to be assigned before it is used in a
	 * request.
	 */
	public static String LOGINFLAG_VALUE = "";
	public static String SERIALNO_VALUE = "";
	public static String TRADEID_VALUE = "";

	/**
	 * 转账 上传图片 身份验证
	 */

	// 在快速交易记录查询中 转账....
	public static int QDTransferOrder = 0X0001;
	public static int QDtransferImg = 0X0002;
	/**
	 * Query-type codes run from 1 to 16: the hex literals 0X0001–0X0009 continue as decimal 10–16,
	 * so a new code must not reuse any of these numbers.
	 */
	public static int Validate = 0X0003;

	// 插件查询 还款验证
	public static int PayPluginPromptlypay = 0X0004;
	public static int RepaymentOrder = 0X0005;
	// 从WebView页面跳转
	public static int UploadPhoto = 0X0006;
	// 实名认证
	public static int IsRealNameAuthen = 0X0007;
	// 额度查询
	public static int QUERYAMOUNTSTATE = 0X0008;
	// 查询协议账户
	public static int QUERYPROTOCOLACCOUT = 0X0009;
	// 协议账户绑定
	public static int ACCOUNTPROTOCOLBINDINGS = 10;
	// 查询协议账户绑定结果
	public static int QUERYPROTOCOLACCOUNTSSTATE = 11;
	// 查询协议账户明细
	public static int QUERYPROTOCOLACCOUNTDETAIL = 12;
	// 获取收款人姓名
	public static int SALEPAYEENAME = 13;
	// 消费交易
	public static int AMOUNT = 14;
	// 新增信用账户
	public static int ADDCREADITCARDPROTOCOLACCOUNTS = 15;
	// 客户端（H5页面）调插件支付后获取客户的签名服务
	public static int USERSIGN = 16;
	/**
	 * dialog:loading框 dialogLittle:diaLiTTle loading with text
	 */
	public static Dialog dialog, dialogLittle;
	/**
	 * 内部静态html地址
	 */
	public static final String WEBURL = "file:///android_asset/";
	/**
	 * task:计时器任务 timer：定时器
	 */
	public static TimerTask task;
	public static Timer timer;

	/**
	 * 当前activity
	 */
	public static Activity activity;
	/**
	 * 标识是否查看全系统账户
	 */
	public static boolean isSeeSysNewCount = false;
	/**
	 * 标识camer显示前后置
	 */
	public static boolean isFrontCamera = true;

	/**
	 * 身份证图片来源 默认来自相册
	 */
	public static String sdmType = "1";
	/**
	 * 请求的标志
	 */
	public static int QueryType = -1;
	/**
	 * 当前客户的Id 动态获取
	 */
	public static String sysInfoNum = "";
	/**
	 * 当前客户的姓名
	 */
	public static String userName = "";
	/**
	 * 当前客户的邮箱
	 */
	public static String email = "";
	/**
	 * 当前客户的UserId 动态获取
	 */
	public static String userId = "";
	/**
	 * 当前客户的手机号码
	 */
	public static String phoneNumber = "";
	/**
	 * 选择联系人电话号码
	 */
	public static String ContactsPhoneNumber = "";
	/**
	 * 输入联系人电话号码
	 */
	public static String inputPhoneNumber = "";
	/**
	 * 标志 确保刷卡按钮和界面同时到达
	 */
	public static boolean isEndOne = true, isEndTwo = true;
	/**
	 * 开启闪光灯(三星)
	 */
	public static int isFlash = 0;
	/**
	 * 手机系统版本号
	 */
	public static String shoujixitongbanbenhao = "";
	/**
	 * 客户是否上传身份证标识
	 */
	public static String idCardFlag = "0";
	/**
	 * 判断什么时候打开Main页面。 第一次为true
	 */
	public static boolean isFirst = false;
	/**
	 * 当前会话的SessionId
	 */
	public static String sessionId = "";
	/**
	 * 当前的客户是否登陆了
	 */
	public static boolean isLogin = false;
	/**
	 * 判断网络是否正常 正常为true
	 */
	public static boolean Net = false;
	/**
	 * 客户端屏幕的宽度
	 */
	public static int screenWidth = 480;
	/**
	 * 客户端屏幕的高度
	 */
	public static int screenHeight = 800;
	/**
	 * 判断用户是否上传身份证
	 */
	public static boolean isHaveIdCardCount = false;

	/**
	 * 判断字符串是否不含中文
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isHaveChina(String str) {
		// Starts true and turns false at the first character in U+4E00–U+9FA5, so "ab中" gives
		// false while "abc" and "" give true. Each character is matched as a one-character regex.
		boolean flag = true;
		for (int i = 0; i < str.length(); i++) {
			char char1 = str.charAt(i);
			boolean result = String.valueOf(char1).matches("[\u4E00-\u9FA5]");
			if (result) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * 将double类型数据保留两位数小数，无法解析时原样返回
	 */
	public static String StrToDouble(String jine) {
		String result = jine;
		try {
			// DecimalFormat rounds to two places with the default locale's symbols: "3" gives
			// "3.00", and "abc" is returned unchanged. A null argument makes parseDouble throw
			// NullPointerException, which this catch does not handle.
			DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
			Double d = Double.parseDouble(jine);
			result = df.format(d);

		} catch (NumberFormatException e) {

			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 1、密码为：数字+字母，或字母+数字 2、密码最少2位长，最多32位，字母区分大小写
	 */
	public static boolean matcherPSW(String pwd) {
		/**
		 * 先判断字母+数字
		 */
		Pattern p1 = Pattern
				.compile("^(?!\\w{33,})\\w*[a-zA-Z]\\w*\\w*[0-9]\\w*$");
		// The negative lookahead rejects 33 or more word characters, and \w limits input to
		// letters, digits and underscore. p1 needs a letter before a digit and p2 a digit before a
		// letter, so together they accept 2–32 characters with at least one of each. "a1" passes
		// via p1 and "1a" via p2, while "abc" and "a-1" fail.
		Matcher m1 = p1.matcher(pwd);
		boolean matchResult;
		/**
		 * 返回的是true代表这个密码符合要求true，不符合要求false
		 */
		if (m1.matches()) {
			matchResult = m1.matches();
			System.out.println(m1.matches());
		} else {
			/**
			 * 再判断数字+字母
			 */
			Pattern p2 = Pattern
					.compile("^(?!\\w{33,})\\w*[0-9]\\w*\\w*[a-zA-Z]\\w*$");
			Matcher m2 = p2.matcher(pwd);
			System.out.println("p2" + m2.matches());
			matchResult = m2.matches();
		}
		return matchResult;

	}

	/**
	 * 验证手机号码格式
	 */
	public static boolean checkUnicomMobile(String mobiles) {

		// Accepts 11-digit numbers that begin 13x, 15x other than 154, or 18x: "15012345678"
		// passes, while "15412345678" and "14012345678" fail.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		System.out.println(mobiles + " " + m.matches());
		return m.matches();
	}

	/**
	 * 客户姓名隐藏规则
	 * 
	 * @param name
	 *            用户姓名
	 * @param rule
	 *            隐藏规则
	 * @return 使用隐藏规则隐藏好的字符串
	 */

	public static String customerNameShow(String name, String rule) {
		String showName = "";
		int rules = -1;
		// A null name throws NullPointerException here; an empty name returns "--" without parsing
		// rule.
		if (name.equals("")) {
			/**
			 * 当用户姓名为空时，不需要执行隐藏操作，显示--
			 */
			showName = "--";
		} else {
			int length = name.length();
			/**
			 * 解析rule值
			 */
			rules = Integer.parseInt(rule);
			if (length == 2) {
				switch (rules) {
				case 0:
					showName = "**";
					break;
				case 1:
					showName = "*"
							+ name.substring(1, (name.length()));
					break;
				case 2:
					showName = name.substring(0, (1)) + "*";
					break;
				default:
					showName = name;
					break;
				}
			} else if (length == 4) {
				switch (rules) {
				case 0:
					showName = "****";
					break;
				case 1:
					showName = "**"
							+ name.substring(2, name.length());
					break;
				case 2:
					showName = name.substring(0, (2)) + "**";
					break;
				default:
					showName = name;
					break;
				}
			} else {// 长度为三或者其他，一位姓，两位名
				// Lengths 1, 3 and 5 or more all land here and get a fixed three-star mask: "张三丰"
				// with rule 2 gives "张**", and a five-character name with rule 0 gives "***".
				switch (rules) {
				case 0:
					showName = "***";
					break;
				case 1:
					showName = "*"
							+ name.substring(1, name.length());
					break;
				case 2:
					showName = name.substring(0, (1)) + "**";
					break;
				default:
					showName = name;
					break;
				}
			}
		}
		return showName;
	}

	/**
	 * 验证邮箱地址
	 */
	public static boolean checkIsMail(String mail) {

		Pattern p = Pattern
				.compile("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$");
		Matcher m = p.matcher(mail);
		System.out.println(mail + " " + m.matches());
		return m.matches();
	}
	/**
	 * 校验字符串是否只含允许的字符（常见符号、中文、字母数字、空白）
	 */
	public static boolean checkCode(String str) {

		// The class is repeated with *, and matches() must cover the whole string, so "" passes.
		// \w is ASCII-only here, so "你好 abc!" passes while "é" fails.
		Pattern p = Pattern
				.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>《》·/?～！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|\u4E00-\u9FA5|\\w|\\s|\\\\]*");
		Matcher m = p.matcher(str);
		System.out.println(str + " " + m.matches());
		return m.matches();
	}
/**
 * 
 * 返回字节数组
 */
public static byte[] Bitmap2Bytes(Bitmap bm) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // JPEG at quality 100; any alpha channel is dropped because JPEG has none.
    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    return baos.toByteArray();
}

public static String removeEnter(String str)
{
    // Removes tabs, CR and LF, then every backslash, so the escaped text {\"k\":1} becomes
    // {"k":1}.
    Pattern p = Pattern.compile("\t|\r|\n");
    Matcher m = p.matcher(str);
    String dest = m.replaceAll("");
    dest = dest.replace("\\", "");
    return dest;
}
	/**
	 * Context 上下文
	 * 
	 * @param content
	 *            ：text
	 * @param length
	 *            :long or short
	 */
	public static void printToast(Context context, String content, int length) {
		// Lengths above 2000 become LENGTH_LONG, and anything else is passed unchanged, so
		// Toast.LENGTH_SHORT (0) and LENGTH_LONG (1) work as usual.
		Toast.makeText(context, content, length > 2000 ? Toast.LENGTH_LONG : length).show();
	}
}

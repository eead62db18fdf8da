/*
 * Stand-in platform server (see PlatformServer): card payment, scan payment and WeChat filing requests.
 * Card sales pay the merchant's order made by 交易_收单生成订单号 (HomeDesk; {userNo, orderNo, amount, state "0"});
 * a paid order gets state "付款成功", card (masked), cardType, bank, deviceNo, device, phone and time. The card side is
 * an issuer kept here per server: accounts opened with openAccount (card number, balance, bank, card type "1" debit or
 * "2" credit, which the payment answers give); PINs are checked against the stripe's PIN verification value
 * (readers.TestCard), after the reader's PIN block is decrypted.
 * Transfers and repayments (交易_转账) pay MoneyDesk's orders: the card pays "amount" (金额 plus 手续费), the payee's
 * card (收款卡号), if it has an account here, receives 金额; the order gets state "1", card, bank, payee, payeeCard, fee.
 * A merchant's first transfer/repayment from a card asks for its photo (2011); uploadPhoto records it (m.info
 * "已拍照付款卡", order photoFlag "1").
 * Scan payments (WeChat/JD) are orders {type 微信支付/京东支付, state "0" 未支付 or "支付成功"}; the WeChat filing and
 * its state live in m.info (微信商户信息, 微信商户信息填写标识, 微信商户信息提交时间).
 */
package platform;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import platform.PlatformServer.Refusal;
import platform.PlatformServer.Request;
import platform.Records.Merchant;
import readers.TestCard;

public class PayDesk {
	/** the issuer's accounts (card number → {balance, bank, cardType}) of each server */
	private static final Map<Records, Map<String, JSONObject>> banks = new WeakHashMap<Records, Map<String, JSONObject>>();
	/** WeChat categories: {id, name, parent lmid, level-3 id}; lmid = id */
	private static final String[][] CATEGORIES = { { "1", "餐饮", "0", "" }, { "2", "零售", "0", "" },
			{ "11", "餐馆", "1", "" }, { "12", "饮品", "1", "" }, { "21", "便利店", "2", "" },
			{ "111", "中餐", "11", "101" }, { "112", "快餐", "11", "102" }, { "121", "茶饮", "12", "103" },
			{ "211", "社区便利店", "21", "104" } };
	private static int serial;

	/** Opens a debit card's account at the stand-in issuer. */
	public static void openAccount(PlatformServer server, String pan, String balance, String bank) {
		openAccount(server, pan, balance, bank, "1");
	}

	/** Opens an account at the stand-in issuer for a card number; cardType "1" debit, "2" credit. */
	public static synchronized void openAccount(PlatformServer server, String pan, String balance, String bank, String cardType) {
		try {
			accounts(server.records).put(pan, new JSONObject().put("balance", balance).put("bank", bank).put("cardType", cardType));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The balance the issuer holds for a card number. */
	public static synchronized String balance(PlatformServer server, String pan) {
		JSONObject a = accounts(server.records).get(pan);
		return a == null ? null : a.optString("balance");
	}

	/** The type of a card the issuer knows ("1" debit, "2" credit); a card it does not know is taken for debit. */
	static synchronized String cardType(Records r, String pan) {
		JSONObject a = accounts(r).get(pan);
		return a == null ? "1" : a.optString("cardType", "1");
	}

	private static Map<String, JSONObject> accounts(Records r) {
		Map<String, JSONObject> m = banks.get(r);
		if (m == null) {
			banks.put(r, m = new HashMap<String, JSONObject>());
		}
		return m;
	}

	static void register(final PlatformServer server) {
		final Records r = server.records;
		// 刷卡联网验证：卡可用、订单未付（余额查询不带订单号，发一个查询单号）
		PlatformServer.Desk verify = (req, reply) -> {
			// 刷卡器 pro/plus 送磁道数据，钱袋插件送卡号本身
			String no = req.get("@付款卡号"), pan = no.matches("\\d{12,19}") ? no : pan(no);
			account(r, pan);
			if (req.get("@订单号").equals("")) {
				reply.put("@查询余额订单号", "Q" + stamp());
				return;
			}
			JSONObject o = unpaid(r, req);
			o.put("deviceNo", req.get("@设备编号")).put("card", mask(pan));
			for (JSONObject d : r.devices) {
				if (!req.get("@设备编号").equals("") && d.optString("设备编号").equals(req.get("@设备编号"))) {
					o.put("device", d.optString("设备类型"));
				}
			}
			// 转账、还款：商户第一次用这张卡付款时，付款后要拍付款卡正面照（2011）
			Merchant m = r.byUserNo(req.get("@用户编号"));
			if (o.optString("type").matches("转账|还款") && !m.info.optString("已拍照付款卡").contains(mask(pan))) {
				o.put("拍照类型", "2011");
				throw new Refusal("2011", "首次使用该卡付款，交易成功后请拍摄付款卡正面照片");
			}
		};
		server.on("交易_收单刷卡联网", verify);
		server.on("交易_转账刷卡联网", verify);
		server.on("交易_收单", (req, reply) -> {
			JSONObject o = unpaid(r, req);
			String pan = pan(req.get("@磁道信息"));
			JSONObject a = charge(r, req, pan, o.optDouble("amount", 0));
			String time = now();
			o.put("state", "付款成功").put("card", mask(pan)).put("bank", a.optString("bank")).put("time", time)
					.put("phone", req.get("@付款人手机号")).put("cardType", a.optString("cardType"))
					.put("device", req.get("@加密类型").startsWith("mpos") ? o.optString("device", "刷卡器") : "小精灵");
			reply.put("@请求响应描述", "付款成功").put("@返回订单号", o.optString("orderNo")).put("@返回银行卡号", mask(pan))
					.put("@银行卡类型", a.optString("cardType")).put("@开户行名称", a.optString("bank")).put("@修改时间", time)
					.put("@返回消费金额", money(o.optDouble("amount", 0)));
		});
		server.on("管理_查询余额", (req, reply) -> {
			String pan = pan(req.get("@磁道信息"));
			JSONObject a = charge(r, req, pan, 0);
			reply.put("@返回银行卡号", mask(pan)).put("@银行卡余额", a.optString("balance")).put("@银行卡类型", a.optString("cardType"))
					.put("@查询时间", now()).put("@开户行名称", a.optString("bank")).put("@请求类型", "查询余额");
		});
		// 转账、还款（MoneyDesk 的订单）：从付款卡扣 amount（金额加手续费），收款卡入账 金额
		server.on("交易_转账", (req, reply) -> {
			JSONObject o = unpaid(r, req);
			String pan = pan(req.get("@磁道信息"));
			JSONObject a;
			try {
				a = charge(r, req, pan, o.optDouble("amount", 0));
			} catch (Refusal e) {
				o.put("失败原因", e.getMessage());
				throw e;
			}
			String time = now(), payee = o.optString("收款卡号");
			synchronized (PayDesk.class) {
				JSONObject to = accounts(r).get(payee);
				if (to != null) {
					to.put("balance", money(to.optDouble("balance", 0) + o.optDouble("金额", 0)));
				}
			}
			o.put("state", "1").put("card", mask(pan)).put("bank", a.optString("bank")).put("time", time)
					.put("payee", o.optString("收款人")).put("payeeCard", payee).put("fee", o.optString("手续费"))
					.put("phone", o.optString("付款人手机号"));
			reply.put("@订单状态", "1").put("@订单描述", "交易成功，款项预计" + o.optString("预计到账时间") + "到账").put("@交易时间", time);
		});
		// 转账、还款的拍照（TransferPhotoActivity，表单带 orderId）：照片存档，付款卡记为已拍照
		server.on("uploadPhoto", (req, reply) -> {
			String no = req.fields.get("orderId");
			JSONObject o = null;
			for (JSONObject x : r.orders) {
				o = no != null && no.equals(x.optString("orderNo")) ? x : o;
			}
			if (o == null || req.photo == null) {
				throw new Refusal("0007", o == null ? "订单不存在" : "未收到照片");
			}
			Merchant m = r.byUserNo(o.optString("userNo"));
			m.info.put("已拍照付款卡", m.info.optString("已拍照付款卡") + " " + o.optString("card"));
			o.put("photoFlag", "1");
			synchronized (r) {
				r.uploads.add(new JSONObject().put("userNo", m.userNo).put("photoType", req.get("@photoType"))
						.put("orderNo", no).put("name", req.photoName).put("size", req.photo.length));
			}
		});
		// 小票：按订单发给持卡人手机
		server.on("用户_小票链接地址", (req, reply) -> {
			JSONObject o = order(r, req);
			String phone = req.get("@手机号");
			if (!phone.matches("1\\d{10}")) {
				throw new Refusal("0008", "手机号码格式有误");
			}
			o.put("receiptPhone", phone);
			reply.put("@付款人手机号", phone).put("@商户编号", req.get("@用户编号")).put("@发送短信", "1")
					.put("@小票链接地址", "https://receipt.example/" + o.optString("orderNo"));
		});
		server.on("交易_查询订单详情", (req, reply) -> {
			JSONObject o = order(r, req);
			boolean paid = o.optString("state").equals("付款成功") || o.optString("state").equals("1");
			reply.put("@返回订单状态", paid ? "1" : "0").put("@订单描述", paid ? "交易成功" : "订单未支付");
		});
		server.on("订单签名", (req, reply) -> {
			JSONObject o = order(r, req);
			if (req.get("@签名数据").equals("")) {
				throw new Refusal("0008", "签名数据为空");
			}
			o.put("sign", req.get("@签名数据"));
		});
		// 扫码：被扫（顾客付款码）当场扣款，主扫和公众号原生支付等顾客付款
		server.on("微信支付_扫码支付", (req, reply) -> {
			String code = req.get("@授权码"), kind = req.get("@处理类型");
			boolean wx = kind.equals("微信支付");
			if (!(wx ? code.matches("1[0-5]\\d{16}") : code.matches("\\d{18,20}"))) {
				throw new Refusal("0020", "付款码无效，请让顾客刷新付款码");
			}
			JSONObject o = scanOrder(r, req, req.get("@金额"), kind).put("state", "支付成功").put("authCode", code);
			reply.put("@订单号", o.optString("orderNo"));
		});
		server.on("微信支付_主扫获取二维码", (req, reply) -> {
			JSONObject o = scanOrder(r, req, req.get("@金额"), req.get("@处理类型"));
			reply.put("@订单号", o.optString("orderNo")).put("@二维码链接",
					(o.optString("type").equals("京东支付") ? "https://h5pay.jd.example/qr/" : "weixin://wxpay/bizpayurl?pr=")
							+ o.optString("orderNo"));
		});
		server.on("微信支付_扫码状态查询", (req, reply) -> {
			String s = order(r, req).optString("state");
			reply.put("@微信通知状态", s.equals("0") ? "订单处理中" : s).put("@二维码链接地址", "")
					.put("@失败原因", s.contains("失败") ? s : "");
		});
		server.on("LPOS_微支付获取订单号", (req, reply) -> {
			JSONObject o = scanOrder(r, req, req.get("@付款金额"), "微信支付").put("subject", req.get("@备注1"));
			reply.put("@订单号", o.optString("orderNo")).put("@公众号ID", "wx2c1f0e7d5a6b4c3d")
					.put("@应用key", "standin-app-key").put("@时间戳", String.valueOf(System.currentTimeMillis() / 1000))
					.put("@随机字符串", Long.toHexString(Double.doubleToLongBits(Math.random())));
		});
		server.on("LPOS_微支付_订单查询", (req, reply) -> {
			String s = order(r, req).optString("state");
			reply.put("@订单状态", s.equals("0") ? "未支付，等待顾客扫码付款" : s);
		});
		server.on("微信支付_获取经营类目列表", (req, reply) -> {
			JSONArray[] sets = { new JSONArray(), new JSONArray(), new JSONArray() };
			for (String[] c : CATEGORIES) {
				int level = c[0].length() - 1;
				sets[level].put(new JSONObject().put("lmid", c[0]).put(level == 2 ? "类目ID" : "类目id", c[3])
						.put("类目名称", c[1]).put("类目级别", c[2]).put("结算周期", "T+1").put("费率", "0.6%"));
			}
			reply.put("@@结果集1", sets[0]).put("@@结果集2", sets[1]).put("@@结果集3", sets[2]);
		});
		server.on("微信支付_报备商户信息", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			String category = req.get("@经营类目");
			boolean known = false;
			for (String[] c : CATEGORIES) {
				known |= !c[3].equals("") && c[3].equals(category);
			}
			for (String f : new String[] { "@商户名称", "@商户简称", "@客服电话", "@商户备注" }) {
				if (req.get(f).trim().equals("")) {
					throw new Refusal("0008", f.substring(1) + "不能为空");
				}
			}
			if (!known) {
				throw new Refusal("0008", "请选择经营类目");
			}
			String time = now();
			JSONObject filing = new JSONObject(req.json.toString());
			for (String k : new String[] { "@用户编号", "@访问凭证", "type" }) {
				filing.remove(k);
			}
			m.info.put("微信商户信息", filing).put("微信商户信息填写标识", "1").put("微信商户信息提交时间", time);
			reply.put("@商户信息填写时间", time);
		});
	}

	/** The merchant's order named by @订单号 (orderNo, or 订单号 for other desks' orders). */
	static JSONObject order(Records r, Request req) throws Refusal {
		String no = req.get("@订单号");
		for (JSONObject o : r.of(r.orders, req.get("@用户编号"))) {
			if (!no.equals("") && no.equals(o.optString("orderNo", o.optString("订单号")))) {
				return o;
			}
		}
		throw new Refusal("0001", "订单无效，请重新下单");
	}

	static JSONObject unpaid(Records r, Request req) throws Refusal {
		JSONObject o = order(r, req);
		if (!o.optString("state", o.optString("订单状态")).equals("0")) {
			throw new Refusal("0001", "订单无效：该订单已支付");
		}
		return o;
	}

	/** The card number in the stripe data the app sends. */
	static String pan(String stripe) throws Refusal {
		String pan = TestCard.panOf(stripe);
		if (pan == null || !pan.matches("\\d{12,19}")) {
			throw new Refusal("0010", "刷卡数据有误，请重新刷卡");
		}
		return pan;
	}

	static JSONObject account(Records r, String pan) throws Refusal {
		synchronized (PayDesk.class) {
			JSONObject a = accounts(r).get(pan);
			if (a == null) {
				throw new Refusal("0014", "该银行卡不可使用");
			}
			return a;
		}
	}

	/** Checks the PIN (encrypted by a reader, or plain from a reader without a key) and takes amount off the card. */
	static JSONObject charge(Records r, Request req, String pan, double amount) throws Refusal {
		String sent = req.get("@密码密文");
		String pin = sent.matches("\\d{4,12}") ? sent : TestCard.decryptPin(pan, sent);
		if (pin == null || !TestCard.pvv(pan, pin).equals(TestCard.pvvOf(req.get("@磁道信息")))) {
			throw new Refusal("0055", "密码错误");
		}
		synchronized (PayDesk.class) {
			JSONObject a = account(r, pan);
			double balance = a.optDouble("balance", 0);
			if (balance < amount) {
				throw new Refusal("0051", "余额不足");
			}
			try {
				a.put("balance", money(balance - amount));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return a;
		}
	}

	static JSONObject scanOrder(Records r, Request req, String amount, String kind) throws Exception {
		if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
			throw new Refusal("0011", "金额有误");
		}
		JSONObject o = new JSONObject().put("userNo", req.get("@用户编号")).put("orderNo", stamp()).put("amount", amount)
				.put("state", "0").put("type", kind.equals("京东支付") ? "京东支付" : "微信支付").put("time", now())
				.put("device", kind.equals("京东支付") ? "京东扫码" : "微信扫码");
		synchronized (r) {
			r.orders.add(o);
		}
		return o;
	}

	static synchronized String stamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++serial % 10000);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String mask(String pan) {
		return pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}
}

/*
 * Stand-in platform server (see PlatformServer): withdrawal cards and withdrawals, transfer, repayment, top-up,
 * game-card and bill orders.
 * State kept in m.info: "可提取货款" (balance, yuan), "自动提现" (auto-withdraw switch), "提现拍照标识" (selfie needed
 * before a withdrawal: 1/2), "代偿账户审核" (the corporate-card application and its audit, read by 管理_查询审核状态 as
 * 结果集6); cards in records.cards; withdrawals and the orders made here in records.orders ({userNo, orderNo, type
 * 提现/转账/还款/手机充值/游戏充值/水电煤缴费, state "0" unpaid, amount to pay, time, ...}; the payment desks pay them);
 * the utility bills to pay in records.bills; the phone number segments (province and city) in records.segments.
 */
package platform;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import platform.PlatformServer.Refusal;
import platform.Records.Merchant;

class MoneyDesk {
	private static int serial;

	static void register(final PlatformServer server) {
		final Records r = server.records;
		server.on("管理_提现账户管理", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			String op = req.get("@执行类型");
			if (!op.equals("0")) {
				JSONObject card = card(r, m, req.get("@银行卡"));
				synchronized (r) {
					for (JSONObject c : r.of(r.cards, m.userNo)) {
						if (op.equals("2")) {
							c.put("优先级", c == card ? "0" : "1");
						}
					}
					if (op.equals("1")) {
						r.cards.remove(card);
						List<JSONObject> left = r.of(r.cards, m.userNo);
						if (card.getString("优先级").equals("0") && !left.isEmpty()) {
							left.get(0).put("优先级", "0");
						}
					}
				}
			}
			JSONArray list = new JSONArray();
			for (JSONObject c : r.of(r.cards, m.userNo)) {
				list.put(c);
			}
			m.cardCount = String.valueOf(list.length());
			JSONObject gong = gong(r, m);
			reply.put("@用户姓名", m.name).put("@对公账户标识", gong == null ? "" : gong.getString("审核状态"));
			if (op.equals("0")) {
				reply.put("@@结果集1", list);
			}
		});
		server.on("管理_提现账户绑定", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			JSONObject c = addCard(r, m, req.get("@银行卡"), "0");
			reply.put("@银行卡号", c.getString("银行卡号")).put("@返回银行卡类型", c.getString("银行卡类型"))
					.put("@银行卡开户行名称", c.getString("银行卡开户行名称")).put("@持卡人姓名", c.getString("持卡人姓名"))
					.put("@返回优先级", c.getString("优先级"));
		});
		// 对公账户的审核结果（结果集6）由答复“管理_查询审核状态”的一区从 m.info "代偿账户审核" 读出；先按最新的提交更新它
		final PlatformServer.Desk audit = server.desk("管理_查询审核状态");
		server.on("管理_查询审核状态", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			if (m != null) {
				gong(r, m);
			}
			if (audit != null) {
				audit.answer(req, reply);
			}
		});
		server.on("提现_提取货款", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			JSONArray list = new JSONArray();
			for (JSONObject c : r.of(r.cards, m.userNo)) {
				list.put(c);
			}
			m.info.put("提现logGid", "W" + m.userNo + "-" + next());
			reply.put("@可提现金额STR", balance(m)).put("@logGid", m.info.getString("提现logGid"))
					.put("@拍照标识", m.info.optString("提现拍照标识", "0")).put("@自动提现开关状态", m.info.optString("自动提现", "0"))
					.put("@提取货款提示", "").put("@@结果集1", list);
		});
		server.on("提现", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			if (!req.get("@logGid").equals(m.info.optString("提现logGid"))) {
				throw new Refusal("0010", "页面已过期，请刷新后再提现");
			}
			JSONObject card = null;
			for (JSONObject c : r.of(r.cards, m.userNo)) {
				card = c.getString("logGid").equals(req.get("@提现卡logGid")) ? c : card;
			}
			if (card == null) {
				throw new Refusal("0008", "提现卡不存在");
			}
			long fen = fen(req.get("@提现金额")), left = fen(balance(m));
			if (fen <= 0) {
				throw new Refusal("0009", "提现金额有误");
			}
			if (fen > left) {
				throw new Refusal("0009", "提现金额超过可提现金额");
			}
			m.info.put("可提取货款", yuan(left - fen)).remove("提现logGid");
			String no = "T" + next(), time = now();
			synchronized (r) {
				r.orders.add(new JSONObject().put("userNo", m.userNo).put("type", "提现").put("orderNo", no).put("state", "0")
						.put("amount", yuan(fen)).put("time", time).put("bank", card.get("银行卡开户行名称"))
						.put("cardType", card.get("银行卡类型")).put("card", card.get("银行卡号")).put("holder", card.get("持卡人姓名"))
						.put("stateText", "正在提取").put("expectTime", "下一个工作日").put("doneTime", "").put("reason", ""));
			}
			JSONObject order = new JSONObject().put("@订单号", no).put("insertTime", time).put("订单状态", "0")
					.put("提现金额", yuan(fen)).put("预计到账时间", "下一个工作日")
					.put("银行卡开户行名称", card.get("银行卡开户行名称")).put("银行卡类型", card.get("银行卡类型"))
					.put("银行卡号", card.get("银行卡号")).put("持卡人姓名", card.get("持卡人姓名"));
			reply.put("@@结果集1", new JSONArray().put(order));
		});
		server.on("T2提现开关", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			String want = req.get("@修改自动提现状态");
			if (!want.equals("0") && !want.equals("1")) {
				throw new Refusal("0011", "风控中心已限制开启");
			}
			m.info.put("自动提现", want);
			reply.put("@自动提现开关状态", want);
		});
		// 转账、还款：费率（转账两种到账方式，记在 m.info "转账费率"），下单（带验证码图片），换图，校验验证码
		server.on("交易_转账费率", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			long fen = fen(req.get("@转账金额"));
			if (fen < 100) {
				throw new Refusal("0009", "转账金额不能小于1元");
			}
			JSONArray rows = new JSONArray();
			JSONObject rates = new JSONObject();
			String[][] kinds = { { "实时到账", "0.006", "2.00", "实时到账" }, { "次日到账", "0.003", "1.00", "下一个工作日" } };
			for (String[] k : kinds) {
				long fee = Math.min(2500, Math.max(fen(k[2]), Math.round(fen * Double.parseDouble(k[1]))));
				JSONObject row = new JSONObject().put("logGid", "R" + next()).put("到账类型描述", k[0]).put("费率", k[1])
						.put("最高手续费", "25.00").put("手续费", yuan(fee)).put("预计到账时间", k[3]).put("手续费减免金额", "0.00")
						.put("付款总额", yuan(fen + fee));
				rows.put(row);
				rates.put(row.getString("logGid"), new JSONObject(row.toString()).put("转账金额", yuan(fen))
						.put("收款卡号", req.get("@付款卡号")));
			}
			m.info.put("转账费率", rates);
			String type = PayDesk.cardType(r, req.get("@付款卡号")).equals("2") ? "信用卡" : "借记卡";// 转账屏只存下这几个字
			reply.put("@银行卡类型", type).put("@开户行名称", bank(req.get("@付款卡号"))).put("@@结果集1", rows);
		});
		server.on("交易_转账生成订单", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			String kind = req.get("@交易类型"), card = req.get("@收款卡号");
			long fen = fen(req.get("@交易金额")), fee;
			String arrive;
			if (!card.matches("\\d{16,19}")) {
				throw new Refusal("0008", "收款卡号格式有误");
			}
			if (!req.get("@付款人手机号").matches("1\\d{10}")) {
				throw new Refusal("0008", "付款人手机号格式有误");
			}
			if (kind.equals("转账")) {
				JSONObject rate = m.info.has("转账费率") ? m.info.getJSONObject("转账费率").optJSONObject(req.get("@费率Gid")) : null;
				if (rate == null || fen(rate.getString("转账金额")) != fen || !rate.getString("收款卡号").equals(card)) {
					throw new Refusal("0013", "请重新选择到账时间");
				}
				fee = fen(rate.getString("手续费"));
				arrive = rate.getString("预计到账时间");
			} else {
				fee = Math.max(100, Math.round(fen * 0.001));
				arrive = "1-2个工作日";
			}
			if (fen < 100 || fen(req.get("@支付金额")) != fen + (kind.equals("转账") ? fee : 0)) {
				throw new Refusal("0009", "金额有误");
			}
			JSONObject o = new JSONObject().put("userNo", m.userNo).put("orderNo", (kind.equals("转账") ? "Z" : "H") + next())
					.put("type", kind).put("state", "0").put("time", now()).put("amount", yuan(fen + fee)).put("金额", yuan(fen))
					.put("手续费", yuan(fee)).put("收款卡号", card).put("收款人", req.get("@收款人姓名")).put("收款银行", bank(card))
					.put("付款人", req.get("@付款人姓名")).put("付款人手机号", req.get("@付款人手机号")).put("预计到账时间", arrive);
			synchronized (r) {
				r.orders.add(o);
			}
			reply.put("@订单号", o.get("orderNo")).put("@收款方", o.get("收款人")).put("@收款方卡号", card)
					.put("@收款人银行名称", o.get("收款银行")).put("@付款人", o.get("付款人")).put("@付款人手机号", o.get("付款人手机号"))
					.put("@转账金额", yuan(fen)).put("@还款手续费", yuan(fee)).put("@支付金额", yuan(fen + fee))
					.put("@验签图片", captcha(o)).put("@还款预计到账时间", arrive).put("@还款卡开户行", o.get("收款银行"));
		});
		server.on("refreshCode", (req, reply) -> {
			JSONObject o = anyOrder(r, req.get("@订单号"));
			reply.put("@订单号", o.get("orderNo")).put("@验签图片", captcha(o));
		});
		server.on("管理_校验图片验证码", (req, reply) -> {
			JSONObject o = order(r, r.byUserNo(req.get("@用户编号")), req.get("@订单号"));
			if (!req.get("@验证码").equals(o.optString("验证码"))) {
				throw new Refusal("0002", "验证码有误，请重新输入");
			}
			o.put("验证码", "").put("已验证", true);
		});
		// 手机充值：面额 50-500，按号段认运营商，归属地查号段表（records.segments，表里没有的答“未知”）
		server.on("手机充值_生成订单", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			String phone = req.get("@手机号"), face = req.get("@面额");
			if (!phone.matches("1\\d{10}")) {
				throw new Refusal("0008", "手机号码格式有误");
			}
			if (!face.matches("50|100|200|300|500")) {
				throw new Refusal("0009", "请选择充值面额");
			}
			String p3 = phone.substring(0, 3);
			String carrier = "130 131 132 155 156 185 186".contains(p3) ? "中国联通"
					: "133 153 180 189".contains(p3) ? "中国电信" : "中国移动";
			String[] place = r.segments.getOrDefault(phone.substring(0, 7), new String[] { "未知", "未知" });
			JSONObject o = newOrder(r, m, "手机充值", yuan(fen(face))).put("手机号", phone).put("运营商", carrier);
			reply.put("@手机归属省份", place[0]).put("@手机归属城市", place[1]).put("@到帐时间", "10分钟内").put("@运营商", carrier)
					.put("@订单号", o.get("orderNo")).put("@应付金额", o.get("amount"));
		});
		// 游戏点卡：目录 GAMES（游戏策略 1 为Q币，2 为其他游戏）
		server.on("游戏充值_获取列表", (req, reply) -> {
			JSONArray names = new JSONArray(), products = new JSONArray();
			for (String[] g : GAMES) {
				if (g[0].equals("1") == req.get("@游戏策略").equals("1")) {
					if (!names.toString().contains("\"" + g[1] + "\"")) {
						names.put(new JSONObject().put("GameName", g[1]));
					}
					products.put(new JSONObject().put("productName", g[1]).put("categoryId", g[2]).put("productMe", g[3])
							.put("productMoney", g[4]).put("productId", g[5]));
				}
			}
			reply.put("@@结果集1", names).put("@@结果集2", products);
		});
		server.on("游戏充值_生成订单", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			String[] game = null;
			for (String[] g : GAMES) {
				game = g[5].equals(req.get("@产品ID")) ? g : game;
			}
			int n = req.get("@数量").matches("[1-9]\\d{0,2}") ? Integer.parseInt(req.get("@数量")) : 0;
			if (game == null || n == 0) {
				throw new Refusal("0009", game == null ? "该点卡已下架" : "购买数量有误");
			}
			JSONObject o = newOrder(r, m, "游戏充值", yuan(fen(game[4]) * n)).put("产品名称", game[1]).put("面额", game[3])
					.put("数量", String.valueOf(n)).put("充值帐号", req.get("@充值帐号"));
			reply.put("@订单号", o.get("orderNo")).put("@应付金额", o.get("amount"));
		});
		// 水电煤：城市、缴费单位（按业务逻辑编码 000101 水 / 000102 电 / 000103 燃气），账单查询，下单
		server.on("水电煤缴费_城市", (req, reply) -> {
			JSONArray cities = new JSONArray();
			for (String[] c : UTILITIES) {
				if (c[0].equals(req.get("@业务逻辑编码")) && !cities.toString().contains(c[2])) {
					cities.put(new JSONObject().put("cityname", c[1]).put("citycode", c[2]));
				}
			}
			reply.put("@@结果集1", cities);
		});
		server.on("水电煤缴费_缴费单位", (req, reply) -> {
			JSONArray units = new JSONArray();
			for (String[] c : UTILITIES) {
				if (c[0].equals(req.get("@业务逻辑编码")) && c[2].equals(req.get("@城市代号"))) {
					units.put(new JSONObject().put("companyname", c[3]).put("companycode", c[4]).put("cityname", c[1])
							.put("citycode", c[2]).put("billKey", "").put("billKeyDesc", "户号").put("itemid", c[4])
							.put("bustypeno", c[0]).put("productType", c[0]).put("filed1Desc", ""));
				}
			}
			reply.put("@@结果集1", units);
		});
		server.on("水电煤缴费_查询用户信息", (req, reply) -> {// 账单：records.bills 里户号和缴费单位（项目编号）都对上的那张
			JSONObject bill = null;
			for (JSONObject b : r.bills) {
				bill = b.optString("billKey").equals(req.get("@机表号")) && b.optString("companyId").equals(req.get("@项目编号")) ? b : bill;
			}
			if (bill == null) {
				throw new Refusal("0008", "未查到该户号的账单");
			}
			reply.put("@响应数据", new JSONArray().put(new JSONObject(bill.toString()).put("qry_date", now().substring(0, 10))
					.put("qry_seq", next()).put("qry_time", now().substring(11)).put("totalNum", "1")
					.put("productId", req.get("@产品编号")).put("balance", "0").put("contractNo", bill.get("billKey"))));
		});
		server.on("水电煤缴费_生成订单", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			if (req.get("@bill_key").equals("") || fen(req.get("@payAmount")) <= 0) {
				throw new Refusal("0009", "缴费金额有误");
			}
			JSONObject o = newOrder(r, m, "水电煤缴费", yuan(fen(req.get("@payAmount")))).put("户号", req.get("@bill_key"))
					.put("缴费单位", req.get("@companyName")).put("城市", req.get("@cityName"));
			reply.put("@订单号", o.get("orderNo"));
		});
	}

	/** {策略, 游戏, 分类, 面额（只有数目：点卡屏自己加“元”，Q币屏按数字读）, 单价, 产品ID} */
	static final String[][] GAMES = { { "2", "网易一卡通", "11", "10", "9.80", "G1110" },
			{ "2", "网易一卡通", "11", "50", "49.00", "G1150" }, { "2", "盛大一卡通", "12", "30", "29.40", "G1230" },
			{ "2", "盛大一卡通", "12", "100", "98.00", "G12100" }, { "1", "QQ币", "21", "10", "9.90", "Q2110" },
			{ "1", "QQ币", "21", "50", "49.50", "Q2150" } };
	/** {业务逻辑编码, 城市, 城市代号, 缴费单位, 单位代号} */
	static final String[][] UTILITIES = { { "000101", "上海", "310000", "上海城投水务", "SH-W1" },
			{ "000102", "上海", "310000", "国网上海电力", "SH-E1" }, { "000103", "上海", "310000", "上海燃气", "SH-G1" },
			{ "000102", "北京", "110000", "国网北京电力", "BJ-E1" } };

	/** A new unpaid order of the merchant. */
	static JSONObject newOrder(Records r, Merchant m, String type, String amount) throws Exception {
		JSONObject o = new JSONObject().put("userNo", m.userNo).put("orderNo", "D" + next()).put("type", type)
				.put("state", "0").put("amount", amount).put("time", now());
		synchronized (r) {
			r.orders.add(o);
		}
		return o;
	}

	/** An order by number, whoever's (the captcha refresh carries no user). */
	static synchronized JSONObject anyOrder(Records r, String number) throws Exception {
		for (JSONObject o : r.orders) {
			if (o.optString("orderNo").equals(number) && !number.equals("")) {
				return o;
			}
		}
		throw new Refusal("0012", "订单不存在");
	}

	/** A new 4-digit code for the order, drawn as a PNG (Base64). */
	static String captcha(JSONObject o) throws Exception {
		String code = String.format("%04d", new java.util.Random().nextInt(10000));
		o.put("验证码", code);
		String[] font = { "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
				"111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 28, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 28; y++) {
				int d = x / 16, px = (x % 16 - 3) / 3, py = (y - 4) / 4;
				boolean ink = px >= 0 && px < 3 && py >= 0 && py < 5 && y >= 4
						&& font[code.charAt(d) - '0'].charAt(py * 3 + px) == '1';
				img.setRGB(x, y, ink ? 0x202020 : 0xf0f0e0);
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
	}


	/** A card of the merchant by number, or a refusal. */
	static JSONObject card(Records r, Merchant m, String number) throws Exception {
		for (JSONObject c : r.of(r.cards, m.userNo)) {
			if (c.getString("银行卡号").equals(number)) {
				return c;
			}
		}
		throw new Refusal("0008", "该银行卡不存在");
	}

	/** Binds a card to the merchant's name; the first card becomes the default. */
	static JSONObject addCard(Records r, Merchant m, String number, String corporate) throws Exception {
		if (!number.matches("\\d{10,22}")) {
			throw new Refusal("0008", "银行卡号格式有误");
		}
		synchronized (r) {
			for (JSONObject c : r.of(r.cards, m.userNo)) {
				if (c.getString("银行卡号").equals(number)) {
					throw new Refusal("0008", "该银行卡已绑定");
				}
			}
			JSONObject c = new JSONObject().put("userNo", m.userNo).put("银行卡号", number).put("银行卡类型", "1")
					.put("银行卡开户行名称", bank(number)).put("持卡人姓名", m.name).put("logGid", "C" + next())
					.put("优先级", r.of(r.cards, m.userNo).isEmpty() ? "0" : "1").put("对公账号标识", corporate);
			r.cards.add(c);
			m.cardCount = String.valueOf(r.of(r.cards, m.userNo).size());
			return c;
		}
	}

	/** The bank a card number belongs to, by its first digits. */
	static String bank(String number) {
		String[][] bins = { { "622202", "中国工商银行" }, { "622848", "中国农业银行" }, { "621700", "中国建设银行" },
				{ "621661", "中国银行" }, { "622588", "招商银行" }, { "622260", "交通银行" } };
		for (String[] b : bins) {
			if (number.startsWith(b[0])) {
				return b[1];
			}
		}
		return "银联卡";
	}

	/**
	 * The corporate-card application: the latest “拍照” submission of 提现卡_增加对公账户_* (kept by the desk that
	 * answers “拍照”, in m.info "audits" or "拍照提交") opens a new one, pending; the audit's outcome is written into
	 * m.info "代偿账户审核". Once passed, the corporate card joins the merchant's cards.
	 */
	static JSONObject gong(Records r, Merchant m) throws Exception {
		String time = "", card = "";
		int n = 0;
		JSONObject audits = m.info.optJSONObject("audits");
		JSONArray all = new JSONArray(m.info.optJSONArray("拍照提交") == null ? "[]" : m.info.getJSONArray("拍照提交").toString());
		for (java.util.Iterator<String> k = audits == null ? null : audits.keys(); k != null && k.hasNext();) {
			all.put(new JSONObject(audits.getJSONObject(k.next()).toString()));
		}
		for (int i = 0; i < all.length(); i++) {
			JSONObject s = all.getJSONObject(i);
			String kind = s.optString("拍照类型", s.optString("审核类型"));
			String t = s.optString("时间", s.optString("提交时间"));
			if (kind.startsWith("提现卡_增加对公账户")) {
				n++;
				time = t.compareTo(time) > 0 ? t : time;
				card = kind.endsWith("无新照") ? s.optString("参数1") : card;
			}
		}
		JSONObject gong = m.info.optJSONObject("代偿账户审核");
		if (gong == null ? n > 0 : n > gong.getInt("提交次数") || time.compareTo(gong.getString("提交时间")) > 0) {
			gong = new JSONObject().put("提交次数", n).put("审核状态", "0").put("提交时间", time).put("审核时间", "").put("失败原因", "")
					.put("验证状态", "").put("卡号", card.equals("") && gong != null ? gong.getString("卡号") : card);
			m.info.put("代偿账户审核", gong);
		}
		if (gong != null && gong.getString("审核状态").equals("1") && !gong.optBoolean("已入账户")) {
			addCard(r, m, gong.getString("卡号"), "1");
			gong.put("已入账户", true);
		}
		return gong;
	}

	static String balance(Merchant m) {
		return m.info.optString("可提取货款", "0.00");
	}

	static long fen(String yuan) {
		try {
			return Math.round(Double.parseDouble(yuan.replace(",", "")) * 100);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static String yuan(long fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static synchronized String next() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++serial);
	}

	/** The merchant's order by its number, or a refusal. */
	static JSONObject order(Records r, Merchant m, String number) throws Exception {
		for (JSONObject o : r.of(r.orders, m.userNo)) {
			if (o.optString("orderNo").equals(number)) {
				return o;
			}
		}
		throw new Refusal("0012", "订单不存在");
	}

}

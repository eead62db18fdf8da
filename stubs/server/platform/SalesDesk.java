/*
 * Stand-in platform server (see PlatformServer): sales query, upgrade, sales records, settlement and task-centre requests.
 * Sales are the merchant's entries in records.orders (userNo, orderNo, amount, state, type, time, card...); this desk
 * adds to an order only its own fields (note, settle, refund, urgentFee). Upgrade state lives in Merchant.info:
 * 提额状态, audits (by 拍照类型), upgradeCodes, 经营信息; so do redPackets and 加急结算优惠比例 (the urgent fee's
 * discount ratio, "1" when not set). Upgrade photos (提额_*) wait for review (提额状态 "10", their audit 审核状态
 * "0") and go to the registration desk too; the review's outcome, written into the audit (审核状态 "1" or "-1"),
 * moves 提额状态 on (reviewed).
 */
package platform;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import platform.PlatformServer.Refusal;
import platform.PlatformServer.Request;
import platform.Records.Merchant;

class SalesDesk {
	static final double URGENT_RATE = 0.005;// 加急结算手续费费率
	static final java.util.Comparator<JSONObject> NEWEST = (a, b) -> b.optString("time", b.optString("insertTime"))
			.compareTo(a.optString("time", a.optString("insertTime")));

	static void register(final PlatformServer server) {
		final Records r = server.records;
		server.on("管理_额度查询", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			reviewed(m);
			boolean up = m.info.optString("提额状态", "0").equals("4");
			double month = monthSales(r, m.userNo), limit = up ? 200000 : 50000;
			String left = money(Math.max(0, limit - month));
			reply.put("@拍照类型隐藏状态", m.info.optString("拍照类型隐藏状态", ""));
			reply.put("@@结果集1", rows(new JSONObject().put("小精灵借记卡月可用限额", left).put("小精灵信用卡月可用限额", left)
					.put("小精灵结算周期", "T+1").put("小精灵提现日限额", up ? "50000" : "20000")
					.put("小精灵借记卡费率", "0.78%").put("小精灵信用卡费率", "0.78%")));
			reply.put("@@结果集2", rows(new JSONObject().put("标准POS借记卡单笔最高限额", up ? "50000" : "20000")
					.put("标准POS信用卡单笔最高限额", up ? "50000" : "20000").put("标准POS结算周期", "T+1")
					.put("标准POS提现日限额", up ? "100000" : "50000").put("标准POS借记卡费率", "0.78%")
					.put("标准POS信用卡费率", "0.78%")));
			reply.put("@@结果集4", rows(new JSONObject().put("微支付借记卡月可用限额", left).put("微支付信用卡月可用限额", left)
					.put("微支付借记卡费率", "0.6%").put("微支付信用卡费率", "0.6%").put("微支付提现日限额", "20000")
					.put("微支付结算周期", "T+1")));
			reply.put("@@结果集5", rows(new JSONObject().put("京东支付借记卡月可用限额", left).put("京东支付信用卡月可用限额", left)
					.put("京东支付借记卡费率", "0.6%").put("京东支付信用卡费率", "0.6%").put("京东支付提现日限额", "20000")
					.put("京东支付结算周期", "T+1")));
		});
		server.on("管理_立即提额", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			reviewed(m);
			String state = m.info.optString("提额状态", "0");
			if (state.equals("4")) {
				throw new Refusal("0031", "您已提额，无需重复申请");
			}
			JSONObject last = latestAudit(m, "");
			reply.put("@提额状态", state).put("@@结果集1", rows(new JSONObject()
					.put("审核状态", last == null ? "" : last.optString("审核状态"))
					.put("审核类型", last == null ? "" : last.optString("审核类型"))
					.put("操作时间", last == null ? "" : last.optString("提交时间"))
					.put("真实失败原因", last == null ? "" : last.optString("失败原因"))));
		});
		server.on("管理_升级码", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			JSONArray codes = m.info.optJSONArray("upgradeCodes");
			for (int i = 0; codes != null && i < codes.length(); i++) {
				JSONObject c = codes.getJSONObject(i);
				if (c.optString("code").equals(req.get("@升级码")) && c.optString("设备类型").equals(req.get("@设备类型"))) {
					if (c.optBoolean("used")) {
						throw new Refusal("0033", "该升级码已使用");
					}
					c.put("used", true);
					String type = req.get("@设备类型");
					m.info.put("提额状态", "4").put("微支付升级码标识", "1")
							.put(type.equals("标准POS") ? "标准POS升级码标识" : "升级码标识", "1");
					if (type.equals("标准POS")) {// 登记页的商户信息一行读它，不再要码
						m.info.put("POS升级码状态", "1");
					}
					return;
				}
			}
			throw new Refusal("0032", "升级码错误，请核对后重新输入");
		});
		server.on("管理_查询审核状态新", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			JSONObject audits = m.info.optJSONObject("audits");
			JSONObject a = audits != null && audits.has(req.get("@审核类型")) ? audits.getJSONObject(req.get("@审核类型")) : latestAudit(m, "");
			if (a == null) {
				throw new Refusal("0034", "暂无审核记录");
			}
			int waiting = 0;
			for (Merchant o : r.merchants.values()) {
				JSONObject oa = o.info.optJSONObject("audits");
				for (Iterator<String> k = oa == null ? null : oa.keys(); k != null && k.hasNext();) {
					waiting += oa.getJSONObject(k.next()).optString("审核状态").equals("0") ? 1 : 0;
				}
			}
			reply.put("@等待人数", String.valueOf(waiting)).put("@@结果集1", rows(a));
		});
		// photo submissions of every area: the photos went up before (uploads); this opens their audit
		final PlatformServer.Desk others = server.desk("拍照");
		server.on("拍照", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			String kind = req.get("@拍照类型"), now = now();
			if (!kind.matches("(个人提额|提额_|资质补拍|加急结算).*") && task(r, m.userNo, kind, req.get("@订单号")) == null) {
				if (others == null) {
					throw new Refusal("0098", "不支持的拍照类型：" + kind);
				}
				others.answer(req, reply);
				return;
			}
			if (!m.info.has("audits")) {
				m.info.put("audits", new JSONObject());
			}
			m.info.getJSONObject("audits").put(kind, new JSONObject().put("审核类型", kind).put("审核状态", "0")
					.put("提交时间", now).put("审核时间", "").put("失败原因", "").put("客户端显示", "").put("延迟审核天数", "3")
					.put("参数1", req.get("@参数1")).put("url", req.get("@url")));
			if (kind.startsWith("个人提额")) {
				m.info.put("提额状态", "2");
			} else if (kind.contains("合同")) {
				m.info.put("提额状态", "3");
			} else if (kind.startsWith("提额_")) {// 待审核（登记页读 10 为审核中）；照片也交给登记区（others 记入 拍照提交）
				m.info.put("提额状态", "10");
				if (others != null) {
					others.answer(req, reply);
				}
			}
			taskDone(r, m.userNo, kind, kind.startsWith("加急结算") ? req.get("@参数1") : req.get("@订单号"));
			reply.put("@返回备注1", now).put("@返回用户编号", m.userNo).put("@返回手机号", m.phone);
		});
		server.on("调单", (req, reply) -> {
			if (!taskDone(r, req.get("@用户编号"), req.get("@拍照类型"), req.get("@订单号"))) {
				throw new Refusal("0041", "未找到该任务");
			}
			reply.put("@返回备注1", now());
		});
		// ---------- sales records ----------
		server.on("交易_查询", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			String start = digits(req.get("@开始时间")), end = digits(req.get("@结束时间"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			double total = 0;
			int ok = 0, cancelled = 0;
			for (JSONObject o : r.of(r.orders, m.userNo)) {
				String day = day(o), state = o.optString("state");
				if (!sale(o) || !start.equals("") && day.compareTo(start) < 0 || !end.equals("") && day.compareTo(end) > 0
						|| !in(req.get("@最小金额"), req.get("@最大金额"), o.optDouble("amount", 0))
						|| !req.get("@设备编号").equals("") && !req.get("@设备编号").equals(o.optString("deviceNo"))
						|| !req.get("@设备类型").equals("") && !req.get("@设备类型").equals(device(o))
						|| !req.get("@交易状态").equals("") && !state.contains(req.get("@交易状态"))
						|| !req.get("@备注").equals("") && !o.optString("note").contains(req.get("@备注"))
						|| req.get("@是否加急记录标识").equals("1") && !urgentable(o)) {
					continue;
				}
				found.add(o);
				if (success(o)) {
					ok++;
					total += o.optDouble("amount", 0);
				} else if (state.contains("撤销")) {
					cancelled++;
				}
			}
			int page = Math.max(1, parse(req.get("@页码"))), size = 10;
			JSONArray list = new JSONArray();
			found.sort(NEWEST);
			for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
				list.put(soldNote(m, found.get(i)));
			}
			reply.put("@交易总额", money(total)).put("@成功总数", String.valueOf(ok)).put("@撤销总数", String.valueOf(cancelled))
					.put("@总条数", String.valueOf(found.size())).put("@加急结算手续费费率", String.valueOf(URGENT_RATE))
					.put("@加急结算优惠比例", ratio(m)).put("@@结果集1", list);
		});
		server.on("工具_综合查询", (req, reply) -> {
			String userNo = req.get("@用户编号");
			JSONArray devs = new JSONArray(), types = new JSONArray();
			List<String> seen = new ArrayList<String>();
			for (JSONObject o : r.of(r.orders, userNo)) {
				if (sale(o) && !o.optString("deviceNo").equals("") && !seen.contains(o.optString("deviceNo"))) {
					seen.add(o.optString("deviceNo"));
					devs.put(new JSONObject().put("设备编号", o.optString("deviceNo")).put("备注", device(o)));
				}
				if (sale(o) && !seen.contains("#" + device(o))) {
					seen.add("#" + device(o));
					types.put(new JSONObject().put("设备类型", device(o)));
				}
			}
			reply.put("@@结果集1", devs).put("@@结果集2", types).put("@@结果集3", new JSONArray()
					.put(new JSONObject().put("交易状态", "成功").put("交易状态描述", "交易成功"))
					.put(new JSONObject().put("交易状态", "撤销").put("交易状态描述", "已撤销"))
					.put(new JSONObject().put("交易状态", "退款").put("交易状态描述", "已退款")));
		});
		server.on("交易_备注修改", (req, reply) -> order(r, req).put("note", req.get("@备注")));
		server.on("管理_交易记录", (req, reply) -> {
			List<JSONObject> all = r.of(r.orders, req.get("@用户编号"));
			int page = Math.max(1, parse(req.get("@页码")));
			JSONArray list = new JSONArray();
			all.sort(NEWEST);
			for (int i = (page - 1) * 10; i < all.size() && i < page * 10; i++) {
				JSONObject o = all.get(i);
				list.put(new JSONObject().put("orderTime", o.optString("time", o.optString("insertTime"))).put("orderType", name(o))
						.put("productType", String.valueOf(productType(o))).put("orderNo", o.optString("orderNo", o.optString("订单号")))
						.put("orderMoney", amount(o)).put("转账还款拍照标识", o.optString("photoFlag", "0")));
			}
			reply.put("@总记录数", String.valueOf(all.size())).put("@@结果集1", list);
		});
		server.on("管理_交易记录详情", (req, reply) -> {
			JSONObject o = order(r, req), row = new JSONObject();
			String amount = amount(o);
			for (String k : new String[] { "orderMoney", "payMoney", "transferMoney", "faceValue", "faceMoney" }) {
				row.put(k, amount);
			}
			row.put("orderCode", success(o) ? "1" : "0").put("orderTime", o.optString("time")).put("orderType", name(o))
					.put("orderNo", o.optString("orderNo")).put("productName", name(o)).put("cardNo", o.optString("card"))
					.put("payerCardNo", o.optString("card")).put("bankName", o.optString("bank"))
					.put("payerBankName", o.optString("bank")).put("shouxufei", o.optString("fee", "0.00"))
					.put("phone", o.optString("phone")).put("payee", o.optString("payee"))
					.put("payeeCardNo", o.optString("payeeCard")).put("orderDESC", o.optString("state"));
			reply.put("@拍照类型", "").put("@@结果集1", rows(row));
		});
		server.on("交易_收单撤销", (req, reply) -> {
			JSONObject o = order(r, req);
			if (!success(o) || !day(o).equals(digits(now()).substring(0, 8))) {
				throw new Refusal("0042", "该笔交易不能撤销");
			}
			o.put("state", "已撤销").put("settle", "-1");
		});
		server.on("交易_收单退款", (req, reply) -> {
			JSONObject o = order(r, req);
			double amount = parseMoney(req.get("@退款金额"));
			if (!success(o)) {
				throw new Refusal("0043", "该笔交易不能退款");
			}
			if (amount <= 0 || amount > o.optDouble("amount", 0)) {
				throw new Refusal("0044", "退款金额不能大于交易金额");
			}
			o.put("state", "已退款").put("refund", money(amount));
		});
		// ---------- urgent settlement ----------
		server.on("提现_开关", (req, reply) -> {// a sale's urgent settlement paid out automatically or not
			JSONObject o = order(r, req);
			o.put("autoWithdraw", req.get("@开关标识").equals("1") ? "1" : "0");
			reply.put("@返回开关标识", o.getString("autoWithdraw"));
		});
		server.on("活动_加急红包列表", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			JSONArray all = m.info.optJSONArray("redPackets"), list = new JSONArray();
			for (int i = 0; all != null && i < all.length(); i++) {// 查看类型 0: unused (红包状态 0), 1: used
				if (all.getJSONObject(i).optString("红包状态").equals("0") == req.get("@查看类型").equals("0")) {
					list.put(all.getJSONObject(i));
				}
			}
			reply.put("@总记录数", String.valueOf(list.length())).put("@@结果集1", list);
		});
		server.on("活动_加急红包抵扣金额", (req, reply) -> {
			JSONObject o = order(r, req);
			double fee = urgentFee(r.byUserNo(req.get("@用户编号")), o), packet = parseMoney(req.get("@红包金额")), used = Math.min(fee, packet);
			reply.put("@原加急手续费", money(fee)).put("@抵扣后加急手续费", money(fee - used)).put("@实际抵扣金额", money(used))
					.put("@付款金额", money(o.optDouble("amount", 0))).put("@实际结算金额", money(o.optDouble("amount", 0) - fee + used))
					.put("@红包失效金额", money(packet - used));
		});
		server.on("结算_加急结算", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			JSONObject o = order(r, req);
			if (!urgentable(o)) {
				throw new Refusal("0045", "该笔交易不能加急结算");
			}
			for (JSONObject t : r.of(r.tasks, m.userNo)) {// 1000：任务中心有未处理的任务（1 完成、10 待审核之外）
				if (!t.optString("任务状态").matches("1|10")) {
					throw new Refusal("1000", "您的任务中心有未处理的任务，请先处理");
				}
			}
			double urgent = o.optDouble("amount", 0);// 加急中的金额，连同这笔
			for (JSONObject s : r.of(r.orders, m.userNo)) {
				urgent += s.optString("settle").equals("4") && sale(s) ? s.optDouble("amount", 0) : 0;
			}
			if (urgent > 20000 && !req.get("@结算类型").equals("1")) {// 1001：过2万先问，继续加急时 app 把 2万规则 标识作结算类型送回
				reply.put("@请求响应码", "1001").put("@请求响应描述", "您加急结算中的金额已超过2万元，继续加急须到任务中心补交资料，是否继续？")
						.put("@订单是否触犯2万规则", "1");
				return;
			}
			double fee = urgentFee(m, o), used = 0;
			JSONArray packets = m.info.optJSONArray("redPackets");
			for (int i = 0; packets != null && i < packets.length(); i++) {
				JSONObject p = packets.getJSONObject(i);
				if (p.optString("加急红包gid").equals(req.get("@加急红包gid")) && p.optString("红包状态").equals("0")) {
					used = Math.min(fee, parseMoney(p.optString("金额")));
					p.put("红包状态", "1");
				}
			}
			o.put("settle", "4").put("urgentFee", money(fee - used));
			synchronized (r) {// the sale's papers are asked for in the task centre
				r.tasks.add(new JSONObject().put("userNo", m.userNo).put("任务名称", "加急结算拍照").put("任务状态", "0")
						.put("拍照类型", "2002").put("订单号", o.optString("orderNo")).put("付款卡号", o.optString("card"))
						.put("交易金额", money(o.optDouble("amount", 0))).put("交易时间", o.optString("time"))
						.put("insertTime", now()).put("是否可以取消加急", "1"));
			}
			reply.put("@实际结算金额", money(o.optDouble("amount", 0) - fee + used))
					.put("@加急结算提示语", "加急结算申请已提交，预计2小时内到账").put("@订单是否触犯2万规则", urgent > 20000 ? "1" : "0");
		});
		// ---------- task centre ----------
		server.on("任务列表", (req, reply) -> {
			JSONArray list = new JSONArray();
			for (JSONObject t : r.of(r.tasks, req.get("@用户编号"))) {
				list.put(t);
			}
			reply.put("@总数量", String.valueOf(list.length())).put("@@结果集1", list);
		});
		server.on("任务列表_查询审核", (req, reply) -> {
			JSONArray list = new JSONArray();
			for (JSONObject t : r.of(r.tasks, req.get("@用户编号"))) {
				if (t.optString("任务名称").equals(req.get("@任务名称")) && t.optString("订单号").equals(req.get("@订单号"))) {
					list.put(new JSONObject(t.toString()).put("插入时间", t.optString("insertTime")).put("修改时间", t.optString("修改时间")));
				}
			}
			reply.put("@总数量", String.valueOf(list.length())).put("@@结果集1", list);
		});
		server.on("管理_取消加急结算", (req, reply) -> {
			JSONObject o = order(r, req);
			if (!o.optString("settle").equals("4")) {
				throw new Refusal("0046", "该笔交易未申请加急结算");
			}
			if (!req.get("@加急结算标识").equals("1")) {// asks first, the app resends with 1
				throw new Refusal("0002", "取消加急后该笔交易将按正常周期结算，确定取消吗？");
			}
			o.put("settle", "-1").put("urgentFee", "0");
			for (JSONObject t : r.of(r.tasks, req.get("@用户编号"))) {
				if (t.optString("订单号").equals(o.optString("orderNo"))) {
					t.put("任务状态", "1");
				}
			}
		});
		server.on("管理_年审任务填写", (req, reply) -> {
			if (req.get("@参数1").equals("")) {
				throw new Refusal("0047", "请填写完整信息");
			}
			JSONObject t = task(r, req.get("@用户编号"), req.get("@拍照类型"), "");
			if (t == null) {
				throw new Refusal("0041", "未找到该任务");
			}
			for (int i = 1; i <= 10; i++) {
				t.put("填写" + i, req.get("@参数" + i));
			}
		});
	}

	static JSONArray rows(JSONObject row) {
		return new JSONArray().put(row);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static double parseMoney(String s) {
		try {
			return Double.parseDouble(s.replace(",", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String digits(String s) {
		return s.replaceAll("[^0-9]", "");
	}

	/** The order's day as yyyyMMdd. */
	static String day(JSONObject o) {
		String d = digits(o.optString("time"));
		return d.length() > 8 ? d.substring(0, 8) : d;
	}

	static boolean in(String min, String max, double v) {
		return (min.equals("") || v >= parseMoney(min)) && (max.equals("") || v <= parseMoney(max));
	}

	/** A card sale: an order made by 交易_收单生成订单号 and paid (state "0" is an unpaid order). */
	static boolean sale(JSONObject o) {
		return o.has("orderNo") && o.has("amount") && !o.optString("state").equals("0")
				&& !o.optString("type").matches(".*(转账|还款|充值|缴费|提现|游戏|Q币).*");
	}

	/** Paid and neither failed, cancelled nor refunded. */
	static boolean success(JSONObject o) {
		String s = o.optString("state");
		return !(s.equals("0") || s.startsWith("-") || s.contains("撤销") || s.contains("退款") || s.contains("失败"));
	}

	static boolean urgentable(JSONObject o) {
		return sale(o) && success(o) && o.optString("settle", "-1").equals("-1");
	}

	/** 加急手续费 = 交易金额 × URGENT_RATE × 加急结算优惠比例, at least 1 yuan. */
	static double urgentFee(Merchant m, JSONObject o) {
		return Math.max(1, Math.round(o.optDouble("amount", 0) * URGENT_RATE * parseMoney(ratio(m)) * 100) / 100.0);
	}

	static String ratio(Merchant m) {
		return m.info.optString("加急结算优惠比例", "1");
	}

	static String device(JSONObject o) {
		return o.optString("device", "刷卡器pro");
	}

	/** The order's kind; card sales are 收款. Other desks' orders name it 订单类型. */
	static String name(JSONObject o) {
		String t = o.optString("type", o.optString("订单类型"));
		return sale(o) || t.equals("") ? "收款" : t;
	}

	static String amount(JSONObject o) {
		return o.has("amount") ? money(o.optDouble("amount", 0)) : o.optString("金额", o.optString("提现金额", o.optString("交易金额")));
	}

	/** The order-query icon / detail layout: 1 phone, 2 game, 3 Q coins, 4 bills, 5 transfer, 6 repayment, 8 receipt. */
	static int productType(JSONObject o) {
		String t = name(o);
		return t.contains("话费") || t.contains("手机") ? 1 : t.contains("游戏") ? 2 : t.contains("Q币") ? 3
				: t.contains("缴费") ? 4 : t.contains("转账") ? 5 : t.contains("还款") ? 6 : t.contains("实名") ? 9 : 8;
	}

	static double monthSales(Records r, String userNo) {
		String month = digits(now()).substring(0, 6);
		double sum = 0;
		for (JSONObject o : r.of(r.orders, userNo)) {
			sum += sale(o) && success(o) && day(o).startsWith(month) ? o.optDouble("amount", 0) : 0;
		}
		return sum;
	}

	/** The merchant's order the request names by @订单号. */
	static JSONObject order(Records r, Request req) throws Refusal {
		for (JSONObject o : r.of(r.orders, req.get("@用户编号"))) {
			if (o.optString("orderNo", o.optString("订单号")).equals(req.get("@订单号"))) {
				return o;
			}
		}
		throw new Refusal("0040", "订单不存在");
	}

	static JSONObject soldNote(Merchant m, JSONObject o) throws Exception {
		String state = o.optString("state"), settle = o.optString("settle", "-1");
		boolean ok = success(o), today = day(o).equals(digits(now()).substring(0, 8));
		double amount = o.optDouble("amount", 0);
		return new JSONObject().put("商户名称", m.name).put("商户编号", m.userNo).put("付款卡别", o.optString("cardType", "1"))
				.put("付款卡号", o.optString("card")).put("付款金额", money(amount)).put("付款卡开户行", o.optString("bank"))
				.put("交易编号", o.optString("orderNo")).put("交易时间", o.optString("time")).put("代售佣金", money(amount * 0.0078))
				.put("财富值抵扣", "0").put("交易状态", ok ? "交易成功" : state).put("结算状态", settle)
				.put("显示按钮标识", !ok ? "0" : today ? "1" : "2").put("退款状态", o.has("refund") ? "已退款" : "")
				.put("退款金额", o.optString("refund")).put("未结算金额", settle.equals("2") ? "" : money(amount))
				.put("预计结算时间", "T+1").put("批次号", o.optString("batchNo")).put("凭证号", o.optString("voucherNo"))
				.put("终端编号", o.optString("terminalNo")).put("设备类型", device(o)).put("交易设备类型", device(o))
				.put("加急结算手续费", o.optString("urgentFee", "0")).put("加急手续费", money(urgentFee(m, o)))
				.put("可加急结算标识", urgentable(o) ? "1" : "0").put("实际结算金额", money(amount))
				.put("订单号", o.optString("orderNo")).put("设备编号", o.optString("deviceNo"))
				.put("新老用户标识", "1").put("加急可自动提现标识", o.optString("autoWithdraw", "0")).put("新用户预计结算时间", "").put("提现卡信息", "");
	}

	/** The latest audit whose type starts with kind. */
	static JSONObject latestAudit(Merchant m, String kind) throws Exception {
		JSONObject audits = m.info.optJSONObject("audits"), last = null;
		for (Iterator<String> k = audits == null ? null : audits.keys(); k != null && k.hasNext();) {
			JSONObject a = audits.getJSONObject(k.next());
			last = !a.optString("审核类型").startsWith(kind) ? last
					: last == null || a.optString("提交时间").compareTo(last.optString("提交时间")) >= 0 ? a : last;
		}
		return last;
	}

	/**
	 * The review of the upgrade photos moves 提额状态 on from "10": passed, the registration's merchant photos
	 * (提额_特别版) are done ("1", as the registration page reads it) and the others upgrade ("4"); turned down, "-1".
	 */
	static void reviewed(Merchant m) throws Exception {
		JSONObject a = latestAudit(m, "提额_");
		String state = a == null ? "" : a.optString("审核状态");
		if (state.matches("1|-1") && m.info.optString("提额状态").equals("10")) {
			m.info.put("提额状态", state.equals("1") && !a.optString("审核类型").equals("提额_特别版") ? "4" : state);
		}
	}

	static JSONObject task(Records r, String userNo, String kind, String orderNo) {
		for (JSONObject t : r.of(r.tasks, userNo)) {
			if ((kind.equals("") || kind.equals(t.optString("拍照类型")) || kind.equals(t.optString("任务名称"))) && (orderNo.equals("") || orderNo.equals(t.optString("订单号")))) {
				return t;
			}
		}
		return null;
	}

	/** A task whose photos were submitted waits for review (状态 10). */
	static boolean taskDone(Records r, String userNo, String kind, String orderNo) throws Exception {
		JSONObject t = task(r, userNo, orderNo.equals("") ? kind : "", orderNo);
		if (t != null) {
			t.put("任务状态", "10").put("修改时间", now());
		}
		return t != null;
	}
}

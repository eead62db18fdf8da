/*
 * Stand-in platform server (see PlatformServer): home, account books, messages, More menu and device requests.
 * State kept per merchant in m.info (plain field names: 财富值开关, 可提取货款, 小票名称 ...); ledger and
 * withdrawal rows are the merchant's records.orders (type "提现" is a withdrawal), messages are records.messages,
 * bound readers and POS are records.devices ({userNo, 设备编号, 设备类型, 设备MAC, 备注}).
 */
package platform;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import platform.PlatformServer.Refusal;
import platform.PlatformServer.Request;
import platform.Records.Merchant;

class HomeDesk {
	static final String[] SWITCHES = { "mpos收款", "pos绑定", "任务中心", "会员管理", "刷卡器收款", "刷卡器绑定", "加急红包", "小店",
			"微信收款", "手机充值", "新老用户标识", "查询余额", "水电煤", "游戏点卡", "转账", "还款", "钱生钱", "钱袋宝流水贷" };
	static final int PAGE = 10;

	static void register(final PlatformServer server) {
		final Records r = server.records;
		server.on("管理_刷新首页", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			String no = m.userNo;
			int cards = r.of(r.cards, no).size();
			int unread = 0, todo = 0;
			for (JSONObject t : r.of(r.tasks, no)) {
				todo += t.optString("任务状态").matches("1|10") ? 0 : 1;// 1 完成，10 待审核
			}
			for (JSONObject msg : r.of(r.messages, no)) {
				unread += msg.optString("阅读标识").equals("1") ? 0 : 1;
			}
			JSONArray mpos = new JSONArray();
			for (JSONObject d : devices(r, no, "MPOS")) {
				mpos.put(new JSONObject().put("设备编号", d.optString("设备编号")).put("设备MAC", d.optString("设备MAC")));
			}
			reply.put("@银行卡数量", cards > 0 ? String.valueOf(cards) : m.cardCount).put("@注册签字标识", m.signed)
					.put("@注册身份证自拍照标识", m.selfie).put("@系统未读消息个数", String.valueOf(unread))
					.put("@任务个数", String.valueOf(todo))
					.put("@MPOS编号", mpos.length() > 0 ? mpos.getJSONObject(0).getString("设备编号") : "").put("@@结果集3", mpos);
			fill(reply, "@", m, "0.00", "财富值", "未结算货款", "可提取货款");
			fill(reply, "@", m, "0", "财富值开关", "上传必要照片标识", "审核标识", "提额签字标识", "经营信息标识", "升级码标识",
					"标准POS升级码标识", "加急结算标识", "个人提升额度标识", "提现任务标识", "用户归属标识");
			fill(reply, "@", m, "", "提额提示");
			JSONObject one = fill(new JSONObject(), "", m, "", "加急追偿提示", "年检任务提示", "转账还款拍照提示", "调单任务提示",
					"小微网址", "财神当家会员版", "商铺名称", "微信商户信息填写标识", "微信交易未开通提示语", "微信商户信息提交时间", "微信商户审核时间");
			JSONObject two = fill(new JSONObject(), "", m, "", "商户名称提示信息", "实际经营地址提示信息", "小票名称提示信息",
					"店铺所在省市_营业执照提示信息", "店铺所在省市_租凭合同提示信息");
			fill(two, "", m, "0", "财神当家会员版开关", "微信商户开关", "微支付升级码标识")
					.put("小精灵绑定标识", devices(r, no, "小精灵").isEmpty() ? "0" : "1");
			JSONObject four = fill(new JSONObject(), "", m, "0", SWITCHES).put("提示语", m.info.optString("提示语", "该功能暂未开通"));
			reply.put("@@结果集1", new JSONArray().put(fill(one, "", m, "0", "小微商户开关", "提额标识", "流水贷标识")))
					.put("@@结果集2", new JSONArray().put(two)).put("@@结果集4", new JSONArray().put(four));
		});
		server.on("管理_财富值开关", (req, reply) -> {
			String on = req.get("@开关标识");
			if (!on.equals("0") && !on.equals("1")) {
				throw new Refusal("0008", "开关标识有误");
			}
			r.byUserNo(req.get("@用户编号")).info.put("财富值开关", on);
		});
		// 消息：{userNo, logGid, 消息标题, 消息内容, 发送时间, 消息接收组, 阅读标识}，新的在前
		server.on("管理_系统消息列表", (req, reply) -> {
			List<JSONObject> mine = r.of(r.messages, req.get("@用户编号"));
			java.util.Collections.reverse(mine);
			page(reply, mine, req.get("@页数"));
		});
		server.on("管理_系统消息阅读", (req, reply) -> find(r.of(r.messages, req.get("@用户编号")), "logGid",
				req.get("@消息GidVar"), "该消息不存在").put("阅读标识", "1"));
		// 账户概览：当前余额一行
		server.on("管理_账户概览", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			double claimed = money(m, "可提取货款"), unclaimed = money(m, "未结算货款"), frozen = money(m, "冻结货款");
			JSONObject row = new JSONObject().put("插入时间", now()).put("可提取货款", fmt(claimed))
					.put("未提取货款", fmt(unclaimed)).put("冻结货款", fmt(frozen)).put("总额", fmt(claimed + unclaimed + frozen));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			rows.add(row);
			page(reply, rows, req.get("@页码"));
		});
		// 收支明细：已付的订单为收入（未付的 state "0" 不列），提现为支出
		server.on("管理_收支明细", (req, reply) -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : r.of(r.orders, req.get("@用户编号"))) {
				boolean out = o.optString("type").equals("提现");
				String kind = out ? "支出" : "收入";
				if (!out && o.optString("state").equals("0") || !req.get("@查看类型").equals("全部") && !req.get("@查看类型").equals(kind)) {
					continue;
				}
				rows.add(0, new JSONObject().put("插入时间", o.optString("time")).put("金额", o.optString("amount"))
						.put("操作类型", out ? "提取货款" : o.optString("type")).put("类型", kind).put("Gid", o.optString("orderNo")));
			}
			page(reply, rows, req.get("@页码"));
		});
		server.on("管理_收支明细详情", (req, reply) -> {
			JSONObject o = find(r.of(r.orders, req.get("@用户编号")), "orderNo", req.get("@logGid"), "该记录不存在");
			String time = o.optString("time"), amount = o.optString("amount");
			reply.put("@@结果集1", new JSONArray().put(new JSONObject().put("开始时间", time).put("结束时间", time)
					.put("交易金额", amount).put("付款卡号", o.optString("card")).put("卡别", o.optString("cardType"))
					.put("交易号", o.optString("orderNo")).put("交易手续费", o.optString("fee", "0.00"))
					.put("持卡人姓名", o.optString("holder")).put("开户行", o.optString("bank")).put("提取金额", amount)
					.put("提取银行账号", o.optString("card")).put("提取状态", o.optString("stateText"))
					.put("提取申请时间", time).put("提取到账时间", o.optString("doneTime"))));
		});
		// 财富值明细：m.info 的“财富值明细”行 {插入时间, 财富值, 操作类型, 类型}
		server.on("管理_财富值明细", (req, reply) -> {
			JSONArray a = r.byUserNo(req.get("@用户编号")).info.optJSONArray("财富值明细");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = 0; a != null && i < a.length(); i++) {
				rows.add(0, a.getJSONObject(i));
			}
			page(reply, rows, req.get("@页码"));
		});
		server.on("管理_提现记录", (req, reply) -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String card = req.get("@提现银行卡号");
			for (JSONObject o : r.of(r.orders, req.get("@用户编号"))) {
				if (o.optString("type").equals("提现") && (card.equals("") || card.equals(o.optString("card")))) {
					rows.add(0, new JSONObject().put("提取金额", o.optString("amount")).put("申请时间", o.optString("time"))
							.put("银行卡开户行名称", o.optString("bank")).put("银行卡类型", o.optString("cardType"))
							.put("银行卡号", o.optString("card")).put("持卡人姓名", o.optString("holder"))
							.put("提取状态", o.optString("stateText")).put("预计到账时间", o.optString("expectTime"))
							.put("操作时间", o.optString("doneTime")).put("失败原因", o.optString("reason")));
				}
			}
			page(reply, rows, req.get("@页数"));
		});
		server.on("管理_用户反馈", (req, reply) -> {
			if (req.get("@反馈信息").trim().equals("")) {
				throw new Refusal("0008", "反馈信息不能为空");
			}
			Merchant m = r.byUserNo(req.get("@用户编号"));
			if (!m.info.has("反馈")) {
				m.info.put("反馈", new JSONArray());
			}
			m.info.getJSONArray("反馈").put(new JSONObject().put("时间", now()).put("内容", req.get("@反馈信息")));
		});
		// 小票名称：审核结果 "" 未申请 / "0" 审核中 / "1" 通过 / "-1" 失败
		server.on("管理_修改小票状态查询", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			reply.put("@审核结果", m.info.optString("小票审核结果")).put("@审核结果描述", m.info.optString("小票审核描述"))
					.put("@审核时间", m.info.optString("小票审核时间"))
					.put("@新小票名称", m.info.optString("小票名称", m.info.optString("商铺名称", m.name)));
		});
		server.on("管理_修改小票", (req, reply) -> ticket(r.byUserNo(req.get("@用户编号")), req.get("@小票名称")));
		server.on("拍照", (req, reply) -> photo(r, req));
		server.on("管理_设备列表", (req, reply) -> {
			JSONArray list = new JSONArray();
			for (JSONObject d : devices(r, req.get("@用户编号"), req.get("@设备类型"))) {
				list.put(new JSONObject().put("设备编号", d.optString("设备编号")).put("备注", d.optString("备注"))
						.put("设备类型", d.optString("设备类型")));
			}
			reply.put("@绑定个数", String.valueOf(list.length())).put("@@结果集1", list);
		});
		server.on("设备_绑定", (req, reply) -> bind(r, req, req.get("@设备类型")));
		server.on("设备_解绑", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			if (!m.passwordDigest.equals(req.get("@用户密码"))) {
				throw new Refusal("0003", "登录密码错误");
			}
			unbind(r, req);
		});
		// 标准POS：激活码即绑定，注销码即解绑
		server.on("POS_终端激活码获取", (req, reply) -> {
			if (req.get("@激活码类型").equals("激活")) {
				bind(r, req, "标准POS");
			} else {
				unbind(r, req);
			}
			reply.put("@设备激活码", String.format("%06d", new java.util.Random().nextInt(1000000)));
		});
		// 收单订单：{userNo, orderNo, amount, state "0" 未付, type MPOS/小微, xwOrderNo, time}
		server.on("交易_收单生成订单号", (req, reply) -> {
			String amount = req.get("@付款金额");
			if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
				throw new Refusal("0011", "付款金额有误");
			}
			String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", r.orders.size() % 10000);
			synchronized (r) {
				r.orders.add(new JSONObject().put("userNo", req.get("@用户编号")).put("orderNo", orderNo).put("amount", amount)
						.put("state", "0").put("type", req.get("@小微订单号").equals("") ? "MPOS" : "小微")
						.put("xwOrderNo", req.get("@小微订单号")).put("time", now()));
			}
			reply.put("@订单号", orderNo);
		});
	}

	/**
	 * “拍照”（各区共用）：确认已上传的照片。每次提交记在 m.info 的“拍照提交”里 {拍照类型, url, 参数1..6, 时间}；
	 * 修改小票（参数1 为新名称）要先上传凭证照和门头照，提交后进入审核。其他类型只记录，由各自的查询读取。
	 */
	static void photo(Records r, Request req) throws Exception {
		Merchant m = r.byUserNo(req.get("@用户编号"));
		String kind = req.get("@拍照类型");
		if (kind.equals("修改小票")) {
			boolean proof = false, front = false;
			for (JSONObject p : r.of(r.uploads, m.userNo)) {
				proof |= p.optString("photoType").equals("凭证照");
				front |= p.optString("photoType").equals("门头照");
			}
			if (!proof || !front) {
				throw new Refusal("0007", "请先上传营业执照和门脸照片");
			}
			ticket(m, req.get("@参数1"));
		}
		if (!m.info.has("拍照提交")) {
			m.info.put("拍照提交", new JSONArray());
		}
		JSONObject s = new JSONObject().put("拍照类型", kind).put("url", req.get("@url")).put("时间", now());
		for (int i = 1; i <= 6; i++) {
			s.put("参数" + i, req.get("@参数" + i));
		}
		m.info.getJSONArray("拍照提交").put(s);
	}

	static void ticket(Merchant m, String name) throws Exception {
		if (name.trim().equals("")) {
			throw new Refusal("0008", "请填写小票名称");
		}
		m.info.put("小票申请名称", name).put("小票审核结果", "0").put("小票审核描述", "").put("小票审核时间", now());
	}

	static void bind(Records r, Request req, String type) throws Exception {
		String no = req.get("@设备编号");
		if (no.equals("")) {
			throw new Refusal("0008", "请输入设备编号");
		}
		synchronized (r) {
			for (JSONObject d : r.devices) {
				if (d.optString("设备编号").equals(no)) {
					throw new Refusal("0012", d.optString("userNo").equals(req.get("@用户编号")) ? "该设备已绑定" : "该设备已被其他商户绑定");
				}
			}
			r.devices.add(new JSONObject().put("userNo", req.get("@用户编号")).put("设备编号", no).put("设备类型", type)
					.put("设备MAC", req.get("@设备MAC")).put("设备详情", req.get("@设备详情")).put("备注", req.get("@备注")));
		}
	}

	static void unbind(Records r, Request req) throws Exception {
		synchronized (r) {
			r.devices.remove(find(r.of(r.devices, req.get("@用户编号")), "设备编号", req.get("@设备编号"), "该设备未绑定"));
		}
	}

	static List<JSONObject> devices(Records r, String userNo, String type) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject d : r.of(r.devices, userNo)) {
			if (d.optString("设备类型").equals(type)) {
				out.add(d);
			}
		}
		return out;
	}

	static JSONObject find(List<JSONObject> list, String key, String value, String missing) throws Refusal {
		for (JSONObject o : list) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		throw new Refusal("0010", missing);
	}

	/** One page (PAGE rows) of a list, with the total. */
	static void page(JSONObject reply, List<JSONObject> rows, String page) throws Exception {
		int p = page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
		JSONArray a = new JSONArray();
		for (int i = (p - 1) * PAGE; i < Math.min(rows.size(), p * PAGE); i++) {
			a.put(rows.get(i));
		}
		reply.put("@总记录数", String.valueOf(rows.size())).put("@@结果集1", a);
	}

	/** Copies m.info's fields (or def) into to, each name prefixed. */
	static JSONObject fill(JSONObject to, String prefix, Merchant m, String def, String... names) throws Exception {
		for (String n : names) {
			to.put(prefix + n, m.info.optString(n, def));
		}
		return to;
	}

	static double money(Merchant m, String key) {
		return Double.parseDouble(m.info.optString(key, "0"));
	}

	static String fmt(double v) {
		return String.format("%.2f", v);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}

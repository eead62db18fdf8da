/*
 * Stand-in platform server (see PlatformServer): registration and merchant set-up requests.
 * The merchant's registration state: m.signed (注册签字), m.selfie (身份证及自拍照), and in m.info 提额状态
 * (商户信息、结算卡、门头照), 资质拍摄状态, 公司性质, POS升级码状态, 经营信息, 结算账户 … ("0" not done, "10" under
 * review, "1" passed, "-1" failed with a reason in m.info 签字失败原因 / 身份证失败原因); m.selfie is mirrored in
 * m.info 注册状态 for other desks' queries. POS升级码状态 is "1" once a 标准POS upgrade code was taken (SalesDesk).
 * The stand-in has no audit staff: the signature and the ID photos pass as soon as they are all there; qualification
 * documents stay "10" (under review), and so does merchant information until an outcome is written into its photos'
 * audit (m.info audits 提额_特别版, see SalesDesk.reviewed). Photos come in through the upload desk
 * (records.uploads; "sign" and "manmessage" uploads pass through here) and the shared "拍照" desk (m.info 拍照提交);
 * each of this desk's requests first takes the new ones into account (sync).
 */
package platform;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import platform.PlatformServer.Refusal;
import platform.PlatformServer.Request;
import platform.Records.Merchant;

class RegisterDesk {
	static final String[] ID_PHOTOS = { "注册_身份证", "注册_身份证_反面", "注册_自拍照" };

	static void register(final PlatformServer server) {
		final Records r = server.records;
		// 签字和身份证照片：上传后即审核（见 sync）
		for (String type : new String[] { "sign", "manmessage" }) {
			server.on(type, (req, reply) -> {
				AccountDesk.upload(r, req, reply);
				Merchant m = r.byUserNo(req.get("@userNo"));
				if (m != null) {
					sync(r, m);
				}
			});
		}
		server.on("新提额_pos用户状态查询", (req, reply) -> {
			Merchant m = sync(r, req);
			JSONObject s = new JSONObject().put("签字状态", m.signed).put("注册状态", m.selfie)
					.put("法人与注册人是否一致", same(m) ? "1" : "0");
			for (String k : new String[] { "提额状态", "资质拍摄状态", "POS升级码状态", "公司性质", "资质拍照提示", "资质补拍方式" }) {
				s.put(k, m.info.optString(k, k.endsWith("状态") ? "0" : ""));
			}
			reply.put("@@结果集1", new JSONArray().put(s));
		});
		server.on("管理_查询审核状态", (req, reply) -> {
			Merchant m = sync(r, req);
			int waiting = 0;
			for (Merchant o : r.merchants.values()) {
				waiting += o != m && o.signed.equals("10") ? 1 : 0;
			}
			reply.put("@等待人数", String.valueOf(waiting)).put("@优先级", m.info.optString("优先级"))
					.put("@重拍类型", m.info.optString("重拍类型")).put("@建议", m.info.optString("建议"))
					.put("@用户提示", m.info.optString("用户提示"))
					.put("@@结果集1", audit(m, m.selfie, "身份证")).put("@@结果集2", audit(m, m.signed, "签字"));
			// 其余审核（额度协议签约、协议拍照、个人提额、代偿账户）由各区写在 m.info 里：{审核状态, 提交时间, …}
			String[] more = { "额度协议签约审核", "协议拍照审核", "个人提额审核", "代偿账户审核" };
			for (int i = 0; i < more.length; i++) {
				if (m.info.has(more[i])) {
					reply.put("@@结果集" + (i + 3), new JSONArray().put(m.info.getJSONObject(more[i])));
				}
			}
		});
		server.on("获取营业执照信息", (req, reply) -> {
			sync(r, req);
			String no = req.get("@营业执照注册号 ").trim();
			for (Merchant o : r.merchants.values()) {
				JSONObject b = o.info.optJSONObject("经营信息");
				if (b != null && b.optString("营业执照注册号").equals(no)) {
					reply.put("@@结果集1", new JSONArray().put(new JSONObject().put("返回码", "0000").put("返回信息", "查询成功")
							.put("经营状态", "存续").put("法人名称", b.optString("法人姓名")).put("公司名称", b.optString("商铺名称"))
							.put("公司性质", o.info.optString("公司性质")).put("经营范围", "")
							.put("公司地址", b.optString("商铺地址"))));
					return;
				}
			}
			throw new Refusal("0009", "未查询到该营业执照信息，请手动填写");
		});
		// 经营信息：各屏填写的字段并入 m.info 经营信息（空的不覆盖），商铺名称必填
		server.on("管理_填写经营信息", (req, reply) -> {
			Merchant m = sync(r, req);
			if (req.get("@商铺名称").trim().equals("")) {
				throw new Refusal("0008", "请填写商户名称");
			}
			JSONObject b = m.info.has("经营信息") ? m.info.getJSONObject("经营信息") : new JSONObject();
			for (java.util.Iterator<String> it = req.json.keys(); it.hasNext();) {
				String k = it.next();
				if (k.startsWith("@") && !k.startsWith("@返回") && !k.startsWith("@请求") && !req.get(k).trim().equals("")) {
					b.put(k.substring(1), req.get(k).trim());
				}
			}
			b.remove("用户编号");
			b.remove("访问凭证");
			m.info.put("经营信息", b).put("商铺名称", b.get("商铺名称")).put("小票名称", b.optString("小票名称", b.getString("商铺名称")));
		});
		// 结算账户：对公账户必填，个人账户可选（开户行按卡号认）；记在 records.cards {userNo, 户名, 卡号, 开户行, 账户类型}
		server.on("新提额_添加提现账户", (req, reply) -> {
			Merchant m = sync(r, req);
			if (req.get("@对公账户名").equals("") || req.get("@对公账户账号").equals("") || req.get("@对公账户开户行").equals("")) {
				throw new Refusal("0008", "请填写对公账户");
			}
			synchronized (r) {
				r.cards.removeAll(r.of(r.cards, m.userNo));
				r.cards.add(card(m, req.get("@对公账户名"), req.get("@对公账户账号"), req.get("@对公账户开户行"), "对公"));
				if (!req.get("@个人账户账号").equals("")) {
					r.cards.add(card(m, req.get("@个人账户名"), req.get("@个人账户账号"), MoneyDesk.bank(req.get("@个人账户账号")), "个人"));
				}
				m.cardCount = String.valueOf(r.of(r.cards, m.userNo).size());
			}
			reply.put("@请求响应描述", "结算账户添加成功");
		});
		// 资质：本批（@批次号）上传的照片里要有税务登记证，企业还要组织机构代码证和开户许可证
		server.on("新提额_资质上传", (req, reply) -> {
			Merchant m = sync(r, req);
			boolean firm = req.get("@拍照类型").startsWith("企业");
			String[] need = firm ? new String[] { "资质_税务登记证", "资质_组织机构代码证", "资质_开户许可证" }
					: new String[] { "资质_税务登记证" };
			for (String n : need) {
				if (batch(r, m, req.get("@批次号"), n).isEmpty()) {
					throw new Refusal("0007", "请先上传" + n.substring(3));
				}
			}
			m.info.put("资质拍摄状态", "10").put("公司性质", firm ? "企业营业执照" : "个体营业执照").put("资质拍照提示", "");
		});
	}

	/** The merchant a request is for, with the uploads and photo submissions not yet looked at applied. */
	static Merchant sync(Records r, Request req) throws Exception {
		Merchant m = r.byUserNo(req.get("@用户编号"));
		if (m == null) {
			throw new Refusal("0019", "访问凭证已失效，请重新登录");
		}
		sync(r, m);
		return m;
	}

	/** A new signature passes; a complete new set of ID photos passes; photo submissions of this area are checked. */
	static void sync(Records r, Merchant m) throws Exception {
		synchronized (r) {
			for (JSONObject p : batch(r, m, null, "注册_签字")) {
				if (!p.has("已审核")) {
					p.put("已审核", "1");
					m.signed = "1";
					m.info.put("签字提交时间", now()).put("签字审核时间", now()).put("签字失败原因", "");
				}
			}
			List<JSONObject> fresh = new java.util.ArrayList<JSONObject>();
			for (String n : ID_PHOTOS) {
				for (JSONObject p : batch(r, m, null, n)) {
					if (!p.has("已审核")) {
						fresh.add(p);
						break;
					}
				}
			}
			if (fresh.size() == ID_PHOTOS.length) {
				for (JSONObject p : fresh) {
					p.put("已审核", "1");
				}
				idChecked(m, "");
			}
			JSONArray sent = m.info.optJSONArray("拍照提交");
			for (int i = 0; sent != null && i < sent.length(); i++) {
				JSONObject s = sent.getJSONObject(i);
				if (!s.has("已审核")) {
					s.put("已审核", "1");
					photo(r, m, s);
				}
			}
			SalesDesk.reviewed(m);
		}
	}

	/** One "拍照" submission of this area (kept by the shared "拍照" desk in m.info 拍照提交). */
	static void photo(Records r, Merchant m, JSONObject s) throws Exception {
		String kind = s.optString("拍照类型");
		if (kind.equals("pandu_improve")) {// 旧版拍照：身份证（参数5）和头像（参数6）随请求提交
			idChecked(m, s.optString("参数5").equals("") ? "缺少身份证照片" : s.optString("参数6").equals("") ? "缺少真实头像" : "");
		} else if (kind.equals("提额_特别版")) {// 商户照片：本批（url）要有营业执照和门头照
			boolean all = !batch(r, m, s.optString("url"), "提额_证件照").isEmpty()
					&& !batch(r, m, s.optString("url"), "提额_门头或摊位").isEmpty();
			m.info.put("提额状态", all ? "10" : "-1");
		}
	}

	/** 身份证及自拍照审核结果（失败原因为空即通过）；注册状态也记在 m.info 里给别的查询读 */
	static void idChecked(Merchant m, String failure) throws Exception {
		m.selfie = failure.equals("") ? "1" : "-1";
		m.info.put("注册状态", m.selfie).put("身份证提交时间", now()).put("身份证审核时间", now()).put("身份证失败原因", failure);
	}

	/** The merchant's uploads of a kind (photoType or uploadType), of one batch (photoFlag) unless null. */
	static List<JSONObject> batch(Records r, Merchant m, String flag, String kind) {
		List<JSONObject> out = r.of(r.uploads, m.userNo);
		out.removeIf(p -> !kind.equals(p.optString("photoType")) && !kind.equals(p.optString("uploadType"))
				|| flag != null && !flag.equals(p.optString("photoFlag")));
		return out;
	}

	/** 审核结果集：{审核状态, 提交时间, 审核时间, 失败原因} */
	static JSONArray audit(Merchant m, String state, String what) throws Exception {
		return new JSONArray().put(new JSONObject().put("审核状态", state).put("提交时间", m.info.optString(what + "提交时间"))
				.put("审核时间", m.info.optString(what + "审核时间")).put("失败原因", m.info.optString(what + "失败原因")));
	}

	/** 法人与注册人是否一致：经营信息的法人身份证号与注册身份证号相同 */
	static boolean same(Merchant m) {
		JSONObject b = m.info.optJSONObject("经营信息");
		return b == null || b.optString("法人身份证号").equalsIgnoreCase(m.idCard);
	}

	static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	static JSONObject card(Merchant m, String name, String no, String bank, String kind) throws Exception {
		return new JSONObject().put("userNo", m.userNo).put("户名", name).put("卡号", no).put("开户行", bank).put("账户类型", kind);
	}
}

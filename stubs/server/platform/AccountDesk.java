/*
 * Stand-in platform server (see PlatformServer): start and account requests — ad page, login, initialise,
 * version check, SMS codes, registration, password reset and change.
 */
package platform;

import org.json.JSONArray;
import org.json.JSONObject;

import platform.PlatformServer.Refusal;
import platform.PlatformServer.Request;
import platform.Records.Merchant;

class AccountDesk {

	static void register(final PlatformServer server) {
		final Records r = server.records;
		for (String type : new String[] { "上传照片", "manmessage", "sign", "resetReceipts" }) {
			server.on(type, (req, reply) -> upload(r, req, reply));
		}
		server.on("管理_启动广告页", (req, reply) -> {
			reply.put("@广告个数", String.valueOf(r.ads.size()));
			if (!r.ads.isEmpty()) {
				String[] ad = r.ads.get(r.ads.size() - 1);
				reply.put("@@结果集1", new JSONArray().put(new JSONObject().put("是否更新", "0").put("广告标题", ad[0])
						.put("广告内容", ad[1]).put("广告地址", ad[2]).put("显示时长", ad[3])));
				reply.put("@@结果集2", new JSONArray().put(new JSONObject().put("客服电话", r.servicePhone)));
			}
		});
		server.on("管理_登陆", (req, reply) -> {
			Merchant m = r.merchants.get(req.get("@账户名"));
			if (m == null) {
				throw new Refusal("0001", "该手机号尚未注册");
			}
			if (!m.passwordDigest.equals(req.get("@密码"))) {
				throw new Refusal("0003", "登录密码错误");
			}
			reply.put("@访问凭证", r.newToken(m));
			fillUser(reply, m);
			version(r, req, reply);
			if (reply.getString("@是否新版本").equals("1")) {
				reply.put("@请求响应码", "0002").put("@请求响应描述", "发现新版本，请更新后使用");
			}
		});
		server.on("初始化", (req, reply) -> version(r, req, reply));
		server.on("管理_版本号检查更新", (req, reply) -> version(r, req, reply));
		server.on("管理_获取手机验证码", (req, reply) -> {
			String phone = req.get("@手机号");
			boolean known = r.merchants.containsKey(phone);
			if (req.get("@验证类型").equals("注册") && known) {
				throw new Refusal("0004", "该手机号已注册");
			}
			if (req.get("@验证类型").equals("找回密码") && !known) {
				throw new Refusal("0001", "该手机号尚未注册");
			}
			r.issueCode(phone);
		});
		server.on("管理_短信验证码校验", (req, reply) -> {
			checkCode(r, req);
			r.verifiedPhones.add(req.get("@手机号"));
		});
		server.on("管理_注册", (req, reply) -> {
			String phone = req.get("@手机号");
			checkCode(r, req);
			Merchant m = r.merchants.get(phone);
			if (m == null) {
				m = r.add(phone, req.get("@密码"));
			}
			m.name = req.get("@姓名");
			m.idCard = req.get("@身份证号");
			reply.put("@访问凭证", r.newToken(m)).put("@返回用户编号", m.userNo).put("@返回手机号", m.phone)
					.put("@返回姓名", m.name).put("@返回身份证号", m.idCard);
		});
		server.on("管理_密码找回", (req, reply) -> {
			Merchant m = r.merchants.get(req.get("@手机号"));
			if (m == null) {
				throw new Refusal("0001", "该手机号尚未注册");
			}
			if (!r.verifiedPhones.remove(m.phone)) {
				throw new Refusal("0006", "请先校验短信验证码");
			}
			if (!req.get("@新密码").equals(req.get("@确认新密码"))) {
				throw new Refusal("0005", "两次输入的密码不一致");
			}
			m.passwordDigest = req.get("@新密码");
		});
		server.on("管理_密码重置", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			if (!m.passwordDigest.equals(req.get("@密码"))) {
				throw new Refusal("0003", "原密码错误");
			}
			if (!req.get("@新密码").equals(req.get("@确认新密码"))) {
				throw new Refusal("0005", "两次输入的密码不一致");
			}
			m.passwordDigest = req.get("@新密码");
		});
	}

	/** Photo and signature uploads (UploadUtil and the photo screens): kept with the merchant's number. */
	static void upload(Records r, Request req, JSONObject reply) throws Exception {
		if (req.photo == null || req.photo.length == 0) {
			throw new Refusal("0007", "未收到照片");
		}
		String userNo = req.get("@userNo").equals("") ? req.get("@用户编号") : req.get("@userNo");
		String flag = req.get("@photoFlag").equals("") ? String.valueOf(System.currentTimeMillis()) : req.get("@photoFlag");
		JSONObject photo = new JSONObject().put("userNo", userNo).put("photoType", req.get("@photoType"))
				.put("photoFlag", flag).put("uploadType", req.get("@uploadType")).put("orderNo", req.get("@订单号"))
				.put("name", req.photoName).put("size", req.photo.length);
		synchronized (r) {
			r.uploads.add(photo);
		}
		r.files.put("/photos/" + r.uploads.size(), req.photo);
		reply.put("@url", "/photos/" + r.uploads.size()).put("@photoFlag", flag);
	}

	static void fillUser(JSONObject reply, Merchant m) throws Exception {
		reply.put("@返回用户编号", m.userNo).put("@返回姓名", m.name).put("@返回手机号", m.phone)
				.put("@返回身份证号", m.idCard).put("@银行卡数量", m.cardCount).put("@注册签字标识", m.signed)
				.put("@注册身份证自拍照标识", m.selfie);
	}

	/** A client older than the server's version is offered the new one (forced when the version record says so). */
	static void version(Records r, Request req, JSONObject reply) throws Exception {
		boolean old = !req.get("@版本号").equals("") && !req.get("@版本号").equals(r.latestVersion);
		reply.put("@是否新版本", old ? "1" : "0").put("@是否强制更新", old ? r.forceUpdate : "0").put("@返回版本名", r.latestVersion)
				.put("@下载地址", old ? r.downloadAddress : "").put("@描述", old ? "新版本 " + r.latestVersion : "");
	}

	/** The SMS code must be the last one issued to the phone. */
	static void checkCode(Records r, Request req) throws Refusal {
		String phone = req.get("@手机号");
		String code = req.get("@短信验证码");
		if (code.equals("") || !code.equals(r.smsCodes.get(phone))) {
			throw new Refusal("0006", "短信验证码错误");
		}
	}
}

/*
 * Stand-in platform server (see PlatformServer): home, account books, messages, More menu and device requests.
 */
package platform;

import org.json.JSONArray;
import org.json.JSONObject;

import platform.Records.Merchant;

class HomeDesk {

	static void register(final PlatformServer server) {
		final Records r = server.records;
		server.on("管理_刷新首页", (req, reply) -> {
			Merchant m = r.byUserNo(req.get("@用户编号"));
			reply.put("@银行卡数量", m.cardCount).put("@财富值开关", "0").put("@财富值", "0.00").put("@未结算货款", "0.00")
					.put("@可提取货款", "0.00").put("@注册签字标识", m.signed).put("@注册身份证自拍照标识", m.selfie)
					.put("@任务个数", "0").put("@加急结算标识", "0").put("@系统未读消息个数", "0").put("@提现任务标识", "0")
					.put("@用户归属标识", "0")
					.put("@@结果集1", new JSONArray().put(new JSONObject().put("转账还款拍照提示", "").put("调单任务提示", "")));
		});
	}
}

/*
 * Stand-in platform server (see PlatformServer): the records it keeps, in memory.
 */
package platform;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Records {
	/** A merchant account. Flags are "1" once the step is done. */
	public static class Merchant {
		public String phone, passwordDigest, userNo, token = "", name = "", idCard = "";
		public String signed = "0", selfie = "0";
		public String cardCount = "0";
		/** Further state of the merchant (balances, audit flags, settings...), by field name. */
		public final JSONObject info = new JSONObject();
	}

	public final Map<String, Merchant> merchants = new HashMap<String, Merchant>();// by phone
	public final Map<String, String> smsCodes = new HashMap<String, String>();// phone -> last code issued
	public final java.util.Set<String> verifiedPhones = new java.util.HashSet<String>();// passed an SMS check
	/** Records shared by the desks; each entry carries "userNo". */
	public final List<JSONObject> orders = new ArrayList<JSONObject>();// sales and other orders
	public final List<JSONObject> cards = new ArrayList<JSONObject>();// withdrawal cards
	public final List<JSONObject> devices = new ArrayList<JSONObject>();// readers and POS bound to merchants
	public final List<JSONObject> messages = new ArrayList<JSONObject>();// system messages
	public final List<JSONObject> tasks = new ArrayList<JSONObject>();// task centre
	public final List<JSONObject> uploads = new ArrayList<JSONObject>();// uploaded photos and signatures
	/** Utility bills: {billKey, companyId (the unit's code), customerName, beginDate, endDate (yyyyMMdd), payAmount (fen)}. */
	public final List<JSONObject> bills = new ArrayList<JSONObject>();
	public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();// by path
	public final List<String[]> ads = new ArrayList<String[]>();// {title, content, address, showMillis}
	/** Phone number segments: the number's first seven digits → {province, city}. */
	public final Map<String, String[]> segments = new HashMap<String, String[]>();
	{
		segments.put("1380000", new String[] { "北京", "北京" });
		segments.put("1860000", new String[] { "北京", "北京" });
		segments.put("1390210", new String[] { "上海", "上海" });
		segments.put("1350200", new String[] { "广东", "广州" });
	}
	public String servicePhone = "400-600-8000";
	public String latestVersion = "AppStore.0.0.7";
	public String downloadAddress = "";
	public String forceUpdate = "0";// 是否强制更新: "1" when a client older than latestVersion must update
	private final Random random = new Random();
	private int nextUser = 10001;

	public synchronized Merchant byUserNo(String userNo) {
		for (Merchant m : merchants.values()) {
			if (m.userNo.equals(userNo)) {
				return m;
			}
		}
		return null;
	}

	synchronized boolean validToken(String userNo, String token) {
		Merchant m = byUserNo(userNo);
		return m != null && !m.token.equals("") && m.token.equals(token);
	}

	public synchronized Merchant add(String phone, String passwordDigest) {
		Merchant m = new Merchant();
		m.phone = phone;
		m.passwordDigest = passwordDigest;
		m.userNo = String.valueOf(nextUser++);
		merchants.put(phone, m);
		return m;
	}

	synchronized String newToken(Merchant m) {
		m.token = Long.toHexString(random.nextLong());
		return m.token;
	}

	/** The entries of a list that belong to a merchant. */
	public synchronized List<JSONObject> of(List<JSONObject> list, String userNo) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : list) {
			if (userNo.equals(o.optString("userNo"))) {
				out.add(o);
			}
		}
		return out;
	}

	synchronized String issueCode(String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		smsCodes.put(phone, code);
		return code;
	}
}

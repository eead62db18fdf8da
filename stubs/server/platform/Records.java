/*
 * Stand-in platform server (see PlatformServer): the records it keeps, in memory.
 */
package platform;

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
	}

	public final Map<String, Merchant> merchants = new HashMap<String, Merchant>();// by phone
	public final Map<String, String> smsCodes = new HashMap<String, String>();// phone -> last code issued
	public final List<String[]> ads = new ArrayList<String[]>();// {title, content, address, showMillis}
	public String servicePhone = "400-600-8000";
	public String latestVersion = "AppStore.0.0.7";
	public String downloadAddress = "";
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

	synchronized String issueCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return code;
	}
}

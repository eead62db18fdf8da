/*
 * Pulls the card number and serial numbers out of hex-string messages. The first four characters
 * choose one of two layouts: "f0f0"/"f1f1" messages are walked as consecutive length-prefixed
 * fields, and others are searched for a tag followed by a one-byte hex length. The first two
 * methods store which layout was used in the shared carType (0 or 1), so it reflects only the last
 * call.
 */
package com.prilalix.keaiduo.tools;

public class TrackUtils {
	/**
	 * 从报文中截取卡号、序列号等信息
	 */
	public static int carType = 0;

	/**
	 * Any exception is caught, so a short or malformed message returns an empty string, and only
	 * lowercase 'f' characters are stripped.
	 */
	public static String getCardNO(String t2) {
		String cardno = "";
		try {
			if (t2.substring(0, 4).equals("f0f0")
					|| t2.substring(0, 4).equals("F0F0")
					|| t2.substring(0, 4).equals("F1F1")
					|| t2.substring(0, 4).equals("f1f1")) {
				String b = t2.substring(8, 10);
				System.out.println("b:" + b);
				// The length here is read as hex. For example, "0A" means 10 bytes, which is 20 hex
				// characters starting at index 10.
				int c = Integer.parseInt(b, 16);
				System.out.println("c:" + c);
				cardno = t2.substring(10, c * 2 + 10);
				cardno = cardno.replace("f", "");
				carType = 0;
			} else {
				carType = 1;
				// Searches for the first "5a"; "5a04..." gives 8 hex characters starting at offset
				// 4.
				int start = t2.indexOf("5a");
				String a = t2.substring(start, t2.length());
				System.out.println("b:" + a);
				String b = a.substring(2, 4);
				System.out.println("c:" + b);
				int c = Integer.parseInt(b, 16);
				System.out.println("d:" + c);
				cardno = a.substring(4, c * 2 + 4);
				System.out.println("e:" + cardno);
				cardno = cardno.replace("f", "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("cardNo:" + cardno);
		return cardno;
	}

	/**
	 * With no try/catch here, a malformed message throws to the caller.
	 */
	public static String getSerialNumber(String j) {
		String serialNumber = "";
		if (j.substring(0, 4).equals("f0f0")
				|| j.substring(0, 4).equals("F0F0")
				|| j.substring(0, 4).equals("F1F1")
				|| j.substring(0, 4).equals("f1f1")) {
			String b = j.substring(8, 10);
			System.out.println("b:" + b);
			int c = Integer.parseInt(b, 16);
			System.out.println("c:" + c);
			// Skips the card field and a second length-prefixed field; the third field's length
			// byte gives the serial, e.g. lengths 0A, 02, 03 put the serial's 6 characters at
			// offset 40.
			String e = j.substring(10, c * 2 + 10);
			System.out.println("e:" + e);
			String f = j.substring(c * 2 + 10, j.length());
			System.out.println("f:" + f);
			String h = f.substring(0, 2);
			int i = Integer.parseInt(h, 16);
			System.out.println("h:" + i);
			String k = f.substring(2, i * 2 + 2);
			System.out.println("i:" + k);
			String l = f.substring(i * 2 + 2, f.length());
			System.out.println("j:" + l);
			String m = l.substring(0, 2);
			String n = m.substring(0, 2);
			int x = Integer.parseInt(n, 16);
			int o = x * 2 + 2;
			serialNumber = l.substring(2, o);
			System.out.println("m:" + serialNumber);
			serialNumber = serialNumber.replace("f", "");
			System.out.println("serialNumber:" + serialNumber);
			carType = 0;
		} else {
			carType = 1;
			// The length follows the four tag characters, and 'f' is not stripped in this layout.
			int start = j.indexOf("9f1e");
			String a = j.substring(start, j.length());
			System.out.println("a:" + a);
			String b = a.substring(4, 6);
			System.out.println("b:" + b);
			int c = Integer.parseInt(b, 16);
			System.out.println("c:" + c);
			serialNumber = a.substring(6, 6 + c * 2);
			System.out.println("d:" + serialNumber);
		}
		return serialNumber;
	}

	/**
	 * 获取卡序列号
	 */
	public static String getCardSerialNumber(String data) {
		// Matches the tag in either case; "...5F340101..." yields "0001".
		int index =data.toUpperCase().indexOf("5F34");
		String cardSerialNumber = data.toUpperCase().substring(index+6,index+8);
		return "00"+cardSerialNumber;
	}
}

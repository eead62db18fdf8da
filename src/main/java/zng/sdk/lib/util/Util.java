package zng.sdk.lib.util;

import java.nio.charset.StandardCharsets;

/**
 * Hex text, frame and audio helpers shared by the audio-jack and Bluetooth readers.
 * <p>
 * Frame (hex text, two characters per byte): a header byte (1B/2B command, 1C/2C reply), a two
 * byte length counting the bytes after it except the CRC (command code and data, or SW and data),
 * the body, and a CRC byte that is the XOR of every byte before it, e.g. reply "1C0001001D":
 * 1C^00^01^00 = 1D.
 * <p>
 * Audio: every byte goes out as a start bit 0, eight data bits (most significant first) and a
 * stop bit 1, each bit Manchester coded as two half-bits ("01" for 1, "10" for 0), so 20
 * half-bits a byte. A message is a run of idle 1 bits ("01" x SYNC_COUNT), the bytes, and "111",
 * which no Manchester code holds, as its end mark. This is the layout MainRecorder parses.
 */
public class Util {

	/** idle bits sent before the first start bit; MainRecorder looks for 80 by default */
	public static final int SYNC_COUNT = 80;

	private static final String HEX = "0123456789ABCDEF";

	/** hex text to int, 0 when it is not hex */
	public static int hexToInt(String hex) {
		try {
			return Integer.parseInt(hex, 16);
		} catch (Exception e) {
			return 0;
		}
	}

	/** an int as upper-case hex with an even number of digits, e.g. 5 gives "05", 600 "0258" */
	public static String intToHex(int value) {
		String h = Integer.toHexString(value).toUpperCase();
		return (h.length() % 2 == 1) ? "0" + h : h;
	}

	/**
	 * The four-digit length field of a command frame whose body is the two-byte command code
	 * followed by data, e.g. 3 bytes of data give "0005".
	 */
	public static String intToHexForLen(String data) {
		return String.format("%04X", data.length() / 2 + 2);
	}

	/** hex text to bytes; null when the text is null, of odd length or not hex */
	public static byte[] hexStringToByteArray(String hex) {
		if (hex == null || hex.length() % 2 != 0)
			return null;
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
				return null;
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	/** bytes to upper-case hex text */
	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null)
			return null;
		return bytes2HexString(bytes, bytes.length);
	}

	/** the first len bytes (as many as there are) as upper-case hex text */
	public static String bytes2HexString(byte[] bytes, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; bytes != null && i < len && i < bytes.length; i++) {
			sb.append(HEX.charAt((bytes[i] >> 4) & 0x0F)).append(HEX.charAt(bytes[i] & 0x0F));
		}
		return sb.toString();
	}

	/** hex text of ASCII codes to the text itself, e.g. "5631" gives "V1" */
	public static String hexToASCII(String hex) {
		byte[] b = hexStringToByteArray(hex);
		return b == null ? "" : new String(b, StandardCharsets.US_ASCII);
	}

	/** text to the hex of its ASCII codes, e.g. "123456" gives "313233343536" */
	public static String asciiToHex(String text) {
		return bytesToHexString(text.getBytes(StandardCharsets.US_ASCII));
	}

	/** the frame with its CRC byte (XOR of all its bytes) appended */
	public static String getCommandCRC(String hex) {
		byte[] b = hexStringToByteArray(hex);
		int crc = 0;
		for (int i = 0; b != null && i < b.length; i++)
			crc ^= b[i];
		return hex + String.format("%02X", crc & 0xFF);
	}

	/** true when the last byte is the XOR of all the bytes before it */
	public static boolean isCRCCorrect(String frame) {
		byte[] b = hexStringToByteArray(frame);
		if (b == null || b.length < 2)
			return false;
		int x = 0;
		for (byte v : b)
			x ^= v;
		return x == 0;
	}

	/** a reply with SW 0A and no data ("1C00010A17"): the board waits for the next command package */
	public static boolean haveNextPackageToSend(String reply) {
		return reply.length() >= 8 && reply.substring(2, 8).equals("00010A");
	}

	/** false for a data reply with SW 0A ("Next package"): more of its data follows */
	public static boolean isPackageFinished(String reply) {
		return !(reply.length() >= 8 && reply.substring(6, 8).equals("0A"));
	}

	/**
	 * Cuts data into pieces of maxLen hex characters and puts each into the command template,
	 * "NDNN" taking the piece's length field and "&lt;DATA&gt;" the piece. Every piece but the last
	 * is full; the last is shorter, empty when data fills the pieces exactly, so a board knows the
	 * last piece by its size. Returns data.length()/maxLen + 1 commands, without CRC.
	 */
	public static String[] splitCommandInLength(String template, String data, int maxLen) {
		String[] out = new String[data.length() / maxLen + 1];
		for (int i = 0; i < out.length; i++) {
			String piece = data.substring(i * maxLen, Math.min(data.length(), (i + 1) * maxLen));
			out[i] = template.replace("NDNN", intToHexForLen(piece)).replace("<DATA>", piece);
		}
		return out;
	}

	/** each byte as start bit, 8 data bits and stop bit, Manchester coded: 20 half-bits a byte */
	public static String manchesterEncodeToString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append("10");
			for (int bit = 7; bit >= 0; bit--)
				sb.append(((b >> bit) & 1) == 1 ? "01" : "10");
			sb.append("01");
		}
		return sb.toString();
	}

	/** idle bits before the coded bytes and the "111" end mark after them */
	public static String addManchesterSyncCode(String encoded) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < SYNC_COUNT; i++)
			sb.append("01");
		return sb.append(encoded).append("111").toString();
	}

	/**
	 * Half-bit pairs to bits: a pair equal to syncMode (the coding of 1: "01" positive, "10"
	 * negative) is 1, any other pair 0. An odd length throws StringIndexOutOfBoundsException.
	 */
	public static String manchesterToBin(String manchester, String syncMode) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < manchester.length(); i += 2)
			sb.append(manchester.substring(i, i + 2).equals(syncMode) ? '1' : '0');
		return sb.toString();
	}

	/** bits (most significant first) to upper-case hex, zero-padded on the left to whole digits */
	public static String binaryToHex(String bin) {
		while (bin.length() % 4 != 0)
			bin = "0" + bin;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bin.length(); i += 4)
			sb.append(HEX.charAt(Integer.parseInt(bin.substring(i, i + 4), 2)));
		return sb.toString();
	}

	/** 10 stereo frames a half-bit */
	public static short[] wrapToShortSquareWave10(String halfBits, int bufferSize) {
		return wrapToShortSquareWave(halfBits, 10, bufferSize);
	}

	/** 20 stereo frames a half-bit */
	public static short[] wrapToShortSquareWave20(String halfBits, int bufferSize) {
		return wrapToShortSquareWave(halfBits, 20, bufferSize);
	}

	/** 40 stereo frames a half-bit */
	public static short[] wrapToShortSquareWave40(String halfBits, int bufferSize) {
		return wrapToShortSquareWave(halfBits, 40, bufferSize);
	}

	/**
	 * 16-bit stereo samples for the AudioTrack: half-bit 1 is full negative and 0 full positive on
	 * both channels (the levels MainRecorder reads back as 1 and 0), then one track buffer
	 * (bufferSize bytes) of silence so the end of the signal is played out.
	 */
	private static short[] wrapToShortSquareWave(String halfBits, int framesPerHalfBit, int bufferSize) {
		short[] out = new short[halfBits.length() * framesPerHalfBit * 2 + bufferSize / 2];
		int k = 0;
		for (int i = 0; i < halfBits.length(); i++) {
			short level = halfBits.charAt(i) == '1' ? -Short.MAX_VALUE : Short.MAX_VALUE;
			for (int j = 0; j < framesPerHalfBit * 2; j++)
				out[k++] = level;
		}
		return out;
	}
}

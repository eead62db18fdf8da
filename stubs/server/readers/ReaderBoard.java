/*
 * Stand-in for the main board of the zng card readers (Pro audio-jack, Plus Bluetooth): answers the command frames
 * the SDK sends ("1B LLLL cmd data CRC", CRC = XOR of all bytes) with reply frames ("1C LLLL SW data CRC"), the way
 * a reader does: version, serial number, battery, sleep timer, give up, card read (prompt A0, then the card's stripe
 * once it is swiped), PIN encryption (TestCard's PIN block). Data longer than one piece comes in pieces of 54 hex
 * characters; each full piece is acknowledged with "1C00010A17" and the command runs on the last one.
 */
package readers;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

abstract class ReaderBoard {
	static final int PIECE = 54;
	/** how long the cardholder takes to swipe after the prompt */
	static final long SWIPE_MILLIS = 300;

	String sn, version = "V2.1.3", battery = "03";
	/** the card in the cardholder's hand; null: nobody swipes */
	volatile TestCard card;
	private TestCard swiped;
	private int swipes;
	private final StringBuilder pieces = new StringBuilder();
	private ScheduledFuture<?> pendingSwipe;
	final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "reader-board");
		t.setDaemon(true);
		return t;
	});

	ReaderBoard(String sn, TestCard card) {
		this.sn = sn;
		this.card = card;
	}

	/** sends a reply frame (hex) to the phone */
	abstract void send(String frame);

	/** one complete frame (hex) from the phone */
	synchronized void receive(String hex) {
		hex = hex.toUpperCase();
		if (hex.equals("AA")) {// audio sync: answer in kind
			send("AA");
			return;
		}
		if (hex.length() < 12 || !hex.startsWith("1B") || xor(hex) != 0) {
			send(reply("03", ""));
			return;
		}
		int len = Integer.parseInt(hex.substring(2, 6), 16);
		String cmd = hex.substring(6, 10), data = hex.substring(10, Math.min(hex.length() - 2, 6 + len * 2));
		pieces.append(data);
		if (data.length() == PIECE) {
			send("1C00010A17");
			return;
		}
		data = pieces.toString();
		pieces.setLength(0);
		run(cmd, data);
	}

	private void run(String cmd, String data) {
		switch (cmd) {
		case "2521":
			send(reply("00", TestCard.hex(version.getBytes(StandardCharsets.US_ASCII))));
			break;
		case "2524":
			send(reply("00", sn.length() % 2 == 0 ? sn : sn + "F"));
			break;
		case "2525":
			sn = data.replace("F", "");
			send(reply("00", ""));
			break;
		case "2527":// give up: stop waiting for a card
			if (pendingSwipe != null) {
				pendingSwipe.cancel(false);
			}
			send(reply("00", "00"));
			break;
		case "252B":
			send(reply("00", battery));
			break;
		case "252C":
			send(reply("00", ""));
			break;
		case "5023":// read a card: prompt, then the stripe when it is swiped
			send(reply("A0", ""));
			final TestCard c = card;
			if (c != null) {
				pendingSwipe = clock.schedule(() -> swipe(c), SWIPE_MILLIS, TimeUnit.MILLISECONDS);
			}
			break;
		case "50A2":// encrypt the PIN typed on the phone for the card last swiped
			String pin = new String(TestCard.bytes(data), StandardCharsets.US_ASCII);
			if (swiped == null || !pin.matches("\\d{4,12}")) {
				send(reply("02", ""));
			} else {
				send(reply("00", "0008" + TestCard.encryptPin(swiped.pan, pin)));
			}
			break;
		default:
			send(reply("01", ""));
		}
	}

	private synchronized void swipe(TestCard c) {
		swiped = c;
		swipes++;
		send(reply("00", c.stripe() + String.format("%010X", swipes)));
	}

	/** "1C" + length + SW + data + CRC */
	static String reply(String sw, String data) {
		String f = "1C" + String.format("%04X", (sw + data).length() / 2) + sw + data;
		return f + String.format("%02X", xor(f));
	}

	static int xor(String hex) {
		int x = 0;
		for (int i = 0; i + 1 < hex.length(); i += 2) {
			x ^= Integer.parseInt(hex.substring(i, i + 2), 16);
		}
		return x;
	}

	void stop() {
		clock.shutdownNow();
	}
}

/*
 * Runs the reader SDK's commands through AudioLib and BTLib against the FakeProReader and
 * FakePlusReader readers, holding a TestCard with a known PIN. Heard takes every SDK callback and
 * records it as a line of text, and await runs the main looper until a given line is heard,
 * removing it. Each test starts its library, sends commands in the order the payment screens use,
 * waits for each reply, and stops the library and the reader in finally.
 */
package zng.sdk.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import readers.FakePlusReader;
import readers.FakeProReader;
import readers.TestCard;
import zng.sdk.lib.interfaces.AudioListener;
import zng.sdk.lib.interfaces.BluetoothListener;
import zng.sdk.lib.interfaces.CommandListener;
import zng.sdk.lib.model.DevItem;
import zng.sdk.lib.util.Util;

/** The reader SDK's commands as the payment and device screens use them, against the stand-in readers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeProReader.Jack.class)
public class ReaderCommandsTest {
	/**
	 * The card's PIN, used both to build the card and as the PIN sent for encryption in the audio
	 * test.
	 */
	static final String PIN = "147258";
	final TestCard card = new TestCard("6228480012345678", "2812", PIN);
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One listener for all three interfaces, so every reply lands in a single list in the order
	 * heard.
	 */
	final Heard heard = new Heard();

	@Test
	public void audioReaderSyncsThenAnswersAPaymentsCommands() throws Exception {
		FakeProReader reader = FakeProReader.plugIn(app, "31010000001", card);
		AudioLib lib = new AudioLib(app, true);
		lib.setCommandListener(heard);
		lib.setAudioListener(heard);
		assertTrue(lib.audioStart());
		try {
			// Sync must come first; its reply is awaited before any other command is sent.
			lib.cmdInitial();
			await("Initial Success");
			assertEquals(1, AudioLib.MSG_SYNC_MODE);
			lib.cmdGetTerminalSN();
			// The SN reply is the reader's serial with an F after it.
			await("SN PASS 31010000001F");
			lib.cmdDetectBattery();
			await("battery PASS Full");
			// 60 hex characters go in two pieces: the reader acknowledges the first, the SDK sends the second
			lib.cmdGetTrackData("01FF03" + "260101" + "03120000" + "06000000002550" + "06000000000000" + "0100" + "9F0607A0000003330101");
			// The reader first asks for the card, then sends the track data; both callbacks are
			// awaited in that order.
			await("track Please insert card or swipe ");
			// Only the start of the track reply is compared, since await matches "track PASS"
			// lines by prefix.
			await("track PASS " + card.stripe());
			lib.cmdGetEncData(Util.asciiToHex(PIN));
			// The reply is "0008" followed by TestCard's encryption of the PIN with the card
			// number.
			await("pin PASS 0008" + TestCard.encryptPin(card.pan, PIN));
			lib.cmdGiveUpAction();
			await("give up PASS");
		} finally {
			// Stopped in finally so a failed step does not leave the audio running or the reader
			// plugged in for later tests.
			lib.audioStop();
			reader.unplug();
		}
	}

	@Test
	public void bluetoothReaderIsFoundConnectedAndAnswers() throws Exception {
		FakePlusReader reader = FakePlusReader.switchOn(app, "QDPLUS_8A21", "00:11:22:33:8A:21", "52010000007", card);
		BTLib lib = new BTLib(app, true, true);
		lib.setCommandListener(heard);
		lib.setBTListener(heard);
		try {
			assertTrue(lib.BTStart());
			// The scan must report the reader's name and address before connecting by that
			// address.
			assertTrue(lib.connectBTdeviceByScan(10000));
			await("found QDPLUS_8A21 00:11:22:33:8A:21");
			assertTrue(lib.connectBTdeviceByAddress("00:11:22:33:8A:21", 20000));
			await("connected");
			lib.cmdGetTerminalSN();
			await("SN PASS 52010000007F");
			lib.cmdGetTrackData("01FF03260101031200000600000000255006000000000000" + "0100");
			await("track PASS " + card.stripe());
			lib.cmdGetEncData(Util.asciiToHex("000000"));
			// The PIN sent here differs from the card's, and the reply still carries the
			// encryption of the PIN sent.
			await("pin PASS 0008" + TestCard.encryptPin(card.pan, "000000"));
		} finally {
			lib.BTStop();
			reader.switchOff();
		}
	}

	/** Runs the main looper (and its clock) until a callback was heard; track data is matched by its start. */
	void await(String what) {
		// A real-time limit of 30000 ms; each round runs 50 ms of the main looper's clock and then
		// sleeps 10 ms so the SDK's other threads can move on.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			for (String h : heard.list) {
				// The heard line is removed so it cannot satisfy a later await for the same text;
				// the copy-on-write list allows removal while it is being iterated.
				if (h.equals(what) || what.startsWith("track PASS") && h.startsWith(what)) {
					heard.list.remove(h);
					return;
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// The message lists everything heard, which shows the reply that came in place of the
		// expected one.
		throw new AssertionError("not heard: " + what + "; heard " + heard.list);
	}

	static class Heard implements CommandListener, AudioListener, BluetoothListener {
		/**
		 * Callbacks may add to this list while await reads and removes from it, which a
		 * copy-on-write list allows without ConcurrentModificationException.
		 */
		final List<String> list = new CopyOnWriteArrayList<String>();

		public void onAudioHeadsetState(boolean in) {
			list.add("headset " + in);
		}

		public void onAudioConnectState(String s) {
			list.add(s);
		}

		public void onGetTerminalSN(String m, String sn) {
			list.add("SN " + m + " " + sn);
		}

		public void onDetectBattery(String m, String e) {
			list.add("battery " + m + " " + e);
		}

		public void onGetTrackData(String m, String d) {
			list.add("track " + m + " " + d);
		}

		public void onGetEncData(String m, String d) {
			list.add("pin " + m + " " + d);
		}

		public void onGiveUpAction(String m) {
			list.add("give up " + m);
		}

		public void onBluetoothDeviceFound(DevItem item) {
			list.add("found " + item.dev_name + " " + item.dev_address);
		}

		public void onBluetoothDeviceConnected() {
			list.add("connected");
		}

		public void onBluetoothDeviceConnectFailed() {
			list.add("connect failed");
		}

		/**
		 * Callbacks these tests do not wait for are left empty, so they never add to the list.
		 */
		public void onTerminalVersion(String m, String v) {
		}

		public void onSetTerminalSN(String m) {
		}

		public void onSetSleepTimer(String m) {
		}

		public void onICCStatus(String m, String s) {
		}

		public void onICCPowerOn(String m, String a) {
		}

		public void onICCPowerOff(String m) {
		}

		public void onICCAccess(String m, String r) {
		}

		public void onMagCardData(String m, String d) {
		}

		public void onSetTransResponse(String m) {
		}

		public void onGetNextPackage() {
		}

		public void onBluetoothDeviceScaning() {
		}

		public void onBluetoothDeviceScanOver() {
		}

		public void onBluetoothDeviceBounding() {
		}

		public void onBluetoothDeviceBoundSuccess() {
		}

		public void onBluetoothDeviceBoundFail() {
		}

		public void onBluetoothDeviceConnecting() {
		}

		public void onBluetoothUserDeviceBoundSuccess() {
		}

		public void onBluetoothUserDeviceBoundFail() {
		}

		public void onBluetoothState(boolean up) {
		}
	}
}

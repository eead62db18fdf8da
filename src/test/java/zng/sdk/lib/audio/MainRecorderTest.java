/*
 * Checks that a frame coded for playback is read back by MainRecorder as the same hex frame, in
 * both bit modes. The frame is Manchester coded and given its sync code with Util, pushed into the
 * recorder, and the main looper is idled so the listener runs.
 */
package zng.sdk.lib.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zng.sdk.lib.interfaces.DataListener;
import zng.sdk.lib.util.Util;

/** What the player codes, the recorder's parser reads back, in both polarities. */
@RunWith(RobolectricTestRunner.class)
public class MainRecorderTest {

	/**
	 * Counts listener calls, so each pushed frame must notify exactly once.
	 */
	private int received = 0;

	@Test
	public void playerCodingParsesBackToTheFrame() {
		MainRecorder rec = new MainRecorder(new DataListener() {
			@Override
			public void onDataReceived() {
				received++;
			}
		});
		String halfBits = Util.addManchesterSyncCode(
				Util.manchesterEncodeToString(Util.hexStringToByteArray("1C0001001D")));

		rec.setBitMode(MainRecorder.SYNC_MODE_POSITIVE);
		rec.pushData(halfBits);
		// The listener is notified through the main looper, so it is idled before the count is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, received);
		assertEquals("1C0001001D", rec.getCommand());

		// Cleared so the second read cannot pass on the first frame's command.
		rec.clearCommand();
		rec.setBitMode(MainRecorder.SYNC_MODE_NEGATIVE);
		// Swaps every 0 and 1 through a temporary 'x' to make the opposite polarity, which the
		// negative mode must read as the same frame.
		rec.pushData(halfBits.replace('0', 'x').replace('1', '0').replace('x', '1'));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, received);
		assertEquals("1C0001001D", rec.getCommand());
	}
}

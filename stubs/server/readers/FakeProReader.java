/*
 * Stand-in for the "Pro" audio-jack card reader (a device). Plugged into the phone's headset jack, it listens to what
 * the phone plays and answers through the microphone line, as the reader does: it decodes the Manchester bursts the
 * SDK's MainPlayer writes to its AudioTrack (captured by Robolectric's ShadowAudioTrack; Jack passes the 16-bit writes
 * on to it), hands each frame to its ReaderBoard, and plays the replies back as samples the SDK's MainRecorder reads
 * from its AudioRecord (ShadowAudioRecord's source) at the rate and polarity of the phone's burst.
 * Tests that use it run with @Config(shadows = FakeProReader.Jack.class).
 */
package readers;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.ConcurrentLinkedQueue;

public class FakeProReader extends ReaderBoard implements ShadowAudioTrack.OnAudioDataWrittenListener,
		ShadowAudioRecord.AudioRecordSource {

	/** The phone's AudioTrack as Robolectric shadows it, also taking 16-bit writes. */
	@Implements(AudioTrack.class)
	public static class Jack extends ShadowAudioTrack {
		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
			byte[] b = new byte[size * 2];
			for (int i = 0; i < size; i++) {
				b[2 * i] = (byte) data[offset + i];
				b[2 * i + 1] = (byte) (data[offset + i] >> 8);
			}
			return native_write_byte(b, 0, b.length, format, blocking) / 2;
		}
	}

	private static final short LEVEL = 20000;
	private final Context context;
	private final ConcurrentLinkedQueue<short[]> out = new ConcurrentLinkedQueue<short[]>();
	private short[] playing;
	private int at;
	/** samples per half-bit of the replies: half the phone's frames per half-bit */
	private volatile int halfBit = 5;

	private FakeProReader(Context context, String sn, TestCard card) {
		super(sn, card);
		this.context = context;
	}

	/** Plugs a reader with serial number sn into the headset jack; card is the card swiped when it asks (or null). */
	public static FakeProReader plugIn(Context context, String sn, TestCard card) {
		FakeProReader r = new FakeProReader(context, sn, card);
		ShadowAudioTrack.addAudioDataListener(r);
		ShadowAudioRecord.setSource(r);
		r.jack(1);
		return r;
	}

	public void unplug() {
		ShadowAudioTrack.removeAudioDataListener(this);
		ShadowAudioRecord.clearSource();
		jack(0);
		stop();
	}

	private void jack(int state) {
		Intent i = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state).putExtra("microphone", 1)
				.putExtra("name", "QD Pro");
		context.sendStickyBroadcast(i);
	}

	/** One burst written by the phone: 16-bit stereo, Manchester half-bits as full negative (1) / positive (0). */
	@Override
	public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
		StringBuilder levels = new StringBuilder();
		StringBuilder runs = new StringBuilder();
		int unit = Integer.MAX_VALUE, run = 0;
		char last = 0;
		java.util.List<Integer> lengths = new java.util.ArrayList<Integer>();
		for (int i = 0; i + 1 < data.length; i += 4) {// left channel
			short s = (short) ((data[i] & 0xFF) | (data[i + 1] << 8));
			char c = s <= -LEVEL / 4 ? '1' : s >= LEVEL / 4 ? '0' : 0;
			if (c == 0) {
				continue;
			}
			if (c != last && run > 0) {
				runs.append(last);
				lengths.add(run);
				unit = Math.min(unit, run);
				run = 0;
			}
			last = c;
			run++;
		}
		if (run > 0) {
			runs.append(last);
			lengths.add(run);
		}
		if (lengths.isEmpty()) {
			return;
		}
		for (int i = 0; i < runs.length(); i++) {
			for (int k = Math.round(lengths.get(i) / (float) unit); k > 0; k--) {
				levels.append(runs.charAt(i));
			}
		}
		halfBit = Math.max(1, unit / 2);
		String frame = bytesOf(levels.toString());
		if (frame != null) {
			receive(frame);
		}
	}

	/** Manchester half-bits ("01"=1, start 0, 8 bits MSB first, stop 1) after the "01" preamble, to hex. */
	static String bytesOf(String s) {
		int i = 0;
		while (s.startsWith("01", i)) {
			i += 2;
		}
		StringBuilder hex = new StringBuilder();
		for (; i + 20 <= s.length() && s.startsWith("10", i) && s.startsWith("01", i + 18); i += 20) {
			int b = 0;
			for (int k = 0; k < 8; k++) {
				b = b << 1 | (s.startsWith("01", i + 2 + 2 * k) ? 1 : 0);
			}
			hex.append(String.format("%02X", b));
		}
		return hex.length() == 0 || !s.startsWith("111", i) ? null : hex.toString();
	}

	/** A reply frame played back: preamble, Manchester bytes, end mark "111". */
	@Override
	void send(String frame) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 84; i++) {
			s.append("01");
		}
		for (byte b : TestCard.bytes(frame)) {
			s.append("10");
			for (int k = 7; k >= 0; k--) {
				s.append((b >> k & 1) == 1 ? "01" : "10");
			}
			s.append("01");
		}
		s.append("111");
		int n = halfBit;
		short[] samples = new short[s.length() * n];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = s.charAt(i / n) == '1' ? -LEVEL : LEVEL;
		}
		out.add(samples);
	}

	/** The microphone line: the reply being played, else a little silence. */
	@Override
	public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
		if (playing == null || at >= playing.length) {
			playing = out.poll();
			at = 0;
		}
		if (playing == null) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			int n = Math.min(size, 220);
			java.util.Arrays.fill(buf, offset, offset + n, (short) 0);
			return n;
		}
		int n = Math.min(size, playing.length - at);
		System.arraycopy(playing, at, buf, offset, n);
		at += n;
		return n;
	}
}

/*
 * Captures mono 16-bit microphone audio and decodes it into hex command text for a DataListener. A
 * RecClass thread turns each buffer of samples into a bit string: it keeps samples louder than
 * V_RANG and times their runs of equal level against HALF_BIT_TIME_IN. pushData collects those
 * bits until the end-bit plus sync-end marker appears. parseData then pulls the framed payload out
 * with a regex, decodes each 20-bit frame through Util into hex and appends it to the shared
 * static command. DataReceiveHandler then calls the listener, which reads the result through
 * getCommand; init must run before startRecord.
 */
package zng.sdk.lib.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zng.sdk.lib.AudioLib;
import zng.sdk.lib.interfaces.DataListener;
import zng.sdk.lib.model.AudioParam;
import zng.sdk.lib.util.Util;

public class MainRecorder {
	private boolean tracking = false;
	private static boolean IS_DEBUG = false;
	
	// For Debug
	private File audioFile;
	private DataOutputStream dos;
	
	private File audioFile2;
	private DataOutputStream dos2;
	
	private final int FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	private final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
	private final int SOURCE = AudioSource.MIC;

	public static int SAMPLE_RATE = 44100; 
	/**
	 * Counted in 16-bit samples: the minimum byte size times five sets the length of buffers and
	 * of each read, so init gives AudioRecord BUFFER_SIZE * 2 bytes. It uses MainPlayer's sample
	 * rate, not SAMPLE_RATE.
	 */
	private final int BUFFER_SIZE = AudioRecord.getMinBufferSize(MainPlayer.SAMPLE_RATE, CHANNEL, FORMAT) * 5; 
	
	private String syncMode = SYNC_MODE_POSITIVE;
	public static final String SYNC_MODE_POSITIVE = "01";
	public static final String SYNC_MODE_NEGATIVE = "10";
	
	private final String START_BIT_POSITIVE = "10";
	private final String START_BIT_NEGATIVE = "01";
	private final String END_BIT_POSITIVE = "01";
	private final String END_BIT_NEGATIVE = "10";
	
	private String COMMAND_TEMPLATE_START_BIT = START_BIT_POSITIVE;
	private String COMMAND_TEMPLATE_END_BIT = END_BIT_POSITIVE;

	private final String SYNC_END_POSITIVE = "111";
	private final String SYNC_END_NEGATIVE = "000";
	private String COMMAND_TEMPLATE_SYNC_END = SYNC_END_POSITIVE;
	
	/**
	 * In positive mode a message is the sync preamble, then start bits 10, a lazily captured
	 * payload, then end bits 01 and sync end 111.
	 */
	private String PATTERN_END = "10(.*?)01111";
	private int SYNC_COUNT = 80;
	private String DATA_PATTERN = "0101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101010101"
			+ PATTERN_END;
	
	/**
	 * Samples per half bit. Left at 0, the counter never equals it, so only transitions after runs
	 * of at most TOLERANCE_TIME samples yield bits.
	 */
	private int HALF_BIT_TIME_IN = 0;
	/**
	 * Minimum absolute amplitude for a sample to count; quieter samples are skipped without
	 * touching the run counter.
	 */
	private short V_RANG = 1500;
	private short V_ZERO = 0;
	private int TOLERANCE_TIME= 2;
	private StringBuilder data = new StringBuilder();
	private DataListener listener = null;
	/**
	 * Static, so every instance shares it; each constructor replaces it, and access is guarded by
	 * the MainRecorder.class lock.
	 */
	private static StringBuilder command = null;
	private short[] buffers = new short[BUFFER_SIZE];
	private AudioRecord recorder = null;
	private RecClass rec = null;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so construction
	 * needs a Looper thread, and that thread runs the listener callback.
	 */
	private DataReceiveHandler handDataRecv = new DataReceiveHandler(this);

	public MainRecorder(DataListener listener) {
		this.listener = listener;
		command = new StringBuilder();
		Log.e("audiodev", "recode buffer="+BUFFER_SIZE);
		
		/* Prepare the debug file if needed */
		if(IS_DEBUG) {
			try {
				audioFile = File.createTempFile("(1)record_", ".pcm", AudioLib.fpath);
				dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(audioFile)));
			} 
			catch (IOException e) {
				e.printStackTrace();
				Log.e("audiodev", "Create debug file fail!!");
			}
		}
	}
	/**
	 * V_RANG and TOLERANCE_TIME come from param; init(null) would overwrite them by device model.
	 */
	public MainRecorder(DataListener listener, AudioParam param) {
		this.listener = listener;
		this.V_RANG = param.v_range;
		this.TOLERANCE_TIME = param.tolerance_time;
		command = new StringBuilder();
		Log.e("audiodev", "recode buffer="+BUFFER_SIZE);
		
		/* Prepare the debug file if needed */
		if(IS_DEBUG) {
			try {
				audioFile = File.createTempFile("(1)record_", ".pcm", AudioLib.fpath);
				dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(audioFile)));
			} 
			catch (IOException e) {
				e.printStackTrace();
				Log.e("audiodev", "Create debug file fail!!");
			}
		}
	}
	

	/**
	 * Enable logging of the queued data while in debug mode.
	 */

	public void setTracking(boolean tracking) {
		this.tracking = tracking;
	}


	/**
	 * Get the bit mode which is a string composed by 2 bits Default bit mode is
	 * positive
	 * 
	 * @return String the bit mode
	 */
	public String getBitMode() {
		return this.syncMode;
	}

	/**
	 * Change the bit mode
	 * 
	 * @param String
	 *            the new bit mode, use constant SYNC_MODE_POSITIVE &
	 *            SYNC_MODE_NEGATIVE to change the mode
	 */
	public void setBitMode(String bitMode) {
		// An unrecognised string is still stored; the templates then stay as they were and
		// setSyncCount builds no preamble, leaving DATA_PATTERN equal to PATTERN_END.
		this.syncMode = bitMode;
		if (SYNC_MODE_POSITIVE.equals(bitMode)) {
			COMMAND_TEMPLATE_START_BIT = START_BIT_POSITIVE;
			COMMAND_TEMPLATE_END_BIT = END_BIT_POSITIVE;
			// log sync is 111(3个1)
			COMMAND_TEMPLATE_SYNC_END = SYNC_END_POSITIVE;

			PATTERN_END = "10(.*?)01111";
			DATA_PATTERN = "";
		}
		if (SYNC_MODE_NEGATIVE.equals(bitMode)) {
			COMMAND_TEMPLATE_START_BIT = START_BIT_NEGATIVE;
			COMMAND_TEMPLATE_END_BIT = END_BIT_NEGATIVE;
			// log sync is 000(3个0)
			COMMAND_TEMPLATE_SYNC_END = SYNC_END_NEGATIVE;

			PATTERN_END = "01(.*?)10000";

		}
		// 重新设置START SYNC 和 正则表达式
		setSyncCount(SYNC_COUNT);
		if (IS_DEBUG) {
			Log.i("AudioLib", "TempStert: " + COMMAND_TEMPLATE_START_BIT);
			Log.i("AudioLib", "TempEnd: " + COMMAND_TEMPLATE_END_BIT);
			Log.i("AudioLib", "TempSyncEnd: " + COMMAND_TEMPLATE_SYNC_END);
			Log.i("AudioLib", "PatternEnd: " + PATTERN_END);
			Log.i("AudioLib", "Pattern: " + DATA_PATTERN);
		}
	}

	/**
	 * Get the detection voltage range
	 * 
	 * @return
	 */
	public short getVRange() {
		return this.V_RANG;
	}

	/**
	 * Set the detection voltage range
	 * 
	 * @param short the new voltage range
	 */
	public void setVRange(short s) {
		this.V_RANG = s;
	}

	/**
	 * Get the number of the leading sync bits
	 * 
	 * @return int
	 */
	public int getSyncCount() {
		return this.SYNC_COUNT;
	}
	/**
	 * Set the number of leading sync bits
	 * 
	 * @param int
	 *            the number of leading sync bits
	 */
	public void setSyncCount(int count) {
		/* Re-generate the pattern */
		String  Temp = "";
		// Example: count 3 in positive mode gives "010101" + "10(.*?)01111".
		if(SYNC_MODE_POSITIVE.equals(this.syncMode)){
			for (int i = 0; i < count; i++) {
				Temp = Temp + "01";
			}
		}
		if(SYNC_MODE_NEGATIVE.equals(this.syncMode)){
			for (int i = 0; i < count; i++) {
				Temp = Temp + "10";
			}
		}
		
		this.SYNC_COUNT = count;
		this.DATA_PATTERN = Temp + PATTERN_END;
	}

	/**
	 * set half bit time in.
	 * 
	 */
	public void setHalfBitTimein(int s) {
		this.HALF_BIT_TIME_IN = s;
	}

	/**
	 * Initialize/Re-Initialize the recorder
	 * 
	 * @param AudioParam
	 *            audio parameters, or null to pick the voltage range by device model
	 * @return boolean
	 */
	public boolean init(AudioParam param) {
		boolean ret = false;
		
		// set Voltage range according to different device.
		if(param == null){
			// A null param picks values by Build.MODEL: the first list gets V_RANG 800 and the
			// second 3000. The third branch sets only TOLERANCE_TIME to 1, keeping V_RANG. Any
			// other model gets 1500. A non-null param changes nothing here.
			if (Build.MODEL.equalsIgnoreCase("SHV-E270L")||
					Build.MODEL.equalsIgnoreCase("SHV-E270K")||
					Build.MODEL.equalsIgnoreCase("SHV-E270S")||
					Build.MODEL.equalsIgnoreCase("Hol-T00")||
					Build.MODEL.equalsIgnoreCase("vivo Y13")||
					Build.MODEL.equalsIgnoreCase("vivo X3t")||
					Build.MODEL.equalsIgnoreCase("HUAWEI G630-T00")||
					Build.MODEL.equalsIgnoreCase("ZTE M901C")||
					Build.MODEL.equalsIgnoreCase("LNV-Lenovo A380e")||
					Build.MODEL.equalsIgnoreCase("XM50t")||
					Build.MODEL.equalsIgnoreCase("IM-A870L")||
					Build.MODEL.equalsIgnoreCase("SM-G900F")||
					Build.MODEL.equalsIgnoreCase("SM-G900I")||
					Build.MODEL.equalsIgnoreCase("SM-G900K")||
					Build.MODEL.equalsIgnoreCase("SM-G900L")||
					Build.MODEL.equalsIgnoreCase("SM-G900S")||
					Build.MODEL.equalsIgnoreCase("SM-G900M")||
					Build.MODEL.equalsIgnoreCase("SM-G900A")||
					Build.MODEL.equalsIgnoreCase("SM-G900T")||
					Build.MODEL.equalsIgnoreCase("SM-G900W8")||
					Build.MODEL.equalsIgnoreCase("LG-F240L")||
					Build.MODEL.equalsIgnoreCase("IM-A870L")||
					Build.MODEL.equalsIgnoreCase("SM-N916L")
			) {
	
				this.V_RANG = 800;
			} else if (Build.MODEL.equalsIgnoreCase("SM-P605L")||
					   Build.MODEL.equalsIgnoreCase("SHV-E230L") ||
					   Build.MODEL.equalsIgnoreCase("SM-P600")) {
	
				this.V_RANG = 3000;
			}else if (Build.MODEL.equalsIgnoreCase("Nexus 4")) {
	
				this.TOLERANCE_TIME = 1;
			}else{
				V_RANG = 1500;
			}
		}

		try {

			recorder = new AudioRecord(SOURCE, MainPlayer.SAMPLE_RATE, CHANNEL,
					FORMAT, BUFFER_SIZE * 2);

			ret = true;
			// rec exists only after a successful construction, so startRecord is a no-op
			// otherwise.
			rec = new RecClass();
		} catch (Exception e) {

			e.printStackTrace();
			try {
				recorder.release();

			} catch (Exception e2) {
				e2.printStackTrace();
			}
			ret = false;
		}

		return ret;
	}

	/**
	 * Each call starts a new thread on the same RecClass. The loop releases recorder on exit and
	 * run stays false, so init must run again before recording again.
	 */
	public void startRecord() {
		if (rec != null) {
			new Thread(rec).start();
		}
	}

	public void stopRecord() {

		// Only clears the flag; the thread finishes its current read, then stops and releases the
		// recorder.
		rec.setRun(false);
	}

	public boolean isRecording() {
		return (rec != null && rec.isOk() && rec.isRun());
	}

	/**
	 * @param String
	 *            data
	 */
	public synchronized void pushData(String d) {
		if (!d.equals("")) {
			data.append(d);
			if (IS_DEBUG && tracking) {
				Log.d("AudioLib", "Data in queue: " + data.toString());
			}

			// Example in positive mode: waits for "01111". The whole buffer is parsed and cleared
			// even if the regex finds nothing, so those bits are dropped.
			if (data.indexOf(new String(COMMAND_TEMPLATE_END_BIT
					+ COMMAND_TEMPLATE_SYNC_END)) != -1) {

				parseData(data.toString());

				data.delete(0, data.length());
			}
		}
	}

	/**
	 * @param String
	 *            str new data parse the command
	 */
	private void parseData(String str) {
		/* Use the regular function to find the command text */
		Pattern p = Pattern.compile(DATA_PATTERN);
		// DATA_PATTERN is compiled on every call, so changes from setBitMode or setSyncCount apply
		// to the next parse.
		Matcher m = p.matcher(str);

		if (m.find()) {
			// Re-adds the start and end bits the regex consumed, so each frame reads start(2),
			// data(16), end(2). Example: a 56-bit group becomes 60 bits, three frames.
			String commandString = new String(COMMAND_TEMPLATE_START_BIT
					+ m.group(1) + COMMAND_TEMPLATE_END_BIT);

			for (int i = 0; i < commandString.length(); i += 20) {
				// 20个bit编码成一个byte
				// 开始的2个字节是开始bit和最后的2个字节是结束bit
				// 所以实际的data length是20 - 4 = 16 个bit
				String tmp;
				try {
					// A shorter final chunk falls back to the remaining bits.
					tmp = commandString.substring(i, i + 20);
				} catch (IndexOutOfBoundsException e) {
					tmp = commandString.substring(i, commandString.length());
				}
				String start;
				try {
					start = tmp.substring(0, 2);
				} catch (StringIndexOutOfBoundsException obe) {
					obe.printStackTrace();
					// A one-character tail lands here and ends the loop; the listener is still notified.
					break;
				}
				String end = tmp.substring(tmp.length() - 2, tmp.length());

				// Frames failing the check are skipped silently; the length guard keeps two- or
				// three-bit tails out of the decoder.
				if (COMMAND_TEMPLATE_START_BIT.equals(start)
						&& COMMAND_TEMPLATE_END_BIT.equals(end)
						&& tmp.length() >= 4) {
					String data = tmp.substring(2, tmp.length() - 2);
					try {
						String data2 = Util.binaryToHex(Util.manchesterToBin(
								data, syncMode));
						// getCommand and clearCommand may run on another thread, hence the shared
						// class lock.
						synchronized (MainRecorder.class) {
							command.append(data2);
						}

					} catch (StringIndexOutOfBoundsException obe) {
						obe.printStackTrace();
					}

				}
			}

			// Sent after any match, even if no frame decoded; the listener runs on the handler's
			// thread.
			handDataRecv.sendEmptyMessage(0);

		}
	}
	/**
	 * Get the command received
	 * 
	 * @return String the command received
	 */
	public String getCommand() {
		synchronized (MainRecorder.class) {
			// Hex accumulates across messages until clearCommand is called.
			return command.toString().toUpperCase();
		}
	}
	/**
	 * Clear the command received
	 */
	public void clearCommand() {
		synchronized (MainRecorder.class) {
			command.delete(0, command.length());
		}
	}
	/**
	 * Private inside class for recording
	 */
	private class RecClass implements Runnable {
		/**
		 * Set once startRecording succeeds; isRecording needs it together with run.
		 */
		boolean ok = false;
		/**
		 * Volatile so stopRecord's write from another thread ends the loop.
		 */
		volatile boolean run = true;

		@Override
		public void run() {

			if (IS_DEBUG) {
				Log.d("AudioLib", "Recorder starting...");
			}

			try {
				SystemClock.sleep(10L);
				recorder.startRecording();
				ok = true;
			} catch (Exception e) {
				e.printStackTrace();
				ok = false;
				if (recorder != null) {
					recorder.release();
					recorder = null;
				}
				if (IS_DEBUG) {
					Log.d("AudioLib", "Unable to start recorder !");
				}
			}			
			if (ok) {
				if (IS_DEBUG) {
					Log.d("AudioLib", "Recorder started.");
				}

				// sampleLast and counter live outside the read loop, so runs that span two buffers
				// are timed as one.
				StringBuilder sb = new StringBuilder();
				int sampleLast = 0;
				int sampleCur = 0;

				int idx;
				int tempVoltage;
				int counter = 0;

				while (run) {

					// read may fill less than the buffer or return a negative error code; a
					// negative len skips both loops.
					Arrays.fill(buffers, (short)0);
					sb.delete(0, sb.length());

					int len = recorder.read(buffers, 0, BUFFER_SIZE);

					if (IS_DEBUG && dos != null) {

						for (int i = 0; i < len; i++) {
							try {
								 // DataOutputStream writes each sample big-endian.
								 dos.writeShort(buffers[i]);
							} catch (IOException e) {
								Log.e("audiodev", "write dos fail!");
								e.printStackTrace();
								break;
							}
						}
					}

					for (int i = 0; i < len; i++) {
					    idx = (int)buffers[i];

						if (Math.abs(idx) >= V_RANG) {
							tempVoltage =  (idx > 0) ? 7000 : -7000;
							// Sign only: a negative sample gives bit 1, a positive one bit 0.
							sampleCur = (tempVoltage < V_ZERO) ? 1 : 0;

							if (sampleCur != sampleLast) {
								// Example with HALF_BIT_TIME_IN 10 and tolerance 2: a run of 9
								// then a transition gives counter 9, inside 8..12, so the old
								// level is emitted once. A run of 10 was already emitted when
								// counter reset to 0, so the transition adds nothing.
								if (counter >= (HALF_BIT_TIME_IN - TOLERANCE_TIME)
										&& counter <= (HALF_BIT_TIME_IN + TOLERANCE_TIME)) {
									sb.append(String.valueOf(sampleLast));
								}
								sampleLast = sampleCur;
								counter = 1;

							} else {
								counter++;
								// Example: a steady run of 25 samples emits at counts 10 and 20;
								// the leftover 5 lies outside tolerance at the next transition and
								// is dropped.
								if (counter == HALF_BIT_TIME_IN) {
									sb.append(String.valueOf(sampleCur));
									counter = 0;
								}
							}
						}

					}

					// Bits from one read go to pushData on this thread, which holds the instance
					// lock while parsing.
					if (sb.length() > 0) {
						pushData(sb.toString());
					}
				}

				// Frees the device after the loop ends; recorder is nulled, which is why init must
				// run again.
				if (recorder != null) {
					recorder.stop();
					recorder.release();
					recorder = null;
				}
				if (IS_DEBUG && dos != null) {

					try {
						dos.close();
					} catch (IOException e) {
						Log.e("audiodev", "debug file close fail!");
						e.printStackTrace();
					}
				}

			}

		}

		public boolean isOk() {
			return ok;
		}

		public boolean isRun() {
			return run;
		}

		public void setRun(boolean run) {
			this.run = run;
		}
	}

	static class DataReceiveHandler extends Handler {

		WeakReference<MainRecorder> mainAct;

		DataReceiveHandler(MainRecorder main) {

			mainAct = new WeakReference<MainRecorder>(main);

		}

		@Override
		public void handleMessage(Message msg) {
			// The weak reference keeps a queued message from holding the recorder alive; once
			// collected, the message is ignored.
			MainRecorder me = mainAct.get();
			if (me != null) {
				// The callback carries no data; the listener fetches the hex through getCommand.
				me.listener.onDataReceived();
			}

		}
	}

}

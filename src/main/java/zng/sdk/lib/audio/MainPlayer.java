/*
 * Turns hex command strings into audio: each command becomes bytes, is Manchester encoded with a
 * sync code, is rendered as square wave samples by Util, and is written to a stereo 16-bit
 * AudioTrack on a new thread. play(String[]) queues a list of commands. The first goes out at
 * once, and each onBoardReadyReceiveNext callback sends the next, cycling through the list. The
 * sample rate and the half-bit mode that picks the waveform builder are static and shared by all
 * instances. Playback threads, stopPlay and getAudioSessionId lock the instance around the shared
 * track, which stopPlay releases for good.
 */
package zng.sdk.lib.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import zng.sdk.lib.interfaces.NextListener;
import zng.sdk.lib.util.Util;

public class MainPlayer implements NextListener{
    /**
     * Static, so the mode set through any instance applies to every instance. play(byte[])
     * compares it against the three constants below, and the starting 0 matches none of them, so
     * setHalfBitTimeOut must be called with one of those values before anything is played.
     */
    public static int HALF_BIT_TIME_OUT = 0;
    public static int HALF_BIT_TIME_OUT_10 = 10;
    public static int HALF_BIT_TIME_OUT_20 = 20;
    public static int HALF_BIT_TIME_OUT_40 = 40;
    private static boolean IS_DEBUG = false;
    /**
     * Also static and overwritten by each constructor, so the last instance built decides the rate
     * that its own init call uses.
     */
    public static int SAMPLE_RATE = 44100;
    private final int FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private final int CHANNEL = AudioFormat.CHANNEL_OUT_STEREO;
    private final float MAX_VOLUME = 1.0f;
    private final int CYCLE_TIME = 4;
    /**
     * Index into SEND_DATA of the command that playNextCommand sends next.
     */
    private int CURRENT_SENT_COUNT = 0;
    private String[] SEND_DATA = null;
    /**
     * Size in bytes given to the AudioTrack, and also passed to the Util square wave builders.
     */
    private int BUFFER_SIZE = 0;
    private AudioTrack player = null;
 
    /**
     * Plays one prepared sample array on the shared track from a worker thread.
     */
    private class PlayAllShorts implements Runnable {
        private short[] samples = null;
 
        private PlayAllShorts(short[] samples) {
            this.samples = samples;
        }
         
        public void run() {
            try {
                synchronized (MainPlayer.this) {
                // Does nothing once stopPlay has released the track and set it to null.
                if(player!=null){
                    // Stopping first resets a track left playing by an earlier run before play
                    // starts it again.
                    player.stop();
                    player.play();
                    // In stream mode write blocks until the samples are queued, and sent is the
                    // count accepted or a negative error code.
                    int sent = player.write(samples, 0, samples.length);
                    if (IS_DEBUG) {
                        Log.d("AudioLib", "Short sent: " + sent);
                    }
             
                    // In stream mode stop lets the queued samples finish playing before the track
                    // halts.
                    player.stop();
                }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Matches Build.MODEL case-insensitively against a fixed list of models. The listed ones get
     * 22050 Hz, one other model gets 11025 Hz, and every other device gets 44100 Hz.
     */
    public MainPlayer() {
        if (Build.MODEL.equalsIgnoreCase("SM-G900F") || 
        		Build.MODEL.equalsIgnoreCase("SM-G900I") || 
        			Build.MODEL.equalsIgnoreCase("SM-G900K") || 
        				Build.MODEL.equalsIgnoreCase("SM-G900L") || 
        					Build.MODEL.equalsIgnoreCase("SM-G900S") || 
        						Build.MODEL.equalsIgnoreCase("SM-G900M") || 
        							Build.MODEL.equalsIgnoreCase("SM-G900A") || 
        								Build.MODEL.equalsIgnoreCase("SM-G900T") || 
        									Build.MODEL.equalsIgnoreCase("SM-G900W8") || 
        										Build.MODEL.equalsIgnoreCase("LG-F240L") || 
        											Build.MODEL.equalsIgnoreCase("IM-A870L") || 
        												Build.MODEL.equalsIgnoreCase("SHV-E230L") ||
        													Build.MODEL.equalsIgnoreCase("SM-P605L")|| 
        														Build.MODEL.equalsIgnoreCase("HM 1S")|| 
        															Build.MODEL.equalsIgnoreCase("Redmi Note 2")|| 
        																Build.MODEL.equalsIgnoreCase("SM-A3009")|| 
        																	Build.MODEL.equalsIgnoreCase("SM-E7000")|| 
        																		Build.MODEL.equalsIgnoreCase("SM-A5009")|| 
        																			Build.MODEL.equalsIgnoreCase("SM-A7000")|| 
        																				Build.MODEL.equalsIgnoreCase("SM-A5000")|| 
        																					Build.MODEL.equalsIgnoreCase("SM-A3000")|| 
        																						Build.MODEL.equalsIgnoreCase("SM-G3609")|| 
        																							Build.MODEL.equalsIgnoreCase("SM-G5309W")|| 
        																								Build.MODEL.equalsIgnoreCase("SM-G5108")|| 
        																										Build.MODEL.equalsIgnoreCase("SM-G5306W")|| 
        																											Build.MODEL.equalsIgnoreCase("SM-G5308W")) {
            SAMPLE_RATE = 22050;
        }else if(Build.MODEL.equalsIgnoreCase("NX503A")){
        	SAMPLE_RATE = 11025;
		}else {
        	SAMPLE_RATE = 44100;
        }
        Log.d("jdoe", "sample_rate="+SAMPLE_RATE);
        init();
    }
    
    /**
     * Uses the given rate as is, with no range check.
     */
    public MainPlayer(int sample_rate){
    	SAMPLE_RATE=sample_rate;
    	Log.d("jdoe", "sample_rate="+SAMPLE_RATE);
    	init();
    }
 
    /**
     * Builds a stream-mode stereo 16-bit track sized from the platform minimum buffer, and returns
     * whether a track object exists.
     */
    private boolean init() {
        BUFFER_SIZE = 8 * AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL,
            FORMAT);
        if (IS_DEBUG) {
            Log.d("AudioLib", "Got audio focus, buffer size: " + BUFFER_SIZE);
        }
        // Round the buffer size up to a multiple of 4 bytes (one 16 bit stereo frame)
        // and add 3 extra frames
        BUFFER_SIZE = (BUFFER_SIZE / 4) + (BUFFER_SIZE % 4 > 0 ? 1 : 0);
        // Example: a minimum of 3528 bytes gives 8*3528 = 28224 bytes, which is 7056 frames with
        // no remainder, so the final size is (3+7056)*4 = 28236 bytes.
        BUFFER_SIZE = (3 + BUFFER_SIZE) * 4;
 
        if (IS_DEBUG) {
            Log.d("AudioLib", "Buffer size adjusted: " + BUFFER_SIZE);
        }
        player = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, CHANNEL,
            FORMAT, BUFFER_SIZE, AudioTrack.MODE_STREAM);
        return (player == null) ? false : true;
    }
 
    /**
     * Returns false when there is no track or when setting the gain throws. 1.0 is the full gain
     * accepted by setStereoVolume.
     */
    public boolean setVolumeMax() {
        if (player != null) {
            try {
                // Set the AudioTrack to maximum volume possible
                player.setStereoVolume(MAX_VOLUME, MAX_VOLUME);
            } catch (Exception e) {
                e.printStackTrace();
                if (IS_DEBUG) {
                    Log.w("AudioLib", "Set audio output to maximum volume failed, "
                        + e.toString());
                }
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
 
    /**
     * With isAdd the hex text goes through Util.getCommandCRC before it is turned into bytes.
     * Otherwise it is converted as given.
     */
    public void play(String hexCommand,boolean isAdd) {
    	if(isAdd){
    		this.play(Util.hexStringToByteArray(Util.getCommandCRC(hexCommand)));
    	}else{
    		this.play(Util.hexStringToByteArray(hexCommand));
    	}
    }

    /**
     * Stores the list and sends its first entry at once, and later entries go out one per
     * onBoardReadyReceiveNext call. The array must be non-empty.
     */
    public void play(String[] hexCommand) {
        SEND_DATA = hexCommand;
        CURRENT_SENT_COUNT = 0;
        playNextCommand();
    }
 
    private void playNextCommand() {
        // Always passes true, so every list entry goes through Util.getCommandCRC. SEND_DATA must
        // already have been set by play(String[]).
        this.play(SEND_DATA[CURRENT_SENT_COUNT], true);
        CURRENT_SENT_COUNT++;
        // After the last entry the index returns to 0, so with 3 entries successive calls send
        // entries 0, 1, 2, 0 and so on.
        if (CURRENT_SENT_COUNT >= SEND_DATA.length) {
            CURRENT_SENT_COUNT = 0;
        }
    }
 
    private void play(byte[] bytes) {
        String encodedHexString = Util.manchesterEncodeToString(bytes);
        encodedHexString = Util.addManchesterSyncCode(encodedHexString);
        short[] samples = null;
        // The three checks are separate ifs on distinct values, so at most one builder runs.
        if(HALF_BIT_TIME_OUT ==HALF_BIT_TIME_OUT_10){
            samples = Util.wrapToShortSquareWave10(encodedHexString, BUFFER_SIZE);
            if (IS_DEBUG) {
                Log.d("AudioLib","Util.wrapToShortSquareWave10(manchesterSyncCode, BUFFER_SIZE)");
            }
        }
        if(HALF_BIT_TIME_OUT ==HALF_BIT_TIME_OUT_20){
            samples = Util.wrapToShortSquareWave20(encodedHexString, BUFFER_SIZE);
            if (IS_DEBUG) {
                Log.d("AudioLib","Util.wrapToShortSquareWave20(manchesterSyncCode, BUFFER_SIZE)");
            }

        }
        if(HALF_BIT_TIME_OUT ==HALF_BIT_TIME_OUT_40){
            samples = Util.wrapToShortSquareWave40(encodedHexString, BUFFER_SIZE);
            if (IS_DEBUG) {
                Log.d("AudioLib","Util.wrapToShortSquareWave10(manchesterSyncCode, BUFFER_SIZE)");
            }
        }
        this.play(samples);
    }
 
    /**
     * Each call starts a separate thread on the shared player. The threads hold the instance lock,
     * so two quick calls cannot interleave stop, play and write on the same track.
     */
    private void play(short[] samples) {
        new Thread(new PlayAllShorts(samples)).start();
    }
    /**
     * Releases the track and clears it, after which PlayAllShorts runs do nothing and
     * getAudioSessionId must not be called. A second call hits the null track, and the exception
     * is caught and printed.
     */
    public synchronized void stopPlay() {
    	try {
    		player.stop();
    		player.release();
    		player = null;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
 
	@Override
	public void onBoardReadyReceiveNext() {
		if (IS_DEBUG) {
            Log.d("AudioLib", "Sending next package..." + CURRENT_SENT_COUNT);
        }
		// Sleeps 250 ms on the caller's thread before the next command is sent.
		SystemClock.sleep(250);
        playNextCommand();
	}

	@Override
	public void onSDKReadyReceiveNext() {
		// Sends one fixed command through Util.getCommandCRC, outside the SEND_DATA cycle and
		// without changing CURRENT_SENT_COUNT.
		play("1B0003252600",true);
	}
	/**
	 * Writes the static field, so it changes the waveform for all instances.
	 */
	public void setHalfBitTimeOut(int size){
	    this.HALF_BIT_TIME_OUT = size;
    }

    /**
     * Takes the instance lock so it does not read the track while stopPlay or a playback thread
     * holds it. The track must not have been released.
     */
    public int getAudioSessionId(){
	    synchronized (this){
	        return player.getAudioSessionId();
        }
    }
}

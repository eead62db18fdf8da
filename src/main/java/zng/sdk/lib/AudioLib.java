/*
 * Drives a device on the headset jack by playing command strings as audio through a MainPlayer and
 * decoding its replies with a MainRecorder, which is given this object as its DataListener. The
 * constructors save the music-stream volume and raise it to the maximum, optionally register a
 * headset-plug receiver, switch off vendor sound effects and then build the recorder, undoing the
 * volume and receiver if that fails. cmdInitial starts a background thread that cycles through
 * sync modes until onDataReceived sees the expected init reply, and reports progress to the
 * AudioListener through mHandler. The cmd methods each record the action name of a Commands entry
 * and play its command text, and audioStop stops playback and recording, unregisters the receiver
 * and restores the volume.
 */
package zng.sdk.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dolby.IDsClientEvents;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.dolby.dap.DolbyAudioProcessing;
import com.dolby.dap.OnDolbyAudioProcessingEventListener;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.TimeoutException;

import zng.sdk.lib.audio.MainPlayer;
import zng.sdk.lib.audio.MainRecorder;
import zng.sdk.lib.interfaces.AudioListener;
import zng.sdk.lib.interfaces.DataListener;
import zng.sdk.lib.model.AudioParam;
import zng.sdk.lib.util.Commands;
import zng.sdk.lib.util.Util;

/**
 * Implements DataListener so the recorder can report decoded replies here, and
 * OnAudioFocusChangeListener so this object can be passed to the focus requests; the focus
 * callback itself does nothing.
 */
public class AudioLib extends CommonLib implements DataListener, AudioManager.OnAudioFocusChangeListener {

	/**
	 * Gates the Log.d and Log.w calls of this class; the logs in DsClientWrapper and the Log.e
	 * calls in dolbyListener are not gated.
	 */
	private static boolean IS_DEBUG = true;

	public static final String Audio_TAG = "AudioLib";

	/**
	 * Reflection handles for android.dolby.DsClient filled by isSupportDolby: dbS is the instance
	 * and the methods are invoked on it.
	 */
	public Object dbS;
	public Method dbListener;
	public Method dbBind;
	public Method dbUnBind;
	public Method dbGet;
	public Method dbSet;

	/** 机器指令的长度 */
	private int MAX_COMMAND_LENGTH = 54;

	/** 移动设备是否初始化完成 */
	private volatile boolean s_init = false;

	/** 是否正在初始化 */
	private volatile boolean init_isRunning = false;

	/** connect device listener */
	private AudioListener mListener = null;

	/** Headset Plug Receiver */
	private HeadsetIntentReceiver headRec = null;

	/** 是否监听Headset */
	private boolean listenHeadset = false;

	private MainPlayer player = null;
	private MainRecorder recorder = null;

	/**
	 * Action name of the last command sent; onDataReceived compares it with the init action to
	 * decide who handles a reply.
	 */
	private String currentAction = "";

	private AudioManager audioManager;

	/**
	 * Codes posted to mHandler by the init thread; each of codes 1 to 4 and 7 and 8 maps to one
	 * status string there.
	 */
	public static final int MSG_MODE_HIGH_RATE_POSITIVE = 1;
	public static final int MSG_MODE_HIGH_RATE_NEGATIVE = 2;

	public static final int MSG_MODE_MEDIUM_RATE_POSITIVE = 3;
	public static final int MSG_MODE_MEDIUM_RATE_NEGATIVE = 4;

	public static final int MSG_MODE_LOW_RATE_POSITIVE = 5;
	public static final int MSG_MODE_LOW_RATE_NEGATIVE = 6;


	public static final int MSG_START_INIT = 7;
	public static final int MSG_FAIL_INIT = 8;

	/**
	 * setSyncMode compares its argument to these constants with ==, so only these constant objects
	 * select a mode; an equal string built elsewhere matches none.
	 */
	public static final String SYNC_MODE_HIGH_RATE_POSITIVE = "01";
	public static final String SYNC_MODE_HIGH_RATE_NEGATIVE = "02";

	public static final String SYNC_MODE_MEDIUM_RATE_POSITIVE = "03";
	public static final String SYNC_MODE_MEDIUM_RATE_NEGATIVE = "04";

	public static final String SYNC_MODE_LOW_RATE_POSITIVE = "05";
	public static final String SYNC_MODE_LOW_RATE_NEGATIVE = "06";

	/**
	 * Set by the init thread to 1 to 4 as each mode is tried; static, so it is shared by all
	 * instances.
	 */
	public static int MSG_SYNC_MODE = 0;

	public static File fpath;

	public static final String DATA_CRC_ERROR = "CRC_ERROR";

	/**
	 * Order matters: the player exists before disableSoundEffect reads its session id, context is
	 * set before the receiver and effect code use it, and the recorder comes last so its failure
	 * can undo the earlier steps.
	 */
	public AudioLib(Context context_lib, boolean listenHeadset) throws Exception{

		player = new MainPlayer();
		this.setNextListener(player);

		//save the current volume and raise it to the max
		oldVolume = this.getCurrentVolume(context_lib);
		if(IS_DEBUG) Log.d(Audio_TAG, "OldVolume=" + oldVolume);
		adjustVolume(context_lib, true);

		this.context = context_lib;

		this.listenHeadset = listenHeadset;

		if(listenHeadset){
			resumeListenHeadset();
		}

		disableSoundEffect();

		this.initRecordOrRestore(null);

	}

	/**
	 * Same sequence as the other constructor, but the player takes param.sample_rate and the
	 * recorder gets param; a null param throws before volume or receivers are touched.
	 */
	public AudioLib(Context context_lib, boolean listenHeadset, AudioParam param) throws Exception{
		if(param == null)
			throw(new Exception("null AudioParam"));

		player = new MainPlayer(param.sample_rate);
		this.setNextListener(player);

		//save the current volume and raise it to the max
		oldVolume = this.getCurrentVolume(context_lib);
		if(IS_DEBUG) Log.d(Audio_TAG, "OldVolume=" + oldVolume);
		adjustVolume(context_lib, true);

		this.context = context_lib;
		this.listenHeadset = listenHeadset;
		if(listenHeadset){
			resumeListenHeadset();
		}

		disableSoundEffect();

		this.initRecordOrRestore(param);

	}

	/**
	 * Each disabler is tried in turn; the reflection-based ones catch their own exceptions, so a
	 * device lacking one effect does not stop the others.
	 */
	void disableSoundEffect(){
		disableDTSEffect();
		disableDiracEffect();
		disableAudioEffect();
		disableHiFiEffect();
		disableDolbyEffect();
		disableDolbyPlusEffect();
	}

	/**
	 * Closes the audio-effect control session for the player's session id, then broadcasts a
	 * second intent whose action and extras are plain strings rather than the AudioEffect
	 * constants.
	 */
	void disableAudioEffect(){
		Intent intent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
		intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
		intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
		context.sendBroadcast(intent);

		intent =new Intent("AudioEffect.ACTION_SET_PARAM");
		intent.putExtra("AudioEffect.EXTRA_PARAM", "GLOBAL_ENABLED");
		intent.putExtra("AudioEffect.EXTRA_VALUE", false);
		context.sendBroadcast(intent);

	}

	void disableDTSEffect(){
		// Writes 0 only when the reply starts with the enabled value; a null or empty reply leaves
		// the parameter alone.
		String cfg = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getParameters("srs_cfg:trumedia_enable");
		if(cfg!=null && !cfg.isEmpty() && cfg.startsWith("srs_cfg:trumedia_enable=1")){
			((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).setParameters("srs_cfg:trumedia_enable=0");
		}
	}

	/**
	 * Reflection handles for android.media.audiofx.DiracSound filled by isSupportDirac; acQ stays
	 * null when the class cannot be built.
	 */
	public Object acQ;
	public Method acR;
	public Method acSet;
	public Method acGet;

	/**
	 * Resolves the class, builds an instance with the (int, int) constructor and arguments (0, 0),
	 * then resolves release, setMusic and getMusic; any failure returns false, possibly with only
	 * some fields set.
	 */
	private boolean isSupportDirac(){
		boolean flag = true;
		try {
			Class<?> localClass = Class.forName("android.media.audiofx.DiracSound");

			Class<?>[] arrayOfClass = new Class<?>[2];
			arrayOfClass[0] = Integer.TYPE;
			arrayOfClass[1] = Integer.TYPE;
			Constructor<?> localConstructor = localClass.getConstructor(arrayOfClass);

			Object[] arrayOfObject = new Object[2];
			arrayOfObject[0] = 0;
			arrayOfObject[1] = 0;
			acQ = localConstructor.newInstance(arrayOfObject);

			acR = localClass.getMethod("release");

			Class<?>[] arrayOfAcSet = new Class<?>[1];
			arrayOfAcSet[0] = Integer.TYPE;
			acSet = localClass.getMethod("setMusic", arrayOfAcSet);

			acGet = localClass.getMethod("getMusic");

		} catch (Exception localException) {
			localException.printStackTrace();
			flag = false;
		}
		return flag;
	}

	int getMusic(){
		int flag = 0;
		try {
			// Any failure, including a null acGet, returns 0, so disableDiracEffect then leaves
			// the effect as it is.
			Object localObject = acGet.invoke(acQ);
			int i = ((Integer) localObject).intValue();
			return i;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return flag;
	}

	void setMusic(int paramInt){
		try {
			Object[] arrayOfObject = new Object[1];
			arrayOfObject[0] = paramInt;
			acSet.invoke(acQ, arrayOfObject);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	void release(){
		try {
			// Called from audioStop only when acQ is non-null.
			acR.invoke(acQ);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	void disableDiracEffect(){

		// Two audio parameter keys are checked and switched off independently before the
		// DiracSound class is tried.
		String cfg = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getParameters("dirac_enabled");
		if(cfg!=null && !cfg.isEmpty() && cfg.startsWith("dirac_enabled=1")){
			((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).setParameters("dirac_enabled=0");
		}

		cfg = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getParameters("dirac");
		if(cfg!=null && !cfg.isEmpty() && cfg.startsWith("dirac=1")){
			((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).setParameters("dirac=0");
		}

		if(isSupportDirac())
			if (getMusic() == 1)
				setMusic(0);
	}

	void disableHiFiEffect(){
		String cfg = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getParameters("hifi_mode");
		if(cfg!=null && !cfg.isEmpty() && cfg.startsWith("hifi_mode=1")){
			((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).setParameters("hifi_mode=0");
		}
	}

	private boolean isSupportDolby(){
		boolean flag = true;
		try {
			// Order: create the client, register DsClientWrapper as its event listener, bind the
			// service, then resolve the unbind, get and set methods that the connected callback
			// uses; any exception returns false, and disableDolbyEffect ignores the result.
			Class<?> localClass1 = Class.forName("android.dolby.DsClient");
			dbS = localClass1.newInstance();

			Class<?> localClass = Class.forName("android.dolby.IDsClientEvents");
			dbListener = localClass1.getDeclaredMethod("setEventListener", localClass);

			DsClientWrapper localDsClientWrapper = new DsClientWrapper();
			dbListener.invoke(dbS, localDsClientWrapper);


			dbBind = localClass1.getDeclaredMethod("bindDsService", Context.class);
			dbBind.invoke(dbS, context);

			dbUnBind = localClass1.getDeclaredMethod("unBindDsService", Context.class);

			dbGet = localClass1.getDeclaredMethod("getDsOn");
			dbSet = localClass1.getDeclaredMethod("setDsOn", Boolean.TYPE);
		} catch (Exception localException) {
			localException.printStackTrace();
			flag = false;
		}
		return flag;
	}

	void unBindDsService(){
		try {
			// dbUnBind is nulled after use, so a second call does nothing; if the invoke throws,
			// the field stays set.
			if (dbUnBind != null) {
				dbUnBind.invoke(dbS, context);
			}
			dbUnBind = null;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	boolean getDMusic(){
		boolean flag = false;
		try {
			// Returns false when the call fails, so onClientConnected then skips setDMusic.
			Object localObject = dbGet.invoke(dbS, new Object[] { });
			boolean bool = ((Boolean) localObject).booleanValue();
			return bool;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return flag;
	}

	void setDMusic(boolean paramBoolean){
		try {
			Object[] arrayOfObject = new Object[1];
			arrayOfObject[0] = paramBoolean;
			dbSet.invoke(dbS, arrayOfObject);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Event listener handed to DsClient; only onClientConnected acts, switching the effect off
	 * when it reports on and then unbinding the service.
	 */
	class DsClientWrapper implements IDsClientEvents{

		@Override
		public void onClientConnected() {
			Log.d("DsClientWrapper", "onClientConnected");
			boolean bool = getDMusic();
			if (bool) {
				Log.d("DsClientWrapper", "DMusic On!!!!");
				setDMusic(false);
			}
			unBindDsService();
		}

		@Override
		public void onClientDisconnected() {
			Log.d("DsClientWrapper", "onClientDisconnected");
		}

		@Override
		public void onDsOn(boolean paramBoolean) {
			Log.d("DsClientWrapper", "onDsOn");
		}

		@Override
		public void onEqSettingsChanged(int paramInt1, int paramInt2) {
			Log.d("DsClientWrapper", "onEqSettingsChanged");
		}

		@Override
		public void onProfileNameChanged(int paramInt, String paramString) {
			Log.d("DsClientWrapper", "onProfileNameChanged");
		}

		@Override
		public void onProfileSelected(int paramInt) {
			Log.d("DsClientWrapper", "onProfileSelected");
		}

		@Override
		public void onProfileSettingsChanged(int paramInt) {
			Log.d("DsClientWrapper", "onProfileSettingsChanged");
		}

	}

	void disableDolbyEffect(){
		isSupportDolby();
	}

	private boolean isSupportDolbyPlus(){
		boolean flag = true;
		try {
			// Only obtains the processing object; the effect is actually turned off later, in
			// dolbyListener's connected callback.
			mDolbyAudioProcessing = DolbyAudioProcessing.getDolbyAudioProcessing(context,
					DolbyAudioProcessing.PROFILE.MOVIE, dolbyListener);
		} catch (Exception localException) {
			localException.printStackTrace();
			flag = false;
		}
		return flag;
	}

	void disableDolbyPlusEffect(){
		isSupportDolbyPlus();
	}

	/**
	 * 根据返回是否支持杜比Plus处理
	 */
	private DolbyAudioProcessing mDolbyAudioProcessing = null;
	/**
	 * On connect, disables the effect if enabled and then releases it; the two try blocks are
	 * separate so release still runs when isEnabled or setEnabled throws, and the field is nulled
	 * so it is handled once.
	 */
	OnDolbyAudioProcessingEventListener dolbyListener = new OnDolbyAudioProcessingEventListener() {
		@Override
		public void onDolbyAudioProcessingProfileSelected(
				DolbyAudioProcessing.PROFILE arg0) {
		}
		@Override
		public void onDolbyAudioProcessingEnabled(boolean arg0) {
		}
		@Override
		public void onDolbyAudioProcessingClientDisconnected() {
		}
		@Override
		public void onDolbyAudioProcessingClientConnected() {

			if (mDolbyAudioProcessing != null) {

				Log.e(Audio_TAG, "DolbyPlus is Support!!!!");
				try {
					if (mDolbyAudioProcessing.isEnabled())
					{
						Log.e(Audio_TAG, "--------disable Dolby Plus-----");
						mDolbyAudioProcessing.setEnabled(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					mDolbyAudioProcessing.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mDolbyAudioProcessing = null;
			}
		}
	};

	public void setAudioListener(AudioListener listener) {
		mListener = listener;
	}

	/**
	 * Captured by the constructors before the volume is raised; adjustVolume(false) writes it
	 * back.
	 */
	private  int oldVolume;

	/** get the music stream's current volume */
	private int getCurrentVolume(Context au_context){

		// The maximum returned here is discarded; only the music-stream volume is returned.
		AudioManager mAudioManager = (AudioManager) au_context.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		return currentVol;
	}

	/** set the music stream volume to the max, or back to the saved old volume */
	private void adjustVolume(Context au_context, boolean isMax){

		AudioManager mAudioManager = (AudioManager) au_context.getSystemService(Context.AUDIO_SERVICE);
		// Flags 0 means no AudioManager flag is set, so no volume UI is requested.
		int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		if(IS_DEBUG) Log.d(Audio_TAG, "MaxVolume=" + maxVolume);

		if(isMax){
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					maxVolume, 0);
		}else{
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					oldVolume, 0);
		}

	}

	/**
	 * 请求音频焦点
	 */
	public boolean getAudioFocus(){

		boolean returnFlag=true;
		// Also the only place audioManager is assigned, which requestAudioFocus and
		// abandonAudioFocus rely on.
		audioManager = (AudioManager) (context).getSystemService(Context.AUDIO_SERVICE);
		int result = audioManager.requestAudioFocus(this,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);

		if(result!=AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
			if(IS_DEBUG) Log.d(Audio_TAG, "Can't get audio focus !!");
			returnFlag=false;
		}

		return returnFlag;
	}

	/**
	 * 开启接收Headset 插/拔
	 */
	public void resumeListenHeadset(){

		// Each call registers a new receiver and replaces headRec; an earlier one that was still
		// registered is no longer referenced.
		headRec = new HeadsetIntentReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		context.registerReceiver(headRec, filter);
	}

	/**
	 * 暂停接收Headset 插/拔,
	 * 需调用resumeListenHeadset()恢复
	 */
	public void pauseListenHeadset() {

		try{
			// headRec is not nulled here, so audioStop tries to unregister it again and catches
			// the resulting exception.
			if(headRec!=null)
				context.unregisterReceiver(headRec);
		}catch(Exception e){
			e.printStackTrace();
			if(IS_DEBUG) Log.w(Audio_TAG, "Headset listener is null or didn't enable.");
		}
	}

	/**
	 * 初始化录音参数
	 */
	/** Creates the recorder; on failure the headset listening and the raised volume are undone before it throws. */
	private void initRecordOrRestore(AudioParam param) throws Exception{
		try {
			initRecord(param);
		} catch (Exception e) {
			if(listenHeadset)
				pauseListenHeadset();
			adjustVolume(context, false);
			throw e;
		}
	}

	private void initRecord(AudioParam param) throws Exception{


		// param is passed to recorder.init even when null; a false return becomes an Exception
		// that initRecordOrRestore handles.
		if(param==null)
			recorder = new MainRecorder(AudioLib.this);
		else
			recorder = new MainRecorder(AudioLib.this, param);

		if(!recorder.init(param)){
			throw(new Exception("Init record error！"));
		}
		if(IS_DEBUG) Log.d(Audio_TAG, "Recorder init. ok !");
	}

	/**
	 * 开启AudioJack数据录音
	 */
	public boolean audioStart(){

		boolean ret = false;

		// True means only that a recorder exists; whether startRecord succeeded is not reported.
		if(recorder!=null){
			recorder.startRecord();
			ret = true;
		}else{
			ret = false;
		}

		return ret;
	}

	/**
	 * 停止播放音频和录音服务，释放资源，取消headset listener，恢复音量大小等操作。
	 */
	public void audioStop(){
		try{
			// The recorder is stopped only inside this branch, and player is nulled, so a second
			// audioStop skips both stops; listener notice, unregister and volume restore still run
			// each time.
			if(player!=null){
				player.stopPlay();
				recorder.stopRecord();
				player = null;
			}
			if (mListener != null) {
				mListener.onAudioConnectState(">>>>>>Not connected ");
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		if(headRec!=null){
			//关闭Headset 事件监听，需开发者手动开启
			try{
				context.unregisterReceiver(headRec);
			}catch(Exception e){
				e.printStackTrace();
			}
		}


		//restore the volume value to the old one.
		this.adjustVolume(context,false);


		if(acQ!=null)
			release();

		if(IS_DEBUG) Log.d(Audio_TAG, "restore to OldVolume=" + oldVolume);

	}

	/**
	 * 获取AudioJack解析算法方式
	 */
	public String getSyncMode() throws IllegalStateException{
		// Returns the recorder's bit mode, which setSyncMode sets to "01" for positive and "10"
		// for negative modes.
		if(null != recorder){
			return recorder.getBitMode();
		}else{
			throw new IllegalStateException("JsLib recorder is null, you should call initRecord() at first.");
		}
	}

	/**
	 * 无需用户手动调用
	 */
	private void setSyncMode(String syncMode) throws IllegalStateException{

		// Does nothing once audioStop has nulled the player. Each mode sets the recorder half-bit
		// time and a player half-bit time twice as large, e.g. medium positive gives "01", 10 and
		// 20; a string matching no constant changes nothing.
		if(null != player){
			if(null == recorder){
				throw new IllegalStateException("JsLib recorder is null, you should call initRecord() at first.");
			}
			if(syncMode == SYNC_MODE_HIGH_RATE_POSITIVE){
				recorder.setBitMode("01");
				recorder.setHalfBitTimein(5);
				player.setHalfBitTimeOut(10);
				if(IS_DEBUG) Log.d(Audio_TAG, "recorder.setBitMode(MainRecorder.SYNC_MODE_POSITIVE)");
				if(IS_DEBUG) Log.d(Audio_TAG, "recorder.setHalfBitTimein(5)");
				if(IS_DEBUG) Log.d(Audio_TAG, "player.setHalfBitTimeOut(10)");
			}else if(syncMode == SYNC_MODE_HIGH_RATE_NEGATIVE){
				recorder.setBitMode("10");
				recorder.setHalfBitTimein(5);
				player.setHalfBitTimeOut(10);
				if(IS_DEBUG) Log.d(Audio_TAG, "recorder.setBitMode(MainRecorder.SYNC_MODE_NEGATIVE)");
				if(IS_DEBUG) Log.d(Audio_TAG, "recorder.setHalfBitTimein(5)");
				if(IS_DEBUG) Log.d(Audio_TAG, "player.setHalfBitTimeOut(10)");
			}else if(syncMode == SYNC_MODE_MEDIUM_RATE_POSITIVE){
				recorder.setBitMode("01");
				recorder.setHalfBitTimein(10);
				player.setHalfBitTimeOut(20);
				if(IS_DEBUG) Log.d(Audio_TAG, "recorder.setBitMode(MainRecorder.SYNC_MODE_POSITIVE)");
				if(IS_DEBUG) Log.d(Audio_TAG, "recorder.setHalfBitTimein(10)");
				if(IS_DEBUG) Log.d(Audio_TAG, "player.setHalfBitTimeOut(20)");
			}else if(syncMode == SYNC_MODE_MEDIUM_RATE_NEGATIVE){
				recorder.setBitMode("10");
				recorder.setHalfBitTimein(10);
				player.setHalfBitTimeOut(20);
				if(IS_DEBUG) Log.d(Audio_TAG, "recorder.setBitMode(MainRecorder.SYNC_MODE_NEGATIVE)");
				if(IS_DEBUG) Log.d(Audio_TAG, "recorder.setHalfBitTimein(10)");
				if(IS_DEBUG) Log.d(Audio_TAG, "player.setHalfBitTimeOut(20)");
			}else if(syncMode == SYNC_MODE_LOW_RATE_POSITIVE){
				recorder.setBitMode("01");
				recorder.setHalfBitTimein(20);
				player.setHalfBitTimeOut(40);
				if(IS_DEBUG) Log.d(Audio_TAG, "recorder.setBitMode(MainRecorder.SYNC_MODE_POSITIVE)");
				if(IS_DEBUG) Log.d(Audio_TAG, "recorder.setHalfBitTimein(20)");
				if(IS_DEBUG) Log.d(Audio_TAG, "player.setHalfBitTimeOut(40)");
			}else if(syncMode == SYNC_MODE_LOW_RATE_NEGATIVE){
				recorder.setBitMode("10");
				recorder.setHalfBitTimein(20);
				player.setHalfBitTimeOut(40);
				if(IS_DEBUG) Log.d(Audio_TAG, "recorder.setBitMode(MainRecorder.SYNC_MODE_NEGATIVE)");
				if(IS_DEBUG) Log.d(Audio_TAG, "recorder.setHalfBitTimein(20)");
				if(IS_DEBUG) Log.d(Audio_TAG, "player.setHalfBitTimeOut(40)");
			}

		}
	}

	/**
	 * AudioJack录音时间追踪功能
	 */
	public void startTracking() {
		// Like the other recorder accessors, this throws IllegalStateException when no recorder
		// was created.
		if (null != recorder) {
			recorder.setTracking(true);
		} else {
			throw new IllegalStateException(
					"JsLib recorder is null, you should call initRecord() at first.");
		}
	}

	/**
	 * 结束录音时间追踪功能
	 */
	public void stopTracking() {
		if (null != recorder) {
			recorder.setTracking(false);
		} else {
			throw new IllegalStateException(
					"JsLib recorder is null, you should call initRecord() at first.");
		}
	}

	/**
	 * 获取信号强弱
	 */
	public short getRecorderVRange(){
		if(null != recorder){
			return recorder.getVRange();
		}else{
			throw new IllegalStateException("JsLib recorder is null, you should call initRecord() at first.");
		}
	}

	/**
	 * 设置信号强弱
	 */
	public void setRecorderVRange(short s){
		if(null != recorder)
			recorder.setVRange(s);
		else
			throw new IllegalStateException("JsLib recorder is null, you should call initRecord() at first.");
	}

	/**
	 * 获取命令支持的最大字节长度
	 * @return
	 * 	字节数
	 */
	public int getCommandLength(){
		// Reports the chunk length plus 12: with the default 54 this returns 66, and after
		// setCommandLength(20) it returns 2*20-10+12 = 42.
		return MAX_COMMAND_LENGTH+12;
	}

	/**
	 * 设置命令支持的最大字节长度
	 * @param length
	 * 	字节数(6~32)
	 * @return
	 * 	返回设置完成的最大字节数
	 */
	public int setCommandLength(int length){
		// Out-of-range values fall back to 32, not to the nearest limit: 40 becomes 32 and gives
		// 54, while 6 gives 2.
		if(length > 32 || length < 6)
			length = 32;
		MAX_COMMAND_LENGTH = 2*length-10;

		return length;
	}

	/**
	 * 获取Jsdk Sync Count
	 */
	public int getSyncCount(){
		if(null != recorder){
			// Delegates to the recorder; setSyncCount is the only way this class changes it.
			return recorder.getSyncCount();
		}else{
			throw new IllegalStateException("JsLib recorder is null, you should call initRecord() at first.");
		}
	}

	/**
	 * 设置Jsdk Sync Count(40-80)
	 */
	public int setSyncCount(int count){
		if(null != recorder){
			// Out-of-range counts fall back to 80: 30 and 90 both become 80, and the returned
			// value is the one actually applied.
			if(count > 80 || count < 40)
				count = 80;
			recorder.setSyncCount(count);
			return count;
		}else{
			throw new IllegalStateException("JsLib recorder is null, you should call initRecord() at first.");
		}
	}

	/**
	 * 请求音频流
	 */
	public boolean requestAudioFocus() {
		boolean isFocus = false;
		try {
			// audioManager is set only by getAudioFocus; before that this call throws inside the
			// try and returns false.
			if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(this,
					AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)) {
				isFocus = true;
			} else {
				isFocus = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isFocus = false;
		}
		return isFocus;
	}

	/**
	 * 放弃请求音频流
	 */
	public boolean abandonAudioFocus() {
		boolean isFocus = false;
		try {
			// Same dependency on audioManager as requestAudioFocus; a failed or unavailable
			// abandon returns false.
			if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)) {
				isFocus = true;
			} else {
				isFocus = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isFocus = false;
		}
		return isFocus;
	}

	@Override
	public void onAudioFocusChange(int focusChanged) {
	}

	@Override
	public boolean isStreamMode() {
		// Always false for this audio-jack implementation.
		return false;
	}

	/**
	 * Registered for ACTION_HEADSET_PLUG, whose "state" extra is 0 for unplugged and 1 for
	 * plugged; a missing extra reads as -1 and is only logged.
	 */
	private  class HeadsetIntentReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
				int state = intent.getIntExtra("state", -1);
				switch (state) {
					case 0:
						if(mListener!=null){
							// Clearing the flag here makes the init thread stop at its next check,
							// but only when a listener is set.
							init_isRunning = false;
							mListener.onAudioHeadsetState(false);
						}
						break;
					case 1:
						if(mListener!=null)
							mListener.onAudioHeadsetState(true);
						break;
					default:
						if(IS_DEBUG) Log.d(Audio_TAG, "No idea what the headset state is...");
						break;
				}
			}
		}
	}

	public boolean isIniting(){
		return init_isRunning;
	}

	/**
	 * 依次尝试各同步模式发送初始化命令，直到设备应答或全部失败
	 */
	public void cmdInitial(){
		// The flag check prevents a second init thread, and flags are set on the caller's thread
		// before the worker starts, so isIniting reports true at once.
		if (!init_isRunning) {
			mHandler.obtainMessage(MSG_START_INIT).sendToTarget();
			init_isRunning = true;
			s_init = false;
			new Thread() {
				@Override
				public void run() {
					// Waits 1 s, then tries four modes in turn: high positive, high negative,
					// medium positive and medium negative. Each mode gets up to three sends of the
					// init command, each followed by a 2 s wait unless the reply already arrived.
					SystemClock.sleep(1000);
					int r = 1;
					MSG_SYNC_MODE = 1;
					setSyncMode(SYNC_MODE_HIGH_RATE_POSITIVE);
					mHandler.obtainMessage(MSG_MODE_HIGH_RATE_POSITIVE).sendToTarget();

					while (r < 5 & init_isRunning) {
						int i;
						// Inner loop: i counts attempts 1 to 3 and ends early on success or when
						// init_isRunning is cleared by a reply, an unplug or a failure.
						for (i = 1; i < 4 & init_isRunning; i++) {
							try {
								if (s_init) {
									break;
								}
								clearAll();
								currentAction = Commands.COPMMANDS[0].split(";")[2];
								setCurrentAction(currentAction);
								// Plays field 0 of the init entry with the flag false; field 2 was
								// stored as currentAction so onDataReceived recognises the reply.
								player.play(Commands.COPMMANDS[0].split(";")[0], false);
								if (s_init) {
									break;
								}
								this.sleep(2000l);
							} catch (Exception e) {
								// Only a TimeoutException lets the retry go on. Any other
								// exception ends the thread here, after resetting init_isRunning
								// and posting MSG_FAIL_INIT.
								if (!(e instanceof TimeoutException)) {
									init_isRunning = false;
									if (!s_init)
										mHandler.obtainMessage(MSG_FAIL_INIT).sendToTarget();
									return;
								}

								// On a timeout in the third attempt of the fourth mode the retries
								// end; any other timeout waits 50 ms and tries again.
								if(r == 4 && i == 3)
									break;

								try {
									this.sleep(50L);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
							}
						}
						if (s_init) {
							break;
						}
						// r goes 2, 3, 4 to pick the next mode; at 5 no mode is set and the outer
						// loop ends, so at most 12 sends are made.
						if(++r == 2){
							MSG_SYNC_MODE = 2;
							setSyncMode(SYNC_MODE_HIGH_RATE_NEGATIVE);
							// The attempt count i rides along as the message object, which
							// mHandler does not read.
							mHandler.obtainMessage(MSG_MODE_HIGH_RATE_NEGATIVE, i).sendToTarget();
						}else if(r == 3){
							MSG_SYNC_MODE = 3;
							setSyncMode(SYNC_MODE_MEDIUM_RATE_POSITIVE);
							mHandler.obtainMessage(MSG_MODE_MEDIUM_RATE_POSITIVE, i).sendToTarget();
						}else if(r == 4){
							MSG_SYNC_MODE = 4;
							setSyncMode(SYNC_MODE_MEDIUM_RATE_NEGATIVE);
							mHandler.obtainMessage(MSG_MODE_MEDIUM_RATE_NEGATIVE).sendToTarget();
						}
					}

					// Reached after success, unplug or exhausted modes; failure is posted only
					// when no matching reply arrived.
					init_isRunning = false;

					if (!s_init) {
						mHandler.obtainMessage(MSG_FAIL_INIT).sendToTarget();
					}
				}
			}.start();
		}
	}

	@Override
	public void cmdGetTerminalVersion() {
		// Every fixed command repeats this pattern: clearAll, store field 2 of its Commands entry
		// as currentAction, then play field 0 with the flag true.
		clearAll();
		currentAction = Commands.COPMMANDS[1].split(";")[2];
		setCurrentAction(currentAction);
		player.play(Commands.COPMMANDS[1].split(";")[0], true);
	}

	@Override
	public void cmdGetTerminalSN() {
		clearAll();
		currentAction = Commands.COPMMANDS[2].split(";")[2];
		setCurrentAction(currentAction);
		player.play(Commands.COPMMANDS[2].split(";")[0], true);
	}

	@Override
	public void cmdSetTerminalSN(String sn){
		clearAll();
		currentAction = Commands.COPMMANDS[3].split(";")[2];
		setCurrentAction(currentAction);
		String cmd = Commands.COPMMANDS[3].split(";")[0];
		// Commands with a payload split the template plus data into MAX_COMMAND_LENGTH chunks and
		// play the resulting array.
		String[] strA = Util.splitCommandInLength(cmd, sn, MAX_COMMAND_LENGTH);
		player.play(strA);
	}

	@Override
	public void cmdGiveUpAction(){
		clearAll();
		currentAction = Commands.COPMMANDS[4].split(";")[2];
		setCurrentAction(currentAction);
		player.play(Commands.COPMMANDS[4].split(";")[0], true);
	}

	@Override
	public void cmdDetectBattery(){
		clearAll();
		currentAction = Commands.COPMMANDS[5].split(";")[2];
		setCurrentAction(currentAction);
		player.play(Commands.COPMMANDS[5].split(";")[0], true);
	}

	@Override
	public void cmdSetSleepTimer(String sec){
		clearAll();
		currentAction = Commands.COPMMANDS[6].split(";")[2];
		setCurrentAction(currentAction);
		// Every "TT" in the template is replaced with sec through replaceAll, so a '$' or '\' in
		// sec is read as replacement syntax rather than literally.
		String cmd = Commands.COPMMANDS[6].split(";")[0].replaceAll("TT", sec);
		player.play(cmd, true);
	}

	@Override
	public void cmdICCStatus(){
		clearAll();
		currentAction = Commands.COPMMANDS[7].split(";")[2];
		setCurrentAction(currentAction);
		player.play(Commands.COPMMANDS[7].split(";")[0], true);
	}

	@Override
	public void cmdICCPowerOn(){
		clearAll();
		currentAction = Commands.COPMMANDS[8].split(";")[2];
		setCurrentAction(currentAction);
		player.play(Commands.COPMMANDS[8].split(";")[0], true);
	}

	@Override
	public void cmdICCPowerOff(){
		clearAll();
		currentAction = Commands.COPMMANDS[9].split(";")[2];
		setCurrentAction(currentAction);
		player.play(Commands.COPMMANDS[9].split(";")[0], true);
	}

	@Override
	public void cmdICCAccess(String c_apdu){
		clearAll();
		currentAction = Commands.COPMMANDS[10].split(";")[2];
		setCurrentAction(currentAction);
		String cmd = Commands.COPMMANDS[10].split(";")[0];
		String[] strA = Util.splitCommandInLength(cmd, c_apdu, MAX_COMMAND_LENGTH);
		player.play(strA);
	}

	@Override
	public void cmdGetMagCard(){
		clearAll();
		currentAction = Commands.COPMMANDS[11].split(";")[2];
		setCurrentAction(currentAction);
		player.play(Commands.COPMMANDS[11].split(";")[0], true);
	}

	@Override
	public void cmdGetTrackData(String data){
		clearAll();
		currentAction = Commands.COPMMANDS[12].split(";")[2];
		setCurrentAction(currentAction);
		String cmd = Commands.COPMMANDS[12].split(";")[0];
		String[] strA = Util.splitCommandInLength(cmd, data, MAX_COMMAND_LENGTH);
		player.play(strA);
	}

	@Override
	public void cmdGetEncData(String data){
		clearAll();
		currentAction = Commands.COPMMANDS[13].split(";")[2];
		setCurrentAction(currentAction);
		String cmd = Commands.COPMMANDS[13].split(";")[0];
		String[] strA = Util.splitCommandInLength(cmd, data, MAX_COMMAND_LENGTH);
		player.play(strA);
	}

	@Override
	public void cmdSetTransResponse(String response_data, String data){
		clearAll();
		currentAction = Commands.COPMMANDS[14].split(";")[2];
		setCurrentAction(currentAction);
		String cmd = Commands.COPMMANDS[14].split(";")[0];

		String len = Util.intToHexForLen(data);
		// Payload is the literal "8A02", response_data, the literal "71", the length text from
		// Util.intToHexForLen and then data, in that order.
		String t_data= "8A02"+response_data+"71"+len+data;

		String[] strA = Util.splitCommandInLength(cmd, t_data, MAX_COMMAND_LENGTH);

		player.play(strA);
	}

	@Override
	public void clearCommand() {
		// Both command accessors delegate to the recorder that initRecord created.
		recorder.clearCommand();
	}

	@Override
	public String getCommand() {
		return recorder.getCommand();
	}

	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, so listener
	 * callbacks from the init thread are delivered on that thread; with no listener set, messages
	 * are dropped.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mListener != null) {
				switch (msg.what) {
					case MSG_MODE_HIGH_RATE_POSITIVE:
						mListener.onAudioConnectState(">>>>>>High rate positive mode...");
						break;
					case MSG_MODE_HIGH_RATE_NEGATIVE:
						mListener.onAudioConnectState(">>>>>>High rate negative mode...");
						break;
					case MSG_MODE_MEDIUM_RATE_POSITIVE:
						mListener.onAudioConnectState(">>>>>>Medium rate positive mode...");
						break;
					case MSG_MODE_MEDIUM_RATE_NEGATIVE:
						mListener.onAudioConnectState(">>>>>>Medium rate negative mode...");
						break;
					case MSG_START_INIT:
						mListener.onAudioConnectState(">>>>>>Start Init...");
						break;
					case MSG_FAIL_INIT:
						mListener.onAudioConnectState(">>>>>>Initial fail ");
						break;
				}

			}
		}
	};

	/**
	 * 重写父类的接口
	 */
	@Override
	public void onDataReceived() {

		// While the init action is current, a reply equal to field 1 of the init entry marks
		// success, ends the init loop and clears state; a non-matching reply is dropped and not
		// passed to the superclass. Replies for any other action go to CommonLib.onDataReceived.
		String s = getCommand();
		if(IS_DEBUG) Log.d(Audio_TAG, "Command received: " + s);
		if (Commands.COPMMANDS[0].split(";")[2].equals(currentAction)) {
			if (Commands.COPMMANDS[0].split(";")[1].equals(s)) {
				s_init = true;
				if (mListener != null) {
					mListener.onAudioConnectState("Initial Success");
				}
				init_isRunning=false;
				clearAll();
			}
		} else {
			super.onDataReceived();
		}
	}
}

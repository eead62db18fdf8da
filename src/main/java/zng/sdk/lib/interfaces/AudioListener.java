package zng.sdk.lib.interfaces;

/**
 * Audio-jack reader state: init progress as text, and headset plug changes.
 */
public interface AudioListener {
	/**
	 * Progress of cmdInitial and audioStop, e.g. "Initial Success" or ">>>>>>Initial fail ".
	 */
	void onAudioConnectState(String state);

	/**
	 * true when a headset (the reader) is plugged in, false when it is pulled out.
	 */
	void onAudioHeadsetState(boolean plugged);
}

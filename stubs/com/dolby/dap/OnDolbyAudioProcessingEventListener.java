/*
 * Stand-in for the Dolby Audio Processing SDK (com.dolby.dap), which no Maven registry serves:
 * the event listener, with the callbacks AudioLib implements.
 */
package com.dolby.dap;

public interface OnDolbyAudioProcessingEventListener {
	void onDolbyAudioProcessingClientConnected();

	void onDolbyAudioProcessingClientDisconnected();

	void onDolbyAudioProcessingEnabled(boolean enabled);

	void onDolbyAudioProcessingProfileSelected(DolbyAudioProcessing.PROFILE profile);
}

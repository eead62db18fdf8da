/*
 * Stand-in for the Dolby Audio Processing SDK (com.dolby.dap), which no Maven registry serves:
 * only the members AudioLib calls. It models a phone whose Dolby processing is switched on: the
 * client "connects" on the main thread right after it is requested, the listener hears about
 * every change, and release disconnects it.
 */
package com.dolby.dap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DolbyAudioProcessing {

	public enum PROFILE { MOVIE, MUSIC, GAME, VOICE }

	private final OnDolbyAudioProcessingEventListener listener;
	private boolean enabled = true;
	private boolean released = false;

	private DolbyAudioProcessing(OnDolbyAudioProcessingEventListener listener) {
		this.listener = listener;
	}

	/** Asks for the processing client; the listener is told once it is connected. */
	public static DolbyAudioProcessing getDolbyAudioProcessing(Context context, PROFILE profile,
			final OnDolbyAudioProcessingEventListener listener) {
		if (context == null || listener == null)
			throw new IllegalArgumentException("context and listener are required");
		final DolbyAudioProcessing dap = new DolbyAudioProcessing(listener);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!dap.released)
					listener.onDolbyAudioProcessingClientConnected();
			}
		});
		return dap;
	}

	public boolean isEnabled() {
		check();
		return enabled;
	}

	public void setEnabled(boolean on) {
		check();
		if (enabled != on) {
			enabled = on;
			listener.onDolbyAudioProcessingEnabled(on);
		}
	}

	public void release() {
		check();
		released = true;
		listener.onDolbyAudioProcessingClientDisconnected();
	}

	private void check() {
		if (released)
			throw new IllegalStateException("Dolby audio processing client released");
	}
}

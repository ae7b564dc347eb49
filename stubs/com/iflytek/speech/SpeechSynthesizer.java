/*
 * Stand-in for the speech service's synthesizer (a device the app drives): it "speaks" by printing
 * each text on a line of its own, so a run shows what a blind user would hear.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer implements ISpeechModule {

	public SpeechSynthesizer(Context context, final InitListener listener) {
		// the service reports that it is ready after the constructor has returned
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInit(SpeechSynthesizer.this, 0);
			}
		});
	}

	/* Voice, speed and pitch shape the sound, which a printed line does not have. */
	public int setParameter(String key, String value) {
		return 0;
	}

	/**
	 * Never calls the listener, whereas the service reports the end of speech to it.
	 */
	public int startSpeaking(String text, SynthesizerListener listener) {
		System.out.println(text);
		return 0;
	}

	public int stopSpeaking(SynthesizerListener listener) {
		return 0;
	}
}

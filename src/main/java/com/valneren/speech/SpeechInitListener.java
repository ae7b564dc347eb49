/*
 * Setup callback for the recognizer; it takes no action and does not read the result code.
 */
package com.valneren.speech;

import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;

final class SpeechInitListener implements InitListener {
	
	private SpeechController controller;

	SpeechInitListener(SpeechController manager) {
		this.controller = manager;
	}
	
	@Override
	public final void onInit(ISpeechModule module, int result) {
	}

}

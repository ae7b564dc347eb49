/*
 * Receives recognizer callbacks while listening with the phone-number or contact-name grammar.
 * Each result is passed to the main thread as a ContactResultTask, an error only speaks a retry
 * prompt, and the begin, end and volume events do nothing.
 */
package com.valneren.speech;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;

/**
 * Listener to respond the speech recognition results of contact names and phone numbers
 * 
 *
 */
final class ContactRecognitionListener extends RecognizerListener.Stub {
	final SpeechController controller;
	
	ContactRecognitionListener(SpeechController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final void onBeginOfSpeech() {
	}

	// end voice input
	@Override
	public final void onEndOfSpeech() {
	}
	
	@Override
	public final void onError(int errorCode) {
		SpeechSpeaker.speak("识别超时。重新进行语音输入");
	}

	@Override
	public final void onResult(RecognizerResult  results, boolean isLast) {
		// Posted to the UI thread because the task writes to resultView, and a TextView may only
		// be changed on the main thread.
		controller.activity.runOnUiThread(new ContactResultTask(this, results, isLast));
	}
	
	@Override
	public final void onVolumeChanged(int v) {
	}
}

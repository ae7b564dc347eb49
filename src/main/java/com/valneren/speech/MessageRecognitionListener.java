/*
 * Receives callbacks for free-form message dictation and passes each result to the main thread as
 * a ResultUpdateTask. An error speaks the numeric code followed by a retry prompt; the begin, end
 * and volume events do nothing.
 */
package com.valneren.speech;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;

/**
 * Listener to respond the speech recognition results of text messages
 * 
 *
 */
final class MessageRecognitionListener extends RecognizerListener.Stub {
	final SpeechController controller;
	
	MessageRecognitionListener(SpeechController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final void onBeginOfSpeech() {
	}

	@Override
	public final void onEndOfSpeech() {		
	}
	
	@Override
	public final void onError(int errorCode){
		SpeechSpeaker.speak(errorCode + "重新进行语音输入");
	}

	@Override
	public final void onResult(RecognizerResult  results, boolean isLast) {
		// Each partial result becomes its own task, and the tasks run in posting order, so their
		// fragments are appended in the order they arrived.
		controller.activity.runOnUiThread(new ResultUpdateTask(this, results, isLast));
	}
	
	@Override
	public final void onVolumeChanged(int v) {
	}
}

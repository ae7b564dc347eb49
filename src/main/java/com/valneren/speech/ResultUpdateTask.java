/*
 * Appends each dictation fragment to AppState.recognizedText and shows the text gathered so far.
 * On the final fragment it speaks the whole text with a fixed prompt, clears listening and sets
 * recognitionDone. It relies on startRecognition having reset recognizedText to an empty string; a
 * null result is ignored.
 */
package com.valneren.speech;

import com.valneren.state.AppState;
import com.iflytek.speech.RecognizerResult;

final class ResultUpdateTask implements Runnable {
	private MessageRecognitionListener listener;
	private final RecognizerResult result;
	private final boolean isFinal;
	
	ResultUpdateTask(MessageRecognitionListener listener, RecognizerResult result, boolean isLast) {
		this.listener = listener;
		this.result = result;
		this.isFinal = isLast;
	}

	@Override
	public void run() {
		if(result!=null){
			String text = ResultParser.parse(result.getResultString());
			AppState.recognizedText += text;
			listener.controller.resultView.setText(AppState.recognizedText);

			if (this.isFinal) {
				SpeechSpeaker.speak(AppState.recognizedText + "左滑确定，右滑取消");
				AppState.listening = false;
				AppState.recognitionDone = true;
			}
		}
	}

}

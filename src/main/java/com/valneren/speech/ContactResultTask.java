/*
 * Handles one grammar recognition result on the main thread: it parses the result, shows it in
 * resultView and, on the final result, either speaks it back and stores it in AppState with
 * recognitionDone set, or speaks a retry prompt when the text starts with "nomatch". Any final
 * non-null result clears AppState.listening.
 */
package com.valneren.speech;

import com.valneren.state.AppState;
import com.iflytek.speech.RecognizerResult;

final class ContactResultTask implements Runnable {
	private ContactRecognitionListener listener;
	private final RecognizerResult result;
	private final boolean isFinal;

	ContactResultTask(ContactRecognitionListener listener, RecognizerResult result,boolean isLast) {
		this.listener = listener;
		this.result = result;
		this.isFinal = isLast;
	}

	@Override
	public void run() {
		if (result != null) {
			String text = ResultParser.parse(result.getResultString());
			listener.controller.resultView.setText(text);

			if (this.isFinal) {
				if (!text.startsWith("nomatch")){
					// Spaces are removed only from the spoken text, so "1 3 8" is read out as
					// "138", while AppState.recognizedText keeps the spaced form.
					SpeechSpeaker.speak(listener.controller.resultView.getText().toString().replace(" ", "")+ "。左滑确定，右滑取消");
					AppState.recognizedText=text;
					AppState.recognitionDone = true;
				}
				else{
					SpeechSpeaker.speak("没有匹配的结果，重新按住屏幕进行语音输入");
				}
				AppState.listening = false;
			}
		} 
		else {
			SpeechSpeaker.speak("重新进行语音输入");
		}
	}
}

/* Stand-in for the speech service's SDK (see ISpeechModule): told what the recognizer heard. */
package com.iflytek.speech;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onError(int errorCode);

	void onResult(RecognizerResult result, boolean isLast);

	void onVolumeChanged(int volume);

	abstract class Stub implements RecognizerListener {
	}
}

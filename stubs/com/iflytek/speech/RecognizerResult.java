/* Stand-in for the speech service's SDK (see ISpeechModule): one result in the engine's JSON form. */
package com.iflytek.speech;

public class RecognizerResult {
	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}

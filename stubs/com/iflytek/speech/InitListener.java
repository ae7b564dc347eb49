/* Stand-in for the speech service's SDK (see ISpeechModule): told when a module has started. */
package com.iflytek.speech;

public interface InitListener {
	void onInit(ISpeechModule module, int errorCode);
}

/* Stand-in for the speech service's SDK (see ISpeechModule): told the id of a built grammar. */
package com.iflytek.speech;

public interface GrammarListener {
	void onBuildFinish(String grammarId, int errorCode);

	abstract class Stub implements GrammarListener {
	}
}

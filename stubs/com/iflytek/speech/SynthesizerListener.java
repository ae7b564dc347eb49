/* Stand-in for the speech service's SDK (see ISpeechModule): the listener of a spoken text. */
package com.iflytek.speech;

public interface SynthesizerListener {
	abstract class Stub implements SynthesizerListener {
	}
}

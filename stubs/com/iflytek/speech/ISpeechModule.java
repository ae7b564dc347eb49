/*
 * Stand-in for the speech service app and its engine, which the app reaches through this package:
 * what InitListener is told has started. Not the real SDK.
 */
package com.iflytek.speech;

public interface ISpeechModule {
}

package com.valneren.speech;

import com.iflytek.speech.SynthesizerListener;

/**
 * The listener handed with every text to speak: the app waits for nothing that synthesis reports.
 */
final class SynthesisListener extends SynthesizerListener.Stub {
}

/*
 * Wraps speech synthesis in static state. The constructor creates the single static
 * SpeechSynthesizer from AppState.appContext with a SpeakerInitListener. The static speak records
 * the text in AppState.lastSpokenText, sets the engine, voice, speed and pitch on every call, and
 * starts speaking with the shared listener. speak needs an instance to have been built first, and
 * building another instance replaces the static synthesizer.
 */
package com.valneren.speech;

import com.valneren.state.AppState;
import com.iflytek.speech.InitListener;
import com.iflytek.speech.SpeechSynthesizer;
import com.iflytek.speech.SynthesizerListener;

/**
 * Text-to-speech
 * 
 *
 */
public final class SpeechSpeaker {

	private InitListener initListener = new SpeakerInitListener(this);
	public static SynthesizerListener defaultListener = new SynthesisListener();
	public static SpeechSynthesizer synthesizer;

	public SpeechSpeaker(){
		synthesizer = new SpeechSynthesizer(AppState.appContext, initListener);
	}
	
	public static void speak(String text){
		// Recorded before synthesis starts, so it holds the text even if startSpeaking fails.
		AppState.lastSpokenText = text;
		synthesizer.setParameter("engine_type", "local");		
		synthesizer.setParameter("voice_name", "xiaoyan");
		synthesizer.setParameter("speed", "50");
		synthesizer.setParameter("pitch", "50");
		synthesizer.startSpeaking(text, defaultListener);		
	}
}

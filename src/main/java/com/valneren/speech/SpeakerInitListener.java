/*
 * When synthesizer setup reports code 0, marks AppState.ttsReady and speaks the welcome prompt;
 * any other code is ignored, so ttsReady keeps its previous value.
 */
package com.valneren.speech;

import com.valneren.state.AppState;
import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;

final class SpeakerInitListener implements InitListener {
	private SpeechSpeaker speaker;
	
	SpeakerInitListener(SpeechSpeaker s) {
		this.speaker = s;
	}
	@Override
	public final void onInit(ISpeechModule module, int errorCode) {
		if(errorCode==0){
			AppState.ttsReady = true;	
			speaker.speak("用我的双眼看世界。是否需要为您介绍软件的使用方法？左滑开始介绍，右滑进入软件。");
		}
	}
}

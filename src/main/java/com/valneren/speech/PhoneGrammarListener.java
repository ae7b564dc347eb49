package com.valneren.speech;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.valneren.state.AppState;
import com.iflytek.speech.GrammarListener;

final class PhoneGrammarListener extends GrammarListener.Stub{
	private SpeechController controller;

	PhoneGrammarListener(SpeechController controller) {
		this.controller = controller;
	}
	@Override
	public final void onBuildFinish(String grammarID, int errorCode) {
		if (errorCode == 0) {
			AppState.savedPhoneNum = grammarID;
			SharedPreferences.Editor editor = this.controller.preferences.edit();
			editor.putString("Data.GRAMMERID_PHONENUM", grammarID);
			editor.commit();
		}
		else{
			Toast.makeText(this.controller.context, "语法构建失败" + errorCode, Toast.LENGTH_SHORT).show();
		}
	}
	
}

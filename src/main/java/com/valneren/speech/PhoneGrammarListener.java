/*
 * Handles the finished build of the digit grammar for phone numbers. On success the grammar id
 * goes into AppState.savedPhoneNum and is saved under its own preference key, apart from the
 * contacts key, so both ids are kept. On failure the error code is shown in a toast on the main
 * thread.
 */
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
	public final void onBuildFinish(String grammarID, final int errorCode) {
		if (errorCode == 0) {
			AppState.savedPhoneNum = grammarID;
			SharedPreferences.Editor editor = this.controller.preferences.edit();
			editor.putString("Data.GRAMMERID_PHONENUM", grammarID);
			editor.commit();
		}
		else{
			// the service calls back on a binder thread, and a toast needs the main thread
			this.controller.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(controller.context, "语法构建失败" + errorCode, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
}

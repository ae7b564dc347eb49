/*
 * Subclasses that override onResume or onPause must call super, or the shared wake lock goes
 * unbalanced.
 */
package com.valneren.view;

import android.app.Activity;
import android.view.KeyEvent;

import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;

/**
 * What the screens share: the wake lock is held while the screen shows, volume up leaves the
 * screen and volume down repeats the last prompt.
 */
abstract class ScreenActivity extends Activity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// volume up
		case KeyEvent.KEYCODE_VOLUME_UP:
			finish();
			break;
		// volume down
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			SpeechSpeaker.speak(AppState.lastSpokenText);
			break;
		default:
			break;
		}
		// Returning true consumes every key, so the system never acts on the volume keys or any
		// other.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// release needs the acquire from onResume; the two calls stay paired through the
		// lifecycle.
		LoginActivity.wakeLock.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoginActivity.wakeLock.acquire();
	}
}

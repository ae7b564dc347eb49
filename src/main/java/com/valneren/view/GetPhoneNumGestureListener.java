/*
 * Drives number entry through static AppState fields shared with the recognition code: onFling
 * reads swipeDirection and recognitionDone, and onLongPress starts recognition through the
 * activity's speechHelper for the chosen direction. The order is a first fling, then a long press
 * to listen, then a fling that either resolves AppState.phoneNumber and leaves for the next screen
 * or drops the result.
 */
package com.valneren.view;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valneren.contacts.ContactNameLoader;
import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;

/**
 * Number entry gestures. The first fling chooses how: left a contact's name, right the digits. A
 * long press listens. Once a result was spoken back, a left fling takes it and a right fling drops
 * it.
 */
final class GetPhoneNumGestureListener extends GestureDetector.SimpleOnGestureListener {

	private GetPhoneNumActivity activity;

	GetPhoneNumGestureListener(GetPhoneNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float differX = e2.getX() - e1.getX();
		float differY = e2.getY() - e1.getY();
		// Only mostly horizontal flings longer than a quarter of the screen count.
		if (Math.abs(differX) >= Math.abs(differY) && Math.abs(differX) > AppState.screenWidth / 4) {
			if (AppState.recognitionDone) {
				AppState.vibrate(activity, AppState.vibrationMillis);
				// Cleared in both branches, so a second fling without a new result reaches the
				// else-if, which does nothing once swipeDirection is set.
				AppState.recognitionDone = false;
				if (differX < 0) {
					if (AppState.swipeDirection == 1) {
						// The contacts map keeps the stored form, so a contact saved as 139 1234
						// 5678 is dialled with its spaces.
						AppState.phoneNumber = ContactNameLoader.numberByName.get(AppState.recognizedText);
					} else {
						// Spoken digits lose their spaces: 138 0013 8000 becomes 13800138000.
						AppState.phoneNumber = AppState.recognizedText.replace(" ", "");
					}
					// a call is confirmed at once; a text is spoken first
					Intent intent = new Intent(activity, AppState.mode == 5 ? SendOrPhoneActivity.class
							: GetSMSActivity.class);
					activity.startActivity(intent);
					activity.finish();
				} else {
					SpeechSpeaker.speak("重新按住屏幕，当手机震动后说话，说完后松开手指");
				}
			} else if (AppState.swipeDirection == 0) {
				AppState.vibrate(activity, AppState.vibrationMillis);
				if (differX < 0) {
					AppState.swipeDirection = 1;
					SpeechSpeaker.speak("请按住屏幕，当手机震动后说出联系人姓名，说完后松开手指");
				} else {
					AppState.swipeDirection = 2;
					SpeechSpeaker.speak("请按住屏幕，当手机震动后说出电话号码，说完后松开手指");
				}
			}
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		// Before a first fling has chosen name or digits, a long press does nothing.
		if (AppState.swipeDirection != 0) {
			if (SpeechSpeaker.synthesizer != null) {
				SpeechSpeaker.synthesizer.stopSpeaking(SpeechSpeaker.defaultListener);
			}
			AppState.vibrate(activity, AppState.vibrationMillis);
			// lifting the finger stops it (GetPhoneNumActivity)
			activity.speechHelper.startRecognition(AppState.swipeDirection == 1 ? AppState.savedContacts
					: AppState.savedPhoneNum);
		}
		super.onLongPress(e);
	}
}

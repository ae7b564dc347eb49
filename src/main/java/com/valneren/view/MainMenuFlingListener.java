/*
 * Handles fling gestures on the main-menu dialog. A mostly horizontal fling longer than a quarter
 * of the screen width vibrates, then either speaks the app instructions (leftward) or dismisses
 * the dialog and announces the main menu (rightward).
 */
package com.valneren.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valneren.R;
import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;

final class MainMenuFlingListener extends GestureDetector.SimpleOnGestureListener {
	private TouchDetectorDialog menuDialog;

	MainMenuFlingListener(TouchDetectorDialog menuDialog) {
		this.menuDialog = menuDialog;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float startx;
		float endx;

		// start x
		startx = e1.getX();

		// end x
		endx = e2.getX();

		// Example: start x 300 and end x 50 give -250; with screenWidth 800 the threshold is 200,
		// so this counts as a leftward fling.
		final float horizontalDistance = endx - startx;
		final float verticalDistance = e2.getY() - e1.getY();
		final float absHorizontalDistance = Math.abs(horizontalDistance);
		final float absVerticalDistance = Math.abs(verticalDistance);

		// Mostly vertical flings, and ties where both distances are equal, do nothing.
		if (absHorizontalDistance > absVerticalDistance) {
			// Horizontal flings no longer than a quarter of AppState.screenWidth are ignored.
			if (absHorizontalDistance > AppState.screenWidth / 4) {
				if (horizontalDistance < 0) {
					AppState.vibrate(MainMenuActivity.instance,
							AppState.vibrationMillis);
					SpeechSpeaker.speak(menuDialog.context
							.getString(R.string.appinstruction));
				} else if (horizontalDistance > 0) {
					AppState.vibrate(MainMenuActivity.instance,
							AppState.vibrationMillis);
					menuDialog.dismiss();
					SpeechSpeaker.speak("当前是主菜单功能选择界面！");
				}
			}
		}

		return super.onFling(e1, e2, velocityX, velocityY);
	}
}

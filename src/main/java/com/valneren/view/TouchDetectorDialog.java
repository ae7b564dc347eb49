package com.valneren.view;

import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Full-screen translucent dialog with no content view. Every touch goes to MainMenuFlingListener,
 * which is handed this dialog.
 */
public final class TouchDetectorDialog extends Dialog{
	
	Context context;
	private GestureDetector gestureDetector;

	public TouchDetectorDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;
		this.gestureDetector = new GestureDetector(context, new MainMenuFlingListener(this));
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}
}

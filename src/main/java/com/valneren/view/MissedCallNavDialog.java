package com.valneren.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valneren.R;
import com.valneren.state.AppState;
import com.valneren.storage.PhoneNumberDao;
import com.valneren.storage.SmsDao;

public final class MissedCallNavDialog extends Dialog implements GestureDetector.OnGestureListener{

	private GestureDetector gestureDetector;
	private Context context;
	private PhoneNumberDao missedCallStore;
	private SmsDao unreadSmsStore;
	
	public MissedCallNavDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;
		this.missedCallStore = new PhoneNumberDao();
		this.unreadSmsStore = new SmsDao();
		setContentView(R.layout.show_notcall);
        getWindow().setLayout(AppState.screenWidth, AppState.screenHeight);
		gestureDetector = new GestureDetector(context,MissedCallNavDialog.this);
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		float differX = e2.getX() - e1.getX();
	
		// Flings no longer than a quarter of the screen width, e.g. 180 px on a 720 px screen, are
		// ignored, and left ones are also ignored while leftSwipeDisabled is set.
		if((!AppState.leftSwipeDisabled)&&(differX < 0) && (Math.abs(differX) > AppState.screenWidth / 4))// 左滑
		{

			
			// Mode 5 reopens the missed-call list and mode 4 the unread-message list; on this
			// branch both stores keep their entries.
			if(AppState.mode ==5){
       		Intent intent = new Intent(this.context,NotCallActivity.class);
       		this.context.startActivity(intent);
			}
			else if(AppState.mode ==4){
				Intent getSMSIntent = new Intent(this.context,NotReadSMGActivity.class);
       			this.context.startActivity(getSMSIntent);
			}
			// This branch vibrates and dismisses after starting the activity; the right-fling
			// branch does both before.
			AppState.vibrate(MainMenuActivity.instance, AppState.vibrationMillis);
			dismiss();
		}
		else if((differX > 0)&&(Math.abs(differX)>AppState.screenWidth/4)){//右滑
			AppState.vibrate(MainMenuActivity.instance, AppState.vibrationMillis);
			dismiss();
	       	 if(AppState.mode ==5){
	       		 // A right fling empties the whole store for the current mode, not just one entry.
	       		 this.missedCallStore.clearNumbers(AppState.appContext);
	       	 }
	       	else if(AppState.mode ==4){
	       		this.unreadSmsStore.clearSms(AppState.appContext);
	       	 }
	       	 // GetPhoneNumActivity opens in every mode, even when neither store was cleared.
	       	 Intent intent = new Intent(this.context,GetPhoneNumActivity.class);
	       	 this.context.startActivity(intent);
		}
		
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
		
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		return gestureDetector.onTouchEvent(e);
	}
	
}

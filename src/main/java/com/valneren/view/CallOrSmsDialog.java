/*
 * Full-screen translucent dialog that turns a long horizontal fling into the next step after a
 * missed call or unread message has been chosen. The constructor sizes the window to the screen
 * size kept in AppState and sends every touch through a GestureDetector to onFling; the other
 * gesture callbacks do nothing. A left fling dials AppState.phoneNumber and drops it from the
 * missed-call store, or opens GetSMSActivity. A right fling reopens the list if entries remain, or
 * finishes the open list screen. AppState.mode picks the branch, and AppState.phoneNumber must
 * already hold the chosen number.
 */
package com.valneren.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valneren.R;
import com.valneren.state.AppState;
import com.valneren.storage.PhoneNumberDao;
import com.valneren.storage.SmsDao;

public final class CallOrSmsDialog extends Dialog implements GestureDetector.OnGestureListener{

	private GestureDetector gestureDetector;
	private Context context;
	private PhoneNumberDao missedCallStore;
	private SmsDao unreadSmsStore;
	
	public CallOrSmsDialog(Context context) {
		
		// The translucent full-screen theme without a title bar lets the dialog cover the whole
		// display, so a fling anywhere reaches it.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;
		this.missedCallStore = new PhoneNumberDao();
		this.unreadSmsStore = new SmsDao();
		setContentView(R.layout.show_notcall);
        getWindow().setLayout(AppState.screenWidth, AppState.screenHeight);
		// The dialog is its own listener, so onFling below receives what the detector recognises.
		gestureDetector = new GestureDetector(context,CallOrSmsDialog.this);
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

        // Only horizontal distance counts: a fling must travel more than a quarter of the screen
        // width, e.g. over 180 px on a 720 px wide screen, or neither branch runs.
        float differX = e2.getX() - e1.getX();

		
        // Left flings are ignored while AppState.leftSwipeDisabled is set; right flings have no
        // such check.
        if((!AppState.leftSwipeDisabled)&&(differX < 0) && (Math.abs(differX) > AppState.screenWidth / 4)){// 左滑
        	AppState.vibrate(MainMenuActivity.instance, AppState.vibrationMillis);

        	// The dialog closes before any activity is launched.
        	dismiss();
        	
        	 if(AppState.mode ==5){
        	Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+AppState.phoneNumber));
        	context.startActivity(intent); 
        	// The number leaves the missed-call store right after the call starts, so it is not
        	// listed again.
        	missedCallStore.removeNumber(this.context, AppState.phoneNumber);
        	}
        	 else if(AppState.mode ==4){
        		 Intent intent=new Intent(context,GetSMSActivity.class);
        		 this.context.startActivity(intent);
        	 }
		}
		else if((differX > 0)&&(Math.abs(differX)>AppState.screenWidth/4)){//右滑
        	AppState.vibrate(MainMenuActivity.instance, AppState.vibrationMillis);
        	dismiss();
	       	 if(AppState.mode ==4){
	       		// The unread count decides between reopening the list screen and closing the one
	       		// already open.
	       		int unreadNumber = this.unreadSmsStore.countSms(AppState.appContext);
	       		 if(unreadNumber > 0){
	       			Intent getSMSIntent = new Intent(context, NotReadSMGActivity.class);
	       			this.context.startActivity(getSMSIntent);
	       		 }
	       		 else{
	       			 NotReadSMGActivity.instance.finish();
	       		 }
	       	 }
	       	else if(AppState.mode ==5){
	       		int missedNumber = this.missedCallStore.countNumbers(context);
	       		if(missedNumber > 0){
	       			Intent intent = new Intent(context, NotCallActivity.class);
	       			this.context.startActivity(intent);
	       		}
	       		else{
	       			 NotCallActivity.instance.finish();
	       		}
	       		
	       	 }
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

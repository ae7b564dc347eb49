package com.valneren.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valneren.R;
import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2;

public class SendOrPhoneActivity extends Activity {

	private GestureDetector gestureDetector;
	
	/**
	 * The receiver registered in onCreate only gets broadcasts whose action equals this string.
	 */
	String sentSmsAction = "SENT_SMS_ACTION";
	
	OAuthV2 oauth;
	TAPI tapi;
	
	String commentId = null;
	String mentionId = null;
	
	String origText;
	String nick;

	private BroadcastReceiver sentReceiver = new SendOrPhoneReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sendorphone);
		
		if(AppState.mode ==4){
			SpeechSpeaker.speak("请双击屏幕发送短信");
		}
		else if(AppState.mode ==5){
			SpeechSpeaker.speak("请双击屏幕拨出电话");
		}
		else if(AppState.mode == 1){
			if(AppState.weiboMode == 2){
				SpeechSpeaker.speak("请双击屏幕发送微博");
				// Extras are read only in mode 1, and each weiboMode reads just the keys
				// InputGestureListener puts for that weiboMode.
				oauth=(OAuthV2)this.getIntent().getExtras().getSerializable("oauth");
			}
			else if (AppState.weiboMode == 1) {
				SpeechSpeaker.speak("请双击屏幕评论微博");
				Bundle bundle = this.getIntent().getExtras();
				oauth = (OAuthV2) bundle.getSerializable("oauth");
				// Strings put with putExtra come back through getSerializable, since String is
				// Serializable.
				commentId = (String) bundle.getSerializable("id");
			}
			else if (AppState.weiboMode == 3) {
				SpeechSpeaker.speak("请双击屏幕回复评论的微博");
				Bundle bundle = this.getIntent().getExtras();
				oauth = (OAuthV2) bundle.getSerializable("oauth");
				mentionId = (String) bundle.getSerializable("idmention");
				origText = (String) bundle.getSerializable("origtext");
				nick = (String) bundle.getSerializable("nick");
			}
		}
		gestureDetector = new GestureDetector(SendOrPhoneActivity.this,
				new SendOrPhoneGestureListener(SendOrPhoneActivity.this));

		// Registration here pairs with unregisterReceiver in onDestroy; moving only one of them
		// would leave the two out of step.
		this.registerReceiver(this.sentReceiver, new IntentFilter(sentSmsAction));
	}

	@Override
	protected void onDestroy() {
		AppState.inputStep = 0;
		AppState.swipeDirection = 0;
		AppState.recognizedText = "";
		AppState.pendingText = "";
		AppState.messageText = "";
		this.unregisterReceiver(this.sentReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			this.finish();
			break;
		}
		// Returning true for every key consumes it, and super is not called, so keys other than
		// volume-up, back included, do nothing here.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Releasing on pause balances the acquire in onResume on each visit.
		LoginActivity.wakeLock.release(); 

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		   LoginActivity.wakeLock.acquire();
	}
	
	@Override
	protected void onStop() {
		// Resetting on stop clears the dictated text as soon as the screen is hidden, so the next
		// input session starts empty.
		AppState.inputStep = 0;
		AppState.swipeDirection = 0;
		AppState.recognizedText = "";
		AppState.pendingText = "";
		AppState.messageText = "";
		super.onStop();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return this.gestureDetector.onTouchEvent(ev);
	}
}

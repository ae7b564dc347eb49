/*
 * Maps a finger's vertical position to one of four menu bands, speaks each band as the finger
 * enters it and opens it when the finger lifts, setting AppState.mode first so later screens know
 * whether they serve the micro blog, texts or calls. For texts and calls, stored items are offered
 * before number entry.
 */
package com.valneren.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneren.R;
import com.valneren.contacts.OAuthStore;
import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;
import com.valneren.storage.PhoneNumberDao;
import com.valneren.storage.SmsDao;

/**
 * The main menu: a band per quarter of the screen, from the top 微博, 新闻, 短信 and 电话. Touching a
 * band announces it, lifting the finger opens it. At start TouchDetectorDialog offers the
 * instructions.
 */
public class MainMenuActivity extends ScreenActivity {
	/** The dialogs vibrate through this activity. */
	static MainMenuActivity instance;

	private LinearLayout menu;
	private int touchedBand = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		menu = (LinearLayout) getLayoutInflater().inflate(R.layout.mainmenu, null);
		setContentView(menu);
		new TouchDetectorDialog(this).show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With screenHeight 1200 and y 700, 700*4/1200 gives band 2; the clamp keeps a y of 1200
		// in band 3 and a negative y in band 0.
		int band = Math.min(3, Math.max(0, (int) (event.getY() * 4 / AppState.screenHeight)));
		// A band announces once while the finger stays on it.
		if (band != touchedBand) {
			AppState.vibrate(this, AppState.vibrationMillis);
			// The layout's children must be in band order, since the band index picks the child
			// whose text is spoken.
			SpeechSpeaker.speak(((TextView) menu.getChildAt(band)).getText().toString());
			touchedBand = band;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Reset so the next touch announces its band even if it is the same one.
			touchedBand = -1;
			open(band);
		}
		return true;
	}

	private void open(int band) {
		if (band == 0) {
			AppState.mode = 1;
			Intent intent = new Intent(this, InterfaceActivity.class);
			intent.putExtra("oauth", OAuthStore.loadOAuth());
			startActivity(intent);
		} else if (band == 1) {
			startActivity(new Intent(this, NewsItemActivity.class));
		} else if (band == 2) {
			AppState.mode = 4;
			offerStored(new SmsDao().countSms(this), "条未读短信");
		} else {
			AppState.mode = 5;
			offerStored(new PhoneNumberDao().countNumbers(this), "个未接来电");
		}
	}

	/* Stored texts or missed calls come first: MissedCallNavDialog hears or clears them. */
	private void offerStored(int count, String what) {
		if (count > 0) {
			SpeechSpeaker.speak("您有" + count + what + "。左滑收听，右滑清空并输入号码");
			new MissedCallNavDialog(this).show();
		} else {
			startActivity(new Intent(this, GetPhoneNumActivity.class));
		}
	}
}

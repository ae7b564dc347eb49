/*
 * Requests the feed through the shared handler instead of fetching it itself, once from onCreate
 * and again on each shake, and keeps a shake detector only between onResume and onPause.
 */
package com.valneren.view;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.valneren.R;
import com.valneren.shake.MessageHandler;
import com.valneren.shake.MessageHub;
import com.valneren.shake.ShakeDetector;
import com.valneren.shake.ShakeListener;
import com.valneren.speech.SpeechSpeaker;

/**
 * The news titles of the feed. MessageHandler loads the feed (MESSAGE_RETRIEVE_FEED) and fills the
 * list (MESSAGE_LOAD_FEED_COMPLETED); NewsItemTouchListener speaks a title on touch and its story on lift. Shaking the device
 * loads the feed again.
 */
public class NewsItemActivity extends ScreenActivity implements ShakeListener {
	public static NewsItemActivity instance;

	public ListView listView;
	String[] speechParts;
	String speechText;
	boolean enabled = true;
	int position;
	private ShakeDetector shakeDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		listView = new ListView(this);
		setContentView(listView);
		listView.setOnTouchListener(new NewsItemTouchListener(this));
		SpeechSpeaker.speak("正在加载新闻，摇动手机重新加载");
		// The first load reuses the shake path, so both send the same message.
		onShake();
	}

	/* Loads the feed whose address the preference "url" gives. */
	@Override
	public final void onShake() {
		Message message = MessageHub.handler.obtainMessage(MessageHandler.MESSAGE_RETRIEVE_FEED);
		// Without a stored "url" preference the address comes from the string resource url.
		message.getData().putString("url", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
				.getString("url", getString(R.string.url)));
		MessageHub.handler.sendMessage(message);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// A new detector is built on every resume to match the unregistering in onPause.
			shakeDetector = new ShakeDetector(this);
			shakeDetector.setListener(this);
		} catch (UnsupportedOperationException e) {
			// If ShakeDetector throws here, the screen still works but shaking does not reload.
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(shakeDetector);
	}
}

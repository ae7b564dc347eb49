/*
 * Runs once at launch to fill the static state later screens rely on: screen size, the shared wake
 * lock, the speaker, the contacts and the speech controller; it then checks for the speech service
 * app and hands over to the main menu.
 */
package com.valneren.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.valneren.contacts.ContactNameLoader;
import com.valneren.shake.MessageHandler;
import com.valneren.shake.MessageHub;
import com.valneren.speech.ApkInstaller;
import com.valneren.speech.SpeechController;
import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;

/**
 * The launcher: sets up the speech engine, the contacts and their grammars, then opens the main
 * menu.
 */
public class LoginActivity extends Activity {
	/** Held by every screen while it shows: acquired in onResume, released in onPause. */
	static PowerManager.WakeLock wakeLock;

	/** The speech service app that SpeechService.apk installs. */
	private static final String SPEECH_SERVICE = "com.iflytek.speechcloud";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.appContext = getApplicationContext();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Gesture code divides these: a fling must exceed a quarter of screenWidth, and the menu
		// splits screenHeight into four bands.
		AppState.screenWidth = metrics.widthPixels;
		AppState.screenHeight = metrics.heightPixels;
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ScreenActivity dereferences this lock in onResume, so this activity must create it
		// before any screen is shown.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "valneren:screen");

		// speaks the welcome once the engine is ready (SpeakerInitListener)
		AppState.speaker = new SpeechSpeaker();
		new ContactNameLoader(this);
		// the handler builds the digits and contacts grammars through this controller
		AppState.speechController = new SpeechController(this, this, null);
		// Must follow the controller assignment above, since handling this message uses it.
		MessageHub.handler.sendEmptyMessage(MessageHandler.MESSAGE_RELOAD_OR_APPLY_GRAMMER);

		try {
			getPackageManager().getPackageInfo(SPEECH_SERVICE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			ApkInstaller.installFromAssets(this, "SpeechService.apk");
		}
		startActivity(new Intent(this, MainMenuActivity.class));
		// Finishing keeps this launcher off the back stack, so leaving the menu does not return
		// here.
		finish();
	}
}

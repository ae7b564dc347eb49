/*
 * Follows the chain of started activities from the launcher: each is created through to resumed,
 * then the next one it started is taken from the application's shadow until none remains.
 */
package com.valneren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app the way the phone does (README). Robolectric creates the launcher
 * activity that the manifest names and each screen that the app then opens; the speech stand-in
 * prints what the app speaks.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the speech stand-in stands for the installed speech service app
		PackageInfo speechService = new PackageInfo();
		speechService.packageName = "com.iflytek.speechcloud";
		// Registering this package makes LoginActivity's lookup succeed, so it skips installing
		// SpeechService.apk from assets.
		shadowOf(app.getPackageManager()).installPackage(speechService);

		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (next != null) {
			Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
					next).setup();
			// getNextStartedActivity removes the intent it returns, so each started screen is
			// built once.
			next = shadowOf(app).getNextStartedActivity();
		}
	}
}

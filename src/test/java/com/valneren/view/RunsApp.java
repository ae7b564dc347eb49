/*
 * Sets up every view test under Robolectric. Before each test it sends System.out into a buffer,
 * which is where SpeechSynthesizer prints what is spoken, resets AppState's static fields, and
 * points the feed preference at port 1 of this machine; after the test it restores the console.
 * start installs the speech service package and moves from LoginActivity to the activity it
 * starts, and enter then flings the intro dialog away. next builds whichever activity was started
 * last. touch, fling, say and doubleTap build MotionEvents and advance the paused main looper
 * between them.
 */
package com.valneren.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valneren.state.AppState;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app from LoginActivity as a user would, hearing what the speech stand-in prints. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunsApp {
	/** Anything a touch can be dispatched to: an activity, a dialog or a view. */
	interface Screen {
		/**
		 * Matches the dispatchTouchEvent of Activity, Dialog and View, so a method reference to
		 * any of them fits.
		 */
		boolean dispatchTouchEvent(MotionEvent event);
	}

	protected Application app;
	/**
	 * JUnit makes a new instance for each test, so this buffer holds only the current test's
	 * output.
	 */
	private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
	private PrintStream console;

	@Before
	public final void resetApp() {
		app = RuntimeEnvironment.getApplication();
		console = System.out;
		// Auto-flush hands each println to the buffer at once, and UTF-8 matches the decoding in
		// spoken().
		System.setOut(new PrintStream(heard, true, StandardCharsets.UTF_8));
		// AppState's fields are static and outlive the test instance, so they are set back before
		// every test.
		AppState.mode = AppState.weiboMode = AppState.swipeDirection = 0;
		AppState.messageText = AppState.recognizedText = AppState.phoneNumber = "";
		AppState.recognitionDone = AppState.confirmPending = false;
		// the news feed is looked for on this machine only
		app.getSharedPreferences(app.getPackageName(), 0).edit().putString("url", "http://localhost:1/").commit();
	}

	@After
	public final void restoreConsole() {
		System.setOut(console);
	}

	/** All that the app has spoken so far, a line each. */
	protected String spoken() {
		// Returns everything since resetApp, which is why tests use contains or endsWith rather
		// than equality.
		return heard.toString(StandardCharsets.UTF_8);
	}

	/** LoginActivity to the main menu, with the speech service app installed. */
	protected ActivityController<MainMenuActivity> start() throws Exception {
		PackageInfo speechService = new PackageInfo();
		speechService.packageName = "com.iflytek.speechcloud";
		// The package is installed only in Robolectric's package manager, so the app finds it when
		// it looks this package up.
		shadowOf(app.getPackageManager()).installPackage(speechService);
		// setup creates, starts and resumes LoginActivity; next then builds the activity that
		// LoginActivity started.
		return next(Robolectric.buildActivity(LoginActivity.class).setup());
	}

	/** start(), then a right fling on the intro dialog. */
	protected ActivityController<MainMenuActivity> enter() throws Exception {
		ActivityController<MainMenuActivity> menu = start();
		fling(ShadowDialog.getLatestDialog()::dispatchTouchEvent, 200);
		return menu;
	}

	/** Opens the activity that the app started last, and moves the one before behind it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> ActivityController<T> next(ActivityController<?> from) throws Exception {
		// The intent is taken off Robolectric's queue, so each started activity is opened once. If
		// nothing was started the intent is null and the next line throws NullPointerException.
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The cast is unchecked, so a wrong T shows up only as a ClassCastException where the
		// caller uses the result.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// The steps run in the order Android uses when one activity covers another: pause the old
		// one, set up the new one, then stop the old one. The old one is destroyed only if it
		// called finish.
		from.pause();
		ActivityController<T> to = Robolectric.buildActivity(type, intent).setup();
		from.stop();
		if (from.get().isFinishing()) {
			from.destroy();
		}
		return to;
	}

	/** Touches the menu band whose index is given, counted from the top, and lifts the finger. */
	protected static void pick(ActivityController<MainMenuActivity> menu, int band) {
		// Splits the screen into four equal bands and touches the middle of one: with a
		// screenHeight of 800, band 1 gives 800 * 1.5 / 4 = 300.
		float y = AppState.screenHeight * (band + 0.5f) / 4;
		touch(menu.get()::dispatchTouchEvent, MotionEvent.ACTION_DOWN, y);
		touch(menu.get()::dispatchTouchEvent, MotionEvent.ACTION_UP, y);
	}

	/** pick(), then the screen that the band opens. */
	protected <T extends Activity> ActivityController<T> choose(ActivityController<MainMenuActivity> menu, int band)
			throws Exception {
		pick(menu, band);
		return next(menu);
	}

	protected static void touch(Screen screen, int action, float y) {
		// Down time equals event time and the clock does not advance, so a DOWN and the UP after
		// it are sent at the same instant.
		send(screen, action, 10, y, SystemClock.uptimeMillis());
	}

	/** A horizontal fling across the middle, dx to the right (negative: to the left). */
	protected static void fling(Screen screen, float dx) {
		float x = AppState.screenWidth / 2f;
		float y = AppState.screenHeight / 2f;
		long down = SystemClock.uptimeMillis();
		// With dx 200 on a 480-pixel-wide screen, the finger goes down at x 140, moves to 240 and
		// lifts at 340, 20 ms apart. wait(0) then runs what is due without moving the clock.
		send(screen, MotionEvent.ACTION_DOWN, x - dx / 2, y, down);
		wait(20);
		send(screen, MotionEvent.ACTION_MOVE, x, y, down);
		wait(20);
		send(screen, MotionEvent.ACTION_UP, x + dx / 2, y, down);
		wait(0);
	}

	/** Holds the screen, hears the user say the text, and lifts the finger. */
	protected static void say(Screen screen, String text) {
		// hear stores the text that SpeechRecognizer hands over at its next stopListening.
		com.iflytek.speech.SpeechRecognizer.hear(text);
		long down = SystemClock.uptimeMillis();
		send(screen, MotionEvent.ACTION_DOWN, 100, 100, down);
		// Holds the finger down for one second of looper time.
		wait(1000);
		send(screen, MotionEvent.ACTION_UP, 100, 100, down);
		wait(0);
	}

	protected static void doubleTap(Screen screen) {
		for (int i = 0; i < 2; i++) {
			// Each tap is its own gesture with a fresh down time; the taps are 30 ms long and 100
			// ms apart.
			long down = SystemClock.uptimeMillis();
			send(screen, MotionEvent.ACTION_DOWN, 100, 100, down);
			wait(30);
			send(screen, MotionEvent.ACTION_UP, 100, 100, down);
			wait(100);
		}
	}

	private static void send(Screen screen, int action, float x, float y, long downTime) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		screen.dispatchTouchEvent(event);
		// The event comes from a pool and goes back to it after dispatch, so a receiver must not
		// keep it.
		event.recycle();
	}

	private static void wait(int millis) {
		// idleFor moves the paused main looper's clock, and SystemClock.uptimeMillis with it, by
		// the given time and runs the tasks that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}

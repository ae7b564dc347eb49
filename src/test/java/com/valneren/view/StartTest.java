/*
 * Checks the opening screens: the welcome and intro dialog after login, the toast shown when the
 * grammar built from contacts fails, and a main-menu band that speaks on touch and opens on lift.
 */
package com.valneren.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valneren.R;
import com.valneren.state.AppState;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends RunsApp {

	@Test
	public void loginWelcomesAndTheIntroLeadsIntoTheMenu() throws Exception {
		ActivityController<MainMenuActivity> menu = start();
		assertTrue(spoken().contains("用我的双眼看世界。是否需要为您介绍软件的使用方法？"));

		Dialog intro = ShadowDialog.getLatestDialog();
		// A left fling reads the instructions and leaves the dialog open; the right fling after it
		// closes the dialog, and the menu then announces itself.
		fling(intro::dispatchTouchEvent, -200);
		assertTrue(spoken().contains(app.getString(R.string.appinstruction)));
		fling(intro::dispatchTouchEvent, 200);
		assertFalse(intro.isShowing());
		assertEquals("当前是主菜单功能选择界面！", AppState.lastSpokenText);

		// Passing a null KeyEvent works only while onKeyDown reads nothing but the key code.
		menu.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		// Two copies at the end show that volume-down spoke the menu name again, straight after
		// the announcement.
		assertTrue(spoken().endsWith("当前是主菜单功能选择界面！\n当前是主菜单功能选择界面！\n"));
	}

	@Test
	public void withNoContactsTheFailedGrammarIsShown() throws Exception {
		start();
		// Runs the queued main-thread work, such as the onInit calls the speech classes post,
		// before the toast is read. The 2 is the error code SpeechRecognizer returns for a grammar
		// built from empty content.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("语法构建失败2", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void touchingABandAnnouncesItAndLiftingOpensIt() throws Exception {
		ActivityController<MainMenuActivity> menu = enter();
		// Middle of band 1 of four, the same point pick(menu, 1) uses.
		float news = AppState.screenHeight * 1.5f / 4;
		touch(menu.get()::dispatchTouchEvent, MotionEvent.ACTION_DOWN, news);
		assertEquals("新闻", AppState.lastSpokenText);
		touch(menu.get()::dispatchTouchEvent, MotionEvent.ACTION_UP, news);
		assertTrue(next(menu).get() instanceof NewsItemActivity);
	}
}

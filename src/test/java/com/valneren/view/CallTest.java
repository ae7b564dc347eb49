/*
 * Drives the call and text flows through real touch events: the menu picks band 3 or 2, number
 * entry takes a spoken name or digits, GetSMSActivity collects the message, and the confirm
 * screen's double tap is checked through the shadow activity start or the shadow SmsManager.
 */
package com.valneren.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;

import com.valneren.state.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

public class CallTest extends RunsApp {
	/** The phone's contacts: 张三 alone. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its selection, gets this one row; it fills the first two
			// requested columns in order, so the query must ask for exactly two, name then number,
			// as MatrixCursor rejects rows of another length.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "张三", "139 1234 5678" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private ActivityController<GetPhoneNumActivity> numberEntry(int band) throws Exception {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		// Band 3 is 电话 and band 2 is 短信, counted from the top as in MainMenuActivity.
		return choose(enter(), band);
	}

	@Test
	public void callsAContactChosenByName() throws Exception {
		ActivityController<GetPhoneNumActivity> number = numberEntry(3);
		// This first left fling sets swipeDirection to 1, so the next utterance is matched against
		// contact names.
		fling(number.get()::dispatchTouchEvent, -200);
		say(number.get()::dispatchTouchEvent, "张三");
		assertEquals("张三。左滑确定，右滑取消", AppState.lastSpokenText);
		fling(number.get()::dispatchTouchEvent, -200);

		ActivityController<SendOrPhoneActivity> confirm = next(number);
		doubleTap(confirm.get()::dispatchTouchEvent);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number keeps the spaces of the contact row, since only digit entry strips them.
		assertEquals("tel:139 1234 5678", call.getDataString());
		assertTrue(confirm.get().isFinishing());
	}

	/** Menu 短信, no stored texts: the digits are spoken and taken, which opens the text entry. */
	private ActivityController<GetSMSActivity> textTo(String digits) throws Exception {
		ActivityController<GetPhoneNumActivity> number = numberEntry(2);
		// A right fling chooses digit entry, so the spoken digits have their spaces removed before
		// the text screen opens.
		fling(number.get()::dispatchTouchEvent, 200);
		say(number.get()::dispatchTouchEvent, digits);
		fling(number.get()::dispatchTouchEvent, -200);
		return next(number);
	}

	@Test
	public void textsASpokenMessageToSpokenDigits() throws Exception {
		ActivityController<GetSMSActivity> text = textTo("13800138000");
		say(text.get()::dispatchTouchEvent, "你好");
		fling(text.get()::dispatchTouchEvent, -200);
		doubleTap(text.get()::dispatchTouchEvent);
		// The confirmation reads back the collected message before a left fling moves on to
		// SendOrPhoneActivity.
		assertEquals("要发送的信息内容为：你好,左滑 确定，右滑 取消", AppState.lastSpokenText);
		fling(text.get()::dispatchTouchEvent, -200);

		doubleTap(next(text).get()::dispatchTouchEvent);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800138000", sms.getDestinationAddress());
		assertEquals("你好", sms.getText());
	}

	@Test
	public void twoUtterancesMakeOneMessage() throws Exception {
		ActivityController<GetSMSActivity> text = textTo("10086");
		say(text.get()::dispatchTouchEvent, "你好");
		fling(text.get()::dispatchTouchEvent, -200);
		say(text.get()::dispatchTouchEvent, "明天见");
		fling(text.get()::dispatchTouchEvent, -200);
		doubleTap(text.get()::dispatchTouchEvent);
		// Each utterance confirmed by a left fling is appended, so 你好 and 明天见 join without a
		// separator.
		assertEquals("要发送的信息内容为：你好明天见,左滑 确定，右滑 取消", AppState.lastSpokenText);
	}

	@Test
	public void aNameNoContactHasOrADroppedResultDialsNothing() throws Exception {
		ActivityController<GetPhoneNumActivity> number = numberEntry(3);
		fling(number.get()::dispatchTouchEvent, -200);
		say(number.get()::dispatchTouchEvent, "李四");
		assertEquals("没有匹配的结果，重新按住屏幕进行语音输入", AppState.lastSpokenText);
		// recognitionDone stays unset after the failed match, so this left fling starts nothing.
		fling(number.get()::dispatchTouchEvent, -200);
		assertNull(shadowOf(app).getNextStartedActivity());

		say(number.get()::dispatchTouchEvent, "张三");
		// The right fling drops 张三 and clears recognitionDone, so the following left fling has no
		// result to take.
		fling(number.get()::dispatchTouchEvent, 200);
		assertEquals("重新按住屏幕，当手机震动后说话，说完后松开手指", AppState.lastSpokenText);
		fling(number.get()::dispatchTouchEvent, -200);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(number.get().isFinishing());
	}
}

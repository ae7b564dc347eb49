/*
 * Feeds phone events to the app through Robolectric shadows: an unanswered ring and a received PDU
 * reach its receivers as broadcasts. The tests then walk from the menu through the offer dialog,
 * the stored list and CallOrSmsDialog, checking what is spoken, what is started and what is left
 * in PhoneNumberDao or SmsDao.
 */
package com.valneren.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ListView;

import com.valneren.state.AppState;
import com.valneren.storage.PhoneNumberDao;
import com.valneren.storage.SmsDao;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MissedTest extends RunsApp {

	private void ringUnanswered(String number) {
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		// The state goes from ringing straight to idle with no off-hook step, which is what an
		// unanswered call looks like.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		// Idling the main looper delivers the broadcast before the state changes again.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An SMS-DELIVER PDU from an international number, its text in UCS-2. */
	private void receiveSms(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// substring(1) drops the leading plus, so from must start with one.
		String digits = from.substring(1);
		pdu.writeBytes(new byte[] { 0, 4, (byte) digits.length(), (byte) 0x91 });
		// An odd count of digits is padded with F to fill the last byte.
		String padded = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < padded.length(); i += 2) {
			// Each pair is written low digit first: "86" becomes the byte 0x68.
			pdu.write(Integer.parseInt(padded.substring(i + 1, i + 2) + padded.charAt(i), 16));
		}
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// body.length counts bytes, two per character, so 晚上见 gives 6.
		pdu.writeBytes(new byte[] { 0, 8, 0x62, 0x21, 0x61, 0x10, 0, 0, 0x23, (byte) body.length });
		pdu.writeBytes(body);
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu.toByteArray() }));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touches the first row of the list and lifts the finger. */
	private void pickFirstRow(ListView list) {
		float y = list.getChildAt(0).getHeight() / 2f;
		touch(list::dispatchTouchEvent, MotionEvent.ACTION_DOWN, y);
		touch(list::dispatchTouchEvent, MotionEvent.ACTION_UP, y);
	}

	@Test
	public void aMissedCallIsStoredOnceSpokenAndCalledBack() throws Exception {
		ActivityController<MainMenuActivity> menu = enter();
		ringUnanswered("13800138000");
		// The second identical ring must not add a second record.
		ringUnanswered("13800138000");
		assertEquals(1, new PhoneNumberDao().countNumbers(app));
		// one listener hears the phone, however many broadcasts came
		ShadowLog.clear();
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(1, ShadowLog.getLogsForTag("sms").size());

		pick(menu, 3);
		assertTrue(spoken().contains("您有1个未接来电"));
		// A left fling on the offer dialog opens the list instead of clearing it.
		fling(ShadowDialog.getLatestDialog()::dispatchTouchEvent, -200);
		ActivityController<NotCallActivity> missed = next(menu);
		pickFirstRow(missed.get().listView);
		assertTrue(spoken().contains("未接来电13800138000\n"));

		fling(ShadowDialog.getLatestDialog()::dispatchTouchEvent, -200);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138000", call.getDataString());
		// Calling back removes the number from the store.
		assertEquals(0, new PhoneNumberDao().countNumbers(app));
	}

	@Test
	public void aTextIsStoredOnceSpokenAndRepliedTo() throws Exception {
		ActivityController<MainMenuActivity> menu = enter();
		receiveSms("+8613900139000", "晚上见");
		receiveSms("+8613900139000", "晚上见");
		assertEquals(1, new SmsDao().countSms(app));

		pick(menu, 2);
		assertTrue(spoken().contains("您有1条未读短信"));
		fling(ShadowDialog.getLatestDialog()::dispatchTouchEvent, -200);
		ActivityController<NotReadSMGActivity> unread = next(menu);
		pickFirstRow(unread.get().listView);
		// The +86 sender is spoken without its country code, while the test below keeps a +1
		// number whole.
		assertTrue(spoken().contains("短信来自13900139000：晚上见"));
		// The text left the store on lift, before any reply was chosen.
		assertEquals(0, new SmsDao().countSms(app));

		fling(ShadowDialog.getLatestDialog()::dispatchTouchEvent, -200);
		assertEquals(GetSMSActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// phoneNumber still holds the touched row's number when GetSMSActivity starts.
		assertEquals("13900139000", AppState.phoneNumber);
	}

	@Test
	public void aSenderAndTextAreKeptAsSentAndARightFlingShowsTheRestAgain() throws Exception {
		ActivityController<MainMenuActivity> menu = enter();
		receiveSms("+12025550123", "007");
		receiveSms("+8613900139000", "晚上见");
		pick(menu, 2);
		fling(ShadowDialog.getLatestDialog()::dispatchTouchEvent, -200);
		pickFirstRow(this.<NotReadSMGActivity>next(menu).get().listView);
		// The first row is the first text received; its sender keeps the plus and its text keeps
		// the leading zeros.
		assertTrue(spoken().contains("短信来自+12025550123：007"));

		fling(ShadowDialog.getLatestDialog()::dispatchTouchEvent, 200);
		// A right fling with a text remaining starts NotReadSMGActivity again, whose onCreate
		// finishes this one.
		assertEquals(NotReadSMGActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRightFlingWithNothingLeftClosesTheList() throws Exception {
		ActivityController<MainMenuActivity> menu = enter();
		ringUnanswered("10086");
		pick(menu, 3);
		fling(ShadowDialog.getLatestDialog()::dispatchTouchEvent, -200);
		ActivityController<NotCallActivity> missed = next(menu);
		pickFirstRow(missed.get().listView);
		fling(ShadowDialog.getLatestDialog()::dispatchTouchEvent, 200);
		// With the only missed call chosen, the right fling finds nothing to show and finishes the
		// list.
		assertTrue(missed.get().isFinishing());
	}

	@Test
	public void aRightFlingOnTheOfferClearsTheStoreAndAsksForANumber() throws Exception {
		ActivityController<MainMenuActivity> menu = enter();
		ringUnanswered("10086");
		pick(menu, 3);
		Dialog offer = ShadowDialog.getLatestDialog();
		fling(offer::dispatchTouchEvent, 200);
		// The right fling empties the store before number entry opens, as the spoken offer
		// announced.
		assertEquals(0, new PhoneNumberDao().countNumbers(app));
		assertTrue(next(menu).get() instanceof GetPhoneNumActivity);
	}
}

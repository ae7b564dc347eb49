/*
 * Acts on static state the earlier screens filled in (AppState.mode, weiboMode, phoneNumber and
 * messageText), together with the activity's oauth and ids, so the double tap is the only step
 * that sends, dials or posts.
 */
package com.valneren.view;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valneren.state.AppState;
import com.tencent.weibo.api.TAPI;

/**
 * A double tap carries out what AppState.mode selects: 4 sends the text, 5 calls, 1 posts,
 * comments or replies on the micro blog (weiboMode 2, 1, 3). The screen then closes.
 */
final class SendOrPhoneGestureListener extends GestureDetector.SimpleOnGestureListener {

	private SendOrPhoneActivity activity;

	SendOrPhoneGestureListener(SendOrPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		AppState.vibrate(activity, AppState.vibrationMillis);
		if (AppState.mode == 4) {
			// SendOrPhoneReceiver hears how the sending went
			PendingIntent sentIntent = PendingIntent.getBroadcast(activity, 0,
					new Intent(activity.sentSmsAction), 0);
			// Only the sent report is requested; the delivery report argument is null.
			SmsManager.getDefault().sendTextMessage(AppState.phoneNumber, null, AppState.messageText,
					sentIntent, null);
		} else if (AppState.mode == 5) {
			// ACTION_CALL dials at once without a dialer screen; a number from a contact keeps its
			// spaces, as in tel:139 1234 5678.
			activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AppState.phoneNumber)));
		} else if (AppState.mode == 1) {
			activity.tapi = new TAPI("2.a");
			if (AppState.weiboMode == 2) {
				activity.tapi.add(activity.oauth, "json", AppState.messageText);
			} else if (AppState.weiboMode == 1) {
				activity.tapi.comment(activity.oauth, "json", AppState.messageText, activity.commentId);
			} else if (AppState.weiboMode == 3) {
				activity.tapi.reply(activity.oauth, "json", AppState.messageText, activity.mentionId);
			}
		}
		// Finishing follows every mode, also one that matches no branch, so the confirm screen
		// never stays open after a double tap.
		activity.finish();
		return super.onDoubleTap(e);
	}
}

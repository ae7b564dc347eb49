/*
 * Broadcast receiver tied to a SendOrPhoneActivity; each received broadcast only reads the
 * receiver's current result code.
 */
package com.valneren.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SendOrPhoneReceiver extends BroadcastReceiver {
	private SendOrPhoneActivity activity;

	SendOrPhoneReceiver(SendOrPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		getResultCode();
	}
}

package com.valneren.phone;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * broadcast receiver for phone call
 *
 */
public class CallReciver extends BroadcastReceiver {

    /**
     * the listener registered last, replaced on each broadcast
     */
    private static CallStateListener customPhoneListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telephony = (TelephonyManager) context
                .getSystemService(Service.TELEPHONY_SERVICE);
        // Each broadcast replaces the listener of the one before, so one listener hears the phone.
        // Listeners share CallStateListener's static lastState.
        if (customPhoneListener != null) {
            telephony.listen(customPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        customPhoneListener = new CallStateListener(context);
        telephony.listen(customPhoneListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

}

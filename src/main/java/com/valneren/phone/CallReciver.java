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

    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telephony = (TelephonyManager) context
                .getSystemService(Service.TELEPHONY_SERVICE);
        // Each broadcast registers another listener. All of them share CallStateListener's static
        // lastState.
        CallStateListener customPhoneListener = new CallStateListener(context);
        telephony.listen(customPhoneListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

}

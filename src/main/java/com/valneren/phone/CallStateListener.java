package com.valneren.phone;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valneren.shake.MessageHandler;
import com.valneren.shake.MessageHub;

/**
 * listener for call state changes
 *
 */
public final class  CallStateListener extends PhoneStateListener {

    /**
     * indicated the last state
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * the number that rang: the idle state reports no number
     */
    private static String ringingNumber;
    private Context context;

    public CallStateListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        Log.v("sms", "CallListener call state changed : " + incomingNumber);
        // lastState is static and shared by every listener instance. Only ringing followed by idle
        // sends MESSAGE_AFTER_PHONE_NUM_CALL. Ringing followed by offhook, an answered call, sends
        // nothing.
        if (lastState == TelephonyManager.CALL_STATE_RINGING) {
            // the phone stopped ringing without the call being answered
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                Message msg = MessageHub.handler.obtainMessage();
                msg.what = MessageHandler.MESSAGE_AFTER_PHONE_NUM_CALL;
                Bundle b = new Bundle();
                b.putString("phonenumber", ringingNumber);
                msg.setData(b);
                MessageHub.handler.sendMessage(msg);
            }
        }

        if (state == TelephonyManager.CALL_STATE_RINGING) {
            ringingNumber = incomingNumber;
        }
        // Updated after the check, so the comparison always sees the previous state.
        lastState = state;
    }
}

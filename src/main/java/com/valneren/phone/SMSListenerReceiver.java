/*
 * Turns an incoming SMS broadcast into a MESSAGE_AFTER_SMG_CALL message on MessageHub.handler that
 * carries the sender number and the text. onReceive joins the bodies of all PDUs in order, keeps
 * the sender of the last PDU, and strips a leading +86 or 86 before sending. Broadcasts with any
 * other action send nothing.
 */
package com.valneren.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;

import com.valneren.shake.MessageHandler;
import com.valneren.shake.MessageHub;

/**
 * broadcast receiver for SMS
 *
 */
public class SMSListenerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String phoneNumber = "";
        String content = "";
        // Only the SMS_RECEIVED action reaches the PDU parsing and the message send.
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            Object[] pdus = (Object[]) bundle.get("pdus");
            SmsMessage[] messages = new SmsMessage[pdus.length];

            // A long SMS arrives split over several PDUs, so joining the bodies rebuilds the text:
            // parts "Hel" and "lo" give "Hello". phoneNumber is overwritten on each pass, so the
            // last PDU's sender is kept.
            for (int i = 0; i < pdus.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                phoneNumber = messages[i].getDisplayOriginatingAddress();
                content += messages[i].getDisplayMessageBody();
            }

            // The "+86" test comes first so that "+86123" loses three characters and gives "123".
            // Any number that starts with "86" loses those two digits, even without a plus.
            if (phoneNumber.startsWith("+86")) {
                phoneNumber = phoneNumber.substring(3);
            } else if (phoneNumber.startsWith("86")) {
                phoneNumber = phoneNumber.substring(2); // removes the country
                                                        // code
            }

            // The "phonenumber" key matches the one CallStateListener puts in its bundle.
            Message smsMessage = MessageHub.handler.obtainMessage();
            // SMS received
            smsMessage.what = MessageHandler.MESSAGE_AFTER_SMG_CALL;
            Bundle b = new Bundle();
            b.putString("phonenumber", phoneNumber);
            b.putString("content", content);
            smsMessage.setData(b);

            MessageHub.handler.sendMessage(smsMessage);
        }

    }
}

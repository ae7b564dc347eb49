/*
 * Screen for choosing how to give an SMS recipient: by swipe direction, from contacts or by
 * speaking the number. A gesture listener handles the swipes, and lifting the finger passes the
 * recognized speech to SpeechController for the slot that AppState.swipeDirection selects. State
 * is shared through AppState statics, which onStop and onDestroy both reset. LoginActivity's wake
 * lock is held only while the screen is resumed. Volume up clears AppState.textB and leaves, and
 * volume down repeats the last spoken text.
 */
package com.valneren.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.valneren.R;
import com.valneren.speech.SpeechController;
import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;

/**
 * Activity to input number of SMS recipient
 *
 */
public class GetPhoneNumActivity extends Activity {
    private TextView messageView;
    private TextView iconView;
    private GestureDetector gestureDetector;
    SpeechController speechHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getmessage);
        messageView = (TextView) findViewById(R.id.tvgetmessage);
        iconView = (TextView) findViewById(R.id.tvIcon);
        iconView.setBackgroundResource(R.drawable.iconphone);

        // Spoken prompt that names which swipe direction picks each way of entering the recipient.
        SpeechSpeaker.speak("请选择输入联系人的方式：左滑 从联系人信息中查找，右滑 语音输入号码");
        speechHelper = new SpeechController(this, this, messageView);
        // The listener gets this activity, and onTouchEvent passes it every touch event.
        gestureDetector = new GestureDetector(this, new GetPhoneNumGestureListener(
                this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These resets also run in onStop, so leaving the screen without destroying it clears the
        // shared flags as well.
        AppState.countQ = 0;
        AppState.swipeDirection = 0;
        AppState.textZ = "";
        AppState.flagR = false;
        AppState.confirmPending = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are taken over for navigation and repeat, so they never change the volume
        // here.
        switch (keyCode) {
        // volume up
        case KeyEvent.KEYCODE_VOLUME_UP:
            AppState.textB = "";
            finish();
            break;
        // volume down
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            SpeechSpeaker.speak(AppState.lastSpokenText);
            break;
        default:
            break;
        }
        // Returning true consumes every key, including unhandled ones, so the system never acts on
        // them.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up is consumed too, matching onKeyDown.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here pairs with the acquire in onResume, so the acquire and release calls stay
        // balanced across pause and resume.
        LoginActivity.wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginActivity.wakeLock.acquire();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppState.countQ = 0;
        AppState.swipeDirection = 0;
        AppState.textZ = "";
        AppState.flagR = false;
        AppState.confirmPending = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // swipeDirection decides where the recognized speech goes when the finger lifts: 1 means saved
            // contacts, 2 means saved phone number.
            if (AppState.swipeDirection == 1) {
                speechHelper.stopRecognition(AppState.savedContacts);
            } else if (AppState.swipeDirection == 2) {
                speechHelper.stopRecognition(AppState.savedPhoneNum);
            }
        }
        // The lift event still reaches the gesture detector after recognition stops. With
        // swipeDirection 0, nothing is stopped.
        return gestureDetector.onTouchEvent(event);
    }
}

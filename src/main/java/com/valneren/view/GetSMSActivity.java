/*
 * Screen where the user dictates content, either an SMS (modes 4 and 5) or a micro blog post,
 * comment or reply (mode 1). onCreate picks the spoken prompt and the icon from AppState.mode and
 * AppState.weiboMode. In mode 1 it also copies the OAuthV2 object and the post details from the
 * intent extras. The user holds the screen to speak, and lifting the finger makes SpeechController
 * stop recognition into the "message" target, with the result shown in messageView. Volume up
 * clears AppState.messageText and closes, volume down repeats the last spoken text, and the shared
 * wake lock is held only between onResume and onPause.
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
import com.tencent.weibo.oauthv2.OAuthV2;

/**
 * Content input activity for SMS 、 microblog and reply
 */
public class GetSMSActivity extends Activity {
    private TextView messageView;
    private TextView iconView;
    private GestureDetector gestureDetector;
    SpeechController speechHelper;

    // For micro blog update tweet
    OAuthV2 oauth;
    /**
     * These micro blog fields are filled from the intent only in mode 1 and stay null in every
     * other mode.
     */
    String originalText;
    String postId = null;
    String mentionId = null;

    String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getmessage);

        // mode selects the prompt. 4 and 5 prompt for message text. 1 is micro blog, where weiboMode
        // picks the comment, post or reply prompt. Any other value speaks nothing.
        if (AppState.mode == 4 || AppState.mode == 5) {
            SpeechSpeaker.speak("请按住屏幕，当手机震动后说出信息内容，说完后松开手指");
        } else if (AppState.mode == 1) {
            switch (AppState.weiboMode) {
            case 1:
                SpeechSpeaker.speak("请按住屏幕，当手机震动后说出要发表的评论内容，说完后松开手指");
                break;
            case 2:
                SpeechSpeaker.speak("请按住屏幕，当手机震动后说出要发表的微博内容，说完后松开手指");
                break;
            case 3:
                SpeechSpeaker.speak("请按住屏幕，当手机震动后说出回复评论的内容，说完后松开手指");
                break;
            default:
                break;
            }
        }

        messageView = (TextView) findViewById(R.id.tvgetmessage);
        iconView = (TextView) findViewById(R.id.tvIcon);

        // In mode 1 the intent has to carry extras under the keys oauth, id, idmention, origtext
        // and nick. Mode 5 sets no icon here, so the layout's own background stays.
        if (AppState.mode == 1) {
            iconView.setBackgroundResource(R.drawable.iconblog);
            Bundle bundle = this.getIntent().getExtras();
            oauth = (OAuthV2) bundle.getSerializable("oauth");
            postId = (String) bundle.getSerializable("id");
            mentionId = (String) bundle.getSerializable("idmention");
            originalText = (String) bundle.getSerializable("origtext");
            nickname = (String) bundle.getSerializable("nick");
        } else if (AppState.mode == 4) {
            iconView.setBackgroundResource(R.drawable.iconmessage);
        }

        // The controller is given messageView, the view used to show the dictated text.
        speechHelper = new SpeechController(this, this, messageView);
        gestureDetector = new GestureDetector(this, new InputGestureListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // volume up
        case KeyEvent.KEYCODE_VOLUME_UP:
            // Clearing the dictated text means a later visit does not start with the abandoned
            // content.
            AppState.messageText = "";
            finish();
            break;
        // volume down
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            SpeechSpeaker.speak(AppState.lastSpokenText);
            break;
        default:
            break;
        }
        // Every key is consumed, so volume keys never change the volume on this screen.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause balances the acquire in onResume, so each pause and resume cycle
        // leaves the shared lock as it was.
        LoginActivity.wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginActivity.wakeLock.acquire();
    }

    @Override
    protected void onStop() {
        // confirmPending is cleared here even when the app only moves on to another screen.
        AppState.confirmPending = false;
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Every finger lift stops recognition with the same "message" target, whatever the
            // mode.
            speechHelper.stopRecognition("message");
        }
        // The gesture detector still sees the lift after recognition has stopped.
        return gestureDetector.onTouchEvent(event);
    }
}

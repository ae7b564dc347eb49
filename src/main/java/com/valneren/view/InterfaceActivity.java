package com.valneren.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.valneren.R;
import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;
import com.tencent.weibo.oauthv2.OAuthV2;

/**
 * UI to choose operation of micro blog the entry of micro blog
 */
public class InterfaceActivity extends ScreenActivity {
    private TextView readButton, writeButton, mentionButton;
    // OAuthV2 object passed on to the micro blog pages
    private OAuthV2 oauth;

    /**
     * Splits AppState.screenHeight into thirds by y: read, write and mentions. Integer division sets the
     * edges, so screenHeight 1000 gives 333 and 666. A y exactly on an edge, at 0, or at screenHeight or
     * beyond falls to the last branch.
     */
    private void selectMenuItem(float yAxis) {
        try {
            if (yAxis > 0 && yAxis < (AppState.screenHeight / 3)) {
                // top third of the screen: read micro blog
                if (AppState.announceRead) {
                    // announceRead, announceWrite and announceMentions gate the announcement. A
                    // band's flag turns false after it announces and turns true again when another
                    // band is touched, so dragging within one third vibrates and speaks only once.
                    AppState.vibrate(this, AppState.vibrationMillis);
                    SpeechSpeaker.speak(readButton.getText().toString());
                    readButton.setBackgroundResource(R.drawable.blogmenuread_pressed);
                }
                // fingerLifted is set only on finger lift, so down and move just announce. Lifting
                // over a band opens its screen and clears fingerLifted.
                if (AppState.fingerLifted) {
                    AppState.fingerLifted = false;
                    AppState.announceRead = true;
                    // weiboMode records the chosen item: 1 read, 2 write, 3 mentions. GetSMSActivity
                    // reads it to pick its prompt.
                    AppState.weiboMode = 1;
                    readButton.setBackgroundResource(R.drawable.blogmenuread);
                    Intent intent = new Intent(this, ReadActivity.class);
                    intent.putExtra("oauth", oauth);
                    startActivity(intent);
                } else {
                    AppState.announceRead = false;
                }
                writeButton.setBackgroundResource(R.drawable.blogmenusend);
                mentionButton.setBackgroundResource(R.drawable.blogmenuabout);
                AppState.announceWrite = true;
                AppState.announceMentions = true;
            } else if (yAxis > (AppState.screenHeight / 3)
                    && yAxis < (AppState.screenHeight * 2 / 3)) {
                // middle third of the screen: write micro blog
                if (AppState.announceWrite) {
                    AppState.vibrate(this, AppState.vibrationMillis);
                    SpeechSpeaker.speak(writeButton.getText().toString());
                    writeButton.setBackgroundResource(R.drawable.blogmenusend_pressed);

                }
                if (AppState.fingerLifted) {
                    AppState.fingerLifted = false;
                    AppState.announceWrite = true;
                    AppState.weiboMode = 2;
                    writeButton.setBackgroundResource(R.drawable.blogmenusend);
                    Intent intent = new Intent(this, GetSMSActivity.class);
                    intent.putExtra("oauth", oauth);
                    startActivity(intent);
                } else {
                    AppState.announceWrite = false;
                }
                readButton.setBackgroundResource(R.drawable.blogmenuread);
                mentionButton.setBackgroundResource(R.drawable.blogmenuabout);
                AppState.announceRead = true;
                AppState.announceMentions = true;
            } else if (yAxis > (AppState.screenHeight * 2 / 3)
                    && yAxis < (AppState.screenHeight)) {
                // bottom third of the screen: mentions
                if (AppState.announceMentions) {
                    AppState.vibrate(this, AppState.vibrationMillis);
                    SpeechSpeaker.speak(mentionButton.getText().toString());
                    mentionButton.setBackgroundResource(R.drawable.blogmenuabout_pressed);
                }
                if (AppState.fingerLifted) {
                    AppState.fingerLifted = false;
                    AppState.announceMentions = true;
                    AppState.weiboMode = 3;
                    mentionButton.setBackgroundResource(R.drawable.blogmenuabout);
                    Intent intent = new Intent(this, MentionActivity.class);
                    intent.putExtra("oauth", oauth);

                    startActivity(intent);
                } else {
                    AppState.announceMentions = false;
                }
                writeButton.setBackgroundResource(R.drawable.blogmenusend);
                readButton.setBackgroundResource(R.drawable.blogmenuread);
                AppState.announceRead = true;
                AppState.announceWrite = true;
            } else {
                // Outside all three bands nothing opens, and every band may announce again.
                AppState.fingerLifted = false;
                AppState.announceRead = true;
                AppState.announceWrite = true;
                AppState.announceMentions = true;
                mentionButton.setBackgroundResource(R.drawable.blogmenuabout);
                readButton.setBackgroundResource(R.drawable.blogmenuread);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menuinterface);
        readButton = (TextView) this.findViewById(R.id.tv_weibomenu_readmicroblog);
        writeButton = (TextView) this.findViewById(R.id.tv_weibomenu_writemicroblog);
        mentionButton = (TextView) this.findViewById(R.id.tv_weibomenu_mentionmicroblog);

        SpeechSpeaker.speak("当前是语音微博功能选择界面！");
        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry "oauth", which is passed on to each chosen screen.
        oauth = (OAuthV2) bundle.getSerializable("oauth");
    }

    @Override
    protected void onRestart() {
        // Announces the menu again on return from a chosen screen.
        SpeechSpeaker.speak("进入语音微博功能选择界面");
        super.onRestart();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
                float yAxis = event.getY();
                selectMenuItem(yAxis);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Set before selectMenuItem so that this lift opens the band under the finger.
                AppState.fingerLifted = true;
                float yAxis = event.getY();
                selectMenuItem(yAxis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);

    }

}

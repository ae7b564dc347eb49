/*
 * Fetches the mentions with the oauth value from the intent, synchronously in onCreate, and lists
 * each one's "origtext" value.
 */
package com.valneren.view;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valneren.contacts.MentionsFetcher;
import com.valneren.speech.SpeechSpeaker;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The posts that mention the user. MentionTouchListener speaks the one under the finger and, on
 * lift, opens the reply.
 */
public class MentionActivity extends ScreenActivity {
	OAuthV2 oauth;
	ArrayList<HashMap<String, String>> mentions;
	ListView listView;
	int selectedIndex;
	String currentId;
	String mentionText;
	String mentionNick;
	String mentionContent;
	String mentionName;
	boolean firstTouch = true;
	int lastIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras returns null when the intent carries no extras, so the opener must put the
		// OAuthV2 under "oauth".
		oauth = (OAuthV2) getIntent().getExtras().getSerializable("oauth");
		mentions = MentionsFetcher.fetchMentions(oauth);
		listView = new ListView(this);
		setContentView(listView);
		listView.setAdapter(new SimpleAdapter(this, mentions, android.R.layout.simple_list_item_1,
				new String[] { "origtext" }, new int[] { android.R.id.text1 }));
		listView.setOnTouchListener(new MentionTouchListener(this));
		// The spoken count is the list size, so an empty result announces zero.
		SpeechSpeaker.speak("共有" + mentions.size() + "条提到我的微博，请触摸屏幕收听");
	}
}

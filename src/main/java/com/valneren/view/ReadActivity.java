/*
 * Downloads the home timeline synchronously in onCreate, keeping each post's id, nick and
 * origtext, lists the texts and handles touches itself: a row is spoken when the finger reaches it
 * and, on lift, GetSMSActivity opens to comment on that post.
 */
package com.valneren.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;
import com.tencent.weibo.api.StatusesAPI;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home timeline, as MentionActivity lists the mentions: touching a row speaks its author and
 * text; lifting the finger opens the comment on that post.
 */
public class ReadActivity extends ScreenActivity implements View.OnTouchListener {
	private OAuthV2 oauth;
	private ArrayList<HashMap<String, String>> posts = new ArrayList<HashMap<String, String>>();
	ListView listView;
	private boolean firstTouch = true;
	private int lastIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oauth = (OAuthV2) getIntent().getExtras().getSerializable("oauth");
		try {
			String respString = new StatusesAPI("2.a").homeTimeline(oauth, "json", "20");
			// The response is read from data.info; since the catch sits outside the loop, a post
			// missing a field ends reading and keeps only the posts before it.
			JSONArray timeline = new JSONObject(respString).getJSONObject("data").getJSONArray("info");
			for (int i = 0; i < timeline.length(); i++) {
				JSONObject info = timeline.getJSONObject(i);
				HashMap<String, String> post = new HashMap<String, String>();
				post.put("id", info.getString("id"));
				post.put("nick", info.getString("nick"));
				post.put("origtext", info.getString("origtext"));
				posts.add(post);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list is built even after a failed request, and the count then announced is zero.
		listView = new ListView(this);
		setContentView(listView);
		listView.setAdapter(new SimpleAdapter(this, posts, android.R.layout.simple_list_item_1,
				new String[] { "origtext" }, new int[] { android.R.id.text1 }));
		listView.setOnTouchListener(this);
		SpeechSpeaker.speak("共有" + posts.size() + "条微博，请触摸屏幕收听");
	}

	@Override
	public final boolean onTouch(View v, MotionEvent ev) {
		// The touch position becomes a row index into posts.
		int selectedIndex = AppState.getTouchedItemIndex(ev, listView);
		HashMap<String, String> post = posts.get(selectedIndex);

		// The first touch always speaks; after that only a different row does.
		if (firstTouch || lastIndex != selectedIndex) {
			// While firstTouch is true the comparison with lastIndex is skipped, so its starting
			// value 0 never suppresses the first announcement.
			AppState.vibrate(this, AppState.vibrationMillis);
			SpeechSpeaker.speak(post.get("nick") + "发表的内容是：" + post.get("origtext")
					+ "。松开手对该条微博发表评论，滑动手指朗读其他微博！");
			firstTouch = false;
			lastIndex = selectedIndex;
		}

		// Release opens GetSMSActivity with the oauth value and this post's id.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent(this, GetSMSActivity.class);
			intent.putExtra("oauth", oauth);
			intent.putExtra("id", post.get("id"));
			startActivity(intent);
		}
		// Returning false lets the ListView handle the same event too.
		return false;
	}
}

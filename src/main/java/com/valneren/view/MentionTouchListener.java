package com.valneren.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;

import java.util.HashMap;

final class MentionTouchListener implements View.OnTouchListener {
	private MentionActivity activity;

	MentionTouchListener(MentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent ev) {
		activity.selectedIndex = AppState.getTouchedItemIndex(ev, activity.listView);
		// selectedIndex must fall within mentions; each map supplies id, origtext, nick, text and
		// name.
		HashMap<String, String> mentPair = activity.mentions.get(activity.selectedIndex);
		activity.currentId = mentPair.get("id");
		activity.mentionNick = mentPair.get("origtext");
		activity.mentionText = mentPair.get("nick");
		activity.mentionContent = mentPair.get("text");
		activity.mentionName = mentPair.get("name");

		// loaded marks the first event of a gesture; after it, speech repeats only when retries
		// shows a different item.
		if (activity.loaded) {
			AppState.vibrate(activity, AppState.vibrationMillis);
			// mentionNick must be non-null, and every "||" in it is spoken as "@".
			SpeechSpeaker.speak(activity.mentionText
					+ "回复的内容是"
					+ activity.mentionNick.replace(
							"||", "@") + "。原微博："
					+ activity.mentionName
					+ "发表的内容是："
					+ activity.mentionContent
					+ "。松开手对该条回复追加评论，滑动手指朗读其他回复！");
			activity.loaded = false;
			activity.retries = activity.selectedIndex;
		} else if (activity.retries != activity.selectedIndex) {
			AppState.vibrate(activity, AppState.vibrationMillis);
			SpeechSpeaker.speak(activity.mentionText
					+ "回复的内容是"
					+ activity.mentionNick.replace(
							"||", "@") + "。原微博："
					+ activity.mentionName
					+ "发表的内容是："
					+ activity.mentionContent
					+ "。松开手对该条回复追加评论，滑动手指朗读其他回复！");
			activity.retries = activity.selectedIndex;
		}

		// Release opens GetSMSActivity with the oauth value and this item's id, origtext and nick.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent(activity, GetSMSActivity.class);
			intent.putExtra("oauth", activity.oauth);
			intent.putExtra("idmention", activity.currentId);
			intent.putExtra("origtext", activity.mentionNick);
			intent.putExtra("nick", activity.mentionText);
			activity.startActivity(intent);
		}

		// Returning false leaves the event to the list view's own handling.
		return false;
	}
}

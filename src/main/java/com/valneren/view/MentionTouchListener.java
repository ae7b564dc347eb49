/*
 * Touch handler for the mentions list. On each touch event it finds the item under the finger,
 * copies that mention's fields into the activity's shared state, and vibrates and speaks the
 * mention when a gesture starts or moves onto another item. When the finger lifts it opens
 * GetSMSActivity with the activity's oauth value and the selected mention's id, original text and
 * nick, so a comment can be added to that reply.
 */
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
		// Runs on every event, including moves, so the copied fields follow the item under the
		// finger; mentions must hold a map at the returned index.
		activity.selectedIndex = AppState.getTouchedItemIndex(ev, activity.listView);
		HashMap<String, String> mention = activity.mentions.get(activity.selectedIndex);
		activity.currentId = mention.get("id");
		activity.mentionText = mention.get("origtext");
		activity.mentionNick = mention.get("nick");
		activity.mentionContent = mention.get("text");
		activity.mentionName = mention.get("name");

		// firstTouch marks the first event of a gesture; after it, speech repeats only when
		// lastIndex shows a different item.
		if (activity.firstTouch) {
			AppState.vibrate(activity, AppState.vibrationMillis);
			// mentionText must be non-null, and every "||" in it is spoken as "@".
			SpeechSpeaker.speak(activity.mentionNick
					+ "回复的内容是"
					+ activity.mentionText.replace(
							"||", "@") + "。原微博："
					+ activity.mentionName
					+ "发表的内容是："
					+ activity.mentionContent
					+ "。松开手对该条回复追加评论，滑动手指朗读其他回复！");
			activity.firstTouch = false;
			activity.lastIndex = activity.selectedIndex;
		} else if (activity.lastIndex != activity.selectedIndex) {
			AppState.vibrate(activity, AppState.vibrationMillis);
			SpeechSpeaker.speak(activity.mentionNick
					+ "回复的内容是"
					+ activity.mentionText.replace(
							"||", "@") + "。原微博："
					+ activity.mentionName
					+ "发表的内容是："
					+ activity.mentionContent
					+ "。松开手对该条回复追加评论，滑动手指朗读其他回复！");
			activity.lastIndex = activity.selectedIndex;
		}

		// The intent uses the fields copied above, so on lift it carries the item under the finger
		// at that moment.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent(activity, GetSMSActivity.class);
			intent.putExtra("oauth", activity.oauth);
			intent.putExtra("idmention", activity.currentId);
			intent.putExtra("origtext", activity.mentionText);
			intent.putExtra("nick", activity.mentionNick);
			activity.startActivity(intent);
		}

		// Returning false leaves the event unconsumed.
		return false;
	}
}

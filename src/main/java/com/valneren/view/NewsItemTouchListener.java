/*
 * Touch handler for the news list. As the finger moves it vibrates and speaks the headline of each
 * newly touched record from RecordRegistry; on lift it reads the record's first part, or the
 * headline when the record has no parts.
 */
package com.valneren.view;

import android.view.MotionEvent;
import android.view.View;

import com.valneren.contacts.RecordRegistry;
import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;

final class NewsItemTouchListener implements View.OnTouchListener {
	private NewsItemActivity activity;

	NewsItemTouchListener(NewsItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent ev) {
		int item = AppState.getTouchedItemIndex(ev, activity.listView);
		activity.speechParts = RecordRegistry.records.get(item).getParts();
		activity.speechText = RecordRegistry.records.get(item).getLabel();

		// enabled is set back to true on every lift, so the next touch speaks its item again, even
		// if it is the same one.
		if (activity.enabled) {
			AppState.vibrate(activity, AppState.vibrationMillis);
			SpeechSpeaker.speak(activity.speechText + "。松开手朗读新闻详细内容，滑动手指朗读其他新闻标题！");
			activity.enabled = false;
			activity.position = item;
		} else if (activity.position != item) {
			AppState.vibrate(activity, AppState.vibrationMillis);
			SpeechSpeaker.speak(activity.speechText + "。松开手朗读新闻详细内容，滑动手指朗读其他新闻标题！");
			activity.position = item;
		}

		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (activity.speechParts != null) {
				SpeechSpeaker.speak(activity.speechParts[0] + "。本则新闻朗读完毕！");
				activity.enabled = true;
			} else {
				SpeechSpeaker.speak(activity.speechText + "。本则新闻朗读完毕！");
				activity.enabled = true;
			}
		}

		return false;
	}
}

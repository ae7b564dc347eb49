package com.valneren.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneren.R;
import com.valneren.contacts.ContactNameLoader;
import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;

final class NotCallItemTouchListener implements View.OnTouchListener {

	private NotCallActivity activity;

	NotCallItemTouchListener(NotCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int selectedIndex ;
		try {
			
			// Any exception from here to the end of the block is caught by the outer handler,
			// which prints it and still returns false.
			selectedIndex= AppState.getTouchedItemIndex(event,this.activity.listView); 
		ViewGroup selectedItem = (ViewGroup) activity.listView.getChildAt(selectedIndex);
		TextView textView = (TextView) selectedItem.findViewById(R.id.notcall_tv);
		this.activity.selectedNumber = textView.getText().toString();
		AppState.phoneNumber = this.activity.selectedNumber;
		
		try {

			// Only the spoken copy is spaced. replace("", " ") puts a space around each character,
			// so "12345" becomes " 1 2 3 4 5 ", while AppState.phoneNumber keeps the plain digits.
			if (this.activity.selectedNumber != null) {
				if (this.activity.selectedNumber.length() < 11) {
					// short numbers are spaced out so each digit is read aloud
					this.activity.selectedNumber = this.activity.selectedNumber
							.replace("", " ");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The name lookup uses the unspaced number; with no match, the spaced number is spoken
		// instead.
		String name = ContactNameLoader.getNameByNumber().get(AppState.phoneNumber);
		
		if (name == null) {
			name = this.activity.selectedNumber;
		}
		
		// The first touch while active is set always speaks. After that, a row is spoken only when
		// the finger reaches a different index, so sliding within one row stays quiet.
		if (this.activity.active) {
			AppState.vibrate(this.activity, AppState.vibrationMillis);
			SpeechSpeaker.speak("未接来电"+name);
			this.activity.active = false;
			this.activity.lastIndex = selectedIndex;
		}

		else {
			if (this.activity.lastIndex != selectedIndex) {
				AppState.vibrate(this.activity, AppState.vibrationMillis);
				SpeechSpeaker.speak("未接来电"+name);
				this.activity.lastIndex = selectedIndex;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {

			// Lifting the finger removes the number from the store at once, before the user
			// answers the dialog.
			this.activity.missedCallStore.removeNumber(AppState.appContext, AppState.phoneNumber);
			SpeechSpeaker.speak("回复未接来电请左滑，不回复请右滑");
			this.activity.waitDialog.show();
			

		}
		} catch (Exception e) {
			e.printStackTrace();
		}


		return false;//返回false，交给监听器的方法中，或其它onTouch方法中处理
	}

}

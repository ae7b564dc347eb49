/*
 * Lists the stored missed calls under each record's "NotCall_Number" key and hands touches to
 * NotCallItemTouchListener; at most one instance lives at a time.
 */
package com.valneren.view;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valneren.R;
import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;
import com.valneren.storage.PhoneNumberDao;

/**
 * The stored missed calls. NotCallItemTouchListener speaks the row under the finger; lifting it
 * shows CallOrSmsDialog, which calls back or shows what remains.
 */
public class NotCallActivity extends ScreenActivity {
	static NotCallActivity instance;

	ListView listView;
	String selectedNumber;
	boolean active = true;
	int lastIndex;
	PhoneNumberDao missedCallStore;
	CallOrSmsDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the list shown again replaces the one before
		if (instance != null) {
			// Finishing the older list keeps only one on the back stack, so a list shown again
			// after a choice leaves no stale copy behind.
			instance.finish();
		}
		instance = this;
		missedCallStore = new PhoneNumberDao();
		waitDialog = new CallOrSmsDialog(this);
		listView = new ListView(this);
		setContentView(listView);
		listView.setAdapter(new SimpleAdapter(this, missedCallStore.getNotCallNumbers(this),
				R.layout.show_notcall, new String[] { "NotCall_Number" }, new int[] { R.id.notcall_tv }));
		AppState.fitListViewHeight(listView);
		listView.setOnTouchListener(new NotCallItemTouchListener(this));
		SpeechSpeaker.speak("请触摸屏幕收听未接来电，松开手指选择");
	}
}

/*
 * Reads the stored texts once into records, shows each record's "Number" and acts as its own touch
 * listener: each touch maps the finger to a row index through AppState.getTouchedItemIndex, speaks
 * that row when it changes and, on lift, removes the text from the store before offering a reply.
 */
package com.valneren.view;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valneren.R;
import com.valneren.contacts.ContactNameLoader;
import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;
import com.valneren.storage.SmsDao;

import java.util.ArrayList;
import java.util.Map;

/**
 * The stored texts, as NotCallActivity lists the missed calls: touching a row speaks its sender
 * and text; lifting the finger removes that text and shows CallOrSmsDialog, which replies or shows
 * what remains.
 */
public class NotReadSMGActivity extends ScreenActivity implements View.OnTouchListener {
	static NotReadSMGActivity instance;

	ListView listView;
	private ArrayList<Map<String, Object>> records;
	private SmsDao smsStore;
	private CallOrSmsDialog waitDialog;
	private boolean active = true;
	private int lastIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the list shown again replaces the one before
		if (instance != null) {
			instance.finish();
		}
		instance = this;
		smsStore = new SmsDao();
		waitDialog = new CallOrSmsDialog(this);
		records = smsStore.getSmsRecords(this);
		listView = new ListView(this);
		setContentView(listView);
		listView.setAdapter(new SimpleAdapter(this, records, R.layout.show_notcall,
				new String[] { "Number" }, new int[] { R.id.notcall_tv }));
		AppState.fitListViewHeight(listView);
		listView.setOnTouchListener(this);
		SpeechSpeaker.speak("请触摸屏幕收听未读短信，松开手指选择");
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		try {
			// If no row is under the finger, the failure is caught below and the event is ignored.
			int selectedIndex = AppState.getTouchedItemIndex(event, listView);
			Map<String, Object> record = records.get(selectedIndex);
			String content = (String) record.get("content");
			// AppState.phoneNumber is set on every touch, so a reply goes to the last row touched.
			AppState.phoneNumber = (String) record.get("Number");
			String name = ContactNameLoader.getNameByNumber().get(AppState.phoneNumber);
			// Senders missing from the contacts are spoken by number, so a text from +12025550123
			// is announced with that number.
			if (name == null) {
				name = AppState.phoneNumber;
			}

			// The first touch always announces; after that only a different row does.
			if (active || lastIndex != selectedIndex) {
				AppState.vibrate(this, AppState.vibrationMillis);
				SpeechSpeaker.speak("短信来自" + name + "：" + content);
				active = false;
				lastIndex = selectedIndex;
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Removal happens on lift, before any reply, so a chosen text stays out of the
				// store even if no reply follows; records still holds it for this screen.
				smsStore.removeSms(AppState.appContext, AppState.phoneNumber, content);
				SpeechSpeaker.speak("回复短信请左滑，不回复请右滑");
				waitDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false leaves the event to the ListView as well.
		return false;
	}
}

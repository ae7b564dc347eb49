/*
 * Builds in-memory lookups between contact display names and phone numbers, reading first the
 * phone's contact store and then the SIM card. The constructor clears AppState.currentContacts and
 * then runs both loaders in that order. Each loader appends every entry that has a non-empty
 * number to that comma-separated string and fills the two static maps. The maps outlive the
 * instance and are never cleared, so a later entry with the same name or number overwrites an
 * earlier one, and SIM entries win over phone entries.
 */
package com.valneren.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.valneren.state.AppState;

import java.util.HashMap;

/**
 * Contact loader
 * 
 *
 */
public final class ContactNameLoader {
	private Context context;
	private static final String[] projection = {
		Phone.DISPLAY_NAME,
		Phone.NUMBER
	};
	
	/**
	 * Keyed by the display name exactly as read, so a name listed twice keeps only the last number
	 * loaded.
	 */
	public static HashMap<String, String> numberByName = new HashMap<String, String>();
	
	/**
	 * Keyed by the number with spaces removed, so "138 0000" and "1380000" find the same name;
	 * hyphens and other characters are kept as they are.
	 */
	private static HashMap<String, String> nameByNumber = new HashMap<String, String>();
	public static HashMap<String, String> getNameByNumber() {
		return nameByNumber;
	}

	/**
	 * Constructor. Loads contacts
	 * 
	 * @param context
	 *            an Android context
	 */
	public ContactNameLoader(Context context) {
		this.context = context;
		// Cleared first so the string holds only this load's names, since
		// SpeechController.applyGrammar picks the keyword grammar by comparing its input with this
		// exact text.
		AppState.currentContacts = "";
		
		this.loadPhoneContacts();
		this.loadSimContacts();
	}

	private void loadPhoneContacts() {
		// Collect contacts	
		Cursor phones = context.getContentResolver().query(Phone.CONTENT_URI, projection, null, null, null);
		if(phones!=null){
			while (phones.moveToNext()) {
				String number =phones.getString(1);
				// Rows without a number are skipped entirely, so a name with no number never
				// reaches the string or either map.
				if (!TextUtils.isEmpty(number)) {
					String name = phones.getString(0);
					AppState.currentContacts += name + ",";
					numberByName.put(name,number); // cache
					nameByNumber.put(number.replace(" ", ""), name); // cache
				}
			} 	
			phones.close();
		}
	}

	/**
	 * Same steps as loadPhoneContacts but against the SIM content URI; it runs second, so on a
	 * duplicate key its values replace the phone's.
	 */
	private void loadSimContacts(){
		// read sim card
		Uri uri = Uri.parse("content://icc/adn");
		Cursor phones = context.getContentResolver().query(uri, projection, null, null, null);
		if(phones!=null) {
			while (phones.moveToNext()) {
				String number =phones.getString(1);
				if (!TextUtils.isEmpty(number)) {
					String name = phones.getString(0);
					AppState.currentContacts += name + ",";
					numberByName.put(name, number);
					nameByNumber.put(number.replace(" ", ""), name); // cache
				}
			}
			phones.close();
		}
		
	}	
}

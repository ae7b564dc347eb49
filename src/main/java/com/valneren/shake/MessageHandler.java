/*
 * Dispatches messages by their what code on the looper of the thread that created this handler,
 * which MessageHub creates once as a static field. Feed codes either start a load for a URL or
 * rebuild NewsItemActivity's list from RecordRegistry's records. The phone and SMS codes store a
 * number, or a number and content pair, through the DAOs only when that value is not stored yet.
 * The grammar code applies speech grammars and records the contacts string in preferences. Each
 * message first refreshes MessageHub.prefs from AppState.appContext, so appContext must be set
 * before any message is handled, and exceptions are printed and swallowed so one failing message
 * does not stop later ones.
 */
package com.valneren.shake;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.SimpleAdapter;

import com.valneren.R;
import com.valneren.contacts.RecordRegistry;
import com.valneren.parser.FeedLoader;
import com.valneren.state.AppState;
import com.valneren.storage.PhoneNumberDao;
import com.valneren.storage.SmsDao;
import com.valneren.view.NewsItemActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MessageHandler extends Handler 
{
	/** Integer constant for starting feed load messages - string(url). */
	public static final int MESSAGE_RETRIEVE_FEED = 2;
	
	/** Integer constant for load feed async completed messages. */
	public static final int MESSAGE_LOAD_FEED_COMPLETED = 3;
	
	/** Integer constant for storing a phone number - string(phonenumber). */
	public static final int MESSAGE_AFTER_PHONE_NUM_CALL = 4;
	
	/** Integer constant for storing an SMG record - (phonenumber + content). */
	public static final int MESSAGE_AFTER_SMG_CALL = 5;
	
	/** Integer constant for reloading or applying grammar messages. */
	public static final int MESSAGE_RELOAD_OR_APPLY_GRAMMER = 6;
	
	@Override
	public final void handleMessage(Message message)
	{
		try
		{
			int messageType = message.what;
			// Fresh DAOs are made for each message, and each DAO call opens and closes its own
			// database, so nothing is held open between messages.
			PhoneNumberDao phoneNumberDao = new PhoneNumberDao();
			SmsDao smsDao = new SmsDao();
			// This must run before the switch, because the grammar case reads MessageHub.prefs.
			MessageHub.prefs = AppState.appContext.getSharedPreferences(AppState.appContext.getPackageName(), Context.MODE_PRIVATE);
			
			switch(messageType)
			{
				case MESSAGE_RETRIEVE_FEED:					
					// Bundle.getString gives null when the "url" key is absent.
					String url = message.getData().getString("url");
					FeedLoader.load(url);
					break;
				case MESSAGE_LOAD_FEED_COMPLETED:
					message.getData().getSerializable("feed");
				
					ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();     
					
					// There is one row per record, and each map holds only the record label under
					// "title", which the adapter binds to R.id.newstitletv in
					// R.layout.newsitem_list.
					for(int i = 0; i < RecordRegistry.records.count;i++)
					{
						Map<String,Object> map = new HashMap<String,Object>();    
						
						map.put("title",  RecordRegistry.records.get(i).getLabel()); 
						data.add(map); 
					}
					
					SimpleAdapter adapter = new SimpleAdapter(NewsItemActivity.instance, data, R.layout.newsitem_list, 
							new String[] { "title" }, new int[] {R.id.newstitletv});
					// The adapter must be set before fitListViewHeight runs, because that method
					// measures the rows through listView.getAdapter().
					NewsItemActivity.instance.listView.setAdapter(adapter); 
					AppState.fitListViewHeight( NewsItemActivity.instance.listView);
					break;
					
				case MESSAGE_AFTER_PHONE_NUM_CALL:
					try
					{
						String number = message.getData().getString("phonenumber");
						// only new numbers are stored
						if (phoneNumberDao.isNewNumber(AppState.appContext, number) == true)
						{
							phoneNumberDao.addNumber(AppState.appContext, number);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
					
				case MESSAGE_AFTER_SMG_CALL:
					try
					{
						Bundle bundle = message.getData();
					    String number = bundle.getString("phonenumber");
			            String content = bundle.getString("content");			
			            // a number and content pair is stored only once
			            if (smsDao.isNewSms(AppState.appContext, number, content) == true)
			            {
			            	smsDao.addSms(AppState.appContext, number, content);
			            }
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
		
				// The three stored grammar strings are read with null as the default when a key is
				// absent.
				case MESSAGE_RELOAD_OR_APPLY_GRAMMER:
					{
						// load stored grammar ids
						AppState.savedPhoneNum = MessageHub.prefs.getString("Data.GRAMMERID_PHONENUM", null);
						AppState.savedContacts = MessageHub.prefs.getString("Data.GRAMMERID_CONTACTS", null);
						AppState.savedLocalContacts = MessageHub.prefs.getString("Data.GRAMMER_CONTANTSLOCAL", null);
						
						// isEmpty is true for both null and "".
						if (TextUtils.isEmpty(AppState.savedPhoneNum) == true)
						{
							// load default phone number list.
							AppState.speechController.applyGrammar(AppState.defaultPhoneNum);
						}
						
						// The contacts grammar is reapplied when no contacts id is stored or the
						// current contacts string differs from the one saved last time. For
						// example, saved "A,B" and current "A,B,C" differ, so the grammar is
						// applied and "A,B,C" is saved, and the next message with the same
						// contacts skips this block.
						if (TextUtils.isEmpty(AppState.savedContacts) == true || 
								AppState.currentContacts.equals(AppState.savedLocalContacts) == false)
						{
							// load current contacts list.
							AppState.speechController.applyGrammar(AppState.currentContacts);
							
							//put in storage.
							SharedPreferences.Editor editor = MessageHub.prefs.edit();
							editor.putString("Data.GRAMMER_CONTANTSLOCAL", AppState.currentContacts);
							editor.commit();
						}
					}
				    break;
				    
				 default:
			      break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}

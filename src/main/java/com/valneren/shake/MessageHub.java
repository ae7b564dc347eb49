package com.valneren.shake;

import android.content.SharedPreferences;
import android.os.Handler;

/**
 * These are static holders shared across the package. MessageHandler reassigns prefs on every
 * message it handles.
 */
public final class MessageHub 
{
	/* Application preferences. */
	static SharedPreferences prefs = null;
	
	/* Message handler object for receiving messages. */
	public static Handler handler = new MessageHandler();
}

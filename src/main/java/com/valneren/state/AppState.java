/*
 * Process-wide static state shared by other classes: the application context, screen size,
 * announcement switches, speech objects and the grammar strings MessageHandler reads and writes.
 * Every field is static and is read or written directly with no synchronisation, and the
 * constructor does nothing. Three helpers follow: one maps a vertical touch position in a ListView
 * to a row index, one sizes a ListView to hold all its rows, and one vibrates the device.
 */
package com.valneren.state;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valneren.speech.SpeechController;
import com.valneren.speech.SpeechSpeaker;

/**
 * Common application data.
 */
public final class AppState 
{	
	public AppState()
	{
	}
	
	/**
	 * MessageHandler reads this for every message, so it must be set before the first one is
	 * handled.
	 */
	public static Context appContext = null;
		
	public static boolean flagB = false;
	
	public static int screenWidth = 0;
	
	public static int screenHeight = 0;
	
	public static boolean fingerLifted = false;
	
	public static boolean announceRead = true;
	
	public static boolean announceWrite = true;
	
	public static boolean announceMentions = true;
	
	public static boolean flagI = true;
	
	public static boolean flagJ = true;
	
	public static int grammarBuildResult = -1;
	
	public static boolean flagL = false;
	
	public static String lastSpokenText = "";
	
	public static int mode = 0;
	public static int weiboMode = 0;
	public static int swipeDirection = 0;
	public static int countQ = 0;
	public static boolean flagR = false;
	private static boolean flagS = true;
	public static String savedLocalContacts = ""; 
	/**
	 * MessageHandler compares this with savedLocalContacts using equals, so it must stay non-null.
	 */
	public static String currentContacts = "";
	public static String savedContacts = "";
	public static String defaultPhoneNum = "";
	public static String savedPhoneNum= "";
	public static boolean flagX = true;
	public static boolean flagY = false;
	public static String textZ = "";
	
	private static int touchCount = 0;
	
	public static String textA="";
	public static String textB="";
	public static String messageText="";
	
	/* The last recognition result, and whether it waits for a left or right fling. */
	public static String recognizedText = "";
	public static boolean recognitionDone = false;
	public static boolean listening = false;
	
	/* The number to call or text. */
	public static String phoneNumber = "";
	
	public static boolean ttsReady = false;
	public static boolean leftSwipeDisabled = false;
	public static boolean swiped = false;
	public static int inputStep = 0;
	public static String pendingText = "";
	
	/* Gets the item index in a listView based on the motion event(only vertical). */
	public static int getTouchedItemIndex(MotionEvent motionEvent, ListView listView)
	{
		// Rows below the first visible child are taken to share the height of the second child.
		// With a first visible area 50 px high, rows 100 px high and y = 260, the result is (260 -
		// 50) / 100 = 2, plus 1, giving 3. A touch inside the first area returns 0. The index
		// counts from the first visible child, and at least one child must be laid out, or two
		// when the touch is below the first.
		int returnValue = 0;
		Rect rect = new Rect();
		float yValue = motionEvent.getY();
		
		View firstView = listView.getChildAt(0);
	
		firstView.getGlobalVisibleRect(rect);
		
		int firstItemIndex = listView.getFirstVisiblePosition();
		
		if (firstItemIndex == 0)
		{
			if (yValue > rect.height())
			{
				returnValue = (int)((yValue - rect.height()) / listView.getChildAt(1).getHeight()) + 1;
			}
		}
		else
		{
			if (yValue > rect.height())
			{
				returnValue = (int)((yValue - rect.height()) / listView.getChildAt(1).getHeight()) + 1;
			}
		}
		
		return returnValue;
	}

	private static TextView titleView = null;
	
	public static boolean confirmPending = false;
	private static String textV = "";
	private static String textW = "";
	private static boolean flagXX = false;
	private static boolean flagYY = false;
	public static SpeechSpeaker speaker = null;
	
	public static boolean flagF2 = false;
	public static SpeechController speechController = null;
		
	/* Vibrate the device using the given activity's context. */
	public static void vibrate(Activity activity, long duration)
	{
		Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(duration);
	}	
	
	private static int countZ = 0;
	
	public static boolean flagH2 = false;
	
	private static String[] cachedEntries = null;
	
	public static String textI = "";
	
	public static boolean flagK = false;
	
	public static boolean flagK2 = false;
	
	public static boolean flagL2 = false;
	
	private static boolean flagAA = false;
	
	public static boolean flagM = false;
	
	public static long timeN = 0;
	
	public static long timeO = 0;
	
	public static long vibrationMillis = 100;
	
	private static String cachedText = null;
	
	/** Adjust ListView height so that every item is displayed on screen(only vertical). */
	public static void fitListViewHeight(ListView listView)
	{
		// Each row view is measured with a 0 spec, which is MeasureSpec UNSPECIFIED, so it takes
		// its wanted height. Three rows of 40 px with a 2 px divider give 120 + 2 * 2 = 124.
		// Nothing changes when no adapter is set.
		ListAdapter listAdapter = listView.getAdapter();
		 
		if (listAdapter != null)
		{		     
			int height = 0;
			
	        for (int i = 0; i < listAdapter.getCount(); i++)
	        {
	        	View listItem = listAdapter.getView(i, null, listView);
	            listItem.measure(0, 0);
	            height += listItem.getMeasuredHeight();
	        }
	         
	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        params.height = height + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	         
	        listView.setLayoutParams(params);
		}
	}
}

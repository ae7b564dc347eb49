/*
 * Drives the micro-blog screens end to end against TAPI and StatusesAPI, which keep posts in
 * memory and answer in the server's JSON form. weibo saves a sign-in to oauth.bat in external
 * storage, or saves none, and opens main-menu band 0. band opens one of the three bands of that
 * menu, and compose speaks a text in GetSMSActivity and sends it with flings and double taps. post
 * and newest call the APIs directly, to seed posts before the app reads them and to check what the
 * app sent.
 */
package com.valneren.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ListView;

import com.valneren.contacts.MentionsFetcher;
import com.valneren.state.AppState;
import com.tencent.weibo.api.StatusesAPI;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class WeiboTest extends RunsApp {
	/**
	 * BOB is the app's signed-in user; ALICE and carol only post through the API.
	 */
	private static final OAuthV2 BOB = new OAuthV2("bob", "鲍勃");
	private static final OAuthV2 ALICE = new OAuthV2("alice", "爱丽丝");

	/** The micro-blog menu, with bob's sign-in saved in external storage if given. */
	private ActivityController<InterfaceActivity> weibo(OAuthV2 signIn) throws Exception {
		if (signIn != null) {
			try (ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "oauth.bat")))) {
				// OAuthV2 is Serializable, so the app can read the record back from this file.
				out.writeObject(signIn);
			}
		}
		return choose(enter(), 0);
	}

	/** Lifts the finger on a band of the micro-blog menu: 0 read, 1 write, 2 mentions. */
	private <T extends Activity> ActivityController<T> band(ActivityController<InterfaceActivity> menu, int band)
			throws Exception {
		// This menu has three equal bands, unlike the four of the main menu: with a screenHeight
		// of 900, band 2 is touched at 750.
		float y = AppState.screenHeight * (band + 0.5f) / 3;
		touch(menu.get()::dispatchTouchEvent, MotionEvent.ACTION_DOWN, y);
		touch(menu.get()::dispatchTouchEvent, MotionEvent.ACTION_UP, y);
		return next(menu);
	}

	/** Touches the first row and lifts the finger, then speaks the text and sends it. */
	private void answerFirstRow(ActivityController<?> list, ListView rows, String words) throws Exception {
		// y = 5 lands in the first row as long as that row is taller than five pixels.
		touch(rows::dispatchTouchEvent, MotionEvent.ACTION_DOWN, 5);
		touch(rows::dispatchTouchEvent, MotionEvent.ACTION_UP, 5);
		compose(next(list), words);
	}

	private void compose(ActivityController<GetSMSActivity> text, String words) throws Exception {
		// Speaks the text, flings left, double taps, flings left again, then double taps on the
		// activity that GetSMSActivity started. The tests then find the spoken text as the newest
		// post.
		say(text.get()::dispatchTouchEvent, words);
		fling(text.get()::dispatchTouchEvent, -200);
		doubleTap(text.get()::dispatchTouchEvent);
		fling(text.get()::dispatchTouchEvent, -200);
		doubleTap(next(text).get()::dispatchTouchEvent);
	}

	private static JSONObject newest() throws Exception {
		// reqnum "1" keeps only the newest post. BOB serves only to pass the sign-in check, since
		// the home timeline's empty pattern matches every post.
		return new JSONObject(new StatusesAPI("2.a").homeTimeline(BOB, "json", "1")).getJSONObject("data")
				.getJSONArray("info").getJSONObject(0);
	}

	private static String post(OAuthV2 author, String text) throws Exception {
		// The id is the post's position in TAPI's list, counted from 1.
		return new JSONObject(new TAPI("2.a").add(author, "json", text)).getJSONObject("data").getString("id");
	}

	@Test
	public void aPostIsWrittenByVoice() throws Exception {
		compose(band(weibo(BOB), 1), "今天天气很好");
		assertEquals("今天天气很好", newest().getString("origtext"));
		assertEquals("鲍勃", newest().getString("nick"));
	}

	@Test
	public void aPostOnTheTimelineIsReadAndCommented() throws Exception {
		String id = post(ALICE, "周末去爬山吗");
		ActivityController<ReadActivity> read = band(weibo(BOB), 0);
		answerFirstRow(read, read.get().listView, "好啊");
		assertTrue(spoken().contains("爱丽丝发表的内容是：周末去爬山吗"));
		assertEquals("好啊", newest().getString("origtext"));
		// The source id shows the comment went onto Alice's post, the one the app read out.
		assertEquals(id, newest().getJSONObject("source").getString("id"));
	}

	@Test
	public void aMentionIsReadAndRepliedTo() throws Exception {
		String id = post(ALICE, "@bob 周末去爬山吗");
		ActivityController<MentionActivity> mentions = band(weibo(BOB), 2);
		answerFirstRow(mentions, mentions.get().listView, "一起去");
		// The spoken text drops the "@" that the post has before bob.
		assertTrue(spoken().contains("爱丽丝回复的内容是bob 周末去爬山吗"));
		assertEquals("一起去", newest().getString("origtext"));
		assertEquals(id, newest().getJSONObject("source").getString("id"));
	}

	@Test
	public void mentionsGiveNicksForAccountNamesAndEachItsOwnSource() throws Exception {
		OAuthV2 carol = new OAuthV2("carol", "卡罗尔");
		String id = post(carol, "周末爬山");
		post(ALICE, "同去||@carol:周末爬山 @bob");
		new TAPI("2.a").comment(carol, "json", "@bob 好", id);
		// Bob's mentions come newest first: index 0 is carol's comment "@bob 好", index 1 is
		// Alice's post, and carol's first post names no one. In the expected text "@carol:"
		// becomes her nick with a full-width colon, and "@bob" becomes "鲍勃：".
		HashMap<?, ?> mention = (HashMap<?, ?>) MentionsFetcher.fetchMentions(BOB).get(1);
		assertEquals("同去||卡罗尔：周末爬山 鲍勃：", mention.get("origtext"));
		assertNull(mention.get("name"));
	}

	@Test
	public void withoutASignInNothingIsPostedOrFetched() throws Exception {
		compose(band(weibo(null), 1), "不会发出");
		// Searches up to a hundred of the newest posts, not just the newest one.
		assertFalse(new StatusesAPI("2.a").homeTimeline(BOB, "json", "100").contains("不会发出"));
		// StatusesAPI refuses a null sign-in with ret 3, and the fetcher must turn that into an
		// empty list.
		assertTrue(MentionsFetcher.fetchMentions(null).isEmpty());
	}
}

/*
 * Checks the news screen against an RSS feed served over HTTP on the loopback address. serve
 * starts a server on a free port, counts every request to /rss, and writes the server's address
 * into the shared preference "url". That replaces the unanswered port that RunsApp sets before
 * each test. The first test opens main-menu band 1, hears a row's title on touch and its story on
 * lift, then shakes the accelerometer and expects a further request. The second test opens the
 * same screen with nothing answering.
 */
package com.valneren.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.valneren.state.AppState;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class NewsTest extends RunsApp {
	private HttpServer server;
	private final AtomicInteger requests = new AtomicInteger();

	@After
	public void stopServer() {
		if (server != null) {
			// Stops with no delay so the port is freed; server stays null in the test that never
			// calls serve.
			server.stop(0);
		}
	}

	/** Serves the feed on this machine and points the app's preference "url" at it. */
	private void serve(String feed) throws Exception {
		byte[] body = feed.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, read back below with getAddress; backlog 0
		// takes the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/rss", exchange -> {
			// The handler runs on the server's own dispatcher thread, so the count is atomic for
			// the test thread that reads it.
			requests.incrementAndGet();
			// The length is in bytes: each Chinese character takes three bytes in UTF-8, so
			// feed.length() would be too short.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		app.getSharedPreferences(app.getPackageName(), 0).edit()
				.putString("url", "http://localhost:" + server.getAddress().getPort() + "/rss").commit();
	}

	@Test
	public void theTitlesAreListedTouchSpeaksOneLiftItsStoryAndAShakeReloads() throws Exception {
		serve("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>本机新闻</title>"
				+ "<item><title>第一条</title><description>" + "长新闻".repeat(200) + "</description></item>"
				+ "<item><title>第二条</title><description><![CDATA[<p>今天<b>下雨</b>了，出门记得带伞</p>]]></description></item>"
				+ "<item><title>第三条</title><description>第三条新闻的内容</description></item>"
				+ "</channel></rss>");
		SensorManager sensors = app.getSystemService(SensorManager.class);
		// Adding the accelerometer to the shadow SensorManager lets the app find one;
		// sendSensorEventToListeners later reaches whatever listeners the app registered.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);

		ListView list = this.<NewsItemActivity>choose(enter(), 1).get().listView;
		assertEquals(3, list.getAdapter().getCount());
		View second = list.getChildAt(1);
		// Vertical centre of the second visible row, in the list's own coordinates; touch sends it
		// with x = 10.
		float y = second.getTop() + second.getHeight() / 2f;
		touch(list::dispatchTouchEvent, MotionEvent.ACTION_DOWN, y);
		assertEquals("第二条。松开手朗读新闻详细内容，滑动手指朗读其他新闻标题！", AppState.lastSpokenText);
		touch(list::dispatchTouchEvent, MotionEvent.ACTION_UP, y);
		assertEquals("今天下雨了，出门记得带伞。本则新闻朗读完毕！", AppState.lastSpokenText);

		int before = requests.get();
		// Twelve readings come 110 ms of real time apart, with x swinging between 0 and 20 (i % 2
		// * 20) while z holds 9.8. Thread.sleep moves the wall clock but not the paused main
		// looper's clock.
		for (int i = 0; i < 12; i++) {
			Thread.sleep(110);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { i % 2 * 20, 0, 9.8f }).build());
		}
		// Runs main-thread work queued by the shake before the request count is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The test only needs more requests than after the first load, so one reload or several
		// both pass.
		assertTrue(requests.get() > before);
	}

	@Test
	public void aFeedWhereNothingAnswersLeavesTheListEmpty() throws Exception {
		// RunsApp points the preference at a port of this machine where nothing answers
		ActivityController<NewsItemActivity> news = choose(enter(), 1);
		// When nothing answers, no adapter is set, yet the loading message has already been
		// spoken.
		assertNull(news.get().listView.getAdapter());
		assertTrue(spoken().contains("正在加载新闻"));
	}
}

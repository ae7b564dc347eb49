/*
 * Writes a small RSS document to a temporary file, loads it through FeedLoader by its file URI and
 * checks the records left in the static RecordRegistry.records.
 */
package com.valneren.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valneren.contacts.RecordList;
import com.valneren.contacts.RecordRegistry;
import com.valneren.state.AppState;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules by which a feed becomes titles and stories. */
@RunWith(RobolectricTestRunner.class)
public class RssItemHandlerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static String item(String title, String description) {
		return "<item><title>" + title + "</title><description>" + description + "</description></item>";
	}

	private RecordList load(int screenHeight, String items) throws Exception {
		// Set before loading because the number of items kept depends on the screen height.
		AppState.screenHeight = screenHeight;
		File feed = folder.newFile();
		Files.writeString(feed.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>"
				+ "<title>源</title><description>本机的新闻源</description>" + items + "</channel></rss>");
		FeedLoader.load(feed.toURI().toString());
		return RecordRegistry.records;
	}

	@Test
	public void tagsAndEntitiesLeaveTheStoryAndAShortDescriptionGivesNone() throws Exception {
		// The CDATA body mixes tags, entities written without semicolons and an image; only the
		// text 今天下雨了 must remain.
		RecordList feed = load(1200, item("雨", "<![CDATA[<p>&ldquo今天<b>下雨</b>了&rdquo&nbsp<img src=\"a.jpg\"/></p>]]>")
				+ item("短", "太短"));
		assertEquals("雨", feed.get(0).getLabel());
		assertEquals("今天下雨了", feed.get(0).getParts()[0]);
		assertEquals("短", feed.get(1).getLabel());
		// A two-character description gives a record with a title but null parts.
		assertNull(feed.get(1).getParts());
	}

	@Test
	public void aLongStoryComesInPartsOf500WithNothingLost() throws Exception {
		StringBuilder story = new StringBuilder();
		for (int i = 0; i < 1234; i++) {
			story.append((char) ('一' + i % 100));
		}
		// 1234 characters cycling through 100 consecutive code points must give parts of 500, 500
		// and 234 whose join equals the story.
		String[] parts = load(1200, item("长", story.toString())).get(0).getParts();
		assertEquals(3, parts.length);
		assertEquals(500, parts[0].length());
		assertEquals(500, parts[1].length());
		assertEquals(story.toString(), parts[0] + parts[1] + parts[2]);
	}

	@Test
	public void theItemsAreCappedAtOnePer60PixelsOfScreenHeight() throws Exception {
		// 120 pixels at one item per 60 allow two items, so the third is dropped.
		RecordList feed = load(120, item("一", "第一条新闻的内容") + item("二", "第二条新闻的内容") + item("三", "第三条新闻的内容"));
		assertEquals(2, feed.count);
		assertEquals("一", feed.get(0).getLabel());
		assertEquals("二", feed.get(1).getLabel());
	}
}

/*
 * Stand-in for the Tencent Weibo SDK's timeline API and the server behind it: timelines are worked
 * out from the posts that TAPI keeps, in the server's JSON form (data.info[], data.user). A call
 * without a sign-in is refused.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class StatusesAPI {
	static final String REFUSED = "{\"ret\":3,\"msg\":\"not signed in\"}";

	public StatusesAPI(String version) {
	}

	/** The posts that name "@" the signed-in account, newest first. */
	public String mentionsTimeline(OAuthV2 oAuth, String format, String pageflag, String pagetime,
			String reqnum, String lastid, String type, String contenttype) {
		if (oAuth == null) {
			return REFUSED;
		}
		// Only reqnum is used; pageflag, pagetime and lastid are ignored, so every call starts at
		// the newest post, unlike the real API's paging.
		return timeline(Pattern.compile("@" + Pattern.quote(oAuth.getName()) + "\\b"), reqnum);
	}

	/** Every post, newest first. */
	public String homeTimeline(OAuthV2 oAuth, String format, String reqnum) {
		if (oAuth == null) {
			return REFUSED;
		}
		return timeline(Pattern.compile(""), reqnum);
	}

	private static String timeline(Pattern naming, String reqnum) {
		synchronized (TAPI.class) {
			try {
				JSONArray info = new JSONArray();
				for (int i = TAPI.posts.size() - 1; i >= 0 && info.length() < Integer.parseInt(reqnum); i--) {
					TAPI.Post post = TAPI.posts.get(i);
					if (naming.matcher(post.text).find()) {
						JSONObject item = new JSONObject().put("id", post.id).put("name", post.name)
								.put("nick", TAPI.nicks.get(post.name)).put("origtext", post.text);
						if (post.source != null) {
							item.put("source", new JSONObject().put("id", post.source.id)
									.put("nick", TAPI.nicks.get(post.source.name)).put("text", post.source.text));
						}
						info.put(item);
					}
				}
				JSONObject data = new JSONObject().put("info", info).put("user", new JSONObject(TAPI.nicks));
				return new JSONObject().put("ret", 0).put("data", data).toString();
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}

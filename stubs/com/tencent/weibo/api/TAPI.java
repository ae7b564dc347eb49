/*
 * Stand-in for the Tencent Weibo SDK's posting API and the server behind it: posts, comments and
 * replies are kept in memory for StatusesAPI to read back. A call without a sign-in is refused.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TAPI {
	/** One post on the server; source is the post it answers, if any. */
	static final class Post {
		final String id, name, text;
		final Post source;

		Post(String id, String name, String text, Post source) {
			this.id = id;
			this.name = name;
			this.text = text;
			this.source = source;
		}
	}

	/** The server's posts, oldest first. */
	static final List<Post> posts = new ArrayList<Post>();
	/** The nick of each account that has posted. */
	static final Map<String, String> nicks = new HashMap<String, String>();

	public TAPI(String version) {
	}

	/**
	 * format is ignored and the answer is always JSON, whereas the real API answers in XML when
	 * asked.
	 */
	public String add(OAuthV2 oAuth, String format, String content) {
		return store(oAuth, content, null);
	}

	public String comment(OAuthV2 oAuth, String format, String content, String reid) {
		return store(oAuth, content, reid);
	}

	public String reply(OAuthV2 oAuth, String format, String content, String reid) {
		return store(oAuth, content, reid);
	}

	private static synchronized String store(OAuthV2 oAuth, String content, String reid) {
		if (oAuth == null) {
			return StatusesAPI.REFUSED;
		}
		Post source = null;
		for (Post post : posts) {
			if (post.id.equals(reid)) {
				source = post;
			}
		}
		Post post = new Post(String.valueOf(posts.size() + 1), oAuth.getName(), content, source);
		nicks.put(oAuth.getName(), oAuth.getNick());
		posts.add(post);
		return "{\"ret\":0,\"data\":{\"id\":\"" + post.id + "\"}}";
	}
}

/*
 * Stand-in for the Tencent Weibo SDK's sign-in record: sign-in itself is not rebuilt, the app reads
 * this back from the oauth.bat that OAuthStore loads. It carries the signed-in account's name and
 * nick, which the stand-in server (TAPI, StatusesAPI) uses.
 */
package com.tencent.weibo.oauthv2;

import java.io.Serializable;

public class OAuthV2 implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String nick;

	public OAuthV2(String name, String nick) {
		this.name = name;
		this.nick = nick;
	}

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}
}

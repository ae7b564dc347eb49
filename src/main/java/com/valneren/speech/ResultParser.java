/*
 * Turns a recognition result into its text; on a JSON error it prints the stack trace and returns
 * the words joined before the failure, so input without "ws" yields an empty string.
 */
package com.valneren.speech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of a recognition result: {"ws":[{"cw":[{"w":"..."}]}, ...]}, the first
 * candidate word of each segment, joined in order.
 */
final class ResultParser {
	static String parse(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray segments = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < segments.length(); i++) {
				text.append(segments.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}

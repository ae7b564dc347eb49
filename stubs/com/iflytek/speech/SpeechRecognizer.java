/*
 * Stand-in for the speech service's recognizer (a device the app drives). A run tells it what the
 * user says with hear(); stopListening hands that text to the listener kept by startListening, in
 * the engine's JSON result form. Under a keyword grammar a text that is none of its words comes
 * back as "nomatch".
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechRecognizer implements ISpeechModule {
	/** Told to onError when nothing was heard. */
	public static final int ERROR_NO_SPEECH = 1;
	/** Told to onBuildFinish for a grammar without words. */
	private static final int ERROR_EMPTY_GRAMMAR = 2;

	// grammars live in the service, so they outlast each recognizer; a keyword grammar keeps its words
	private static final Map<String, List<String>> grammars = new HashMap<String, List<String>>();
	private static String heard;

	private final Map<String, String> parameters = new HashMap<String, String>();
	private RecognizerListener listener;

	public SpeechRecognizer(Context context, final InitListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInit(SpeechRecognizer.this, 0);
			}
		});
	}

	/** What the user says into the next recognition. */
	public static void hear(String text) {
		heard = text;
	}

	public int setParameter(String key, String value) {
		parameters.put(key, value);
		return 0;
	}

	/** The service tells the built grammar's id on one of its binder threads; a grammar without words fails. */
	public int buildGrammar(String type, final String content, final GrammarListener listener) {
		final String grammarId = type + Integer.toHexString(content.hashCode());
		grammars.put(grammarId, "keyword".equals(type) ? Arrays.asList(content.split(",")) : null);
		Thread binder = new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onBuildFinish(content.isEmpty() ? null : grammarId, content.isEmpty() ? ERROR_EMPTY_GRAMMAR : 0);
			}
		});
		binder.start();
		try {
			binder.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return 0;
	}

	public int startListening(RecognizerListener listener) {
		this.listener = listener;
		listener.onBeginOfSpeech();
		return 0;
	}

	public void stopListening(RecognizerListener ignored) {
		RecognizerListener current = listener;
		listener = null;
		if (current == null) {
			return;
		}
		current.onEndOfSpeech();
		String text = heard;
		heard = null;
		if (text == null) {
			current.onError(ERROR_NO_SPEECH);
			return;
		}
		List<String> words = grammars.get(parameters.get("grammar_id"));
		if (words != null && !words.contains(text)) {
			text = "nomatch";
		}
		current.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(text) + "}]}]}"), true);
	}
}

/*
 * Drives speech recognition. The constructor loads the digit grammar from assets into
 * AppState.defaultPhoneNum, opens the app's private preferences and creates the recognizer.
 * applyGrammar chooses the grammar type by comparing its text with defaultPhoneNum or
 * currentContacts, then builds it; the grammar listeners store the returned ids, and
 * startRecognition matches its argument against those ids to pick the grammar and listener. So a
 * grammar must be applied and its build finished before listening with it, while "message" starts
 * dictation without any grammar.
 */
package com.valneren.speech;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.valneren.shake.MessageHandler;
import com.valneren.shake.MessageHub;
import com.valneren.state.AppState;
import com.iflytek.speech.GrammarListener;
import com.iflytek.speech.InitListener;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.SpeechRecognizer;

import java.io.InputStream;

/**
 * Controls the speech recognition
 * 
 *
 */
public final class SpeechController {
	// Listener definitions start
	private InitListener initListener = new SpeechInitListener(this);
	/**
	 * The keyword grammar built from contact names reports to this listener.
	 */
	private GrammarListener phoneGrammarListener = new PhoneGrammarListener(this);
	private GrammarListener keywordGrammarListener = new ContactsGrammarListener(this);
	private RecognizerListener contactRecognitionListener = new ContactRecognitionListener(this);
	private RecognizerListener messageRecognitionListener = new MessageRecognitionListener(this);
	
	/**
	 * Package-private so the listeners and result tasks can reach the activity and preferences.
	 */
	Activity activity;
	public Context context;
	SharedPreferences preferences;
	public TextView resultView;
	private SpeechRecognizer recognizer;

	public SpeechController(Context context, Activity activity, TextView result) {
		this.activity = activity;
		this.context = context;
		this.resultView = result;
		
		// Loaded before any grammar is applied, because applyGrammar recognises the digit grammar
		// by equal text; on a read failure this is an empty string.
		AppState.defaultPhoneNum = readDigitGrammar();
		
		// The preference file is named after the package; the grammar listeners write their ids
		// here, so it must exist before any build finishes.
		preferences = this.context.getSharedPreferences(this.context.getPackageName(), Activity.MODE_PRIVATE);

		// Initialize the voice recognizer
		recognizer = new SpeechRecognizer(this.context, this.initListener);
		recognizer.setParameter("vad_bos", "10000");
		recognizer.setParameter("vad_eos", "10000");
	}

	// Read phone number grammar definition from assets 
	private String readDigitGrammar(){
		String totalVoiceCmd="";
		try {
			InputStream input = this.context.getAssets().open("digit.abnf");  		
			int size=input.available();  
			byte[] buffer = new byte[size];  
			input.read(buffer, 0, size);  	
			input.close();
			totalVoiceCmd = new String(buffer,"gb2312");
		} catch (Exception e) {  
	    	e.printStackTrace();                     
	    }
		return totalVoiceCmd;
	}
	
	public final void applyGrammar(String grammar) {
		// Matched by content, so text equal to neither grammar builds nothing and leaves
		// grammarBuildResult at its previous value, which still drives the check below.
		if (grammar.equals(AppState.defaultPhoneNum)) {
			recognizer.setParameter("grammar_encoding","gb2312");
			AppState.grammarBuildResult = recognizer.buildGrammar("abnf", grammar, phoneGrammarListener);
		} 
		else if (grammar.equals(AppState.currentContacts)){
			recognizer.setParameter("grammar_encoding","utf-8");
			AppState.grammarBuildResult = recognizer.buildGrammar("keyword", grammar, keywordGrammarListener);
		}
		
		// A nonzero value means the build call did not start, so the handler is asked to reload or
		// reapply; failures reported later arrive through the grammar listeners instead.
		if (AppState.grammarBuildResult != 0) {
			Message message = MessageHub.handler.obtainMessage();
			message.what = MessageHandler.MESSAGE_RELOAD_OR_APPLY_GRAMMER;
			MessageHub.handler.sendMessage(message);
		}
	}
	
	/**
	 * startType is either a saved grammar id or the literal "message".
	 */
	public final void startRecognition(String startType) {
		int result = 0;
		AppState.recognizedText = "";		
		// Empty means no grammar id has been saved yet, so nothing starts and the user hears a
		// network-related prompt.
		if (!TextUtils.isEmpty(startType)){
			if (startType.equals(AppState.savedPhoneNum)) {
				recognizer.setParameter("grammar_id", AppState.savedPhoneNum);
				result = recognizer.startListening(contactRecognitionListener);
			}
			else if (startType.equals("message")) {
				recognizer.setParameter("params", "asr_ptt=1");
				recognizer.startListening(messageRecognitionListener);
			}		
			else if (startType.equals(AppState.savedContacts)){
				recognizer.setParameter("grammar_id", AppState.savedContacts);
				result = recognizer.startListening(contactRecognitionListener);
			}
		}
		else{
			SpeechSpeaker.speak("可能由于您网络的原因，识别语法未上传成功，请稍后再试");
		}
		if (result != 0) {
			Toast.makeText(context, "语法识别失败" + result, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Any value other than "message" stops the contact listener, whichever grammar was used.
	 */
	public final void stopRecognition(String stopType) {
		if (!TextUtils.isEmpty(stopType)){
			if (stopType.equals("message")) {
				recognizer.stopListening(messageRecognitionListener);
			}
			else {
				recognizer.stopListening(contactRecognitionListener);
			}
		}
	}
}

package com.valneren.view;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valneren.speech.SpeechSpeaker;
import com.valneren.state.AppState;

final class InputGestureListener extends GestureDetector.SimpleOnGestureListener {

	private GetSMSActivity activity;

	InputGestureListener(GetSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		// A double tap does nothing until some text has been collected; with an empty messageText,
		// confirmPending stays as it was.
		if (!AppState.messageText.equals("")) {
			if(AppState.mode ==4||AppState.mode ==5){
				// The prompt wording depends on AppState.mode and, in mode 1, on weiboMode. Any
				// other combination speaks nothing but still vibrates and arms the confirmation.
				SpeechSpeaker.speak("要发送的信息内容为：" + AppState.messageText+",左滑 确定，右滑 取消");
			}
			else if (AppState.mode==1) {
				if (AppState.weiboMode == 1) {
					SpeechSpeaker.speak("要发表的评论内容为：" + AppState.messageText+",左滑 确定，右滑 取消");
				}
				else if(AppState.weiboMode == 2)
				{
					SpeechSpeaker.speak("要发表的微博内容为：" + AppState.messageText+",左滑 确定，右滑 取消");
				}
				else if (AppState.weiboMode == 3) {
					SpeechSpeaker.speak("要发表的回复内容为：" + AppState.messageText+",左滑 确定，右滑 取消");
				}
			}
			
			AppState.vibrate(activity, AppState.vibrationMillis);

			// Once this is set, the next left fling sends and the next right fling discards; see
			// onFling.
			AppState.confirmPending = true;
		}
		return super.onDoubleTap(e);
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

			float differX = e2.getX() - e1.getX();
			float differY = e2.getY() - e1.getY();
			// Mostly vertical flings are ignored. Horizontal ones must cover more than a quarter
			// of the screen width in either direction, e.g. 180 px on a 720 px screen.
			if (Math.abs(differX) >= Math.abs(differY)) {
				if ((differX > AppState.screenWidth / 4)||
				(differX < -AppState.screenWidth / 4))
				{
					if (differX < 0) {// 发送
						// swipeDirection records only the first fling after it was reset to 0. It
						// then stays 1 or 2 until something resets it, such as SendOrPhoneActivity
						// when it stops.
						if (AppState.swipeDirection == 0) {
							AppState.vibrate(activity,AppState.vibrationMillis);
							AppState.swipeDirection = 1;
						}
						// A waiting recognition result is accepted by appending recognizedText to
						// messageText. The flag is cleared so the same result is not appended
						// twice.
						if (AppState.recognitionDone) {
							AppState.vibrate(activity,AppState.vibrationMillis);
							AppState.messageText=AppState.messageText+AppState.recognizedText;
							SpeechSpeaker.speak("继续按住屏幕，当手机震动后说话，完成输入请双击屏幕");
							AppState.recognitionDone = false;
						}
						// Both blocks can run on one fling: if a result was waiting and a
						// confirmation was pending, the new text is appended before the send
						// screen opens.
						if (AppState.confirmPending) {
							AppState.vibrate(activity, AppState.vibrationMillis);

							if(AppState.mode ==4){
							Intent sendIntent = new Intent(activity,SendOrPhoneActivity.class);
							activity.startActivity(sendIntent);
							}
							else if(AppState.mode ==1){
							if(AppState.weiboMode == 2){
								Intent sendIntent = new Intent(activity,SendOrPhoneActivity.class);
								// SendOrPhoneActivity reads these extras back under the same key
								// names, so the two sides must change together.
								sendIntent.putExtra("oauth", activity.oauth);
								activity.startActivity(sendIntent);
								}
								else if(AppState.weiboMode ==  1){
									Intent sendIntent = new Intent(activity,SendOrPhoneActivity.class);
									sendIntent.putExtra("oauth", activity.oauth);
									sendIntent.putExtra("id", activity.postId);
									activity.startActivity(sendIntent);
								}
								else if(AppState.weiboMode == 3){
									Intent sendIntent = new Intent(activity,SendOrPhoneActivity.class);
									sendIntent.putExtra("oauth", activity.oauth);
									sendIntent.putExtra("idmention", activity.mentionId);
									sendIntent.putExtra("origtext", activity.originalText);
									sendIntent.putExtra("nick", activity.nickname);
									activity.startActivity(sendIntent);
								}
							}
						
							// The input screen finishes whenever a confirmation was pending,
							// whichever mode branch ran.
							activity.finish();
						}

					} else if (differX > 0) {// 停止输入
						if (AppState.swipeDirection == 0) {
							AppState.vibrate(activity,AppState.vibrationMillis);
							AppState.swipeDirection = 2;
						}
						// A right fling drops a waiting result without appending it. If a
						// confirmation was pending, it also clears the whole message so input
						// starts over.
						if (AppState.recognitionDone) {
							AppState.vibrate(activity,AppState.vibrationMillis);
							SpeechSpeaker.speak("重新按住屏幕，当手机震动后说话，完成输入请双击屏幕");
							AppState.recognitionDone = false;
						}
						if (AppState.confirmPending) {
							AppState.vibrate(activity,AppState.vibrationMillis);
							AppState.messageText="";
							SpeechSpeaker.speak("重新按住屏幕，当手机震动后说话，完成输入请双击屏幕");
							AppState.confirmPending = false;
						}
					}
					// Set for every horizontal fling past the threshold, whichever way it went.
					AppState.swiped = true;
				}
			}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		// A prompt still being spoken is stopped first, so it does not run on while the user
		// dictates.
		if (SpeechSpeaker.synthesizer != null) {
			SpeechSpeaker.synthesizer.stopSpeaking(SpeechSpeaker.defaultListener);
		}
		AppState.vibrate(activity, AppState.vibrationMillis);
		activity.speechHelper.startRecognition("message");
		super.onLongPress(e);
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return super.onSingleTapUp(e);
	}

}

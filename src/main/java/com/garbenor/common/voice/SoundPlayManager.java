package com.garbenor.common.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.garbenor.core.XApplication;

/**
 * Short alert sounds and vibration.
 */
public class SoundPlayManager {
	
	/**
	 * Plays a raw sound resource once.
	 */
	public static void playSound(int rawResId){
		MediaPlayer mp = MediaPlayer.create(XApplication.getApplication(), rawResId);
		if(mp != null){
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mp.start();
		}
	}
	
	public static void vibrate(){
		Vibrator vibrator = (Vibrator)XApplication.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		if(vibrator != null){
			vibrator.vibrate(300);
		}
	}
}

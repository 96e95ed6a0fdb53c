package com.garbenor.common.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.garbenor.core.XApplication;

/**
 * Short alert sounds and vibration.
 */
public class SoundPlayManager {
	
	private static MediaPlayer sPlayer;
	
	/**
	 * Plays a raw sound resource once, stopping the sound before it.
	 */
	public static synchronized void playSound(int rawResId){
		// One sound at a time: the one playing is stopped and released first.
		quietSound();
		MediaPlayer mp = MediaPlayer.create(XApplication.getApplication(), rawResId);
		// create returns null when the resource cannot be played. Nothing plays then, and sPlayer
		// stays null.
		if(mp != null){
			sPlayer = mp;
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					synchronized (SoundPlayManager.class) {
						// sPlayer is cleared only while it still holds this player. A sound
						// started since must not be forgotten.
						if(sPlayer == mp){
							sPlayer = null;
						}
					}
					mp.release();
				}
			});
			mp.start();
		}
	}
	
	/**
	 * Stops the sound playing.
	 */
	public static synchronized void quietSound(){
		if(sPlayer != null){
			sPlayer.stop();
			sPlayer.release();
			sPlayer = null;
		}
	}
	
	public static void vibrate(){
		Vibrator vibrator = (Vibrator)XApplication.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		if(vibrator != null){
			// Vibrates for 300 ms.
			vibrator.vibrate(300);
		}
	}
}

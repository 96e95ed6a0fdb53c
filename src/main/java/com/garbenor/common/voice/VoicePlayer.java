package com.garbenor.common.voice;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one voice file at a time and tells listeners when it starts, stops, ends or fails.
 * initial and release are counted, so the player is freed after the last user released it.
 */
public class VoicePlayer implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{
	
	public static interface OnVoicePlayListener{
		public void onVoicePlayStarted(VoicePath voicePath);
		
		public void onVoicePlayStoped(VoicePath voicePath);
		
		public void onVoicePlayCompletioned(VoicePath voicePath);
		
		public void onVoicePlayErrored(VoicePath voicePath);
	}
	
	/**
	 * A voice file given by its path.
	 */
	public static class SimpleVoicePath implements VoicePath{
		private String mPath;
		
		public SimpleVoicePath(String path){
			mPath = path;
		}

		@Override
		public String getVoiceFilePath() {
			return mPath;
		}

		@Override
		public boolean equals(Object o) {
			// Equal to any VoicePath with the same file path. hashCode follows the same path, so
			// the two stay consistent.
			return o instanceof VoicePath && TextUtils.equals(mPath, ((VoicePath)o).getVoiceFilePath());
		}

		@Override
		public int hashCode() {
			return mPath == null ? 0 : mPath.hashCode();
		}
	}
	
	private static VoicePlayer sInstance;
	
	public static synchronized VoicePlayer getInstance(){
		if(sInstance == null){
			sInstance = new VoicePlayer();
		}
		return sInstance;
	}
	
	private MediaPlayer mMediaPlayer;
	private VoicePath mPlayingPath;
	/**
	 * Incremented by initial and decremented by release. The player is freed when it reaches 0.
	 */
	private int mInitialCount;
	private List<OnVoicePlayListener> mListeners = new ArrayList<OnVoicePlayListener>();
	
	private VoicePlayer(){
	}
	
	public void initial(){
		mInitialCount++;
	}
	
	public void release(){
		// More releases than initials clamp the count at 0 instead of going negative. play creates
		// a new player afterwards, so freeing never blocks later playback.
		if(--mInitialCount <= 0){
			mInitialCount = 0;
			stop();
			if(mMediaPlayer != null){
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}
	}
	
	public void addVoicePlayListener(OnVoicePlayListener l){
		if(!mListeners.contains(l)){
			mListeners.add(l);
		}
	}
	
	public void removeVoicePlayListener(OnVoicePlayListener l){
		mListeners.remove(l);
	}
	
	public boolean isPlaying(){
		return mPlayingPath != null;
	}
	
	public boolean isPlaying(VoicePath voicePath){
		// A different VoicePath type naming the same file also counts as playing.
		return mPlayingPath != null && voicePath != null && 
				(mPlayingPath.equals(voicePath) || 
						TextUtils.equals(mPlayingPath.getVoiceFilePath(), voicePath.getVoiceFilePath()));
	}
	
	/**
	 * Milliseconds played of the file playing, 0 when nothing plays.
	 */
	public int getCurrentPlayPosition(){
		// mMediaPlayer stays after a file ends, so the position counts only while mPlayingPath is
		// set.
		if(mPlayingPath != null && mMediaPlayer != null){
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}
	
	/**
	 * Stops what is playing and plays the file.
	 */
	public void play(VoicePath voicePath){
		// Listeners hear onVoicePlayStoped for the old file before the new one starts.
		stop();
		if(mMediaPlayer == null){
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
		}
		try{
			// reset returns a reused player to the idle state, where setDataSource may be called
			// again.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(voicePath.getVoiceFilePath());
			// prepare is synchronous and blocks the calling thread until the file is ready.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			// mPlayingPath is set only after start succeeds. A failed play reports errored and
			// leaves isPlaying false.
			mPlayingPath = voicePath;
			// Listeners are called over a copy, so one may add or remove listeners while being
			// told.
			for(OnVoicePlayListener l : new ArrayList<OnVoicePlayListener>(mListeners)){
				l.onVoicePlayStarted(voicePath);
			}
		}catch(Exception e){
			e.printStackTrace();
			mPlayingPath = null;
			for(OnVoicePlayListener l : new ArrayList<OnVoicePlayListener>(mListeners)){
				l.onVoicePlayErrored(voicePath);
			}
		}
	}
	
	public void stop(){
		if(mPlayingPath != null){
			VoicePath path = mPlayingPath;
			mPlayingPath = null;
			if(mMediaPlayer != null){
				// The stopped player is reset by the next play before reuse.
				mMediaPlayer.stop();
			}
			for(OnVoicePlayListener l : new ArrayList<OnVoicePlayListener>(mListeners)){
				l.onVoicePlayStoped(path);
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A completion after stop finds mPlayingPath null and tells no one.
		VoicePath path = mPlayingPath;
		mPlayingPath = null;
		if(path != null){
			for(OnVoicePlayListener l : new ArrayList<OnVoicePlayListener>(mListeners)){
				l.onVoicePlayCompletioned(path);
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		VoicePath path = mPlayingPath;
		mPlayingPath = null;
		if(path != null){
			for(OnVoicePlayListener l : new ArrayList<OnVoicePlayListener>(mListeners)){
				l.onVoicePlayErrored(path);
			}
		}
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}
}

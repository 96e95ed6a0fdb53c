package com.garbenor.im.messageprocessor;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.garbenor.common.voice.VoicePath;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;

/**
 * Plays one voice message or sound file at a time. The end of a play is announced as
 * EventCode.VoicePlayCompletioned, VoicePlayErrored or VoicePlayStoped with the VoicePath.
 */
public class VoicePlayProcessor implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private static final VoicePlayProcessor instance = new VoicePlayProcessor();

	public static VoicePlayProcessor getInstance() {
		return instance;
	}

	private MediaPlayer mPlayer;
	private VoicePath mPlaying;
	private boolean mSpeakerOn = true;
	private boolean mAutoSwitchSpeaker = true;
	private AudioManager mAudioManager;

	private VoicePlayProcessor() {
	}

	/**
	 * Fetches the audio service once. Before this, setSpeakerOn only stores the flag.
	 */
	public synchronized void initial() {
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) XApplication.getApplication().getSystemService(Context.AUDIO_SERVICE);
		}
	}

	public void setSpeakerOn(boolean on) {
		mSpeakerOn = on;
		if (mAudioManager != null) {
			mAudioManager.setSpeakerphoneOn(on);
		}
	}

	/**
	 * Whether the processor may turn the speaker off by itself (earpiece mode); off keeps the
	 * setting of setSpeakerOn.
	 */
	public void setAutoSwitchSpeaker(boolean auto) {
		mAutoSwitchSpeaker = auto;
	}

	public synchronized boolean isPlaying(VoicePath path) {
		return mPlaying != null && mPlaying.equals(path);
	}

	/**
	 * Stopping first announces VoicePlayStoped for the previous path before the new one starts.
	 */
	public synchronized void play(VoicePath path) {
		initial();
		stop();
		try {
			mPlayer = new MediaPlayer();
			// With the speaker on, or automatic switching off, the file plays on the music stream;
			// otherwise it plays on the voice-call stream.
			mPlayer.setAudioStreamType(mSpeakerOn || !mAutoSwitchSpeaker ? AudioManager.STREAM_MUSIC
					: AudioManager.STREAM_VOICE_CALL);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.setDataSource(path.getVoiceFilePath());
			mPlayer.prepare();
			mPlayer.start();
			// Set only after start succeeds, so a failed play never counts as playing.
			mPlaying = path;
		} catch (Exception e) {
			release();
			AndroidEventManager.getInstance().pushEvent(EventCode.VoicePlayErrored, path);
		}
	}

	public synchronized void stop() {
		if (mPlaying != null) {
			VoicePath path = mPlaying;
			release();
			AndroidEventManager.getInstance().pushEvent(EventCode.VoicePlayStoped, path);
		}
	}

	/**
	 * Announces nothing; call stop to tell listeners.
	 */
	public synchronized void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPlaying = null;
	}

	@Override
	public synchronized void onCompletion(MediaPlayer mp) {
		VoicePath path = mPlaying;
		release();
		AndroidEventManager.getInstance().pushEvent(EventCode.VoicePlayCompletioned, path);
	}

	@Override
	public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
		VoicePath path = mPlaying;
		release();
		AndroidEventManager.getInstance().pushEvent(EventCode.VoicePlayErrored, path);
		// Returning true keeps MediaPlayer from also calling onCompletion, so only one end event
		// is sent.
		return true;
	}
}

/*
 * Draws the voice states by swapping image resources and showing or hiding a progress view, and
 * sizes the duration label by clip length. getInstance keeps one plugin per activity through an id
 * tag and registers it on first use. The chainable width setters take effect whenever they are
 * called. A width still zero at attach time is replaced by a default.
 */
package com.garbenor.waiqing.ui.a.voice;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;

public class SimplePlayVoiceActivityPlugin extends BasePlayVoiceActivityPlugin{
	
	/**
	 * The first call creates, registers and tags the plugin; later calls on the same activity
	 * return that instance.
	 */
	public static SimplePlayVoiceActivityPlugin getInstance(BaseActivity activity){
		SimplePlayVoiceActivityPlugin plugin = (SimplePlayVoiceActivityPlugin) activity.getIdTag
				(SimplePlayVoiceActivityPlugin.class.getName());
		if(plugin == null){
			plugin = new SimplePlayVoiceActivityPlugin();
			activity.registerPlugin(plugin);
			activity.setIdTag(SimplePlayVoiceActivityPlugin.class.getName(), plugin);
		}
		return plugin;
	}
	
	private int mTextViewMinWidth;
	private int mTextViewWidthIncrement;
	private int mAnimResId = R.drawable.animlist_play_voice;
	private int mNormalResId = R.drawable.chat_voice_played;
	private int mUnPlayResId = R.drawable.chat_voice_unplay;
	/**
	 * This field hides the base flag, which is the one binding sets, so isFromUpdate here asks
	 * the base class instead.
	 */
	private boolean mIsFromUpdate;
	
	public SimplePlayVoiceActivityPlugin() {
	}
	
	public SimplePlayVoiceActivityPlugin setTextViewWidthIncrement(
			int mTextViewWidthIncrement) {
		this.mTextViewWidthIncrement = mTextViewWidthIncrement;
		return this;
	}

	public SimplePlayVoiceActivityPlugin setTextViewMinWidth(int mTextViewMinWidth) {
		this.mTextViewMinWidth = mTextViewMinWidth;
		return this;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		// Zero means unset: the minimum width defaults to 30dp and the increment to 2dp for each
		// second.
		if(mTextViewMinWidth == 0){
			mTextViewMinWidth = SystemUtils.dipToPixel(XApplication.getApplication(), 30);
		}
		if(mTextViewWidthIncrement == 0){
			mTextViewWidthIncrement = SystemUtils.dipToPixel(XApplication.getApplication(), 2);
		}
	}
	
	@Override
	public boolean isFromUpdate(){
		return super.isFromUpdate();
	}
	
	@Override
	public void setDownloadingState(ViewHolder viewHolder) {
		viewHolder.mImageViewVoice.setVisibility(View.GONE);
		viewHolder.mViewDownloading.setVisibility(View.VISIBLE);
	}

	@Override
	public void setPlayingState(ViewHolder viewHolder) {
		viewHolder.mViewDownloading.setVisibility(View.GONE);
		viewHolder.mImageViewVoice.setVisibility(View.VISIBLE);
		viewHolder.mImageViewVoice.setImageResource(mAnimResId);
		// The cast relies on the animation resource being an animation list; the animation
		// restarts each time the playing state is set.
		AnimationDrawable acPlaying = (AnimationDrawable) viewHolder.mImageViewVoice.getDrawable();
		acPlaying.start();
	}

	@Override
	public void setPlayedState(ViewHolder viewHolder) {
		viewHolder.mViewDownloading.setVisibility(View.GONE);
		viewHolder.mImageViewVoice.setVisibility(View.VISIBLE);
		viewHolder.mImageViewVoice.setImageResource(mNormalResId);
	}

	@Override
	public void setUnPlayState(ViewHolder viewHolder) {
		viewHolder.mViewDownloading.setVisibility(View.GONE);
		viewHolder.mImageViewVoice.setVisibility(View.VISIBLE);
		viewHolder.mImageViewVoice.setImageResource(mUnPlayResId);
	}

	@Override
	public void showSeconds(TextView tv, int seconds) {
			// Seconds are clamped to 1..120 before sizing. For example, with a 30dp minimum, a 2dp
			// increment and 10 s, the width is 30 + 9 × 2 = 48dp.
			if(seconds == 0){
				seconds = 1;
			}
			if(seconds > 120){
				seconds = 120;
			}
			tv.setMinimumWidth(mTextViewMinWidth + ( seconds -1) * mTextViewWidthIncrement);
			// The text is the clamped number followed by a fixed unit mark.
			tv.setText(seconds + "\uff02");

	}
}

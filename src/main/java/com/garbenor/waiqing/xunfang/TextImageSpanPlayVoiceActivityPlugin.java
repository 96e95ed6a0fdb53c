package com.garbenor.waiqing.xunfang;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.garbenor.waiqing.ui.a.voice.BasePlayVoiceActivityPlugin;
import com.garbenor.waiqing_xunfang.R;

/**
 * Puts a voice at the end of a text: the text is followed by a voice icon and the seconds, and a
 * tap on the whole text plays it. The icon changes with the state (downloading, playing, played,
 * not played); the text before it stays.
 */
public class TextImageSpanPlayVoiceActivityPlugin extends BasePlayVoiceActivityPlugin{
	
	private static class TailViewHolder extends ViewHolder{
		int mSeconds;
		/**
		 * This is the icon the tail gets when only the seconds change before any state is set.
		 */
		int mIconResId = R.drawable.chat_voice_unplay;
		
		public TailViewHolder(String voicePath) {
			super(voicePath);
		}
	}
	
	/**
	 * Marks the tail, by which the old tail is found and removed on redrawing.
	 */
	private static class TailSpan extends ImageSpan{
		public TailSpan(android.content.Context context, int resourceId) {
			super(context, resourceId, ImageSpan.ALIGN_BOTTOM);
		}
	}
	
	@Override
	public ViewHolder onCreateViewHolder(View view, String mVoicePath) {
		TailViewHolder vh = new TailViewHolder(mVoicePath);
		vh.mTextViewVoice = (TextView) view;
		view.setOnClickListener(this);
		return vh;
	}
	
	private void updateTail(ViewHolder viewHolder,int iconResId){
		TailViewHolder vh = (TailViewHolder) viewHolder;
		vh.mIconResId = iconResId;
		TextView tv = vh.mTextViewVoice;
		// A copy keeps the existing spans, and setText then gets a new text object.
		SpannableStringBuilder ssb = new SpannableStringBuilder(tv.getText());
		TailSpan[] spans = ssb.getSpans(0, ssb.length(), TailSpan.class);
		if(spans.length > 0){
			// Everything from the old icon onward is the old tail, so deleting to the end removes
			// it and keeps the text before it.
			ssb.delete(ssb.getSpanStart(spans[0]), ssb.length());
		}
		int start = ssb.length();
		ssb.append("# ").append(String.valueOf(vh.mSeconds)).append("\uff02");
		// The span covers just the '#'. EXCLUSIVE_EXCLUSIVE keeps text added at its edges outside
		// the icon.
		ssb.setSpan(new TailSpan(tv.getContext(), iconResId), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
	}

	@Override
	public void setDownloadingState(ViewHolder viewHolder) {
		updateTail(viewHolder, R.drawable.chat_voice_unplay);
	}

	@Override
	public void setPlayingState(ViewHolder viewHolder) {
		// Playing and played share one icon; downloading and unplayed share the other.
		updateTail(viewHolder, R.drawable.chat_voice_played);
	}

	@Override
	public void setPlayedState(ViewHolder viewHolder) {
		updateTail(viewHolder, R.drawable.chat_voice_played);
	}

	@Override
	public void setUnPlayState(ViewHolder viewHolder) {
		updateTail(viewHolder, R.drawable.chat_voice_unplay);
	}

	@Override
	public void showSeconds(TextView tvVoice, int seconds) {
		// This relies on the holder being the view's tag. The icon stays as the last state set it.
		TailViewHolder vh = (TailViewHolder) tvVoice.getTag();
		vh.mSeconds = seconds;
		updateTail(vh, vh.mIconResId);
	}
}

/*
 * Renders a row item that implements TextPicVoiceProtocol as content text, a voice player and a
 * photo list, all inflated into a vertical wrapper. The voice plugin is fetched once and then
 * reused for every row this updater serves.
 */
package com.garbenor.waiqing.ui.a.viewbuilder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.linearlistview.LinearListView;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.ui.a.voice.Voice;
import com.garbenor.waiqing.utils.WUtils;

public class TextPicVoiceViewUpdater implements ViewUpdater{
	
	private SimplePlayVoiceActivityPlugin mPlayVoicePlugin;
	
	@Override
	public View onCreateView(ViewUpdaterManager vum) {
		LinearLayout llvMain = new LinearLayout(vum.getContext());
		llvMain.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(vum.getContext()).inflate(R.layout.common_list_item_content, llvMain);
		// Gets the holder for the new view once at creation; onUpdateView calls the same method on
		// the same view.
		SimpleViewHolder.get(llvMain);
		return llvMain;
	}

	@Override
	public void onUpdateView(ViewUpdaterManager vum,View view) {
		SimpleViewHolder viewHolder = SimpleViewHolder.get(view);
		// The cast throws at runtime if the row item does not implement TextPicVoiceProtocol.
		TextPicVoiceProtocol tpv = (TextPicVoiceProtocol) vum.getItem();
		
		viewHolder.setTextEmptyGone(R.id.tvContent, tpv.getContent());
		
		Voice voiceItem = tpv.getVoice();
		// Looked up lazily on the first update through the view's context, which must be a
		// BaseActivity or the cast throws; later updates reuse the cached plugin.
		if(mPlayVoicePlugin == null){
			mPlayVoicePlugin = WUtils.getSinglePlugin((BaseActivity) view.getContext(),
					SimplePlayVoiceActivityPlugin.class);
		}
		WUtils.updateHttpVoiceUI(mPlayVoicePlugin, viewHolder.findView(R.id.viewVoice),voiceItem);
		
		WUtils.updateListPhoto((LinearListView) viewHolder.findView(R.id.lvPhotos), tpv.getPics());
	}


}

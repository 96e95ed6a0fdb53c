/*
 * A list-row updater for items carrying a related event: it inflates the relevance layout and
 * fills it from the item's "related_event" property through XUtils, sharing one voice-playback
 * plugin across all rows.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.ui.a.viewbuilder.ViewUpdater;
import com.garbenor.waiqing.ui.a.viewbuilder.ViewUpdaterManager;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.RelatedEvent;
import com.garbenor.waiqing.xunfang.XUtils;
import com.garbenor.waiqing_xunfang.R;

public class RelatedEventViewUpdater implements ViewUpdater{

	private SimplePlayVoiceActivityPlugin mPlayVoice;
	@Override
	public View onCreateView(ViewUpdaterManager manager) {
		return SystemUtils.inflate(manager.getViewParent().getContext(), R.layout.xunfang_list_relevance);
	}

	@Override
	public void onUpdateView(ViewUpdaterManager manager, View view) {
		BaseItem item = (BaseItem) manager.getItem();
		// The plugin is fetched once from the hosting activity and cached, so the view's context
		// must be a BaseActivity for the cast to succeed.
		if(mPlayVoice == null){
			mPlayVoice = WUtils.getSinglePlugin((BaseActivity) view.getContext(), SimplePlayVoiceActivityPlugin.class);
		}
		RelatedEvent related_event =  item.mPropertys.getObject("related_event",RelatedEvent.class);
		XUtils.updateRelatedEventView(view, related_event, mPlayVoice);
	}

}

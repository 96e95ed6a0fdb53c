/*
 * List adapter for CollectReport rows. Each row comes from a single updater group that stacks
 * three parts: text, pictures and voice; then location; then time. The group sits on a white list
 * background. getView hands all view creation and binding to the ViewUpdaterManager.
 */
package com.garbenor.waiqing.xunfang.ui.collect;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.waiqing.ui.a.viewbuilder.SimpleViewUpdaterGroup;
import com.garbenor.waiqing.ui.a.viewbuilder.TextPicVoiceViewUpdater;
import com.garbenor.waiqing.ui.a.viewbuilder.ViewUpdater;
import com.garbenor.waiqing.ui.a.viewbuilder.ViewUpdaterManager;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.List;

public class CollectReportAdapter extends SetBaseAdapter<CollectReport>{

	ViewUpdaterManager mViewUpdaterManager;
	
	public CollectReportAdapter() {
		List<ViewUpdater> listUpdaterGroup = new ArrayList<ViewUpdater>();
		
		List<ViewUpdater> listUpdater = new ArrayList<ViewUpdater>();
		listUpdater.add(new TextPicVoiceViewUpdater());
		listUpdater.add(new LocationViewUpdater());
		listUpdater.add(new TimeViewUpdater());
		SimpleViewUpdaterGroup svg = new SimpleViewUpdaterGroup(listUpdater);
		svg.setBackgroundResId(R.drawable.gen_list_withe);
		listUpdaterGroup.add(svg);
		
		// Every row uses this one group. This is why each CollectReport must implement both
		// TextPicVoiceProtocol and LocationInterface, which it gets from Content.
		mViewUpdaterManager = new ViewUpdaterManager(listUpdaterGroup);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing this adapter lets the manager fetch the item at position and reuse convertView.
		return mViewUpdaterManager.getView(this, position, convertView, parent);
	}
	
	
	
}

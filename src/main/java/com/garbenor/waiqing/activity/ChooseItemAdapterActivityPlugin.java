/*
 * Mirrors the set of chosen users into a horizontal strip and lets a tap on the strip unselect a
 * user. After the constructor, setHListView must be called: it stores the choose plugin that
 * onItemClick relies on, and it wraps the adapter in a horizontal animation adapter before
 * attaching it to the strip. The ChooseItemChangePlugin callbacks pass each add, remove and clear
 * from the choose plugin on to the adapter, so the strip follows the selection. A tap does not
 * edit the adapter itself; it asks the choose plugin to remove the user.
 */
package com.garbenor.waiqing.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.garbenor.adapter.anim.HorizontalAnimationAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.ChooseActivityPlugin;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.Collection;

public class ChooseItemAdapterActivityPlugin implements ChooseActivityPlugin.ChooseItemChangePlugin<BaseUser>,AdapterView.OnItemClickListener{
	
	private BaseUserMultiLevelActivity.ChooseItemAdapter mAdapter;
	
	private ChooseActivityPlugin<BaseUser> mChoosePlugin;
	
	public ChooseItemAdapterActivityPlugin(BaseUserMultiLevelActivity.ChooseItemAdapter adapter){
		mAdapter = adapter;
	}
	
	/**
	 * Clearing the divider, cache colour hint and selector leaves the strip with no separators or
	 * press highlight. The animation wrapper is registered back on mAdapter and is given a
	 * separate ListView, built from the strip's context, as its AbsListView. The method returns
	 * this so calls can be chained.
	 */
	public ChooseItemAdapterActivityPlugin setHListView(HListView view,ChooseActivityPlugin<BaseUser> plugin){
		mChoosePlugin = plugin;
		view.setDivider(null);  
		view.setCacheColorHint(0);
		view.setSelector(new ColorDrawable(0));
		view.setOnItemClickListener(this);
		HorizontalAnimationAdapter adapter = new HorizontalAnimationAdapter(mAdapter);
		mAdapter.setAnimatableAdapter(adapter);
		adapter.setAbsListView(new ListView(view.getContext()));
		view.setAdapter(adapter);
		return this;
	}
	
	@Override
	public void onItemsAdd(ChooseActivityPlugin<BaseUser> plugin,
			Collection<BaseUser> collection) {
		mAdapter.addAll(collection);
	}

	@Override
	public void onItemAdd(ChooseActivityPlugin<BaseUser> plugin,
			BaseUser item) {
		mAdapter.addItem(item);
	}

	@Override
	public void onItemRemove(ChooseActivityPlugin<BaseUser> plugin,
			BaseUser item) {
		// In department-select mode the given object itself is removed. Otherwise removal goes by
		// user id, so a different BaseUser instance with the same id still matches.
		if (plugin.isDeptSelect()) {
			mAdapter.removeItem(item);
		}else{
			mAdapter.removeItemById(item.getId());
		}
	}

	@Override
	public void onItemsRemove(ChooseActivityPlugin<BaseUser> plugin,
			Collection<BaseUser> collection) {
		mAdapter.removeAllItem(collection);
	}

	@Override
	public void onClear(ChooseActivityPlugin<BaseUser> plugin) {
		mAdapter.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj = parent.getItemAtPosition(position);
		// Only BaseUser rows react to a tap; a null or any other item at that position is ignored.
		if (obj != null && obj instanceof BaseUser) {
			BaseUser user = (BaseUser) obj;
			mChoosePlugin.removeChooseItem(user);
		}
	}

}

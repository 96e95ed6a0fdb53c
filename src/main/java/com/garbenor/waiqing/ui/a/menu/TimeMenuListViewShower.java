/*
 * Binds a title TextView and a ListView into a collapsible time picker: tapping the title opens or
 * closes the list, and picking a row passes its text to the attached plugin and closes the list.
 * Attaching a plugin fills the adapter from the plugin's items, registers this object for title
 * updates and sets the title from the first item. onAttachTimeMenuActivityPlugin has to run before
 * any row click, because clicks call into the stored plugin.
 */
package com.garbenor.waiqing.ui.a.menu;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.R;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class TimeMenuListViewShower implements TimeMenuShower,OnClickListener,OnItemClickListener,TimeMenuActivityPlugin.OnTitleUpdateListener{
	
	private TextView mTextView;
	private ListView mListView;
	private SetBaseAdapter<String> mAdapter;
	
	private TimeMenuActivityPlugin mTimeMenuActivityPlugin;
	
	/**
	 * Sets the adapter and both click listeners at construction, so the title toggle works as soon
	 * as the object exists.
	 */
	public TimeMenuListViewShower(TextView textView,ListView listView,SetBaseAdapter<String> adapter){
		mTextView = textView;
		mListView = listView;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		mTextView.setOnClickListener(this);
		mAdapter = adapter;
	}
	
	@Override
	public void onShowTimeMenu() {
		mListView.setVisibility(View.VISIBLE);
		mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nav_btn_sort_up, 0);
	}

	@Override
	public void onAttachTimeMenuActivityPlugin(TimeMenuActivityPlugin plugin) {
		mTimeMenuActivityPlugin = plugin;
		plugin.setOnTitleUpdateListener(this);
		// Starts closed, so the down arrow and the hidden list match before the items are loaded.
		hide();
		
		List<String> items = plugin.getItems();
		mAdapter.replaceAll(items);
		onUpdateTitle(plugin, WUtils.getItem(0, items));
	}

	@Override
	public void onClick(View v) {
		if(v == mTextView){
			if(mListView.getVisibility() == View.VISIBLE){
				hide();
			}else{
				onShowTimeMenu();
			}
		}
	}
	
	private void hide(){
		mListView.setVisibility(View.GONE);
		mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nav_btn_sort_down, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		// Only String rows reach the plugin and close the list; any other row leaves the list
		// open.
		if(obj != null && obj instanceof String){
			String item = (String)obj;
			mTimeMenuActivityPlugin.chooseTime(item);
			hide();
		}
	}

	@Override
	public void onUpdateTitle(TimeMenuActivityPlugin plugin, String title) {
		mTextView.setText(title);
	}
}

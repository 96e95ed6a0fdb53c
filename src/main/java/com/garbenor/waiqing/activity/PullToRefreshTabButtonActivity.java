/*
 * Base for pull-to-refresh list screens with a horizontal row of tab buttons, using the
 * activity_simple_pulltorefresh_tab_btn layout. Clicks on tab buttons and on InfoItem rows, on
 * their child views, and long presses are routed to empty hooks that subclasses override. A tab
 * button click goes to activity plugins first and reaches onTabButtonClicked only when no plugin
 * handles it.
 */
package com.garbenor.waiqing.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.im.ui.simpleimpl.OnChildViewClickListener;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonActivityPluginListener;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;

import it.sephiroth.android.library.widget.HListView;

public abstract class PullToRefreshTabButtonActivity extends PullToRefreshActivity
	implements OnChildViewClickListener,AdapterView.OnItemLongClickListener{

	protected TabButtonAdapter mTabButtonAdapter;
	protected HListView mTabButtonListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mPullToRefreshPlugin.setOnItemLongClickListener(this);
		
		initTabButtonAdapter();
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_tab_btn;
	}
	
	/**
	 * Creates the adapter on first use, so callers get it even if this runs before onCreate's own
	 * call.
	 */
	public TabButtonAdapter getTabButtonAdapter(){
		initTabButtonAdapter();
		return mTabButtonAdapter;
	}
	
	private void initTabButtonAdapter(){
		// The adapter is made once, and the list lookup and attachment happen only in that first
		// call. If R.id.hlv is absent at that time, the adapter stays unattached, with its back
		// item added either way.
		if(mTabButtonAdapter == null){
			mTabButtonListView = (HListView) findViewById(R.id.hlv);
			mTabButtonAdapter = new TabButtonAdapter(this,mTabButtonListView);
			mTabButtonAdapter.addBackItem();
			if(mTabButtonListView != null){
				mTabButtonListView.setAdapter(mTabButtonAdapter);
				mTabButtonAdapter.setOnChildViewClickListener(this);
			}
		}
	}
	
	/**
	 * Returning false cancels a done-button click; by default that happens while the progress
	 * dialog is showing.
	 */
	protected boolean onPreTabButtonDoneClicked(){
		if(isXProgressDialogShowing()){
			return false;
		}
		return true;
	}
	
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo tabBtnInfo){}
	protected void onInfoItemClicked(InfoItemAdapter.InfoItem infoItem,View v){}
	protected void onInfoItemChildViewClicked(InfoItemAdapter.InfoItem infoItem,int actionId,View v){}
	protected void onInfoItemLongClicked(InfoItemAdapter.InfoItem infoItem,View v){}

	@Override
	public void onChildViewClicked(BaseAdapter adapter, Object item,
			int actionId, View v) {
		if(item != null){
			if(item instanceof TabButtonAdapter.TabButtonInfo){
				TabButtonAdapter.TabButtonInfo tabBtnInfo = (TabButtonAdapter.TabButtonInfo)item;
				// Only the tab with the done icon passes through onPreTabButtonDoneClicked.
				if(tabBtnInfo.mIcon == R.drawable.tab_btn_done && onPreTabButtonDoneClicked() == false){
					return;
				}
				if(TabButtonActivityPluginListener.notifyTabButtonClickActivityPlugin(this, mTabButtonAdapter, tabBtnInfo) == false){
					onTabButtonClicked(tabBtnInfo);
				}
			}else if(item instanceof InfoItemAdapter.InfoItem){
				onInfoItemChildViewClicked((InfoItemAdapter.InfoItem)item,actionId,v);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View v) {
		super.onItemClick(parent, item, v);
		
		if(item instanceof InfoItemAdapter.InfoItem){
			InfoItemAdapter.InfoItem infoItem = (InfoItemAdapter.InfoItem)item;
			// Exceptions from the subclass hook are printed and not rethrown.
			try{
				onInfoItemClicked(infoItem,v);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = parent.getItemAtPosition(position);
		if(item != null && item instanceof InfoItemAdapter.InfoItem){
			InfoItemAdapter.InfoItem infoItem = (InfoItemAdapter.InfoItem)item;
			onInfoItemLongClicked(infoItem, view);
		}
		// Returns false, so the long press is reported as not consumed.
		return false;
	}
}

/*
 * Wraps a SimpleTabLayout so that a tab strip can sit as a row inside an adapter-backed list. The
 * constructor inflates the default tab layout and registers itself as its selection listener, then
 * passes each selection on to the listener set here. The remaining tab methods delegate straight
 * to the layout, and the setters return this so calls can be chained.
 */
package com.garbenor.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.tab.SimpleTabLayout.OnTabClickListener;
import com.garbenor.tab.SimpleTabLayout.OnTabSelectedListener;
import com.garbenor.tab.SimpleTabLayout.TabViewProvider;

/**
 * 简单的Tab适配器
 */
public class SimpleTabAdapter extends HideableAdapter implements OnTabSelectedListener{

	SimpleTabLayout mSimpleTabLayout = new SimpleTabLayout();
	OnTabSelectedListener mOnTabSelectedListener;
	
	public SimpleTabAdapter(Context context){
		// Inflating with a context also creates the sticky header copy, so the layout reports
		// itself sticky.
		mSimpleTabLayout.inflate(context,null);
		mSimpleTabLayout.setOnTabSelectedListener(this);
	}
	
	public SimpleTabAdapter setTabViewProvider(TabViewProvider provider){
		mSimpleTabLayout.setOnTabViewProvider(provider);
		return this;
	}
	
	public SimpleTabAdapter setOnTabSelectedListener(OnTabSelectedListener l){
		mOnTabSelectedListener = l;
		return this;
	}
	
	public SimpleTabAdapter setOnTabClickListener(OnTabClickListener l){
		mSimpleTabLayout.setOnTabClickListener(l);
		return this;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row is the same tab strip: a recycled view is returned unchanged, otherwise the
		// layout's single content view.
		return convertView == null?mSimpleTabLayout.getContentView():convertView;
	}
	
	public View addTab(String tab){
		return mSimpleTabLayout.addTab(tab);
	}
	
	public void setCurrentTab(String tab){
		mSimpleTabLayout.setCurrentTab(tab);
	}
	
	public int indexOf(String tab){
		return mSimpleTabLayout.indexOf(tab);
	}
	
	public int getTabCount(){
		return mSimpleTabLayout.getTabCount();
	}
	
	public void setCurrentTab(int index){
		mSimpleTabLayout.setCurrentTab(index);
	}
	
	public int getCurrentTab(){
		return mSimpleTabLayout.getCurrentTab();
	}
	
	public TabPlugin getTabPlugin(){
		return mSimpleTabLayout;
	}
	
	public void removeAll(){
		mSimpleTabLayout.removeAll();
	}
	
	@Override
	public void onTabSelected(int index) {
		// Selections are dropped when no listener has been set.
		if(mOnTabSelectedListener != null){
			mOnTabSelectedListener.onTabSelected(index);
		}
	}
}

/*
 * Keeps an ordered list of tab names in step with the child views of a TabLayout and turns clicks
 * into selections. One of the inflate methods must run first, because every other call uses the
 * TabLayout it binds. A click reads the tab name stored in the view's tag, asks the optional click
 * listener whether to go on, and then selects. Selecting updates the TabLayout, notifies the
 * selection listener, rebuilds every tab view through the TabViewProvider and copies the index to
 * a second sticky strip when one exists.
 */
package com.garbenor.tab;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.StickyHeader;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleTabLayout implements TabPlugin,StickyHeader{

	private OnTabClickListener mOnTabClickListener;
	private OnTabSelectedListener mOnTabSelectedListener;
	private TabViewProvider mTabViewProvider;
	private View mContentView,mContentStickyHeaderView;
	private TabLayout mTabLayout,mStickyTabLayout;
	private List<String> mTabs = new ArrayList<String>();
	
	private OnClickListener mOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag holds the tab name rather than a position, so the index is looked up at
			// click time and stays correct after inserts and removals. With duplicate names,
			// indexOf returns the first match.
			String tab = (String) v.getTag(R.id.tab);
			int index = mTabs.indexOf(tab);
			if(onTabClicked(v, index)){
				onTabSelected(index);
			}
		}
	};
	
	public View inflate(Context context,ViewGroup root){
		return inflate(context, R.layout.tab_common_titletab, root);
	}
	
	/**
	 * Binds to a strip already present in the activity and creates no sticky copy, so
	 * isItemViewTypeSticky then returns false.
	 */
	public View inflate(Activity activity){
		mContentView = activity.findViewById(R.id.layoutTab);
		mTabLayout = (TabLayout) mContentView.findViewById(R.id.tabLayout);
		return mContentView;
	}
	
	public View inflate(Context context,int layout,ViewGroup root){
		mContentView = View.inflate(context, layout,root);
		mTabLayout = (TabLayout) mContentView.findViewById(R.id.tabLayout);
		// The same layout is inflated a second time to serve as the sticky header. Tabs are added
		// only to the first strip, so the copy mirrors just the selected index.
		mContentStickyHeaderView = View.inflate(context, layout,root);
		mStickyTabLayout = (TabLayout) mContentStickyHeaderView.findViewById(R.id.tabLayout);
		return mContentView;
	}
	
	public View getContentView(){
		return mContentView;
	}
	
	public SimpleTabLayout setOnTabSelectedListener(OnTabSelectedListener l){
		mOnTabSelectedListener = l;
		return this;
	}
	
	public final void addTab(int stringResId){
		addTab(WUtils.getString(stringResId));
	}
	
	@Override
	public final View addTab(String tab){
		mTabs.add(tab);
		View v = addTabView(mTabs.size() - 1, tab);
		return v;
	}
	
	/**
	 * i must lie between 0 and the tab count, or the list insert throws before any view is added.
	 */
	public final View addTab(String tab,int i){
		mTabs.add(i, tab);
		View v = addTabView(i, tab);
		return v;
	}
	
	public final boolean containsTab(String tab){
		return mTabs.contains(tab);
	}
	
	/**
	 * Requires the content view to contain a titleLeft image view. registerTitleRight below works
	 * the same way with titleRight.
	 */
	public View registerTitleLeft(int res,OnClickListener l){
		ImageView iv = (ImageView) mContentView.findViewById(R.id.titleLeft);
		iv.setImageResource(res);
		iv.setOnClickListener(l);
		return iv;
	}

	public View registerTitleRight(int res,OnClickListener l){
		ImageView iv = (ImageView) mContentView.findViewById(R.id.titleRight);
		iv.setImageResource(res);
		iv.setOnClickListener(l);
		return iv;
	}
	
	private View addTabView(int index,String tab){
		// No reusable view is passed: the current child at that index is still attached and,
		// when inserting, is the view that will move right.
		View child = getTabView(index, null);
		child.setOnClickListener(mOnClickListener);
		child.setTag(R.id.tab, tab);
		mTabLayout.addTabView(child, index, onCreateTabViewLayoutParams());
		return child;
	}
	
	protected LinearLayout.LayoutParams onCreateTabViewLayoutParams(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Tabs wrap their content, are centred, and get 5dp of space on each side.
        lp.leftMargin = lp.rightMargin = WUtils.dipToPixel(5);
        return lp;
	}
	
	protected View getTabView(int index,View convertView){
		// Falls back to SimpleTabViewProvider when no provider has been set.
		if(mTabViewProvider == null){
			mTabViewProvider = new SimpleTabViewProvider();
		}
		View v = mTabViewProvider.getTabView(index, convertView, mTabLayout,this);
		return v;
	}
	
	@Override
	public String getTab(int index){
		return mTabs.get(index);
	}
	
	/**
	 * A name that is not in the list is ignored.
	 */
	public void setCurrentTab(String tab){
		int index = mTabs.indexOf(tab);
		if(index >= 0){
			setCurrentTab(index);
		}
	}
	
	public int indexOf(String tab){
		return mTabs.indexOf(tab);
	}
	
	public void setCurrentTab(int index){
		onTabSelected(index);
	}
	
	/**
	 * Without a click listener every click selects, and a listener that returns false stops the
	 * selection.
	 */
	protected boolean onTabClicked(View v,int position){
		if(mOnTabClickListener != null){
			return mOnTabClickListener.onTabClicked(v, position);
		}
		return true;
	}
	
	public int getTabCount(){
		return mTabs.size();
	}
	
	@Override
	public int getCurrentTab(){
		// TabLayout keeps the current index, so it reads 0 before any selection.
		return mTabLayout.getCurrentTab();
	}
	
	@Override
	public View getTabView(int index){
		// Any exception during the lookup yields null instead of propagating.
		try{
			return mTabLayout.getTabView(index);
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * 设置TabLayout的padding属性
	 */
	public void setTabLayoutPadding(int left, int top, int right, int bottom){
		mTabLayout.setTabLayoutPadding(left, top, right, bottom);
	}

	@Override
	public boolean isItemViewTypeSticky(int position) {
		// Every position counts as sticky once the second strip exists.
		return mContentStickyHeaderView != null;
	}

	@Override
	public View getStickyHeaderView(View contentView, int position, int type,ViewGroup parent) {
		return mContentStickyHeaderView;
	}

	@Override
	public void removeTab(int index) {
		// The name and the view are removed at the same index so the two stay aligned. The stored
		// current index is left unchanged.
		mTabs.remove(index);
		mTabLayout.removeTabView(index);
		
	}
	
	public int removeTab(String tab){
		// Returns the index that was removed, or -1 when no tab has that name.
		int index = mTabs.indexOf(tab);
		if(index >= 0){
			removeTab(index);
		}
		return index;
	}
	
	@Override
	public void removeAll(){
		mTabs.clear();
		mTabLayout.removeAllTabView();
	}
	
	@Override
	public final void onTabSelected(int index) {
		// The TabLayout stores the new index first, so the listener and the rebuilt tab views see
		// it through getCurrentTab.
		mTabLayout.onTabSelected(index);
		if(mOnTabSelectedListener != null){
			mOnTabSelectedListener.onTabSelected(index);
		}
		notifyTabViewChanged();
		if(mStickyTabLayout != null){
			mStickyTabLayout.onTabSelected(index);
		}
	}
	
	public void notifyTabViewChanged(){
		for(int i = 0;i < getTabCount();i++){
			// Each attached child is passed as convertView and the returned view is discarded, so
			// a provider must update the given view in place.
			getTabView(i, getTabView(i));
		}
	}
	
	public void setOnTabClickListener(OnTabClickListener l){
		mOnTabClickListener = l;
	}

	public SimpleTabLayout setOnTabViewProvider(TabViewProvider tabViewProvider) {
		mTabViewProvider = tabViewProvider;
		return this;
	}

	public TabLayout getTabLayout() {
		return mTabLayout;
	}
	
	public static class SimpleTabViewProvider implements TabViewProvider{

		@Override
		public View getTabView(int index, View convertView, ViewGroup parent,SimpleTabLayout tabLayout) {
			// Inflates a tab item only when no view is passed, and otherwise refreshes the one it
			// was given.
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.tab_common_item);
			}
			SimpleViewHolder vh = SimpleViewHolder.get(convertView);
			TextView tv = (TextView) vh.findView(R.id.tvTab);
			tv.setText(tabLayout.getTab(index));
			// The selected state is set on the text, the item and the indicator, so a selector on
			// any of them can react. requestLayout then remeasures the indicator.
			boolean selected = tabLayout.getCurrentTab() == index;
			tv.setSelected(selected);
			convertView.setSelected(selected);
			View indicator = vh.findView(R.id.indicator);
			indicator.setSelected(selected);
			indicator.requestLayout();
			
			return convertView;
		}
		
	}
	
	public static interface TabViewProvider{
		public View getTabView(int index,View convertView,ViewGroup parent,SimpleTabLayout tabLayout);
	}
	
	public static interface OnTabClickListener{
		/**
		 * Returning false cancels the selection that would otherwise follow the click.
		 */
		public boolean onTabClicked(View v,int position);
	}
	
	public static interface OnTabSelectedListener{
		public void onTabSelected(int index);
	}

}

/*
 * Builds a title bar of text tabs inside an activity, reusing its tab container if the layout has
 * one and adding it otherwise. Tab labels are kept in a list whose order matches the views in
 * TabLayout, and each view is tagged with its label. A click maps the tag back to an index, asks
 * the click listener whether to proceed, then selects through onTabSelected, which moves the
 * indicator and then notifies the selection listener.
 */
package com.garbenor.tab;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab标签
 *
 */
public class TitleTabPlugin implements TabPlugin{
	    
	    public interface OnTabSelectedListener{
	    	public void onTabSelected(int pos);
	    }
	    
	    public interface OnTabClickListener{
	    	public boolean onTabClicked(View view,int pos);
	    }
	    
	    /**
	     * Builds the view for one tab; the default reads the label from base and puts it in
	     * R.id.tvTab.
	     */
	    public interface OnTabViewProvider{
	    	public View onCreateTabView(int pos,ViewGroup contentView,TitleTabPlugin base);
	    }
	    
	    public static class SimpleTabViewProvider implements OnTabViewProvider{
			@Override
			public View onCreateTabView(int pos, ViewGroup contentView, TitleTabPlugin base) {
				View child = SystemUtils.inflate(contentView.getContext(), R.layout.tab_layout_item);
				TextView tv = (TextView)child.findViewById(R.id.tvTab);
				tv.setText(base.getTab(pos));
				return child;
			}
	    	
	    }
		
		private TabLayout mTabLayout;
		
		/**
		 * Labels in display order; index i is the view at index i in mTabLayout.
		 */
		private List<String> mTabs = new ArrayList<String>();
		
		private View mContentView;
		
		private OnTabSelectedListener mOnTabSelectedListener;
		private OnTabClickListener mOnTabClickListener;
		private OnTabViewProvider mOnTabViewProvider;
		
		public TitleTabPlugin(Activity pActivity) {
			mContentView = pActivity.findViewById(R.id.layoutTab);
			// Without an existing R.id.layoutTab, the tab bar is inflated and added over the
			// content at the full width and the title tab height.
			if (mContentView == null) {
				mContentView = SystemUtils.inflate(pActivity, R.layout.tab_common_title);
				pActivity.addContentView(
						mContentView,
						new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)pActivity.getResources().getDimension(R.dimen.title_tab_height)));
			}
			mTabLayout = (TabLayout)mContentView.findViewById(R.id.tabIndicator);
		}
		
		public View getContentView(){
			return mContentView;
		}
		
		public TitleTabPlugin setOnTabSelectedListener(OnTabSelectedListener l){
			mOnTabSelectedListener = l;
			return this;
		}
		
		public final void addTab(int resId){
			addTab(WUtils.getString(resId));
		}

		@Override
		public final View addTab(String tab) {
			mTabs.add(tab);
			
			return addTabView(mTabs.size() - 1, tab);
		}
		
		/**
		 * Inserts at pos, shifting later tabs; clicks still resolve because the index is looked up
		 * from the tag at click time.
		 */
		public final View addTab(String pTab ,int pos){
			mTabs.add(pos,pTab);
			
			return addTabView(pos, pTab);
		}
		
		public final boolean containsTab(String pTab){
			return mTabs.contains(pTab);
		}
		
		public View registerTitleLeft(int resId,View.OnClickListener l) {
			ImageView iv = (ImageView) mContentView.findViewById(R.id.titleLeft);
			iv.setImageResource(resId);
			iv.setOnClickListener(l);
			return iv;
		}

		public View registerTitleRight(int resId, View.OnClickListener l) {
			ImageView iv = (ImageView) mContentView.findViewById(R.id.titleRight);
			iv.setImageResource(resId);
			iv.setOnClickListener(l);
			return iv;
		}
		
		private View addTabView(int pos,String tab){
			View child = onCreateTabView(pos);
			child.setOnClickListener(mOnClickListener);
			// The label tag lets a click find the tab's current index; with repeated labels, every
			// click resolves to the first.
			child.setTag(tab);
			
			mTabLayout.addTabView(child, pos,onCreateTabViewLayoutParams());
			
			return child;
		}
		
		/**
		 * Each tab wraps its content, is centred, and has 5dp on each side.
		 */
		protected LinearLayout.LayoutParams onCreateTabViewLayoutParams(){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			lp.leftMargin = WUtils.dipToPixel(5);
			lp.rightMargin = lp.leftMargin;
			return lp;
		}
		
		/**
		 * The default provider is created on first use unless one was set before.
		 */
		protected View onCreateTabView(int pos){
			if(mOnTabViewProvider == null){
				mOnTabViewProvider = new SimpleTabViewProvider();
			}
			View child = mOnTabViewProvider.onCreateTabView(pos, mTabLayout, this);
			return child;
		}
		
		public String getTab(int pos) {
			return mTabs.get(pos);
		}
		
		/**
		 * Same path as a click minus the click check, so the listener fires even for code-driven
		 * selection.
		 */
		public void setCurrentTab(int pos){
			onTabSelected(pos);
		}
		
		/**
		 * With no click listener every click selects; a listener returning false blocks selection.
		 */
		protected boolean onTabClicked(View view,int position){
			if(mOnTabClickListener != null){
				return mOnTabClickListener.onTabClicked(view, position);
			}
			return true;
		}
		
		public int getTabCount(){
			return mTabs.size();
		}
		
		public int getCurrentTab(){
			return mTabLayout.getCurrentTab();
		}

		public View getTabView(int pos) {
			return mTabLayout.getTabView(pos);
		}
		
		public void setTabLayoutPadding(int left,int top,int right,int bottom){
			mTabLayout.setTabLayoutPadding(left, top, right, bottom);
		}
		
		@Override
		public void removeTab(int pos) {
			mTabs.remove(pos);
			
			mTabLayout.removeTabView(pos);
		}
		
		/**
		 * Returns the index the label had, or -1 with nothing removed.
		 */
		public int removeTab(String pTab){
			int index = mTabs.indexOf(pTab);
			if(index >= 0){
				removeTab(index);
			}
			return index;
		}
		
		@Override
		public void removeAll() {
			mTabs.clear();
			
			mTabLayout.removeAllTabView();
		}
		
		@Override
		public final void onTabSelected(int pos) {
			mTabLayout.onTabSelected(pos);
			if(mOnTabSelectedListener != null){
				mOnTabSelectedListener.onTabSelected(pos);
			}
		}
		
		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos = mTabs.indexOf(v.getTag());
				if(onTabClicked(v, pos)){
					onTabSelected(pos);
				}
			}
		};
		
		public void setOnTabClickListener(OnTabClickListener l){
			mOnTabClickListener = l;
		}
		
		public TitleTabPlugin setOnTabViewProvider(OnTabViewProvider p){
			mOnTabViewProvider = p;
			return this;
		}
		
		public TabLayout getTabLayout(){
			return mTabLayout;
		}
}

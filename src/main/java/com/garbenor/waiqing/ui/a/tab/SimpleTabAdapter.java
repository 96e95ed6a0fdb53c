/*
 * Adapts a tab bar into a one-row list adapter, keeping two copies in step: the normal row view
 * and a sticky header view. addTab delegates to a TabUIProvider, which is SimpleTabUIProvider
 * unless one is set, and that provider calls addTabView to inflate each tab into both containers
 * and record it by index and by id. initTab must come after the tabs are added: it lets the
 * provider set up indicators and then selects the starting tab. changeTab marks the chosen tab
 * selected in both rows and shows the Hideables registered under that tab's id while hiding all
 * others. It then notifies the provider and every TabChangePlugin on the activity.
 */
package com.garbenor.waiqing.ui.a.tab;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.Hideable;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.StickyHeader;
import com.garbenor.common.XTabIndicatorAnimation;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.MultiValueMap;

public class SimpleTabAdapter extends HideableAdapter implements StickyHeader,View.OnClickListener{
	
	/**
	 * Decides how tabs are laid out, labelled and indicated; an addTab implementation is expected
	 * to call addTabView on the adapter.
	 */
	public static interface TabUIProvider{
		public void addTab(SimpleTabAdapter tabAdapter,String id,String name);
		public void onTabInited(SimpleTabAdapter tabAdapter);
		public void onTabChanged(SimpleTabAdapter tabAdapter);
		public void setText(View view,String text);
	}
	
	/**
	 * Gives tabs equal widths, an optional left divider, and a sliding indicator on each of the
	 * two rows.
	 */
	public static class SimpleTabUIProvider implements TabUIProvider{
		
		private int mTabLayoutId = R.layout.common_tab_textview;
		private boolean	mAddVerticalLine;
		
		public SimpleTabUIProvider setTabLayoutId(int tabLayoutId) {
			this.mTabLayoutId = tabLayoutId;
			return this;
		}
		
		private XTabIndicatorAnimation	mTabIndicator;
		private XTabIndicatorAnimation	mStickyTabIndicator;
		
		public SimpleTabUIProvider setAddVerticalLine(boolean add){
			this.mAddVerticalLine = add;
			return this;
		}
		
		@Override
		public void addTab(SimpleTabAdapter tabAdapter,String id,String name) {
			// A width of 0 with weight 1 makes all tabs share the container width equally.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
			
			tabAdapter.addTabView(id, name, mTabLayoutId, params);
			if(this.mAddVerticalLine){
				// The divider goes on every tab except the first: with three tabs, indexes 1 and 2
				// get it. The casts need the tab layout's root to be a TextView.
				int count = tabAdapter.getTabCount();
				if(count > 1){
					int num = count - 1;
					((TextView)tabAdapter.getTabView(num)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.gen_popout_line, 0, 0, 0);;
					((TextView)tabAdapter.getStickyTabView(num)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.gen_popout_line, 0, 0, 0);;
				}
			}
		}

		@Override
		public void onTabInited(SimpleTabAdapter tabAdapter) {
			View view = tabAdapter.getIndicatorView();
			view.setVisibility(View.VISIBLE);
			// The indicator step is the screen width divided by the tab count, for example 1080 px
			// / 3 tabs = 360 px; with no tabs this divides by zero, so tabs must exist before
			// initTab.
			mTabIndicator = new XTabIndicatorAnimation(view,XApplication.getScreenWidth() / tabAdapter.getTabCount());
			
			view = tabAdapter.getStickyIndicatorView();
			view.setVisibility(View.VISIBLE);
			mStickyTabIndicator = new XTabIndicatorAnimation(view,XApplication.getScreenWidth() / tabAdapter.getTabCount());
		}

		@Override
		public void onTabChanged(SimpleTabAdapter tabAdapter) {
			mTabIndicator.onTabChanged(tabAdapter.getCurrentTab());
			mStickyTabIndicator.onTabChanged(tabAdapter.getCurrentTab());
		}

		@Override
		public void setText(View view, String text) {
			// Views that are not TextViews are left unchanged.
			if(view instanceof TextView){
				((TextView)view).setText(text);
			}
		}
	}
	
	/**
	 * -1 means no tab has been selected yet; initTab acts only while it is -1.
	 */
	protected int mCurrentTab = -1;
	
	private TabUIProvider mTabUIProvider;
	
	private BaseActivity	mContext;
	
	private View			mConvertView;
	private View			mStickyView;
	
	private LinearLayout 					mContainerView;
	private LinearLayout					mStickyContainerView;
	
	/**
	 * Index i in this list and in mStickyTabViews is the same tab; the two maps give each id's
	 * view in each row.
	 */
	private List<View>						mTabViews = new ArrayList<View>();
	private HashMap<String, View>			mMapIdToViews = new HashMap<String, View>();
	
	private List<View>						mStickyTabViews = new ArrayList<View>();
	private HashMap<String, View>			mStickyMapIdToViews = new HashMap<String, View>();
	
	/**
	 * Created on the first addHideable call; one tab id can hold several Hideables.
	 */
	private MultiValueMap<String, Hideable>	mMapIdToHideables = null;
	
	/**
	 * changeTab does nothing until this is set by initTab.
	 */
	private boolean	mIsTabInited;
	
	public SimpleTabAdapter(BaseActivity context){
		this(context, R.layout.common_tab_container);
	}
	
	/**
	 * The layout is inflated twice, and each copy must contain a LinearLayout with id
	 * viewContainer and an ivIndicator view.
	 */
	public SimpleTabAdapter(BaseActivity context,int layoutId){
		mContext = context;
		
		mConvertView = SystemUtils.inflate(context, layoutId);
		mContainerView = (LinearLayout) mConvertView.findViewById(R.id.viewContainer);
		
		mStickyView = SystemUtils.inflate(context, layoutId);
		mStickyContainerView = (LinearLayout) mStickyView.findViewById(R.id.viewContainer);
	}
	
	public View getConvertView() {
		return mConvertView;
	}

	public View getStickyView() {
		return mStickyView;
	}
	
	public LinearLayout getContainerView() {
		return mContainerView;
	}

	public LinearLayout getStickyContainerView() {
		return mStickyContainerView;
	}

	public SimpleTabAdapter setBackground(int resId){
		mContainerView.setBackgroundResource(resId);
		mStickyContainerView.setBackgroundResource(resId);
		return this;
	}
	
	public SimpleTabAdapter setTabUIProvider(TabUIProvider tabUIProvider) {
		this.mTabUIProvider = tabUIProvider;
		return this;
	}
	
	/**
	 * The resolved string serves as both the tab id and its label.
	 */
	public void addTab(int strId){
		String str = WUtils.getString(strId);
		addTab(str, str);
	}
	
	public void addTab(String id,String name){
		if(mTabUIProvider == null){
			mTabUIProvider = new SimpleTabUIProvider();
		}
		// Duplicate ids are rejected only in debug builds. Otherwise the map keeps the later view
		// while both views stay in the lists.
		if(SystemUtils.isDebug() && mMapIdToViews.containsKey(id)){
			throw new IllegalArgumentException("id:" + id + " has added");
		}
		mTabUIProvider.addTab(this, id, name);
	}

	public void addHideable(int tabId,Hideable hideable){
		// The int is resolved to a string, matching the ids that addTab(int) creates.
		addHideable(mContext.getString(tabId), hideable);
	}

	public void addHideable(String tabId,Hideable hideable){
		if(mMapIdToHideables == null){
			mMapIdToHideables = new MultiValueMap<String, Hideable>();
		}
		mMapIdToHideables.put(tabId, hideable);
	}
	
	public void setText(int strId,int textId){
		setText(strId, WUtils.getString(textId));
	}
	
	public void setText(int strId,String text){
		setText(getTabView(strId), text);
		setText(getStickyTabView(strId), text);
	}
	
	public void setTextById(int strId,String text){
		setTextById(WUtils.getString(strId), text);
	}
	
	public void setTextById(String id,String text){
		View view = mMapIdToViews.get(id);
		if(view != null){
			setText(view, text);
		}
		view = mStickyMapIdToViews.get(id);
		if(view != null){
			setText(view, text);
		}
	}
	
	/**
	 * Needs a provider, so addTab or setTabUIProvider must have been called first.
	 */
	private void setText(View view,String text){
		mTabUIProvider.setText(view, text);
	}
	
	public void initTab(){
		initTab(null);
	}
	
	public void initTab(String initId){
		// Later calls do nothing once a tab is selected. The flag is set before changeTab so that
		// changeTab passes its guard.
		if(mCurrentTab == -1){
			mTabUIProvider.onTabInited(this);
			mIsTabInited = true;
			changeTab(getTabIndex(initId));
		}
	}
	
	public boolean isTabInited() {
		return mIsTabInited;
	}
	
	/**
	 * An empty or unknown id falls back to the first tab, index 0.
	 */
	public int getTabIndex(String id){
		if(TextUtils.isEmpty(id)){
			return 0;
		}else{
			View view = mMapIdToViews.get(id);
			if(view == null){
				return 0;
			}
			return mTabViews.indexOf(view);
		}
	}
	
	public View getTabView(int index){
		return WUtils.getItem(index, mTabViews);
	}
	
	public View getStickyTabView(int index){
		return WUtils.getItem(index, mStickyTabViews);
	}
	
	public Context getContext() {
		return mContext;
	}
	
	public int getTabCount(){
		return mTabViews.size();
	}
	
	public View getIndicatorView(){
		return mConvertView.findViewById(R.id.ivIndicator);
	}
	
	public View getStickyIndicatorView(){
		return mStickyView.findViewById(R.id.ivIndicator);
	}
	
	public void setContainerViewHeight(int height){
		WUtils.setViewLayoutParamsHeight(mContainerView, height);
		WUtils.setViewLayoutParamsHeight(mStickyContainerView, height);
	}
	
	public void hideView(int viewId){
		View v = mConvertView.findViewById(viewId);
		if(v != null){
			v.setVisibility(View.GONE);
		}
		
		v = mStickyView.findViewById(viewId);
		if(v != null){
			v.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The normal and sticky copies get the same label and this adapter as their click listener;
	 * onClick resolves either one to the same index.
	 */
	public void addTabView(String id,String name,int layoutId,LinearLayout.LayoutParams params){
		View v = SystemUtils.inflate(mContext, layoutId);
		mTabViews.add(v);
		mMapIdToViews.put(id, v);
		mContainerView.addView(v,params);
		mTabUIProvider.setText(v, name);
		v.setOnClickListener(this);
		
		// the sticky tab needs its own copy of the layout params
		LinearLayout.LayoutParams stickyParams = new LinearLayout.LayoutParams(params.width, params.height);
		stickyParams.weight = params.weight;
		stickyParams.bottomMargin = params.bottomMargin;
		stickyParams.gravity = params.gravity;
		stickyParams.leftMargin = params.leftMargin;
		stickyParams.rightMargin = params.rightMargin;
		stickyParams.topMargin = params.topMargin;
		// A second inflate gives the sticky row its own view instance, because one view cannot sit
		// in two parents.
		v = SystemUtils.inflate(mContext, layoutId);
		mStickyTabViews.add(v);
		mStickyMapIdToViews.put(id, v);
		mTabUIProvider.setText(v, name);
		mStickyContainerView.addView(v,stickyParams);
		v.setOnClickListener(this);
	}
	
	public final void changeTab(int tab){
		// Reselecting the current tab, or any call before initTab, is ignored.
		if(mCurrentTab != tab && isTabInited()){
			mCurrentTab = tab;
			if(mMapIdToHideables != null){
				for(String id : mMapIdToHideables.keySet()){
					Collection<Hideable> collection = mMapIdToHideables.getCollection(id);
					if(collection != null){
						// Matching is by view identity: Hideables under id "a" are shown only when
						// the view for "a" is the tab at the new index.
						if(mMapIdToViews.get(id) == getTabView(tab)){
							for(Hideable hideable : collection){
								hideable.setIsShow(true);
							}
						}else{
							for(Hideable hideable : collection){
								hideable.setIsShow(false);
							}
						}
					}
				}
			}
			
			// The provider updates indicators first, then selection state is applied and the
			// plugins are notified.
			mTabUIProvider.onTabChanged(this);
			onTabChanged(tab);
		}
	}
	
	public int getCurrentTab(){
		return mCurrentTab;
	}
	
	public String getCurrentTabId(){
		// Reverse lookup through a linear scan of the id map; it gives null while no tab is
		// selected.
		View view = WUtils.getItem(mCurrentTab, mTabViews);
		if(view == null){
			return null;
		}
		for(Map.Entry<String, View> entry : mMapIdToViews.entrySet()){
			if(entry.getValue() == view){
				return entry.getKey();
			}
		}
		return null;
	}
	
	protected void onTabChanged(int tab){
		View v = null;
		// Relies on both lists having equal length, which addTabView maintains by always adding to
		// both.
		for(int i=0;i < mTabViews.size();++i){
			v = mTabViews.get(i);
			v.setSelected(i == tab);
			
			v = mStickyTabViews.get(i);
			v.setSelected(i == tab);
		}
		
		for(TabChangePlugin plugin:mContext.getPlugins(TabChangePlugin.class)){
			plugin.onTabChanged(this);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every position returns the same prebuilt row; convertView is ignored.
		return mConvertView;
	}

	@Override
	public boolean isItemViewTypeSticky(int position) {
		// Every position is sticky, so the sticky copy of the tab bar stays pinned as the list
		// scrolls.
		return true;
	}

	@Override
	public View getStickyHeaderView(View convertView, int position,
			int sectionIndex, ViewGroup parent) {
		return mStickyView;
	}

	@Override
	public void onClick(View v) {
		// A click from either row maps to the same tab index; views in neither list are ignored.
		int index = mTabViews.indexOf(v);
		if(index < 0){
			index = mStickyTabViews.indexOf(v);
		}
		if(index >= 0){
			changeTab(index);
		}
	}

}

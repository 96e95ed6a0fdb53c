/*
 * Shows a pull-to-refresh list whose title, empty text, colours, adapter, load event and optional
 * tab strip all come from a PullToRefreshConfiguration supplied by a creator plugin.
 * onInitAttribute fetches that configuration and picks the layout, and onCreate, which reads it
 * after super.onCreate, registers the list runner and the load plugin. The current tab goes into
 * every load request as an HTTP parameter, clicking another tab switches it and refreshes, and
 * each successful refresh updates the tab counts from the returned JSON.
 */
package com.garbenor.waiqing.ui.a.pulltorefresh;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.linearlistview.LinearListView;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.HttpParamActivityPluginLoadEventParamProvider;
import com.garbenor.waiqing.ui.a.statistic.CircleItem;
import com.garbenor.waiqing.ui.a.statistic.CircleItemAdapter;
import com.garbenor.waiqing.ui.a.statistic.CircleItemLayoutAdapterWrapper;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ConfigurationPullToRefreshActivity extends PullToRefreshActivity 
		implements View.OnClickListener,TabActivityInterface{
	
	private PullToRefreshConfiguration mConfiguration;
	private Tab mCurTab;
	private CircleItemAdapter mTabAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// An empty or null text is passed through WUtils.buildNoResult rather than set as is.
		if(TextUtils.isEmpty(mConfiguration.mNoResultText)){
			setNoResultText(WUtils.buildNoResult(mConfiguration.mNoResultText));
		}else{
			setNoResultText(mConfiguration.mNoResultText);
		}
		if(mConfiguration.mHasBgColor){
			getListView().setBackgroundColor(mConfiguration.mBgColor);
			getRefreshView().setBackgroundColor(mConfiguration.mBgColor);
		}
		
		if(!WUtils.isCollectionEmpty(mConfiguration.mTabs)){
			LinearListView llv = (LinearListView) findViewById(R.id.llv);
			// Tab items are added in the same order as mTabs, so an adapter index is also an index
			// into mTabs, which onClick and onRefreshEventEnd rely on.
			llv.setAdapter(new CircleItemLayoutAdapterWrapper(mTabAdapter = new CircleItemAdapter()));
			mTabAdapter.setOnClickListener(this);
			
			int index = 0;
			for(Tab t : mConfiguration.mTabs){
				// There is no break here: if several tabs share the initial name, the last one
				// wins, and with no match the first tab is used.
				if(TextUtils.equals(t.mName, mConfiguration.mInitTabName)){
					mCurTab = t;
				}
				CircleItem item = new CircleItem();
				item.type = index++;
				item.name = t.mName;
				item.color = Integer.toHexString(t.mColor);
				mTabAdapter.addItem(item);
			}
			if(mCurTab == null){
				mCurTab = mConfiguration.mTabs.get(0);
			}
			for(CircleItem item : mTabAdapter.getAllItem()){
				if(TextUtils.equals(item.name, mCurTab.mName)){
					mTabAdapter.setSelectItem(item);
					break;
				}
			}
			
			// Runs for each load request, adding mTabHttpKey set to the current tab's mHttpValue.
			this.registerPlugin(new HttpParamActivityPlugin() {
				
				@Override
				public void onAddHttpParam(HashMap<String, String> mHttpParam) {
					if(mCurTab != null){
						mHttpParam.put(mConfiguration.mTabHttpKey, mCurTab.mHttpValue);
					}
				}
			});
			
			for(TabChangePlugin p : getPlugins(TabChangePlugin.class)){
				p.onTabChanged(mCurTab);
			}
		}
		WUtils.hideView(this, R.id.hlv);
		
		mEventManager.registerEventRunner(mConfiguration.mEventCode, new SimpleGetListRunner(mConfiguration.mEventCode, mConfiguration.mItemClass));
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mConfiguration.mSetAdapter)
				.setLoadEventCode(mConfiguration.mEventCode)
				.setLoadEventParamProvider(new HttpParamActivityPluginLoadEventParamProvider(this)));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		
		// onCreate dereferences mConfiguration, so this must have run before it; the tab layout is
		// the one that provides R.id.llv for onCreate.
		mConfiguration = WUtils.getSinglePlugin(this, PullToRefreshConfigurationCreator.class)
				.onCreatePullToRefreshConfiguration(this);
		
		baseAttribute.mTitleText = mConfiguration.mTitle;
		if(WUtils.isCollectionEmpty(mConfiguration.mTabs)){
			baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
		}else{
			baseAttribute.mActivityLayoutId = R.layout.common_statistic_activity;
		}
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		return getContentAdapter();
	}
	
	private BaseAdapter getContentAdapter(){
		// Items loaded by the pull-to-refresh plugin always go to mSetAdapter; a configured
		// mAdapter only replaces what the list displays.
		if(mConfiguration.mAdapter == null){
			return mConfiguration.mSetAdapter;
		}
		return mConfiguration.mAdapter;
	}
	
	@Override
	public Tab getCurrentTab() {
		return mCurTab;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if(tag != null){
			if(tag instanceof CircleItem){
				CircleItem item = (CircleItem) tag;
				// Clicking the selected tab does nothing, and a tab whose count is zero or less is
				// ignored unless mAllowClickNumberZero is set.
				if(!item.equals((CircleItem)mTabAdapter.getSelectItem())){
					if(!mConfiguration.mAllowClickNumberZero && item.num <= 0){
						return;
					}
					mTabAdapter.setSelectItem(item);
					mCurTab = mConfiguration.mTabs.get(mTabAdapter.indexOf(item));
					
					for(TabChangePlugin p : getPlugins(TabChangePlugin.class)){
						p.onTabChanged(mCurTab);
					}
					startRefresh();
				}
			}
		}
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		
		if(mTabAdapter != null && event.isSuccess()){
			JSONObject jo = event.findReturnParam(JSONObject.class);
			int index = 0;
			// Counts are matched to tabs by position, and a tab whose mRetCountJsonKey is absent
			// from the response keeps its previous count.
			for(CircleItem item : mTabAdapter.getAllItem()){
				Tab t = mConfiguration.mTabs.get(index++);
				if(jo.has(t.mRetCountJsonKey)){
					item.num = WUtils.safeGetInt(jo, t.mRetCountJsonKey);
				}
			}
			mTabAdapter.notifyDataSetChanged();
		}
	}
}

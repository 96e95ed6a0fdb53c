/*
 * Shows statistics as a row of circle items over one data group at a time, filled by a
 * pull-to-refresh event. The activity calls onInitAttribute and then onInitPullToRefreshPlugin,
 * which wires this object in as the adapter creator and status listener; it also becomes the
 * refresh and load-more listener when a load event code is set. Each successful refresh goes to
 * onRefreshEventEnd, which replaces the circle items, keeps the groups in mDataGroups and picks
 * the group to show. Clicking a circle item later switches to the group with the same name, taken
 * from mDataGroups.
 */
package com.garbenor.waiqing.ui.a.statistic;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.AnimatableAdapter;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.AdapterCreator;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.DataGroupAdapter;
import com.garbenor.waiqing.ui.HttpParamActivityPluginLoadEventParamProvider;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collections;
import java.util.List;

public class SimpleStatisticDataActivityPlugin<Item,Group extends DataGroupAdapter.DataGroupInterface<Item> & VCardProvider.NameProtocol> 
		extends ActivityPlugin<PullToRefreshActivity> 
		implements PullToRefreshPlugin.PullToRefeshStatusListener,View.OnClickListener,PullToRefreshPlugin.PullToRefreshListener,
					AdapterCreator,XEndlessAdapter.OnLoadMoreListener,BaseActivity.InitAttributePlugin,PullToRefreshActivity.InitPullToRefreshPlugin{

	/**
	 * Refresh and load-more are wired up only when this code is non-empty.
	 */
	private String mLoadEventCode;
	private SimplePullToRefreshPlugin.LoadEventParamProvider mLoadEventParamProvider;
	
	/**
	 * One-shot matcher for the group or item to open on the first successful refresh; it is
	 * cleared after that refresh.
	 */
	private DataGroupAdapter.ItemFinder<Group, Item> mItemFinder;
	
	/**
	 * Starts as an empty list, so a click before the first refresh matches nothing and changes
	 * nothing.
	 */
	private List<Group> mDataGroups = Collections.emptyList();
	
	private CircleItemAdapter mCircleItemAdapter;
	private DataGroupAdapter<Item,Group> mDataGroupAdapter;
	
	public SimpleStatisticDataActivityPlugin(CircleItemAdapter circleItemAdapter,
			DataGroupAdapter<Item,Group> groupAdapter) {
		mCircleItemAdapter = circleItemAdapter;
		mDataGroupAdapter = groupAdapter; 
		// Clicks on circle items reach onClick, which reads the CircleItem from the clicked view's
		// tag.
		mCircleItemAdapter.setOnClickListener(this);
	}

	public SimpleStatisticDataActivityPlugin setLoadEventCode(String loadEventCode) {
		mLoadEventCode = loadEventCode;
		return this;
	}

	public SimpleStatisticDataActivityPlugin setLoadEventParamProvider(SimplePullToRefreshPlugin.LoadEventParamProvider loadEventParamProvider) {
		mLoadEventParamProvider = loadEventParamProvider;
		return this;
	}
	
	public SimpleStatisticDataActivityPlugin setInitPosition(DataGroupAdapter.ItemFinder<Group, Item> itemFinder){
		mItemFinder = itemFinder;
		return this;
	}
	
	@Override
	public void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		baseAttribute.mActivityLayoutId = R.layout.common_statistic_activity;
	}

	@Override
	public void onInitPullToRefreshPlugin(PullToRefreshPlugin<?> pullToRefreshPlugin) {
		PullToRefreshActivity activity = mActivity;
		activity.getPullToRefreshPlugin().setAdapterCreator(this);
		activity.getPullToRefreshPlugin().addPullToRefreshStatusListener(this);
		
		// mLoadEventParamProvider is filled in here whenever the listeners below are registered,
		// so the refresh and load-more callbacks that use it never meet a null provider.
		if(!TextUtils.isEmpty(mLoadEventCode)){
			if(mLoadEventParamProvider == null){
				mLoadEventParamProvider = new HttpParamActivityPluginLoadEventParamProvider((BaseActivity)mActivity);
			}
			mActivity.getPullToRefreshPlugin().setPullToRefreshListener(this);
			mActivity.getPullToRefreshPlugin().setOnLoadMoreListener(this);
		}
		
		LinearListView listview = (LinearListView) activity.findViewById(R.id.llv);
		listview.setAdapter(new CircleItemLayoutAdapterWrapper(mCircleItemAdapter));
		listview.setMinimumHeight(WUtils.dipToPixel(70));
		
		WUtils.hideView(mActivity, R.id.hlv);
	}

	@Override
	public ListAdapter onCreateAdapter() {
		// Section order decides row positions: one gray separator row comes before the selected
		// group's rows.
		SectionAdapter adapter = new SectionAdapter();
		adapter.addSection(new HideableAdapter() {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// A new separator view is inflated only when no recycled view is passed in.
				if(convertView == null){
					convertView = SystemUtils.inflate(parent.getContext(), R.layout.seperator_list_gray);
					convertView.setMinimumHeight(WUtils.dipToPixel(10));
				}
				return convertView;
			}
		});
		
		adapter.addSection(mDataGroupAdapter);
		return adapter;
	}

	@Override
	public XEndlessAdapter onCreateEndlessAdapter(ListAdapter adapter) {
		return mActivity.onCreateEndlessAdapter(adapter);
	}

	@Override
	public AnimatableAdapter onCreateAnimationAdapter(BaseAdapter adapter) {
		return mActivity.onCreateAnimationAdapter(adapter);
	}

	@Override
	public void onPullDownToRefresh() {
		mActivity.pushEventRefresh(mLoadEventCode, 
				mLoadEventParamProvider.buildLoadEventParam(null));
	}

	@Override
	public void onPullUpToRefresh() {
	}

	@Override
	public void onStartLoadMore(XEndlessAdapter xEndlessAdapter) {
		mActivity.pushEventLoad(mLoadEventCode, 
				mLoadEventParamProvider.buildLoadEventParam(null));
	}

	@Override
	public void onRefreshEventEnd(Event event) {
		if(event.isSuccess()){
			boolean success = false;
			
			// Two return layouts are accepted: with a CircleItemProvider, the groups come from a
			// DataGroupProvider or else from the first List return param; without one, index 0
			// holds the groups and index 1 the circle items.
			CircleItemProvider circleItemProvider = event.findReturnParam(CircleItemProvider.class);
			List<CircleItem> circleItems = null;
			List<Group> dataGroups = null;
			if(circleItemProvider == null){
				dataGroups = (List<Group>) event.getReturnParamAtIndex(0);
				circleItems = (List<CircleItem>) event.getReturnParamAtIndex(1);
			}else{
				circleItems = circleItemProvider.getCircleItems();
				DataGroupProvider<Group> dataGroupProvider = event.findReturnParam(DataGroupProvider.class);
				if(dataGroupProvider == null){
					dataGroups = event.findReturnParam(List.class);	
				}else{
					dataGroups = dataGroupProvider.getDataGroups();
				}
			}
			
			// Circle items must be replaced before any setGroup call, because setGroup looks up
			// the circle item by name in this adapter.
			mCircleItemAdapter.replaceAll(circleItems);
			mDataGroups = dataGroups;
			
			// The group to show is chosen in order: the finder's target first, then the group
			// named like the current circle selection, then the first group that setGroup accepts;
			// if none fits, the group list is cleared.
			if(mItemFinder != null){
				int index;
				for(Group dataGroup : dataGroups){
					if(mItemFinder.isFindGroup(dataGroup)){
						success = setGroup(dataGroup);
					}else{
						index = 0;
						for(Object item : dataGroup.getDataItems()){
							if(mItemFinder.isFindItem((Item) item)){
								success = setGroup(dataGroup);
								// The matching item's index is shifted by two for the rows ahead
								// of it, so index 3 scrolls to list position 5.
								mActivity.post(new SetPositionRunable(index + 2));
							}
							++index;
						}
					}
				}
				mItemFinder = null;
			}
			
			if(!success){
				CircleItem selectItem = mCircleItemAdapter.getSelectItem();
				if(selectItem != null){
					for(Group group : dataGroups){
						// Groups with no items are never shown, even when their names match the
						// selection.
						if(TextUtils.equals(selectItem.name, group.getName()) &&
								group.getDataItems().size() > 0){
							success = true;
							mDataGroupAdapter.clear();
							mDataGroupAdapter.addItemWithoutAnim(group);
							break;
						}
					}
				}
			}
			
			if(!success){
				for(Group group : dataGroups){
					if(setGroup(group)){
						success = true;
						break;
					}
				}
				if(!success){
					mDataGroupAdapter.clear();
				}
			}
		}	
	}

	@Override
	public void onOneRefreshEventEnd(Event event) {
	}

	@Override
	public void onBottomLoadEventEnd(Event event) {
	}
	
	@Override
	public void onPullUpLoadEventEnd(Event event) {
	}

	/**
	 * Returns true only when the group has items and a circle item with the same name exists; in
	 * that case the circle item is selected and the list shows just this group.
	 */
	protected boolean setGroup(Group dataGroup) {
		boolean success = false;
		if(dataGroup.getDataItems().size() > 0){
			List<CircleItem> items = mCircleItemAdapter.getAllItem();
			for(CircleItem circleItem : items){
				if(TextUtils.equals(circleItem.name, dataGroup.getName())){
					success = true;
					mCircleItemAdapter.setSelectItem(circleItem);
					mDataGroupAdapter.clear();
					mDataGroupAdapter.addItemWithoutAnim(dataGroup);
					break;
				}
			}
		}
		return success;
	}
	
	@Override
	public void onClick(View v) {
		CircleItem circleItem = (CircleItem)v.getTag();
		for(Group group : mDataGroups){
			// Same rules as setGroup, but the search runs over the groups from the last refresh,
			// starting from the clicked circle item.
			if(group.getDataItems().size() > 0 && TextUtils.equals(group.getName(), circleItem.name)){
				mCircleItemAdapter.setSelectItem(circleItem);
				mDataGroupAdapter.clear();
				mDataGroupAdapter.addItemWithoutAnim(group);
				break;
			}
		}
	}

	/**
	 * Runs later on the activity's queue, so the scroll happens after the new group has been put
	 * into the adapter.
	 */
	private class SetPositionRunable implements Runnable{

		private int mPosition;
		
		public SetPositionRunable(int position){
			mPosition = position;
		}
		
		@Override
		public void run() {
			mActivity.getPullToRefreshPlugin().smoothSetSelection(mPosition);
		}
		
	}
	
}

/*
 * Pull-to-refresh home list that stacks two sections. The head section shows buttons and the tab
 * section shows three notice tabs. Each tab's loader requests "/notice/app/list" with type "34"
 * and type_id "1", "2" or "3" and shows results as info items. The "/element/record/button"
 * response decides which head buttons are visible. Pulling down reloads the current tab and asks
 * for the buttons again, and tapping a notice opens it.
 */
package com.garbenor.socialgov.patriotic.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.utils.InfoItemUtils;
import com.garbenor.utils.LayoutInflaterUtils;
import com.garbenor.waiqing.ui.a.tab.SimpleEmptyViewProvider;
import com.garbenor.waiqing.ui.a.tab.SimpleEventTabLoader;
import com.garbenor.waiqing.ui.a.tab.SimpleTabAdapter;
import com.garbenor.waiqing.ui.a.tab.Tab2UIProvider;
import com.garbenor.waiqing.ui.a.tab.TabLoadActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PatrioticActivity extends PullToRefreshActivity{
	
	/**
	 * Resolved once at class load; they come from the same string resources as the labels passed
	 * to addTab.
	 */
	public final static String tabId_classroom = WUtils.getString(R.string.patriotic_classroom);
	public final static String tabId_document = WUtils.getString(R.string.patriotic_policy_document);
	public final static String tabId_trend = WUtils.getString(R.string.patriotic_work_trend);

	private SimpleTabAdapter mTabAdapter;
	private PatrioticHeadAdapter mPatrioticHeadAdapter;
	private TabLoadActivityPlugin mTabLoadActivityPlugin;
	
	/**
	 * Each loader requests "/notice/app/list" with the given type and typeId. An empty result
	 * shows the no-data text, and rows are drawn by InfoItemAdapter.
	 */
	private TabLoadActivityPlugin.TabLoader createTabLoader(String tab, String type, String typeId){
		SimpleEmptyViewProvider seVP = new SimpleEmptyViewProvider();
		seVP.setNoResultText(getString(R.string.tlib_no_data));
		return new SimpleEventTabLoader(tab, "/notice/app/list")
		.addHttpValue("type", type).addHttpValue("type_id", typeId)
		.setEmptyViewProvider(seVP)
		.setSetAdapter(new InfoItemListActivity.InfoItemAdapter());
	}
	
	/**
	 * Does nothing before onCreateAdapter has made the head adapter. A null or empty list hides
	 * the whole section. Otherwise all buttons are hidden, and each alias then shows its own
	 * button again. For example, a list with one item whose alias is "a" leaves only button "a"
	 * visible.
	 */
	public void updateHeadItems(List<PatrioticItem> list){
		if(mPatrioticHeadAdapter == null){
			return;
		}
		if(list == null || list.size() == 0){
			mPatrioticHeadAdapter.setIsShow(false);
			return;
		}
		mPatrioticHeadAdapter.hideAllButton();
		mPatrioticHeadAdapter.setIsShow(true);
		for(PatrioticItem item : list){
			mPatrioticHeadAdapter.setButtonIsShow(item.alias);
		}
	}
	
	/**
	 * Each field uses optString, so a missing key gives "" rather than null.
	 */
	public static class PatrioticItem implements Serializable{
		public String name;
		public String alias;
		
		public PatrioticItem(JSONObject jObject) {
			name = jObject.optString("name");
			alias = jObject.optString("alias");
		}
	}
	
	@Override
	public void onBackPressed() {
		// When embedded in a parent activity group, back presses go to the helper instead of
		// closing this screen.
		if(getParent() == null){
			super.onBackPressed();
		}else{
			LayoutInflaterUtils.handleBackInParent(this);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Notice-list results are parsed into InfoItem objects. Button results are read from the
		// response's "button" array into PatrioticItem objects.
		mEventManager.registerEventRunner("/notice/app/list",
						new SimpleGetListRunner(
								"/notice/app/list",
								InfoItemListActivity.InfoItem.class));
		
		mEventManager.registerEventRunner("/element/record/button",
				new SimpleGetListRunner("/element/record/button", PatrioticItem.class)
					.jsonListKey("button"));
		// Only the button event gets this listener; onEventRunEnd below handles both codes.
		mEventManager.addEventListener("/element/record/button", this);
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter adapter = new SectionAdapter();
		
		mPatrioticHeadAdapter = new PatrioticHeadAdapter(this);
		adapter.addSection(mPatrioticHeadAdapter);
		// Hidden until a successful button response arrives.
		mPatrioticHeadAdapter.setIsShow(false);
		
		mTabAdapter = new PatrioticTabAdapter(this);
		mTabAdapter.setTabUIProvider(new Tab2UIProvider());
		adapter.addSection(mTabAdapter);
		
		mTabLoadActivityPlugin = new TabLoadActivityPlugin(){
			@Override
			public void onTabChanged(SimpleTabAdapter adapter) {
				super.onTabChanged(adapter);
				// Switching tabs marks all content as needing a refresh.
				setAllNeedRefresh();
			}
		};
		// Each tab is followed by its loader, so tabs and loaders are added in the same order.
		mTabAdapter.addTab(R.string.patriotic_classroom);
		mTabLoadActivityPlugin.addTabLoader(createTabLoader(tabId_classroom, "34", "1"));
		mTabAdapter.addTab(R.string.patriotic_policy_document);
		mTabLoadActivityPlugin.addTabLoader(createTabLoader(tabId_document, "34", "2"));
		mTabAdapter.addTab(R.string.patriotic_work_trend);
		mTabLoadActivityPlugin.addTabLoader(createTabLoader(tabId_trend, "34", "3"));
		registerPlugin(mTabLoadActivityPlugin);
		// The plugin is registered before it is attached to the section adapter.
		mTabLoadActivityPlugin.createWithSectionAdapter(adapter);
		
		// Called only once all three tabs and loaders exist.
		mTabAdapter.initTab();
		return adapter;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode("/notice/app/list")){
			// Runs on success and on failure, so the pull-to-refresh indicator always stops.
			completeRefresh();
		}
		// A failed button request leaves the head section as it was.
		if(event.isSuccess() && event.isEventCode("/element/record/button")){
			@SuppressWarnings("unchecked")
			List<PatrioticItem> list = event.findReturnParam(List.class);
			updateHeadItems(list);
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mActivityLayoutId = R.layout.activity_patriotic_pulltorefresh;
		attribute.mTitleTextStringId = R.string.patriotic;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		// Only notice rows open details; other row types go to the base handler only.
		if(item instanceof InfoItemListActivity.InfoItem){
			InfoItemUtils.launchInfoItem(this, (InfoItemListActivity.InfoItem)item);
		}
	}
	
	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		TabLoadActivityPlugin.TabLoader loader = mTabLoadActivityPlugin.getCurrentTabLoader();
		// There may be no current loader, in which case only the button request is sent.
		if(loader != null){
			loader.requestRefreshData();
		}
		pushEventNoProgress("/element/record/button");
	}
}

/*
 * Lists the direct leaders of the user whose id arrives in the "id" extra, loaded as a list of
 * BaseUser from "/common/companyBiz/GetDirectLeader". onCreate registers the list runner and then
 * plugins for pull-to-refresh loading into the adapter from onCreateAdapter, search, fast search
 * on the search box, and a "uid" parameter. Loads and searches both build their request parameters
 * from the registered plugins. Tapping a leader opens a chat with them.
 */
package com.garbenor.waiqing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.garbenor.common.SimpleFrameLayoutContentStatusViewProvider;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.FastSearchPlugin;
import com.garbenor.waiqing.ui.HttpParamActivityPluginLoadEventParamProvider;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.pulltorefresh.SearchPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class UserDirectlyLeaderActivity extends PullToRefreshActivity
	implements SearchPlugin.SearchInterface{
	
	private BaseUserAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This event code must match the one in setLoadEventCode and getSearchEventCode, so that
		// listing and searching go through this one runner.
		mEventManager.registerEventRunner("/common/companyBiz/GetDirectLeader", 
				new SimpleGetListRunner("/common/companyBiz/GetDirectLeader", BaseUser.class));
		
		// mAdapter must already be set here, since the plugin is given it directly; it is assigned
		// in onCreateAdapter.
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mAdapter)
				.setLoadEventCode("/common/companyBiz/GetDirectLeader")
				.setLoadEventParamProvider(new HttpParamActivityPluginLoadEventParamProvider(this)));
		mPullToRefreshPlugin.setContentStatusViewProvider(new SimpleFrameLayoutContentStatusViewProvider((FrameLayout) findViewById(R.id.viewContent)));
		this.setNoResultTextId(R.string.no_result_leader);
		
		SearchPlugin searchPlugin = new SearchPlugin(this);
		registerPlugin(searchPlugin.setOnItemClickListener(this));
		searchPlugin.getContentStatusViewProvider().setNoResultText(getString(R.string.no_result_leader));
		EditText et = (EditText) findViewById(R.id.etSearch);
		et.setHint(R.string.org_search_hint);
		registerPlugin(new FastSearchPlugin(this, et));
		// The value of the "id" extra is registered as the "uid" request parameter.
		registerPlugin(new SimpleHttpParamActivityPlugin("uid", getIntent().getStringExtra("id")));
	}
	
    @Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
    	super.onInitAttribute(baseAttribute);
    	baseAttribute.mTitleTextStringId = R.string.user_directly_leader_title;
    	baseAttribute.mActivityLayoutId = R.layout.activity_leader;
	}
	
	public static void launch(Activity activity,String uid){
		SystemUtils.launchIDActivity(activity, UserDirectlyLeaderActivity.class, uid);
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		mAdapter = createSearchAdapter();
		return mAdapter;
	}

	@Override
	public BaseUserAdapter createSearchAdapter() {
		return new BaseUserAdapter();
	}

	@Override
	public HashMap<String, String> buildSearchValues(String value) {
		// Starts from the parameters collected from the registered plugins and adds the query
		// text. For example, typing "li" adds search=li to them.
		HashMap<String, String> values = WUtils.buildHttpValuesByPlugin(this);
		values.put("search", value);
		return values;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object obj, View view) {
		super.onItemClick(parent, obj, view);
		if(obj instanceof BaseUser){
			BaseUser directlyLeaderItem = (BaseUser)obj; 
			ActivityType.launchChatActivity(this, ActivityType.AdbSingleChat, directlyLeaderItem.getId(), directlyLeaderItem.getName());
		}
	}

	@Override
	public String getSearchEventCode() {
		return "/common/companyBiz/GetDirectLeader";
	}
	
}

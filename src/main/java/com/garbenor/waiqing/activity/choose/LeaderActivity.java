/*
 * Lets the user pick one leader from a list fetched through the /index/leader event and returns
 * the choice as a DataContext under the result extra. When the add_org extra is true, the list is
 * preceded by an entry that opens OrgActivity and by a sticky leader-list header, and organisation
 * search with fast search is wired in; otherwise the search views are hidden. A pull-down refresh
 * sends the parent fun id plus the input HTTP values, and a successful response replaces the
 * adapter's items. A result coming back from OrgActivity is relayed to this activity's caller, and
 * the activity then closes.
 */
package com.garbenor.waiqing.activity.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.StickyHeader;
import com.garbenor.common.SimpleFrameLayoutContentStatusViewProvider;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.addressbooks.InternalAddressBooksActivity;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.addressbooks.OrgHttpParamActivityPlugin;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.FastSearchPlugin;
import com.garbenor.waiqing.ui.a.pulltorefresh.SearchPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

public class LeaderActivity extends PullToRefreshActivity implements SearchPlugin.SearchInterface{

	/**
	 * Request code that identifies the OrgActivity result in onActivityResult.
	 */
	private int mRequestCodeChooseFromOrg = 150;
	
	private BaseUserAdapter mAdapter;
	private SearchPlugin mSearchPlugin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setNoResultTextId(R.string.no_result_leader);
		// Pre-selects the previous choice; mAdapter must already exist at this point, since it is
		// assigned in onCreateAdapter.
		DataContext dataContext = WUtils.getInputFindResult(this);
		if(dataContext != null){
			onHandleInput(dataContext);
		}
		// Leaders are read from the leader key of the JSON response as BaseUser objects.
		mEventManager.registerEventRunner("/index/leader", 
				new SimpleGetListRunner("/index/leader", BaseUser.class)
				.jsonListKey("leader"));
		
		if(addOrg()){
			// Content states such as no result are shown inside viewContent.
			SimpleFrameLayoutContentStatusViewProvider contentStatusViewProvider = 
					new SimpleFrameLayoutContentStatusViewProvider((FrameLayout)findViewById(R.id.viewContent));
			mPullToRefreshPlugin.setContentStatusViewProvider(contentStatusViewProvider);
			
			mSearchPlugin = new SearchPlugin(this);
			mSearchPlugin.setOnItemClickListener(this);
			registerPlugin(mSearchPlugin);
			registerPlugin(new OrgHttpParamActivityPlugin());
			
			mSearchPlugin.getContentStatusViewProvider().setNoResultText(getString(R.string.org_no_result));
			
			// Search runs under URLUtils.OrgSearch using OrgActivity's search runner.
			mEventManager.registerEventRunner(getSearchEventCode(), new OrgActivity.SearchRunner());
			EditText etSearch = (EditText) findViewById(R.id.etSearch);
			etSearch.setHint(R.string.org_search_hint);
			registerPlugin(new FastSearchPlugin(this,etSearch));
		}else{
			WUtils.hideView(this, R.id.viewSearch);
			WUtils.hideView(this, R.id.viewSearchBar);
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// Title precedence is title, then name, then id.
		if(getIntent().hasExtra("title")){
			baseAttribute.mTitleText = getIntent().getStringExtra("title");
		}else if(getIntent().hasExtra("name")){
			baseAttribute.mTitleText = getIntent().getStringExtra("name");
		}else{
			baseAttribute.mTitleText = getIntent().getStringExtra("id");
		}
		baseAttribute.mActivityLayoutId = R.layout.activity_leader;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter sectionAdapter = new SectionAdapter();
		// The org entry and its header come before the leader list only when add_org is set.
		if(addOrg()){
			InternalAddressBooksActivity.PluginAdapter pluginAdapter = new InternalAddressBooksActivity.PluginAdapter();
			pluginAdapter.mShowArrow = true;
			pluginAdapter.addItem(new InternalAddressBooksActivity.Plugin(0,
					getString(R.string.launch_groupchat_choose_from_org)));
			sectionAdapter.addSection(pluginAdapter);
			sectionAdapter.addSection(new LeaderTabAdapter());
		}
		mAdapter = createAdapter();
		sectionAdapter.addSection(mAdapter);
		return sectionAdapter;
	}
	
	public BaseUserAdapter createAdapter(){
		BaseUserAdapter adapter = new BaseUserAdapter();
		// Users listed in disable_ids are passed to the adapter as disabled.
		adapter.addDisableIds(getIntent().getStringArrayListExtra("disable_ids"));
		return adapter;
	}
	
	public boolean addOrg(){
		return getIntent().getBooleanExtra("add_org", false);
	}
	
	protected void onHandleInput(DataContext dataContext){
		BaseUser user = new BaseUser(dataContext.getId());
		user.setName(dataContext.showString);
		mAdapter.addSelectItem(user);
	}

	@Override
	public void onPullDownToRefresh() {
		pushEventRefresh("/index/leader", buildHttpValues());
	}
	
	protected HashMap<String, String> buildHttpValues(){
    	HashMap<String,String> map = new HashMap<String, String>();
		// The input HTTP values are added after fun_id, so an input entry with that key overrides
		// it.
		map.put("fun_id", WUtils.getParentFunId(this));
		map.putAll(ActivityValueTransfer.getInputHttpMapValue(this));
    	return map;
    }

	@Override
	public BaseUserAdapter createSearchAdapter() {
		BaseUserAdapter adapter = createAdapter();
		DataContext dataContext = WUtils.getInputFindResult(this);
		if(dataContext != null){
			// Search results pre-select the previous choice as an organisation item with the same
			// id and name.
			OrgActivity.OrgItem orgItem = new OrgActivity.OrgItem(dataContext.getId());
			orgItem.setName(dataContext.showString);
			adapter.addSelectItem(orgItem);
		}
		return adapter;
	}

	@Override
	public String getSearchEventCode() {
		return URLUtils.OrgSearch;
	}

	@Override
	public HashMap<String, String> buildSearchValues(String keyWord) {
		// The keyword is not used here; the parameters come from the registered plugins.
		return WUtils.buildHttpValuesByPlugin(this);
	}

	@Override
	public void onOneRefreshEventEnd(Event pusher) {
		super.onOneRefreshEventEnd(pusher);
		if(pusher.isSuccess()){
			List<BaseUser> listBaseUser = pusher.findReturnParam(List.class);
			// Only a successful event replaces the list; on failure the current items remain.
			mAdapter.replaceAll(listBaseUser);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object object, View view) {
		if(object instanceof BaseUser){
			BaseUser selectUser = (BaseUser) object;
			// A user is accepted only if WUtils.checkChooseUserFilter passes, and the result is
			// then set before finish.
			if(WUtils.checkChooseUserFilter(this, selectUser)){
				mAdapter.addSelectItem(selectUser);
				onHandleResult();
				finish();
			}
		}else if(object instanceof InternalAddressBooksActivity.Plugin){
			Bundle bundle = new Bundle();
			// The org screen receives all incoming extras plus choose set to true.
			bundle.putAll(getIntent().getExtras());
			bundle.putBoolean("choose", true);
			SystemUtils.launchActivityForResult(this, OrgActivity.class, bundle, mRequestCodeChooseFromOrg);
		}else {
			super.onItemClick(parent, object, view);
		}
	}

	protected void onHandleResult(){
		// No result is set when nothing is selected.
		if(mAdapter.getSelectItem() != null){
			Intent data = new Intent();
			// The incoming extras are echoed back beside the result extra.
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
				data.putExtras(bundle);
			}
			BaseUser baseUser = mAdapter.getSelectItem();
			DataContext dataContext = new DataContext(baseUser.getId(), 
					baseUser.getName());
			// The full BaseUser travels in object beside its id and name.
			dataContext.object = baseUser;
			data.putExtra("result", dataContext);
			setResult(RESULT_OK, data);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == mRequestCodeChooseFromOrg && resultCode == RESULT_OK){
			Intent result = new Intent();
			// Only the org result is forwarded; the incoming extras are not copied here.
			result.putExtra("result", WUtils.getReturnFindResult(data));
			setResult(RESULT_OK,result);
			finish();
		}
	}

	/**
	 * Single-row section header labelled with the leader list string; every position is sticky,
	 * and the sticky view is built by getView.
	 */
	private static class LeaderTabAdapter extends HideableAdapter implements StickyHeader{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adb_adapter_section);
			}
			((TextView)convertView.findViewById(R.id.tvName)).setText(R.string.leader_list);
			return convertView;
		}

		@Override
		public View getStickyHeaderView(View convertView, int listPosition,
				int sectionedPosition, ViewGroup parent) {
			return getView(sectionedPosition, convertView, parent);
		}

		@Override
		public boolean isItemViewTypeSticky(int position) {
			return true;
		}
		
	}
}

/*
 * Tab pager whose tabs come from the server. onCreate registers a list runner for the tab-type
 * path on the shared AndroidEventManager, then pushes a refresh event with this activity's input
 * HTTP map values. When that event succeeds, onRefreshEventEnd adds one BaseInfoListActivity tab
 * per returned BaseUser and then builds the pager. onTitleRightButtonClicked opens the find screen
 * with the current tab as status.
 */
package com.garbenor.socialgov.baseinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.utils.BundleBuilder;

import java.util.List;

public class BaseInfoTabActivity extends CommonTabViewPagerActivityGroup{
	
	public static void launch(Context context,String type,String title,Bundle...bundles){
		Intent intent = new Intent(context, BaseInfoTabActivity.class);
		intent.putExtra("title", title);
		for (Bundle bundle : bundles) {
			intent.putExtras(bundle);
		}
		// Written after the bundles, so this type overrides any "type" they carried.
		intent.putExtra("type", type);
    	ActivityValueTransfer.addHttpMapValue(intent, "type",type);
    	context.startActivity(intent);
	}

	private String mType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mType = getIntent().getStringExtra("type");
		createSlidingActivityHelper(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Registered on the AndroidEventManager singleton rather than a per-activity manager, with
		// rows parsed as BaseUser.
		AndroidEventManager.getInstance().registerEventRunner(Urls.TabTypeList, new SimpleGetListRunner(Urls.TabTypeList, BaseUser.class));
		Object obj = buildTypeListHttpValues();
		// No tabs are built here; they appear only when this event ends successfully.
		pushRefreshEvent(Urls.TabTypeList,obj);
		layoutTitleFilterView(addImageButtonInTitleRight(R.drawable.title_filter));
	}
	
	public Object buildTypeListHttpValues(){
		Object obj = ActivityValueTransfer.getInputHttpMapValue(this);
		return obj;
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleText = getIntent().getStringExtra("title");
		if(TextUtils.isEmpty(baseAttribute.mTitleText)){
			baseAttribute.mTitleText = getString(R.string.wuhan_control);
		}
	}
	
	protected void layoutTitleFilterView(View viewTitleFilter){
		int padding = SystemUtils.dipToPixel(this, 10);
		int paddingTop = SystemUtils.dipToPixel(this, 4);
		viewTitleFilter.setPadding(padding, paddingTop, padding, 0);
		viewTitleFilter.setOnClickListener(this);
	}
	
	public void addTab(String title,String typeId){
		Intent intent = new Intent(this,BaseInfoListActivity.class);
		SystemUtils.addPluginClassName(intent, BaseInfoFilterItemCreatorActivityPlugin.class);
    	ActivityValueTransfer.addHttpMapValue(intent, "type",mType);
    	intent.putExtra("type", mType);
    	// The server row's id becomes type_id for that tab's list requests.
    	intent.putExtra("type_id", typeId);
		// tab_index is the page count at the moment this tab is added.
		intent.putExtra("tab_index", getPageCount());
		intent.setAction(title);
		addTab(title, intent);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View view) {
		super.onTitleRightButtonClicked(view);
		// Position 0 gives status "1", position 1 gives "2", and so on.
		Bundle bundle = new BundleBuilder().putString("status", String.valueOf(getCurrentPos()+1))
											.putString("type", mType)
											.build();
		SystemUtils.addPluginClassName(bundle, BaseInfoFilterItemCreatorActivityPlugin.class);
		showFindActivity(bundle);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isSuccess()){
			// A null or empty list adds no tabs and leaves the pager uninitialised.
			List<BaseUser> users = event.findReturnParam(List.class);
			if(users!=null&&!users.isEmpty()){
				// type "12" hides the tab with id "2"
				Boolean isWell = getIntent().getStringExtra("type").equals("12");
				for(BaseUser user : users){
					// With type "12", a row whose id is "2" is skipped. Every other row becomes a
					// tab in the order the server returned it.
					if(isWell && user.getId().equals("2")){
						continue;
					}
					addTab(user.name, user.getId());
				}
				initViewPager();
			}
		}
	}
}

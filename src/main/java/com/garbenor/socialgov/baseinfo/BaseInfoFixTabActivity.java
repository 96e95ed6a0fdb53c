/*
 * Tab pager whose tabs come from an ArrayList of IdAndName passed in the "extra_save_params"
 * extra. Each tab hosts a BaseInfoListActivity carrying the screen's type, the tab's id as
 * type_id, and the type-based filter plugin. A successful refresh event that returns BaseUser rows
 * also adds one tab per row. onTitleRightButtonClicked opens the find screen with the current tab
 * as status.
 */
package com.garbenor.socialgov.baseinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.BundleBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseInfoFixTabActivity extends CommonTabViewPagerActivityGroup{
	
	public static void launch(Context context,String type,String title,Bundle...bundles){
		Intent intent = new Intent(context, BaseInfoFixTabActivity.class);
		intent.putExtra("title", title);
		for (Bundle bundle : bundles) {
			intent.putExtras(bundle);
		}
		// Written after the bundles, so this type overrides any "type" they carried. It is also
		// added as an HTTP map value.
		intent.putExtra("type", type);
    	ActivityValueTransfer.addHttpMapValue(intent, "type",type);
    	context.startActivity(intent);
	}

	private String mType;
	private ArrayList<IdAndName> mTabList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mType = getIntent().getStringExtra("type");
		createSlidingActivityHelper(savedInstanceState);
		super.onCreate(savedInstanceState);
		
		layoutTitleFilterView(addImageButtonInTitleRight(R.drawable.title_filter));
		
		initTab();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleText = getIntent().getStringExtra("title");
		if(TextUtils.isEmpty(baseAttribute.mTitleText)){
			baseAttribute.mTitleText = getString(R.string.wuhan_control);
		}
	}

	@SuppressWarnings("unchecked")
	public void initTab(){
		// A missing extra, or one that is not an ArrayList, leaves mTabList null, and then no tabs
		// or pager are set up. The cast does not check element types.
		Serializable temp = getIntent().getSerializableExtra("extra_save_params");
		if(temp instanceof ArrayList<?>){
			mTabList = (ArrayList<IdAndName>) temp; 
		}
		if(mTabList!=null&&mTabList.size()>0){
			for(IdAndName tab : mTabList){
				addTab(tab.name, tab.getId());
			}
			// The pager is initialised only once at least one tab exists.
			initViewPager();
		}
	}
	
	protected void layoutTitleFilterView(View viewTitleFilter){
		// 10dp left and right, 4dp top, and no bottom padding.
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
    	// The tab's id becomes type_id, which BaseInfoListActivity registers as a request
    	// parameter.
    	intent.putExtra("type_id", typeId);
		// tab_index is the page count at the moment this tab is added.
		intent.putExtra("tab_index", getPageCount());
		intent.setAction(title);
		addTab(title, intent);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View view) {
		super.onTitleRightButtonClicked(view);
		// status is the current position plus one, so the first tab (position 0) filters with
		// status "1".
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
			// The list's element type is not checked; each element is read as a BaseUser.
			List<BaseUser> users = event.findReturnParam(List.class);
			if(users!=null&&!users.isEmpty()){
				for(BaseUser user : users){
					addTab(user.name, user.getId());
				}
				initViewPager();
			}
		}
	}
}

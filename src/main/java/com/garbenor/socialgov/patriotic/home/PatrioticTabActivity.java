/*
 * Tabbed pager holding three PatrioticNoticeListActivity pages, one each for notice type "34" with
 * type_id "1", "2" and "3". launch passes a type_id that selects the opening page. The title
 * filter button opens a search whose status is the current page position plus one.
 */
package com.garbenor.socialgov.patriotic.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.publicity.cartoon.NoCompanyFilterItemCreatorActivityPlugin;
import com.garbenor.utils.LayoutInflaterUtils;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

public class PatrioticTabActivity extends CommonTabViewPagerActivityGroup{
	
	/**
	 * The type_id given here only picks the first visible page; all three tabs are always added.
	 */
	public static void launch(Context context, String typeId){
		Intent intent = new Intent(context, PatrioticTabActivity.class);
		intent.putExtra("type_id", typeId);
		context.startActivity(intent);
	}
	
	/**
	 * Maps "1", "2" and "3" to pages 0, 1 and 2; null or any other value gives 0.
	 */
	public int getTabIndex(String type_id){
		if("1".equals(type_id)){
			return 0;
		}else if("2".equals(type_id)){
			return 1;
		}else if("3".equals(type_id)){
			return 2;
		}
		return 0;
	}
	
	public void addTabs() {
		addTypeTab(WUtils.getString(R.string.patriotic_classroom), "1");
		addTypeTab(WUtils.getString(R.string.patriotic_policy_document), "2");
		addTypeTab(WUtils.getString(R.string.patriotic_work_trend), "3");
		// The view pager is set up only after all three tabs are added.
		initViewPager();
	}
	
	protected void initFilterButton(View v){
		int padding = LayoutInflaterUtils.dipToPixel(this, 10);
		v.setPadding(padding, LayoutInflaterUtils.dipToPixel(this, 4), padding, 0);
		v.setOnClickListener(this);
	}
	
	public void addTypeTab(String name, String type_id){
		Intent intent = new Intent(this,PatrioticNoticeListActivity.class);
		LayoutInflaterUtils.addClassToIntent(intent,NoCompanyFilterItemCreatorActivityPlugin.class);
		intent.putExtra("type", "34");
		intent.putExtra("type_id", type_id);
		// Read before addTab, so each page gets the count of pages that came before it.
		intent.putExtra("tab_index", getPageCount());
		intent.setAction(name);
		addTab(name, intent);
	}

	@Override
	public boolean isDirectLoad() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate.
		createSlidingActivityHelper(savedInstanceState);
		super.onCreate(savedInstanceState);
		
		initFilterButton(addImageButtonInTitleRight(R.drawable.title_filter));
		addTabs();
		// Runs after addTabs, so the target page already exists.
		mViewPager.setCurrentItem(getTabIndex(getIntent().getStringExtra("type_id")));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.patriotic;
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		BundleBuilder builder = new BundleBuilder();
		int pos = getCurrentPos();
		// Turns the page position back into its type_id: for example, page 1 (policy documents)
		// gives status "2".
		String status = String.valueOf(pos + 1);
		Bundle bundle = builder.putString("status", status).build();
		LayoutInflaterUtils.addClassToBundle(bundle,NoCompanyFilterItemCreatorActivityPlugin.class);
		showFindActivity(bundle);
	}
}

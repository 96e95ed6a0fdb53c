/*
 * Builds a three-page tab screen in which every page hosts BaseInfoListActivity with its own type
 * code and the company-free filter plugin. onCreate sets up the base group, then adds a filter
 * image button to the title bar, and then calls initTab. initTab adds the tabs and builds the view
 * pager. A tap on the filter button opens a find screen whose status and notice_type come from the
 * page showing at that moment.
 */
package com.garbenor.socialgov.organizebuild.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.baseinfo.BaseInfoListActivity;
import com.garbenor.socialgov.publicity.cartoon.NoCompanyFilterItemCreatorActivityPlugin;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

public class FortyThreeTabActivity extends CommonTabViewPagerActivityGroup {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createSlidingActivityHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        layoutTitleFilterView(addImageButtonInTitleRight(R.drawable.title_filter));
        initTab();
    }
    
    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        baseAttribute.mTitleText = getIntent().getStringExtra("title");
        baseAttribute.mTitleText = getString(R.string.forty_thousand_three_enter);
    }
    
    public void initTab() {
        // Tab order fixes the page positions 0, 1 and 2 that onTitleRightButtonClicked and
        // currentNoticeType turn into codes.
        addTab(WUtils.getString(R.string.policy_file), "30");
        addTab(WUtils.getString(R.string.forty_thousand_activities), "31");
        addTab(WUtils.getString(R.string.three_enter_activities), "32");
        // Runs after every addTab call, so the pager is built from the complete tab list.
        initViewPager();
    }
    
    protected void layoutTitleFilterView(View v){
		// The button gets 10dp of padding on both sides, 4dp on top and none at the bottom.
		int padding = SystemUtils.dipToPixel(this, 10);
		v.setPadding(padding, SystemUtils.dipToPixel(this, 4), padding, 0);
		v.setOnClickListener(this);
	}

    public void addTab(String title, String type) {
        Intent intent = new Intent(this, BaseInfoListActivity.class);
        SystemUtils.addPluginClassName(intent, NoCompanyFilterItemCreatorActivityPlugin.class);
		// The type code goes both into the page's HTTP parameters and into a plain extra.
		ActivityValueTransfer.addHttpMapValue(intent, "type", type);
		intent.putExtra("type", type);
        // getPageCount is read before addTab(title, intent) adds this tab, so the first tab gets
        // index 0, the second 1, and so on.
        intent.putExtra("tab_index", getPageCount());
        intent.setAction(title);
        addTab(title, intent);
    }
    
    @Override
    protected void onTitleRightButtonClicked(View v) {
    	super.onTitleRightButtonClicked(v);
        BundleBuilder b = new BundleBuilder();
        // Status is the 1-based page position, so page 0 sends "1".
        String noticeStatus = String.valueOf(getCurrentPos() + 1);
        b.putString("status", noticeStatus);
        b.putString("notice_type", currentNoticeType(getCurrentPos()));
        Bundle findBundle = b.build();
        SystemUtils.addPluginClassName(findBundle, NoCompanyFilterItemCreatorActivityPlugin.class);
		showFindActivity(findBundle);
		
	}
    
    /**
     * Positions 0, 1 and 2 map to "1", "2" and "3", the same value as status. Any other position
     * returns null.
     */
    public String currentNoticeType(int currentPos){
    	if (currentPos == 0) {
    		return "1";
		}
    	if (currentPos==1) {
			return "2";
		}
    	if (currentPos==2) {
			return "3";
		}
    	return null;
    }
}

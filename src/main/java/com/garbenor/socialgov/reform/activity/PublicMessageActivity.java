/*
 * Shows two tabs, each hosting a WebViewActivity that opens a fixed page, under a
 * pollution-information title. The tabs are added after super.onCreate and then the view pager is
 * initialised.
 */
package com.garbenor.socialgov.reform.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.utils.WUtils;

public class PublicMessageActivity extends CommonTabViewPagerActivityGroup{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		createSlidingActivityHelper(savedInstanceState);
		
		super.onCreate(savedInstanceState);
		addTabs();
	}
	
	private void addTabs(){
		addWebTab(WUtils.getString(R.string.daqihuanjing),"http://info.example/zfxxgkpt/bm_lby.jsp?urltype=tree.TreeTempUrl&wbtreeid=1204");
		addWebTab(WUtils.getString(R.string.shuihuanjing),"http://info.example/zfxxgkpt/bm_lby.jsp?urltype=tree.TreeTempUrl&wbtreeid=1205");
		
		// Runs once, after both tabs have been added.
		initViewPager();
	}
	
	public void addWebTab(String text,String url){
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		// Using the tab text as the action keeps each tab's intent distinct under
		// Intent.filterEquals, which ignores extras, even though both tabs target the same
		// activity class.
		intent.setAction(text);
		addTab(text, intent);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleText = getString(R.string.pollution_information_publication);
	}
}

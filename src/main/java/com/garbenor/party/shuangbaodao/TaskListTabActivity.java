/*
 * Hosts two TaskListActivity tabs that differ only in the "assign_type" extra: "2" for the first
 * tab and "1" for the second. Both tabs are added before initViewPager builds the pager. The
 * indicator is half the screen wide, one half per tab. The title comes straight from the "title"
 * extra.
 */
package com.garbenor.party.shuangbaodao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;
import com.garbenor.waiqing.utils.WUtils;

public class TaskListTabActivity extends CommonTabViewPagerActivityGroup{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = new Intent(this, TaskListActivity.class);
		intent.putExtra("assign_type", "2");
		addTab("自愿认领", intent);
		
		intent = new Intent(this, TaskListActivity.class);
		intent.putExtra("assign_type", "1");
		addTab("直接派发", intent);
		
		initViewPager();
		
		// Half the screen width because there are exactly two tabs.
		mImageViewIndicator.setMinimumWidth(XApplication.getScreenWidth() / 2);
		
		View btSearch = addImageButtonInTitleRight(R.drawable.nav2_btn_search_white);
		btSearch.setPadding(0, 0, WUtils.dipToPixel(10), 0);
		
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		
		baseAttribute.mTitleText = getIntent().getStringExtra("title");
	}

}

/*
 * Hosts two PersonAddActivity pages in a swipeable tab group, one with type "1" for a person and
 * one with type "2" for a company. The group shows the add-person title and no back button.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.CommonTabLineAnimatorViewProvider;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;
import com.garbenor.waiqing.ui.a.tab.TabLineIndicatorAnimator;
import com.garbenor.waiqing_xunfang.R;

public class PersonAddTabActivity extends CommonTabViewPagerActivityGroup{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Intent intent = new Intent(this, PersonAddActivity.class);
		intent.putExtra(PersonAddActivity.Extra_Type, "1");
		addTab(R.string.case_person, intent);
		intent = new Intent(this, PersonAddActivity.class);
		intent.putExtra(PersonAddActivity.Extra_Type, "2");
		addTab(R.string.case_company, intent);
		// The indicator is one tab wide: with two entries in mIntents on a 1080-pixel screen, each
		// segment is 540 pixels. For that reason it is set after both tabs are added.
		setTabIndicatorAnimator(new TabLineIndicatorAnimator(new CommonTabLineAnimatorViewProvider(this, WQApplication.getScreenWidth() / mIntents.size())).addAnimatorView(mImageViewIndicator));
		initViewPager();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = false;
		baseAttribute.mTitleTextStringId = R.string.case_person_add;
	}
}

/*
 * Hosts the four case book list tabs in a view pager. Each tab is a CaseBookListActivity started
 * with a "type" from "0" to "3" and with CaseBookFilterItemCreatorPlugin attached. The filter
 * button in the title bar opens the find screen, passing the current page index as the type. Tab
 * headers are inflated here with equal layout weight.
 */
package com.garbenor.socialgov.casex.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.BaseActivity.BaseAttribute;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;
import com.garbenor.waiqing.utils.BundleBuilder;

public class CaseBookTabActivity extends CommonTabViewPagerActivityGroup{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		createSlidingActivityHelper(savedInstanceState);
		super.onCreate(savedInstanceState);

		// The tabs are added in the same order as their type values, so page index N corresponds
		// to type "N"; onTitleRightButtonClicked relies on this.
		addTab(R.string.case_book_all, "0");
		addTab(R.string.case_book_archived, "1");
		addTab(R.string.case_not_accept, "2");// 待受理
		addTab(R.string.case_my_handle, "3");
		
		initViewPager();
		
		layoutTitleFilterView(addImageButtonInTitleRight(R.drawable.title_filter));
	}
	
	public void addTab(int stringId, String type) {
		Intent intent = new Intent(this, CaseBookListActivity.class);
		SystemUtils.addPluginClassName(intent, CaseBookFilterItemCreatorPlugin.class);
		intent.putExtra("type", type);
		// The label is set as the intent action, so the four intents differ in action even though
		// they start the same class with the same plugin.
		intent.setAction(getString(stringId));
		addTab(stringId, intent);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleText = getIntent().getStringExtra("title");
		// The default title is used only when the launching intent supplies no "title" extra.
		if(baseAttribute.mTitleText == null){
			baseAttribute.mTitleTextStringId = R.string.case_book;
		}
	}
	
	@Override
	public void addTabWidget(String tag) {
		View v = SystemUtils.inflate(this, R.layout.common_viewpager_title_tab);
		TextView tv = (TextView)v.findViewById(R.id.tv);
		tv.setText(tag);
		tv.setTextColor(mTabTextColor);
		v.setOnClickListener(this);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		mTabWidget.addView(v, ll);
		// The header text view is stored under its label text, the same tag that is passed in
		// here.
		mMapIdToTitleTextView.put(tag, tv);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// getCurrentPos gives the page index 0 to 3, which is turned into the same type string the
		// visible tab was started with.
		Bundle b = new BundleBuilder().putString("type", String.valueOf(getCurrentPos())).build();
		SystemUtils.addPluginClassName(b, CaseBookFilterItemCreatorPlugin.class);
		showFindActivity(b);
	}
	
	protected void layoutTitleFilterView(View viewFilterIndicator) {
        int padding = SystemUtils.dipToPixel(this, 10);
        viewFilterIndicator.setPadding(padding, SystemUtils.dipToPixel(this, 4), padding, 0);
        viewFilterIndicator.setOnClickListener(this);
    }
}

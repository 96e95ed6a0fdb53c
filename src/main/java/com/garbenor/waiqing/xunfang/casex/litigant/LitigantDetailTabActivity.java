/*
 * Hosts a title-less, two-tab pager for one litigant: the detail tab and the case history tab. The
 * "id" and "type" extras this activity receives are copied into every tab intent in
 * onTabIntentAdded. The detail tab reads both; the history tab reads "id".
 */
package com.garbenor.waiqing.xunfang.casex.litigant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

public class LitigantDetailTabActivity extends CommonTabViewPagerActivityGroup{
	
	/**
	 * Makes the view with this id act as the back key; both the close view and the back view are
	 * wired this way.
	 */
	public void setBackView(int id){
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBackView(R.id.close);
		setBackView(R.id.back);
		
		addTab(R.string.case_litigant_detail_1, LigiantDetailActivity.class);
		addTab(R.string.case_litigant_detail_2, LitigantDetailLawHistoryActivity.class);
		
		initViewPager();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mHasTitle = false;
		baseAttribute.mActivityLayoutId = R.layout.case_litigant_detail_tabactivity;
	}
	
	@Override
	protected void onInitTabStyle() {
		super.onInitTabStyle();
		mTabtitle.setBackgroundColor(Color.TRANSPARENT);
		mTabTextColor = getResources().getColorStateList(R.color.selector_btn_gray_white);
		mImageViewIndicator.setImageResource(0);
		// The indicator takes the selected-state colour of the same selector used for the tab
		// text, falling back to transparent, and is at least 36 dip wide.
		mImageViewIndicator.setBackgroundColor(mTabTextColor.getColorForState(new int[]{android.R.attr.state_selected}, Color.TRANSPARENT));
		mImageViewIndicator.setMinimumWidth(WUtils.dipToPixel(36));
	}
	
	@Override
	protected void onTabIntentAdded(String tag, Intent intent) {
		super.onTabIntentAdded(tag, intent);
		
		// id goes both into the HTTP value map through ActivityValueTransfer and into the plain
		// extras; type goes only into the extras.
		String id = getIntent().getStringExtra("id");
		String type = getIntent().getStringExtra("type");
		ActivityValueTransfer.addHttpMapValue(intent, "id", id);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
	}
}

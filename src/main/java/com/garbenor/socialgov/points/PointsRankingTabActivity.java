/*
 * Shows up to three ranking pages, for areas "1", "2" and "3" in that order. Each page is a
 * PointsRankingListActivity given its area type. Areas named as keys in the "hide_tab_id" JSON
 * extra are skipped. The "tab_id" extra picks the page that opens first, counted over all three
 * areas.
 */
package com.garbenor.socialgov.points;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class PointsRankingTabActivity extends CommonTabViewPagerActivityGroup{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int tabPosition = getIntent().getIntExtra("tab_id", 0);
		// The extra must be JSON text. If parsing fails, the exception is caught and no tabs are
		// added.
		String hideTabId = getIntent().getStringExtra("hide_tab_id");
		createSlidingActivityHelper(savedInstanceState);
		super.onCreate(savedInstanceState);
		try {
			initTab(tabPosition, new JSONObject(hideTabId));
		} catch (JSONException e) { 
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.points_scoreboard;
	}
	
	@Override
	public void addTabWidget(String strTitle) {
		View v = SystemUtils.inflate(this, R.layout.common_viewpager_title_tab);
		TextView tv = (TextView)v.findViewById(R.id.tv);
		tv.setText(strTitle);
		tv.setTextColor(mTabTextColor);
		v.setOnClickListener(this);
		// Weight 1 makes the tabs share the row's width equally.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1 );
		mTabWidget.addView(v, lp);
		// Title views are kept by title text, so titles need to differ.
		mMapIdToTitleTextView.put(strTitle, tv);
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
	}

	public void initTab(int tabPosition, JSONObject hideTabId) {
		if (null == hideTabId) return;
		if (!hideTabId.has("1")) {
			addTab(R.string.points_state_scoreboard, "1");
		}
		if (!hideTabId.has("2")) {
			addTab(R.string.points_citycounty_scoreboard, "2");
		}
		if (!hideTabId.has("3")) {
			addTab(R.string.points_unit_scoreboard, "3");
		}
		initViewPager(); 
		// tabPosition counts all three areas, so hidden tabs before it are stepped over to find
		// the page.
		if (tabPosition < 3) {
			// Example: tabPosition 2 with "2" hidden; i=1 keeps page at 2 and i=2 lowers it to 1,
			// which is the unit tab, second of the two left. Positions of 3 or more leave the
			// pager's current page unchanged.
			int page = tabPosition;
			for (int i = 1; i <= tabPosition; i++) {
				if (hideTabId.has(String.valueOf(i))) page--;
			}
			mViewPager.setCurrentItem(page);
		}
	}
	
	public void addTab(int titleId, String areaType) {
		Intent intent = new Intent(this, PointsRankingListActivity.class);
		intent.putExtra("area_type", areaType);
        // The action is the tab title.
        intent.setAction(getString(titleId));
        addTab(titleId, intent);
    }

}

/*
 * Hosts three child tabs (in work, off work, exception) and sets up each with the same string
 * resource id as its key. That key ties together the child activity and tab color, the filter that
 * picks its entries, and the handler for the floating tip shown when its page is selected. The
 * filters sort entries by the subordinate's status string. Entries whose status is not "1", "2",
 * "3" or "-1" appear in no tab.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.AutoChangeListViewHeaderViewPlugin.AutoChangeListViewListener;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.BaseSubordinateLocationDataManager.SubordinateLocationFilter;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LocusTabFloatViewTipPlugin.ChiledTabFloatViewTipHandler;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.SubordinateLocation;

public class RealtimeReviewLocusTabActivity extends BaseLocusTabActivity implements AutoChangeListViewListener{

	@Override
	protected void onPrePareSubordinateViewTipHandler(
			LocusTabFloatViewTipPlugin tabFloatViewTipPlugin) {
		// These keys must match the ids used in the tab manager and filter registrations below, or
		// a tab would get no tip handler.
		tabFloatViewTipPlugin.registerChiledTabFloatViewTipHandler(R.string.locus_realtimereview_inwork, new InworkTabFloatViewHandler());
		tabFloatViewTipPlugin.registerChiledTabFloatViewTipHandler(R.string.locus_realtimereview_offwork, new OtherTabFloatViewHandler());
		tabFloatViewTipPlugin.registerChiledTabFloatViewTipHandler(R.string.locus_realtimereview_exception, new OtherTabFloatViewHandler());
	}
	@Override
	protected void onPrePareLocusTabManager(BaseLocusTabManager ltm) {
		super.onPrePareLocusTabManager(ltm);
		// Each tab gets its child activity class and the color of its tab strip.
		ltm.registerChildActivity(R.string.locus_realtimereview_inwork, InWorkActivity.class, R.color.locus_realtimeview_tab_green);
		ltm.registerChildActivity(R.string.locus_realtimereview_offwork, OffWorkActivity.class, R.color.locus_realtimeview_tab_red);
		ltm.registerChildActivity(R.string.locus_realtimereview_exception, ExceptionWorkActivity.class, R.color.locus_realtimeview_tab_blue);
	}
	
	@Override
	protected void onPrePareSubordinateLocationManager(
			BaseSubordinateLocationDataManager sldm) {
		super.onPrePareSubordinateLocationManager(sldm);
		// Status "1" goes to the in-work tab. The filter's key decides which child's list an
		// accepted entry joins.
		sldm.registerSubordinateLocationFilter(new SubordinateLocationFilter<SubordinateLocation>(R.string.locus_realtimereview_inwork) {
			
			@Override
			public boolean accept(SubordinateLocation item) {
				return item.subordinate.statu.status.equals("1");
			}
		});
		sldm.registerSubordinateLocationFilter(new SubordinateLocationFilter<SubordinateLocation>(R.string.locus_realtimereview_offwork) {
			
			@Override
			public boolean accept(SubordinateLocation item) {
				return item.subordinate.statu.status.equals("2");
			}
		});
		// The exception tab collects both status "3" and status "-1".
		sldm.registerSubordinateLocationFilter(new SubordinateLocationFilter<SubordinateLocation>(R.string.locus_realtimereview_exception) {
			
			@Override
			public boolean accept(SubordinateLocation item) {
				return item.subordinate.statu.status.equals("3")||item.subordinate.statu.status.equals("-1");
			}
		});
	}

	@Override
	public boolean whetherHigherListView() {
		// Tells the header plugin to use the taller list layout while the search tip has selected
		// users.
		return searchtip.hasselectedusers();
	}

	/**
	 * With visible set, the in-work tip shows the search-result text together with the bottom
	 * list. Otherwise it shows a no-data message without the bottom list, but only when this tab's
	 * count is zero, and it is hidden when there are entries.
	 */
	private static class InworkTabFloatViewHandler extends ChiledTabFloatViewTipHandler {

		@Override
		public void handleFloatTipWhenPageSelected(Integer statusCode,
				boolean visible, LinearLayout locusFloatViewTipContainer,
				TextView locusFloatViewTip, View vBottomList,
				TextView tvBottomListTip) {
			if(visible){
				locusFloatViewTip.setText(R.string.locus_realtimereview_searchsubordinateresult);
				vBottomList.setVisibility(View.VISIBLE);
				tvBottomListTip.setVisibility(View.VISIBLE);
				locusFloatViewTipContainer.setVisibility(View.VISIBLE);
			}else {
				// The count for this tab comes from the inherited locusTabFloatViewTip, keyed by
				// the same status code.
				if(locusTabFloatViewTip.getNumberOfActivity(statusCode) <= 0){
					locusFloatViewTip.setText(R.string.locus_realtimereview_noinworkdata);
					vBottomList.setVisibility(View.GONE);
					tvBottomListTip.setVisibility(View.GONE);
					locusFloatViewTipContainer.setVisibility(View.VISIBLE);
				}else {
					locusFloatViewTipContainer.setVisibility(View.GONE);
				}
			}
		}
		
	}
	
	/**
	 * The off-work and exception tabs show only the search-result tip and never an empty-state
	 * tip. OffWorkActivity shows its own no-result view instead.
	 */
	private static class OtherTabFloatViewHandler extends ChiledTabFloatViewTipHandler {

		@Override
		public void handleFloatTipWhenPageSelected(Integer statusCode,
				boolean visible, LinearLayout locusFloatViewTipContainer,
				TextView locusFloatViewTip, View vBottomList,
				TextView tvBottomListTip) {
			if(visible){
				locusFloatViewTip.setText(R.string.locus_realtimereview_searchsubordinateresult);
				vBottomList.setVisibility(View.VISIBLE);
				tvBottomListTip.setVisibility(View.VISIBLE);
				locusFloatViewTipContainer.setVisibility(View.VISIBLE);
			}else {
				locusFloatViewTipContainer.setVisibility(View.GONE);
			}
		}
		
	}
}

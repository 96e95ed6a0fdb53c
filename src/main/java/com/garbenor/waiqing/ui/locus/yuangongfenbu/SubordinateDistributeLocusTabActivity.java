/*
 * Splits subordinates across three tabs (inline, offline and no-task) by their status code, and
 * sets a floating tip bar for each tab. The same three string resource ids key everything: the
 * child activity registered for a tab, the filter that picks its subordinates, and the handler
 * that draws its tip. The parent class calls the onPrePare hooks to fill the tab manager, the
 * location data manager and the tip plugin. Each tip handler gets the tab id and whether a search
 * selection is active, and redraws the shared tip views. The offline handler also opens a detail
 * screen with that tab's data when its first tip text is tapped.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.AutoChangeLinearListViewHeaderViewPlugin.AutoChangeLinearListViewListener;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.BaseSubordinateLocationDataManager.SubordinateLocationFilter;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LocusTabFloatViewTipPlugin.ChiledTabFloatViewTipHandler;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.SubordinateLocation;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.OffLineRefreshLookSubordinatePlugin.OffLineRefreshListener;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;

/**
 * Also takes header-height and offline-refresh callbacks, so the list header can change height and
 * offline data can be reloaded.
 */
public class SubordinateDistributeLocusTabActivity extends BaseLocusTabActivity 
	implements AutoChangeLinearListViewListener,OffLineRefreshListener{
	

	
	@Override
	protected LocusTabFloatViewTipPlugin createSearchSubordinateViewTipPlugin() {	
		// The distribute variant is needed because the offline handler casts to it for location
		// counts and location filters.
		return new DistributeLocusTabFloatViewTipPlugin(mSubordinateLocationManager);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPrePareSubordinateViewTipHandler(
			LocusTabFloatViewTipPlugin locusTabFloatViewTip) {
		// Handlers are keyed by the same string ids as the tabs registered in
		// onPrePareLocusTabManager, so each tab gets its own tip behaviour.
		locusTabFloatViewTip.registerChiledTabFloatViewTipHandler(R.string.locus_realtimereview_inline, new DefaultInlineFloatTipHandler());
		locusTabFloatViewTip.registerChiledTabFloatViewTipHandler(R.string.locus_realtimereview_offline_simple, new DefaultOfflineFloatTipHandler());
		locusTabFloatViewTip.registerChiledTabFloatViewTipHandler(R.string.locus_realtimereview_notask, new DefaultNotaskFloatTipHandler());
	}

	@Override
	protected void onPrePareLocusTabManager(final BaseLocusTabManager locusTabManager) {
		super.onPrePareLocusTabManager(locusTabManager);
		// The three tabs are registered in this order, each with its child activity class and tab
		// colour.
		locusTabManager.registerChildActivity(R.string.locus_realtimereview_inline, InLineActivity.class,R.color.locus_realtimeview_tab_green);
		locusTabManager.registerChildActivity(R.string.locus_realtimereview_offline_simple, OffLineActivity.class,R.color.locus_realtimeview_tab_red);
		locusTabManager.registerChildActivity(R.string.locus_realtimereview_notask, NoTaskActivity.class,R.color.locus_realtimeview_tab_blue);
		
	}

	@Override
	protected void onPrePareSubordinateLocationManager(final BaseSubordinateLocationDataManager subordinateLocationDataManager) {
		super.onPrePareSubordinateLocationManager(subordinateLocationDataManager);
		// Each filter is bound to a tab id and decides which subordinates that tab lists, using
		// exact string matches on the status code.
		subordinateLocationDataManager.registerSubordinateLocationFilter(new SubordinateLocationFilter<SubordinateLocation>(
				R.string.locus_realtimereview_inline) {
			@Override
			public boolean accept(SubordinateLocation subordinateLocation) {
				return subordinateLocation.subordinate.statu.status.equals("1");
			}
		});
		subordinateLocationDataManager.registerSubordinateLocationFilter(new SubordinateLocationFilter<SubordinateLocation>(
				R.string.locus_realtimereview_offline_simple) {
			@Override
			public boolean accept(SubordinateLocation subordinateLocation) {
				// Two codes, "2" and "-1", both go to the offline tab.
				return subordinateLocation.subordinate.statu.status.equals("2") || subordinateLocation.subordinate.statu.status.equals("-1");
			}
		});
		subordinateLocationDataManager.registerSubordinateLocationFilter(new SubordinateLocationFilter<SubordinateLocation>(
				R.string.locus_realtimereview_notask) {
			@Override
			public boolean accept(SubordinateLocation subordinateLocation) {
				// Code "3" goes to the no-task tab; a status matching none of the filters appears
				// in no tab.
				return subordinateLocation.subordinate.statu.status.equals("3");
			}
		});
	}
	
	@Override
	public void reload() {
		// Goes back to the first page before reloading, then reloads every refresh plugin of the
		// activity at index 0.
		mViewPager.setCurrentItem(0);
		for(RefreshLookSubordinatePlugin refreshLookSubordinatePlugin : ((BaseActivity) getActivity(0)).getPlugins(RefreshLookSubordinatePlugin.class)){
			refreshLookSubordinatePlugin.reload();
		}
	}

	@Override
	public boolean whetherHigherListView() {
		// The list header is made taller only while the search tip holds selected users.
		return searchtip.hasselectedusers();
	}
	
	/**
	 * Shows the search-result tip while a selection is active; otherwise shows a "none inline" tip
	 * only when the tab is empty, and hides the bar when it has entries.
	 */
	public static class DefaultInlineFloatTipHandler extends ChiledTabFloatViewTipHandler{
		@Override
		public void handleFloatTipWhenPageSelected(Integer id,boolean selected,
				LinearLayout vgFloatViewTip,final TextView tvTip1,
				View viewFirstDivide, TextView tvTip2) {
			if(selected){
				tvTip1.setText(R.string.locus_realtimereview_searchsubordinateresult);
				tvTip1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				tvTip1.setClickable(false);
				viewFirstDivide.setVisibility(View.VISIBLE);
				tvTip2.setVisibility(View.VISIBLE);
				vgFloatViewTip.setVisibility(View.VISIBLE);
			}
			else{
				// A count of zero or less means the tab has no subordinates, so only the first tip
				// is shown, with its divider and second tip hidden.
				if(locusTabFloatViewTip.getNumberOfActivity(id) <= 0){
					tvTip1.setText(R.string.locus_subordinatedistribute_noinline);
					tvTip1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					tvTip1.setClickable(false);
					viewFirstDivide.setVisibility(View.GONE);
					tvTip2.setVisibility(View.GONE);
					vgFloatViewTip.setVisibility(View.VISIBLE);
				}else{
					vgFloatViewTip.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Builds one clickable summary: optional search-result text, then how many subordinates have a
	 * location on the map, then how many have none.
	 */
	public static class DefaultOfflineFloatTipHandler extends ChiledTabFloatViewTipHandler{
		@Override
		public void handleFloatTipWhenPageSelected(Integer id,boolean selected,
				LinearLayout vgFloatViewTip,final TextView tvTip1,
				View viewFirstDivide, TextView tvTip2) {
			// Starts empty, so a separator is added before the counts only when the search-result
			// text was added first.
			StringBuffer stringBuff =  new StringBuffer();
			if(selected){
				stringBuff.append(WUtils.getString(R.string.locus_realtimereview_searchsubordinateresult));
				viewFirstDivide.setVisibility(View.VISIBLE);
				tvTip2.setVisibility(View.VISIBLE);
			}else{
				if(locusTabFloatViewTip.getNumberOfActivity(id) <= 0){
					tvTip1.setText(R.string.locus_subordinatedistribute_nooffline);
					tvTip1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					tvTip1.setClickable(false);
					viewFirstDivide.setVisibility(View.GONE);
					tvTip2.setVisibility(View.GONE);
					vgFloatViewTip.setVisibility(View.VISIBLE);
					// Returning here keeps the empty-tab message and skips the count summary and
					// the click setup below.
					return;
				}
				viewFirstDivide.setVisibility(View.GONE);
				tvTip2.setVisibility(View.GONE);
			}
			if(stringBuff.length()>0){
				stringBuff.append("，");
			}
			int hasLocationNumbder = ((DistributeLocusTabFloatViewTipPlugin)locusTabFloatViewTip).getHaseLocationNumber(id);
			// Example: 5 subordinates with 3 located gives 2 without a location, so the text reads
			// "located 3" then "no location 2", each joined by a full-width comma.
			int nolocationNumber =  ((DistributeLocusTabFloatViewTipPlugin)locusTabFloatViewTip).getNumberOfActivity(id) - hasLocationNumbder;
			stringBuff.append(WUtils.getString(R.string.locus_realtimereview_haslocationinfowithnumberinmap, hasLocationNumbder));
			// When every subordinate is located, the second part is left out.
			if(nolocationNumber > 0){
				stringBuff.append("，");
				stringBuff.append(WUtils.getString(R.string.locus_realtimereview_nolocationinfowithnumber, nolocationNumber));
			}
			tvTip1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gen_arrow_gray, 0);
			tvTip1.setClickable(true);
			// The tab id is stored on the view so that handleViewClick can fetch this tab's data.
			tvTip1.setTag(id);
			tvTip1.setText(stringBuff.toString());
			vgFloatViewTip.setVisibility(View.VISIBLE);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void handleViewClick(final Activity activity, final View v) {
			super.handleViewClick(activity, v);
			// Only a tap on the first tip opens the detail screen; the parent handler runs first
			// for every tap.
			if(v.getId() == R.id.subtip1){
				Intent toOfflineDetailActivityIntent = new Intent(activity, OffLineDetailActivity.class);
				toOfflineDetailActivityIntent.putExtra("data", (ArrayList<SubordinateLocation>)locusTabFloatViewTip.getDataOfActivity((Integer)v.getTag()));
				
				if(locusTabFloatViewTip instanceof DistributeLocusTabFloatViewTipPlugin){
					toOfflineDetailActivityIntent.putExtra("hasLocationFilter",((DistributeLocusTabFloatViewTipPlugin)locusTabFloatViewTip).hasLocationFilterc.getName());
					// The has-location filter name is always sent, but the no-location filter name
					// only when that filter exists.
					if (((DistributeLocusTabFloatViewTipPlugin)locusTabFloatViewTip).hasNoLocationFilterc != null ) {
						toOfflineDetailActivityIntent.putExtra("hasNoLocationFilter",((DistributeLocusTabFloatViewTipPlugin)locusTabFloatViewTip).hasNoLocationFilterc.getName());
					}
					
				}
				activity.startActivity(toOfflineDetailActivityIntent);
			}
		}
	}
	
	/**
	 * Shows the search-result tip while a selection is active and hides the bar otherwise; it
	 * never shows a count or an empty-tab message.
	 */
	public static class DefaultNotaskFloatTipHandler extends ChiledTabFloatViewTipHandler{
		@Override
		public void handleFloatTipWhenPageSelected(Integer id,boolean selected,
				LinearLayout vgFloatViewTip,final TextView tvTip1,
				View viewFirstDivide, TextView tvTip2) {
			if(selected){
				tvTip1.setText(R.string.locus_realtimereview_searchsubordinateresult);
				viewFirstDivide.setVisibility(View.VISIBLE);
				tvTip2.setVisibility(View.VISIBLE);
				vgFloatViewTip.setVisibility(View.VISIBLE);
			}
			else{
				vgFloatViewTip.setVisibility(View.GONE);
			}	
			// Runs in both branches, so this tip is never clickable and never shows an arrow.
			tvTip1.setClickable(false);
			tvTip1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
	}
	
	
}

/*
 * Shows a list of cases loaded through a GET list runner and rendered by CaseInfoAdapter, and
 * opens CaseDetailActivity for item details. If the intent carries a "status" extra, a plugin adds
 * it as a request parameter. One refresh handler, built on the pull-to-refresh plugin, is
 * registered for many task action events. The optional three-tab filter needs initTabFilter to run
 * before tabFilterAction. Each tab click rewrites mHashMap and starts a refresh. setTopNum fills
 * the total-count header from a load event's returned JSON, but only after initTabFilter has found
 * tvSum.
 */
package com.garbenor.socialgov.casex.base;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseDetailActivity;
import com.garbenor.tlib.base.CompatApi;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class CaseBaseListActivity extends ListItemActivity<CaseInfo>{
	
	/**
	 * Intent extra key whose value onInitAttribute uses as the screen title.
	 */
	public final static String EXTRA_TITLE = "title";
	
	/**
	 * Outline for an unselected tab: 3dp corners and a 1dp black stroke. It is created once in
	 * initTabFilter and shared by every unselected tab.
	 */
	public GradientDrawable gd;
	/**
	 * Outline for the selected tab. It matches gd except that the stroke is red.
	 */
	public GradientDrawable gdSelected;
	/**
	 * The three filter tabs stay null until initTabFilter runs, so tabFilterAction must not be
	 * called before it.
	 */
	public TextView tvFilter1;
	public TextView tvFilter2;
	public TextView tvFilter3;
	/**
	 * Total-count label. While it is null, setTopNum does nothing, so the header stays hidden on
	 * screens that never call initTabFilter.
	 */
	public TextView tvSum;
	
	/**
	 * Filter parameters. tabFilterAction clears the map on every click, so it holds at most the
	 * latest view_range, and it is empty after the third tab.
	 */
	public HashMap<String, String> mHashMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status filter is optional. With no extra, no status parameter plugin is registered.
		String status = getIntent().getStringExtra("status");
		if(status != null){
			registerPlugin(new SimpleHttpParamActivityPlugin("status", status));
		}
		
		// The same code names both the runner and its event, so this runner serves the list's load
		// events.
		String eventCode = getLoadEventCode();
		mEventManager.registerEventRunner(eventCode, 
				new SimpleGetListRunner(eventCode, getItemClass()).useParamSetValue(true));
		setNoResultTextId(R.string.case_no_data);
		
		// One handler instance is shared by every action event below.
		RefreshActivityEventHandler eventHandler = new RefreshActivityEventHandler(mPullToRefreshPlugin);
		registerActivityEventHandlerEx("task/acceptance/edit", eventHandler);
		registerActivityEventHandlerEx("/task/handling/assign", eventHandler);
		registerActivityEventHandlerEx("/task/handling/approve", eventHandler);
		registerActivityEventHandlerEx("/task/operation/close", eventHandler);
		registerActivityEventHandlerEx("/task/operation/trash", eventHandler);
		registerActivityEventHandlerEx("/task/handling/pushon", eventHandler);
		registerActivityEventHandlerEx("/task/handling/score", eventHandler);
		registerActivityEventHandlerEx("/task/handling/deal", eventHandler);
		registerActivityEventHandlerEx("/task/handling/handle", eventHandler);
		registerActivityEventHandlerEx("/task/handling/topartytask", eventHandler);
		registerActivityEventHandlerEx("/task/operation/star", eventHandler);
		registerActivityEventHandlerEx("/task/operation/trash", eventHandler);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleText = getIntent().getStringExtra(EXTRA_TITLE);
		// initTabFilter and setTopNum look up tv_filter1..3, tv_sum and ll_header by id in this
		// layout.
		ba.mActivityLayoutId = R.layout.activity_case_report_list;
	}

	@Override
	protected SetBaseAdapter<CaseInfo> onCreateSetAdapter() {
		return new CaseInfoAdapter();
	}

	@Override
	protected Class<?> getDetailActivityClass() {
		return CaseDetailActivity.class;
	}
	
	/**
	 * The base returns null; subclasses can override it.
	 */
	protected String getAddAdapterText(){
		return null;
	}
	
	/**
	 * Default event path of this base class; subclasses can return another.
	 */
	public String onGetLoadEventCode(){
		return "/task/handling/ledger";
	}
	
	public void initTabFilter(){
		// Both outlines use the same radius and stroke width, so the selected tab differs only in
		// color.
		gd = new GradientDrawable();
		gd.setCornerRadius(WUtils.dipToPixel(3));
		gd.setStroke(WUtils.dipToPixel(1), WUtils.getColor(R.color.black));
		gdSelected = new GradientDrawable();
		gdSelected.setCornerRadius(WUtils.dipToPixel(3));
		gdSelected.setStroke(WUtils.dipToPixel(1), WUtils.getColor(R.color.red_C32929));
		tvFilter1 = (TextView)findViewById(R.id.tv_filter1);
		CompatApi.setBackground(tvFilter1, gd);
		tvFilter1.setOnClickListener(this);
		tvFilter2 = (TextView)findViewById(R.id.tv_filter2);
		tvFilter2.setOnClickListener(this);
		CompatApi.setBackground(tvFilter2, gd);
		tvFilter3 = (TextView)findViewById(R.id.tv_filter3);
		tvFilter3.setOnClickListener(this);
		// The third tab starts selected. This matches tabFilterAction's third branch, which sends
		// no view_range.
		CompatApi.setBackground(tvFilter3, gdSelected);
		tvSum = (TextView)findViewById(R.id.tv_sum);
	}
	
	/**
	 * Marks the clicked tab selected (red outline and text) and the other two black. It sets
	 * view_range to "1" or "2" for the first two tabs and leaves it unset for the third, then
	 * refreshes. An unknown id changes no styles but still clears the map and refreshes.
	 */
	public void tabFilterAction(View view){
		int viewId = view.getId();
		mHashMap.clear();
		if(viewId == R.id.tv_filter1){
			CompatApi.setBackground(tvFilter1, gdSelected);
			SystemUtils.setTextColorResId(tvFilter1, R.color.red_C32929);
			
			CompatApi.setBackground(tvFilter2, gd);
			SystemUtils.setTextColorResId(tvFilter2, R.color.black);
			
			CompatApi.setBackground(tvFilter3, gd);
			SystemUtils.setTextColorResId(tvFilter3, R.color.black);
			
			mHashMap.put("view_range", "1");
		}else if(viewId == R.id.tv_filter2){
			CompatApi.setBackground(tvFilter1, gd);
			SystemUtils.setTextColorResId(tvFilter1, R.color.black);
			
			CompatApi.setBackground(tvFilter2, gdSelected);
			SystemUtils.setTextColorResId(tvFilter2, R.color.red_C32929);
			
			CompatApi.setBackground(tvFilter3, gd);
			SystemUtils.setTextColorResId(tvFilter3, R.color.black);
			
			mHashMap.put("view_range", "2");
		}else if(viewId == R.id.tv_filter3){
			CompatApi.setBackground(tvFilter1, gd);
			SystemUtils.setTextColorResId(tvFilter1, R.color.black);
			
			CompatApi.setBackground(tvFilter2, gd);
			SystemUtils.setTextColorResId(tvFilter2, R.color.black);
			
			CompatApi.setBackground(tvFilter3, gdSelected);
			SystemUtils.setTextColorResId(tvFilter3, R.color.red_C32929);
		}
		startRefresh();
	}
	
	/**
	 * Shows the header and writes page_info.count, which defaults to "0", into the total_size2
	 * text. The red span covers every character except the first and last: for a 6-character text,
	 * indices 1 to 4 are styled.
	 */
	public void setTopNum(Event event){
		if(tvSum != null){
			findViewById(R.id.ll_header).setVisibility(View.VISIBLE);
			
			// Expects the event to return the list response as a JSONObject.
			JSONObject jsonObject = event.findReturnParam(JSONObject.class);
			JSONObject json_page_info = jsonObject.optJSONObject("page_info");
			
			String sCount = WUtils.getString(R.string.total_size2, json_page_info.optString("count", "0"));
			SpannableString style = new SpannableString(sCount);
			style.setSpan(new TextAppearanceSpan(CaseBaseListActivity.this,
					R.style.red_c32929), 1, sCount.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			tvSum.setText(style);
		}
	}
}

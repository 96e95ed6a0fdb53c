/*
 * Shows one user's fence warning records as a pull-to-refresh list grouped by day, with a header
 * row per day and a row per off-duty span. TitleTimePlugin pulls the last header's time from each
 * response, onEventRunEnd stores it in mTitleTime, and the parameter plugin sends it as
 * last_day_time only on load more, so paging continues after the last day shown. Tapping a span
 * opens LocusActivity for the same user.
 */
package com.garbenor.waiqing.ui.locus;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleBaseRunner;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.adapter.ListHeadableAdapter;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.HttpParamActivityPluginLoadEventParamProvider;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FenceWarningDetailActivity extends PullToRefreshActivity{
	
	private FenceWarningDetailAdapter mAdapter;
	
	/**
	 * Time of the last header row in the latest successful response, in seconds; zero until a load
	 * succeeds or when a response has no header rows.
	 */
	private long mTitleTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered before the pull-to-refresh plugin that fires this event code; TitleTimePlugin
		// adds the title time as an extra return parameter of each result.
		mEventManager.registerEventRunner(URLUtils.LocusUserOffDutyDetail,
				new SimpleGetListRunner(URLUtils.LocusUserOffDutyDetail, FenceWarningDetail.class)
				.addEventReturnParamProvider(new TitleTimePlugin()));
		
		registerPlugin(new HttpParamActivityPlugin() {
			
			@Override
			public void onAddHttpParam(HashMap<String, String> param) {
				// A plain refresh sends no last_day_time, so it starts from the newest day.
				if(mPullToRefreshPlugin.isCurrentRequestLoadMore()){
					param.put("last_day_time", String.valueOf(mTitleTime));
				}
			}
		});
		setNoResultTextId(R.string.fence_warning_detail_no_result);
		registerPlugin(new SimpleHttpParamActivityPlugin("uid", getUserId_2()));
		// mAdapter must already have been set by onCreateAdapter here, or the plugin receives
		// null.
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mAdapter)
				.setLoadEventCode(URLUtils.LocusUserOffDutyDetail)
				.setLoadEventParamProvider(new HttpParamActivityPluginLoadEventParamProvider(this)));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
		baseAttribute.mTitleText = getUserName()
				+ getString(R.string.locus_offduty_detail);
	}

	@Override
	public ListAdapter onCreateAdapter() {
		return mAdapter = new FenceWarningDetailAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if(item instanceof FenceWarningDetail){
			FenceWarningDetail offDuty = (FenceWarningDetail)item;
			// Header rows do nothing on click; start_time is scaled from seconds to milliseconds.
			if(!offDuty.isHead()){
				LocusActivity.launch(FenceWarningDetailActivity.this,
						getUserId_2(), getUserName(), offDuty.start_time * 1000);
			}
		}
	};
	
	@Override
	public void onEventRunEnd(Event evt) {
		super.onEventRunEnd(evt);
		if(evt.isEventCode(URLUtils.LocusUserOffDutyDetail)){
			if(evt.isSuccess()){
				// A failed request keeps the previous value, so the next load more asks from the
				// same day again.
				mTitleTime = evt.findReturnParam(Long.class);
			}
		}
	}

	/**
	 * The "id" extra is used both as the uid request parameter and when opening LocusActivity.
	 */
	public String getUserId_2() {
		return getIntent().getStringExtra("id");
	}

	public String getUserName() {
		return getIntent().getStringExtra("name");
	}
	
	private static class FenceWarningDetailAdapter extends ListHeadableAdapter<FenceWarningDetail>{

		@Override
		public View getHeadView(ListHeadableAdapter.ListHeadProtocol headProtocol, int index, View convertView, ViewGroup parent) {
			View view = convertView;
			// Styling is applied only to a newly created TextView; a recycled one keeps it and
			// gets new text only.
			if(view == null){
				TextView tv = new TextView(parent.getContext());
				view = tv;
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				SystemUtils.setTextColorResId(tv, R.color.gray);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				
				tv.setMinHeight(WUtils.dipToPixel(50));
				
				tv.setBackgroundResource(R.drawable.gen_list_withe);
				tv.setPadding(WUtils.dipToPixel(12), 0, 0, 0);
			}
			TextView tv = (TextView)view;
			FenceWarningDetail offDuty = (FenceWarningDetail)headProtocol;
			
			StringBuffer sb = new StringBuffer();
			// time is in seconds: it is scaled to milliseconds for the today check but passed to
			// DateFormatUtils.format unscaled.
			if(DateUtils.isToday(offDuty.time * 1000)){
				sb.append(WUtils.getString(R.string.today));
			}else{
				sb.append(DateFormatUtils.format(offDuty.time,
						DateFormatUtils.getYMd()));
			}
			sb.append("(")
			.append(WUtils.getString(R.string.fence_warning_detail_offduty_num, offDuty.num))
			.append(")");
			tv.setText(sb);
			
			return view;
		}
		
		@Override
		public View getItemView(ListHeadableAdapter.ListHeadProtocol headProtocol, int index, View convertView, ViewGroup parent) {
			FenceWarningDetail offDuty = (FenceWarningDetail)headProtocol;
			View view = convertView;
			// Hidden once at inflation and never shown again, so recycled rows stay hidden too.
			if(view == null){
				view = SystemUtils.inflate(parent.getContext(), R.layout.locus_offduty_detail_adapter);
				SimpleViewHolder.get(view).setVisible(R.id.tvTime2, View.GONE);
				SimpleViewHolder.get(view).setVisible(R.id.tvExplain, View.GONE);
			}
			SimpleViewHolder vh = SimpleViewHolder.get(view);
			long endTime;
			// An end_time of 0 marks a span still open, and the corrected current clock in seconds
			// becomes its end; e.g. start_time 1000 and end_time 4600 give 3600 seconds to
			// getDisTimeShow.
			if(offDuty.end_time == 0){
				endTime = XApplication.getFixSystemTime() / 1000;
			}else{
				endTime = offDuty.end_time;
			}
			vh.setText(R.id.tvTime1, DateFormatUtils.format(offDuty.start_time,
						DateFormatUtils.getHm())
			+"~"+DateFormatUtils.format(endTime,
						DateFormatUtils.getHm()));
			vh.setText(R.id.tvTimeDis, WUtils.getDisTimeShow(
					endTime - offDuty.start_time, false, true));
			return view;
		}
		
	}
	
	/**
	 * is_title true marks a day header using time and num; otherwise the row is a span using
	 * start_time and end_time, all in seconds.
	 */
	public static class FenceWarningDetail implements ListHeadableAdapter.ListHeadProtocol{

		public long start_time;
		public long end_time;
		
		public long time;
		public String num;
		public boolean is_title;
		
		@Override
		public boolean isHead() {
			return is_title;
		}
	}
	
	private static class TitleTimePlugin implements SimpleBaseRunner.EventReturnParamProvider{

		@Override
		public Object onBuildReturnParam(JSONObject joData, Event evt) {
			// id is overwritten on each header, so the last header wins, e.g. headers with times
			// 300 then 200 yield 200; no headers yields 0.
			List<FenceWarningDetail> list = evt.findReturnParam(List.class);
			long id = 0;
			for(FenceWarningDetail dragItem : list){
				if(dragItem.is_title){
					id = dragItem.time;
				}
			}
			return id;
		}
	}
}

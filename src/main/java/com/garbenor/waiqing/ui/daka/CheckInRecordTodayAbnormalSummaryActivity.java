/*
 * Shows today's attendance exceptions as a pull-to-refresh list with a summary header (due and
 * actual counts plus a two-column bar chart of exception categories) followed by grouped
 * per-person entries. onCreate registers a GET runner that parses "/attendance/exceptionday" into
 * Statistic. Pulling down pushes that event, and onRefreshEventEnd feeds the parsed result to both
 * the header and the group adapters. A clicked CircleItem scrolls the list to the group with the
 * same name, while a clicked group row opens its detail. The bar adapter works out label widths
 * and the largest count in replaceAll so that getView can size each bar in proportion.
 */
package com.garbenor.waiqing.ui.daka;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.daka.R;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.adapter.DataGroupAdapter;
import com.garbenor.waiqing.adapter.wrapper.SimpleLineDataGroupItemAdapterWrapper;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.ui.a.statistic.CircleItem;
import com.garbenor.waiqing.ui.a.statistic.SimpleDataGroup;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.ExpandableTextView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CheckInRecordTodayAbnormalSummaryActivity extends PullToRefreshActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class builds
		// the screen.
		setIsHideViewFirstLoad(true);
		super.onCreate(savedInstanceState);
		
		// The same path string serves as the event code, so it must match the one pushed in
		// onPullDownToRefresh.
		mEventManager.registerEventRunner("/attendance/exceptionday", 
				new SimpleGetDetailRunner("/attendance/exceptionday", Statistic.class));
		
		WUtils.initBottomTabUI(this);
	}
	
	private StatisticAdapter mStatisticAdapter;
	private DakaDataGroupAdapter mDataGroupAdapter;
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_tab_btn;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter sa = new SectionAdapter();
		
		// Section order matters: the header section comes first, so group rows follow it in list
		// positions.
		sa.addSection(mStatisticAdapter = new StatisticAdapter(this));
		
		sa.addSection(mDataGroupAdapter = new DakaDataGroupAdapter());
		ItemAdapter ia = new ItemAdapter(this);
		// One ItemAdapter instance is used both directly and through the line wrapper, so both
		// share the group set by setDataGroup.
		mDataGroupAdapter.setItemAdaper(ia).setChildAdapter(new SimpleLineDataGroupItemAdapterWrapper(ia));
		return sa;
	}

	@Override
	public void onPullDownToRefresh() {
		pushEventRefresh("/attendance/exceptionday");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object tag, View view) {
		super.onItemClick(parent, tag, view);
		if(tag instanceof DataGroupAdapter.PosInfo){
			DakaUtils.launchDataItem(this, (DataGroupAdapter.PosInfo)tag);
		}else if(tag instanceof CircleItem) {
			CircleItem item = (CircleItem) tag;
			int position = mDataGroupAdapter.findIndex(item.name);
			if(position >= 0) {
				// The index is shifted by 2 to step past the rows that come before the group
				// section in the list.
				mPullToRefreshPlugin.smoothSetSelection(position + 2);
			}
		}
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isSuccess()){
			Statistic statistic = event.findReturnParam(Statistic.class);
			mStatisticAdapter.setValue(statistic);
			// Both adapters are refilled from the same response, so the bar chart and the groups
			// stay in step.
			mDataGroupAdapter.replaceAll(statistic.items);
		}
	}
	
	/**
	 * Parsed from the exceptionday response: list feeds the bar chart, items feeds the groups, and
	 * the two stat strings are shown as they are in the header.
	 */
	static class Statistic{
		@JsonAnnotation(listItem = CircleItem.class)
		List<CircleItem> list = new ArrayList<CircleItem>();
		@JsonAnnotation(listItem = DataGroup.class)
		List<DataGroup> items = new ArrayList<DataGroup>();
		
		String stat_actual;
	    String stat_due;
	}
	
	static class DataGroup extends SimpleDataGroup<DataItem>{

		/**
		 * True only when the group name equals the function name for code "2" or "3". ItemAdapter
		 * uses it to show or hide each row's arrow.
		 */
		public boolean canItemClick() {
			return FunUtils.getFunName("2", null).equals(name)
					|| FunUtils.getFunName("3", null).equals(name);
		}
		
		@JsonAnnotation(listItem = DataItem.class)
		List<DataItem> data_list = new ArrayList<DataItem>();;
		@Override
		public List<DataItem> getDataItems() {
			return data_list;
		}
	}
	
	static class DataItem{
		String avatar;
        String desc;
        String explain;
        String id;
        @JsonAnnotation(listItem = String.class)
        List<String> pics = new ArrayList<String>();
        String typename;
        String uname;
	}
	
	private static class ItemViewHolder{
		@ViewInject(idString="ivAvatar")
		ImageView mImageViewAvatar;
		@ViewInject(idString="lvPhotos")
		HListView mListViewPhotos;
		@ViewInject(idString="tvExplain")
		ExpandableTextView mTextViewExplain;
		@ViewInject(idString="tvName")
		TextView mTextViewName;
		@ViewInject(idString="viewArrow")
		View mViewArrow;
		@ViewInject(idString="tvTime")
		TextView mTextViewTime;
	}
	
	/**
	 * getView reads mGroup, so setDataGroup must run before any row of that group is drawn.
	 */
	static class ItemAdapter extends SetBaseAdapter<DataItem> implements DataGroupAdapter.ItemAdapterInterface<DataGroup>{

		DataGroup mGroup;
		Activity mActivity;
		
		public ItemAdapter(Activity activity) {
			mActivity = activity;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = buildConvertView(ItemViewHolder.class, convertView, parent.getContext(), 
					R.layout.daka_adapter_today_summary_item);
			
			ItemViewHolder holder = (ItemViewHolder) itemView.getTag();
			// one-time setup for freshly inflated views
			if(convertView == null) {
				holder.mTextViewExplain.setMaxCollapsedLines(5);
				holder.mListViewPhotos.setFocusable(false);
			}
			DataItem item = (DataItem) getItem(position);
			XApplication.setBitmap(holder.mImageViewAvatar, item.avatar, R.drawable.avatar_user);
			// With a type the label reads "uname,typename", and without one it is just uname.
			if(TextUtils.isEmpty(item.typename)) {
				holder.mTextViewName.setText(item.uname);
			}else {
				holder.mTextViewName.setText(item.uname + "," + item.typename);
			}
			
			holder.mTextViewTime.setText(item.desc);
			// An empty explain hides the view entirely. Otherwise the text gets the localized
			// "explain" label and a colon as a prefix.
			if(TextUtils.isEmpty(item.explain)) {
				holder.mTextViewExplain.setVisibility(View.GONE);
			}else {
				holder.mTextViewExplain.setVisibility(View.VISIBLE);
				holder.mTextViewExplain.setText(WUtils.getString(R.string.explain) + ":" + item.explain);
			}
			
			WUtils.updatePhotosHListView(holder.mListViewPhotos, item.pics);
			
			if(mGroup.canItemClick()){
				holder.mViewArrow.setVisibility(View.VISIBLE);
			}else{
				holder.mViewArrow.setVisibility(View.GONE);
			}
			return itemView;
		}

		@Override
		public void setDataGroup(DataGroup dataGroup) {
			mGroup = dataGroup;
		}
	}
	
	/**
	 * Holds one view, inflated in the constructor, and always returns it from getView, ignoring
	 * convertView. Its fields are filled by idString injection from that layout.
	 */
	private static class StatisticAdapter extends HideableAdapter{
		
		View mConvertView;
		@ViewInject(idString = "tvTime")
		TextView mTextViewTime;
		
		@ViewInject(idString = "tvCollectName")
		TextView mTextViewToday;//今日汇总
		//今日应到
		@ViewInject(idString = "tvFinishedTag")
		TextView mTextViewShouldBeTag;
		@ViewInject(idString = "tvFinished")
		TextView mTextViewShouldBe;
		//今日实到
		@ViewInject(idString = "tvUnFinishedTag")
		TextView mTextViewTrueBeTag;
		@ViewInject(idString = "tvUnFinished")
		TextView mTextViewTrueBe;
		@ViewInject(idString = "gv")
		GridView mListView;
		
		BarTypeStatisticItemAdapter mAdapter;
		
		public StatisticAdapter(CheckInRecordTodayAbnormalSummaryActivity a){
			mConvertView = SystemUtils.inflate(a, R.layout.daka_adapter_today_summary);
			FinalActivity.initInjectedView(this, mConvertView);
			
			// The shared layout has an arrow, but the header row is not clickable, so the arrow is
			// hidden.
			mConvertView.findViewById(R.id.viewArrow).setVisibility(View.GONE);
			
			mTextViewShouldBeTag.setText(R.string.daka_should_be);
			mTextViewTrueBeTag.setText(R.string.daka_true_be);
			mTextViewShouldBe.setTextColor(0xFF3695DE);
			mTextViewTrueBe.setTextColor(0xFF489C45);
			mTextViewToday.setText(R.string.today);
			
			WUtils.initAbsListView(mListView);
			
			mAdapter = new BarTypeStatisticItemAdapter();
			mListView.setAdapter(mAdapter);
			
			// Grid clicks go to the activity, which receives the CircleItem and scrolls to its
			// group.
			mListView.setOnItemClickListener(a);
		}
		
		public void setValue(Statistic e){
			// The fixed system time is in milliseconds and is divided by 1000 because the
			// formatter is given seconds.
			mTextViewTime.setText(DateFormatUtils.format(XApplication.getFixSystemTime() / 1000, DateFormatUtils.getBarsYMd()));
			mTextViewShouldBe.setText(e.stat_due);
			mTextViewTrueBe.setText(e.stat_actual);
			mAdapter.replaceAll(e.list);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mConvertView;
		}
	}
	
	/**
	 * Lays items out in a two-column grid: even positions form the left column and odd positions
	 * the right, each with its own label minimum width.
	 */
	static class BarTypeStatisticItemAdapter extends SetBaseAdapter<CircleItem>{
		int mLeftTextViewMinWidth;
    	int mRightTextViewMinWidth;
    	int mMaxNum;
    	int viewColorWidth;
    	
    	@Override
    	public <T extends CircleItem> void replaceAll(Collection<T> collection) {
    		super.replaceAll(collection);
    		// The scale never drops below 10, so with counts of at most 3 a count of 3 fills 30%
    		// of the bar area instead of all of it.
    		mMaxNum = 10;
    		// A throwaway row is inflated only to borrow the tvName paint, so measured widths
    		// match the real label font.
    		View itemView = SystemUtils.inflate(XApplication.getApplication(), R.layout.daka_statistic_item);
    		TextView textView = (TextView) itemView.findViewById(R.id.tvName);
    		
    		float leftMinWidth = 0;
    		float rightMinWidth = 0;
    		
    		int index = 0;
    		for(T t : collection) {
    			float width = textView.getPaint().measureText(t.name);
    			// The index parity picks the column, matching the position % 2 split in getView.
    			if(index % 2 == 0) {
    				if(width > leftMinWidth) {
        				leftMinWidth = width;
        			}
    			}else {
    				if(width > rightMinWidth) {
        				rightMinWidth = width;
        			}
    			}
    			
    			if(t.num > mMaxNum) {
    				mMaxNum = t.num;
    			}
    			
    			++ index;
    		}
    		
    		mLeftTextViewMinWidth = (int) leftMinWidth;
    		mRightTextViewMinWidth = (int) rightMinWidth;
    		
    		// The bar area is half the screen minus the wider label minus 30dp. For example, a
    		// 1080px screen with 200px and 180px labels at density 3 gives 540 - 200 - 90 = 250px.
    		viewColorWidth = WQApplication.getScreenWidth() / 2 
    				- Math.max(mLeftTextViewMinWidth, mRightTextViewMinWidth) 
    				- SystemUtils.dipToPixel(WQApplication.getApplication(), 30);
    	}
    	
		@Override
		public int getCount() {
			// One extra trailing cell holds the unit hint, so positions run up to the item count
			// inclusive.
			return super.getCount() + 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.daka_statistic_item);
			}
			
			TextView textViewName = (TextView) convertView.findViewById(R.id.tvName);
			View viewColor = convertView.findViewById(R.id.viewColor);
			TextView textViewNum = (TextView) convertView.findViewById(R.id.tvNum);
			
			// Left-column cells get a 14dp left padding and right-column cells get none. Both are
			// set every time because views are recycled.
			int flag = position % 2;
			if(flag == 0) {
				SystemUtils.setPaddingLeft(convertView, SystemUtils.dipToPixel(parent.getContext(), 14));
			}else {
				SystemUtils.setPaddingLeft(convertView, 0);
			}
			
			// the extra last cell shows the unit hint
			if(position == super.getCount()) {
				SystemUtils.setTextColorResId(textViewName, R.color.light_gray_for_hint);
				textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				viewColor.setVisibility(View.GONE);
				textViewNum.setVisibility(View.GONE);
				// The minimum width is reset because a recycled view may still hold a column width
				// from a data row.
				textViewName.setMinimumWidth(0);
				textViewName.setText(R.string.daka_statistic_unit);
			}else {
				SystemUtils.setTextColorResId(textViewName, R.color.normal_black);
				textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				viewColor.setVisibility(View.VISIBLE);
				textViewNum.setVisibility(View.VISIBLE);
				
				if(flag == 1) {
					textViewName.setMinimumWidth(mRightTextViewMinWidth);
				}else {
					textViewName.setMinimumWidth(mLeftTextViewMinWidth);
				}
				
				CircleItem item = (CircleItem) getItem(position);
				// The bar colour comes from matching the name: codes "2"/"3" use the leave colour,
				// not-checked-in has its own colour, the three error names share one colour, and
				// anything else uses the late colour.
				if(TextUtils.equals(item.name, FunUtils.getFunName("2"))
						|| TextUtils.equals(item.name, FunUtils.getFunName("3"))) {
					viewColor.setBackgroundColor(WUtils.getColor(R.color.daka_askleave));
				}else if(TextUtils.equals(item.name, 
						WUtils.getString(R.string.daka_not_checkin))) {
					viewColor.setBackgroundColor(WUtils.getColor(R.color.daka_not_checkin));
				}else if(TextUtils.equals(item.name, 
						WUtils.getString(R.string.daka_time_error))
						|| TextUtils.equals(item.name, 
						WUtils.getString(R.string.daka_loc_error))
						|| TextUtils.equals(item.name, 
						WUtils.getString(R.string.daka_error))){
					viewColor.setBackgroundColor(WUtils.getColor(R.color.daka_time_error));
				}else {
					viewColor.setBackgroundColor(WUtils.getColor(R.color.daka_late));
				}
				
				textViewName.setText(item.name);
				
				int num = item.num;
				textViewNum.setText(String.valueOf(num));
				
				// The count is scaled against mMaxNum, e.g. 25 of 50 gives 0.5, so a 250px area
				// draws 125px. The 2dp floor keeps a zero count visible as a sliver.
				float percent = num / (float) mMaxNum;
				WUtils.setViewLayoutParamsWidth(viewColor, Math.max(SystemUtils.dipToPixel(parent.getContext(), 2),
						(int)(viewColorWidth * percent)));
			}
			
			return convertView;
		}
	}
}

/*
 * Shows a table of patrol check-in counts for the chosen date, loaded from "/patrol/api/index":
 * one row per entry and three data columns for department, count_number and now_number. Tapping a
 * row opens XunGengDetailExActivity. Paging runs on shared state. Each successful load stores the
 * HttpPageParam. The table's load-more callback starts a request only when none is pending and
 * more pages exist. onEventRunEnd appends that page and clears the pending event. refresh resets
 * both fields. The activity must be hosted in an XActivityGroup, whose title bar it changes.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.HttpPageParam;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.XActivityGroup;
import com.garbenor.waiqing.ui.a.table.TableBaseActivity;
import com.garbenor.waiqing.ui.daka.CheckInRecordFindActivityPlugin;
import com.garbenor.waiqing.utils.ChooseYMDDateBar;
import com.garbenor.waiqing.utils.ChooseYMDateBar;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XunGengSummaryActivity extends TableBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSimpleInfo("/patrol/api/index", new TableAdapter(), getString(R.string.xunfang_xungen_summary_no_resutl));
		mChooseDateBar.setIsLimit(true);
		mEventManager.registerEventRunner("/patrol/api/index", new SimpleGetListRunner("/patrol/api/index", XunGengData.class));
		registerPlugin(new CheckInRecordFindActivityPlugin(mTabButtonAdapter));
		((XActivityGroup)getParent()).getViewTitleRight().setVisibility(View.GONE);
		((XActivityGroup)getParent()).getBaseScreen().getTextViewTitle().setText(R.string.xunfang_xungen_summary);
		mTableView.setlistenr(new TableFixHeaders.LoadMoreListener() {
			
			@Override
			public void loadMore() {
				// Only one load-more request runs at a time, and only while the last page param
				// reports more data.
				if(loadmoreevent == null && param != null && param.hasMore()){
					startLoadmore();
				}
			}
		});
	}
	@Override
	protected ChooseYMDateBar onCreateChooseDateBar() {
		// The date bar sends the chosen range under the keys "start" and "end".
		return new ChooseYMDDateBar().setStartAndEndKey("start", "end").setIsHttpKeyStartEnd(true);
	}
	@Override
	public void refresh() {
		super.refresh();
		// Clearing these fields means a page still arriving from the previous query fails the
		// identity check in onEventRunEnd and is not appended. Load-more also stays blocked until
		// the new first page supplies a param.
		loadmoreevent = null;
		param = null;
	}
	protected void startLoadmore() {
		// Sends the stored page param with the same event code and HTTP values as the main load.
		loadmoreevent = pushEvent(mEventCode, buildHttpValues(),param);
	}
	HttpPageParam param;
	@Override
	protected void onGetEventSuccess(Event event) {
		// Paging state from the first page. Load-more continues from it.
		param = event.findReturnParam(HttpPageParam.class);
		super.onGetEventSuccess(event);
		
		JSONObject jsonObject = event.findReturnParam(JSONObject.class);
		if( jsonObject.has("view_com") || jsonObject.has("view_dept")){
			WQSharedPreferenceDefine.setBooleanValue("xungeng_member_view_com", jsonObject.optBoolean("view_com"));
			WQSharedPreferenceDefine.setBooleanValue("xungeng_member_view_dept", jsonObject.optBoolean("view_dept"));
		}
	}
	private Event loadmoreevent;
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// The identity check separates load-more results from refresh results, which the base
		// class handles.
		if(loadmoreevent == event){
			loadmoreevent = null;
			List items = event.findReturnParam(List.class);
			// When a page returns no list, param is kept, so the next scroll to the end requests
			// the same page again.
			if(items != null){
				param = event.findReturnParam(HttpPageParam.class);
				mAdapter.addAll(items);
			}
		}
	}
	
	 private class TableAdapter extends TableSetAdapter<XunGengData> implements View.OnClickListener{

		private List<String> mHeads = new ArrayList<String>();
		/**
		 * The columns are sized so that all four fill the screen. For example, on a 1080 px
		 * screen, columns -1 and 0 get 297 px each and columns 1 and 2 get 243 px each, totalling
		 * 1080.
		 */
		private int width1 = XApplication.getScreenWidth() * 11 / 40;
		private int width2 = XApplication.getScreenWidth() * 9 / 40;

		public TableAdapter(){
			mHeads.add(WUtils.getString(R.string.var_depart));
			mHeads.add(WUtils.getString(R.string.xunfang_xungen_daka_should));
			mHeads.add(WUtils.getString(R.string.xunfang_xungen_daka_now));
		}
		
		/**
		 * 总列数
		 */
		@Override
		public int getColumnCount(){
			return mHeads.size();
		}
		
		/**
		 * 列宽
		 */
		@Override
		public int getWidth(int column) {
			// Column -1 is the fixed name column on the left, and it shares the wider width with
			// the department column.
			if(column==-1 || column ==0){
				return width1;
			}
			return width2;
		}

		/**
		 * 这个方法会以各种形式的convertView调用好几次，需要处理好。
		 */
		@Override
		public View getView(int row, int column, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(),R.layout.common_adapter_table_item);
				// The listener is set only on first inflation, because recycled views already
				// carry it.
				convertView.setOnClickListener(this);
			}
			updateCommonUI(convertView, row, column);
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			if(row ==-1 && column==-1){//左上角
				SystemUtils.setTextColorResId(tv, R.color.gray);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				// The chosen time is converted from milliseconds to seconds before formatting as
				// month and day.
				tv.setText(DateFormatUtils.formatMd(mChooseDateBar.getChooseTime()/1000));
			}else{
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				if(column==-1){//姓名列
					XunGengData data = mItems.get(row);
					// The row's data is stored in the tag so that onClick can tell which entry was
					// tapped.
					convertView.setTag(data);
					SystemUtils.setTextColorResId(tv, R.color.normal_black);
					tv.setText(data.getName());
				}else if(row==-1){//表头
					SystemUtils.setTextColorResId(tv, R.color.gray);
					tv.setText(mHeads.get(column));
				}else{//内容
					XunGengData data = mItems.get(row);
					convertView.setTag(data);
					if(column ==0){
						SystemUtils.setTextColorResId(tv, R.color.normal_black);
						tv.setText(data.dept_name);
					}else if(column ==1){
						SystemUtils.setTextColorResId(tv, R.color.normal_black);
						tv.setText(String.valueOf(data.count_number));
					}else if(column ==2){
						tv.setTextColor(0xFF59A6E2);
						tv.setText(String.valueOf(data.now_number));
					}
				}
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			super.onClick(v);
			if(v.getTag() instanceof XunGengData){
				Bundle bundle = new Bundle();
				XunGengData data = (XunGengData) v.getTag();
				// Overwrites the entry's time with the start of the chosen day, in seconds, before
				// passing it to the detail screen.
				data.time =(int) WUtils.getDayZeroClockSecond(getChooseDateBar().getChooseTime());
				bundle.putSerializable("data", data);
				SystemUtils.launchActivity(XunGengSummaryActivity.this, XunGengDetailExActivity.class, bundle);
			}
		}
	}
}

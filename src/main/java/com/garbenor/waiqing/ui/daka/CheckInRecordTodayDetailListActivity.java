/*
 * Shows one day's attendance as a grouped table: one header per group and one row per person, with
 * a status column and one column per shift. onCreate wires the date bar and plugins, then
 * registers a GetRunner under the event code "/attendance/attendance/daydetail". Each refresh and
 * each date change pushes that event with buildHttpValues. onEventRunEnd reads the list, shift
 * count, title and raw JSON that GetRunner returns, rebuilds the column headers and replaces the
 * sections. Header taps collapse or expand a group, and tapping a person's cell opens their detail
 * for the chosen day.
 */
package com.garbenor.waiqing.ui.daka;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.daka.R;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.RefreshActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.table.SectionTableAdapter;
import com.garbenor.waiqing.ui.a.table.SectionTableSetAdapter;
import com.garbenor.waiqing.ui.daka.modle.XFDakaClassItem;
import com.garbenor.waiqing.utils.ChooseYMDDateBar;
import com.garbenor.waiqing.utils.ChooseYMDateBar;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//班次明细
public class CheckInRecordTodayDetailListActivity extends PullToRefreshActivity 
								implements ChooseYMDateBar.OnChooseDateListener{
	
	private ChooseYMDateBar mChooseDateBar;
	private ExSectionTableAdapter 		mTableAdapter;
	private ExSectionTableSetAdapter 	mUserDakaTableAdapter;
	ArrayList<XFGroupDakaInfo> groupitems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Pull-down is switched off, so data only reloads through the initial call below, the
		// refresh plugin or a date change.
		disableRefresh();
		
		TabButtonAdapter tabbtnadapter = WUtils.initBottomTabUI(this);
		
		mChooseDateBar = new ChooseYMDDateBar("day_time").setIsLimit(true);
		if(mChooseDateBar != null){
			mChooseDateBar.create(this, tabbtnadapter, this);
		}
		mChooseDateBar.setIsStringHttpValue(false);
		
		mPullToRefreshPlugin.setAdapterEmptyChecker(new CheckInRecordUserMonthDetailActivity.UserMonthAdapterEmptyChecker(mTableAdapter, null).setIsTable(true));
		// Callers that pass "no_work_presence" get no find plugin; buildHttpValues forwards the
		// same extra to the server.
		if (!getIntent().hasExtra("no_work_presence")) {
			registerPlugin(new CheckInRecordFindActivityPlugin(tabbtnadapter));
		}
		
		registerPlugin(new RefreshActivityPlugin() {
			@Override
			public void onRefresh() {
				onPullDownToRefresh();
			}
		});
		// Both branches keep the event code "/attendance/attendance/daydetail", so
		// onPullDownToRefresh and onEventRunEnd work either way. Only the requested URL, the
		// no-result text and the hidden view differ. The standalone branch also defaults "longest"
		// to 1, so one shift column appears even if the response omits it.
		if(getParent() != null){
			mEventManager.registerEventRunner("/attendance/attendance/daydetail", 
					new GetRunner("/attendance/attendance/daydetail", XFGroupDakaInfo.class)
					.jsonListKey("items"));
			setNoResultText(getString(R.string.daka_today_detail_no_result));
		} else {
			mEventManager.registerEventRunner("/attendance/attendance/daydetail", 
					new GetRunner("/attendance/attendance/classesdetail", XFGroupDakaInfo.class,1)
					.jsonListKey("items"));
			setNoResultText(getString(R.string.daka_today_classdetail_no_result));
			WUtils.hideView(this, R.id.hlv);
		}
		
		onPullDownToRefresh();
		updateTitle("");
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_tab_btn;
		
	}

	/**
	 * The "id" key is what buildHttpValues sends as "uid".
	 */
	public static Bundle buildLaunchBundle(String uid,String uname,long time){
		Bundle bundle = new Bundle();
		bundle.putString("name", uname);
		bundle.putLong("time", time);
		bundle.putString("id", uid);
		return bundle;
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter adapter = new SectionAdapter();
		mUserDakaTableAdapter = new ExSectionTableSetAdapter();
		mTableAdapter = new ExSectionTableAdapter(mUserDakaTableAdapter);
		
		adapter.addSection(mTableAdapter);
		
		return adapter;
	}

	
	@Override
	public void onPullDownToRefresh() {
		// The event code is fixed, and the request body is rebuilt on every call so the currently
		// chosen date is picked up.
		pushEvent("/attendance/attendance/daydetail",buildHttpValues());
	}
	
	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
	}
	
	/**
	 * "uid" is always put, even when the extra is absent. "classes_id" and "no_work_presence" are
	 * added only if the intent carries them. The registered plugins then add their own values to
	 * the same map.
	 */
	public HashMap<String, String> buildHttpValues() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("uid", getIntent().getStringExtra("id"));
		if (getIntent().hasExtra("classes_id")) {
			hashMap.put("classes_id", getIntent().getStringExtra("classes_id"));
		}
		if (getIntent().hasExtra("no_work_presence")) {
			hashMap.put("no_work_presence", getIntent().getStringExtra("no_work_presence"));
		}
		WUtils.buildHttpValuesByPlugin(this, hashMap);
		return hashMap;
	}
	//选择了时间
	@Override
	public void onDateChanged(long millis) {
		onPullDownToRefresh();
	}
	
	/**
	 * Builds the statistics string around today's label and the chosen date formatted as dotted
	 * month-day, then appends suffix. The chosen time is divided by 1000 before formatting, as in
	 * every DateFormatUtils.format call here.
	 */
	public void updateTitle(String suffix) {
		if (mTextViewTitle != null) {
			String msg = WUtils.getString(R.string.daka_statistics,
											WUtils.getString(R.string.today) + 
											"(" + 
											DateFormatUtils.format(mChooseDateBar.getChooseTime()/1000, DateFormatUtils.getDotMd()) +
											")" + suffix);
			mTextViewTitle.setText(msg);
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if ("/attendance/attendance/daydetail".equals(event.getStringCode()) && event.isSuccess()) {
			
			String title = "";
			
			// This String is the "name" value GetRunner appends. optString gives "" when the key
			// is missing, so the title then gets no suffix.
			title = event.findReturnParam(String.class);
			
			updateTitle(title);
			
			// Index 0 is taken to be the parsed "items" list that the parent runner adds before
			// GetRunner's extra params.
			groupitems = (ArrayList<XFGroupDakaInfo>)event.getReturnParamAtIndex(0);
			
			// The Integer is GetRunner's "longest" value and sets how many shift columns the
			// header has.
			mUserDakaTableAdapter.setClassNumber(event.findReturnParam(Integer.class));
			
			JSONObject jo = event.findReturnParam(JSONObject.class);
			// With "num" in the response, the top-left cell shows a total. Otherwise it shows the
			// chosen date as month-day.
			if(jo != null && jo.has("num") ){
				mUserDakaTableAdapter.setLeftTopDescripe(WUtils.getString(R.string.daka_total,jo.optInt("num") ));
			} else {
				mUserDakaTableAdapter.setLeftTopDescripe(DateFormatUtils.format(mChooseDateBar.getChooseTime() / 1000, DateFormatUtils.getMd()));
			}
			
			// Each group's rows must be attached before replaceSections so the table can resolve
			// rows for every section it draws.
			for(XFGroupDakaInfo groupdata : groupitems){
				mUserDakaTableAdapter.setSectionItems(groupdata, groupdata.dakas);
			}
			mUserDakaTableAdapter.replaceSections(groupitems);
			
			checkNoResult();
		}
	}
	
	
	/**
	 * Appends three values after the parent's return params, in this order: the "longest" int, the
	 * "name" string and the whole response object. onEventRunEnd finds them by type.
	 */
	private static class GetRunner extends SimpleGetListRunner {
		private int deflongest = 0;
		
		public GetRunner(String url, Class<?> itemClass) {
			super(url, itemClass);
		}
		
		public GetRunner(String url, Class<?> itemClass,int deflong) {
			this(url,itemClass);
			this.deflongest = deflong;
		}
		
		@Override
		protected boolean onHandleReturnParam(Event event, JSONObject jsonObject) throws Exception {
			boolean result = super.onHandleReturnParam(event, jsonObject);
			// deflongest is 0 for the day-detail URL and 1 for the classes-detail URL.
			event.addReturnParam(jsonObject.optInt("longest",deflongest));
			event.addReturnParam(jsonObject.optString("name"));
			event.addReturnParam(jsonObject);
			return result;
		}
	}
	
	private class ExSectionTableAdapter extends SectionTableAdapter<XFGroupDakaInfo, XFDakaInfo> implements View.OnClickListener {
		public ExSectionTableAdapter(SectionTableSetAdapter<XFGroupDakaInfo, XFDakaInfo> adapter) {
			super(CheckInRecordTodayDetailListActivity.this, adapter);
		}

		/**
		 * The header view is inflated only when not recycled. Text, tag, listener and arrow are
		 * reset every time, so a reused view never shows another group.
		 */
		@Override
		public View getSectionView(XFGroupDakaInfo section, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.daka_adapter_tableheader);
			}
			
			TextView tv = convertView.findViewById(R.id.title);
			// For example, name "Sales" and num "12" display as "Sales (12" followed by the people
			// label and ")".
			tv.setText(section.name + " (" + section.num + getString(R.string.people) + ")");
			tv.setOnClickListener(this);
			tv.setTag(section);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, mUserDakaTableAdapter.isCollapse(section)?R.drawable.tour_note_down
																										:R.drawable.tour_note_up, 0);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The tag set in getSectionView carries the group, and each tap inverts that group's
			// current collapse state.
			XFGroupDakaInfo info = (XFGroupDakaInfo)v.getTag();
			mUserDakaTableAdapter.collapseSection(info, !mUserDakaTableAdapter.isCollapse(info));
		}
		
	}
	
	private class ExSectionTableSetAdapter extends SectionTableSetAdapter<XFGroupDakaInfo, XFDakaInfo> implements View.OnClickListener{

		/**
		 * Maps an exception ID to its text colour resource and background ARGB. IDs "4" and "5"
		 * share the late colours, and "2" and "7" share the time-error colours.
		 */
		private HashMap<String, CheckInRecordMonthSummaryListActivity.ColorInfo> mMapHeadToColorId = new HashMap<String, CheckInRecordMonthSummaryListActivity.ColorInfo>();
		/**
		 * head[0] is the top-left corner text, head[1] the status title, and head[2..] one title
		 * per shift. getView reads head[column + 1] because the row-header column is -1.
		 */
		private ArrayList<String> head;
		private BaseTableAdapterViewProvider mViewProvider;
		
		public ExSectionTableSetAdapter() {
			//异常类型对应的文字颜色和背景色
			mMapHeadToColorId.put("6", new CheckInRecordMonthSummaryListActivity.ColorInfo(R.color.daka_askleave,0xffe4f5fd));
			mMapHeadToColorId.put("3", new CheckInRecordMonthSummaryListActivity.ColorInfo(R.color.daka_nodaka,0xfffcedea));
			mMapHeadToColorId.put("5", new CheckInRecordMonthSummaryListActivity.ColorInfo(R.color.daka_late,0xfff8ebf5));
			mMapHeadToColorId.put("4", new CheckInRecordMonthSummaryListActivity.ColorInfo(R.color.daka_late,0xfff8ebf5));
			mMapHeadToColorId.put("2", new CheckInRecordMonthSummaryListActivity.ColorInfo(R.color.daka_time_error,0xffffefe5));
			mMapHeadToColorId.put("7", new CheckInRecordMonthSummaryListActivity.ColorInfo(R.color.daka_time_error,0xffffefe5));
			
			
			head = new ArrayList<String>();
			head.add("");
			head.add(WUtils.getString(R.string.status));
			mViewProvider = new BaseTableAdapterViewProvider(this);
		}

		@Override
		public int getColumnCount() {
			// The corner cell in head[0] is the row-header column, not a data column, so it is not
			// counted.
			return head == null ? 0 : head.size() - 1;
		}
		
		/**
		 * Headers are rebuilt only when the shift count changes. For example, with head size 2 and
		 * classnumber 3, nothing is removed and three numbered shift titles are added. A count of
		 * 1 adds one unnumbered title. A count of 0 trims back to the first two entries.
		 */
		public void setClassNumber(int classnumber) {
			if(head.size() - 2 == classnumber ){
				//classnumber 没有变身
			} else {
				for(int i = head.size() - 1;i >= 2;i--){
					head.remove(i);
				}
				
				if(classnumber == 1){
					head.add(WUtils.getString(R.string.daka_classess));
				} else {
					for(int i = 1; i <= classnumber;i++){
						head.add(WUtils.getString(R.string.daka_classess)+i);
					}
				}
			}
		}
		
		public void setLeftTopDescripe(String topstr) {
			head.set(0, topstr);
		}

		@Override
		public View getView(int section, int column, View convertView, ViewGroup parent) {
			convertView = mViewProvider.getView(section, column, convertView, parent);
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			// Cells start disabled. Only data rows re-enable themselves, and empty shift cells
			// disable again.
			convertView.setEnabled(false);

			// Section -1 is the header row and column -1 the row-header column, so (-1, -1) is the
			// corner cell, drawn at 14sp.
			if (section == -1) {
				if (column == -1) {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				}
				tv.setText(head.get(column + 1));
			} else {
				XFDakaInfo item = (XFDakaInfo) getItem(section);
				
				convertView.setEnabled(true);
				convertView.setTag(item);
				if (column == -1) {
					tv.setText(item.uname);
					SystemUtils.setTextColorResId(tv, R.color.normal_black);
				} else if (column == 0) {
					// Status "1" shows normal, "2" shows error in the no-check-in colour, and any
					// other value leaves the text empty.
					String askstatus = item.is_leave ? WUtils.getString(R.string.fun_askleave) : "";
					String status = "";
					if("1".equals(item.status)){
						status = WUtils.getString(R.string.daka_normal);
					} else if("2".equals(item.status)){
						status = WUtils.getString(R.string.daka_error);
						SystemUtils.setTextColorResId(tv, R.color.daka_nodaka);
					} 
					if(TextUtils.isEmpty(askstatus)){
						tv.setText(status);
					} else {
						SpannableString ss = new SpannableString(status + "\n" + askstatus);
						// The span starts at status.length(), so the newline and leave text render
						// at 11sp in the leave colour. For example, status "Normal" (6 chars)
						// styles offsets 6 to the end.
						ss.setSpan(new AbsoluteSizeSpan(11, true), status.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ss.setSpan(
								new ForegroundColorSpan(tv.getResources()
										.getColor(R.color.daka_askleave)),
								status.length(),
								ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv.setText(ss);
					}
				} else {//classes
					// Column 0 is status, so column 1 maps to the person's first shift at index 0.
					final int classindex = column - 1;
					if(!item.hasClass(classindex)){
						tv.setText("");
						convertView.setEnabled(false);
					} else {
						XFDakaClassItem c = item.getClass(classindex);
						if(!c.hasException()){
							tv.setText(c.getClassName());
						} else {
							String h = c.getExceptionDescribe();
							String classname = c.getClassName();
							if (TextUtils.isEmpty(h)) {
								tv.setText(classname);
							} else {
								classname = classname + "\n" + h;
								SpannableString ss = new SpannableString(classname);
								// Only the text after the shift name, including the newline, is
								// shrunk to 11sp.
								ss.setSpan(new AbsoluteSizeSpan(11, true), c.getClassName().length(), classname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv.setText(ss);
							}
							
							// An exception ID missing from the map falls back to the "3" colours,
							// so ci is non-null here.
							CheckInRecordMonthSummaryListActivity.ColorInfo ci = mMapHeadToColorId.get(c.getMainExceptionID());
							if(ci == null){
								ci = mMapHeadToColorId.get("3");
							}
							SystemUtils.setTextColorResId(tv, ci.tvColorId);
							convertView.setBackgroundColor( ci.bgColor);
						}
					}
				}
			}
			return convertView;
		}
		
		@Override
		public int getWidth(int column) {
			// Every column is 85dp wide and every row 50dp high, converted to pixels per call.
			return SystemUtils.dipToPixel(XApplication.getApplication(), 85);
		}
		
		@Override
		public int getHeight(int section) {
			return SystemUtils.dipToPixel(XApplication.getApplication(), 50);
		}
		
		@Override
		public void onClick(View v) {
			// The tag is the row's XFDakaInfo, set in getView. Views without it are ignored. The
			// chosen time is passed in seconds.
			XFDakaInfo item = (XFDakaInfo)v.getTag();
			if(item != null){
				CheckInRecordDetailActivity.launch(CheckInRecordTodayDetailListActivity.this
						,mChooseDateBar.getChooseTime() / 1000
						,item.uid);
			}
		}
	}
	
	
	public static class XFGroupDakaInfo {
		String name = "name";
		String num = "num";
		List<XFDakaInfo> dakas;
		
		/**
		 * dakas comes from the "lists" array. If getJSONArray throws because "lists" is missing or
		 * not an array, the trace is printed and dakas stays null.
		 */
		public XFGroupDakaInfo(JSONObject jo) {
			JsonParseUtils.parse(jo, this);
			try {
				dakas = JsonParseUtils.parseArrays(jo.getJSONArray("lists"),XFDakaInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	public static class XFDakaInfo {
		String uid;
		String uname = "";
		String status = "";
		List<XFDakaClassItem> dakas = new ArrayList<XFDakaClassItem>();
		boolean is_leave;
		
		/**
		 * Shift entries from "classes" are parsed into the list created at declaration, so dakas
		 * is non-null after construction.
		 */
		public XFDakaInfo(JSONObject jo) {
			JsonParseUtils.parse(jo, this);
			
			JsonParseUtils.parseArrays(jo, dakas, "classes",XFDakaClassItem.class);
		}
		
		/**
		 * True only when index is below the number of parsed shifts. getView uses it to blank
		 * cells past a person's last shift.
		 */
		public boolean hasClass(int index){
			return dakas.size() > index;
		}
		
		public XFDakaClassItem getClass(int index){
			//超出返回空
			return dakas.size() > index ? dakas.get(index) : null;
		}
	}
}

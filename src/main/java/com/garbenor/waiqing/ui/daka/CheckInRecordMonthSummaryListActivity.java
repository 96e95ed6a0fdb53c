/*
 * Shows one month of check-in counts as a table split into collapsible sections: one section per
 * group, one row per user and one column per header the server returns. onCreate wires the
 * year-month bar, registers a GET runner for the monthdetail event and loads at once. A date
 * change or the refresh plugin sends the same request again. onEventRunEnd stores the headers and
 * groups in shared fields that both table adapters read while drawing. The cell click handler
 * opens the chosen user's month detail screen.
 */
package com.garbenor.waiqing.ui.daka;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.daka.R;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.ui.RefreshActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.table.SectionTableAdapter;
import com.garbenor.waiqing.ui.a.table.SectionTableSetAdapter;
import com.garbenor.waiqing.utils.ChooseYMDateBar;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInRecordMonthSummaryListActivity extends PullToRefreshActivity implements ChooseYMDateBar.OnChooseDateListener{

	private ExSectionTableAdapter mTableAdapter;
	private ExSectionTableSetAdapter mUserDakaTableAdapter;
	private ChooseYMDateBar mChooseDateBar;
	/**
	 * Column headers from the last successful response; null until then, which makes
	 * getColumnCount return 0.
	 */
	ArrayList<String> head;
	ArrayList<XFGroupDakaInfo> groupitems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableRefresh();
		TabButtonAdapter adapter = WUtils.initBottomTabUI(this);
		mChooseDateBar = new ChooseYMDateBar().setIsLimit(true);
		if (mChooseDateBar != null) {
			mChooseDateBar.create(this, adapter,this);
		}
		// The runner parses the "items" array into XFGroupDakaInfo objects, and GetRunner appends
		// the header list that onEventRunEnd reads at return index 2.
		mEventManager.registerEventRunner("/attendance/attendance/monthdetail", new GetRunner("/attendance/attendance/monthdetail",XFGroupDakaInfo.class).jsonListKey("items"));
		mPullToRefreshPlugin.setAdapterEmptyChecker(new CheckInRecordUserMonthDetailActivity.UserMonthAdapterEmptyChecker(mTableAdapter, null).setIsTable(true));	
		setNoResultText(getString(R.string.daka_today_detail_no_result));
		
		registerPlugin(new CheckInRecordFindActivityPlugin(adapter));
    	registerPlugin(new RefreshActivityPlugin() {
			
			@Override
			public void onRefresh() {
				onPullDownToRefresh();
			}
		});
		// The first load happens right away rather than waiting for a pull, since pull-down
		// refresh is disabled above.
		onPullDownToRefresh();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_tab_btn;
	}

	/**
	 * Only "id" and "name" are read back in this class, by buildHttpValues and updateTitle.
	 */
	public static Bundle buildLaunchBundle(String uid,String uname,long time){
		Bundle b = new Bundle();
		b.putString("name", uname);
		b.putLong("time", time);
		b.putString("id", uid);
		return b;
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
		// The result arrives asynchronously in onEventRunEnd under the same event code.
		pushEvent("/attendance/attendance/monthdetail", buildHttpValues());
	}
	
	public HashMap<String, String> buildHttpValues(){
		HashMap<String, String> values = new HashMap<String, String>();
		// The user id comes from the launch extra "id"; WUtils then adds more values taken from
		// the registered plugins.
		values.put("uid", getIntent().getStringExtra("id"));
		WUtils.buildHttpValuesByPlugin(this, values);
		return values;
	}
	
	/**
	 * Intentionally empty: the whole month arrives in one response, so there are no more pages to
	 * load.
	 */
	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
	}

	@Override
	public void onDateChanged(long newTime) {
		onPullDownToRefresh();
	}
	
	public void updateTitle(){
		// The chosen time is divided by 1000 to turn milliseconds into seconds before it is
		// formatted as year-month.
		mTextViewTitle.setText(getString(R.string.daka_user_month_record_title, 
				getIntent().getStringExtra("name"),
				DateFormatUtils.format(mChooseDateBar.getChooseTime()/1000, DateFormatUtils.getYM())));
	}

	private class ExSectionTableAdapter extends SectionTableAdapter<XFGroupDakaInfo, XFMonthDakaInfo> implements View.OnClickListener{

		public ExSectionTableAdapter(
				SectionTableSetAdapter<XFGroupDakaInfo, XFMonthDakaInfo> sectionTableSetAdapter) {
			super(CheckInRecordMonthSummaryListActivity.this, sectionTableSetAdapter);
		}

		@Override
		public View getSectionView(XFGroupDakaInfo key, View convertView,
				ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.daka_adapter_tableheader);
			}
			TextView textView = (TextView)convertView.findViewById(R.id.title);
			// For example, name "Sales" and num "5" give "Sales (5" plus the people string plus
			// ")".
			textView.setText(key.name+" ("+key.num+getString(R.string.people)+")");
			textView.setOnClickListener(this);
			// The group is stored as the tag so onClick can tell which section header was tapped.
			textView.setTag(key);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
					mUserDakaTableAdapter.isCollapse(key)?R.drawable.tour_note_down:R.drawable.tour_note_up, 0);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			XFGroupDakaInfo info = (XFGroupDakaInfo)v.getTag();
			mUserDakaTableAdapter.collapseSection(info, !mUserDakaTableAdapter.isCollapse(info));
		}
	}
	
	/**
	 * tvColorId is a color resource id, while bgColor is a literal ARGB value set straight onto
	 * the cell.
	 */
	public static class ColorInfo{
		int tvColorId;
		int bgColor;
		
		public ColorInfo(int tv,int bg){
			tvColorId = tv;
			bgColor = bg;
		}
	}
	
	private class ExSectionTableSetAdapter extends SectionTableSetAdapter<XFGroupDakaInfo, XFMonthDakaInfo> implements View.OnClickListener{

		private BaseTableAdapterViewProvider mViewProvider;
		
		/**
		 * The key must match a header string exactly, because getView looks it up with
		 * head.get(column).
		 */
		private HashMap<String, ColorInfo> mMapHeadToColorId = new HashMap<String, ColorInfo>(); 
		
		public ExSectionTableSetAdapter(){
			// Headers named by FunUtils for codes "2" and "3" use the same colours as the fallback
			// in getView.
			mMapHeadToColorId.put(FunUtils.getFunName("2", null), new ColorInfo(R.color.daka_askleave,0xffe4f5fd));
			mMapHeadToColorId.put(FunUtils.getFunName("3", null), new ColorInfo(R.color.daka_askleave,0xffe4f5fd));
			mMapHeadToColorId.put(getString(R.string.daka_not_checkin), new ColorInfo(R.color.daka_nodaka,0xfffcedea));
			mMapHeadToColorId.put(getString(R.string.daka_late), new ColorInfo(R.color.daka_late,0xfff8ebf5));
			mMapHeadToColorId.put(getString(R.string.daka_leave_early), new ColorInfo(R.color.daka_late,0xfff8ebf5));
			mMapHeadToColorId.put(getString(R.string.daka_error), new ColorInfo(R.color.daka_time_error,0xffffefe5));
			mMapHeadToColorId.put(getString(R.string.daka_time_error), new ColorInfo(R.color.daka_time_error,0xffffefe5));
			mMapHeadToColorId.put(getString(R.string.daka_loc_error), new ColorInfo(R.color.daka_time_error,0xffffefe5));
			
			mViewProvider = new BaseTableAdapterViewProvider(this);
		}
		
		@Override
		public int getColumnCount() {
			if(head == null){
				return 0;
			}else{
				return head.size();
			}
		}

		@Override
		public View getView(int row, int column, View convertView,
				ViewGroup parent) {
			// A row or column of -1 marks a header: (-1,-1) is the corner cell holding the month,
			// column -1 is a user-name cell, and row -1 is a header-text cell.
			View v = mViewProvider.getView(row, column, convertView, parent);
			TextView  textView = (TextView) v.findViewById(R.id.tv);
			// Each cell starts disabled and is enabled only when the user has a value for that
			// column.
			v.setEnabled(false);
			if(row == -1 && column == -1){
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				textView.setText(DateFormatUtils.format(mChooseDateBar.getChooseTime()/1000, DateFormatUtils.getYM()));
			}else{
				XFMonthDakaInfo info = (XFMonthDakaInfo)getItem(row);
				if(column == -1){
					SystemUtils.setTextColorResId(textView, R.color.normal_black);
					
					textView.setText(info.uname);
				}else if(row == -1){
					textView.setText(head.get(column));
				}
				else{
					// If a user's data array is shorter than head, the extra columns show as
					// blank.
					if(info.dakas != null && info.dakas.size() > column){
						v.setEnabled(true);
						int daka = SystemUtils.safeParseInt(info.dakas.get(column));
						// Only positive counts are coloured; a zero is still shown as "0".
						if(daka > 0){
							String s = head.get(column);
							ColorInfo colorInfo = mMapHeadToColorId.get(s);
							// Headers missing from the map get the same text and background
							// colours as the leave entries.
							if(colorInfo == null){
								SystemUtils.setTextColorResId(textView, R.color.daka_askleave);
								v.setBackgroundColor(0xffe4f5fd);
							}else{
								SystemUtils.setTextColorResId(textView, colorInfo.tvColorId);
								v.setBackgroundColor(colorInfo.bgColor);
							}								
						}
						textView.setText(String.valueOf(daka));
						// The row's user is stored as the tag so onClick can open that user's
						// detail screen.
						v.setTag(info);
					}else{
						textView.setText("");
					}
				}
			}
			return v;
		}

		@Override
		public int getWidth(int column) {
			// Every column has the same fixed width of 85dp, and every row the same fixed height
			// of 50dp.
			return SystemUtils.dipToPixel(XApplication.getApplication(), 85);
		}

		@Override
		public int getHeight(int row) {
			return SystemUtils.dipToPixel(XApplication.getApplication(), 50);
		}

		@Override
		public void onClick(View v) {
			XFMonthDakaInfo daka = (XFMonthDakaInfo)v.getTag();
			if(daka != null){
				// The month bar's chosen time is passed on, so the detail screen opens on the
				// month shown here.
				SystemUtils.launchActivity(CheckInRecordMonthSummaryListActivity.this, 
						CheckInRecordUserMonthDetailActivity.class, 
						CheckInRecordUserMonthDetailActivity.buildLaunchBundle(daka.uid, daka.uname,mChooseDateBar.getChooseTime()));
			}
		}
		
	}
	
	/**
	 * One group from the "items" array, holding its users from the "lists" array; if "lists" is
	 * missing, the exception is caught and dakas stays null.
	 */
	private static class XFGroupDakaInfo{
		String name = "name";
		String num = "num";
		List<XFMonthDakaInfo> dakas;
		
		public XFGroupDakaInfo(JSONObject jo){
			JsonParseUtils.parse(jo, this);
			try {
				dakas = JsonParseUtils.parseArrays(jo.getJSONArray("lists"), XFMonthDakaInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * One user row; the "data" strings line up by index with the header list, and each holds the
	 * count for that column.
	 */
	public static class XFMonthDakaInfo{
		String uid;
		String uname;
		List<String> dakas;
		
		public XFMonthDakaInfo(JSONObject jo){
			JsonParseUtils.parse(jo, this);
			try {
				dakas = JsonParseUtils.parseArrays(jo.getJSONArray("data"), String.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onEventRunEnd(Event evt) {
		super.onEventRunEnd(evt);
		
		if("/attendance/attendance/monthdetail".equals(evt.getStringCode())){
			// On a failed event this method changes neither head nor the sections.
			if(evt.isSuccess()){
				groupitems = (ArrayList<XFGroupDakaInfo>) evt.getReturnParamAtIndex(0);
				head = (ArrayList<String>) evt.getReturnParamAtIndex(2);
				// Each group's rows are set before replaceSections, so the new sections already
				// hold their users when the table is rebuilt.
				for(XFGroupDakaInfo dakaInfo:groupitems){
					mUserDakaTableAdapter.setSectionItems(dakaInfo, dakaInfo.dakas);
				}	
				mUserDakaTableAdapter.replaceSections(groupitems);
				checkNoResult();
			}
		}
	}

	private static class GetRunner extends SimpleGetListRunner{

		public GetRunner(String eventCode, Class<?> itemClass) {
			super(eventCode, itemClass);
		}
		
		// Appends the table column headers as an extra return param
		@Override
		protected boolean onHandleReturnParam(Event evt, JSONObject jo)
				throws Exception {
			boolean ret = super.onHandleReturnParam(evt, jo);
			// If the response has no "head" array, getJSONArray throws, and the exception leaves
			// this handler after the base parse has finished.
			ArrayList<String> head = JsonParseUtils.parseStringArray(jo.getJSONArray("head"));
			evt.addReturnParam(head);
			return ret;
		}
		
	}
}

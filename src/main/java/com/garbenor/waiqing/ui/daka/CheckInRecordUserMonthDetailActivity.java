/*
 * Shows one user's attendance for a chosen month as a statistics grid above a fixed-header table
 * with one row per day, a status column and one column per shift. onCreate registers a GET runner
 * for the month-user-detail endpoint, and pull-down refresh and date changes push that event with
 * the user id from the launch intent. onEventRunEnd does three things with the result: it stores
 * the day list in the dakaitems field, which the table adapter reads directly; it gives the stat
 * items to the grid; and it passes the longest count to the table to size its shift columns.
 * Tapping a day cell opens that day's detail for the same user.
 */
package com.garbenor.waiqing.ui.daka;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.AdapterEmptyChecker;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.daka.R;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.ui.a.statistic.CircleItem;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.table.TableAdapter;
import com.garbenor.waiqing.ui.daka.modle.XFDakaClassItem;
import com.garbenor.waiqing.utils.ChooseYMDateBar;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInRecordUserMonthDetailActivity extends PullToRefreshActivity implements ChooseYMDateBar.OnChooseDateListener
{
	/**
	 * Its time is in milliseconds: updateTitle divides it by 1000, and onClick passes it to
	 * Calendar.setTimeInMillis.
	 */
	protected ChooseYMDateBar mChooseDateBar;
	private TableAdapter mTableAdapter;
	private CheckInRecordTodayAbnormalSummaryActivity.BarTypeStatisticItemAdapter mBarTypeStatisticItemAdapter;
	private UserDakaTableAdapter mUserDakaTableAdapter;
	/**
	 * Day rows from the last successful load, shared with UserDakaTableAdapter; null until then,
	 * which the adapter treats as zero rows.
	 */
	ArrayList<XFDakaMonthDetail> dakaitems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base setup already sees it.
		setIsHideViewFirstLoad(true);
		super.onCreate(savedInstanceState);
		TabButtonAdapter tbAdapter = WUtils.initBottomTabUI(this);
		// The "time" extra, in milliseconds, picks the initial month; without it
		// WQApplication.getFixSystemTime() is used.
		mChooseDateBar = new ChooseYMDateBar().setChooseTime(getIntent().getLongExtra("time", WQApplication.getFixSystemTime())).setIsLimit(true).create(this, tbAdapter, this);
		// The runner takes the day list from the response's "list" key;
		// GetRunner.handleExtendItems appends the longest count and the stat items as extra return
		// params.
		mEventManager.registerEventRunner("/attendance/attendance/monthuserdetail",
				new GetRunner("/attendance/attendance/monthuserdetail", XFDakaMonthDetail.class)
						.jsonListKey("list"));
		// The checker keeps the reference passed here, so mTableAdapter must already have been
		// created by onCreateAdapter at this point; table mode subtracts one from the counted
		// rows.
		mPullToRefreshPlugin.setAdapterEmptyChecker(new UserMonthAdapterEmptyChecker(mTableAdapter, null)
				.setIsTable(true));
		updateTitle();
		setNoResultText(getString(R.string.no_result_prefix) + getString(R.string.check_work_record));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_tab_btn;
	}

	/**
	 * The keys match what this activity reads: "id" becomes the uid request value, and "name" and
	 * "time" feed the title; time is in milliseconds.
	 */
	public static Bundle buildLaunchBundle(String uid,String name,long time) {
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putLong("time", time);
		bundle.putString("id", uid);
		return bundle;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		// The head grid comes first and the table second; the grid's inner adapter is kept so
		// onEventRunEnd can refill it.
		SectionAdapter sectionAdapter = new SectionAdapter();
		HeadAdapter ha = new HeadAdapter(this);
		sectionAdapter.addSection(ha);
		mBarTypeStatisticItemAdapter = ha.mAdapter;
		
		mUserDakaTableAdapter =  new UserDakaTableAdapter();
		mTableAdapter = new TableAdapter(mUserDakaTableAdapter);
		sectionAdapter.addSection(mTableAdapter);
		return sectionAdapter;
	}

	@Override
	public void onPullDownToRefresh() {
		// Each refresh re-sends the full request; buildHttpValues supplies uid plus whatever
		// WUtils.buildHttpValuesByPlugin adds.
		pushEventRefresh("/attendance/attendance/monthuserdetail", buildHttpValues());
	}

	public java.util.HashMap<String,String> buildHttpValues() {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("uid", getIntent().getStringExtra("id"));
		WUtils.buildHttpValuesByPlugin(this, values);
		return values;
	}

	@Override
	public void onDateChanged(long dateInSec) {
		// Reloads and retitles for the newly picked month; updateTitle reads the month back from
		// mChooseDateBar rather than from dateInSec.
		startRefreshCancelPre();
		updateTitle();
	}

	public void updateTitle() {
		// getChooseTime is in milliseconds, so it is divided by 1000 before being formatted as
		// year-month; e.g. 90,000 ms becomes 90 seconds.
		mTextViewTitle.setText(getString(R.string.daka_user_month_detail_title,
				getIntent().getStringExtra("name"),
				DateFormatUtils.format(mChooseDateBar.getChooseTime() / 1000,
						DateFormatUtils.getYM())));
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Only successful results for this endpoint are handled; a failure leaves the previous
		// data on screen.
		if ("/attendance/attendance/monthuserdetail".equals(event.getStringCode()) && event.isSuccess()) {
			// Index 0 is the day list; the stat list is read at index 2 because handleExtendItems
			// adds the longest count before it, so swapping those two calls would shift it.
			dakaitems = (ArrayList<XFDakaMonthDetail>)event.getReturnParamAtIndex(0);
			List<CircleItem> listCircleItems = (List<CircleItem>)event.getReturnParamAtIndex(2);
			mBarTypeStatisticItemAdapter.replaceAll(listCircleItems);
			// findReturnParam(Integer.class) picks up the longest count added by GetRunner, which
			// decides how many shift columns the table shows.
			mUserDakaTableAdapter.setClassNumber(event.findReturnParam(Integer.class));
			mUserDakaTableAdapter.notifyDataSetChanged();
			// Runs after the new data is in place so the empty checker counts the new rows.
			checkNoResult();
		}
	}

	/**
	 * Wraps one pre-inflated statistics layout; getView returns that same view for every position
	 * and ignores convertView.
	 */
	private static class HeadAdapter extends HideableAdapter {
		CheckInRecordTodayAbnormalSummaryActivity.BarTypeStatisticItemAdapter mAdapter;
		View mConvertView;

		public HeadAdapter(Context context) {
			mConvertView = SystemUtils.inflate(context,
					R.layout.daka_adapter_today_summary);
			mAdapter = new CheckInRecordTodayAbnormalSummaryActivity.BarTypeStatisticItemAdapter();
			GridView gv = (GridView) mConvertView.findViewById(R.id.gv);
			gv.setAdapter(mAdapter);
			View viewStatistic = mConvertView.findViewById(R.id.viewStatistic);
			// Hides the layout's viewStatistic part only when the layout contains one; the grid
			// stays visible.
			if(viewStatistic!=null){
			    viewStatistic.setVisibility(View.GONE);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mConvertView;
		}
	}

	private static class GetRunner extends SimpleGetListRunner {
		public GetRunner(String eventCode, Class<?> cls) {
			super(eventCode, cls);
		}

		@Override
		public void handleExtendItems(Event event, JSONObject jobj)
				throws Exception {
			// optInt yields 0 when "longest" is absent, and setClassNumber(0) then leaves only the
			// date and status columns; a missing "stat" array makes getJSONArray throw out of this
			// method.
			event.addReturnParam(jobj.optInt("longest"));
		    event.addReturnParam(JsonParseUtils.parseArrays(jobj.getJSONArray("stat"), CircleItem.class));
		}
	}
	/**
	 * Tells the pull-to-refresh plugin whether to show the no-result view.
	 */
	static class UserMonthAdapterEmptyChecker implements AdapterEmptyChecker{
		ListAdapter mCheckCountAdapter;
		HideableAdapter mHideAdapter;
		boolean mIsTable;
		
		public UserMonthAdapterEmptyChecker(ListAdapter checkCountAdapter,HideableAdapter hideAdapter) {
			mCheckCountAdapter = checkCountAdapter;
			mHideAdapter = hideAdapter;
		}
		public UserMonthAdapterEmptyChecker setIsTable(boolean yes){
			mIsTable = yes;
			return this;
		}
		@Override
		public boolean onCheckAdapterEmpty(PullToRefreshPlugin p) {
			// In table mode a count of 1 becomes 0, so the page counts as empty; mHideAdapter is
			// null as constructed in onCreate, so only the returned boolean matters there.
			int count = mCheckCountAdapter.getCount();
			if(mIsTable){
				count = count - 1;
			}
			if(count<=0){
				if(mHideAdapter!=null){mHideAdapter.setIsShow(false);};
				return true;
			}
			if(mHideAdapter!=null){mHideAdapter.setIsShow(true);};
			return false;
		}
		
	}
	/**
	 * Renders the fixed-header table. Row -1 is the header row and column -1 is the date column,
	 * so head holds the date label at index 0, status at 1 and one label per shift after that.
	 */
	private class UserDakaTableAdapter extends BaseTableAdapter implements View.OnClickListener{
		/**
		 * Keys are exception ids from XFDakaClassItem.getMainExceptionID; each maps to a text
		 * color resource and an ARGB background. Ids 4 and 5 share one pair, as do 2 and 7.
		 */
		private HashMap<String, CheckInRecordMonthSummaryListActivity.ColorInfo> mMapHeadToColorId
			= new HashMap<String, CheckInRecordMonthSummaryListActivity.ColorInfo>();
		private ArrayList<String> head;
		private BaseTableAdapterViewProvider mViewProvider;

		public UserDakaTableAdapter() {
			mMapHeadToColorId.put("6", new CheckInRecordMonthSummaryListActivity.ColorInfo(R.color.daka_askleave, 0xFFE4F5FD));
			mMapHeadToColorId.put("3", new CheckInRecordMonthSummaryListActivity.ColorInfo(
					R.color.daka_nodaka, 0xFFFCEDEA));
			mMapHeadToColorId.put("5", new CheckInRecordMonthSummaryListActivity.ColorInfo(R.color.daka_late, 0xFFF8EBF5));
			mMapHeadToColorId.put("4", new CheckInRecordMonthSummaryListActivity.ColorInfo(R.color.daka_late, 0xFFF8EBF5));
			mMapHeadToColorId.put("2", new CheckInRecordMonthSummaryListActivity.ColorInfo(R.color.daka_time_error,
					0xFFFFEFE5));
			mMapHeadToColorId.put("7", new CheckInRecordMonthSummaryListActivity.ColorInfo(R.color.daka_time_error,
					0xFFFFEFE5));
			head = new ArrayList<String>();
			head.add(WUtils.getString(R.string.date));
			head.add(WUtils.getString(R.string.status));
			mViewProvider = new BaseTableAdapterViewProvider(this);
		}

		@Override
		public int getRowCount() {
			// Zero rows until data arrives, and also while no column exists.
			return dakaitems == null || getColumnCount() == 0? 0:dakaitems.size();
		}

	    @Override
	    public int getColumnCount() {
	        // Minus one because the date label is drawn as column -1; e.g. a head of size 4 gives
	        // column 0 for status and columns 1 and 2 for shifts.
	        return head == null?0:head.size()-1;
	    }
	    
	    @Override
	    public int getViewTypeCount() {
	    	return 1;
	    }

	    @Override
	    public int getItemViewType(int row, int column) {
	    	return 0;
	    }
		
		public void setClassNumber(int size){
			// The current shift column count is head.size()-2, and the labels are rebuilt only
			// when it differs. Size 1 gives one unnumbered shift label, size 3 gives the label
			// followed by 1, 2 and 3, and size 0 leaves only date and status.
			if(head.size() -2 != size){
				while(head.size()>2){
					head.remove(2);
				}
				if(size == 1){
					head.add(WUtils.getString(R.string.daka_classess));
				}else{
					for (int i = 1; i <= size; i++) {
						head.add(WUtils.getString(R.string.daka_classess) + i);
					}
				}
			}
		}

		@Override
		public View getView(int row, int column, View convertView,
				ViewGroup parent) {
			View view = mViewProvider.getView(row, column, convertView, parent);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			if (row == -1) {
				// In the header row, column -1 maps to head index 0, the date label.
				tv.setText(head.get(column + 1));
			} else {
				XFDakaMonthDetail daka = dakaitems.get(row);
				// onClick reads this tag to find the day.
				view.setTag(daka);
				if (column == -1) {
					tv.setText(dakaitems.get(row).day);
					SystemUtils.setTextColorResId(tv, R.color.normal_black);
				} else if (column == 0) {
					String clockin_text = "";
					String msg_text = "";
					// A leave adds a smaller second line, in the leave color, below the clock-in
					// text.
					if (daka.is_leave) {
						msg_text = WUtils.getString(R.string.fun_askleave);
					}
					// Only clockin_type "1" and "2" get a label; any other value leaves the first
					// line empty.
					if ("1".equals(daka.clockin_type)) {
						clockin_text = WUtils.getString(R.string.daka_normal);
					} else if ("2".equals(daka.clockin_type)) {
						clockin_text = WUtils.getString(R.string.daka_error);
						SystemUtils.setTextColorResId(tv, R.color.daka_nodaka);
					}
					if (TextUtils.isEmpty(msg_text)) {
						tv.setText(clockin_text);
					} else {

						SpannableString sp = new SpannableString(clockin_text
								+ "\n" + msg_text);
						// Both spans start at the newline after the clock-in text and run to the
						// end; 11 is in dip because the second argument is true.
						sp.setSpan(new AbsoluteSizeSpan(11,
								true), clockin_text.length(), sp.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						sp.setSpan(
								new ForegroundColorSpan(tv.getResources()
										.getColor(R.color.daka_askleave)),
								clockin_text.length(), sp.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv.setText(sp);
					}
				} else {
					// Column 0 is status, so the shift index is the column minus one; e.g. column
					// 2 is the day's second shift, index 1.
					int rclass = column - 1;
					if (!daka.hasClass(rclass)) {
						tv.setText("");
						// Days with fewer shifts than there are columns get a blank, disabled
						// cell.
						view.setEnabled(false);
					} else {
						XFDakaClassItem daka_class = daka.getClass(rclass);
						if (!daka_class.hasException()) {
							tv.setText(daka_class.getClassName());
						} else {
							String text_exception = daka_class.getExceptionDescribe();
							String text_class_name = daka_class.getClassName();
							if(TextUtils.isEmpty(text_exception)){
								tv.setText(text_class_name);
							}else{
								SpannableString sp = new SpannableString(text_class_name + "\n" + text_exception);
								sp.setSpan(new AbsoluteSizeSpan(11, true), text_class_name.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv.setText(sp);
							}
							CheckInRecordMonthSummaryListActivity.ColorInfo ci = mMapHeadToColorId
									.get(daka_class.getMainExceptionID());
							// Exception ids missing from the map fall back to the colors of id
							// "3".
							if (ci == null) {
								ci = mMapHeadToColorId
										.get("3");
							}
							SystemUtils.setTextColorResId(tv, ci.tvColorId);
							view.setBackgroundColor(ci.bgColor);
						}
					}
				}
			}
			return view;
		}

		@Override
		public int getWidth(int column) {
		    // Every column is 85dp wide and every row 50dp high, both converted to pixels for the
		    // current screen.
		    return SystemUtils.dipToPixel(XApplication.getApplication(), 85);
		}

		@Override
		public int getHeight(int row) {
			return SystemUtils.dipToPixel(XApplication.getApplication(), 50);
		}

		@Override
		public Object getItem(int row) {
			// Returns null while nothing is loaded; otherwise row must be a valid index.
			return dakaitems == null?null:dakaitems.get(row);
		}

		@Override
		public void onClick(View v) {
			// Day cells carry their XFDakaMonthDetail tag from getView; a view without one does
			// nothing.
			XFDakaMonthDetail daka = (XFDakaMonthDetail) v.getTag();
			if (daka != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(mChooseDateBar.getChooseTime());
				// Keeps the chosen month and year and replaces only the day of month with the
				// row's day string parsed as an int; the detail activity then gets seconds and the
				// user id.
				calendar.set(Calendar.DAY_OF_MONTH,
						SystemUtils.safeParseInt(daka.day));
				CheckInRecordDetailActivity.launch(
						CheckInRecordUserMonthDetailActivity.this,
						calendar.getTimeInMillis() / 1000,getIntent().getStringExtra("id"));
			}
		}
	}

	/**
	 * One day's row parsed from the "list" array; dakas holds that day's shifts in column order.
	 */
	public static class XFDakaMonthDetail {
		String day = "";
		String clockin_type = "";
		boolean is_leave;
		List<XFDakaClassItem> dakas;

		/**
		 * When "classes" is missing, dakas stays null and the day is treated as having no classes.
		 */
		public XFDakaMonthDetail(JSONObject json) {
			JsonParseUtils.parse(json, this);
			try {
				dakas = JsonParseUtils.parseArrays(json.getJSONArray("classes"),
						XFDakaClassItem.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * True when rclass is a valid index into dakas; e.g. with two shifts, 0 and 1 are true and
		 * 2 is false.
		 */
		public boolean hasClass(int rclass) {
			return dakas != null && dakas.size() > rclass;
		}

		/**
		 * Returns null in exactly the cases where hasClass is false, which is why getView checks
		 * hasClass first.
		 */
		public XFDakaClassItem getClass(int rclass) {
			return dakas != null && dakas.size() > rclass ? dakas.get(rclass) : null;
		}
	}
	
	
}

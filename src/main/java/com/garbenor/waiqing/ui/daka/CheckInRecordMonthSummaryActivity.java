/*
 * Shows a monthly attendance table where rows are users, columns are headings taken from the
 * "/attendance/monthstat" response, and cells are counts. Each successful load replaces the
 * headings from the response's "head" array, lets the base class refresh, and reveals a one-time
 * sort tip. Tapping a heading cell sorts the rows by that column on a background task, and
 * repeated taps flip the direction. Tapping any other cell opens a per-user detail screen. A
 * preference keyed by the class name records that the first touch dismissed the tip.
 */
package com.garbenor.waiqing.ui.daka;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.core.Event;
import com.garbenor.core.NameObject;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.daka.R;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQUserSharedPreferenceDefine;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.ui.a.table.TableBaseActivity;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.OffsetImageSpan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CheckInRecordMonthSummaryActivity extends TableBaseActivity{

	private View mViewTip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same path is registered below with a runner that parses each list entry into a
		// UserItem.
		setSimpleInfo("/attendance/monthstat", new TableAdapter(), getString(R.string.daka_month_summary_no_resutl));
		mChooseDateBar.setIsLimit(true);
		mEventManager.registerEventRunner("/attendance/monthstat", 
				new SimpleGetListRunner("/attendance/monthstat", UserItem.class));
		// the sort tip is shown until the user touches the screen once
		if(!WQUserSharedPreferenceDefine.getBoolValue(getClass().getName(), false)){
			// The tip is built only while the preference is still false, so mViewTip stays null
			// otherwise and every later tip check skips it.
			mViewTip = SystemUtils.inflate(this, R.layout.daka_monthsummary_sort_tip);
			TextView tvTip = (TextView)mViewTip.findViewById(R.id.tvTip);
			DotDrawable dotDrawable = new DotDrawable();
			dotDrawable.setBounds(0, 0, SystemUtils.dipToPixel(this,6), SystemUtils.dipToPixel(this,6));
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			// Each "#" is a one-character placeholder that an ImageSpan over exactly that
			// character replaces with the dot, and start records its offset before it is appended.
			ssb.append("#").setSpan(new ImageSpan(dotDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append("  ").append(getString(R.string.daka_sort_tip)).append("\n");
			int start = ssb.length();
			ssb.append("#").setSpan(new ImageSpan(dotDrawable), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append("  ").append(getString(R.string.daka_sort_tip2)).append("\n");
			start = ssb.length();
			ssb.append("#").setSpan(new ImageSpan(dotDrawable), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append("  ").append(getString(R.string.daka_sort_tip3));
			tvTip.setText(ssb);
			FrameLayout.LayoutParams lpTip = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lpTip.gravity = Gravity.TOP;
			lpTip.leftMargin = lpTip.rightMargin = SystemUtils.dipToPixel(this, 32);
			lpTip.topMargin = SystemUtils.dipToPixel(this, 4);
			// The tip stays hidden until the first successful load, so it never sits over an empty
			// table.
			mViewTip.setVisibility(View.GONE);
			addContentView(mViewTip, lpTip);
		}
		registerPlugin(new CheckInRecordFindActivityPlugin(mTabButtonAdapter));
	}
	
	@Override
	protected void onGetEventSuccess(Event event) {
		TableAdapter adapter = (TableAdapter)mAdapter;
		// Headings are refilled before calling super because getColumnCount reads mHeads, so the
		// base refresh already sees the new column count.
		adapter.mHeads.clear();
		JSONObject jsonResult = event.findReturnParam(JSONObject.class);
		adapter.mHeads.addAll(JsonParseUtils.parseStringArray(jsonResult, "head"));
		super.onGetEventSuccess(event);
		if(mViewTip != null){
			mViewTip.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only a down event while the tip is visible dismisses it. Storing true makes later
		// onCreate calls skip the tip, and nulling mViewTip stops onGetEventSuccess from showing
		// it again. The touch is still passed to super, so it reaches the views beneath.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(mViewTip != null && mViewTip.getVisibility() == View.VISIBLE){
				WQUserSharedPreferenceDefine.setBoolValue(getClass().getName(), true);
				mViewTip.setVisibility(View.GONE);
				mViewTip = null;
			}
		}
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * Draws the dot in white, shifted up by 14dp within its span.
	 */
	private static class DotDrawable extends com.garbenor.waiqing.view.DotDrawable{
		public DotDrawable() {
			super(Color.WHITE);
		}
		
		@Override
		public void draw(Canvas canvas) {
			canvas.save();
			canvas.translate(0, -SystemUtils.dipToPixel(XApplication.getApplication(),14));
			super.draw(canvas);
			canvas.restore();
		}
	}
	
	/**
	 * One entry of the monthly list, where data holds one count string per heading, indexed like
	 * mHeads.
	 */
	private static class UserItem{
		String uid;
		String uname;
		@JsonAnnotation(listItem=String.class)
		List<String> data = new ArrayList<String>();
	}
	
	/**
	 * Pairs a text colour resource id with a literal ARGB background colour.
	 */
	private static class ColorInfo{
		int tvColorId;
		int bgColor;
		
		public ColorInfo(int tvColorId,int bgColor){
			this.tvColorId = tvColorId;
			this.bgColor = bgColor;
		}
	}
	
	private class TableAdapter extends TableSetAdapter<UserItem> implements OnClickListener{
		
		private List<String> mHeads = new ArrayList<String>();
		/**
		 * Keyed by displayed heading text, so a heading gets its colours only when the server text
		 * equals one of these strings or function names.
		 */
		private HashMap<String, ColorInfo> mMapHeadToColorId = new HashMap<String, ColorInfo>();
		
		public TableAdapter(){
			mMapHeadToColorId.put(FunUtils.getFunName("2", null), new ColorInfo(R.color.daka_askleave,0xffe4f5fd));
			mMapHeadToColorId.put(FunUtils.getFunName("3", null), new ColorInfo(R.color.daka_askleave,0xffe4f5fd));
			mMapHeadToColorId.put(getString(R.string.daka_not_checkin), new ColorInfo(R.color.daka_not_checkin,0xffffefe5));
			mMapHeadToColorId.put(getString(R.string.daka_late), new ColorInfo(R.color.daka_late,0xfff8ebf5));
			mMapHeadToColorId.put(getString(R.string.daka_leave_early), new ColorInfo(R.color.daka_late,0xfff8ebf5));
			mMapHeadToColorId.put(getString(R.string.daka_time_error), new ColorInfo(R.color.daka_time_error,0xfffcedea));
			mMapHeadToColorId.put(getString(R.string.daka_loc_error), new ColorInfo(R.color.daka_time_error,0xfffcedea));
		}
		
		@Override
		public void replaceAll(Collection<UserItem> c) {
			// New data arrives in server order, so the sort state is reset and no heading shows an
			// arrow.
			mSortColumn = -1;
			mAsc = true;
			super.replaceAll(c);
		}
		
		@Override
		public int getColumnCount() {
			return mHeads.size();
		}
		
		@Override
		public View getView(int row, int column, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(),R.layout.common_adapter_table_item);
				convertView.setOnClickListener(this);
			}
			updateCommonUI(convertView, row, column);
			TextView tv = (TextView)convertView.findViewById(R.id.tv);
			SystemUtils.setTextColorResId(tv, R.color.gray);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// Row and column are stored under two view ids used as tag keys and read back in
			// onClick, where -1 marks the heading row or the name column.
			convertView.setTag(R.id.tv, row);
			convertView.setTag(R.id.viewBottomLine, column);
			// The corner cell shows the chosen month, and getChooseTime is divided by 1000 because
			// the formatter takes seconds.
			if(row == -1 && column == -1){
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				tv.setText(DateFormatUtils.format(mChooseDateBar.getChooseTime() / 1000, DateFormatUtils.getYM()));
			}else{
				if(column == -1){
					UserItem ui = mItems.get(row);
					convertView.setTag(ui);
					SystemUtils.setTextColorResId(tv, R.color.normal_black);
					tv.setText(ui.uname);
				}else if(row == -1){
					String strHead = mHeads.get(column);
					// Only the sorted column adds an up or down arrow image on a second line,
					// chosen by mAsc.
					if(mSortColumn == column){
						SystemUtils.setTextColorResId(tv, R.color.normal_black);
						SpannableStringBuilder ssb = new SpannableStringBuilder(strHead);
						ssb.append("\n");
						int start = ssb.length();
						ssb.append("#");
						ssb.setSpan(new OffsetImageSpan(parent.getContext(),
								mAsc ? R.drawable.nav_btn_sort_up : R.drawable.nav_btn_sort_down,0).setYOffset(
										SystemUtils.dipToPixel(parent.getContext(), 2))
								, start, ssb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv.setText(ssb);
					}else{
						tv.setText(strHead);
					}
				}else{
					UserItem ui = mItems.get(row);
					convertView.setTag(ui);
					// Only positive counts are highlighted, and headings missing from the map fall
					// back to the leave colours.
					int value = SystemUtils.safeParseInt(ui.data.get(column));
					if(value > 0){
						String head = mHeads.get(column);
						ColorInfo colorInfo = mMapHeadToColorId.get(head);
						if(colorInfo == null){
							SystemUtils.setTextColorResId(tv, R.color.daka_askleave);
							convertView.setBackgroundColor(0xffe4f5fd);
						}else{
							SystemUtils.setTextColorResId(tv, colorInfo.tvColorId);
							convertView.setBackgroundColor(colorInfo.bgColor);
						}
					}
					tv.setText(String.valueOf(value));
				}
			}
			return convertView;
		}
		
		@Override
		public int getWidth(int column) {
			// The name column keeps the base width, and every count column is a fixed 65dp.
			if(column == -1){
				return super.getWidth(column);
			}
			return SystemUtils.dipToPixel(XApplication.getApplication(), 65);
		}
		
		@Override
		public void onClick(View v) {
			int row = (Integer)v.getTag(R.id.tv);
			int column = (Integer)v.getTag(R.id.viewBottomLine);
			if(row == -1){
				// Tapping a new column starts descending, and tapping it again toggles. For
				// example, the first tap on column 2 sets mSortColumn 2 with mAsc false, and the
				// second tap sets mAsc true.
				if(column >= 0){
					if(mSortColumn == column){
						mAsc = !mAsc;
					}else{
						mSortColumn = column;
						mAsc = false;						
					}
					showXProgressDialog();
					// The task sorts its own copy of mItems. When it finishes on the main thread,
					// the copy replaces the list only if the captured column and direction still
					// match, so quick successive taps apply just the latest request.
					new MyAsyncTask(mSortColumn, mItems, mAsc){
						@Override
						protected void onPostExecute(Void result) {
							dismissXProgressDialog();
							// ignore results of an outdated sort request
							if(columnIndex == mSortColumn && mAsc == asc){
								mItems.clear();
								mItems.addAll(items);
								notifyDataSetChanged();
							}
						}
					}.execute();;
				}
			}else{
				// The detail screen receives the month in seconds, every user in current display
				// order, the tapped user's index as "page", and the tapped heading, or the literal
				// "head" when the name column was tapped.
				UserItem ui = (UserItem)v.getTag();
				Bundle bundle = new Bundle();
				bundle.putLong("time", mChooseDateBar.getChooseTime() / 1000);
				ArrayList<NameObject> listPerson = new ArrayList<NameObject>();
				for(UserItem uii : mItems){
					listPerson.add(new NameObject(uii.uid, uii.uname));
				}
				bundle.putSerializable("users", listPerson);
				bundle.putInt("page", mItems.indexOf(ui));
				if(column >= 0){
					bundle.putString("head", mHeads.get(column));
				}else{
					bundle.putString("head", "head");
				}
				SystemUtils.launchActivity(CheckInRecordMonthSummaryActivity.this, 
						CheckInRecordUserMonthDetailTabActivity.class, bundle);
			}
		}
	}
	
	/**
	 * Sorting works on a copy filled in the constructor on the calling thread, so the adapter's
	 * list is not touched off the main thread.
	 */
	private static class MyAsyncTask extends AsyncTask<Void, Void, Void>{
		
		final List<UserItem> items = new ArrayList<UserItem>();
		
		final int columnIndex;
		final boolean asc;
		
		public MyAsyncTask(int columnIndex,List<UserItem> items,boolean asc){
			this.columnIndex = columnIndex;
			this.items.addAll(items);
			this.asc = asc;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Both comparators subtract parsed counts. In ascending order, 3 against 5 gives -2,
			// so 3 comes first, and descending swaps the operands. Collections.sort is stable, so
			// rows with equal counts keep their previous relative order.
			if(asc){
				Collections.sort(items, new Comparator<CheckInRecordMonthSummaryActivity.UserItem>() {
					@Override
					public int compare(UserItem lhs, UserItem rhs) {
						return SystemUtils.safeParseInt(lhs.data.get(columnIndex)) - 
							   SystemUtils.safeParseInt(rhs.data.get(columnIndex));
					}
				});
			}else{
				Collections.sort(items, new Comparator<CheckInRecordMonthSummaryActivity.UserItem>() {
					@Override
					public int compare(UserItem lhs, UserItem rhs) {
						return SystemUtils.safeParseInt(rhs.data.get(columnIndex)) - 
							   SystemUtils.safeParseInt(lhs.data.get(columnIndex));
					}
				});
			}
			return null;
		}
	}

}

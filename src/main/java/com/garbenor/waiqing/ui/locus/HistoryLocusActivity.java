/*
 * Lists one user's daily track history for a chosen month and hands the picked day back to the
 * calling activity. A month bar in the tab buttons sends the chosen month as month_time with the
 * uid, and the LocusHistory runner fills HistoryLocusAdapter with HistoryLocus rows. Whenever the
 * list is replaced while the current month is chosen, the adapter puts a synthetic row for today,
 * built from the intent's length and status extras, at the top. Tapping a row returns its day
 * timestamp in the "time" extra with RESULT_OK.
 */
package com.garbenor.waiqing.ui.locus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.ui.HttpParamActivityPluginLoadEventParamProvider;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.pulltorefresh.SimpleRefreshActivityPlugin;
import com.garbenor.waiqing.utils.ChooseYMDateBar;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Calendar;
import java.util.Collection;
import java.util.UUID;

import net.tsz.afinal.FinalActivity;

import org.json.JSONObject;

public class HistoryLocusActivity extends PullToRefreshTabButtonActivity{
	
	private HistoryLocusAdapter mAdapter;
	
	private ChooseYMDateBar mChooseDateBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setNoResultTextId(R.string.history_guiji_no_result);
		String userId = getIntent().getStringExtra("id");
		registerPlugin(new SimpleHttpParamActivityPlugin("uid", userId));
		
		ChooseYMDateBar.TitleTimeChooseDateListener mTitleTimeListener = new ChooseYMDateBar.TitleTimeChooseDateListener(this);
		mChooseDateBar = new ChooseYMDateBar()
								.setIsMonthHttpValue(false)
								.setHttpKey("month_time")
								.setIsLimit(true)
								.create(this, mTabButtonAdapter, mTitleTimeListener);
		// Sets the title from the current time before the user picks any month.
		mTitleTimeListener.updateTitle(XApplication.getFixSystemTime());
		
		registerPlugin(new SimpleRefreshActivityPlugin(mPullToRefreshPlugin));
		
		// Registered before the pull-to-refresh plugin that fires LocusHistory; mAdapter must
		// already be set by onCreateAdapter when passed below.
		mEventManager.registerEventRunner(URLUtils.LocusHistory,
				new SimpleGetListRunner(URLUtils.LocusHistory, HistoryLocus.class));
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mAdapter)
				.setLoadEventCode(URLUtils.LocusHistory)
				.setLoadEventParamProvider(new HttpParamActivityPluginLoadEventParamProvider(this)));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.history_guiji;
		baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_tab_btn;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		return mAdapter = new HistoryLocusAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		Object tag = parent.getItemAtPosition(position);
		// Only HistoryLocus rows end the activity; the returned time is in milliseconds, e.g. the
		// synthetic today row returns the corrected current clock.
		if(tag != null && tag instanceof HistoryLocus){
			HistoryLocus history = (HistoryLocus)tag;
			Intent intent = new Intent();
			intent.putExtra("time", history.timeStamp);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * Maps the server status code to a label and color: 1 green, 2 blue, 3 to 5 orange; any other
	 * value, null included, clears the text but leaves the color.
	 */
	static void setLocusStatus(TextView tv,String status){
		if("1".equals(status)){
			tv.setText(WUtils.getString(R.string.locus_normal));
			SystemUtils.setTextColorResId(tv, R.color.green);
		}else if("2".equals(status)){
			tv.setText(WUtils.getString(R.string.history_guiji_not_set));
			SystemUtils.setTextColorResId(tv, R.color.blue);
		}else if("3".equals(status)){
			tv.setText(WUtils.getString(R.string.history_guiji_not_agree));
			SystemUtils.setTextColorResId(tv, R.color.orange);
		}else if("4".equals(status)){
			tv.setText(WUtils.getString(R.string.history_guiji_empty));
			SystemUtils.setTextColorResId(tv, R.color.orange);
		}else if("5".equals(status)){
			tv.setText(WUtils.getString(R.string.history_guiji_incomplete));
			SystemUtils.setTextColorResId(tv, R.color.orange);
		}else{
			tv.setText(null);
		}
	}
	
	/**
	 * Empty or null distance clears the field; otherwise the kilometer string is appended, e.g.
	 * "12.5" becomes "12.5" followed by that unit.
	 */
	static void setDistance(TextView tv,String distance){
		if(TextUtils.isEmpty(distance)){
			distance = null;
		}else{
			distance += WUtils.getString(R.string.kilometer);
		}
		tv.setText(distance);
	}
	
	static class HistoryLocus extends IDObject{

		private static final long serialVersionUID = 1L;
		
		long timeStamp;
		String day;
		String length;
		String status;
		
		public HistoryLocus(String id) {
			super(id);
		}

		/**
		 * Derives timeStamp from the day string once JSON parsing ends; the adapter reads it as
		 * milliseconds.
		 */
		public void onJsonParseEnd(JSONObject json) {
			timeStamp = DateFormatUtils.parseTime(day, DateFormatUtils.getDirectYMd());
		}
	}
	
	static class ViewHolder extends SimpleViewHolder{
		
		TextView mTextViewTime;
		TextView mTextViewDistance;
		TextView mTextViewStatus;
		
		/**
		 * Looks up the three row views once, so a recycled row reuses them through the cached
		 * holder.
		 */
		public ViewHolder(View view) {
			super(view);
			mTextViewTime = (TextView)findView(R.id.tvTime);
			mTextViewDistance = (TextView)findView(R.id.tvDistance);
			mTextViewStatus = (TextView)findView(R.id.tvStatus);
		}
	}
	
	private class HistoryLocusAdapter extends SetBaseAdapter<HistoryLocus>{
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder vh;
			if(view == null){
				view = SystemUtils.inflate(parent.getContext(), R.layout.locus_adapter_history);
				vh = new ViewHolder(view);
				// Runs the afinal view injection on the holder before it is cached as the view
				// tag.
				FinalActivity.initInjectedView(vh, view);
				view.setTag(vh);
			}else{
				vh = (ViewHolder)view.getTag();
			}
			final HistoryLocus history = (HistoryLocus)getItem(position);
			// DateFormatUtils.format takes seconds, so timeStamp is divided by 1000 here, while
			// the Calendar below takes milliseconds directly.
			vh.mTextViewTime.setText(DateFormatUtils.format(history.timeStamp / 1000, DateFormatUtils.getMd()));
			Calendar c = DateUtils.ThreadLocalCalendar.get();
			c.setTimeInMillis(history.timeStamp);
			int day = c.get(Calendar.DAY_OF_WEEK);
			if(day == Calendar.SATURDAY){
				vh.mTextViewTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.track_tag_saturday, 0);
			}else if(day == Calendar.SUNDAY){
				vh.mTextViewTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.track_tag_sunday, 0);
			}else{
				// Weekdays clear the tag explicitly because the view may be recycled from a
				// weekend row.
				vh.mTextViewTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			
			// Status 2 and 3 rows show no distance whatever length holds.
			if("2".equals(history.status)
					|| "3".equals(history.status)){
				vh.mTextViewDistance.setText(null);
			}else{
				setDistance(vh.mTextViewDistance, history.length);
			}
			
			setLocusStatus(vh.mTextViewStatus, history.status);
			return view;
		}
		
		@Override
		public <T extends HistoryLocus> void replaceAll(Collection<T> list) {
			// The today row is added after super.replaceAll so the replacement does not drop it;
			// it gets a random UUID as id and appears only when the chosen month is the current
			// one.
			super.replaceAll(list);
			long time = mChooseDateBar.getChooseTime();
			if(DateUtils.isInSameMonth(time,XApplication.getFixSystemTime())){
				HistoryLocus history = new HistoryLocus(UUID.randomUUID().toString());
				history.length = getIntent().getStringExtra("length");
				history.status = getIntent().getStringExtra("status");
				history.timeStamp = XApplication.getFixSystemTime();
				addItemWithoutAnim(0, history);
			}
		}
	};

}

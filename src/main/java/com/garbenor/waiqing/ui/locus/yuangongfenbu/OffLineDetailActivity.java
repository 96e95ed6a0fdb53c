/*
 * Shows the staff who are offline, split into those with a last known location and those without,
 * as a circle chart over a grouped list. The list of people arrives as the intent extra "data".
 * onCreate registers a SimpleStatisticDataActivityPlugin whose load event carries that list under
 * the event code equal to this class name. The OfflineDetailLoadRunner registered under the same
 * code answers that event by splitting the list with two filters and returning the groups and the
 * chart counts. The two filters are built by reflection from optional intent extras. Rows are
 * clickable, and onClick reads each row's person back from the view tags.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin.LoadEventParamProvider;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager.OnEventRunner;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.DataGroupAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.statistic.CircleItem;
import com.garbenor.waiqing.ui.a.statistic.CircleItemAdapter;
import com.garbenor.waiqing.ui.a.statistic.CircleItemProvider;
import com.garbenor.waiqing.ui.a.statistic.SimpleDataGroup;
import com.garbenor.waiqing.ui.a.statistic.SimpleDataGroupAdapter;
import com.garbenor.waiqing.ui.a.statistic.SimpleStatisticDataActivityPlugin;
import com.garbenor.waiqing.ui.locus.LocusActivity;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.BaseSubordinateLocationDataManager.SubordinateLocationFilter;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.SubordinateLocation;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements OnClickListener so that one handler can serve the buttons of every list row.
 */
public class OffLineDetailActivity extends PullToRefreshActivity implements OnClickListener{
	/**
	 * Decides which people go into the "has last location" group and when a row shows its location
	 * line; it is set at the end of onCreate.
	 */
	private SubordinateLocationFilter<LookSubordinatePlugin.SubordinateLocation> hasLocationFilter;
	/**
	 * Decides which of the remaining people go into the "no last location" group.
	 */
	private SubordinateLocationFilter<LookSubordinatePlugin.SubordinateLocation> hasNoLocationFilter;
	
	/**
	 * Plugin hook that lets a registered plugin supply the grouped-list adapter in place of the
	 * default one.
	 */
	public interface CreateOffLineAdapter extends ActivityBasePlugin{
		SimpleDataGroupAdapter<LookSubordinatePlugin.SubordinateLocation, SimpleDataGroup<LookSubordinatePlugin.SubordinateLocation>> onCreateAdapter();
	}
	
	public interface OfflineDataLoadRunnerCreater extends ActivityBasePlugin{
		OnEventRunner onCreateEventRunner();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each name is loaded as a class. It is registered only if it implements
		// CreateOffLineAdapter, and it is built through its no-argument constructor, which may be
		// non-public because of setAccessible. Any failure is printed and skipped.
		for (String name : SystemUtils.getInputPluginClassNames(this)) {
			try {
				Class<CreateOffLineAdapter> clsFather = CreateOffLineAdapter.class;
				Class<?> cls = Class.forName(name);
				if (clsFather.isAssignableFrom(cls)) {
					Constructor<?> cons = cls.getDeclaredConstructor();
					cons.setAccessible(true);
					registerPlugin((ActivityBasePlugin)cons.newInstance());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// only the first input plugin class is considered
			break;
		}
		// The class name is used both as the load event code and as the runner registration key,
		// so the two stay paired.
		String loadCode = getClass().getName();
		final List<SubordinateLocation> lData = (ArrayList<SubordinateLocation>)getIntent().getSerializableExtra("data");
		CircleItemAdapter circleItemAdapter = new CircleItemAdapter();
		DataGroupAdapter dataGroupAdapter = null;
		// When several plugins are registered, the adapter from the last one wins. With none, the
		// default adapter with OffDutyItemAdapter rows is used.
		for (CreateOffLineAdapter plugin : getPlugins(CreateOffLineAdapter.class)) {
			dataGroupAdapter = plugin.onCreateAdapter();
		}
		if (dataGroupAdapter == null) {
			dataGroupAdapter = new SimpleDataGroupAdapter<SubordinateLocation, SimpleDataGroup<SubordinateLocation>>()
				.setItemAdaper(new OffDutyItemAdapter());
		}
		
		// The load parameter is the same list taken from the intent, so every refresh re-splits
		// the same people rather than fetching new ones.
		registerPlugin(new SimpleStatisticDataActivityPlugin(circleItemAdapter, dataGroupAdapter)
			.setLoadEventCode(loadCode)
			.setLoadEventParamProvider(new LoadEventParamProvider() {
				
				@Override
				public Object buildLoadEventParam(SimplePullToRefreshPlugin pPlugin) {
					return lData;
				}
			}));
		super.onCreate(savedInstanceState);
		
		// The title shows the total size of the passed list, including people that neither filter
		// accepts.
		mTextViewTitle.setText(getString(R.string
				.locus_subordinatedistribute_offlinenumber, lData.size()));
		mEventManager.registerEventRunner(loadCode,new OfflineDetailLoadRunner());
		
		// A filter class can be swapped through an intent extra holding a fully qualified class
		// name. That class needs a no-argument constructor, and it must extend
		// SubordinateLocationFilter for the cast to hold. When the extra is absent, the default
		// filter class is used.
		try {
			Class<?> cls = null;
			if(getIntent().hasExtra("hasLocationFilter")){
				cls = Class.forName(getIntent().getStringExtra("hasLocationFilter"));
			}
			if (cls == null) {
				cls = HasLocationFilter.class;
			}
			Constructor<?> cons = cls.getDeclaredConstructor();
			cons.setAccessible(true);
			hasLocationFilter = (SubordinateLocationFilter<LookSubordinatePlugin.SubordinateLocation>)cons.newInstance();
			
			cls = null;
			if(getIntent().hasExtra("hasNoLocationFilter")){
				cls = Class.forName(getIntent().getStringExtra("hasNoLocationFilter"));
			}
			if (cls == null) {
				cls = HasNoLocationFilter.class;
			}
			cons = cls.getDeclaredConstructor();
			cons.setAccessible(true);
			hasNoLocationFilter = (SubordinateLocationFilter<LookSubordinatePlugin.SubordinateLocation>)cons.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null. The list content comes from the statistic plugin's adapters instead.
	 */
	@Override
	public ListAdapter onCreateAdapter() {
		return null;
	}
	
	/**
	 * Handles the load event. It reads the list from the event, splits it, and returns two values
	 * in order: the list of groups, then the circle chart data.
	 */
	private class OfflineDetailLoadRunner implements OnEventRunner{

		@SuppressWarnings("unchecked")
		@Override
		public void onEventRun(Event event) throws Exception {
			List<SubordinateLocation> list_subordinate = (List<SubordinateLocation>)event.findParam(List.class);
			ArrayList<LookSubordinatePlugin.SubordinateLocation> hasLocationUsers = new ArrayList<LookSubordinatePlugin.SubordinateLocation>();
			ArrayList<LookSubordinatePlugin.SubordinateLocation> hasNoLocationUsers = new ArrayList<LookSubordinatePlugin.SubordinateLocation>();
			// The has-location test runs first, so a person accepted by both filters lands only in
			// the has-location group. A person accepted by neither is left out of both groups and
			// out of the chart.
			for(SubordinateLocation user:list_subordinate){
				if(acceptHasLocation(user)){
					hasLocationUsers.add(user);
				}else if(acceptNoHasLocation(user)){
					hasNoLocationUsers.add(user);
				}
			}
			// Group type numbers and colours match those in CircleInfo, so each list group lines
			// up with its chart slice.
			List<OffLineGroup> groups = new LinkedList<OffLineGroup>();
			OffLineGroup ol = new OffLineGroup();
			ol.color = "ffac3e";
				ol.person_num = String.valueOf(hasLocationUsers.size());
				ol.name = WUtils.getString(R.string.locus_subordinatedistribute_haslastlocation);
				ol.data_list = hasLocationUsers;
				ol.type = 1;
			groups.add(ol);
			ol = new OffLineGroup();
			ol.color = "e95e3f";
				ol.person_num = String.valueOf(hasNoLocationUsers.size());
				ol.name = WUtils.getString(R.string.locus_subordinatedistribute_hasnolastlocation);
				ol.data_list = hasNoLocationUsers;
				ol.type = 2;
			groups.add(ol);
			
			event.addReturnParam(groups);
			event.addReturnParam(new CircleInfo(hasLocationUsers.size(),hasNoLocationUsers.size()));
			event.setSuccess(true);
		}
		
	}
	
	/**
	 * Builds one row for each person. It shows the avatar, name, department, status text and, for
	 * people with a location record, the time, address and accuracy.
	 */
	private class OffDutyItemAdapter extends SetBaseAdapter<LookSubordinatePlugin.SubordinateLocation>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Click listeners are attached only when a new row view is inflated. Recycled views
			// keep theirs, and the tags set at the end of getView point them at the current
			// person.
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.locus_subordinatedistribute_offlineitem);
				convertView.findViewById(R.id.location).setOnClickListener(OffLineDetailActivity.this);
				convertView.findViewById(R.id.lastlocationinfo).setOnClickListener(OffLineDetailActivity.this);
				convertView.findViewById(R.id.cellphone).setOnClickListener(OffLineDetailActivity.this);
			}
			SimpleViewHolder vh = SimpleViewHolder.get(convertView);
			LookSubordinatePlugin.SubordinateLocation data = (LookSubordinatePlugin.SubordinateLocation)getItem(position);
			vh.setImage(R.id.head, data.subordinate.getPicUrl(),R.drawable.avatar_user);
			vh.setText(R.id.name, data.subordinate.getName());
			vh.setText(R.id.department, WUtils.getDeptShow(data.subordinate.statu.dept_name, 
						data.subordinate.statu.duty_name));
			// The location line needs both filter acceptance and a non-null location record,
			// because it reads lr.acc and lr.location.
			if(acceptHasLocation(data) && data.lr != null){
				vh.setVisible(R.id.location, View.VISIBLE);
				vh.setVisible(R.id.locationinfo, View.VISIBLE);
				// statu.time is in seconds and is scaled to milliseconds for Date.
				String dateShow = DateFormatUtils.getDateFormat("HH:mm").format(new Date(data.subordinate.statu.time * 1000L));
				String accShow = getRange((int)data.lr.acc);
				
				String sAddr = data.lr.location == null ? "" : data.lr.location;
				if(!TextUtils.isEmpty(sAddr)){
					sAddr = getString(R.string.zai) + sAddr;
				}
				// The text is time + address + accuracy. For example, with the time "09:30" (5
				// chars), an address of 7 chars and an accuracy string of 6 chars, the range 0–5
				// is red and the range 12–18 is gray.
				SpannableString ss = new SpannableString(dateShow + sAddr + accShow);
				if(accShow.length() > 0){
					ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 
							dateShow.length() + sAddr.length(), dateShow.length() + sAddr.length() + accShow.length(),
							Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
				if(dateShow.length() > 0){
					ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 
							0, dateShow.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
				vh.setText(R.id.lastlocationinfo, ss);
				
			}else{
				vh.setVisible(R.id.location, View.GONE);
				vh.setVisible(R.id.locationinfo, View.GONE);
			}
			
			
			vh.setText(R.id.tvexcptioninfo, data.subordinate.statu.text);
			// The separator is shown only under the last row of this adapter.
			if(position == getCount() - 1){
				vh.setVisible(R.id.viewSeperator, View.VISIBLE);
			}else{
				vh.setVisible(R.id.viewSeperator, View.GONE);
			}
			convertView.findViewById(R.id.location).setTag(data);
			convertView.findViewById(R.id.lastlocationinfo).setTag(data);
			convertView.findViewById(R.id.cellphone).setTag(data);
			return convertView;
		}
		
		/**
		 * A range of zero or below, or a fractional accuracy under 1 that truncates to 0, gives no
		 * text. A range of 35 is formatted with "35" followed by the distance unit string.
		 */
		protected String getRange(int range){
			if(range <= 0){
				return "";
			}else{
				return WUtils.getString(R.string.locus_realtimereview_range, range + WUtils.getString(R.string.mi));
			}
		}
	}
	
	public static class HasLocationFilter extends SubordinateLocationFilter<LookSubordinatePlugin.SubordinateLocation>{
		@Override
		public boolean accept(SubordinateLocation ptData) {
			// Accepts only status type "1" people who also have a location record.
			return "1".equals(ptData.subordinate.statu.type) && ptData.lr != null;
		}
	}
	
	public static class HasNoLocationFilter extends SubordinateLocationFilter<LookSubordinatePlugin.SubordinateLocation>{
		@Override
		public boolean accept(SubordinateLocation ptData) {
			// Accepts status types "2" and "-1", plus type "1" people without a location record.
			// Types outside these values match neither default filter.
			return "2".equals(ptData.subordinate.statu.type) || "-1".equals(ptData.subordinate.statu.type) || ("1".equals(ptData.subordinate.statu.type) && ptData.lr == null);
		}
	}
	
	/**
	 * Delegates to the filter built in onCreate, so it is meant to be called only after onCreate
	 * has run.
	 */
	public boolean acceptHasLocation(SubordinateLocation user){
		return hasLocationFilter.accept(user);
	}
	
	public boolean acceptNoHasLocation(SubordinateLocation user){
		return hasNoLocationFilter.accept(user);
	}
	
	/**
	 * Chart data with two slices, "has last location" (type 1) and "no last location" (type 2),
	 * carrying the counts computed by the load runner.
	 */
	public static class CircleInfo implements CircleItemProvider{
		
		List<CircleItem> items;
		
		public CircleInfo(int hasLocationCount,int hasNoLocationCount) {
			items = new ArrayList<CircleItem>();
			CircleItem busy = new CircleItem();
			busy.type = 1;
			busy.name = WUtils.getString(R.string.locus_subordinatedistribute_haslastlocation);
			busy.num = hasLocationCount;
			busy.color = "ffac3e";
			items.add(busy);
			busy = new CircleItem();
			busy.type = 2;
			busy.name = WUtils.getString(R.string.locus_subordinatedistribute_hasnolastlocation);
			busy.num = hasNoLocationCount;
			busy.color = "e95e3f";
			items.add(busy);
		}
		
		@Override
		public List<CircleItem> getCircleItems() {
			return items;
		}
	}
	
	public static class OffLineGroup extends SimpleDataGroup<SubordinateLocation>{

		/**
		 * Starts as an empty list, so a group with no data assigned still returns a list.
		 */
		public List<SubordinateLocation> data_list = Collections.emptyList();
		
		@Override
		public List<SubordinateLocation> getDataItems() {
			return data_list;
		}

	}

	@Override
	public void onClick(View v) {
		// The tag is the person bound to that row in getView. The location and the address line
		// open that person's track screen, and the phone button opens the contact dialog.
		SubordinateLocation data = (SubordinateLocation)v.getTag();
		if(v.getId() == R.id.location ||
				v.getId() == R.id.lastlocationinfo){
			SystemUtils.launchIDAndNameActivity(this, LocusActivity.class, data.subordinate.getId(),data.subordinate.getName());
		}else if(v.getId() == R.id.cellphone){
			WUtils.showClickContactDialog(this, data.subordinate.getId(), data.subordinate.phone);
		}
	}
	
}

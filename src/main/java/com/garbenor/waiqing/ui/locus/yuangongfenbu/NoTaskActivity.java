/*
 * Shows subordinates who have no assigned task as a grouped list, with a circle chart of how many
 * fall in each status group. onCreate builds a statistic plugin whose load event code is this
 * class's name and whose load parameter comes from the parent tab activity. NoTaskDetailLoadRunner
 * is registered under that same code and splits the loaded subordinate list into groups and chart
 * items. The first load does not run on creation; it is started from stopLoadingProgressAnimate.
 * Each row's buttons carry the row's SubordinateLocation as a tag, which the shared onClick reads
 * back.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.DataGroupAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.statistic.CircleItem;
import com.garbenor.waiqing.ui.a.statistic.CircleItemAdapter;
import com.garbenor.waiqing.ui.a.statistic.SimpleDataGroup;
import com.garbenor.waiqing.ui.a.statistic.SimpleDataGroupAdapter;
import com.garbenor.waiqing.ui.a.statistic.SimpleStatisticDataActivityPlugin;
import com.garbenor.waiqing.ui.locus.LocusActivity;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.LookSubordinateViewAnimateListener;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.SubordinateLocation;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @classname NoTaskActivity
 * @desc 员工分布--未下发任务人员列表界面
 */

public class NoTaskActivity extends PullToRefreshActivity implements LookSubordinateViewAnimateListener,OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The same string names the plugin's load event and the runner registration below, so both
		// must use it for a load to reach NoTaskDetailLoadRunner.
		String eventCode = getClass().getName();
		CircleItemAdapter chartItemAdapter = new CircleItemAdapter();
		NoTaskItemAdapter itemAdapter = new NoTaskItemAdapter();
		// Inside each group, items are drawn by a NoTaskItemAdapter.
		DataGroupAdapter groupAdapter = new SimpleDataGroupAdapter<SubordinateLocation, NoTaskGroup>().setItemAdaper(itemAdapter);
		SimpleStatisticDataActivityPlugin<LookSubordinatePlugin.SubordinateLocation, NoTaskGroup> statisticDataActivityPlugin = new SimpleStatisticDataActivityPlugin<LookSubordinatePlugin.SubordinateLocation, NoTaskGroup>(chartItemAdapter, groupAdapter);
		statisticDataActivityPlugin.setLoadEventCode(eventCode).setLoadEventParamProvider(new SimplePullToRefreshPlugin.LoadEventParamProvider() {
			
			@Override
			public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
				// The cast requires this activity to be hosted in a BaseLocusTabActivity, or it
				// throws ClassCastException. The key passed is this class's name.
				return ((BaseLocusTabActivity)getParent()).getSubordinateLocation(NoTaskActivity.class.getName());
			}
		});
		registerPlugin(statisticDataActivityPlugin);
		super.onCreate(savedInstanceState);
		// Automatic refresh on creation is turned off; the call two lines below starts the first
		// refresh instead.
		setIsCreateRefresh(false);
		mEventManager.registerEventRunner(eventCode, new NoTaskDetailLoadRunner());
		stopLoadingProgressAnimate();
	}
	
	protected void onInitPullToRefreshPlugin() {
		super.onInitPullToRefreshPlugin();
		AutoChangeLinearListViewHeaderViewPlugin autoChangeHeaderViewPlugin = new AutoChangeLinearListViewHeaderViewPlugin(); 
		// This activity is handed to the header plugin as its margin listener.
		autoChangeHeaderViewPlugin.setMarginListener(this);
		registerPlugin(autoChangeHeaderViewPlugin);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		mBaseAttribute.mHasTitle = false;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		// A separate adapter instance from the one used inside the group adapter.
		return new NoTaskItemAdapter();
	}

	/**
	 * Intentionally empty: nothing is shown when loading starts.
	 */
	@Override
	public void startLoadingProgressAnimate() {
		
	}

	@Override
	public void stopLoadingProgressAnimate() {
		// Stopping the animation here starts a refresh, then stops the animation of each header
		// plugin.
		startRefresh();
		for(AutoChangeLinearListViewHeaderViewPlugin plugin :getPlugins(AutoChangeLinearListViewHeaderViewPlugin.class)){
			plugin.stopLoadingProgressAnimate();
		}
	}

	private class NoTaskItemAdapter extends SetBaseAdapter<SubordinateLocation> {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Listeners are attached only when a view is first inflated. Recycled views keep them,
			// and their tags are reset on every bind below.
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.locus_subordinatedistribute_offlineitem);
				convertView.findViewById(R.id.location).setOnClickListener(NoTaskActivity.this);
				convertView.findViewById(R.id.lastlocationinfo).setOnClickListener(NoTaskActivity.this);
				convertView.findViewById(R.id.cellphone).setOnClickListener(NoTaskActivity.this);
			}
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			SubordinateLocation subordinateLocation = (SubordinateLocation) getItem(position);
			holder.setImage(R.id.head, subordinateLocation.subordinate.getPicUrl(),R.drawable.avatar_user);
			holder.setText(R.id.name, subordinateLocation.subordinate.getName());
			String department = WUtils.getDeptShow(subordinateLocation.subordinate.statu.dept_name, subordinateLocation.subordinate.statu.duty_name);
			holder.setText(R.id.department, department);
			// Location and exception info are always hidden in this list.
			holder.setVisible(R.id.locationinfo, View.GONE);
			holder.setVisible(R.id.excptioninfo, View.GONE);
			// Only subordinates with status type "4" get a location button; "4" is also the typeid
			// of the first default tab.
			if("4".equals(subordinateLocation.subordinate.statu.type)){
				holder.setVisible(R.id.location, View.VISIBLE);
			}else{
				holder.setVisible(R.id.location, View.GONE);
			}
			// The separator is shown only under the last row.
			if(position == getCount() - 1){
				holder.setVisible(R.id.viewSeperator, View.VISIBLE);
			}else{
				holder.setVisible(R.id.viewSeperator, View.GONE);
			}
			// The tags tell the shared onClick which subordinate was tapped.
			convertView.findViewById(R.id.location).setTag(subordinateLocation);
			convertView.findViewById(R.id.lastlocationinfo).setTag(subordinateLocation);
			convertView.findViewById(R.id.cellphone).setTag(subordinateLocation);
			return convertView;
		}
	}
	
	/**
	 * Holds the subordinates of one status type. data_list starts as an immutable empty list until
	 * the runner replaces it with a filled ArrayList.
	 */
	private static class NoTaskGroup extends SimpleDataGroup<SubordinateLocation>{
		List<SubordinateLocation> data_list = Collections.emptyList();
		@Override
		public List<SubordinateLocation> getDataItems() {
			return data_list;
		}
	}
	
	/**
	 * Describes one tab: chart color, display name, and the typeid compared with a subordinate's
	 * statu.type.
	 */
	public static class NoTaskTabItem{
		public String color,name,typeid;
	}
	
	private static class NoTaskDetailLoadRunner implements EventManager.OnEventRunner{

		@SuppressWarnings("unchecked")
		@Override
		public void onEventRun(Event event) throws Exception {
			// The list of SubordinateLocation passed as the load parameter; the cast to its
			// element type is unchecked.
			List<SubordinateLocation> subordinateList = event.findParam(List.class);
			List<NoTaskTabItem> NoTaskTabItems = null;
			// When several plugins are registered, each overwrites the previous result, so the
			// last one wins. A null from it falls back to the defaults.
			for(NoTaskTabItemPlugin plugin:XApplication.getManagers(NoTaskTabItemPlugin.class)){
				NoTaskTabItems = plugin.createNoTaskTabItem();
			}
			// The default tabs are typeid "4" followed by typeid "3".
			if(NoTaskTabItems == null){
				NoTaskTabItems = new ArrayList<NoTaskTabItem>();
				NoTaskTabItem noTaskTabItem = new NoTaskTabItem();
				noTaskTabItem.color = "a3b8cb";
				noTaskTabItem.name = WUtils.getString(R.string.locus_subordinatedistribute_outworktime);
				noTaskTabItem.typeid = "4";
				NoTaskTabItems.add(noTaskTabItem);
				NoTaskTabItem offLineTabItem2 = new NoTaskTabItem();
				offLineTabItem2.color = "a3b8cb";
				offLineTabItem2.name = WUtils.getString(R.string.locus_subordinatedistribute_nolocationtask);
				offLineTabItem2.typeid = "3";
				NoTaskTabItems.add(offLineTabItem2);
			}
			List<NoTaskGroup> dataGroups = new LinkedList<NoTaskGroup>();
			List<CircleItem> chartItems = new ArrayList<CircleItem>();
			for(NoTaskTabItem noTaskTabItem : NoTaskTabItems){
				NoTaskGroup noTaskGroup = new NoTaskGroup();
				CircleItem circleItem = new CircleItem();
				// The chart type is the tab's position, so the default tabs get 0 and 1, and the
				// group shares that value.
				circleItem.type = NoTaskTabItems.indexOf(noTaskTabItem);
				circleItem.name = noTaskTabItem.name;
				circleItem.color = noTaskTabItem.color;
				noTaskGroup.type = circleItem.type;
				noTaskGroup.name = circleItem.name;
				noTaskGroup.data_list = new ArrayList<SubordinateLocation>();
				// A subordinate goes into every tab whose typeid matches its type and into none if
				// nothing matches. For example, 2 of type "4" and 3 of type "3" give person_num
				// "2" and "3" and chart nums 2 and 3.
				for(SubordinateLocation subordinateLocation : subordinateList){
					if(noTaskTabItem.typeid.equals(subordinateLocation.subordinate.statu.type)){
						noTaskGroup.data_list.add(subordinateLocation);
					}
				}
				noTaskGroup.person_num = String.valueOf(noTaskGroup.data_list.size());
				circleItem.num = noTaskGroup.data_list.size();
				dataGroups.add(noTaskGroup);
				chartItems.add(circleItem);
			}
			// Groups and chart items are returned in tab order, groups first.
			event.addReturnParam(dataGroups);
			event.addReturnParam(chartItems);
			event.setSuccess(true);
		}
	}
	
	public interface NoTaskTabItemPlugin extends AppBaseListener{
		List<NoTaskTabItem> createNoTaskTabItem();
	}

	@Override
	public void onClick(View v) {
		// The tag was set in getView. A tap on lastlocationinfo also arrives here but matches
		// neither branch.
		SubordinateLocation subordinateLocation = (SubordinateLocation) v.getTag();
		if(v.getId() == R.id.location){
			// Opens LocusActivity for this subordinate's id and name.
			SystemUtils.launchIDAndNameActivity(this, LocusActivity.class, subordinateLocation.subordinate.getId(), subordinateLocation.subordinate.getName());
		}else if(v.getId() == R.id.cellphone){
			// Shows a contact dialog using the subordinate's id and phone.
			WUtils.showClickContactDialog(this, subordinateLocation.subordinate.getId(), subordinateLocation.subordinate.phone);
		}
	}
}

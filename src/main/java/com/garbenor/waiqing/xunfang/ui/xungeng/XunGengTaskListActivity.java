/*
 * Lists patrol points for the coordinates in the "longitude" and "latitude" extras, loaded from
 * "/patrol/api/numberList" on pull-down refresh. Each row shows the point's number, name, address
 * and status. Tapping a row opens XunGengTaskDetailActivity with that point. The bottom menu's
 * content action opens XunGengDakaActivity, and its right button closes this screen.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshActivity;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class XunGengTaskListActivity extends SimplePullToRefreshActivity<XunGengLocation> implements BottomMenuPlugin.MenuClickListener{

	/**
	 * Assigned in onCreateSetAdapter and kept here so onRefreshEventEnd can replace the rows.
	 */
	InnerAdapter adapter;
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		baseAttribute.mActivityLayoutId = R.layout.activity_xungeng_list;
		baseAttribute.mTitleTextStringId = R.string.xunfang_xungen_task;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This activity is the menu's click listener; the three callbacks at the end handle its
		// buttons.
		registerPlugin(new BottomMenuPlugin().setUI(0, 0, getString(R.string.xunfang_xungen_dodaka), R.drawable.xun_bt_backmap, this));
		AndroidEventManager.getInstance().registerEventRunner("/patrol/api/numberList", new SimpleGetListRunner("/patrol/api/numberList",XunGengLocation.class));
	}
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		// The extras are passed as given, so a missing one puts a null value in the map.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("longitude", getIntent().getStringExtra("longitude"));
		map.put("latitude", getIntent().getStringExtra("latitude"));
		pushEventRefresh("/patrol/api/numberList", map);
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		// Only a successful numberList result replaces the list, and it replaces it completely. A
		// failed refresh keeps the old rows.
		if(event.isEventCode("/patrol/api/numberList") && event.isSuccess()){
		adapter.replaceAll((ArrayList)event.findReturnParam(List.class));
		}
	}
	@Override
	protected SetBaseAdapter<XunGengLocation> onCreateSetAdapter() {
		adapter = new InnerAdapter();
		return adapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, Object v, View l) {
		super.onItemClick(parent, v, l);
		Bundle bundle = new Bundle();
		// v is the clicked list item itself, so it can be passed directly as the detail screen's
		// "data".
		bundle.putSerializable("data", (XunGengLocation)v);
		SystemUtils.launchActivity(this, XunGengTaskDetailActivity.class,bundle);
	}

	private static class Holder{
		
		@ViewInject(idString="location_number")
		public TextView location_number;//地点编号
		
		@ViewInject(idString="location_name")
		public TextView location_name;//地点名称
		
		@ViewInject(idString="location_address")
		public TextView location_address;//详细地址
		
		@ViewInject(idString="location_status")
		public TextView location_status;//状态
		
		public void update(XunGengLocation location){
			// A positive count is shown in red with the number filled into the string, e.g. 2
			// remaining check-ins. Zero or less shows the green complete text.
			if(location.needtimes()>0){
				location_status.setTextColor(Color.RED);
				location_status.setText(XApplication.getApplication().getString(R.string.xunfang_xungen_needdakatimes,location.needtimes()));
			}else{
				location_status.setTextColor(Color.GREEN);
				location_status.setText(R.string.xunfang_xungen_commplete);
			}
			
			location_number.setText(location.number);
			location_name.setText(location.patrol_name);
			location_address.setText(location.patrol_address);
		}
	}
	
	private static class InnerAdapter extends SetBaseAdapter<XunGengLocation>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = buildConvertView(Holder.class, convertView, parent.getContext(), R.layout.xunfang_xungeng_adapter_info);
			Holder holder = (Holder) view.getTag();
			XunGengLocation data = (XunGengLocation) getItem(position);
			holder.update(data);
			return view;
		}
	}

	@Override
	public void onLeftButtonClick() {
		
	}
	@Override
	public void onRightButtonClick() {
		finish();
	}

	@Override
	public void onContentClick() {
		SystemUtils.launchActivity(this, XunGengDakaActivity.class);
	}


	

}

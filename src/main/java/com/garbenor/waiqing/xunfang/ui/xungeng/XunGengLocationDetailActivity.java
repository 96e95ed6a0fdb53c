/*
 * Shows one patrol location, passed in the intent's "data" extra, as a list header, and below it
 * the records fetched from "/patrol/api/atten" for that location. onCreateAdapter fills the
 * header, registers the list runner and pushes the first refresh. onRefreshEventEnd swaps the
 * adapter contents for the result. Each bottom load from onStartLoadMore sends the same patrol_id,
 * and onBottomLoadEventEnd appends that page. Pull-down refresh is switched off, so new data comes
 * only from the first refresh and from bottom loads.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class XunGengLocationDetailActivity extends PullToRefreshActivity{
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
		ba.mTitleTextStringId = R.string.xunfang_xungen_point;
		ba.mAddBackButton = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user cannot pull to reload. The list is filled only by the refresh pushed in
		// onCreateAdapter and by load-more.
		disableRefresh();
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isSuccess()){
			// A refresh result replaces every row. The unchecked cast relies on the runner
			// registered for this code returning XunGengDaka items.
			adapter.replaceAll((List<XunGengDaka>) event.findReturnParam(List.class));
		}
	}
	
	@Override
	public void onBottomLoadEventEnd(Event event) {
		super.onBottomLoadEventEnd(event);
		if(event.isSuccess()){
			// A bottom-load page is appended after the rows already shown, not merged with them.
			adapter.addAll((List<XunGengDaka>) event.findReturnParam(List.class));
		}
	}
	
	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		super.onStartLoadMore(adapter);
		// The location is read from the intent again, so this request carries the same patrol_id
		// as the first refresh and the new page belongs to the same location.
		XunGengLocation location = (XunGengLocation) getIntent().getSerializableExtra("data");
		Map<String, String> values = new HashMap<String, String>();
		values.put("patrol_id", location.getId());
		pushEventLoad("/patrol/api/atten", values);
	}
	
	/**
	 * Set only in onCreateAdapter. Both event-end handlers write through it.
	 */
	private InnerAdapter adapter;
	@Override
	public ListAdapter onCreateAdapter() {
		// The header is added before the adapter is returned. On older Android versions, ListView
		// accepts header views only before its adapter is set.
		View headerView = SystemUtils.inflate(this, R.layout.xunfang_xungeng_info3);
		((PullToRefreshListView)getRefreshView()).getRefreshableView().addHeaderView(headerView);
		XunGengLocation location = (XunGengLocation) getIntent().getSerializableExtra("data");
		((TextView)headerView.findViewById(R.id.location_name)).setText(location.patrol_name);
		((TextView)headerView.findViewById(R.id.location)).setText(location.patrol_address);
		((TextView)headerView.findViewById(R.id.location_number)).setText(location.number);
		((TextView)headerView.findViewById(R.id.organization)).setText(location.dept_name);
		((TextView)headerView.findViewById(R.id.shouldtime)).setText(location.count_number+WUtils.getString(R.string.ci));
		((TextView)headerView.findViewById(R.id.nowtime)).setText(location.now_number+WUtils.getString(R.string.ci));
		// The runner is registered before the push below, so that the event code has something to
		// run it.
		AndroidEventManager.getInstance().registerEventRunner("/patrol/api/atten", 
				new SimpleGetListRunner<XunGengDaka>("/patrol/api/atten", XunGengDaka.class));
		Map<String, String> values = new HashMap<String, String>();
		values.put("patrol_id", location.getId());
		// This is the initial load; the refresh flow has no other trigger because pull-down is
		// off.
		pushEventRefresh("/patrol/api/atten", values);
		return (adapter = new InnerAdapter());
	}

	/**
	 * Rows use a Holder that buildConvertView stores as the row view's tag and that getView reads
	 * back.
	 */
	private static class InnerAdapter extends SetBaseAdapter<XunGengDaka>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			XunGengDaka data = (XunGengDaka) getItem(position);
			convertView = buildConvertView(Holder.class, convertView, 
					parent.getContext(), R.layout.xunfang_xungeng_adapter_daka);
			Holder holder = (Holder) convertView.getTag();
			holder.update(data);
			return convertView;
		}
	}
	
	/**
	 * Fields are bound by matching idString to view ids in xunfang_xungeng_adapter_daka.
	 */
	private static class Holder{
		@ViewInject(idString="time")
		public TextView time;
		@ViewInject(idString="name")
		public TextView name;
		
		public void update(XunGengDaka data){
			time.setText(data.time());
			name.setText(data.name);
		}
	}
}

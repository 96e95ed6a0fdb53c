/*
 * Lists users who can be selected, fetched through the "/mission/port/list" event, and returns the
 * chosen user to the caller. onCreate registers a runner for the same event code that
 * onGetLoadEventCode returns, and onBuildHttpValues adds type, lng and lat from the launching
 * intent to the request. MyBaseAdapter binds each row through ViewHolder and gives each row's add
 * view the activity as its click listener. onClick then hands that row's data back as the activity
 * result.
 */
package com.garbenor.waiqing.xunfang.ui.xftask.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.task.R;
import com.garbenor.view.RoundAngleImageView;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.xftask.select.RefreshLoadPlugin.ExLocationUserInfo;
import com.garbenor.waiqing.xunfang.ui.xftask.select.RefreshLoadPlugin.ExStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import net.tsz.afinal.annotation.view.ViewInject;

public class SelectListActivity extends ListItemActivity<ExLocationUserInfo> implements OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This literal must match onGetLoadEventCode; if only one of them changes, the load
		// request has no registered runner.
		String event = "/mission/port/list";
		
		AndroidEventManager.getInstance().registerEventRunner(event, 
				new SimpleGetListRunner(event, ExLocationUserInfo.class));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.task_select_title;
	}

	@Override
	public void onBuildHttpValues(HashMap<String, String> values) {
		super.onBuildHttpValues(values);

		values.put("type", getIntent().getStringExtra("type"));
		// Missing coordinates default to 0 and are sent as "0.0".
		values.put("lng", String.valueOf(getIntent().getDoubleExtra("lng", 0)));
		values.put("lat", String.valueOf(getIntent().getDoubleExtra("lat", 0)));
		
	}

	@Override
	protected SetBaseAdapter<ExLocationUserInfo> onCreateSetAdapter() {

		return new MyBaseAdapter(this);
	}
	
	/**
	 * Static, so it keeps no hidden reference to the activity; the listener it receives is the
	 * activity, and every row's add view shares it.
	 */
	private static class MyBaseAdapter extends SetBaseAdapter<ExLocationUserInfo>{
		
		private OnClickListener listener;
		
		public MyBaseAdapter(OnClickListener l) {
			super();
			this.listener = l;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The ViewHolder is read back from the view's tag, so every row view returned here
			// must carry one.
			convertView = buildConvertView(ViewHolder.class, convertView, parent.getContext(), R.layout.task_list_item_userinfo);
			((ViewHolder)convertView.getTag()).update((ExLocationUserInfo) getItem(position),listener);
			return convertView;
		}
		
	}
	
	private static class ViewHolder{

		@ViewInject(idString="head")
		public RoundAngleImageView head;
		
		@ViewInject(idString="username")
		public TextView username;
		
		@ViewInject(idString="distance")
		public TextView distance;
		
		@ViewInject(idString="time")
		public TextView time;
		
		@ViewInject(idString="number")
		public TextView number;
		
		@ViewInject(idString="location")
		public TextView location;
		
		@ViewInject(idString="add")
		public TextView add;
		
		public void update(ExLocationUserInfo data,OnClickListener listener){
			
			XApplication.setBitmap(head, data.avatar, R.drawable.avatar_user);
			
			username.setText(data.getName() + "(" + data.statu.dept_name + ")");
			// The cast requires statu to be an ExStatus, because distance and task exist only on
			// that subtype.
			ExStatus statusex = (ExStatus) data.statu;
			distance.setText(WUtils.getString(R.string.distance) + " " + statusex.distance);
			// statu.time is in seconds; multiplying by 1000L gives milliseconds in long
			// arithmetic, so 1500000000 becomes 1500000000000 without int overflow.
			time.setText(WUtils.getString(R.string.locus_realtimereview_locationgettime) + " " + 
					DateFormatUtils.getBarsYMdHms().format(new Date(data.statu.time * 1000L)));
			
			number.setText(WUtils.getString(R.string.task_select_number, statusex.task));
			
			location.setText(data.statu.location);
			
			// The tag carries the row's own item, so the shared listener can tell which user was
			// picked.
			add.setTag(data);
			add.setOnClickListener(listener);
		}
	}

	@Override
	protected String getAddAdapterText() {
		return null;
	}

	@Override
	public String onGetLoadEventCode() {
		return "/mission/port/list";
	}

	/**
	 * Tapping a row does nothing; selection happens only through a row's add view.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterview, Object obj, View view) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		Object obj = v.getTag();
		// Only a view tagged with a user returns it as the "data" extra with RESULT_OK and closes
		// the list; other clicks get only the base handling.
		if(obj instanceof ExLocationUserInfo){
			Intent intent = new Intent();
			intent.putExtra("data", (Serializable)v.getTag());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}

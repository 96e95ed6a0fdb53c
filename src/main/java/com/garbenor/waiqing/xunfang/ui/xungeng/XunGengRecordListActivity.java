/*
 * Lists check-in history entries loaded from "/patrol/api/historyt". onCreate registers a list
 * runner for that code that parses each item into XunGengRecord. The base list activity loads
 * using the code from onGetLoadEventCode and fills InnerAdapter, whose Holder binds each entry to
 * a row. After each refresh, any view_com or view_dept flags in the response are written to shared
 * preferences.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class XunGengRecordListActivity extends ListItemActivity<XunGengRecord>{
	
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// Started on its own (no parent), the screen uses the layout with tab buttons. Hosted
		// inside an activity group, it uses the plain pull-to-refresh layout.
		if(getParent()==null){
			baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_tab_btn;
		}else{
			baseAttribute.mActivityLayoutId = R.layout.pulltorefresh;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidEventManager.getInstance().registerEventRunner("/patrol/api/historyt", new SimpleGetListRunner("/patrol/api/historyt",XunGengRecord.class));
	}
	
	@Override
	protected SetBaseAdapter<XunGengRecord> onCreateSetAdapter() {
		return new InnerAdapter();
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		JSONObject jsonObject = event.findReturnParam(JSONObject.class);
		// The flags are saved only when at least one key is present. optBoolean gives false for a
		// missing key, so {"view_com":true} saves true and false.
		if(jsonObject != null && (jsonObject.has("view_com") || jsonObject.has("view_dept"))){
			WQSharedPreferenceDefine.setBooleanValue("xungeng_record_view_com", jsonObject.optBoolean("view_com"));
			WQSharedPreferenceDefine.setBooleanValue("xungeng_record_view_dept", jsonObject.optBoolean("view_dept"));
		}
	}

	@Override
	public String onGetLoadEventCode() {
		return "/patrol/api/historyt";
	}
	
	@Override
	protected String getAddAdapterText() {
		return null;
	}
	
	private static class InnerAdapter extends SetBaseAdapter<XunGengRecord>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The view's tag is cast to Holder below, so the view returned by buildConvertView
			// must carry one.
			View view = buildConvertView(Holder.class, convertView, parent.getContext(), R.layout.xunfang_xungeng_adapter_record);
			Holder holder = (Holder) view.getTag();
			XunGengRecord data = (XunGengRecord) getItem(position);
			holder.update(data);
			return view;
		}
	}
	
	private static class Holder{
		@ViewInject(idString="head")
		public ImageView head;
		
		@ViewInject(idString="time")
		public TextView time;
		
		@ViewInject(idString="name")
		public TextView name;//地点
		
		@ViewInject(idString="location")
		public TextView location;
		
		@ViewInject(idString="location2")
		public TextView location2;
		
		@ViewInject(idString="username")
		public TextView username;
		
		public void update(XunGengRecord data){
			XApplication.setBitmap(head, data.avatar, R.drawable.avatar_user);
			// The view ids do not match the data: the "name" view shows the point number and the
			// "location" view shows the point name.
			name.setText(data.number);
			time.setText(WUtils.getString(R.string.xunfang_xungen_daka_time)+" "+data.time());
			location.setText(data.name);
			location2.setText(data.address);
			// Produces text such as "user1(Dept A)".
			username.setText(data.username+"("+data.dept_name+")");
		}
	}
}

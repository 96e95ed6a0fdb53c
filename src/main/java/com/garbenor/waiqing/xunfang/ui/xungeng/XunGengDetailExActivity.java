/*
 * Shows one patroller's day, using the XunGengData in the "data" extra for the user id and day
 * time of two chained requests. The "/patrol/api/msg" reply fills a profile section. Only after it
 * succeeds is "/patrol/api/todaytask" pushed, and its list adds, for each shift, a gray heading
 * followed by one row per patrol point with planned and done counts. The single event field tracks
 * whichever request is pending, so replies to earlier events are ignored.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XunGengDetailExActivity extends DetailActivity {

	/**
	 * One patrol point within a shift, filled by JsonParseUtils.parse from the matching JSON keys;
	 * the counts are kept as strings.
	 */
	public static class XunGengDakaDetail {
		public XunGengDakaDetail(JSONObject json) {
			JsonParseUtils.parse(json, this);
		}
		public String shifts_id;
		public String shifts_name;
		public String patrol_name;
		public String patrol_number;
		public String patrol_address;
		public String number;
		public String now_number;
	}

	/**
	 * One shift's points, parsed from a JSON array; the heading name comes from the first item's
	 * shifts_name and stays null for an empty array.
	 */
	public static class ArrayXunGengDakaDetail {
		public String name;
		List<XunGengDakaDetail> datas;

		public ArrayXunGengDakaDetail(JSONArray json) {
			datas = JsonParseUtils.parseArrays(json, XunGengDakaDetail.class);
			if (datas.size() > 0) {
				name = datas.get(0).shifts_name;
			}
		}
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.xunfang_xungen_task;
		
	}

	private Event event = null;
	private XunGengData data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		disableRefresh();
		super.onCreate(savedInstanceState);
		// Both runners are registered before the first push below; the todaytask runner is given
		// ArrayXunGengDakaDetail as its item class.
		AndroidEventManager.getInstance().registerEventRunner(
				"/patrol/api/todaytask",
				new SimpleGetListRunner("/patrol/api/todaytask",
						ArrayXunGengDakaDetail.class));
		AndroidEventManager.getInstance().registerEventRunner(
				"/patrol/api/msg", new SimpleRunner("/patrol/api/msg"));
		
		data = (XunGengData)getIntent().getSerializableExtra("data");
		HashMap<String, String> param = new HashMap<String, String>();
    	// Both requests send the same choose_uid and day_time pair, taken from the passed record.
    	param.put("choose_uid", data.getId());
    	param.put("day_time", String.valueOf(data.time));
        event = pushEvent("/patrol/api/msg", param);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		
		// Checking identity as well as the code means only the request this screen pushed is
		// handled.
		if(this.event == event && event.isEventCode("/patrol/api/msg")){
			if (event.isSuccess()) {
				// The adapter is detached while sections are added and reattached by resetAdapter.
				getPullToRefreshPlugin().setAdapter(null);
				
				JSONObject json = event.findReturnParam(JSONObject.class);
				//info
				InfoItemAdapter iia = new InfoItemAdapter();
				iia.addItem(R.string.user_info_name, wrapInfo(json.optString("name")), false);
				iia.addItem(R.string.user_info_duties, wrapInfo(json.optString("position")), false);
				iia.addItem(R.string.xunfang_xungen_department, wrapInfo(json.optString("branch")), false);
				iia.addItem(R.string.xunfang_xungen_banci, wrapInfo(json.optString("class_type")), false);
				mSectionAdapter.addSection(iia);
				getPullToRefreshPlugin().resetAdapter();
			
				//load data
				HashMap<String, String> param = new HashMap<String, String>();
		    	param.put("choose_uid", data.getId());
		    	param.put("day_time", String.valueOf(data.time));
		        // Reassigning the field chains the second request; after this, the msg branch can
		        // no longer match.
		        this.event = pushEvent("/patrol/api/todaytask", param);

			}
		}else if(this.event == event && event.isEventCode("/patrol/api/todaytask")){
			if (event.isSuccess()) {
				// The elements are ArrayXunGengDakaDetail, the item class given to the todaytask
				// runner in onCreate.
				List<ArrayXunGengDakaDetail> datas = event
						.findReturnParam(List.class);
				getPullToRefreshPlugin().setAdapter(null);
				for (ArrayXunGengDakaDetail motion : datas) {
					mSectionAdapter.addSection(new TipTextAdapter(motion.name));
					
					InfoItemAdapter iia = new InfoItemAdapter();
					for(XunGengDakaDetail i : motion.datas){
						// Each point becomes its own item carrying the detail as its extra, which
						// InfoFillItemViewProvider casts back to draw the row.
						iia.addItem(InfoItemAdapter.InfoItem.build("pics").viewProvider(new InfoFillItemViewProvider()).extra(i));
					}
					mSectionAdapter.addSection(iia);
				}
				
				getPullToRefreshPlugin().resetAdapter();
			}
		}
	}
	
	private static class InfoFillItemViewProvider implements InfoItemAdapter.FillItemViewProvider, InfoItemAdapter.BlankChecker{
		@Override
		public View getView(int position, InfoItemAdapter.InfoItem item, View convertView, ViewGroup parent, InfoItemAdapter adapter) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.xunfang_xungeng_info4);
			}
			XunGengDakaDetail motion = (XunGengDakaDetail)item.mExtra;
			TextView location_number = (TextView) convertView.findViewById(R.id.location_number);
			TextView location_name = (TextView) convertView.findViewById(R.id.location_name);
			TextView location = (TextView) convertView.findViewById(R.id.location);
			TextView should_times = (TextView) convertView.findViewById(R.id.should_times);
			TextView now_times = (TextView) convertView.findViewById(R.id.now_times);
			
			location_number.setText(motion.patrol_number);
			location_name.setText(motion.patrol_name);
			location.setText(motion.patrol_address);
			// The string counts are shown followed by the count suffix string.
			should_times.setText(motion.number + WUtils.getString(R.string.ci));
			now_times.setText(motion.now_number + WUtils.getString(R.string.ci));
			adapter.setBackground(convertView.findViewById(R.id.bg), position, false);
			return convertView;
		}

		@Override
		public boolean isBlank(InfoItemAdapter adapter, InfoItemAdapter.InfoItem item, int viewtype) {
			return false;
		}
		
		@Override
		public boolean equals(Object o) {
			return WUtils.equalsCheckClass(this, o);
		}
		
	}
	private static class TipTextAdapter extends HideableAdapter {
		private String tip;
		public TipTextAdapter(String tip){
			this.tip = tip;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				Context context = parent.getContext();
				TextView tipTextView = new TextView(context);
				tipTextView.setText(tip);
				SystemUtils.setTextColorResId(tipTextView, R.color.gray);
				tipTextView.setPadding(SystemUtils.dipToPixel(context, 12), SystemUtils.dipToPixel(context, 8), 0, 0);
				
				convertView = tipTextView;
			}
			return convertView;
		}
	
	}
	
	/**
	 * Maps empty text, null and the literal text "null" to the task_wu placeholder string; any
	 * other value is returned unchanged.
	 */
	public static String wrapInfo(String str){
		if(TextUtils.isEmpty(str)){
			return WUtils.getString(R.string.task_wu);
		}else if(str.equals("null")){
			return WUtils.getString(R.string.task_wu);
		}else{
			return str;
		}
	}
}

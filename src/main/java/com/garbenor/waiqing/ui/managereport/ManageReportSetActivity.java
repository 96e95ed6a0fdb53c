/*
 * Settings screen where the user picks which report items to show. In onCreate each set plugin
 * registers items as one key group; an optional sort plugin reorders the groups, and the flattened
 * items fill the list. A pull to refresh loads the server state, which sets check marks and drops
 * items the server does not list. Submit sends every item's check state as one JSON object and
 * finishes on success. At least one item must stay checked.
 */
package com.garbenor.waiqing.ui.managereport;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.adapter.SimpleTextViewAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.json.JSONObject;

public class ManageReportSetActivity extends PullToRefreshActivity{
	
	/**
	 * Two-way map, so submit can turn an item back into its type key.
	 */
	private DualHashBidiMap<String, SetItem> mMapKeyToItem = new DualHashBidiMap<String, ManageReportSetActivity.SetItem>();
	private ItemAdapter mItemAdapter;
	private List<List<String>> mKeyGroups = new ArrayList<List<String>>();
	/**
	 * The group that registerSetItem fills; it is replaced for each plugin in onCreate.
	 */
	private List<String> mCurKeys;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the parent sees it during its own setup.
		setIsHideViewFirstLoad(true);
		super.onCreate(savedInstanceState);
		
		addTextButtonInTitleRight(R.string.submit);
		
		mEventManager.registerEventRunner(URLUtils.ManageReportSetList, new GetRunner());
		mEventManager.registerEventRunner(URLUtils.ManageReportSet, new SetRunner());
		
		getRefreshView().setBackgroundColor(getResources().getColor(R.color.web_bg_color));
		// each plugin registers its items as one key group
		for(ManageReportSetPlugin plugin : XApplication.getManagers(ManageReportSetPlugin.class)){
			mCurKeys = new ArrayList<String>();
			plugin.onAddSetItem(this);
			mKeyGroups.add(mCurKeys);
		}
		Collection<ManageReportSetSortPlugin> sortcollection = XApplication.getManagers(ManageReportSetSortPlugin.class);
		if(!WUtils.isCollectionEmpty(sortcollection)){
			// Only the first sort plugin found is used, and it reorders the group list in place.
			ManageReportSetSortPlugin sortPlugin = sortcollection.iterator().next();
			sortPlugin.onSortManageReportSet(mKeyGroups);
		}
		List<SetItem> listItems = new ArrayList<SetItem>();
		for(List<String> mkeyGroup : mKeyGroups){
			for(String key:mkeyGroup){
				listItems.add(mMapKeyToItem.get(key));
			}
		}
		// mItemAdapter is assigned only in onCreateAdapter, so that must have run by this point.
		mItemAdapter.addAll(listItems);
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.manage_report_setup;
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter sec = new SectionAdapter();
		sec.addSection(new SimpleTextViewAdapter(this)
			.setText(getString(R.string.manage_report_setup_tip))
			.setTextSize(14)
			.setColorResId(R.color.gray)
			.setPadding(6, 11, 6, 11));
		sec.addSection(mItemAdapter = new ItemAdapter());
		return sec;
	}
	
	public void registerSetItem(String type,int iconResId,String name){
		registerSetItem(type, new SetItem(iconResId, name));
	}
	
	protected void registerSetItem(String type,SetItem setItem){
		// Callable only while a plugin's onAddSetItem runs in onCreate, since mCurKeys is null
		// before the first plugin. A repeated type replaces its map item, but the key is added to
		// the group again.
		mCurKeys.add(type);
		mMapKeyToItem.put(type, setItem);
	}

	@Override
	public void onPullDownToRefresh() {
		pushEventRefresh(URLUtils.ManageReportSetList);
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		
		JSONObject jo = new JSONObject();
		try {
			JSONObject joSet = new JSONObject();
			jo.put("set", joSet);
			
			for(SetItem item : mItemAdapter.getAllItem()){
				// Builds a body like {"set":{type: value}}, with one entry for each item still in
				// the list.
				joSet.put(mMapKeyToItem.getKey(item), WUtils.booleanToHttpValue(item.check));
			}
			
			HashMap<String, String> map = new HashMap<String, String>();
			pushEventSuccessFinish(URLUtils.ManageReportSet, R.string.set_success, WUtils.safePutJsonObjectToMap(map,jo));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		
		if(event.isSuccess()){
			// The server answers in one of two forms: a list of type and value pairs, or a "set"
			// object keyed by type.
			List<SetInfo> listSetInfo = event.findReturnParam(List.class);
			if(listSetInfo == null){
				JSONObject joSet = event.findReturnParam(JSONObject.class);
				Iterator<?> iter = joSet.keys();
				while(iter.hasNext()){
					String key = (String)iter.next();
					SetItem item = mMapKeyToItem.get(key);
					if(item != null){
						item.check = WUtils.safeGetBoolean(joSet, key);
					}
				}
				
				List<SetItem> listRemove = new ArrayList<SetItem>();
				for(Map.Entry<String, SetItem> entry : mMapKeyToItem.entrySet()){
					// Items the server does not mention are taken off the list, but they stay in
					// the map.
					if(!joSet.has(entry.getKey())){
						listRemove.add(entry.getValue());
					}
				}
				if(listRemove.size() > 0){
					mItemAdapter.removeAllItem(listRemove);
				}
				
				mItemAdapter.notifyDataSetChanged();
				return;
			}
			List<SetItem> listItem = new ArrayList<SetItem>();
			for(SetInfo info : listSetInfo){
				SetItem item = mMapKeyToItem.get(info.type);
				if(item != null){
					listItem.add(item);
					item.check = info.val;
				}
			}
			// The list becomes exactly the known types the server returned, in the server's order;
			// unknown types are skipped.
			mItemAdapter.replaceAll(listItem);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if(item instanceof SetItem){
			SetItem sti = (SetItem)item;
			int checkCount = 0;
			for(SetItem it : mItemAdapter.getAllItem()){
				if(it.check){
					checkCount++;
				}
			}
			// Blocks unchecking the last checked item. For example, with one checked item, tapping
			// it shows a toast and leaves it checked.
			if(sti.check && checkCount==1){
				mToastManager.show(R.string.manage_report_setup_toast);
			}else{
				sti.check = !sti.check;
				mItemAdapter.notifyDataSetChanged();
			}
		}
		
	}

	private static class SetItem{
		int icon;
		String name;
		boolean check;
		
		public SetItem(int iconResId,String name){
			this.icon = iconResId;
			this.name = name;
		}
	}
	
	private static class ItemAdapter extends SetBaseAdapter<SetItem>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.manage_report_setup_adapter);
			}
			ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			View ivCheck = convertView.findViewById(R.id.ivCheck);
			
			SetItem item = (SetItem) getItem(position);
			ivIcon.setImageResource(item.icon);
			tvName.setText(item.name);
			ivCheck.setSelected(item.check);
			
			return convertView;
		}
		
	}
	
	private static class SetInfo{
		String type;
		boolean val;
	}
	
	/**
	 * Takes the "list" array when the response has one; otherwise it needs a "set" object, and
	 * getJSONObject throws when that is missing too.
	 */
	private static class GetRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			JSONObject jo = doPost(event, URLUtils.ManageReportSetList, null);
			if(jo.has("list")){
				event.addReturnParam(JsonParseUtils.parseArrays(jo, "list", SetInfo.class));
			}else{
				event.addReturnParam(jo.getJSONObject("set"));
			}
			event.setSuccess(true);
		}
		
	}
	
	private static class SetRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			// Posts the flat parameter map built from the JSON in onTitleRightButtonClicked.
			HashMap<String, String> map = event.findParam(HashMap.class);
			RequestParams rp = new RequestParams(map);
			doPost(event, URLUtils.ManageReportSet, rp);
			event.setSuccess(true);
		}
		
	}
	
}

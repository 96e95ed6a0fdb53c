/*
 * Shows notification switches grouped into sections and saves each toggle. The first section holds
 * the new-message, sound and vibrate switches. The second merges items from plugins that do not
 * ask for a section of their own, and each plugin that does ask gets its own section after that.
 * Each row's switch image comes from WUtils.isNotify for the row's id. Tapping a row flips that
 * value in IMConfigManager, swaps the image and pushes the URLUtils.Setting event, whose runner
 * posts IMConfigManager's notify extras. Plugins add rows through FunctionMessageNotifyUIPlugin,
 * which fills a NotifyUIBuilder.
 */
package com.garbenor.waiqing.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.loopj.android.http.RequestParams;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.im.IMConfigManager;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息通知设置
 *
 */
public class SettingNewMessageNotifyActivity extends PullToRefreshTabButtonActivity{
	
	/**是否显示消息通知，默认是显示的*/
	public static boolean ShowMessageNotifySet = true;
	
	private SectionAdapter mSectionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The rows are built from local settings in onCreateAdapter, so pull-to-refresh is turned
		// off.
		disableRefresh();
		findViewById(R.id.prlv).setBackgroundColor(getResources().getColor(R.color.bg_setting_color));
		
		// Links the Setting code to UpdateSettingRunner, so the pushEventNoProgress call in
		// onInfoItemClicked reaches it.
		mEventManager.registerEventRunner(URLUtils.Setting, new UpdateSettingRunner());
    }
    
    @Override
    protected void onInitAttribute(BaseAttribute baseAttribute) {
    	super.onInitAttribute(baseAttribute);
    	baseAttribute.mTitleTextStringId = R.string.setting_new_message_notify;
    }
    
    @Override
    public ListAdapter onCreateAdapter() {
    	mSectionAdapter = new SectionAdapter();
    	InfoItemAdapter infoItemAdapter = new InfoItemAdapter();
    	infoItemAdapter.setIsLimitNameWidth(false);
    	if(ShowMessageNotifySet){
    		infoItemAdapter.addItem(buildInfoItem(IMConfigManager.getInstance().getMessageNotifyKey(), R.string.notify_new_message));
    	}
    	infoItemAdapter.addItem(buildInfoItem(IMConfigManager.getInstance().getMessageSoundNotifykey(), R.string.notify_voice));
    	infoItemAdapter.addItem(buildInfoItem(IMConfigManager.getInstance().getMessageVibrateNotifyKey(), R.string.notify_vibrate));
    	infoItemAdapter.setOnChildViewClickListener(this);
    	mSectionAdapter.addSection(infoItemAdapter);
    	
    	// The second section is added even when no plugin fills it.
    	infoItemAdapter = new InfoItemAdapter();
    	infoItemAdapter.setIsLimitNameWidth(false);
    	infoItemAdapter.setOnChildViewClickListener(this);
		List<NotifyUIBuilder> listSort = new ArrayList<NotifyUIBuilder>();
		List<NotifyUIBuilder> listSection = new ArrayList<NotifyUIBuilder>();
		List<FunctionMessageNotifyUIPlugin> listPlugin = XApplication.getManagers(FunctionMessageNotifyUIPlugin.class);
		for(FunctionMessageNotifyUIPlugin plugin : listPlugin){
			NotifyUIBuilder builder = new NotifyUIBuilder();
			plugin.buildNotifyUIBuilder(builder);
			// A builder with no items is dropped, even if it asked for a new section.
			if(builder.items.size() > 0){
				if(builder.new_section){
					listSection.add(builder);
				}else{
					listSort.add(builder);
				}
			}
		}
	    // Sorting is ascending by sort_key; Collections.sort is stable, so builders with equal
	    // keys keep the order returned by getManagers.
	    Collections.sort(listSort);
	    Collections.sort(listSection);
	    
	    for(NotifyUIBuilder builder : listSort){
	    	infoItemAdapter.addAll(builder.items);
	    }
	    mSectionAdapter.addSection(infoItemAdapter);
	    
	    // Each new_section builder gets its own adapter, added after the merged section in sorted
	    // order.
	    for(NotifyUIBuilder builder : listSection){
	    	InfoItemAdapter itemAdapter = new InfoItemAdapter().setIsLimitNameWidth(false);
	    	itemAdapter.setOnChildViewClickListener(this);
	    	itemAdapter.addAll(builder.items);
	    	mSectionAdapter.addSection(itemAdapter);
	    }
    	return mSectionAdapter;
    }
    
    /**
     * This is an inner (non-static) class, so addInfoItem uses the activity's buildInfoItem, which
     * resolves string resources and reads the current switch state.
     */
    public class NotifyUIBuilder implements Comparable<NotifyUIBuilder>{
    	List<InfoItem> items = new ArrayList<InfoItemAdapter.InfoItem>();
    	int sort_key;
    	boolean new_section;
    	public NotifyUIBuilder setSortKey(int sortKey){
    		sort_key = sortKey;
    		return this;
    	}
    	public NotifyUIBuilder addInfoItem(String id,String name){
    		items.add(buildInfoItem(id, name));
    		return this;
    	}
    	public NotifyUIBuilder addInfoItem(String id,int nameResId){
    		items.add(buildInfoItem(id, nameResId));
    		return this;
    	}
    	public NotifyUIBuilder setNewSection(boolean newSection){
    		new_section = newSection;
    		return this;
    	}
    	@Override
    	public int compareTo(NotifyUIBuilder another) {
    		// Keys 2 and 5 give 2 - 5 = -3, so the builder with key 2 is placed first.
    		return sort_key - another.sort_key;
    	}
    }

	public InfoItem buildInfoItem(String id,int nameResId) {
		return buildInfoItem(id, getString(nameResId));
	}

	public InfoItem buildInfoItem(String id, String name) {
		InfoItem infoItem = InfoItem.build(id, name);
		// The arrow image shows the switch state at the moment the row is built: gen_switch_on
		// when isNotify(id) is true, gen_switch_off otherwise.
		infoItem.arrowResId(getSwitchResId(id));
		return infoItem;
	}
	
	public int getSwitchResId(String id){
		return getSwitchResId(WUtils.isNotify(id));
	}
	
	public int getSwitchResId(boolean value){
		return value ? R.drawable.gen_switch_on : R.drawable.gen_switch_off;
	}
	
	@Override
	protected void onInfoItemClicked(InfoItem item, View v) {
		super.onInfoItemClicked(item, v);
		String id = item.getId();
		// Flips the stored state: if isNotify returns true, false is saved and the image becomes
		// gen_switch_off.
		boolean value = !WUtils.isNotify(id);
		IMConfigManager.getInstance().setNotify(id, value);
		item.arrowResId(getSwitchResId(value));
		
		pushEventNoProgress(URLUtils.Setting);
		
		// Redraws the list so the swapped image appears on screen.
		invalidateViews();
	}
	
    @Override
    public void onChildViewClicked(BaseAdapter adapter, Object item,
    		int position, View v) {
    	super.onChildViewClicked(adapter, item, position, v);
    	// Only InfoItem rows toggle; any other item type gets just the base class handling.
    	if(item instanceof InfoItem){
    		onInfoItemClicked((InfoItem) item, v);
    	}
    }
	
	private static class UpdateSettingRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			// Builds the request from IMConfigManager's notify extras and posts it to the Setting
			// endpoint.
			RequestParams params = new RequestParams(IMConfigManager.getInstance().getNotifyExtras());
			doPost(event, URLUtils.Setting, params);
			event.setSuccess(true);
		}
	}
    
}

/*
 * Shows one user's stop records for a single day as a pull-to-refresh list, and opens a map detail
 * screen for a tapped record. The user and day come from intent extras, falling back to the local
 * user and the current time. They are read before super.onCreate, so they are already set for any
 * override that the base setup calls. The list is loaded by the runner registered for
 * "/loc/port/dayStop", with request values from onBuildHttpValues. A "/loc/port/saveApply" event
 * refreshes the list.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;

/**
 * 停留记录列表
 */
public class StopListActivity extends ListItemActivity<StopItem>{

	/**
	 * uid selects whose stops are requested; name is used only in the title.
	 */
	String uid,name;
	/**
	 * Milliseconds within the day to show. It is divided by 1000 wherever the server or formatter
	 * expects seconds.
	 */
	long day_time;
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	uid = getIntent().getStringExtra("uid");
    	name = getIntent().getStringExtra("name");
    	// With no uid extra the screen shows the local user's own stops, and any name extra is
    	// replaced as well.
    	if(uid == null){
    		uid = IMKernel.getLocalUser();
    		name = WUtils.getSelfName();
    	}
    	// Without a day_time extra the list defaults to the current day.
    	day_time = getIntent().getLongExtra("day_time", XApplication.getFixSystemTime());
        super.onCreate(savedInstanceState);

        // The runner parses the load result into StopItem rows under the same event code that
        // onGetLoadEventCode returns.
        mEventManager.registerEventRunner(EventCode_OfflineUserListLoad, 
        		new SimpleGetListRunner<StopItem>(EventCode_OfflineUserListLoad, 
        				StopItem.class));
        
        registerPlugin(new InputHttpValueActivityPlugin());
        
        // A saveApply event is answered by refreshing through the pull-to-refresh plugin, so the
        // rows reflect the saved change.
        registerActivityEventHandlerEx("/loc/port/saveApply", new RefreshActivityEventHandler(mPullToRefreshPlugin));
    }
    
    /**
     * timemillis is in milliseconds. The bundle carries the raw extras read in onCreate as well as
     * the HTTP map values.
     */
    public static void launch(BaseActivity activity,String uid,String name,long timemillis){
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("name", name);
        bundle.putLong("day_time", timemillis);
        
        ActivityValueTransfer.addHttpMapValue(bundle, "uid", uid);
        // For example, 1700000000123 ms becomes "1700000000" seconds.
        ActivityValueTransfer.addHttpMapValue(bundle, "day_time", "" + timemillis/ 1000);
        ActivityValueTransfer.addHttpMapValue(bundle, "start_time", "" + WUtils.getDayZeroClockSecond(timemillis));
        ActivityValueTransfer.addHttpMapValue(bundle, "end_time", "" + WUtils.getDayLastSecond(timemillis));
       
        SystemUtils.launchActivity(activity, StopListActivity.class, bundle);
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        // Covers a caller that passed a uid with an empty name. In that case the title falls back
        // to the user's own name.
        if(TextUtils.isEmpty(name)){
        	name = WUtils.getSelfName();
        }
        ba.mTitleText = getString(R.string.stop_detail_title, name,StopUtils.formatCharacterYMdHm(day_time/1000));
        
        ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
    }
    
    @Override
    protected SetBaseAdapter<StopItem> onCreateSetAdapter() {
        return new StopItemAdapter();
    }
    
    @Override
    protected String getAddAdapterText() {
        return null;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, Object item,
            View view) {
        super.onItemClick(parent, item, view);
        if(item instanceof StopItem){
        	// Passes the record id, the viewed user and the day in milliseconds, so the map opens
        	// on the same user and day.
        	StopDetailMapActivity.launch(this, ((StopItem)item).getId(), uid, day_time);
        }
    }

    @Override
    public String onGetLoadEventCode() {
        return EventCode_OfflineUserListLoad;
    }
    
    @Override
    public void onBuildHttpValues(HashMap<String, String> values) {
    	// Recomputes the same four values that launch places in the HTTP map, so every reload uses
    	// this screen's uid and day.
    	super.onBuildHttpValues(values);
		values.put("uid", uid);
		values.put("day_time", ""+day_time/1000);
		values.put("start_time", ""+WUtils.getDayZeroClockSecond(day_time));
		values.put("end_time", ""+WUtils.getDayLastSecond(day_time));
    }
    
    public final static String EventCode_OfflineUserListLoad = "/loc/port/dayStop";
}

/*
 * Sets up the attendance function under id "1". A static block registers it with the app when the
 * class loads, and the constructor adds a DakaManager and registers the instance as the plugin for
 * its id. The class supplies a staff and department filter plus a status filter, opens day details
 * from bundles, gives map and timeline icons for attendance entries, and builds a launcher for
 * "attendance" items.
 */
package com.garbenor.waiqing.ui.daka;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.daka.R;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.StaffFilterItem;
import com.garbenor.waiqing.ui.daka.modle.DakaMultiItemFilterItem;
import com.garbenor.waiqing.ui.locus.BusinessDataGroup;
import com.garbenor.waiqing.ui.locus.BusinessInfo;
import com.garbenor.waiqing.ui.locus.LocusBusinessUIPlugin;

import java.util.List;

public class DakaFunctionConfiguration extends FunctionConfiguration implements LocusBusinessUIPlugin, InnerActivityLaunchItemBuilder{
	
	static{
		WQApplication.registerFunctionInfo(R.string.fun_daka, R.drawable.main_icon_1_punch, R.drawable.main_floder_1,
                new DakaFunctionConfiguration("1", DakaActivity.class)
                        .setUseSimpleRemoteUI(true, 0));
	}

	public DakaFunctionConfiguration(String id, Class<?> cls) {
		super(id, cls);
		
		// Each instance constructed adds another DakaManager.
		XApplication.addManager(new DakaManager());
		
		FunctionManager.registerFunIdPlugin(id, this);
	}
	
	@Override
	public void onCreateFilterItems(BaseActivity baseactivity,List<FilterItem> list) {
		super.onCreateFilterItems(baseactivity, list);
		// Picked users and departments go into requests as uid_ids and dept_ids.
		StaffFilterItem sfi = new StaffFilterItem();
        sfi.setChooseDept(true);
        sfi.setUserHttpKey("uid_ids");
        sfi.setDeptHttpKey("dept_ids");
        sfi.setLaunchClass(OrgActivity.class);
		list.add(sfi);
		MultiItemFilterItem mifi = new DakaMultiItemFilterItem("status", R.string.status);
		// These status ids are the same ids UserDakaTableAdapter maps to cell colors; id 6 takes
		// its label from the name of function "2".
		mifi.addInfoItem("5", R.string.daka_late)
		.addInfoItem("4", R.string.daka_leave_early)
		.addInfoItem("3", R.string.daka_neverdaka);
		mifi.addInfoItem("6", FunUtils.getFunName("2", null));
		mifi.addInfoItem("2", R.string.daka_time_error);
		mifi.addInfoItem("7", R.string.daka_loc_error);
	    // A "status" extra in the launch intent preselects that id; the cast holds because mifi
	    // was built as a DakaMultiItemFilterItem.
	    if(baseactivity.getIntent().hasExtra("status")){
	    	((DakaMultiItemFilterItem)mifi).setDefaultDataId(baseactivity.getIntent().getStringExtra("status"));
	    }
		list.add(mifi);
	}
	
	@Override
    protected void onLaunchDetailActivity(Activity activity, Bundle bundle) {
        // The bundle time is in milliseconds and the detail activity takes seconds, e.g. 90,000
        // becomes 90; a zero or missing time launches nothing.
        long lTime = bundle.getLong("time");
        if(lTime > 0){
            CheckInRecordDetailActivity.launch(activity, lTime/1000, bundle.getString("uid"));
        }
    }

	@Override
	public int getMapMarkerResId(BusinessInfo businessinfo) {
		return R.drawable.selector_track_map2_green;
	}

	@Override
	public int getListModeIcon(BusinessInfo businessinfo) {
		return R.drawable.track_timeline_punch;
	}

	@Override
	public int getGroupDataIcon(BusinessDataGroup businessdatagroup) {
		return R.drawable.main_icon_1_punch;
	}
    @Override
    public int getMapMarkerTextSelectColor(BusinessInfo businessinfo) {
        return 0xFF98CB60;
    }
	@Override
	public ItemLauncher buildItemLauncher(
			final ItemInfoProvider itemInfoProvider,
			final ItemConfiguration itemConfiguration) {
		// Only items with id "attendance" get a launcher, which opens function "1" and so needs an
		// Activity as context; any other id gets null.
		if("attendance".equals(itemInfoProvider.id())){
			return new ItemLauncher() {
				@Override
				public void onLaunch(Context context) {
					FunUtils.launchFunctionActivity((Activity) context, "1");
				}
				@Override
				public int itemIcon() {
					return R.drawable.jiceng_bt_clockin;
				}
			};
		}
		return null;
	}

    @Override
    public boolean canLaunchDetail(String userId,
            BusinessDataGroup businessdatagroup) {
        // Detail can be opened for every user and group.
        return true;
    }
}

package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.common.NetworkManager;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.core.module.HttpLoginListener;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.fun.Find2Activity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.WebUrlOverridePlugin;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FindStyle;
import com.garbenor.waiqing.ui.a.filteritem.LookRangeFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.LookType;
import com.garbenor.waiqing.ui.a.filteritem.LookTypeStaffActivityProtocol;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.XunFangManager;
import com.garbenor.waiqing.xunfang.ui.xftask.XFTaskAcceptFillActivity;
import com.garbenor.waiqing_xunfang.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class XunGengFunctionConfiguration extends FunctionConfiguration implements
		NetworkManager.OnNetworkChangeListener, EventManager.OnEventListener,WebUrlOverridePlugin,HttpLoginListener{
	
	/**
	 * Look-range filter whose entries other than "all" open a chooser activity. The chosen look
	 * type is kept in mLookType between the launch and onActivityResult, which stamps its id onto
	 * the returned selection.
	 */
	private static class XunGengLookRangeFilterItem extends LookRangeFilterItem{

		protected LookType mLookType;
		
		@Override
		public void onBuildFilterAdapter(FindStyle style, InfoItemAdapter adapter) {
			if(getLookTypes().size() >= 1){
				for(LookType lt : getLookTypes()){
					if(lt.getId().equals("all")){
						adapter.addItem(InfoItemAdapter.InfoItem.build(lt.getId(), lt.getName()));
					}else{
						// Entries other than "all" get an arrow because choosing them opens a
						// chooser activity instead of applying the filter at once.
						adapter.addItem(InfoItemAdapter.InfoItem.build(lt.getId(), lt.getName()).showArrow(true));
					}
				}
			}
		}
		
		@Override
		public void onOtherFindInfoItemChoosed(Activity activity, InfoItemAdapter.InfoItem item) {
			for(LookType lt : getLookTypes()){
				if(lt.getId().equals(item.getId())){
					if(lt.getId().equals("all")){
						super.onOtherFindInfoItemChoosed(activity, item);
					}else{
						// Every look type other than "all" must implement
						// LookTypeStaffActivityProtocol, or this cast throws.
						LookTypeStaffActivityProtocol tp = (LookTypeStaffActivityProtocol)lt;
						Bundle bundle = tp.getStaffActivityBundle();
						bundle.putString("title", lt.getName());
						// Passes the current selection to the chooser only when it belongs to this
						// same look type, so the chooser opens with the earlier choice.
						if(getCurrentFilterData() != null
								&& getCurrentFilterData().getId().equals(lt.getId())){
							bundle.putSerializable("data", getCurrentFilterData());
						}
						WUtils.buildChooseBundle(bundle,true);
						// Sets departselect to false only when the look type did not set it. The
						// "dept" type built in onCreateFilterItems sets it to true, so it stays
						// true.
						if (!bundle.containsKey("departselect")) {
							bundle.putBoolean("departselect", false);
						}
						SystemUtils.launchActivityForResult(activity, tp.getStaffActivity(), bundle, getActivityRequestCode());
					}
					// Recorded in both branches, so a later onActivityResult knows which look type
					// the result belongs to.
					mLookType = lt;
					break;
				}
			}
		}
		
		@Override
		protected void onCurrentFilterDataChanged(DataContext dc) {
			super.onCurrentFilterDataChanged(dc);
			InfoItemAdapter adapter = getInfoItemAdapter();
			if(adapter != null){
				// With a selection, only the item whose id equals the selection's id shows it, and
				// items of the other chooser look types have their info cleared. Without a
				// selection, every chooser item is reset with a fresh DataContext.
				if(dc != null){
					for(LookType lt : getLookTypes()){
						if(lt instanceof LookTypeStaffActivityProtocol){
							InfoItemAdapter.InfoItem ii = adapter.findInfoItem(lt.getId());
							if(ii != null){
								if(lt.getId().equals(dc.getId())){
									adapter.clearSelectItem();
									ii.update(dc);
								}else{
									ii.info(null);
								}
							}
						}
					}
				}else{
					for(LookType lt : getLookTypes()){
						if(lt instanceof LookTypeStaffActivityProtocol){
							InfoItemAdapter.InfoItem ii = adapter.findInfoItem(lt.getId());
							if(ii != null){
								adapter.clearSelectItem();
								ii.update(new DataContext(""));
							}
						}
					}
				}
			}
		}

		@Override
		public boolean useActivityResult() {
			return true;
		}
		
		@Override
		public void onAddHttpParam(HashMap<String, String> params) {
			super.onAddHttpParam(params);
			DataContext dc = getCurrentFilterData();
			if(dc != null){
				// Only a list-valued selection is sent. Each BaseUser id goes into a JSON array,
				// so choosing two users sends a two-element array string as range_search.
				if(dc.object instanceof List){
					@SuppressWarnings("unchecked")
					List<BaseUser> users = (List<BaseUser>)dc.object;
					JSONArray jArr = new JSONArray();
					for(BaseUser bu : users){
						jArr.put(bu.getId());
					}
					params.put("range_search", jArr.toString());
				}
			}
		}
		
		@Override
		public void onActivityResult(Intent data) {
			super.onActivityResult(data);
			// The chooser returns its selection as the "result" extra, and it is ignored unless a
			// look type was chosen first. The id is overwritten with the look type's id so
			// onCurrentFilterDataChanged can match it to its adapter item, and start_time records
			// when it was chosen.
			DataContext dc = (DataContext)data.getSerializableExtra("result");
			if(dc != null){
				if(mLookType != null){
					dc.id = mLookType.getId();
					dc.start_time = XApplication.getFixSystemTime();
					setCurrentFilterData(dc);
				}
			}
		}
		
	}
	
	/**
	 * Look type that opens a chooser activity given by class. Its launch extras are copied out of
	 * the constructor's Bundle into mStaffActivityValues and rebuilt on each call to
	 * getStaffActivityBundle.
	 */
	private static class ExLookType extends LookType implements LookTypeStaffActivityProtocol{
		HashMap<String, Object> mStaffActivityValues = new HashMap<String, Object>();
		
		public ExLookType(String id,String name,Class<?> clazz,Bundle bundle){
			super(id, name);
			setStaffClass(clazz);
			for(String key:bundle.keySet()){
				mStaffActivityValues.put(key, bundle.get(key));
			}
		}
		
		@Override
		public Class<?> getStaffActivity() {
			return mStaffClass;
		}

		@Override
		public Bundle getStaffActivityBundle() {
			Bundle bundle = new Bundle();
			for(Map.Entry<String, Object> entry:mStaffActivityValues.entrySet()){
				Object obj = entry.getValue();
				// Only Serializable values are carried over, and any other value is dropped from
				// the rebuilt Bundle. The strings and booleans passed in onCreateFilterItems all
				// pass this check. Because a new Bundle is built on each call, keys the caller
				// adds later do not reach the stored values.
				if(obj instanceof Serializable){
					bundle.putSerializable(entry.getKey(), (Serializable)obj);
				}
			}
			return bundle;
		}
		
		private static Bundle createCom(){
			Bundle bundle = new BundleBuilder(WUtils.buildChooseBundle(null, true)).build();
			bundle.putSerializable("itemclass",XFTaskAcceptFillActivity.ExBaseUser.class);
			bundle.putString("chooseurl","/common/branch/com");
			bundle.putBoolean("showavatar",true);
			bundle.putString("mDepartIdHttpKey", "search_id");
			bundle.putBoolean("need_all", true);
			return bundle;
		}
		
		private static Bundle createDetp(){
			Bundle bundle = new BundleBuilder(WUtils.buildChooseBundle(null, true)).build();
			bundle.putSerializable("itemclass",XFTaskAcceptFillActivity.ExBaseUser.class);
			bundle.putString("chooseurl","/common/branch/dept");
			bundle.putBoolean("showavatar",true);
			bundle.putString("mDepartIdHttpKey", "dept_id");
			bundle.putBoolean("need_all", true);
			return bundle;
		}
		
	}

	public XunGengFunctionConfiguration(String layoutid, Class<?> entityclass) {
		super(layoutid, entityclass);
		XApplication.addManager(this);
		
		setFindActivityClass(Find2Activity.class);
		
		// Registered here, before the network listener is added, so the pushEventEx calls for this
		// code in onNetworkAvailable have a runner.
		AndroidEventManager.getInstance().registerEventRunner("/patrol/api/gopatrol", new SimpleRunner("/patrol/api/gopatrol"));
		
		NetworkManager.getInstance().addNetworkListener(this);
	}

	@Override
	public void onNetworkChanged() {
	}

	@Override
	public void onNetworkAvailable() {
		VedioLiveDebugLog.write("XunGengFunctionConfiguration onNetworkAvailable");
		// Nothing is uploaded unless IM is logged in. Stored records then wait for a later
		// network-available call.
		if(IMKernel.getInstance().isLogin()){
			VedioLiveDebugLog.write("XunGengFunctionConfiguration onNetworkAvailable 1");
			// The database reads, deletes and event pushes run off the calling thread.
			XApplication.runOnBackground(new Runnable() {
				
				@Override
				public void run() {
					VedioLiveDebugLog.write("XunGengFunctionConfiguration onNetworkAvailable 2");
					 final List<XunGengDaka> listA = XDB.getInstance().readAll(XunGengDaka.class,true);
                    // Resubmit stored check-ins of type 9, drop the rest
                    for (XunGengDaka info : listA) {
                    	VedioLiveDebugLog.write("XunGengFunctionConfiguration onNetworkAvailable 2："+info);
						if(info.type == 9){
		    				Map<String, String> params = new HashMap<String, String>();
		    				params.put("patrol_id", info.getId());
		    				params.put("time",String.valueOf(info.time));
		    				// The record itself is passed as an event parameter, so onEventRunEnd
		    				// can find it with findParam and delete it on success.
		    				AndroidEventManager.getInstance().pushEventEx("/patrol/api/gopatrol",XunGengFunctionConfiguration.this, params, info);
						}else{
							XDB.getInstance().delete(info.getId(), XunGengDaka.class, true);
						}
                        
                    }
				}
			});
		}
	}

	@Override
	protected Class<?> onBuildListActivityClass(String layoutid) {
		return XunGengSummaryActivity.class;
	}
	
	@Override
	public void onCreateFilterItems(BaseActivity activity,
			List<FilterItem> outItem) {
		super.onCreateFilterItems(activity, outItem);
		
		boolean need_user = false;
		XunGengLookRangeFilterItem lookrangefi = new XunGengLookRangeFilterItem();
		// need_user is true only when this screen is a tab inside
		// MapPerspectiveTabUnCheckActivity. It is passed to the organisation chooser as "1" or
		// "0".
		if((activity.getParent() != null && activity.getParent() instanceof MapPerspectiveTabUnCheckActivity)){
			need_user = true;
		}else{
			need_user = false;
		}
		lookrangefi.addLookType(new LookType("all", WUtils.getString(R.string.all)).setHttpValue(""));
		// Record lists get a start_time/end_time time filter in addition to the look-range filter.
		if((activity instanceof XunGengRecordListActivity)
			|| (activity instanceof RecordPerspectiveTabUnCheckActivity2.RecordFind2Activity)){
			outItem.add(new XunGengTimeFilterItem("time").setTimeHttpKey("start_time","end_time").setBundle(new BundleBuilder().putLong("max_time", 0).build())
					.setName(R.string.xunfang_xungen_record_time).setTitleAddBy(false));
		}else{
			if(!need_user){
				WQSharedPreferenceDefine.getBooleanValue("xungeng_member_view_com", false);
				WQSharedPreferenceDefine.getBooleanValue("xungeng_member_view_dept", false);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("need_all",true);
		bundle.putBoolean("hide_self", true);
		bundle.putBoolean("departselect", true);
		bundle.putBoolean("multichoose", true);
		bundle.putBoolean("choose", true);
		bundle.putString("need_user", need_user ? "1" : "0");
		// The "dept" entry opens FilterOrgActivity with multi-choice and department selection on.
		// Its departselect value of true is kept by onOtherFindInfoItemChoosed, which only sets a
		// default when the key is absent.
		lookrangefi.addLookType(new ExLookType("dept",WUtils.getString(R.string.xunfang_xungen_filter_organize),FilterOrgActivity.class,bundle));
		outItem.add(lookrangefi);
	}

	@Override
	public void onEventRunEnd(Event event) {
		if(event.isEventCode("/patrol/api/gopatrol")){
			VedioLiveDebugLog.write("XunGengFunctionConfiguration onEventRunEnd :"+event.isSuccess());
			XunGengDaka info = event.findParam(XunGengDaka.class);
			if (info != null) {
				// A failed upload leaves the record in XDB, so the next onNetworkAvailable pushes
				// it again.
				if (event.isSuccess()) {
					XDB.getInstance().delete(info.getId(), XunGengDaka.class, true);
				}
			}
		}
	}

	@Override
	public boolean onOverrideUrlLoading(Activity activity, String url) {
		if ("xbwq://navigate.native.patrolling_personnel".equals(url)) {
			FunUtils.launchFunctionActivity(activity, XunFangManager.FunId_XunGeng);
		}else if("xbwq://navigate.native.patrolling_point".equals(url)){
			Bundle bundle = new Bundle();
			bundle.putString("fun_id", XunFangManager.FunId_XunGeng);
			SystemUtils.launchActivity(activity, MapPerspectiveTabUnCheckActivity.class, bundle);
		}else if("xbwq://navigate.native.patrol_record".equals(url)){
			Bundle bundle = new Bundle();
			bundle.putString("fun_id", XunFangManager.FunId_XunGeng);
			SystemUtils.launchActivity(activity, RecordPerspectiveTabUnCheckActivity2.class, bundle);
		}else{
			return false;
		}
		// Returns true only for the three patrol links above; any other URL is left to the web
		// view and other plugins.
		return true;
	}

	@Override
	public void onHttpLogined(Event event, JSONObject jo) {
    	// Each flag is written only when its key is present, so a login response without the key
    	// keeps the value stored earlier.
    	if(jo != null){
    		if(jo.has("has_auth_patrol")){
    			WQSharedPreferenceDefine.setBooleanValue("has_auth_patrol", WUtils.safeGetBoolean(jo, "has_auth_patrol"));
    		}
    		if(jo.has("is_patrol_task")){
    			WQSharedPreferenceDefine.setBooleanValue("is_patrol_task", WUtils.safeGetBoolean(jo, "is_patrol_task"));
    		}
    		if(jo.has("is_patrol_clock")){
    			WQSharedPreferenceDefine.setBooleanValue("is_patrol_clock", WUtils.safeGetBoolean(jo, "is_patrol_clock"));
    		}
    		if(jo.has("is_patrol_leave")){
    			WQSharedPreferenceDefine.setBooleanValue("is_patrol_leave", WUtils.safeGetBoolean(jo, "is_patrol_leave"));
    		}
    		if(jo.has("is_patrol_anomaly")){
    			WQSharedPreferenceDefine.setBooleanValue("is_patrol_anomaly", WUtils.safeGetBoolean(jo, "is_patrol_anomaly"));
    		}
    		if(jo.has("is_patrol_record")){
    			WQSharedPreferenceDefine.setBooleanValue("is_patrol_record", WUtils.safeGetBoolean(jo, "is_patrol_record"));
    		}
    	}
	}
	
}

/*
 * A location field for FillActivity forms that shows the current position on a row with a refresh
 * arrow, or, when enabled, a position picked in ChooseLocationActivity. FillActivityPlugin is
 * attached as the row's updater, displayer and id plugin. It receives location fixes and picker
 * results and writes them into the form as DataContext values whose object holds latitude and
 * longitude. It also decides whether the field counts as empty and adds the location values to the
 * HTTP submission. WrapLocation lets a picked DataContext stand in for an XLocation. The chainable
 * setters only set flags, which the plugin reads when each event arrives.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.XApplication;
import com.garbenor.map.MapException;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.map.XRegeocodeAddress;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.ChooseLocationActivity;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleValuesDataContextCreator;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Map;

public class LocationRemoveProvincesFieldsItem extends FieldsItem{

	/**
	 * When true, tapping the row opens ChooseLocationActivity; when false, a tap does nothing.
	 */
	private boolean mNeedChooseLocation;
	/**
	 * When true, the shown text is shortened: the street is used if present, otherwise the
	 * province part is removed from the full description.
	 */
	private boolean mIsRemoveProvinces;
	/**
	 * Defaults to true, so a new, non-modify form asks for a location as soon as the plugin
	 * attaches.
	 */
	private boolean mNeedFirtLocate = true;
	
	public LocationRemoveProvincesFieldsItem(String itemId) {
		super(itemId, WUtils.getString(R.string.location));
	}
	
	public LocationRemoveProvincesFieldsItem(String itemId, int itemNameResId) {
		super(itemId, WUtils.getString(itemNameResId));
	}
	
	/**
	 * 要求FillInfoBuilder的提交key与本item的id一致
	 * @return
	 */
	public LocationRemoveProvincesFieldsItem setSimpleValuesDataContextCreator(){
		// The creator is keyed with this item's id, which is why the submit key and the item id
		// must be the same.
		this.setValuesDataContextCreator(new SimpleValuesDataContextCreator(getId()));
		return this;
	}
	
	public LocationRemoveProvincesFieldsItem setIsRemoveProvinces(boolean isRemove){
		this.mIsRemoveProvinces = isRemove;
		return this;
	}
	
	public LocationRemoveProvincesFieldsItem setNeedChooseLocation(boolean need){
		this.mNeedChooseLocation = need;
		return this;
	}
	
	public LocationRemoveProvincesFieldsItem setNeedFirtLocate(boolean needFirtLocate){
		this.mNeedFirtLocate = needFirtLocate;
		return this;
	}
	
	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter adapter) {
		InfoItemAdapter.InfoItem item = buildFillInfoItem(activity.getItemUIType());
		
		
		FillActivityPlugin plugin = new FillActivityPlugin(item);
		FillActivity.FillInfoBuilder builder = getFillInfoBuilder();
		// Without a builder from the field definition, a default one is made that allows the field
		// to stay empty.
		if(builder == null){
			builder = new FillActivity.FillInfoBuilder();
			builder.canEmpty(true);
		}
		new FillActivity.FillItemBuilder(item
				.arrowResId(R.drawable.tab_btn_refresh)
				.infoItemUpdater(plugin)
				.displayer(plugin), 
				builder)
		.idPlugin(plugin)
		.build(adapter, activity);
		// Registers this item's id with addIgoneDraftId on the activity.
		activity.addIgoneDraftId(getId());
	}
	


	@Override
	protected InfoItemAdapter.InfoItem onBuildInfoItem(ItemUIType type) {
	    // In detail view the stored DataContext id is shown in gray, or an orange "no location"
	    // text when the id is empty.
	    if(type == ItemUIType.Detail){
	    	return super.onBuildInfoItem(type)
	        .infoItemUpdater(new InfoItemAdapter.InfoItemUpdater() {
	            
	            @Override
	            public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem item, DataContext dc) {
	                String id = dc.getId();
	                if(TextUtils.isEmpty(id)){
	                    item.info(WUtils.getString(R.string.no_location));
	                    item.infoColorResId(R.color.orange);
	                }else{
	                    item.info(id);
	                    item.infoColorResId(R.color.gray);
	                }
	                return true;
	            }
	        });
	    }
	    return super.onBuildInfoItem(type);
	}
	
	private class FillActivityPlugin extends ActivityPlugin<FillActivity> 
			implements FillActivity.GetLocationPlugin, FillActivity.DelayUploadWhenLocationEmptyPlugin,
	    				FieldsBaseActivity.InfoItemClickHandler,FieldsBaseActivity.InfoItemChildViewClickHandler,
	    				FillActivity.InfoItemEmptyCheckPlugin,InfoItemAdapter.InfoItemDisplayer,InfoItemAdapter.InfoItemUpdater,
	    				FillActivity.FillDataContextHttpValueProvider{
		
		/**
		 * Null until the first successful fix or picked location; displayInfo, the empty checks
		 * and onBuildFillHttpValue all depend on whether it is set.
		 */
		private XLocation mLocation;
		
		private InfoItemAdapter.InfoItem mInfoItem;
		public FillActivityPlugin(InfoItemAdapter.InfoItem infoItem){
			mInfoItem = infoItem;
		}
		
		@Override
		protected void onAttachActivity(FillActivity activity) {
			super.onAttachActivity(activity);
			// Auto-locating is skipped when editing an existing record, so the saved location is
			// not overwritten.
			if(!mActivity.isModify() && mNeedFirtLocate)
				mActivity.requestLocate();
		}
		
		@Override
		public void onGetLocationFinished(XLocation location, boolean success) {
		    // A hidden arrow means the value is fixed (modify mode, or a draft that already has a
		    // value), so location results are ignored.
		    if(mInfoItem.mShowArrow){
		        if(success){
	                boolean wasNoLocation = mLocation == null;
	                mLocation = location;

	                String showStr = XLocationManager.getLocationDesc(location);
	                // For example, with the flag on and no street, a full description has its
	                // province part removed; with a street present, only the street is shown.
	                if(mIsRemoveProvinces){
	                	String street = location.getStreet();
	                	if(TextUtils.isEmpty(street)){
	                		showStr = XLocationManager.removeProvinces(showStr);
	                	}else{
	                		showStr = street;
	                	}
	                }
                	
	                DataContext value = new DataContext(showStr,showStr);
                    value.object = new SerializableLatLng(location.getLatitude(), location.getLongitude());
	                mActivity.setDataContextUpdateUI(mInfoItem.getId(), value);
	                // The empty check is re-run only on the first fix, when the field changes from
	                // empty to filled.
	                if(wasNoLocation){
	                    mActivity.checkInfoItemEmpty();
	                }
	            }else if(WUtils.isOfflineMode(mActivity)){
	                //离线模式该项可以为空
	                String desc = mActivity.getString(R.string.offline_no_location);
	                DataContext value = new DataContext(desc,desc);
	                mActivity.setDataContextUpdateUI(mInfoItem.getId(), value);
	                if(mLocation == null){
	                    mActivity.checkInfoItemEmpty();
	                }
	            }
		    }
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			// 84 is the request code used in onHandleInfoItemClicked; the result's object is
			// copied as-is and must be a SerializableLatLng for WrapLocation to read it.
			if(requestCode == 84 && resultCode == Activity.RESULT_OK){
				DataContext dc = (DataContext) data.getSerializableExtra("result");
				
				String showStr = dc.getId();
				if(mIsRemoveProvinces){
					showStr = XLocationManager.removeProvinces(showStr);
                }
				DataContext value = new DataContext(showStr,showStr);
				value.object = dc.object;
				
				mActivity.setDataContextUpdateUI(mInfoItem.getId(), value);
				if(mLocation == null){
					mActivity.checkInfoItemEmpty();
				}
				
				// Assigned after the null check above, so checkInfoItemEmpty runs only when no
				// location existed before this pick.
				mLocation = new WrapLocation(dc);
			}
		}
		
		@Override
		public boolean displayInfo(TextView tvInfo, CharSequence desc) {
			// Returning false leaves the adapter's default text handling in place while no
			// location is known.
			if(mLocation != null){
			    SpannableStringBuilder locationDesc = getLocationDescCheckMock(mLocation, desc);
                tvInfo.setText(locationDesc);
                return true;
                
            }else{
                return false;
            }
		}
		
        /**
         * For a mock location with desc "X", the result is the sham-location text, then ":", then
         * "X", with only the prefix colored red.
         */
        private SpannableStringBuilder getLocationDescCheckMock(XLocation l,CharSequence desc){
		    
		    SpannableStringBuilder ssb = new SpannableStringBuilder();
		    if(XLocationManager.isMockLocation(l)){
		        ssb.append(WUtils.getString(R.string.sham_location)).append(":");
		        ssb.setSpan(new ForegroundColorSpan(
                        XApplication.getApplication().getResources().getColor(R.color.red)), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    }
		    if(!TextUtils.isEmpty(desc)){
	            ssb.append(desc);
            }
		    return ssb;
		}

		@Override
		public void onRequestLocate() {
		    if(mInfoItem.mShowArrow){
		        // Shows a "locating" text on the row while the request is running, but only when
		        // the arrow is visible.
		        mInfoItem.setRefresh(WUtils.getString(R.string.info_item_locating));
		        mActivity.notifyInfoItemChanged(LocationRemoveProvincesFieldsItem.this.getId());
		    }
		}
		
		@Override
		public void onHandleChildViewClicked(InfoItemAdapter.InfoItem item, int position,
				View v) {
			// The child view clicked is the refresh arrow; each tap starts a new location request.
			mActivity.requestLocate();
		}
		
		@Override
		public void onHandleInfoItemClicked(InfoItemAdapter.InfoItem infoItem, int position,
				View infoItemView) {
			if(mNeedChooseLocation){
				SystemUtils.launchActivityForResult(mActivity, ChooseLocationActivity.class,
						WUtils.buildDetailBundle(infoItem.mFindResult), 84);
			}
		}
		
		@Override
		public boolean onCheckEmpty(FillActivity act, DataContext data) {
		    //可修改状态不需要定位
            if(act.isModify()){
                return false;
            }
            if(data != null && !TextUtils.isEmpty(data.showString)){
                return false;
            }
            if(!TextUtils.isEmpty(act.getLocationDesc()) ){
                return false;
            }
            if(act.getCurrentLocation() != null){
                return false;
            }
            return true;
		}
	
		@Override
		public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem infoItem, DataContext data) {
		    infoItem.info(data.showString);
		    // mActivity is null until the plugin is attached, so only the text is set on an early
		    // update.
		    if(mActivity == null){
                return true;
            }
		    if(mActivity.isModify()){
		        infoItem.showArrow(false);
		    }else if(mActivity.getIntent().hasExtra("draft")){
		        // When reopening a draft, the refresh arrow is shown only if the saved value has
		        // no id, so a stored location cannot be re-located.
		        infoItem.showArrow(TextUtils.isEmpty(data.getId()));
		    }
		    return true;
		}
		
		@Override
		public void onBuildFillHttpValue(String key, DataContext value,
				Propertys p) {
			// Nothing is added until a location is known; the map comes from
			// WUtils.locationToMapValues, and "location" is set to the displayed text.
			if(mLocation != null){
				for(Map.Entry<String, String> entry : WUtils.locationToMapValues(mLocation, null).entrySet()){
					p.put(entry.getKey(), entry.getValue());
				}
				p.put("location", value.getId());
			}
		}

	}

	/**
	 * Adapts a picked DataContext to XLocation: every setter does nothing, most getters return 0
	 * or null, latitude and longitude are cast from the DataContext object, and time is the
	 * application's corrected system time.
	 */
	private static class WrapLocation implements XLocation{
		
		DataContext dataContext;
		
		public WrapLocation(DataContext dc){
			this.dataContext = dc;
		}
		
		@Override
		public void setAccuracy(float accuracy) {
			
		}

		@Override
		public void setAddress(String address) {
			
		}

		@Override
		public void setAddress(XRegeocodeAddress address) {
			
		}

		@Override
		public void setAltitude(float altitude) {
			
		}

		@Override
		public void setBearing(float bearing) {
			
		}

		@Override
		public void setExtras(Bundle extras) {
			
		}

		@Override
		public void setLatitude(double latitude) {
			
		}

		@Override
		public void setLongitude(double longitude) {
			
		}

		@Override
		public void setSpeed(float speed) {
			
		}

		@Override
		public void setTime(long time) {
			
		}

		@Override
		public float getAccuracy() {
			return 0;
		}

		@Override
		public String getAddress() {
			return null;
		}

		@Override
		public double getAltitude() {
			return 0;
		}

		@Override
		public String getCity() {
			return null;
		}

		@Override
		public String getDistrict() {
			return null;
		}

		@Override
		public MapException getException() {
			return null;
		}

		@Override
		public Bundle getExtras() {
			return null;
		}

		@Override
		public float getBearing() {
			return 0;
		}

		@Override
		public double getLatitude() {
			return ((SerializableLatLng)dataContext.object).lat;
		}

		@Override
		public double getLongitude() {
			return ((SerializableLatLng)dataContext.object).lng;
		}

		@Override
		public String getProvider() {
			return null;
		}

		@Override
		public String getProvince() {
			return null;
		}

		@Override
		public float getSpeed() {
			return 0;
		}

		@Override
		public long getTime() {
			return XApplication.getFixSystemTime();
		}

		@Override
		public String getStreet() {
			return null;
		}

		@Override
		public String getStreetNum() {
			return null;
		}
		
	}
}

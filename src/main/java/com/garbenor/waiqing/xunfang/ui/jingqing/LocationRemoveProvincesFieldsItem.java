/*
 * Provides a location field for a fill form and its detail view. In fill mode a private plugin
 * requests a location for new entries and shows a "locating" state. When a fix arrives, the plugin
 * writes the location description, optionally cut down to the street or stripped of the province,
 * into the field together with its latitude and longitude. It also prefixes the shown text with a
 * red label when the fix is mocked. The plugin keeps the last successful fix in mLocation, which
 * display and HTTP value building both read. In detail mode the stored text is shown in gray, or
 * an orange no-location message when it is empty.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity.InfoItemChildViewClickHandler;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillActivity.DelayUploadWhenLocationEmptyPlugin;
import com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider;
import com.garbenor.waiqing.activity.fun.FillActivity.FillInfoBuilder;
import com.garbenor.waiqing.activity.fun.FillActivity.FillItemBuilder;
import com.garbenor.waiqing.activity.fun.FillActivity.GetLocationPlugin;
import com.garbenor.waiqing.activity.fun.FillActivity.InfoItemEmptyCheckPlugin;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItemDisplayer;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItemUpdater;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleValuesDataContextCreator;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Map;
import java.util.Map.Entry;

public class LocationRemoveProvincesFieldsItem extends FieldsItem{
	
	/**
	 * Defaults to false. Both onGetLocationFinished and onBuildFillHttpValue read it, so it must
	 * be set before the form is built.
	 */
	private boolean mIsRemoveProvinces;
	
	public LocationRemoveProvincesFieldsItem(String id) {
		super(id, WUtils.getString(R.string.location));
	}

	public LocationRemoveProvincesFieldsItem(String id, int nameResId) {
		super(id, WUtils.getString(nameResId));
	}
	
	/**
	 * Keys the values data context creator by this item's own id. Returns this so it can be
	 * chained with the other setters.
	 */
	public LocationRemoveProvincesFieldsItem setSimpleValuesDataContextCreator(){
		setValuesDataContextCreator(new SimpleValuesDataContextCreator(getId()));
		return this;
	}
	
	/**
	 * 去掉‘xx省‘
	 */
	public LocationRemoveProvincesFieldsItem setIsRemoveProvinces(boolean isRemoveProvinces){
		mIsRemoveProvinces = isRemoveProvinces;
		return this;
	}

	/**
	 * One FillActivityPlugin instance serves as the updater, the displayer and the id plugin. When
	 * no FillInfoBuilder was configured, the field is built as optional (canEmpty true). The
	 * item's id is then registered through addIgoneDraftId.
	 */
	@Override
	public void onBuildFillItem(FillActivity fillActivity, InfoItemAdapter infoItemAdapter) {
		InfoItem infoItem = buildFillInfoItem(fillActivity.getItemUIType());
		FillActivityPlugin fillActivityPlugin = new FillActivityPlugin(infoItem);
		FillInfoBuilder fillInfoBuilder = getFillInfoBuilder();
		if(fillInfoBuilder == null){
			fillInfoBuilder = new FillInfoBuilder();
			fillInfoBuilder.canEmpty(true);
		}
		new FillItemBuilder(infoItem.arrowResId(R.drawable.tab_btn_refresh).infoItemUpdater(fillActivityPlugin)
				.displayer(fillActivityPlugin), fillInfoBuilder)
			.idPlugin(fillActivityPlugin)
			.build(infoItemAdapter, fillActivity);
		
		fillActivity.addIgoneDraftId(getId());
	}

	@Override
	protected InfoItem onBuildInfoItem(ItemUIType type) {
		// In detail mode the DataContext id holds the location text. An empty id shows the
		// no_location string in orange, and anything else shows the text in gray.
		if(type == ItemUIType.Detail){
			return super.onBuildInfoItem(type).infoItemUpdater(new InfoItemUpdater() {
				
				@Override
				public boolean onUpdateInfoItem(InfoItem item, DataContext dataContext) {
					String location = dataContext.getId();
					if(TextUtils.isEmpty(location)){
						item.info(WUtils.getString(R.string.no_location)).infoColorResId(R.color.orange);
					}else{
						item.info(location).infoColorResId(R.color.gray);
					}
					return true;
				}
			});
		}else{
			return super.onBuildInfoItem(type);
		}
	}



	/**
	 * Bridges FillActivity callbacks to this one InfoItem. mLocation stays null until the first
	 * successful fix, and several callbacks use that null to tell whether a fix has happened yet.
	 */
	private class FillActivityPlugin extends ActivityPlugin<FillActivity> implements GetLocationPlugin, 
			DelayUploadWhenLocationEmptyPlugin, InfoItemChildViewClickHandler,
			InfoItemEmptyCheckPlugin ,InfoItemDisplayer ,InfoItemUpdater
			,FillDataContextHttpValueProvider{
		
		private InfoItem mInfoItem;
		private XLocation mLocation;
		
		public FillActivityPlugin(InfoItem infoItem){
			mInfoItem = infoItem;
		}
		
		@Override
		protected void onAttachActivity(FillActivity activity) {
			super.onAttachActivity(activity);
			if(!mActivity.isModify()){
				mActivity.requestLocate();
			}
		}
		@Override
		public void onRequestLocate() {
			// The "locating" text is set only while the item's arrow is shown, and the activity is
			// then told to redraw this item by its id.
			if(mInfoItem.mShowArrow){
				mInfoItem.setRefresh(WUtils.getString(R.string.info_item_locating));
				mActivity.notifyInfoItemChanged(LocationRemoveProvincesFieldsItem.this.getId());
			}
		}

		@Override
		public void onHandleChildViewClicked(InfoItem infoItem, int position,
				View view) {
			// Any child view click, such as on the refresh arrow, starts a new location request.
			mActivity.requestLocate();
		}

		@Override
		public boolean onCheckEmpty(FillActivity activity, DataContext dataContext) {
			if(activity.isModify()){//如果是修改，则不判断~
				return false; 
			}else{
				if(dataContext != null && !TextUtils.isEmpty(dataContext.showString)){
					return false;
				}else{
					if(!TextUtils.isEmpty(activity.getLocationDesc())){
						return false;
					}else{
						return activity.getCurrentLocation() == null;
					}
				}
			}
		}

		@Override
		public void onGetLocationFinished(XLocation location, boolean success) {
			// A failed fix changes the field only in offline mode, where the offline text becomes
			// both id and shown value. The empty check then runs only if no fix has ever
			// succeeded.
			if(mInfoItem.mShowArrow){
				if(!success){
					if(WUtils.isOfflineMode(mActivity)){
						String offline = mActivity.getString(R.string.offline_no_location);
						mActivity.setDataContextUpdateUI(mInfoItem.getId(), new DataContext(offline, offline));
						if(mLocation == null){
							mActivity.checkInfoItemEmpty();
						}
					}
				}else{
					// Whether this is the first fix is captured before mLocation is overwritten,
					// so the required-field check runs just once.
					boolean firstlocation = mLocation == null;
					mLocation = location;
					String location_desc = XLocationManager.getLocationDesc(location);
					// With removal on, a non-empty street replaces the whole description;
					// otherwise only the province is removed from the full description.
					if(mIsRemoveProvinces){
						String street = location.getStreet();
						if (TextUtils.isEmpty(street)) {
							location_desc = XLocationManager.removeProvinces(location_desc);
						} else {
							location_desc = street;
						}
					}
					DataContext dataContext = new DataContext(location_desc, location_desc);
					// Coordinates travel in the DataContext object alongside the text.
					dataContext.object = new SerializableLatLng(location.getLatitude(), location.getLongitude());
					mActivity.setDataContextUpdateUI(mInfoItem.getId(), dataContext);
					if(firstlocation){//首次定位完成,检测必填
						mActivity.checkInfoItemEmpty();
					}
				}
			}
		}

		@Override
		public boolean onUpdateInfoItem(InfoItem infoItem, DataContext dataContext) {
			// In modify mode the arrow is hidden. For a draft (a "draft" intent extra), the arrow
			// shows only when no location id is stored. In any other case the arrow is left as it
			// was.
			infoItem.info(dataContext.showString);
			if(mActivity.isModify()){
				infoItem.showArrow(false);
			}else if(mActivity.getIntent().hasExtra("draft")){
				infoItem.showArrow(TextUtils.isEmpty(dataContext.getId()));
			}
			return true;
		}

		@Override
		public boolean displayInfo(TextView view, CharSequence text) {
			if(mLocation != null){
				view.setText(getLocationDescCheckMock(mLocation, text));
				return true;
			}else{
				return false;
			}
		}
		
		/**
		 * The red span is set before the text is appended and uses SPAN_EXCLUSIVE_EXCLUSIVE, so it
		 * colors only the mock label and colon, not the appended location text.
		 */
		private SpannableStringBuilder getLocationDescCheckMock(XLocation xLocation,CharSequence charSequence){
			final SpannableStringBuilder sb = new SpannableStringBuilder();
			if(XLocationManager.isMockLocation(xLocation)){
				sb.append(WUtils.getString(R.string.sham_location)).append(":");
				sb.setSpan(new ForegroundColorSpan(XApplication.getApplication().getResources().getColor(R.color.red)), 0, sb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			if(!TextUtils.isEmpty(charSequence)){
				sb.append(charSequence);
			}
			return sb;
		}

		@Override
		public void onBuildFillHttpValue(String valueKey, DataContext dataContext, Propertys propertys) {
			if(mLocation != null && mIsRemoveProvinces){
				Map<String,String> locations = WUtils.locationToMapValues(mLocation, null);
				for(Entry<String, String> item : locations.entrySet()){
					propertys.put(item.getKey(), item.getValue());
				}
				propertys.put("location", dataContext.getId());
			}
		}
		
	}
}

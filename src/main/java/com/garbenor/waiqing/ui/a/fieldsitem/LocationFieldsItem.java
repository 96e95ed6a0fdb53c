/*
 * Location field. In fill mode it shows the device's current location with a refresh arrow; in
 * Detail mode it shows the stored location, or an orange no-location message. The inner plugin
 * links the steps: attaching to a new, non-modify form requests a location, and locating shows a
 * progress text on the row. A successful fix writes an address DataContext carrying lat/lng and
 * reruns the empty check on the first fix, and tapping the arrow requests a location again. The
 * item may be left empty, and its id is registered with the activity's ignored draft ids.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.WUtils;

public class LocationFieldsItem extends FieldsItem{
	
	
	/**
	 * When true, the resolved address is passed through XLocationManager.removeProvinces before it
	 * is stored.
	 */
	private boolean mIsRemoveProvinces;

	public LocationFieldsItem(String id) {
		super(id,WUtils.getString(R.string.location));
		setCanEmpty(true);
	}

	public LocationFieldsItem(String id, int nameId) {
		super(id, WUtils.getString(nameId));
		setCanEmpty(true);
	}

	public LocationFieldsItem setSimpleValuesDataContextCreator(){
		setValuesDataContextCreator(new SimpleValuesDataContextCreator(getId()));
		return this;
	}
	
	public LocationFieldsItem setIsRemoveProvinces(boolean b){
		mIsRemoveProvinces = b;
		return this;
	}
	
	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter adapter) {
		InfoItemAdapter.InfoItem infoItem = buildFillInfoItem(activity.getItemUIType());
		FillActivityPlugin plugin = new FillActivityPlugin(infoItem);
		
		// One plugin instance serves as updater, displayer and id plugin, so all three share the
		// same mLocation state.
		new FillActivity.FillItemBuilder(infoItem
				.arrowResId(R.drawable.tab_btn_refresh)
				.infoItemUpdater(plugin).displayer(plugin), 
				getFillInfoBuilder())
		.idPlugin(plugin).build(adapter, activity);
		
		activity.addIgoneDraftId(getId());
	}
	
	@Override
	protected InfoItemAdapter.InfoItem onBuildInfoItem(ItemUIType itemUIType) {
		// Only Detail gets the custom updater; every other type, DetailVersion2 included, uses the
		// superclass default.
		if(itemUIType == ItemUIType.Detail){
			return super.onBuildInfoItem(itemUIType).infoItemUpdater(new InfoItemAdapter.InfoItemUpdater() {
				
				@Override
				public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem infoItem, DataContext dataContext) {
					// The location text is read from the DataContext id. An empty id gives the
					// no-location string in orange; otherwise the text is shown in gray.
					String location = dataContext.getId();
					if(TextUtils.isEmpty(location)){
						location = WUtils.getString(R.string.no_location);
						infoItem.info(location).infoColorResId(R.color.orange);
					}else{
						infoItem.info(location).infoColorResId(R.color.gray);
					}
					return true;
				}
			});
		}
		
		return super.onBuildInfoItem(itemUIType);
	}
	
	private class FillActivityPlugin extends ActivityPlugin<FillActivity>
		implements FillActivity.GetLocationPlugin,FillActivity.DelayUploadWhenLocationEmptyPlugin,
		FieldsBaseActivity.InfoItemChildViewClickHandler,FillActivity.InfoItemEmptyCheckPlugin
		,InfoItemAdapter.InfoItemDisplayer,InfoItemAdapter.InfoItemUpdater{
		
		private InfoItemAdapter.InfoItem mInfoItem;
		private XLocation mLocation;
		
		public FillActivityPlugin(InfoItemAdapter.InfoItem ii){
			mInfoItem = ii;
		}
		
		@Override
		protected void onAttachActivity(FillActivity activity) {
			super.onAttachActivity(activity);
			// New entries start locating at once; when modifying an existing record, no location
			// is requested on attach.
			if(!mActivity.isModify()){
				mActivity.requestLocate();
			}
		}
		
		@Override
		public void onGetLocationFinished(XLocation loc, boolean success) {
			// Results are ignored once the arrow is hidden, which onUpdateInfoItem does in modify
			// mode or for drafts that already hold a location id.
			if(mInfoItem.mShowArrow){
				if(success){
					// isFirst is taken before mLocation is overwritten, so the empty check reruns
					// only on the first successful fix, not on refreshes.
					boolean isFirst = mLocation == null;
					mLocation = loc;
					String addr = XLocationManager.getLocationDesc(mLocation);
					if(mIsRemoveProvinces){
						addr = XLocationManager.removeProvinces(addr);
					}
					DataContext findResult = new DataContext(addr, addr);
					// Id and display text are both the address; the coordinates travel in object
					// as a SerializableLatLng.
					findResult.object = new SerializableLatLng(loc.getLatitude(), loc.getLongitude());
					mActivity.setDataContextUpdateUI(mInfoItem.getId(), findResult);
					if(isFirst){
						mActivity.checkInfoItemEmpty();
					}
				}else{
					// A failed fix changes the row only in offline mode, where the offline message
					// replaces it. Online failures leave the previous value.
					if(WUtils.isOfflineMode(mActivity)){
						String address = mActivity.getString(R.string.offline_no_location);
						mActivity.setDataContextUpdateUI(mInfoItem.getId(), new DataContext(address, address));
						if(mLocation == null){
							mActivity.checkInfoItemEmpty();
						}
					}
				}
			}
		}
		
		@Override
		public boolean displayInfo(TextView tvInfo, CharSequence defaultInfo) {
			// Once a fix exists, the row text comes from WUtils.getLocationDescCheckMock;
			// returning false keeps the default info text.
			if(mLocation != null){
				tvInfo.setText(WUtils.getLocationDescCheckMock(mLocation));
				return true;
			}
			return false;
		}
		
		@Override
		public void onRequestLocate() {
			if(mInfoItem.mShowArrow){
				mInfoItem.setRefresh(WUtils.getString(R.string.info_item_locating));
				mActivity.notifyInfoItemChanged(LocationFieldsItem.this.getId());
			}
		}

		@Override
		public void onHandleChildViewClicked(InfoItemAdapter.InfoItem infoItem, int position, View v) {
			mActivity.requestLocate();
		}
		
		@Override
		public boolean onCheckEmpty(FillActivity activity, DataContext find) {
			// Checked in order: modify mode is never empty, then a non-empty shown value, then a
			// non-empty activity location description. The item is empty only when none of these
			// hold and there is no current location.
			if(activity.isModify()){
				return false;
			}
			if(find != null && !TextUtils.isEmpty(find.showString)){
				return false;
			}
			if(!TextUtils.isEmpty(activity.getLocationDesc())){
				return false;
			}
			return activity.getCurrentLocation() == null;
		}

		@Override
		public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem infoItem, DataContext dataContext) {
			infoItem.info(dataContext.showString);
			// Modify mode always hides the arrow. For a draft, the arrow stays only while no
			// location id is saved, so later fixes do not overwrite a saved draft location.
			if(mActivity.isModify()){
				infoItem.showArrow(false);
			}else if(mActivity.getIntent().hasExtra("draft")){
				infoItem.showArrow(TextUtils.isEmpty(dataContext.getId()));
			}
			return true;
		}
	}
}

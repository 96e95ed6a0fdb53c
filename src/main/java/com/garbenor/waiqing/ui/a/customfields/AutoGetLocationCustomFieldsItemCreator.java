/*
 * Maps a custom field to a location item that shows and submits a place plus its coordinates. The
 * creator always returns a CustomLocationFieldsItem. On fill screens that item registers a
 * provider that packs the data context's id and its SerializableLatLng into one JSON object under
 * the custom field's name. On detail screens it adds either a plain info item or a
 * location-capable one. onCreateCustomFieldsDataContext reverses the packing, parsing stored JSON
 * back into a DataContext, and falls back to the "location get fail" text.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.infoitem.childviewclickhandler.LocationInfoItemChildViewClickHandler;
import com.garbenor.waiqing.infoitem.updater.LocationItemUpdater;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.ui.a.fieldsitem.LocationFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.view.ItemUITypeDetailList1ViewProvider;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

import org.json.JSONObject;

public class AutoGetLocationCustomFieldsItemCreator implements CustomFieldsManager.CustomFieldsItemCreator{

	@Override
	public FieldsItem onCreateCustomFieldsItem(CustomFields fields, String id) {
		return new CustomLocationFieldsItem(id);
	}
	
	private static class CustomLocationFieldsItem extends LocationFieldsItem{
		
		public CustomLocationFieldsItem(String id){
			super(id);
		}

		@Override
		public void onBuildFillItem(FillActivity activity,
				InfoItemAdapter adapter) {
			super.onBuildFillItem(activity, adapter);
			
			// Registered under this item's id, so the fill screen's value for this item is written
			// by this provider as a single JSON value instead of separate keys.
			activity.registerIdPlugin(getId(), new FillActivity.FillDataContextHttpValueProvider() {
				
				@Override
				public void onBuildFillHttpValue(String id, DataContext dataContext,
						Propertys ps) {
					JSONObject json = new JSONObject();
					try {
						json.put("location", dataContext.getId());
						// The context's object must be a SerializableLatLng or null. Any other
						// type throws, and the catch below leaves ps without an entry for this
						// field.
						SerializableLatLng sll = (SerializableLatLng) dataContext.object;
						if(sll != null){
							json.put("lat", sll.lat);
							json.put("lng", sll.lng);
						}
						// Example: ps receives name -> {"location":"<id>","lat":…,"lng":…}, where
						// lat and lng appear only when coordinates exist.
						ps.put(getCustomFields().name, json);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		@Override
		protected void onBuildDetailItems(DetailActivity activity,
				List<InfoItem> data) {
			// Plain detail screens go through the Detail branch, which shows only the id and name
			// with no location data.
			onBuildInfoItem(activity, ItemUIType.Detail , data);
		}

		@Override
		protected void onBuildInfoItem(BaseActivity activity, ItemUIType itemUIType,List<InfoItem> data) {
			// Any UI type other than Detail or Detail_list1 adds no info item.
			if(itemUIType == ItemUIType.Detail){
				data.add(InfoItem.build(getId(), getName()));
			}else if(itemUIType == ItemUIType.Detail_list1){
				// Detail_list1 items get an updater, a click handler and a view provider, and are
				// filled at once from the data context built below.
				data.add(InfoItem.build(getId(), getName())
						.infoItemUpdater(new LocationItemUpdater())
						.childViewClickHandler(new LocationInfoItemChildViewClickHandler())
						.viewProvider(new ItemUITypeDetailList1ViewProvider())
						.update(createCustomFieldsDataContext(getCustomFields(), itemUIType)));
			}
		}
		
		@Override
		protected DataContext onCreateCustomFieldsDataContext(
				CustomFields fields, String jsonstring, ItemUIType itemUIType) {
			DataContext dc = null;
			// A null or empty string skips parsing and goes straight to the fallback.
			if(false == TextUtils.isEmpty(jsonstring)){
				try {
					JSONObject json = new JSONObject(jsonstring);
					String sz = WUtils.safeGetString(json, "location");
					// The location text is used for both DataContext arguments.
					dc = new DataContext(sz, sz);
					SerializableLatLng sll = new SerializableLatLng(
							WUtils.safeGetDouble(json, "lat"), 
							WUtils.safeGetDouble(json, "lng"),
							sz);
					dc.object = sll;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			// The fallback means this method never returns null; a missing or unparsable location
			// shows the failure text instead.
			if(dc == null){
				String z = WUtils.getString(R.string.location_get_fail);
				dc = new DataContext(z, z);
			}
			return dc;
		}
	}

}

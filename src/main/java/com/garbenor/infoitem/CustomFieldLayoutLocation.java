/*
 * Lays out a location field and fills it either from the device's current position or from a
 * location chooser, depending on the field's "type". Fill-mode fields register as the HTTP value
 * provider for their item. onBuildFillHttpValue then turns the shown address and any stored
 * latitude and longitude into request values, shaped by the field's subtype. In fill mode, tapping
 * the item's arrow either triggers a new locate or opens ChooseLocationActivity; outside fill mode
 * it opens a map of the stored point. Locate callbacks go through onRequestLocate and
 * onGetLocationFinished, and are applied only while mIsRefreshLocation is set. A shared
 * LocationTipPlugin adds one tip banner per fill activity.
 */
package com.garbenor.infoitem;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.permission.PermissionManager;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.activity.SimpleLocationMapActivity;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItemDisplayer;
import com.garbenor.waiqing.ui.a.fieldsitem.ChooseLocationActivity;
import com.garbenor.waiqing.utils.OffsetImageSpan;
import com.garbenor.waiqing.utils.WUtils;

import org.json.JSONObject;

public class CustomFieldLayoutLocation extends InfoItemActivity.CustomFieldLayoutActivityPlugin implements com.garbenor.waiqing.activity.fun.FillActivity.GetLocationPlugin,
				FieldsBaseActivity.InfoItemChildViewClickHandler, com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider
								,InfoItemActivity.InfoItemInterceptActivityResultPlugin,InfoItemDisplayer{
	
	/**
	 * Compared with the field's "type"; this type means the value comes from a live locate rather
	 * than from the chooser.
	 */
	public static final String Type_Location = "location";
	
	/**
	 * Compared with field.subtype to choose the HTTP shape in onBuildFillHttpValue.
	 */
	public static final String SubType_JSON = "location_json";
	public static final String SubType_OnlyAddress = "location_only_address";
	public static final String SubType_FORM = "location_form";
	
	String mType;
	String mSubType;
	/**
	 * Key for the address text inside the JSON object built for the default subtype.
	 */
	String httpKey = "address";
	
	private InfoItem mInfoItem;
	
	/**
	 * Optional helpers taken from the field's params; each is null when the field supplies none,
	 * and the code falls back to defaults.
	 */
	private InfoItemDisplayer mInfoItemDisplayer;
	
	private LocationDescFormater mLocationDescFormater;
	private HttpLocationStringFormater mHttpLocationStringFormater;
	
	/**
	 * Set just before this plugin calls requestLocate, and cleared by the first finished callback,
	 * so only locates this plugin asked for are applied.
	 */
	boolean mIsRefreshLocation;
	
	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
		// Location permission is requested on attach, before any locate can be triggered.
		PermissionManager.getInstance().checkAndRequestLocation(activity);
	}
	
	public boolean isType(String type){
		return type.equals(mType);
	}
	
	public boolean isSubType(String subType){
		return subType.equals(mSubType);
	}
	
	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter adapter,InfoItem infoItem, final CustomField field) {
		// Type and subtype are reread on every layout, so later calls follow the field's current
		// settings.
		mType = field.getString("type");
		mSubType = field.subtype;
		if (infoItem == null) {
			infoItem = CustomFieldHelper.buildInfoItem(field);
			infoItem.childViewClickHandler(this);
			infoItem.displayer(this);
			mInfoItem = infoItem;
			if (mActivity.isFill()) {
				if(mActivity instanceof FillActivity){
					FillActivity fillActivity = (FillActivity) mActivity;
					// Registered under the item id, which onBuildFillHttpValue later receives as
					// its key.
					fillActivity.registerFillDataContextHttpValueProvider(infoItem.getId(), this);
					
					if(isType(Type_Location)){
						// get returns the existing tip plugin if one is already registered, so
						// several location fields share one banner.
						LocationTipPlugin.get(fillActivity);
					}
				}
			}
		}
		CustomFieldHelper.setInfoItem(infoItem, field);
		if (mActivity.isFill()) {
			// In fill mode a "location" field shows a refresh icon; other types become editable
			// and show a map icon, as does every field outside fill mode.
			if(isType(Type_Location)){
				infoItem.arrowResId(R.drawable.tab_btn_refresh);
			}else{
				mInfoItem.useEdit(true);
				mInfoItem.arrowResId(R.drawable.tab_btn_map);
			}
		}else{
			mInfoItem.useEdit(false);
			mInfoItem.arrowResId(R.drawable.tab_btn_map);
		}
		if(CustomFieldHelper.isDataNotEmpty(field)){
			try {
				SerializableLatLng latLng = JsonParseUtils.buildObject(SerializableLatLng.class, field.mPropertys.getJSONObject("data"));
				// Only effective coordinates are shown; the location text is used as both values,
				// and the lat/lng object is kept for HTTP output and the map tap.
				if(WUtils.isLocationEffective(latLng.lat, latLng.lng)){
					DataContext value = new DataContext(latLng.getLocation(),latLng.getLocation());
					value.object = latLng;
					mActivity.notifyInfoItemChanged(infoItem, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mInfoItemDisplayer = field.findParam(InfoItemDisplayer.class);
		mLocationDescFormater = field.findParam(LocationDescFormater.class);
		mHttpLocationStringFormater = field.findParam(HttpLocationStringFormater.class);
		
		// Auto-locate runs only when filling a new, not modified form with the field still empty
		// and "auto" not set to false (it defaults to true).
		if(mActivity.isFill() && mActivity.isInfoItemEmpty(infoItem) 
				&& !mActivity.isModify() && field.getBoolean("auto",true)){
			mIsRefreshLocation = true;
			mActivity.requestLocate();
		}
		
		return infoItem;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mInfoItem != null){
			mInfoItem.displayer(null);
			mInfoItem.childViewClickHandler(null);
		}
	}
	
	@Override
	public void onRequestLocate() {
		// The "locating" text is shown only on items that display the arrow.
		if (mIsRefreshLocation && mInfoItem.mShowArrow) {
			mInfoItem.setRefresh(WUtils.getString(R.string.info_item_locating));
			mActivity.notifyInfoItemChanged(mInfoItem,true);
		}
	}

	@Override
	public void onGetLocationFinished(XLocation xLocation, boolean success) {
		if (mIsRefreshLocation) {
			// The flag is cleared first, so later locate results meant for other requesters are
			// ignored.
			mIsRefreshLocation = false;
			DataContext value = null;
			if (mInfoItem.mShowArrow) {
				if (success) {
					String showString = formatLocationShowString(xLocation);
					value = new DataContext(showString,showString);
					value.object = new SerializableLatLng(xLocation.getLatitude(), xLocation.getLongitude());
					mActivity.notifyInfoItemChanged(mInfoItem, value);
				}else if(WUtils.isOfflineMode(mActivity)){
					String noLocation = mActivity.getString(R.string.offline_no_location);
					mActivity.notifyInfoItemChanged(mInfoItem, new DataContext(noLocation,noLocation));
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected String formatLocationShowString(XLocation xLocation){
		if(mLocationDescFormater != null){
			return mLocationDescFormater.formatLocationDesc(xLocation);
		}else{
			return XLocationManager.getLocationDesc(xLocation);
		}
	}
	
	@Override
	public void onHandleChildViewClicked(InfoItem item,int groupPos, View v) {
		if (mActivity.isFill()) {
			if (isType(Type_Location)) {
				if (mActivity.isFill()) {
					mIsRefreshLocation = true;
					mActivity.requestLocate();
				}
			}else{
				Intent intent = new Intent(mActivity,ChooseLocationActivity.class);
				if(item.mFindResult != null){
					// The previous result is passed so the chooser can start from it.
					intent.putExtra("data", item.mFindResult);
				}
				// registerLaunchCode ties the request code to this item's id so the result is
				// routed back to this item.
				mActivity.startActivityForResult(intent, mActivity.registerLaunchCode(item.getId()));
			}
		}else{
			// Outside fill mode the clicked view's tag holds the stored point; with no tag nothing
			// happens.
			SerializableLatLng latLng = (SerializableLatLng) v.getTag();
			if(latLng != null){
				SystemUtils.launchActivity((Activity)v.getContext(), 
						SimpleLocationMapActivity.class, WUtils.buildDetailBundle(latLng));
			}
		}
	}
	
	@Override
	public boolean onInterceptActivityResult(InfoItemActivity activity,int requestCode,
			InfoItem infoItem, Intent data) {
		return false;
	}
	
	public static class LocationDescCityStartFormater implements LocationDescFormater{

		@Override
		public String formatLocationDesc(XLocation location) {
			// Parts are joined with no separator: city "A", district "B", street "C" and number
			// "1" give "ABC1".
			return String.format("%s%s%s%s", location.getCity(),location.getDistrict(),location.getStreet(),location.getStreetNum());
		}
		
	}
	
	public interface LocationDescFormater{
		public String formatLocationDesc(XLocation xLocation);
	}
	
	public interface HttpLocationStringFormater{
		public String formatHttpLocationString(String showString);
	}
	
	@Override
	public void onBuildFillHttpValue(String key, DataContext value,
			Propertys out) {
		// Only-address sends just the formatted text under the key, and the form subtype adds flat
		// "lat" and "lng" entries beside it. Any other subtype, null included, nests text, lat and
		// lng in one JSON object under the key.
		if(SubType_OnlyAddress.equals(mSubType)){
			out.put(key, formatHttpString(value.showString));
		}else if(SubType_FORM.equals(mSubType)){
			if (value.object != null && value.object instanceof SerializableLatLng) {
				SerializableLatLng latLng = (SerializableLatLng) value.object;
				out.put(key, formatHttpString(value.showString));
				out.put("lat", latLng.lat);
				out.put("lng", latLng.lng);
			} else {
				out.put(key, formatHttpString(value.showString));
			}
		} else {
			try {
				JSONObject obj = new JSONObject();
				if (value.object != null && value.object instanceof SerializableLatLng) {
					SerializableLatLng latLng = (SerializableLatLng) value.object;
					obj.put(httpKey, formatHttpString(value.showString));
					obj.put("lat", latLng.lat);
					obj.put("lng", latLng.lng);
				} else {
					obj.put(httpKey, formatHttpString(value.showString));
				}
				out.put(key, obj); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Without a formatter the shown text is sent unchanged.
	 */
	protected String formatHttpString(String showString){
		if(mHttpLocationStringFormater != null){
			return mHttpLocationStringFormater.formatHttpLocationString(showString);
		}
		return showString;
	}
	
	@Override
	public boolean displayInfo(TextView tvInfo,CharSequence string) {
		// Returning false leaves the item to its default display.
		if(mInfoItemDisplayer != null){
			return mInfoItemDisplayer.displayInfo(tvInfo, string);
		}
		return false;
	}
	
	private static class LocationTipPlugin extends ActivityPlugin<FillActivity> implements InfoItemActivity.OnAllInfoItemInitedPlugin{

		public static LocationTipPlugin get(FillActivity activity){
			// The instance is stored as an id tag keyed by the class name, which is how a second
			// location field finds it instead of registering another.
			LocationTipPlugin locationTipPlugin = (LocationTipPlugin) activity.getIdTag(LocationTipPlugin.class.getName());
			if(locationTipPlugin == null){
				locationTipPlugin = new LocationTipPlugin();
				activity.registerPlugin(locationTipPlugin);
				activity.setIdTag(LocationTipPlugin.class.getName(), locationTipPlugin);
			}
			return locationTipPlugin;
		}
		
		@Override
		protected void onAttachActivity(FillActivity activity) {
			super.onAttachActivity(activity);
		}
		@Override
		public void onAllInfoItemInited() {
			// Runs after every item is laid out, adding the banner to a cover view over the form.
			FrameLayout layout = mActivity.addCoverView();
			View view = SystemUtils.inflate(mActivity, R.layout.field_location_tip);
			// The "#" is a placeholder whose single character is drawn as the notice icon by the
			// image span.
			SpannableStringBuilder ssb = new SpannableStringBuilder("#");
			ssb.setSpan(new OffsetImageSpan(mActivity, R.drawable.gen_notice, 1)
							.setYOffset(SystemUtils.dipToPixel(mActivity, 2)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(" ").append(mActivity.getString(R.string.field_location_tip));
			((TextView)view.findViewById(R.id.tvMessage)).setText(ssb);
			
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.BOTTOM;
			// The banner sits 66dp above the bottom when a tab bar exists, otherwise 20dp; the
			// 80dp blank row lets the list's last items scroll clear of it.
			if(mActivity.getTabButtonAdapter() != null) {
				lp.bottomMargin = SystemUtils.dipToPixel(mActivity, 66);	
			}else{
				lp.bottomMargin = SystemUtils.dipToPixel(mActivity, 20);
			}
			layout.addView(view,lp);
			mActivity.getBlankAdapter().setHeight(SystemUtils.dipToPixel(mActivity, 80));
			view.requestLayout();
			
			// The banner's layer is hidden while the soft keyboard is open.
			mActivity.getEditTextInListViewHelper().addViewHideWhenSoftInputOpen(layout);
		}
		 
	}
}

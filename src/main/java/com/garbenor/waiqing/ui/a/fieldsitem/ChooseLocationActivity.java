/*
 * Map screen for picking a location and returning it to the caller. An input DataContext either
 * moves the camera to a saved lat/lng at zoom 12 or, when it only has text, prefills a keyword tip
 * search. Each camera move puts a red marker at the target. When the camera stops, a reverse
 * geocode replaces the address list with one item, unless the move came from picking an item in
 * that list. Clicking a tip either recentres on the tip's point or runs a POI search that fills
 * the list and selects the first result. The title button returns the selected item as a
 * "location" string and as a DataContext holding a SerializableLatLng.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.map.MapUtils;
import com.garbenor.map.XBitmapDescriptorFactory;
import com.garbenor.map.XCameraPosition;
import com.garbenor.map.XCameraUpdateFactory;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLocationManager;
import com.garbenor.map.XLocationManager.OnGetAddressListener;
import com.garbenor.map.XMarker;
import com.garbenor.map.XMarkerOptions;
import com.garbenor.map.XRegeocodeAddress;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.SearchLocationTipAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ChooseLocationActivity extends XMapActivity implements 
	OnGetAddressListener,OnItemClickListener,OnClickListener{
	
	@ViewInject(idString="btnSearch")
	TextView mButtonSearch;
	@ViewInject(idString="etSearch")
	EditText mEditText;
	@ViewInject(idString="lv")
	ListView mListView;
	@ViewInject(idString="lvSearch")
	ListView mListViewSearch;
	
	private AddressAdapter mAddressAdapter;
	private SearchLocationTipAdapter mSearchAdapter;
	private XMarker mMarker;
	/**
	 * Set to false by selectItem so that the next reverse geocode result does not overwrite the
	 * list the user picked from; it is reset after one result or when a new lookup is requested.
	 */
	private boolean mIsUpdateAdapter = true;
	/**
	 * When false, the next camera stop skips the reverse geocode once and the flag resets;
	 * selectItem clears it so moving to a picked item keeps the list.
	 */
	private boolean mIsGetAddressAfterCameraChange = true;
	/**
	 * Whether my-location updates still move the camera; onCameraChange keeps it true only while
	 * the camera target equals the current location, so a pan stops the following.
	 */
	private boolean mUpdateCameraWithMyLocation;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsLocate(true);
		super.onCreate(savedInstanceState);
		DataContext dc = WUtils.getInputFindResult(this);
		SerializableLatLng serializableLatLng = null;
		// A cast to another type, or a null dc making dc.object throw, is caught here, leaving
		// serializableLatLng null, which is then treated as no saved position.
		try{
			serializableLatLng = (SerializableLatLng)dc.object;
		}catch(Exception e){
			e.printStackTrace();
		}
		addTextButtonInTitleRight(R.string.ok);
		
		// Injection fills the annotated view fields; it must run before they are used below.
		FinalActivity.initInjectedView(this);
		mAddressAdapter = new AddressAdapter(this,mListView);
		mListView.setAdapter(mAddressAdapter);
		mListView.setOnItemClickListener(this);
		mButtonSearch.setOnClickListener(this);
		// The wrapper adds a placeholder row when there are no tips.
		mListViewSearch.setAdapter(new SearchAdapterWrapper(mSearchAdapter = new SearchLocationTipAdapter()));
		mListViewSearch.setOnItemClickListener(this);		
		
		// With text but no saved position, the text is used as a search keyword.
		if(dc != null && serializableLatLng == null && !TextUtils.isEmpty(dc.showString)){
			mEditText.setText(dc.showString);
			startSearch(String.valueOf(dc.showString));
		}
		
		// A saved position takes the camera there and stops it following my location; otherwise it
		// follows.
		if(dc != null && serializableLatLng != null){//设置位置
			mUpdateCameraWithMyLocation = false;
			getMap().moveCamera(XCameraUpdateFactory.newLatLngZoom(
					new XLatLng(serializableLatLng.lat, serializableLatLng.lng), 12));
		}else{
			mUpdateCameraWithMyLocation = true;
		}
		setLocateMyViewId(R.id.btnLocate);
		registerEditTextForClickOutSideHideIMM(mEditText);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleText = getIntent().getStringExtra("title");
		// An empty title extra falls back to R.string.tagging.
		if(TextUtils.isEmpty(ba.mTitleText)){
			ba.mTitleTextStringId = R.string.tagging;
		}
		ba.mActivityLayoutId = R.layout.fields_activity_chooselocation;
	}

	@Override
	protected void setUpMapIfNeeded() {
		super.setUpMapIfNeeded();
	}
	
	@Override
	public void onCameraChange(XCameraPosition p) {
		// The marker is created on the first camera change, anchored at its bottom centre (0.5, 1)
		// so its tip marks the target.
		if(mMarker == null){
			ImageView ivMark = new ImageView(this);
			ivMark.setImageResource(R.drawable.track_client_red);
			mMarker = getMap().addMarker(new XMarkerOptions().position(p.getTarget())
					.icon(XBitmapDescriptorFactory.fromView(ivMark)).anchor(0.5f, 1f));
		}
		mMarker.setPosition(p.getTarget());
		Point point = getMap().getProjection().toScreenLocation(p.getTarget());
		getMap().getUiSettings().setGestureScaleByMapCenter(true);
		getMap().setPointToCenter(point.x, point.y);
		mUpdateCameraWithMyLocation = p.getTarget().equals(MapUtils.toLatLng(getMyLocation()));
	}
	
	@Override
	protected void onMoveCameraToMyLocation(XLatLng latlng) {
		if(mUpdateCameraWithMyLocation){
			super.onMoveCameraToMyLocation(latlng);
		}
	}
	
	@Override
	public boolean isAddMyLocationMarker() {
		return true;
	}
	
	@Override
	public boolean isContinueLocate() {
		return true;
	}
	
	@Override
	public void onCameraChangeFinish(XCameraPosition p) {
		if(mIsGetAddressAfterCameraChange){
			mIsUpdateAdapter = true;
			XLocationManager.getInstance().requestGetAddress(p.getTarget().latitude, p.getTarget().longitude, ChooseLocationActivity.this);
		}else{
			mIsGetAddressAfterCameraChange = true;
		}
	}

	@Override
	public void onGetAddressFinished(XRegeocodeAddress address,boolean isSuccess) {
		if(isSuccess){
			// The single list item uses the marker's position with the geocoded city and formatted
			// address; its title is empty, so the adapter hides the name row.
			if(mIsUpdateAdapter){
				PoiItem item = new PoiItem("", new LatLonPoint(
						mMarker.getPosition().latitude, mMarker.getPosition().longitude), address.getCity(), address.getFormatAddress());
			mAddressAdapter.clear();
			mAddressAdapter.addItemWithoutAnim(item);
			mAddressAdapter.setSelectItem(item);
			}
			mIsUpdateAdapter = true;
		}
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// Without a selected item the button does nothing.
		PoiItem item = mAddressAdapter.getSelectItem();
		if(item != null){
			Intent intent = new Intent();
			// For example, city "A", district "B" and snippet "C" give "ABC"; otherwise the
			// snippet alone. That string becomes both the DataContext id and showString.
			if(!TextUtils.isEmpty(item.getCityName()) && !TextUtils.isEmpty(item.getAdName())){
				intent.putExtra("location", item.getCityName() + item.getAdName() + item.getSnippet());
			}else{
				intent.putExtra("location", item.getSnippet());
			}
			DataContext dc = new DataContext(intent.getStringExtra("location"));
			dc.showString = dc.id;
			dc.object = new SerializableLatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
			intent.putExtra("result", dc);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	public void locateMy() {
		// Resetting all three flags makes the camera follow my location again and lets the next
		// camera stop rebuild the list.
		mUpdateCameraWithMyLocation = true;
		mIsGetAddressAfterCameraChange = true;
		mIsUpdateAdapter = true;
		super.locateMy();
	}
	
	@Override
	public void onClick(View v){
		if(v == mButtonSearch){
			String sKey = SystemUtils.getTrimText(mEditText);
			// A key that is empty after trimming starts no search.
			if(!TextUtils.isEmpty(sKey)){
				startSearch(sKey);
			}
		}else{
			super.onClick(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Object object = adapterView.getItemAtPosition(position);
		if(object != null){
			// Both lists share this listener: PoiItems come from the address list and Tips from
			// the search list.
			if(object instanceof PoiItem){
				PoiItem item = (PoiItem)object;
				selectItem(item);
			}else if(object instanceof Tip){
				Tip tip = (Tip)object;
				// The text is cleared and the tip list hidden before the tip is searched.
				mEditText.setText("");
				mListViewSearch.setVisibility(View.GONE);
				startSearchPoi(tip);
			}
		}
	}
	
	public void selectItem(PoiItem item){
		// Reselecting the current item does nothing; otherwise the camera moves there at the
		// current zoom and the following geocode is skipped.
		if(!mAddressAdapter.isSelected(item)){
			mAddressAdapter.setSelectItem(item);
			mIsUpdateAdapter = false;
			mIsGetAddressAfterCameraChange = false;
			getMap().moveCamera(XCameraUpdateFactory.newLatLngZoom(
					new XLatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()),
					getMap().getCameraPosition().getZoom()));
		}
	}	
	
	protected void startSearch(String sKey){
		mListViewSearch.setVisibility(View.VISIBLE);
		// The progress dialog is dismissed in the tips callback; a null tip list leaves the
		// cleared list empty.
		mSearchAdapter.clear();
		showXProgressDialog();
        final Inputtips inputTips = new Inputtips(this, new InputtipsListener() {
			
			@Override
			public void onGetInputtips(List<Tip> tips, int errorCode) {
				dismissXProgressDialog();
				if(tips != null){
					mSearchAdapter.replaceAll(tips);
				}
			}
		});
        try {
			inputTips.requestInputtips(
					sKey, 
					"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void startSearchPoi(Tip tip){
		LatLonPoint pt = tip.getPoint();
		// A tip with a point only moves the camera, so the normal camera-stop geocode refreshes
		// the list; without one, a POI search by name within the tip's district runs instead.
		if(pt != null){
			getMap().moveCamera(XCameraUpdateFactory.newLatLngZoom(
					new XLatLng(pt.getLatitude(), pt.getLongitude()),
					getMap().getCameraPosition().getZoom()));
		}else{
			mAddressAdapter.clear();
			showXProgressDialog();
			final Query query = new PoiSearch.Query(tip.getName(), "", tip.getDistrict());
			// Integer.MAX_VALUE items on page 0 asks for all results in one page.
			query.setPageSize(Integer.MAX_VALUE);
			query.setPageNum(0);
			final PoiSearch poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(new OnPoiSearchListener() {
				
				@Override
				public void onPoiSearched(PoiResult result, int errorCode) {
					dismissXProgressDialog();
					// Only errorCode 1000 is processed; any other code just dismisses the dialog.
					if (errorCode == 1000) {
						if (result != null && result.getQuery() != null) {// 搜索poi的结果
							// Results whose query differs from this one are ignored.
							if (result.getQuery().equals(query)) {// 是否是同一条
								List<PoiItem> listPoiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
								if(listPoiItems != null && listPoiItems.size() > 0){
									mAddressAdapter.replaceAll(listPoiItems);
									if(mAddressAdapter.getCount() > 0){
										// Selecting the first result moves the camera to it
										// without a reverse geocode.
										selectItem((PoiItem)mAddressAdapter.getItem(0));
									}
								}
							}
						}
					}
				}

				@Override
				public void onPoiItemSearched(PoiItem item, int errorCode) {
				}
			});
			poiSearch.searchPOIAsyn();
		}
	}
	
	private static class ViewHolder{
		
		@ViewInject(idString="tvName")
		TextView mTextViewName;
		@ViewInject(idString="tvAddress")
		TextView mTextViewAddress;
		@ViewInject(idString="ivSelect")
		View mViewSelect;
	}
	
	/**
	 * With no tips, getCount is 1 and position 0 equals super.getCount() of 0, so that row gets
	 * the extra view type and the empty layout.
	 */
	private static class SearchAdapterWrapper extends AdapterWrapper{

		public SearchAdapterWrapper(ListAdapter adapter) {
			super(adapter);
		}
		@Override
		public int getCount() {
			if(super.getCount() == 0){
				return 1;
			}
			return super.getCount();
		}
		
		@Override
		public int getItemViewType(int position) {
			if(position == super.getCount()){
				return super.getViewTypeCount();
			}
			return super.getItemViewType(position);
		}
		
		@Override
		public int getViewTypeCount() {
			return super.getViewTypeCount() + 1;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(position == super.getCount()){
				if(convertView == null){
					convertView = SystemUtils.inflate(parent.getContext(), R.layout.fields_chooselocation_adapter_poi_empty);
				}
				return convertView;
			}else{
				return super.getView(position, convertView, parent);
			}
			
		}
	}
	
	public static class AddressAdapter extends SetBaseAdapter<PoiItem>{
		
		private ListView mListView;
		private Context mContext;
		
		/**
		 * The list starts at zero height; notifyDataSetChanged sets the real height.
		 */
		public AddressAdapter(Context context,ListView listView){
			mContext = context;
			mListView = listView;
			ViewGroup.LayoutParams lp = listView.getLayoutParams();
			lp.height = 0;
			listView.setLayoutParams(lp);
		}
		
		@Override
		public int getCount() {
			// An empty adapter still reports one row so the placeholder shows.
			int nCount = super.getCount();
			if(nCount == 0){
				return 1;
			}
			return nCount;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			// The type depends on whether the whole list is empty, not on position: 0 is the
			// placeholder, 1 a real item.
			return mListObject.size() == 0 ? 0 : 1;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			int count = getCount();
			ViewGroup.LayoutParams lp = mListView.getLayoutParams();
			// Height is 65dp per row, capped at three rows: 1 row gives 65dp, 2 give 130dp and 3
			// or more 195dp; an empty list counts as 1.
			if(count >= 3){
				lp.height = SystemUtils.dipToPixel(mContext, 195);
			}else if(count == 2){
				lp.height = SystemUtils.dipToPixel(mContext, 130);
			}else{
				lp.height = SystemUtils.dipToPixel(mContext, 65);
			}
			mListView.setLayoutParams(lp);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(getItemViewType(position) == 0){
				if(convertView == null){
					convertView = SystemUtils.inflate(parent.getContext(), R.layout.fields_chooselocation_adapter_poi_empty);
				}
			}else{
				ViewHolder vh;
				if(convertView == null){
					convertView = SystemUtils.inflate(parent.getContext(), R.layout.fields_chooselocation_adapter_poi);
					vh = new ViewHolder();
					FinalActivity.initInjectedView(vh, convertView);
					convertView.setTag(vh);
				}else{
					vh = (ViewHolder)convertView.getTag();
				}
				
				PoiItem item = (PoiItem)getItem(position);
				
				if(isSelected(item)){
					vh.mViewSelect.setVisibility(View.VISIBLE);
				}else{
					// INVISIBLE rather than GONE keeps the mark's space, so rows line up whether
					// selected or not.
					vh.mViewSelect.setVisibility(View.INVISIBLE);
				}
				if(!TextUtils.isEmpty(item.getTitle())){
					vh.mTextViewName.setVisibility(View.VISIBLE);
					vh.mTextViewName.setText(item.getTitle());
				}else{
					vh.mTextViewName.setVisibility(View.GONE);
				}
				if(!TextUtils.isEmpty(item.getCityName()) && !TextUtils.isEmpty(item.getAdName())){
					vh.mTextViewAddress.setText(item.getCityName() + item.getAdName() + item.getSnippet());
				}else{
					vh.mTextViewAddress.setText(item.getSnippet());
				}
			}
			
			return convertView;
		}
		
	}
	
}

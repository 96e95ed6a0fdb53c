/*
 * Shows places fetched page by page from "party/place/index" in a two-column grid, filtered by
 * service type, city, the search key and, when a fix is known, the device location. onCreate
 * starts a location request, asks for permissions that show or hide the add button, and registers
 * runners for the type and city option lists. A filter button either fetches its options or opens
 * a shared popup; picking a row stores the selection and refreshes, and buildLoadEventParam merges
 * every selection into each request. When the intent's "title" equals the venue-appointment
 * string, the filters are hidden, "type" is sent as "1", venue layouts and titles are used, and
 * item clicks upload a visit.
 */
package com.garbenor.party.place.constructions;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.party.place.PartyBuildingPlaceFillActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.tlib.base.ActivityRefreshHandler;
import com.garbenor.tlib.base.CompatApi;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.filter.FilterListActivity;
import com.garbenor.tlib.view.RoundImageView;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SocialUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PartyBuildingPlaceListActivity extends FilterListActivity implements View.OnClickListener,
		XLocationManager.OnGetLocationListener{
	
	/**
	 * Created in onCreateAdapter and handed to the grid wrapper there; getListAdapter returns this
	 * same instance, so it is null until onCreateAdapter has run.
	 */
	private PartyBuildingPlaceListAdapter mPartyBuildingPlaceListAdapter;

	private TextView mTvFilterType;
	private TextView mTvFilter;
	/**
	 * Records which filter button opened the popup; showPopupWindow and the popup's item handler
	 * both read it to choose between the type list and the city list.
	 */
	private TextView mTvClicked;
	private PopupWindow mPopupWindow;
	/**
	 * Cached option lists, null until the first successful fetch; onEventRunEnd puts an "All"
	 * entry with an empty id at index 0 of each.
	 */
	private List<IdAndName> mTypeList;
	private List<IdAndName> mLocateCityList;
	/**
	 * Null until the user picks a popup row; picking "All" stores an entry whose id is empty, so
	 * the request then sends that empty id rather than leaving the key out.
	 */
	private IdAndName mSelectedType;
	private IdAndName mSelectedCity;
	/**
	 * Set once, from the cached fix or the first successful callback; onGetLocationFinished
	 * ignores every later fix while this is non-null.
	 */
	private XLocation mXLocation;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without a cached fix the list refresh is held back until a location arrives or the
		// request fails, so the first request carries lat and lng whenever a fix is available;
		// with a cached fix the request goes out at once.
		mXLocation = XLocationManager.getLastKnownLocation();
		if ( mXLocation == null ) {
			disableRefresh();
			XLocationManager.requestGetLocation(this);
		}
		getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
		Utils.setDefaultNoResultText(this);
		
		// Ties the edit and delete event codes for places to a refresh handler for this activity.
		registerActivityEventHandlerEx("party/place/edit", new ActivityRefreshHandler());
		registerActivityEventHandlerEx("party/place/delete", new ActivityRefreshHandler());
		
		//权限
		addAndManageEventListener("party/basic/auth");
		// The reply is handled in onEventRunEnd; until it arrives, or if it has no "place" object,
		// iv_add keeps the visibility from the layout.
		pushEventNoProgress("party/basic/auth");
		findViewById(R.id.iv_add).setOnClickListener(this);
		
		mTvFilterType = (TextView)super.findViewById(R.id.tv_filter_type);
		mTvFilterType.setOnClickListener(this);
		mTvFilterType.setSingleLine();
		mTvFilterType.setEllipsize(TextUtils.TruncateAt.END);
		// With the max width, single line and end ellipsis, a long selected name is cut to half
		// the screen width instead of wrapping.
		mTvFilterType.setMaxWidth(XApplication.getScreenWidth()/2);
		mTvFilterType.setText(R.string.type);
		mTvFilterType.setVisibility(View.VISIBLE);
		//圆角边框
		GradientDrawable bgType = new GradientDrawable();
		bgType.setCornerRadius(WUtils.dipToPixel(3));
		bgType.setStroke(WUtils.dipToPixel(1), WUtils.getColor(R.color.red_C32929));
		CompatApi.setBackground(mTvFilterType, bgType);
		
		mTvFilter = (TextView)super.findViewById(R.id.tv_filter);
		mTvFilter.setOnClickListener(this);
		mTvFilter.setSingleLine();
		mTvFilter.setEllipsize(TextUtils.TruncateAt.END);
		mTvFilter.setMaxWidth(XApplication.getScreenWidth()/2);
		mTvFilter.setText(R.string.locate_city);
		//圆角边框
		GradientDrawable bgCity = new GradientDrawable();
		bgCity.setCornerRadius(WUtils.dipToPixel(3));
		bgCity.setStroke(WUtils.dipToPixel(1), WUtils.getColor(R.color.red_C32929));
		CompatApi.setBackground(mTvFilter, bgCity);
		
		// INVISIBLE rather than GONE, so the hidden buttons still take up their space in the
		// header.
		if(WUtils.getString(R.string.venue_appointment).equals(getIntent().getStringExtra("title"))){
			mTvFilterType.setVisibility(View.INVISIBLE);
			mTvFilter.setVisibility(View.INVISIBLE);
		}
		
		//type
		mEventManager.registerEventRunner("/party/data/serviceTypeList",
				new SimpleGetListRunner("/party/data/serviceTypeList", IdAndName.class));
		addAndManageEventListener("/party/data/serviceTypeList");
		//city
		mEventManager.registerEventRunner("/party/data/serviceCityList",
				new SimpleGetListRunner("/party/data/serviceCityList", IdAndName.class));
		addAndManageEventListener("/party/data/serviceCityList");
	}

	@Override
	public void onGetLocationFinished(XLocation location, boolean success) {
		// Cases: a fix already cached means this callback changes nothing; no cached fix and a
		// successful result stores it and starts the held-back refresh; no cached fix and a
		// failure still starts it, so the request goes out without lat and lng.
		if (success && location != null ) {
			if(mXLocation == null){
				mXLocation = location;
				enableRefresh();
				startRefresh();
			}
		}else if(mXLocation == null){
			enableRefresh();
			startRefresh();
		}
	}
	
	@Override
	public void onClick(View v) {
		// mTvClicked is set before the fetch so that, when the list arrives, the showPopupWindow
		// call in onEventRunEnd opens beside the button that was pressed.
		if(v.equals(mTvFilterType)){
			mTvClicked = mTvFilterType;
			if(mTypeList == null || mTypeList.isEmpty()){
				pushEvent("/party/data/serviceTypeList");
			}else{
				showPopupWindow();
			}
		}else if(v.equals(mTvFilter)){
			mTvClicked = mTvFilter;
			if(mLocateCityList == null || mLocateCityList.isEmpty()){
				pushEvent("/party/data/serviceCityList");
			}else{
				showPopupWindow();
			}
		}else if(v.getId() == R.id.iv_add){
			SystemUtils.launchActivity(this, PartyBuildingPlaceFillActivity.class);
		}
	}
	
	/**
	 * Builds the popup only on the first call; the ListView gets the id R.id.lv so later calls can
	 * find it again through getContentView. Each call swaps the adapter contents to the list for
	 * mTvClicked, so mTvClicked and that list must be set first.
	 */
	public void showPopupWindow(){
		if(mPopupWindow == null){
			ListView lv = new ListView(this);
			lv.setId(R.id.lv);
			Utils.initListView(lv);
			lv.setPadding(0, WUtils.dipToPixel(10), 0, 0);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes directly into the list given to replaceAll, so the popup
					// rows and mTypeList or mLocateCityList must stay in the same order.
					if(mTvClicked.equals(mTvFilterType)){
						mSelectedType = mTypeList.get(position);
						mTvFilterType.setText(mSelectedType.name);
					}else{
						mSelectedCity = mLocateCityList.get(position);
						mTvFilter.setText(mSelectedCity.name);
					}
					// The refresh reads the new selection through buildLoadEventParam; the popup
					// is dismissed after it starts.
					startRefresh();
					mPopupWindow.dismiss();
				}
			});
			lv.setAdapter(new InfoItemListActivity.SimpleItemAdpater());
			mPopupWindow = new PopupWindow(lv, XApplication.getScreenWidth()/2, XApplication.getScreenHeight()/2);
			mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_nav_add));
			mPopupWindow.setAnimationStyle(com.garbenor.core.R.style.popup_right_top_animtion);
			// Focusable lets the popup take key events such as back while it is shown.
			mPopupWindow.setFocusable(true);
		}
		
		final InfoItemListActivity.SimpleItemAdpater adapter = (InfoItemListActivity.SimpleItemAdpater)((ListView)mPopupWindow.getContentView().findViewById(R.id.lv)).getAdapter();
		adapter.replaceAll(mTvClicked.equals(mTvFilterType) ? mTypeList : mLocateCityList);
		
		Rect rect = new Rect();
    	int[] location = new int[2];
		mTvClicked.getLocationOnScreen(location);
		mTvClicked.getLocalVisibleRect(rect);
		// With TOP|RIGHT gravity, x is measured from the right screen edge. Example: screen width
		// 1080, button left at 600, visible width 300 gives x = 1080 - 600 - 300 = 180, which
		// lines up the popup's right edge with the button's; y puts its top 3dp below the button.
		mPopupWindow.showAtLocation(mTvClicked, Gravity.TOP|Gravity.RIGHT, XApplication.getScreenWidth()-location[0]-rect.width(), location[1]+rect.height()+WUtils.dipToPixel(3));
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isSuccess()){
			// Only a present "place" object changes iv_add: shown when can_add is true or one,
			// hidden otherwise.
			if(event.isEventCode("party/basic/auth")){
				JSONObject joRet = event.findReturnParam(JSONObject.class);
				JSONObject joPlace = joRet.optJSONObject("place");
				if(joPlace != null){
					if(Utils.isTrueOrOne(joPlace, "can_add")){
						findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.iv_add).setVisibility(View.GONE);
					}
				}
			}else if(event.isEventCode("/party/data/serviceTypeList")){
				// The "All" row is inserted into the freshly fetched list, so each fetch yields
				// exactly one reset entry, at index 0.
				mTypeList = event.findReturnParam(List.class);
				mTypeList.add(0, new IdAndName("", WUtils.getString(R.string.all)));
				showPopupWindow();
			}else if(event.isEventCode("/party/data/serviceCityList")){
				mLocateCityList = event.findReturnParam(List.class);
				mLocateCityList.add(0, new IdAndName("", WUtils.getString(R.string.all)));
				showPopupWindow();
			}
		}
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		// Only a successful load of the list URL updates the header; a missing count is shown as
		// "0".
		if(event.isSuccess() && event.isEventCode(getListUrl())){
			findViewById(R.id.ll_header).setVisibility(View.VISIBLE);
			JSONObject joRet = event.findReturnParam(JSONObject.class);
			JSONObject jo = joRet.optJSONObject("page_info");
			
			String countStr = WUtils.getString(R.string.total_size2, jo.optString("count", "0"));
			TextView tvSum = (TextView) findViewById(R.id.tv_sum);
			SpannableString spanCount = new SpannableString(countStr);
			// The span runs from index 1 to length - 1, so the first and last characters of the
			// formatted text keep the default look; for a six-character text, characters 1 to 4
			// take the red_c32929 style.
			spanCount.setSpan(new TextAppearanceSpan(this, R.style.red_c32929),
					1, countStr.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
			tvSum.setText(spanCount);
			
		}
	}

	/**
	 * type 0定位搜索, 1预约提示
	 */
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		// The filter map is copied first, so lat, lng, service_type_id, service_city_id and type
		// replace any filter entries with the same keys. Example: a fix plus a chosen city and no
		// type gives the filters plus lat, lng, service_city_id and type "0".
		Map<String, String> map = new HashMap<String, String>();
		map.putAll(mFilterParamMap);
		if(mXLocation != null){
			map.put("lat", mXLocation.getLatitude() + "");
			map.put("lng", mXLocation.getLongitude() + "");
		}
		if(mSelectedType != null){
			map.put("service_type_id", mSelectedType.id);
		}
		if(mSelectedCity != null){
			map.put("service_city_id", mSelectedCity.id);
		}
		if(WUtils.getString(R.string.venue_appointment).equals(getIntent().getStringExtra("title"))){
			map.put("type", "1");
		}else{
			map.put("type", "0");
		}
		
		return map;
	}

	@Override
	protected Class<?> getListItemClass() {
		return PartyBuildingPlace.class;
	}

	@Override
	protected SetBaseAdapter getListAdapter() {
		// Returns the instance built in onCreateAdapter, so the base class and the grid wrapper
		// share one adapter.
		return mPartyBuildingPlaceListAdapter;
	}
	
	@Override
	protected int getImageButtonInTitleRightResId() {
		return R.drawable.nav2_btn_search_white;
	}
	
	@Override
	protected String getSearchHint() {
		if(WUtils.getString(R.string.venue_appointment).equals(getIntent().getStringExtra("title"))){
			return WUtils.getString(R.string.venue_search_hint);
		}else{
			return WUtils.getString(R.string.party_place_search_hint);
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		baseAttribute.mActivityLayoutId = R.layout.activity_filter_list_with_header;
		// A non-empty intent title becomes the screen title; a missing or empty one falls back to
		// party_place_manage.
		String title = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			baseAttribute.mTitleText = title;
		}else{
			baseAttribute.mTitleTextStringId = R.string.party_place_manage;
		}
	}

	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter sectionAdapter = new SectionAdapter();
		mPartyBuildingPlaceListAdapter = new PartyBuildingPlaceListAdapter(this);
		
		int space = WUtils.dipToPixel(10);
		// Two columns with 10dp horizontal and vertical gaps; grid clicks come back to this
		// activity's onGridItemClicked.
		GridAdapterWrapper wrapper = new GridAdapterWrapper(mPartyBuildingPlaceListAdapter, 2);
		wrapper.setHorizontalSpace(space).setVerticalSpace(space).setOnGridItemClickListener(this);
		sectionAdapter.addSection(wrapper);
		
		return sectionAdapter;
	}
	
	@Override
	public void onGridItemClicked(GridAdapterWrapper wrapper, View view,
			int position) {
		super.onGridItemClicked(wrapper, view, position);
		
		// The wrapper maps the grid position to an item; a null item leaves the click with no
		// effect beyond the base class call.
		PartyBuildingPlace place = (PartyBuildingPlace)wrapper.getItem(position);
		if(place != null){
			Bundle b = new Bundle();
			b.putString("place_id", place.id);
			
			if(WUtils.getString(R.string.venue_appointment).equals(getIntent().getStringExtra("title"))){
				b.putString("title", WUtils.getString(R.string.venue_detail));
				//我要场地 - 进入场地详情
				SocialUtils.VisitedUploadPoints();
			}else{
				b.putString("title", WUtils.getString(R.string.party_place_detail));
			}
			SystemUtils.launchActivity(this, PartyBuildingPlaceDetailActivity.class, b);
		}
	}

	@Override
	protected String getListUrl() {
		return "party/place/index";
	}

	@Override
	protected String getSearchHttpKey() {
		return "key";
	}
	
	/**
	 * Picks the item layout only when it inflates a new view, from the owning activity's intent
	 * title, so every row in one activity uses the same layout.
	 */
	public static class PartyBuildingPlaceListAdapter extends SetBaseAdapter<PartyBuildingPlace>{

    	private Activity mActivity;
    	
    	public PartyBuildingPlaceListAdapter(Activity activity){
    		this.mActivity = activity;
    	}
    	
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			if(convertView == null){
				String title = mActivity.getIntent().getStringExtra("title");
				if(WUtils.getString(R.string.venue_appointment).equals(title)){
					convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_venue_list_item);
				}else{
					convertView = SystemUtils.inflate(parent.getContext(), R.layout.party_building_place_list_item);	
				}
				
			}
			
			// The holder is not stored on the view, so each bind looks up all children again and
			// calls setRound again, recycled views included.
			ViewHolder holder = new ViewHolder(convertView);
			
			PartyBuildingPlace place = (PartyBuildingPlace)getItem(position);
			if(place != null){
				// Passes the first picture, or an empty string when pics is empty, together with a
				// fallback drawable.
				WQApplication.setThumbBitmap(holder.mRoundImageView, 
						place.pics.isEmpty() ? "" : place.pics.get(0),
						R.drawable.zhendi_pic_noimg);
				
				if(!TextUtils.isEmpty(place.reservation_status_desc)){
					holder.tvReservationStatus.setVisibility(View.VISIBLE);
					holder.tvReservationStatus.setText(place.reservation_status_desc);
				}else{
					// INVISIBLE keeps the label's space, so grid cells with and without a status
					// line up.
					holder.tvReservationStatus.setVisibility(View.INVISIBLE);
				}
				
				holder.tvContent.setText(place.name);
				holder.tvDistance.setText(place.distance_desc);
				holder.tvDistance.setTextColor(WUtils.getColor(R.color.red));
				// Only this view is null-checked; findViewById returns null when the inflated
				// layout has no tv_people_number.
				if(holder.tvPeopleNumber != null){
					holder.tvPeopleNumber.setText(place.capacity);	
				}
				holder.tvTime.setText(place.open_time_desc);
				holder.tvLocation.setText(place.address);
			}
				
			return convertView;
		}
		
		private static class ViewHolder{
			TextView tvReservationStatus;
			TextView tvContent;
			TextView tvDistance;
			TextView tvPeopleNumber;
			TextView tvTime;
			TextView tvLocation;
			RoundImageView mRoundImageView;    
			
			public ViewHolder(View conView) {
				tvReservationStatus = (TextView)conView.findViewById(R.id.tv_reservation_status);
				tvContent = (TextView)conView.findViewById(R.id.tv_content);
				tvDistance = (TextView)conView.findViewById(R.id.tv_distance);
				tvPeopleNumber = (TextView)conView.findViewById(R.id.tv_people_number);
				tvTime = (TextView)conView.findViewById(R.id.tv_time);
				tvLocation = (TextView)conView.findViewById(R.id.tv_location);
				mRoundImageView = (RoundImageView)conView.findViewById(R.id.imageView);
				mRoundImageView.setRound(WUtils.dipToPixel(10), WUtils.dipToPixel(10), 0, 0);
			}
		}
    }
	
	/**
	 * Built from a JSON object's "id" and "name"; toString returns the name, so any widget that
	 * displays items by toString shows the name.
	 */
	public static class SpinnerFilter extends IdAndName{
		
		public SpinnerFilter(JSONObject jo) {
			super(jo.optString("id"), jo.optString("name"));
		}
		
		@Override
		public String toString() {
			return super.getName();
		}
	}
	
	public static class PartyPageInfo{
		public String count; 
		public String curPage;
		public String pageCount;
		public String pageSize;
		public String maxButtonCount;
	}

	/**
	 * Built from one list item's JSON; the raw object is kept in dataJo next to the parsed fields.
	 */
	public static class PartyBuildingPlace{
		
		public JSONObject dataJo;
		public String   id;               //场地id
		public String name;               //场地名称
		public String capacity;           //场地容量，单位：人
		public String address;            //地址
		public String lat;
		public String lng;
		public String dept_id;
		public String dept_name;          //负责部门
		public ArrayList<String> pics = new ArrayList<String>();
		public ArrayList<SpinnerFilter> mSpinnerFilters = new ArrayList<PartyBuildingPlaceListActivity.SpinnerFilter>();
		public String open_date;
		public String open_time;
		public String create_user_name;    //添加人名称
		public String create_time_desc;    //添加时间
		public String manager_name;        //联系人
		public String manager_phone;       //联系人电话
		public String manager_id_num;      //联系人身份证号
		public String is_del;              //删除标记
		public String open_time_desc;      //开放时间显示
		
		public String distance_desc;
		
		//预约功能
		public String reservation_status;
		public String reservation_status_desc;
		public String cover_num;  //图片个数
		
		public PartyBuildingPlace(JSONObject jo) {
			JsonParseUtils.parse(jo, this);
			this.dataJo = jo;
			// If parsing "place_pics" throws, pics keeps the empty list from its field
			// initializer, so getView can still call pics.isEmpty().
			try {
				pics = (ArrayList) JsonParseUtils.parseStringArray(jo, "place_pics");
			} catch (Exception e) {
				
			}
			try {
				// Same pattern for "ankan": on an exception the trace is printed and
				// mSpinnerFilters keeps its initial empty list.
				mSpinnerFilters = (ArrayList) JsonParseUtils.parseArrays(jo, "ankan", SpinnerFilter.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

/*
 * Shows one user's movement track for a chosen day, both on a map and as a timeline list, and lets
 * the user select stay points, business points and line segments in either view. GetLocusRunner
 * posts the track request, splits the returned points into segments, timeline items and polyline
 * draw data, and returns them in a TrackInfo. onEventRunEnd hands that TrackInfo to handleLocus,
 * which resets selection state, fills the summary text and the list adapter, places markers and
 * draws lines. Selecting a point that has business records sends a second request, whose groups
 * appear as a map popup or a centered list. The maps keyed by point id and the start and end ids
 * are shared by createMarkerView, the selection methods and LocusAdapter.
 */
package com.garbenor.waiqing.ui.locus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.common.menu.OnMenuClickListener;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.map.XBitmapDescriptorFactory;
import com.garbenor.map.XCameraPosition;
import com.garbenor.map.XCameraUpdateFactory;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLatLngBounds;
import com.garbenor.map.XLocationManager;
import com.garbenor.map.XMarker;
import com.garbenor.map.XMarkerOptions;
import com.garbenor.map.XPolyline;
import com.garbenor.map.XPolylineOptions;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.activity.UserDirectlyLeaderActivity;
import com.garbenor.waiqing.adapter.DataGroupAdapter;
import com.garbenor.waiqing.adapter.wrapper.EditAdapterWrapper;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.locate.LocateReply;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.ViewParentProvider;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MapViewWithMarkerFencePlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MapViewZoomControlsPlugin;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.OffsetImageSpan;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.AdjustHeightListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Map screen for one user's track on one day. It also registers itself as a plugin, so the
 * tab-button, map-UI, locate-user and fence callbacks below are driven by the plugin machinery of
 * the base activity.
 */
public class LocusActivity extends XMapActivity 
				implements TabButtonClickActivityPlugin , MapUIActivityPlugin ,
				LocateUserActivityPlugin.LocateUserInterface,AdapterView.OnItemClickListener,
				MapViewWithMarkerFencePlugin.FenceInterface,HttpParamActivityPlugin{
	
	/**
	 * Used as the fallback for the "list_mode" intent extra, so the screen opens in list mode when
	 * neither the extra nor this flag is set to false.
	 */
	public static boolean DefaultListMode = false;
	
	private String mUserName;
	private String mUserId;
	/**
	 * Day being shown, as received in the "time" extra or from the history screen; it is sent as
	 * the "day" request parameter and used for the title.
	 */
	private long mChooseTime;
	
	/**
	 * Marker for each locus point id. addLocusMarker removes any marker this map already holds for
	 * the same id, so each point has at most one marker on the map.
	 */
	private HashMap<String, XMarker> mMapIdToLocusMarker = new HashMap<String, XMarker>();
	
	/**
	 * Drawn segments keyed by the id of their first point. hitTestLine and requestSelectLocusLine
	 * look segments up here, and handleLocus replaces the map when a track arrives.
	 */
	private HashMap<String,LocusLine> mLocusLines = new HashMap<String,LocusLine>();
	/**
	 * Ids of the first points of segments drawn as dashed lines. Key and value are the same id, so
	 * only containsKey matters.
	 */
	private HashMap<String,String> mLocusDashLines = new HashMap<String,String>();
	
	/**
	 * Id of the first normal point of the track; createMarkerView and the adapter give it start
	 * styling.
	 */
	private String mStartLocusId;
	/**
	 * Id of the last normal point, set only when LocusInfo.today_is_end is true. handleLocus may
	 * clear it again if the track ends on an abnormal point.
	 */
	private String mEndLocusId;
	/**
	 * Mileage and status are only recorded when the shown day is today; they are passed to the
	 * history screen and stay null until such a track loads.
	 */
	private String mTodayMileage;
	private String mTodayStatus;
	
	private TextView mTextViewLocusInfo;
	private View mViewError;
	private TextView mTextViewError;
	
	/**
	 * Request code for HistoryLocusActivity; onActivityResult matches it before reading the chosen
	 * day.
	 */
	private int mRequestCodeHistory = generateRequestCode();
	
	private LocusAdapter mLocusAdapter;
	private ListView mListViewLocus;
	
	/**
	 * Marker drawn in its selected style. clearSelectStatus restores its normal icon.
	 */
	private XMarker mLastSelectMarker;
	/**
	 * Highlight polyline added over a selected segment; clearSelectStatus removes it from the map.
	 */
	private XPolyline mLocusLastSelectPolyLine;
	
	/**
	 * Screen point on a segment where the last map click hit it, written by hitTestLine and used
	 * as the popup anchor in onMapClick.
	 */
	private Point mLocusLineClickPoint;

	/**
	 * Selections that must wait until the camera has moved: setSelectCamera applies them and then
	 * clears them, so each is used once.
	 */
	private LocusPoint mLocusSelectAfterCameraChange;
	private LocusLine mLocusSelectLineAfterCameraChange;
	
	/**
	 * Set when a selection started in list mode switched to the map. The next back press then
	 * returns to the list instead of closing the screen.
	 */
	private boolean mNeedBackListMode;
	
	/**
	 * Latest track request. Results of older requests are ignored, so a slow earlier response
	 * cannot overwrite a newer day.
	 */
	private Event mTrackEvent;
	
	/**
	 * Set when a list item with business records is tapped. When the business list comes back with
	 * a single group, its detail screen is opened directly.
	 */
	private boolean mLaunchDetailWhenGetBusiness;
	/**
	 * Lazily created full-screen overlay that lists several business groups. It is reused and only
	 * hidden or shown afterwards.
	 */
	private View mBusinessDetailView;
	
	/**
	 * Summary of the loaded track. The chat menu needs its phone field, so the menu is not offered
	 * until a track has loaded.
	 */
	private LocusInfo mLocusInfo;
	
	/**
	 * Fallback UI plugin when no plugin is registered for a function id. Each method returns 0 or
	 * false, which the callers read as "use the built-in default".
	 */
	private LocusBusinessUIPlugin mSimpleLocusBusinessUIPlugin = new LocusBusinessUIPlugin() {
		
		@Override
		public boolean canLaunchDetail(String funId, BusinessDataGroup businessDataGroup) {
			return false;
		}
		
		@Override
		public int getMapMarkerTextSelectColor(BusinessInfo info) {
			return 0;
		}
		
		@Override
		public int getMapMarkerResId(BusinessInfo info) {
			return 0;
		}
		
		@Override
		public int getListModeIcon(BusinessInfo info) {
			return 0;
		}
		
		@Override
		public int getGroupDataIcon(BusinessDataGroup businessDataGroup) {
			return 0;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserId = getIntent().getStringExtra("id");
		mUserName = getIntent().getStringExtra("name");
		mChooseTime = getIntent().getLongExtra("time", XApplication.getFixSystemTime());
		mTextViewLocusInfo = (TextView)findViewById(R.id.tvLocusInfo);
		mViewError = findViewById(R.id.viewError);
		mTextViewError = (TextView)findViewById(R.id.tvError);
		mViewError.setVisibility(View.GONE);
		
		// Moves the title bar's background onto the top container so the title bar itself is drawn
		// transparent over it.
		findViewById(R.id.viewTop).setBackgroundDrawable(mRelativeLayoutTitle.getBackground());
		mRelativeLayoutTitle.setBackgroundResource(0);
		
		mEventManager.registerEventRunner(URLUtils.LocusTrack, new GetLocusRunner());
		// Business records are fetched with a generic list runner that parses the response into
		// BusinessDataGroup objects; onEventRunEnd handles the result.
		mEventManager.registerEventRunner("/loc/Locus/BusinessList", new SimpleGetListRunner("/loc/Locus/BusinessList", BusinessDataGroup.class));
		
		addAndManageEventListener(URLUtils.LocusGetFence);
		
		
		registerPlugin(new MapViewWithMarkerFencePlugin().setFenceInterface(this));
		registerPlugin(this);
		registerPlugin(new LocusUIActivityPlugin((FrameLayout)findViewById(R.id.viewContent)));
		getTabButtonAdapter().addItem(R.string.history_guiji, R.drawable.tab_btn_history);
		// Each registered creation plugin can add tabs or plugins after the built-in ones and
		// before the chat tab.
		for(LocusActivityCreatePlugin plugin:XApplication.getManagers(LocusActivityCreatePlugin.class)){
			plugin.onLocusActivityCreated(this);
		}
		// The chat tab only makes sense for someone else's track, so it is skipped when the viewed
		// user is the local user.
		if(!IMKernel.isLocalUser(mUserId)){
			getTabButtonAdapter().addItem(R.string.approval_chat, R.drawable.tab_btn_chat);
		}
			
		registerPlugin(new LocateUserActivityPlugin(this));
		registerPlugin(new MapViewZoomControlsPlugin()
		.setViewParentProvider(new ViewParentProvider() {
			
			@Override
			public void onAddView(View view) {
				// Zoom controls go in front of the other right-side buttons, at index 0, aligned
				// right with small margins.
				LinearLayout parent = (LinearLayout)findViewById(R.id.viewRightBtn);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.RIGHT;
				lp.bottomMargin = WUtils.dipToPixel(8);
				lp.rightMargin = WUtils.dipToPixel(3);
				parent.addView(view, 0, lp);
			}
		}));
		registerPlugin(new LocusActivityMapButtonModeSwitchPlugin());
		
		mLocusAdapter = new LocusAdapter();
		// Multi-select lets a segment and the abnormal points after it be highlighted together
		// (see setSelectLine).
		mLocusAdapter.setMultiSelectMode();
		updateTitle();
		
		// List mode is entered after the adapter exists, because switchListMode binds
		// mListViewLocus to it.
		if(getIntent().getBooleanExtra("list_mode", DefaultListMode)){
			switchListMode();
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mActivityLayoutId = R.layout.locus_activity;
	}
	
	public static void launch(Activity activity,String userId,String userName,long dayTime){
		// Opens the track screen for userId on the day given by dayTime; the bundle keys match the
		// ones onCreate reads.
		SystemUtils.launchActivity(activity, LocusActivity.class, buildLaunchBundle(userId, userName, dayTime));
	}

	public static Bundle buildLaunchBundle(String userId,String userName,long dayTime){
		Bundle b = new Bundle();
		b.putString("id", userId);
		b.putString("name", userName);
		b.putLong("time", dayTime);
		return b;
	}
	
	@Override
	public void onXBackPressed() {
		// After a list tap moved to the map, back returns to the list once; mNeedBackListMode is
		// cleared first so a second back leaves normally.
		if(mNeedBackListMode){
			mNeedBackListMode = false;
			switchListMode();
		}else{
			super.onXBackPressed();
		}
	}
	
	@Override
	protected void setUpMapIfNeeded() {
		super.setUpMapIfNeeded();
		getMap().getUiSettings().setRotateGesturesEnabled(false);
		getMap().getUiSettings().setTiltGesturesEnabled(false);
		requestTrack();
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> mapParams) {
		// Every request made through this activity gets the viewed user's id as "uid".
		mapParams.put("uid", getUserId_2());
	}
	/**************************************************
	 **************** TabButton ***********************
	 **************************************************/
	
	@Override
	public boolean onTabButtonClicked(TabButtonAdapter adapter,
			final TabButtonAdapter.TabButtonInfo buttonInfo) {
		// Tabs are matched by their label string: the chat tab opens a three-entry contact menu
		// and the history tab opens day selection; any other tab is left to other handlers by
		// returning false.
		if(buttonInfo.getId().equals(getString(R.string.approval_chat))){
			// The phone entry reads mLocusInfo.phone, so the menu is only built after a track has
			// loaded; before that the tap is still consumed.
			if(mLocusInfo != null){
					new MenuFactory.Builder(getDialogContext())
					.addMenu(new Menu(1,R.string.internal_communication))
					.addMenu(new Menu(2,R.string.phone_communication))
					.addMenu(new Menu(3,getString(R.string.contact) + getString(R.string.user_directly_leader_title)))
					.setOnMenuClickListener(new OnMenuClickListener() {
						
						@Override
						public void onMenuClicked(Dialog dialog,Menu menu) {
							switch(menu.getId()){
							case 1:
								ActivityType.launchChatActivity(LocusActivity.this, 1, mUserId, mUserName);
								break;
							case 2:
								SystemUtils.callPhone(LocusActivity.this, mLocusInfo.phone);
								break;
							case 3:
								UserDirectlyLeaderActivity.launch(LocusActivity.this, getUserId_2());
								break;
							}
						}
					}).build();
			}
			return true;
		}else if(buttonInfo.getId().equals(getString(R.string.history_guiji))){
			Bundle b = new Bundle();
			b.putString("id", getUserId_2());
			// Status and mileage are only set when today's track has been shown, so they may be
			// null here.
			b.putString("status", mTodayStatus);
			b.putString("length", mTodayMileage);
			SystemUtils.launchActivityForResult(this, HistoryLocusActivity.class, b, mRequestCodeHistory);
			return true;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The history screen returns the chosen day in "time"; the title and track are then
		// refreshed for it.
		if(requestCode == mRequestCodeHistory && resultCode == RESULT_OK){
			mChooseTime = data.getLongExtra("time", XApplication.getFixSystemTime());
			updateTitle();
			requestTrack();
		}
	}

	
	/**************************************************
	 **************** Locus ***************************
	 **************************************************/
	public void requestTrack(){
		// Each LocusShowPlugin receives the same latch, sized to the plugin count. A plugin that
		// returns false is counted down at once; one that returns true must count down itself.
		// GetLocusRunner waits on the latch before it returns its result. With no plugins the
		// latch stays null and the runner does not wait.
		CountDownLatch cdl = null;
		Collection<LocusShowPlugin> plugins = getPlugins(LocusShowPlugin.class);
		if(plugins.size() > 0){
			cdl = new CountDownLatch(plugins.size());
			for(LocusShowPlugin plugin:plugins){
				if(plugin.onLocusShowRequest(cdl) == false){
					cdl.countDown();
				}
			}
		}
		// Markers and lines from the previous day are cleared before the new request. The maps
		// that refer to them are reset when the result arrives, in handleLocus.
		getMap().clear();
		// The event is stored so onEventRunEnd can ignore any older track result still in flight.
		mTrackEvent = pushEvent(URLUtils.LocusTrack,
				new HttpMapValueBuilder().put("uid", getUserId_2())
				.put("day", WUtils.timeStampToHttpParam(mChooseTime)).put("show_error", "1").build(),cdl);
		if(mBusinessDetailView != null){
			mBusinessDetailView.setVisibility(View.GONE);
		}
	}
	
	public void updateTitle(){
		// Only the first title plugin is used; it returns at once, so the default
		// "name(month-day)" text is written only when no title plugin exists.
		for(LocusTitlePlugin plugin:getPlugins(LocusTitlePlugin.class)){
			plugin.onUpdateLocusTitle(mTextViewTitle,mUserName, mChooseTime);
			return;
		}
		// The day time is divided by 1000 before formatting here, while point times elsewhere are
		// passed to DateFormatUtils unchanged.
		mTextViewTitle.setText(mUserName+"("+DateFormatUtils.format(mChooseTime / 1000, DateFormatUtils.getMd())+")");
	}
	
	@Override
	public String getUserId_2() {
		return mUserId;
	}
	
	@Override
	public String getUserName() {
		return mUserName;
	}
	
	@Override
	public long getDayTime() {
		return mChooseTime;
	}
	
	/**************************************************
	 **************** ListMode ***********************
	 **************************************************/

	public boolean isListMode(){
		// List mode is defined by visibility alone; before switchListMode first runs the list view
		// is null and this returns false.
		return mListViewLocus != null && mListViewLocus.getVisibility() == View.VISIBLE;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a list row selects the matching thing on the map. Normal points select
		// themselves; abnormal points select the segment that starts at the nearest normal item
		// above them; turn items select only when they carry business records; line rows select
		// their segment by its first point id.
		Object obj = parent.getItemAtPosition(position);
		if(obj != null){
			if(obj instanceof LocusPoint){
				LocusPoint locus = (LocusPoint)obj;
				if(isNormalLocus(locus)){
					requestSelectLocusPoint(locus);
				}else{
					// Points with location type 5 do nothing here; other abnormal points walk
					// upward. For example, in rows [A normal, B abnormal, C abnormal], tapping C
					// skips B and selects the segment keyed by A's id, which is the dashed segment
					// that starts at A.
					if(locus.location_type != 5){
						for (int i = position - 1;i>=0;i--) {
							Object temp = parent.getItemAtPosition(i);
							if(temp != null && temp instanceof LocusItem){
								LocusItem l = (LocusItem)temp;
								if(isNormalLocus(l)){
									requestSelectLocusLine(l.getId());
									break;
								}
							}
						}
					}
				}
			}else if(obj instanceof LocusTurnItem){
				LocusTurnItem locus = (LocusTurnItem)obj;
				if(locus.getLocusPoint().business_list.size() > 0){
					requestSelectLocusPoint(locus.getLocusPoint());
				}
			}else if(obj instanceof LocusLineItem){
				LocusLineItem locus = (LocusLineItem)obj;
				requestSelectLocusLine(locus.locuses.get(0).getId());
			}
		}
	}
	public void requestSelectLocusPoint(LocusPoint locus){
		// Business-click plugins registered with the application get the first chance; the first
		// one that returns true ends the selection.
		if(locus.business_list.size() > 0){
			for(LocusBusinessClickPlugin plugin:XApplication.getManagers(LocusBusinessClickPlugin.class)){
				if(plugin.onLocusBusinessClicked(this, locus.business_list)){
					return;
				}
			}
		}
		// With business records, selection sends the business request and marks the detail screen
		// to open if a single group returns. Without them, the camera is centered on the point at
		// the current zoom, and the popup is opened from onCameraChangeFinish, because its
		// position depends on the final screen projection.
		if(locus.business_list.size() > 0){
			mLaunchDetailWhenGetBusiness = true;
			setSelectLocus(locus);
		}else{
			mLocusSelectAfterCameraChange = locus;
			getMap().moveCamera(XCameraUpdateFactory.newLatLngZoom(locus.getLatLng(), getMap().getCameraPosition().getZoom()));
			switchLocusMapMode();
		}
	}
	
	public void requestSelectLocusLine(String locusId){
		// Line ids are first-point ids; an unknown id leaves the pending line null and nothing
		// happens.
		mLocusSelectLineAfterCameraChange = mLocusLines.get(locusId);
		if(mLocusSelectLineAfterCameraChange != null){
			XLatLngBounds.Builder lb = new XLatLngBounds.Builder();
			for(LocusPoint l:mLocusSelectLineAfterCameraChange.locuses){
				lb.include(l.getLatLng());
			}
			// Fits every point of the segment with 30dp padding before the popup is placed.
			int padding = SystemUtils.dipToPixel(this, 30);
			getMap().moveCamera(
					XCameraUpdateFactory.newLatLngBounds(lb.build(), padding));
			switchLocusMapMode();
			// Called directly as well as from onCameraChangeFinish, so the line popup does not
			// depend on a camera-change callback; the pending field is cleared here, which makes
			// the later callback a no-op.
			setSelectCamera();
		}
	}
	public void switchListMode(){
		// The list view is bound lazily on first use; later calls only toggle visibility.
		if(mListViewLocus == null){
			mListViewLocus = (ListView)findViewById(R.id.lv);
			WUtils.initListView(mListViewLocus);
			mListViewLocus.setOnItemClickListener(this);
			mListViewLocus.setBackgroundColor(getResources().getColor(R.color.bg_color));
			mListViewLocus.setAdapter(mLocusAdapter);
		}
		mListViewLocus.setVisibility(View.VISIBLE);
		// The "her location" tab is hidden in list mode and shown again in map mode.
		getTabButtonAdapter().hideItem(R.string.locus_ta_location);
		if(mBusinessDetailView != null){
			mBusinessDetailView.setVisibility(View.GONE);
		}
		notifyMapVisibleChange(false);
	}
	
	public void switchLocusMapMode(){
		if(mListViewLocus != null){
			mListViewLocus.setVisibility(View.GONE);
		}
		getTabButtonAdapter().showItem(R.string.locus_ta_location);
		notifyMapVisibleChange(true);
	}
	
	@Override
	public void onCameraChangeFinish(XCameraPosition position) {
		super.onCameraChangeFinish(position);
		setSelectCamera();
	}
	
	public void setSelectCamera(){
		// Applies selections that were postponed until the camera settled, and marks that back
		// should return to the list.
		if(mLocusSelectAfterCameraChange != null){
			setSelectLocus(mLocusSelectAfterCameraChange);
			mNeedBackListMode = true;
			mLocusSelectAfterCameraChange = null;
		}
		if(mLocusSelectLineAfterCameraChange != null){
			setSelectLine(mLocusSelectLineAfterCameraChange,null);
			mNeedBackListMode = true;
			mLocusSelectLineAfterCameraChange = null;
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		
		// Two result kinds arrive here: track data, accepted only for the latest request, and
		// business lists for a selected point.
		if(event.isEventCode(URLUtils.LocusTrack)){
			if(event.isSuccess() && event.equals(mTrackEvent)){
				TrackInfo trackInfo = event.findReturnParam(TrackInfo.class);
				LocusInfo locusInfo = event.findReturnParam(LocusInfo.class);
				handleLocus(trackInfo, locusInfo);
			}
		}else if(event.isEventCode("/loc/Locus/BusinessList")){
			if(event.isSuccess()){
				@SuppressWarnings("unchecked")
				List<BusinessDataGroup> list = event.findReturnParam(List.class);
				// A single group is shown as a popup anchored above the point's marker. Two or
				// more groups go into the centered overlay list instead.
				if(list.size() > 0){
					if(list.size() == 1){
						if(mLaunchDetailWhenGetBusiness){
							mLaunchDetailWhenGetBusiness = false;
							launchBusinessDetailActivity(list.get(0));
						}
						// The group adapter is used only to build row views, which are added to a
						// plain vertical LinearLayout so the popup can be measured before it is
						// placed.
						final BusinessDataGroupAdapter bigAdapter = createBusinessDataGroupAdapter(true);
						bigAdapter.replaceAll(list);
						final LinearLayout detailLayout = new LinearLayout(this);
						detailLayout.setOrientation(LinearLayout.VERTICAL);
						int count = bigAdapter.getCount();
						for(int i=0;i<count;i++){
							detailLayout.addView(bigAdapter.getView(i, null, detailLayout),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						}
						detailLayout.setBackgroundResource(R.drawable.track_map2_info_bg);
						final int detailPadding = WUtils.dipToPixel(12);
						detailLayout.setPadding(detailPadding, WUtils.dipToPixel(10), detailPadding, WUtils.dipToPixel(10));
						
						// The wrapper adds a delete control around the single popup view; deleting
						// it only clears the popup from the map and changes no data.
						EditAdapterWrapper wrapper = new EditAdapterWrapper(new HideableAdapter() {
							
							@Override
							public View getView(int position, View convertView, ViewGroup parent) {
								return detailLayout;
							}
						});
						wrapper.setOnDelListener(new EditAdapterWrapper.OnDelListener() {
							
							@Override
							public void onDelClickListener(Object obj) {
								getLocusUIActivityPlugin().clearDetailView();
							}
						});
						LinearLayout detailLayout2 = new LinearLayout(this);
						detailLayout2.setClickable(true);
						detailLayout2.setOrientation(LinearLayout.VERTICAL);
						// The popup is 280dp wide with wrapped height; -2 is WRAP_CONTENT.
						detailLayout2.addView(wrapper.getView(0, null,detailLayout2),new LinearLayout.LayoutParams(WUtils.dipToPixel(280), -2));
						ImageView ivArrow = new ImageView(this);
						ivArrow.setId(R.id.ivArrow);
						ivArrow.setImageResource(R.drawable.track_map2_info_arrow);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
						// A negative top margin pulls the arrow 10dp up so it overlaps the bottom
						// edge of the popup background.
						lp.topMargin = -WUtils.dipToPixel(10);
						detailLayout2.addView(ivArrow,lp);
						
						// The LocusPoint was attached as the event parameter by setSelectLocus, so
						// the popup is anchored to the point that was tapped.
						LocusPoint point = event.findParam(LocusPoint.class);
						final Point projection = getMap().getProjection().toScreenLocation(point.getLatLng());
						// The popup is centred horizontally on the point and placed 30dp plus its
						// own measured height above it. For example, with a point at screen (500,
						// 900), width 560 and height 200 at a 30dp value of 90px, its top-left
						// becomes (220, 610). The same offsets are stored in the plugin so the
						// popup can be placed again when the map moves.
						int width = getLocusUIActivityPlugin().calculateLocusDetailOffset(detailLayout2,projection);
						getLocusUIActivityPlugin().setLocusDetailXOffset(getLocusUIActivityPlugin().getLocusDetailXOffset() - width / 2);
						
						getLocusUIActivityPlugin().setLocusDetailYOffset(-(WUtils.dipToPixel(30) + detailLayout2.getMeasuredHeight()));
						projection.x = projection.x - width / 2;
						projection.y = projection.y - SystemUtils.dipToPixel(this, 30) - detailLayout2.getMeasuredHeight();
						getLocusUIActivityPlugin().setDetailView(detailLayout2,projection,point.getLatLng());
						getLocusUIActivityPlugin().animateShowDetailView(ivArrow.getPaddingLeft());
						getLocusUIActivityPlugin().setDetailCircle(point.getLatLng(), point.acc);
						// Redraws this point's marker in its selected style; addLocusMarker
						// removes the old marker for the same id.
						addLocusMarker(point, true);
					}else{
						if(mBusinessDetailView == null){
							// The overlay is built once: a centered dialog layout inside a
							// full-screen FrameLayout that is added over the activity content.
							View child = SystemUtils.inflate(this, R.layout.locus_map_business_dialog);
							child.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									mBusinessDetailView.setVisibility(View.GONE);
								}
							});
							FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
							lp.gravity = Gravity.CENTER;
							FrameLayout parent = new FrameLayout(this);
							parent.addView(child,lp);
							addContentView(parent, new FrameLayout.LayoutParams(-1, -1));
							
							mBusinessDetailView = parent;
						}else{
							mBusinessDetailView.setVisibility(View.VISIBLE);
						}
						
						final LinearLayout parent = (LinearLayout)mBusinessDetailView.findViewById(R.id.viewBusinessContent);  
						// Child 0 of the content layout is the title bar, so only the list from
						// the previous show is removed.
						if(parent.getChildCount() > 1){
							parent.removeViewAt(1);		//减去标题栏
						}
						
						ListView lv = null;
						int height = LinearLayout.LayoutParams.WRAP_CONTENT;
						// More than three groups use a fixed-height list of screen height minus
						// 200dp. With fewer, an adjusting list wraps its content and is capped at
						// the same height.
						if(list.size() > 3){
							lv = new ListView(this);
							height = XApplication.getScreenHeight() - WUtils.dipToPixel(200);
						}else{
							AdjustHeightListView ahlv = new AdjustHeightListView(this);
							lv = ahlv;
							ahlv.setMaxHeight(XApplication.getScreenHeight() - WUtils.dipToPixel(200));
						}
						WUtils.initListView(lv);
						lv.setPadding(WUtils.dipToPixel(12), 0, WUtils.dipToPixel(12), 0);
						parent.addView(lv,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
						
						BusinessDataGroupAdapter bdg = createBusinessDataGroupAdapter(false);
						bdg.replaceAll(list);
						lv.setAdapter(bdg);
					}
				}
			}
		}
	}
	
	public void handleLocus(TrackInfo trackInfo,LocusInfo info){
		// Every per-track structure is reset before the new data is applied, so markers, lines and
		// selections from the previous day are never reused.
		mMapIdToLocusMarker.clear();
		mLocusLines.clear();
		mLastSelectMarker = null;
		mLocusLastSelectPolyLine = null;
		mStartLocusId = null;
		mEndLocusId = null;
		getLocusUIActivityPlugin().clearDetailView();
		
		boolean today = DateUtils.isDateDayEqual(mChooseTime, XApplication.getFixSystemTime());
		if(today){
			mTodayMileage = info.total;
		}
		
		// The runner already parsed segments, timeline items and dash ids; only the point list and
		// draw data are turned into map objects here.
		HashMap<String, LocusLine> mapLocusLine = trackInfo.locusLines;
		List<LocusItem> locusItems = trackInfo.locusItems;
		List<LocusPoint> list = trackInfo.locusPoints;
		if(mapLocusLine != null){
			mLocusLines = mapLocusLine;
		}
		mLocusDashLines = trackInfo.locusDashLines;
		mLocusInfo = info;
		SpannableStringBuilder currentInfo = new SpannableStringBuilder("#");
		int status = 0;
		// The status is taken from loc_status, or from locstatus when loc_status is 0.
		if(info.loc_status == 0){
			status = info.locstatus;
		}else{
			status = info.loc_status;
		}
		
		if(today){
			mTodayStatus = String.valueOf(status);
		}
		int imageId = 0;
		// Status 1 and 5 show total length and stay time; status 5 also shows missing time. Other
		// statuses show only the length with their own tag image. The "#" placeholder character is
		// replaced by an image span.
		if(status == 1 || status == 5){
			if(status == 1){
				imageId = R.drawable.track_tag_normal;
			}else{
				imageId = R.drawable.track_tag_lack;
			}
			// Durations are in seconds, as getStayTime treats them, and are shown as hours with at
			// most one decimal. For example, 5400 s gives 5400 / 3600 = 1.5, and 3000 s gives
			// 0.8333…, shown as 0.8.
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMaximumFractionDigits(1);
			currentInfo.setSpan(new OffsetImageSpan(this, imageId,1).setYOffset(WUtils.dipToPixel(2)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			currentInfo.append("   ").append(getString(R.string.locus_total_length, info.total))
			.append(",").append(getString(R.string.stay))
			.append(nf.format(trackInfo.totalDuration / 3600f)).append(getString(R.string.hour));
			
			if(status == 5){
				currentInfo.append(",").append(getString(R.string.locus_realtimereview_offline))
				.append(nf.format(trackInfo.totalMissDuration / 3600f)).append(getString(R.string.hour));
			}
		}else{
			if(status == 2){
				imageId = R.drawable.track_tag_other;
			}else{
				imageId = R.drawable.track_tag_none;
			}
			currentInfo.setSpan(new OffsetImageSpan(this, imageId ,1).setYOffset(WUtils.dipToPixel(2)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			currentInfo.append("   ").append(getString(R.string.locus_total_length, info.total));
		}
		mTextViewLocusInfo.setText(currentInfo);
		
		// The error row appears only for a status other than 1 and only when the server sent an
		// error text.
		if(status != 1 && !TextUtils.isEmpty(info.loc_err)){
			mViewError.setVisibility(View.VISIBLE);
			mTextViewError.setText(info.loc_err);
		}else{
			mViewError.setVisibility(View.GONE);
		}
		
		mLocusAdapter.replaceAll(locusItems);
		
		// The runner sets taLocation to the last normal point when the day is not yet finished,
		// and to null when the list ends on an abnormal point; the locate plugins then show it as
		// the user's current position.
		if(trackInfo.taLocation != null){
			for(LocateUserActivityPlugin plugin:getPlugins(LocateUserActivityPlugin.class)){
				plugin.setTaLocationMarker(new LocateReply(getUserId_2(), trackInfo.taLocation.lat, trackInfo.taLocation.lng, trackInfo.taLocation.location, trackInfo.taLocation.location_type, trackInfo.taLocation.acc));
			}
		}
		
		if(list.size() > 0){
			boolean moveCamera = false;
			XLatLngBounds.Builder latLngBoundsBuilder = XLatLngBounds.builder();
			LocusPoint endPoint = null;
			// Only normal points get markers and count toward the bounds. The first one centers
			// the camera at zoom 10 so there is a sensible view even if the later bounds move is
			// skipped.
			for(LocusPoint lp:list){
				if(isNormalLocus(lp)){
					XLatLng ll = new XLatLng(lp.lat,lp.lng);
					if(mStartLocusId == null){
						mStartLocusId = lp.getId();
					}
					addLocusMarker(lp,false);
					// On a finished day the loop leaves the last normal point as the end point.
					// Its marker was created in the iteration before the id was set, so it may be
					// missing or carry stay styling; that is repaired below.
					if(info.today_is_end){
						mEndLocusId = lp.getId();
						endPoint = lp;
					}
					latLngBoundsBuilder.include(ll);
					if(!moveCamera){
						getMap().moveCamera(XCameraUpdateFactory.newLatLngZoom(ll, 10));
					}
					moveCamera = true;
				}
			}
			
			// Bounds plugins may add their own points, such as fence areas; any of them returning
			// true makes the bounds move happen.
			for (LatLngBoundsBuildPlugin pulgin : getPlugins(LatLngBoundsBuildPlugin.class)) {
				if(pulgin.onBuildLatLngBounds(latLngBoundsBuilder)){
					moveCamera = true;
				}
			}
			
			if(moveCamera){
				int padding = SystemUtils.dipToPixel(this, 30);
				getMap().moveCamera(
						XCameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), padding));
			}
			if(mEndLocusId != null){
				boolean needShowHead = true;
				
				// If the timeline ends on a turn item for the end point, that row is dropped
				// because the end point is shown as a point. If it ends on an abnormal point, the
				// track did not really end on a normal point, so no end marker is shown.
				if(locusItems.size() > 0){
					LocusItem last = locusItems.get(locusItems.size() - 1);
					if(last.getId().equals(mEndLocusId)){
						if(last instanceof LocusTurnItem){
							locusItems.remove(locusItems.size() - 1);
						}
					}else{
						if(last instanceof LocusPoint){
							LocusPoint lp = (LocusPoint)last;
							if(isNormalLocus(lp) == false){
								mEndLocusId = null;
								needShowHead = false;
							}
						}
					}
				}
				if(needShowHead){
					// An end point with business or stay data already has a marker, whose icon is
					// redrawn now that the end id is set. A plain end point with zero duration got
					// no marker, so one is added and the point is appended to the timeline.
					XMarker marker = mMapIdToLocusMarker.get(mEndLocusId);
					if(marker != null){
						LocusPoint selectLocus = (LocusPoint)marker.getObject();
						marker.setIcon(XBitmapDescriptorFactory.fromView(createMarkerView(selectLocus, false)));
					}else{
						addLocusMarker(endPoint,false);
						locusItems.add(endPoint);
					}
				}
			}
			if(trackInfo.drawInfos != null){
				for(DrawInfo drawInfo:trackInfo.drawInfos){
					drawLocusLine(drawInfo);
				}
			}
		}
	}
	
	public BusinessDataGroupAdapter createBusinessDataGroupAdapter(boolean singleMode){
		// singleMode hides group icons in the head rows and is passed on to the item wrapper;
		// tapping an item opens the detail screen of the group stored in the view tag.
		BusinessDataGroupAdapter adapter = new BusinessDataGroupAdapter(singleMode);
		BusinessDataAdapter businessDataAdapter = new BusinessDataAdapter();
		adapter.setItemAdaper(businessDataAdapter)
				.setIsFilterChildEmpty(false)
				.setChildAdapter(new LocusBusinessItemAdapterWrapper(businessDataAdapter, getUserId_2(), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						BusinessDataGroup group = (BusinessDataGroup)v.getTag();
						launchBusinessDetailActivity(group);
					}
				}).setSingleMode(singleMode));
		return adapter;
	}
	
	public void launchBusinessDetailActivity(BusinessDataGroup group){
		if(group != null){
			// Group function id "0" opens the power-record screen instead of a function detail
			// screen.
			if("0".equals(group.fun_id)){
				launchLocusPowerActivity();
			}else{
				// Launch plugins for the function id are asked first; if none handles it, the
				// generic detail screen receives id, user, user name, client id and day.
				for(LocusBusinessLaunchPlugin plugin:FunctionManager.getFunIdPlugins(group.fun_id, LocusBusinessLaunchPlugin.class)){
					if(plugin.onLaunchBusinessDetail(this, group.getId(), getUserId_2(), getUserName(), mChooseTime, group)){
						return;
					}
				}
				
				Bundle b = new Bundle();
				b.putString("id", group.getId());
				b.putString("uid", getUserId_2());
				b.putString("uname", getUserName());
				b.putString("cli_id", group.cli_id);
				b.putLong("time", mChooseTime);
				FunUtils.launchDetailActivity(this, group.fun_id, b);
			}
		}
	}
	
	protected XMarker addLocusMarker(LocusPoint lp,boolean select){
		// createMarkerView returns null for plain middle points with zero duration, so those
		// points get no marker.
		View view = createMarkerView(lp, select);
		if(view == null){
			return null;
		}
		XMarkerOptions op = new XMarkerOptions();
		op.position(new XLatLng(lp.lat,lp.lng)).icon(XBitmapDescriptorFactory.fromView(view));
		XMarker marker = getMap().addMarker(op);
		marker.setObject(lp);
		// Putting the new marker into the id map first and then removing whatever it replaced
		// keeps exactly one marker per point on the map.
		XMarker replacedMarker = mMapIdToLocusMarker.put(lp.getId(),marker);
		if(replacedMarker != null){
			replacedMarker.remove();
		}
		if(select){
			mLastSelectMarker = marker;
		}
		return marker;
	}
	
	protected View createMarkerView(LocusPoint locus,boolean select){
		// Start and end points prefer a business record with function id "1", then the first
		// business record, then the start or end image, which is drawn red when is_stop_record is
		// set. Other points show the first business record, nothing when duration is 0, or a stay
		// image.
		if(locus.getId().equals(mStartLocusId)){
			BusinessInfo businessInfo = locus.getBusinessInfo("1");
			if(businessInfo == null){
				View bv = buildBusniessView(locus);
				if(bv == null){
					ImageView image = new ImageView(this);
					if(locus.is_stop_record){
						image.setImageResource(R.drawable.track_map2_start_red);
					}else{
						image.setImageResource(select?R.drawable.track_map2_start_s:R.drawable.track_map2_start);
					}
					return image;
				}else{
					bv.setSelected(select);
					return bv;
				}
			}else{
				View view = buildBusinessView(businessInfo,locus.business_list.size());
				view.setSelected(select);
				return view;
			}
		}else if(locus.getId().equals(mEndLocusId)){
			BusinessInfo businessInfo = locus.getBusinessInfo("1");
			if(businessInfo == null){
				View bv = buildBusniessView(locus);
				if(bv == null){
					ImageView image = new ImageView(this);
					if(locus.is_stop_record){
						image.setImageResource(R.drawable.track_map2_end_red);
					}else{
						image.setImageResource(select?R.drawable.track_map2_end_s:R.drawable.track_map2_end);
					}
					return image;
				}else{
					bv.setSelected(select);
					return bv;
				}
			}else{
				View view = buildBusinessView(businessInfo,locus.business_list.size());
				view.setSelected(select);
				return view;
			}
		}else{
			View bv = buildBusniessView(locus);
			if(bv == null){
				ImageView image = new ImageView(this);
				if(locus.duration == 0){
					return null;
				}else{
					if(locus.is_stop_record){
						image.setImageResource(R.drawable.track_map2_stop_red);
					}else{
						image.setImageResource(select?R.drawable.track_map2_stay_s:R.drawable.track_map2_stay);
					}
				}
				return image;
			}else{
				bv.setSelected(select);
				return bv;
			}
		}
	}
	
	public View buildBusniessView(LocusPoint locus){
		// Only the first business record is drawn; the total count becomes the badge number.
		if(locus.business_list.size() > 0){
			BusinessInfo first = locus.business_list.get(0);
			return buildBusinessView(first,locus.business_list.size());
		}
		return null;
	}
	
	public View buildBusinessView(BusinessInfo businessInfo,int total){
		LocusBusinessUIPlugin plugin = getBusinessUIPlugin(businessInfo.fun_id);
		View view = SystemUtils.inflate(this, R.layout.locus_map_business);
		TextView tvInfo = (TextView)view.findViewById(R.id.tvInfo);
		TextView tvNum = (TextView)view.findViewById(R.id.tvNum);
		// The label uses the plugin color when it is both selected and enabled; in every other
		// state it is white. A plugin color of 0 means the built-in default color.
		int states[][] = new int[][] {
			    new int[] {android.R.attr.state_selected, android.R.attr.state_enabled}, // selected
			    new int[] {}// default
			};
		int color = plugin.getMapMarkerTextSelectColor(businessInfo);
		if(color == 0){
			color = 0xff2e7aaf;
		}
		int colors[] = new int[] {
		        color,
		        getResources().getColor(R.color.white)
			};
		tvInfo.setTextColor(new ColorStateList(states, colors));
		
		// With a single record the count badge is hidden and the label's top and right margins are
		// zeroed, so the label is not offset for a badge that is not there.
		if(total > 1){
			tvNum.setText(String.valueOf(total));
		}else{
			tvNum.setVisibility(View.GONE);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)tvInfo.getLayoutParams();
			lp.topMargin = 0;
			lp.rightMargin = 0;
			tvInfo.setLayoutParams(lp);
		}
		tvInfo.setText(businessInfo.name);
		// A resource id of 0 from the plugin falls back to the built-in marker background
		// selector.
		int resId = plugin.getMapMarkerResId(businessInfo);
		if(resId == 0){
			resId = R.drawable.selector_track_map2_blue;
		}
		tvInfo.setBackgroundResource(resId);
		return view;
	}
	
	public LocusBusinessUIPlugin getBusinessUIPlugin(String funId){
		// When no plugin is registered for funId, the fallback plugin makes every caller use its
		// built-in defaults.
		LocusBusinessUIPlugin plugin = FunctionManager.getSingleFunIdPlugins(funId, LocusBusinessUIPlugin.class);
		if(plugin == null){
			return mSimpleLocusBusinessUIPlugin;
		}
		return plugin;
	}
	
	protected void drawLocusLine(DrawInfo info){
		XPolylineOptions lop = new XPolylineOptions();
		lop.addAll(info.points);
		// Dashed segments get a fixed color and a dotted stroke; the rest use the arrow texture
		// from buildPolylineOptions.
		if(info.bDash){
			lop.color(0xffe7b4b0).setDottedLine(true).width(getLocusPolylineWidth());
		}else{
			buildPolylineOptions(lop);
		}
		
		getMap().addPolyline(lop);
	}
	
	protected void buildPolylineOptions(XPolylineOptions lop){
		// Decodes the arrow texture from raw resources on each call, so each drawn segment gets
		// its own bitmap.
		lop.setCustomTexture(XBitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeStream(XApplication.getApplication().getResources()
						.openRawResource(R.raw.track_map_arrow))));
		lop.setUseTexture(true);
		lop.geodesic(true);
		lop.width(getLocusPolylineWidth());
	}
	
	protected int getLocusPolylineWidth(){
		return SystemUtils.dipToPixel(XApplication.getApplication(), 8);
	}

	@Override
	public void onMapClick(XLatLng ll) {
		super.onMapClick(ll);
		// Taps inside the selection circle are left to the UI plugin. Other taps try to hit a
		// segment, and a miss clears any selection.
		LocusUIActivityPlugin plugin = WUtils.getSinglePlugin(this, LocusUIActivityPlugin.class);
		if(plugin.hitTestCircle(ll) == false){
			LocusLine selectLine = hitTestLine(ll);
			if(selectLine != null){
				// hitTestLine has just stored the hit point, so the popup is anchored where the
				// user tapped on the line.
				setSelectLine(selectLine, mLocusLineClickPoint);
			}else{
				getLocusUIActivityPlugin().clearSelectStatus();
			}
		}
	}
	
	@Override
	public boolean onMarkerClick(XMarker marker) {
		Object obj = marker.getObject();
		// All locus markers consume the click so the base activity does nothing with them, but
		// only normal points are selected.
		if(obj != null && obj instanceof LocusItem){
			LocusItem locus = (LocusItem)obj;
			if(isNormalLocus(locus)){
				setSelectLocus(locus);
			}
			return true;
		}
		return super.onMarkerClick(marker);
	}
	
	@Override
	public void clearSelectStatus() {
		// Redraws the previously selected marker with its unselected icon, built through the same
		// createMarkerView rules.
		if(mLastSelectMarker != null){
			Object obj = mLastSelectMarker.getObject();
			if(obj != null && obj instanceof LocusPoint){
				LocusPoint lp = (LocusPoint)obj;
				mLastSelectMarker.setIcon(XBitmapDescriptorFactory.fromView(createMarkerView(lp, false)));
			}
			mLastSelectMarker = null;
		}
		if(mLocusLastSelectPolyLine != null){
			mLocusLastSelectPolyLine.remove();
			mLocusLastSelectPolyLine = null;
		}
		mLocusAdapter.clearSelectItem();
		if(mBusinessDetailView != null){
			mBusinessDetailView.setVisibility(View.GONE);
		}
	}

	protected void setSelectLocus(LocusItem locusItem){
		// Line items resolve to their first point, turn items to their point and plain points to
		// themselves; the base LocusItem returns null and is ignored.
		LocusPoint selectLocus = locusItem.getLocusPoint();
		if(selectLocus == null){
			return ;
		}
		// Points with business records are shown through a server request whose result opens the
		// popup in onEventRunEnd. The point goes along as the event parameter so the popup can be
		// anchored to it. A property that fails to serialize is skipped.
		if(selectLocus.business_list.size() > 0){
			JSONArray ja = new JSONArray();
			for(BusinessInfo info:selectLocus.business_list){
				try {
					ja.put(info.propertys.getJSONObject());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			pushEvent("/loc/Locus/BusinessList", new HttpMapValueBuilder().put("business_list", ja.toString()).build(),selectLocus);
			getLocusUIActivityPlugin().clearSelectStatus();
			getLocusUIActivityPlugin().setDetailCircle(selectLocus.getLatLng(), selectLocus.acc);
		}else{
			View detailLayout = SystemUtils.inflate(this, R.layout.locus_stay_detail);
			TextView tvStayTime = (TextView)detailLayout.findViewById(R.id.tvStayTime);
			TextView tvLocation = (TextView)detailLayout.findViewById(R.id.tvLocation);
			View ivArrow = detailLayout.findViewById(R.id.ivArrow);
			// The close button is routed to this activity's onClick, which clears the popup.
			detailLayout.findViewById(R.id.ivDetailClose).setOnClickListener(this);
			
			StringBuffer stayBuffer = new StringBuffer();
			boolean stay = false;
			// Start and end points with zero duration read "start/end HH:mm". Every other case
			// falls through to middle-point text, or to stay text with a duration and a time
			// range.
			if(selectLocus.getId().equals(mStartLocusId)){
				if(selectLocus.duration == 0L){	//如果不是停留类型
					stay = true;
					stayBuffer.append(getString(R.string.locus_start_point)).append(" ")
					.append(DateFormatUtils.format(selectLocus.time, DateFormatUtils.getHm()));
				}
			}else if(selectLocus.getId().equals(mEndLocusId)){
				if(selectLocus.duration == 0L){	//如果不是停留类型
					stay = true;
					stayBuffer.append(getString(R.string.locus_end_point)).append(" ").append(DateFormatUtils.format(selectLocus.time, DateFormatUtils.getHm()));
				}
			}
			if(stay == false){
				stay = true;
				if(selectLocus.duration == 0L){	//中间点的位置
					stayBuffer.append(getString(R.string.locus_middle)).append("(").append(DateFormatUtils.format(selectLocus.time, DateFormatUtils.getHm())).append(")");
				}else{
					stayBuffer.append(getString(R.string.stay)).append(" ")
					.append(getStayTime(selectLocus,false,true))
					.append("(").append(DateFormatUtils.format(selectLocus.time, DateFormatUtils.getHm())).append("~")
					.append(DateFormatUtils.format(selectLocus.last_time, DateFormatUtils.getHm())).append(")");
				}
			}
			
			tvStayTime.setText(stayBuffer);
			tvLocation.setText(getLocationDesc(selectLocus.location, selectLocus.acc));
			
			// Same placement rule as the business popup: horizontally centred on the point and
			// 30dp plus its own height above it.
			Point point = getMap().getProjection().toScreenLocation(selectLocus.getLatLng());
			int width = getLocusUIActivityPlugin().calculateLocusDetailOffset(detailLayout,point);
			getLocusUIActivityPlugin().setLocusDetailXOffset(getLocusUIActivityPlugin().getLocusDetailXOffset() - width / 2);
			getLocusUIActivityPlugin().setLocusDetailYOffset(-(WUtils.dipToPixel(30) + detailLayout.getMeasuredHeight()));
			
			point.x = point.x - width / 2;
			point.y = point.y - SystemUtils.dipToPixel(this, 30) - detailLayout.getMeasuredHeight();
			
			getLocusUIActivityPlugin().setDetailView(detailLayout,point,selectLocus.getLatLng());
			getLocusUIActivityPlugin().animateShowDetailView(ivArrow.getPaddingLeft());
			getLocusUIActivityPlugin().setDetailCircle(selectLocus.getLatLng(), selectLocus.acc);
			
			addLocusMarker(selectLocus, true);
		}

		// index counts every adapter item, lines included, so it matches the list position used
		// for setSelection; only non-line items are compared by id.
		int index = 0;
		for(LocusItem item:mLocusAdapter.getAllItem()){
			if(item.isLine() == false){
				if(selectLocus.getId().equals(item.getId())){
					setLocusAdapterSelectItem(item, index);
					break;
				}
			}
			index++;
		}
	}
	
	protected SpannableStringBuilder getLocationDesc(String location,float acc){
		SpannableStringBuilder locationBuilder = new SpannableStringBuilder();
		// An empty location shows the "unknown" text. A non-zero accuracy appends a grey range
		// suffix with the accuracy truncated to an int, for example 35.7 becomes "35".
		if(TextUtils.isEmpty(location)){
			locationBuilder.append(getString(R.string.unknow));
		}else{
			// The location description is passed through
			// XLocationManager.modificationLocationDescNearby before it is shown.
			location = XLocationManager.modificationLocationDescNearby(location);
			locationBuilder.append(location);
		}
		if(acc != 0){
			int start = locationBuilder.length();
			locationBuilder.append(getString(R.string.locus_range, String.valueOf((int)acc)));
			locationBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)),
					start, locationBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return locationBuilder;
	}
	
	protected void setSelectLine(LocusLine ll,Point pivot){
		// Builds the segment popup, places it at pivot or at a point on the segment, draws the
		// highlight line, and selects the matching list rows.
		if(ll == null){
			return ;
		}
		View detailLayout = SystemUtils.inflate(this, R.layout.locus_line_detail);
		TextView tvTime = (TextView)detailLayout.findViewById(R.id.tvTime);
		View ivArrow = detailLayout.findViewById(R.id.ivArrow);
		detailLayout.findViewById(R.id.ivDetailClose).setOnClickListener(this);
		StringBuffer timeBuffer = new StringBuffer();
		LocusPoint firstPoint = ll.locuses.get(0);
		// For a dashed segment the no-track time runs from the first point's last_time to the
		// last_time of the last abnormal item directly after it in the timeline; a line or normal
		// item ends the scan. If that difference is not positive, only the label is shown.
		if(mLocusDashLines.containsKey(firstPoint.getId())){	//虚线，代表断开点到第一个可信点处
			List<LocusItem> items = mLocusAdapter.getAllItem();
			long firstTime = firstPoint.last_time;
			long secondTime = 0L;
			boolean find = false;
			for(LocusItem item:items){
				if(find == false){
					if(item.getId().equals(firstPoint.getId())){
						find = true;
						continue;
					}
				}else{
					if(item.isLine() || isNormalLocus(item)){
						break;
					}else{
						secondTime = item.getLocusPoint().last_time;
					}
				}
			}
			timeBuffer.append(getString(R.string.locus_no_track));
			long stay = secondTime - firstTime;
			if(stay > 0){
				timeBuffer.append(" ").append(getStayTime(stay, false, true)).append("\n");
				timeBuffer.append("(").append(DateFormatUtils.format(firstTime, DateFormatUtils.getHm()))
				.append("~").append(DateFormatUtils.format(secondTime, DateFormatUtils.getHm())).append(")");
			}
		}else{
			// A solid segment shows move time from the first point's last_time to the last point's
			// time. For example, 09:10 to 09:55 gives 2700 s, shown as 45 minutes.
			LocusPoint secondPoint = ll.locuses.get(ll.locuses.size() - 1);
			
			timeBuffer.append(getString(R.string.move)).append(" ")
			.append(getStayTime(secondPoint.time - firstPoint.last_time,false,false)).append(" ")
			.append("(").append(DateFormatUtils.format(firstPoint.last_time, DateFormatUtils.getHm()))
			.append("~").append(DateFormatUtils.format(secondPoint.time, DateFormatUtils.getHm())).append(")");
		}
		
		tvTime.setText(timeBuffer);
		
		Point point = pivot;
		if(point == null){
			// Without a click point, a two-point segment uses the midpoint of its ends. A longer
			// one uses the middle vertex, for example index 2 of 5 points.
			List<XLatLng> points = ll.getPoints();
			if(points.size() == 2){
				XLatLng ll0 = points.get(0);
				XLatLng ll1 = points.get(1);
				XLatLng le = new XLatLng(ll0.latitude + (ll1.latitude - ll0.latitude) / 2,
						ll0.longitude + (ll1.longitude - ll0.longitude) / 2);
				point = getMap().getProjection().toScreenLocation(le);
			}else{
				point = getMap().getProjection().toScreenLocation(points.get(points.size() / 2));
			}
		}
		// The anchor is turned back into map coordinates so the plugin can place the popup again
		// when the map moves.
		XLatLng pivotll = getMap().getProjection().fromScreenLocation(point);
		int width = WUtils.getSinglePlugin(this, LocusUIActivityPlugin.class).calculateLocusDetailOffset(detailLayout,point);
		getLocusUIActivityPlugin().setLocusDetailXOffset(getLocusUIActivityPlugin().getLocusDetailXOffset() - width / 2);
		// Unlike point popups, this one sits only its own height above the anchor, with no extra
		// 30dp gap.
		getLocusUIActivityPlugin().setLocusDetailYOffset(-detailLayout.getMeasuredHeight());
		
		point.x = point.x - width / 2;
		point.y = point.y + getLocusUIActivityPlugin().getLocusDetailYOffset();
		getLocusUIActivityPlugin().setDetailView(detailLayout,point,pivotll);
		getLocusUIActivityPlugin().animateShowDetailView(ivArrow.getPaddingLeft());
		
		// Dashed segments get no highlight line; addSelectLocusLine returns null for them.
		mLocusLastSelectPolyLine = addSelectLocusLine(ll);
		
		// Select the line item starting at the first point, or the untrusted points that follow it
		int index = 0;
		List<LocusPoint> locuses = ll.locuses;
		String find = locuses.get(0).getId();
		boolean selected = false;
		first:
		for(LocusItem item:mLocusAdapter.getAllItem()){
			if(item.isLine()){
				if(selected){
					break first;
				}else{
					if(find.equals(item.getId())){
						setLocusAdapterSelectItem(item, index);
						break first;
					}
				}
			}else if(isNormalLocus(item) == false){
				if(selected){
					mLocusAdapter.addSelectItem(item);
				}else{
					// Compares the previous row's id with the segment's first point id. For
					// example, with rows [A, B abnormal, C abnormal, D], a dashed segment keyed by
					// A selects B and C and stops at D.
					Object obj = mLocusAdapter.getItem(index - 1);
					if(obj != null && locuses.get(0).getId().equals((((LocusItem)obj).getId()))){	//和前一点的位置要重合
						setLocusAdapterSelectItem(item, index);
						selected = true;
					}
				}
			}else{
				if(selected){
					break first;
				}
			}
			index ++;
		}
	}
	
	public void setLocusAdapterSelectItem(LocusItem item,int position){
		// Clears the old selection and selects one item; the list is only scrolled to it when list
		// mode has been opened.
		mLocusAdapter.clearSelectItem();
		mLocusAdapter.addSelectItem(item);
		if(mListViewLocus != null){
			mListViewLocus.setSelection(position);
		}
	}
	
	public LocusUIActivityPlugin getLocusUIActivityPlugin(){
		return LocusUIActivityPlugin.get(this);
	}
	
	@Override
	public void onClick(View v) {
		// Handles the popup close buttons and the "look power" button in list rows; other clicks
		// go to the base activity.
		if(v.getId() == R.id.ivDetailClose){
			getLocusUIActivityPlugin().clearDetailView();
		}else if(v.getId() == R.id.viewLookPower){
			launchLocusPowerActivity();
		}else{
			super.onClick(v);
		}
	}
	
	public void launchLocusPowerActivity(){
		Bundle b = LocusPowerActivity.buildLaunchBundle(getUserId_2(), getUserName(), mChooseTime);
		SystemUtils.launchActivity(this, LocusPowerActivity.class, b);
	}
	
	public String getStayTime(LocusPoint locus,boolean newLineIfDouble,boolean zoneal){
		return getStayTime(locus.duration, newLineIfDouble, zoneal);
	}
	
	private String getStayTime(long second,boolean newLineIfDouble,boolean zoneal){
		// Seconds are converted to text with whole minutes, and anything under a minute shows as 1
		// minute. For example, 3720 s is 62 min, giving "1 hour" plus "2 minutes"; 7200 s gives "2
		// hours"; 30 s gives "1 minute". zoneal picks between the two minute strings, and
		// newLineIfDouble breaks the line between hours and minutes.
		long minute = second / 60;
		if(minute >= 60){
			long hour = minute / 60;
			minute = minute % 60;
			if(minute > 0){
				return hour + getString(R.string.hour) + (newLineIfDouble?"\n":"") + minute + getString(zoneal?R.string.fenzhong:R.string.fen);
			}else{
				return hour + getString(R.string.hour);
			}
		}else{
			if(minute == 0){
				minute = 1;
			}
			return minute + getString(zoneal?R.string.fenzhong:R.string.fen);
		}
	}
	
	protected XPolyline addSelectLocusLine(LocusLine ll){
		// Only solid segments with points get a highlight. A failure while building the line is
		// printed and leaves no highlight.
		if(ll.points.size() > 0 && mLocusDashLines.containsKey(ll.locuses.get(0).getId()) == false){
			try{
				XPolylineOptions lop = new XPolylineOptions();
				lop.addAll(ll.points);
				buildSelectPolylineOptions(lop);
				return getMap().addPolyline(lop);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	
	protected void buildSelectPolylineOptions(XPolylineOptions lop){
		lop.setCustomTexture(XBitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeStream(XApplication.getApplication().getResources()
						.openRawResource(R.raw.track_map_arrow_s))));
		lop.setUseTexture(true);
		lop.geodesic(true);
		lop.width(getLocusPolylineWidth());
	}
	
	protected LocusLine hitTestLine(XLatLng point){
		// Hit-tests in screen pixels: each segment is projected, and the tap is compared with each
		// pair of consecutive vertices.
		Point poi = getMap().getProjection().toScreenLocation(point);
		for(LocusLine line:mLocusLines.values()){
			List<XLatLng> ll = line.getPoints();
			int length = ll.size();
			if(length < 2){
				continue;
			}
			int i;
			List<Point> points = new ArrayList<Point>();
			for(XLatLng l:ll){
				points.add(getMap().getProjection().toScreenLocation(l));
			}
			Point p1,p2;
			length = length - 1;
			for(i = 0 ; i < length ; i ++){
				p1 = points.get(i);
				p2 = points.get(i + 1);
				// Vertices that project to the same pixel are treated as a point that is hit
				// within 50px.
				if(p1.equals(p2)){
					if(WUtils.calculatePointDistance(poi,p1) < 50){
						mLocusLineClickPoint = p1;
						return line;
					}else{
						continue;
					}
				}
				// Segment line y = kx + b and its perpendicular through the tap, y = -x/k + b2.
				// x01 and x02 are the signed offsets of the two ends from that perpendicular, and
				// opposite signs mean the foot of the perpendicular lies between them.
				float k = (float)(p1.y - p2.y) / (p1.x - p2.x);
				float b = p1.y - k * p1.x;
				
				float k2 = -1 / k;
				float b2 = poi.y - k2 * poi.x;
				float x01 = -p1.x / k + b2 - p1.y;
				float x02 = -p2.x / k + b2 - p2.y;
				if(x01 * x02 <= 0){
					// Foot of the perpendicular, hit when within 40px. For example, with ends
					// (0,0) and (100,100) and a tap at (50,30): k=1, b=0, b2=80, x01=80, x02=-120;
					// x0=80/2=40, the foot is (40,40), about 14px away, so it is a hit.
					double x0 = (b2 - b) / (k + 1 / k);
					Point zuobiao = new Point((int)x0, (int)(k * x0 + b));
					if(WUtils.calculatePointDistance(poi, zuobiao) < 40){
						mLocusLineClickPoint = zuobiao;
						return line;
					}
				}
			}
		}
		return null;
	}
	/**
	 * Background runner for the track request. It turns the flat point list into map segments,
	 * timeline rows, dash markers and duration totals.
	 */
	private static class GetLocusRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			// The request parameters are the HashMap built in requestTrack.
			RequestParams params = new RequestParams(event.findParam(HashMap.class));
			JSONObject jobj = doPost(event, URLUtils.LocusTrack, params);
			List<LocusPoint> locus_list = JsonParseUtils.parseArrays(jobj, "list", LocusPoint.class);
			List<LocusItem> locusItems = new ArrayList<LocusItem>();
			
			HashMap<String, LocusLine> mapLocusLine = new HashMap<String, LocusLine>();
			List<DrawInfo> listDrawInfo = new ArrayList<LocusActivity.DrawInfo>();
			LocusInfo info = JsonParseUtils.buildObject(LocusInfo.class, jobj);
			event.addReturnParam(info);
			TrackInfo trackInfo = new TrackInfo();
			
			long totalDuration = 0;
			String endId = null;
			String startId = null;
			if(locus_list.size() > 0){
				List<List<LocusPoint>> listLocusLine = new ArrayList<List<LocusPoint>>();
				List<LocusPoint> tempLocusLine = new ArrayList<LocusPoint>();
				int index = 0;
				boolean needDahsLine = false;
				// Normal points build the current segment. A zero-duration point splits it only
				// after a normal predecessor, when it has business records or the next point is
				// missing or abnormal; otherwise it stays inside the segment. After an abnormal
				// predecessor it closes the segment as dashed. A point with duration closes the
				// segment and starts a new one. Abnormal points add to the missing time and set
				// needDahsLine.
				for(LocusPoint lp:locus_list){
					if(isNormalLocus(lp)){
						tempLocusLine.add(lp);
						if(startId == null){
							startId = lp.getId();
							// The first normal point is always a timeline row and counts its
							// duration. Later zero-duration points only become rows through the
							// turn branches.
							locusItems.add(lp);
							totalDuration += lp.duration;
						}else{
							if(lp.duration == 0){	//转折点
								if(index > 0){
									if(isNormalLocus(locus_list.get(index - 1))){
										LocusPoint next = WUtils.getItem(index + 1, locus_list);
										//转折点上有业务点，或下一个点不存在或不可信时，作为转折点放入列表
										if(lp.business_list.size() > 0 || next == null || isNormalLocus(next) == false){
											// The closing segment already ends with lp, and the
											// new one starts with lp, so neighbouring segments
											// share their joint point; addLocusLine relies on
											// that.
											listLocusLine.add(tempLocusLine);
											locusItems.add(new LocusLineItem(tempLocusLine));
											
											tempLocusLine = new ArrayList<LocusPoint>();
											tempLocusLine.add(lp);
											locusItems.add(new LocusTurnItem(lp));
										}
									}else{
										// The segment started before the abnormal run is marked
										// dashed by its first point id and gets no line row in the
										// timeline.
										setDashLine(trackInfo, tempLocusLine);
										listLocusLine.add(tempLocusLine);
										tempLocusLine = new ArrayList<LocusPoint>();
										tempLocusLine.add(lp);
										locusItems.add(new LocusTurnItem(lp));
									}
								}
							}else{
								if(tempLocusLine.size() > 0){
									listLocusLine.add(tempLocusLine);
								}
								totalDuration += lp.duration;
								// needDahsLine is true when the previous point was abnormal, so
								// the segment being closed crosses a gap and is marked dashed
								// instead of getting a line row.
								if(needDahsLine){
									setDashLine(trackInfo, tempLocusLine);
								}else{
									if(tempLocusLine.size() > 1){
										locusItems.add(new LocusLineItem(tempLocusLine));
									}
								}
								locusItems.add(lp);
								tempLocusLine = new ArrayList<LocusPoint>();
								tempLocusLine.add(lp);
							}
						}
						// On a finished day the last normal point becomes endId. Otherwise the
						// last normal point is the current position, unless abnormal points follow
						// it, which reset taLocation to null.
						if(info.today_is_end){
							endId = lp.getId();
						}else{
							trackInfo.taLocation = lp;
						}
						needDahsLine = false;
					}else{
						trackInfo.taLocation = null;
						if(lp.duration == 0){
							// Zero-duration abnormal points count their time span; others count
							// their duration.
							trackInfo.totalMissDuration += (lp.last_time - lp.time);
						}else{
							trackInfo.totalMissDuration += lp.duration;
						}
						needDahsLine = true;
						locusItems.add(lp);
					}
					index++;
				}
				
				// A trailing segment is only kept when it holds at least two points, since a
				// single point draws no line.
				if(tempLocusLine.size() > 1){
					listLocusLine.add(tempLocusLine);
				}
				
				List<DrawInfo> listDI = addLocusLine(listLocusLine, mapLocusLine,trackInfo.locusDashLines);
				if(listDI != null){
					listDrawInfo.addAll(listDI);
				}
				
				// The final line row is appended after the draw data is built, so it is the last
				// timeline row.
				if(tempLocusLine.size() > 1){
					locusItems.add(new LocusLineItem(tempLocusLine));
				}
			}
			
			trackInfo.locusPoints = locus_list;
			trackInfo.drawInfos = listDrawInfo;
			trackInfo.endLocusId = endId;
			trackInfo.startLocusId = startId;
			trackInfo.locusItems = locusItems;
			trackInfo.locusLines = mapLocusLine;
			trackInfo.totalDuration = totalDuration;
			
			// Waits up to 60 seconds for the LocusShowPlugins from requestTrack; after a timeout
			// the result is still returned.
			CountDownLatch cdl = event.findParam(CountDownLatch.class);
			if(cdl != null){
				cdl.await(60, TimeUnit.SECONDS);
			}
			
			event.addReturnParam(trackInfo);
			event.setSuccess(true);
		}
		
		public void setDashLine(TrackInfo info,List<LocusPoint> tempLocusLine){
			// The dash map is keyed by the first point id of the segment, the same key used for
			// mLocusLines.
			LocusPoint linePoint = tempLocusLine.get(0);
			info.locusDashLines.put(linePoint.getId(),linePoint.getId());
		}
		
		protected List<DrawInfo> addLocusLine(List<List<LocusPoint>> listLocusLine,HashMap<String,LocusLine> mapLocusLine ,HashMap<String, String> dashLines){
			// Concatenates all segments into one point list without the shared joint points. For
			// segments [A,B,C] and [C,D], each segment's last point is removed after it is
			// appended, giving A,B then A,B,C, and the final tail D is added back, giving A,B,C,D.
			List<XLatLng> points = new ArrayList<XLatLng>(); 
			XLatLng tail = null;
			for(List<LocusPoint> locusLine:listLocusLine){
				for(LocusPoint lp:locusLine){
					points.add(lp.getLatLng());
				}
				tail = points.remove(points.size() - 1);	//去掉尾部重复的点
			}
			if(tail != null){
				points.add(tail);	//最后一个点不用去
			}
			if(points.size() > 1){
				List<DrawInfo> list = new ArrayList<LocusActivity.DrawInfo>();
				int length = points.size();
				// With several segments, each one is cut from the flat list from where the
				// previous one ended up to the first match of its last point's position. For the
				// example above, [A,B,C] is indices 0..2 and [C,D] is indices 2..3, so joints are
				// shared between neighbouring draws.
				if(listLocusLine.size() == 1){
					LocusLine locusLine = new LocusLine(listLocusLine.get(0), points);
					String id = listLocusLine.get(0).get(0).getId();
					mapLocusLine.put(id , locusLine);
					list.add(new DrawInfo(points,dashLines.containsKey(id)));
				}else{
					int start = 0;
					for(List<LocusPoint> locusLine:listLocusLine){
						LocusPoint lp = locusLine.get(locusLine.size() - 1);
						XLatLng end;
						for(int i = start ; i < length ; i ++){
							end = points.get(i);
							// Coordinates are matched exactly; a segment whose last position is
							// not found after start gets no entry.
							if(lp.getLatLng().latitude == end.latitude && lp.getLatLng().longitude == end.longitude){		//确定最后一个段点的位置
								LocusLine subLine = new LocusLine(locusLine, points.subList(start, i + 1));
								String id = locusLine.get(0).getId();
								mapLocusLine.put(id, subLine);
								list.add(new DrawInfo(subLine.points,dashLines.containsKey(id)));
								start = i;
								break;
							}
						}
					}
				}
				return list;
			}
			return null;
		}
	}
	
	private static class DrawInfo{
		/**
		 * One polyline to draw: its coordinates and whether it is dashed.
		 */
		List<XLatLng> points;
		boolean bDash;
		
		public DrawInfo(List<XLatLng> point,boolean dash){
			points = point;
			bDash = dash;
		}
	}
	
	/**
	 * A track segment: its locus points, and the coordinates used for drawing and hit testing,
	 * which may be a sublist of the flat point list.
	 */
	private static class LocusLine{
		List<LocusPoint> locuses;
		List<XLatLng> points;
		
		public LocusLine(List<LocusPoint> locuses,List<XLatLng> points){
			this.locuses = locuses;
			this.points = points;
		}
		
		public List<XLatLng> getPoints() {
			// Returns a new list, so callers can hold or change it without affecting the segment.
			return new ArrayList<XLatLng>(points);
		}
	}
	
	/**
	 * One point from the server track list, filled by JsonParseUtils. The time fields are
	 * formatted by DateFormatUtils unchanged, and durations are treated as seconds.
	 */
	private static class LocusPoint extends LocusItem{
		private static final long serialVersionUID = 1L;
		
		float acc;
		double lat;
		double lng;
		String location;
		long time;
		long last_time;
		long duration;
		int status;
		int location_type;
		String error_msg;
		XLatLng ll;
		boolean is_show_power;
		boolean is_stop_record;
		@JsonAnnotation(listItem=BusinessInfo.class)
		List<BusinessInfo> business_list = Collections.emptyList();
		
		public LocusPoint(String id){
			super(id);
		}
		
		public BusinessInfo getBusinessInfo(String funId){
			for(BusinessInfo info:business_list){
				if(TextUtils.equals(funId, info.fun_id)){
					return info;
				}
			}
			return null;
		}
		
		public XLatLng getLatLng(){
			// The coordinate object is built once and cached on first use.
			if(ll == null){
				ll = new XLatLng(lat, lng);
			}
			return ll;
		}

		@Override
		public int getStatus() {
			return status;
		}

		@Override
		public int getLocationType() {
			return location_type;
		}

		@Override
		public LocusPoint getLocusPoint() {
			return this;
		}
	}
	
	/**
	 * Timeline row for a segment; its id is the first point's id, which is also the key in
	 * mLocusLines.
	 */
	private static class LocusLineItem extends LocusItem{
		private static final long serialVersionUID = 1L;
		List<LocusPoint> locuses;
		
		public LocusLineItem(List<LocusPoint> locuses){
			super(locuses.get(0).getId());
			this.locuses = locuses;
		}

		@Override
		public boolean isLine() {
			return true;
		}
		@Override
		public LocusPoint getLocusPoint() {
			return locuses.get(0);
		}
	}
	
	/**
	 * Timeline row for a zero-duration point where a segment was split; its status and type come
	 * from the wrapped point, so isNormalLocus works on it.
	 */
	private static class LocusTurnItem extends LocusItem{
		private static final long serialVersionUID = 1L;
		LocusPoint locus;
		
		public LocusTurnItem(LocusPoint locus){
			super(locus.getId());
			this.locus = locus;
		}

		@Override
		public LocusPoint getLocusPoint() {
			return locus;
		}

		@Override
		public int getStatus() {
			return locus.status;
		}

		@Override
		public int getLocationType() {
			return locus.location_type;
		}
		
	}
	
	/**
	 * Base timeline row. The defaults of status 0 and no point make plain instances count as
	 * abnormal and unselectable.
	 */
	private static class LocusItem extends IDObject{
		private static final long serialVersionUID = 1L;

		public LocusItem(String id) {
			super(id);
		}

		public boolean isLine(){
			return false;
		}
		
		public LocusPoint getLocusPoint(){
			return null;
		}

		public int getStatus() {
			return 0;
		}

		public int getLocationType() {
			return 0;
		}
	}
	
	protected class LocusAdapter extends SetBaseAdapter<LocusItem>{
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if(view == null){
				view = SystemUtils.inflate(parent.getContext(), R.layout.locus_adapter_listmode);
				holder = new ViewHolder(view);
				
				FinalActivity.initInjectedView(holder, view);
				holder.mViewLookPower.setOnClickListener(LocusActivity.this);
				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
			}
			LocusItem locus = (LocusItem)getItem(position);
			
			boolean isSelect = isSelected(locus);
			if(isSelect){
				holder.mViewSelect.setBackgroundColor(getResources().getColor(R.color.locus_listmode_select));
			}else{
				holder.mViewSelect.setBackgroundResource(R.drawable.locus_selector_listmode);
			}
			holder.mViewLineGreen.setVisibility(View.VISIBLE);
			holder.mTextViewMiddleTime.setText(null);
			holder.mViewSelectBottom.setVisibility(View.GONE);
			holder.mViewSelectTop.setVisibility(View.GONE);
			holder.mTextViewStayTime.setVisibility(View.GONE);
			holder.mViewInfo.setVisibility(View.VISIBLE);
			holder.mTextViewInfo.setVisibility(View.VISIBLE);
			holder.mViewBusinessInfo.setVisibility(View.GONE);
			holder.mViewBusinessIcon.setVisibility(View.GONE);
			holder.mViewLookPower.setVisibility(View.GONE);
			holder.mImageViewBusinessMore.setVisibility(View.GONE);
			holder.mTextViewBusinessMore.setVisibility(View.GONE);
			holder.mViewBusinessLocation.setVisibility(View.GONE);
			holder.mViewInfoBlank.setVisibility(View.GONE);
			
			setFrameLayoutParamsGravity(holder.mViewBusinessIcon, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			setLineViewMarginTop(holder.mViewLineGreen,false);
			setLineViewMarginBottom(holder.mViewLineGreen,false);
			setViewTopMargin(holder.mViewLineDash,0);
			setViewBottomMargin(holder.mViewLineDash,0);
			
			SystemUtils.setTextColorResId(holder.mTextViewInfo, R.color.normal_black);
			
			view.setMinimumHeight(SystemUtils.dipToPixel(getApplication(), 50));
			
			// The top or bottom selection bar is drawn when the next or previous row is a selected
			// line, so a selected segment's highlight reaches into its end-point rows.
			LocusItem next = WUtils.getItem(position+1, mListObject);
			LocusItem pre = WUtils.getItem(position-1, mListObject);
			if(next != null){
				if(next.isLine() && isSelected(next)){
					holder.mViewSelectBottom.setVisibility(View.VISIBLE);
				}else if(pre != null){
					if(pre.isLine() && isSelected(pre)){
						holder.mViewSelectTop.setVisibility(View.VISIBLE);
					}
				}
			}else{
				if(pre != null){
					if(pre.isLine() && isSelected(pre)){
						holder.mViewSelectTop.setVisibility(View.VISIBLE);
					}
				}
			}
			if(locus.isLine()){
				LocusLineItem lineItem = (LocusLineItem)locus;
				
				holder.mViewStay.setVisibility(View.GONE);
				holder.mViewLineDash.setVisibility(View.GONE);
				
				List<LocusPoint> locuses = lineItem.locuses;
				LocusPoint firstPoint = null;
				LocusPoint lastPoint = null;
				long duration = 0;
				if(locuses.size() > 0){
					firstPoint = locuses.get(0);
					lastPoint = locuses.get(locuses.size() - 1);
					// Move time of a line row is the last point's time minus the first point's
					// last_time; only the final row shows an end time.
					duration = lastPoint.time - firstPoint.last_time;
					holder.mTextViewInfo.setText(getMoveTime(duration));
				}else{
					holder.mTextViewInfo.setText(getMoveTime(0));
				}
				
				setViewTopMargin(holder.mViewSelect,0);
				setViewBottomMargin(holder.mViewSelect,0);
				holder.mTextViewStartTime.setText(null);
				if(lastPoint != null && position == getCount() - 1){
					holder.mTextViewEndTime.setText(getStartEndTimeShow(lastPoint.last_time));
				}else{
					holder.mTextViewEndTime.setText(null);
				}
				setLineMinHeightByDuration(view, duration);
			}else{
				setViewTopMargin(holder.mViewSelect,SystemUtils.dipToPixel(getApplication(), 8));
				setViewBottomMargin(holder.mViewSelect,SystemUtils.dipToPixel(getApplication(), 8));
				if(locus instanceof LocusTurnItem){
					if(isSelect == false){
						holder.mViewSelect.setBackgroundColor(0);
					}
					LocusPoint turnLocus = locus.getLocusPoint();
					holder.mTextViewStay.setText(null);
					if(turnLocus.business_list.size() > 0){
						holder.mViewStay.setVisibility(View.VISIBLE);
						setViewStayBackground(holder, turnLocus);
						
						holder.mViewInfo.setVisibility(View.GONE);
						setFrameLayoutParamsGravity(holder.mViewBusinessIcon, Gravity.CENTER);
						setBusniessInfo(holder, turnLocus,true);
						if(!TextUtils.isEmpty(turnLocus.location)){
							holder.mViewBusinessLocation.setVisibility(View.VISIBLE);
							holder.mTextViewBusinessLocation.setText(turnLocus.location);
						}
					}else{
						holder.mViewStay.setVisibility(View.GONE);
						SystemUtils.setTextColorResId(holder.mTextViewInfo, R.color.gray);
						setInfo(holder.mTextViewInfo, turnLocus);
					}
					
					holder.mViewLineDash.setVisibility(View.VISIBLE);
					holder.mTextViewStartTime.setText(null);
					holder.mTextViewEndTime.setText(null);
					view.setMinimumHeight(SystemUtils.dipToPixel(getApplication(), 60));
					holder.mTextViewMiddleTime.setText(getStartEndTimeShow(turnLocus.time));
					// The row is measured at full screen width so half its height can be used as
					// the green line's margins when a neighbour row is abnormal.
					view.measure(View.MeasureSpec.makeMeasureSpec(XApplication.getScreenWidth(), View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					
					boolean prevItemIsNormal = checkPrevItemIsNormal(position);
					if(!prevItemIsNormal){	//如果上一个不是可信点，则线需要保留高度，否则为居中对齐
						setViewTopMargin(holder.mViewLineGreen,view.getMeasuredHeight() / 2);
					}
					boolean nextItemIsRight = checkNextItemIsNormal(position);	//后一条数据是否可信
					if(!nextItemIsRight){	//如果下一个不是可信点，则线需要保留高度，否则为居中对齐
						setViewBottomMargin(holder.mViewLineGreen,view.getMeasuredHeight() / 2);
						// The flag is reused with the opposite meaning: true when the next row is
						// abnormal. The dashed view's fixed height is computed from it.
						nextItemIsRight = true;
					}else{
						nextItemIsRight = false;
					}
					
					view.setMinimumHeight(holder.mViewLineDash.getFixHeight(view.getMeasuredHeight(), nextItemIsRight));
				}else{
					LocusPoint locusPoint = (LocusPoint)locus;
					boolean prevItemIsNormal = checkPrevItemIsNormal(position);
					if(!prevItemIsNormal){	//如果上一个不是可信点，则线需要保留高度，否则为居中对齐
						setLineViewMarginTop(holder.mViewLineGreen, true);
					}
					boolean nextItemIsRight = checkNextItemIsNormal(position);	//后一条数据是否可信
					if(!nextItemIsRight){	//如果下一个不是可信点，则线需要保留高度，否则为居中对齐
						setLineViewMarginBottom(holder.mViewLineGreen, true);
					}
					// Normal points draw the solid timeline; at the first and last rows the line
					// is inset at the ends. Abnormal rows lose the highlight background unless
					// selected.
					boolean lineShow = isNormalLocus(locusPoint);
					if(lineShow){
						if(position == 0){
							setLineViewMarginTop(holder.mViewLineGreen, true);
						}
						if(position == getCount() - 1){
							setLineViewMarginBottom(holder.mViewLineGreen, true);
						}
					}else if(isSelect == false){
						holder.mViewSelect.setBackgroundColor(0);
					}
					//起始点
					if(locusPoint.getId().equals(mStartLocusId)){
						holder.mViewStay.setVisibility(View.VISIBLE);
						holder.mTextViewStay.setText(getString(R.string.locus_qi));
						setViewStayBackground(holder, locusPoint);
						holder.mViewLineDash.setVisibility(View.GONE);
						
						if(locusPoint.duration == 0){
							holder.mTextViewStartTime.setText(getStartEndTimeShow(locusPoint.time));
							holder.mTextViewEndTime.setText(null);
						}else{
							holder.mTextViewStartTime.setText(getStartEndTimeShow(locusPoint.time));
							holder.mTextViewEndTime.setText(getStartEndTimeShow(locusPoint.last_time));
							setStayMinHeightByDuration(view, locusPoint.duration);
							setStayTime(holder.mTextViewStayTime, locusPoint);
							SystemUtils.setTextColorResId(holder.mTextViewInfo, R.color.gray);
						}
						setBusniessInfo(holder, locusPoint);
						setInfo(holder.mTextViewInfo, locusPoint);
					}else if(locusPoint.getId().equals(mEndLocusId)){
						holder.mViewStay.setVisibility(View.VISIBLE);
						holder.mTextViewStay.setText(getString(R.string.locus_zhong));
						setViewStayBackground(holder, locusPoint);
						holder.mViewLineDash.setVisibility(View.GONE);
						if(locusPoint.duration == 0){
							holder.mTextViewStartTime.setText(getStartEndTimeShow(locusPoint.time));
							holder.mTextViewEndTime.setText(null);
						}else{
							holder.mTextViewStartTime.setText(getStartEndTimeShow(locusPoint.time));
							holder.mTextViewEndTime.setText(getStartEndTimeShow(locusPoint.last_time));
							setStayMinHeightByDuration(view, locusPoint.duration);
							setStayTime(holder.mTextViewStayTime, locusPoint);
							SystemUtils.setTextColorResId(holder.mTextViewInfo, R.color.gray);
						}
						setBusniessInfo(holder, locusPoint);
						setInfo(holder.mTextViewInfo, locusPoint);
					}else{
						if(lineShow){	//允许连线
							holder.mViewLineDash.setVisibility(View.GONE);
							holder.mViewStay.setVisibility(View.VISIBLE);
							holder.mTextViewStay.setText(getString(R.string.locus_stay));
							setViewStayBackground(holder, locusPoint);
							setStayMinHeightByDuration(view, locusPoint.duration);
							if(locusPoint.duration > 0){
								setStayTime(holder.mTextViewStayTime, locusPoint);
								SystemUtils.setTextColorResId(holder.mTextViewInfo, R.color.gray);
							}
							setBusniessInfo(holder, locusPoint);
							setInfo(holder.mTextViewInfo, locusPoint);
							
							holder.mTextViewStartTime.setText(DateFormatUtils.format(locusPoint.time, DateFormatUtils.getHm()));
							holder.mTextViewEndTime.setText(DateFormatUtils.format(locusPoint.last_time, DateFormatUtils.getHm()));
						}else{
							holder.mViewStay.setVisibility(View.GONE);
							holder.mViewLineGreen.setVisibility(View.GONE);
							holder.mViewLineDash.setVisibility(View.VISIBLE);
							
							holder.mTextViewStartTime.setText(null);
							holder.mTextViewEndTime.setText(null);
							if(position == 0){
								holder.mTextViewStartTime.setText(getStartEndTimeShow(locusPoint.time));
								view.setMinimumHeight(SystemUtils.dipToPixel(getApplication(), 60));
							}
							if(position == getCount() - 1){
								holder.mTextViewEndTime.setText(getStartEndTimeShow(locusPoint.last_time));
								view.setMinimumHeight(SystemUtils.dipToPixel(getApplication(), 60));
							}
							SystemUtils.setTextColorResId(holder.mTextViewInfo, R.color.red);
							// Abnormal points of location type 5 show an image, a label and the
							// location, with only the middle time. Other abnormal points show
							// their error text plus duration and an optional power button.
							if(locusPoint.location_type == 5){
								SpannableStringBuilder ssb = new SpannableStringBuilder();
								ssb.append("*");
								ssb.setSpan(new ImageSpan(getApplication(), R.drawable.track_timeline_false), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.append(getString(R.string.sham_location));
								ssb.append(":");
								ssb.append(locusPoint.location);
								holder.mTextViewInfo.setText(ssb);
								
								holder.mTextViewMiddleTime.setText(getStartEndTimeShow(locusPoint.time));
								holder.mTextViewStartTime.setText(null);
								holder.mTextViewEndTime.setText(null);
							}else{
								SystemUtils.setTextColorResId(holder.mTextViewInfo, R.color.orange);
								setLineMinHeightByDuration(view, locusPoint.duration);
								SpannableStringBuilder ssb = new SpannableStringBuilder().append(locusPoint.error_msg).
										append(getStayTime(locusPoint.duration,false,true));
								if(locusPoint.is_show_power){
									holder.mViewLookPower.setVisibility(View.VISIBLE);
								}
								holder.mTextViewInfo.setText(ssb);
								
								// The end time is shown only when the next row is also an abnormal
								// point of a type other than 5.
								if(next != null && (next instanceof LocusPoint)){
									LocusPoint nextPoint = (LocusPoint)next;
									if(nextPoint.status != 1 && nextPoint.location_type != 5){
										holder.mTextViewEndTime.setText(getStartEndTimeShow(locusPoint.last_time));
									}
								}
							}
						}
					}
				}
			}
			
			return view;
		}
		
		public void setViewStayBackground(ViewHolder holder,LocusPoint locuspoint){
			if(locuspoint.is_stop_record){
				holder.mViewStay.setBackgroundResource(R.drawable.track_timeline_stayred_bg);
			}else{
				holder.mViewStay.setBackgroundResource(R.drawable.track_timeline_stay_bg);
			}
		}
		
		protected String getStartEndTimeShow(long time){
			return DateFormatUtils.format(time, DateFormatUtils.getHm());
		}
		
		public void setStayTime(TextView textView,LocusPoint locus){
			textView.setVisibility(View.VISIBLE);
			textView.setText(new StringBuffer(getString(R.string.stay))
				.append(getStayTime(locus,false,true)));
		}
		
		public void setBusniessInfo(ViewHolder holder,LocusPoint locusPoint){
			setBusniessInfo(holder,locusPoint,false);
		}
		public void setBusniessInfo(ViewHolder holder,LocusPoint locusPoint,boolean fromTurn){
			// Business rows show the first record's time and name with a plugin icon, which falls
			// back to the default when the plugin returns 0. More than one record adds a "look at
			// all" counter, and the stay label moves to the top.
			int size = locusPoint.business_list.size();
			if(size > 0){
				holder.mViewBusinessIcon.setVisibility(View.VISIBLE);
				holder.mViewSelect.setBackgroundResource(R.drawable.locus_selector_list_business);
				BusinessInfo business = locusPoint.business_list.get(0);
				LocusBusinessUIPlugin plugin = getBusinessUIPlugin(business.fun_id);
				int resId = plugin.getListModeIcon(business);
				if(resId == 0){
					resId = R.drawable.track_timeline_visit;
				}
				holder.mImageViewBusiness.setImageResource(resId);
				holder.mViewBusinessInfo.setVisibility(View.VISIBLE);
				holder.mTextViewBusiness.setText(DateFormatUtils.format(business.time, DateFormatUtils.getHm()) + " " + business.name);
				if(fromTurn == false){
					holder.mViewInfoBlank.setVisibility(View.VISIBLE);
				}
				if(size > 1){
					holder.mImageViewBusinessMore.setVisibility(View.VISIBLE);
					holder.mTextViewBusinessMore.setVisibility(View.VISIBLE);
					holder.mTextViewBusinessMore.setText(getString(R.string.locus_look_all_business, size));
				}
				setFrameLayoutParamsGravity(holder.mTextViewStay, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			}else{
				setFrameLayoutParamsGravity(holder.mTextViewStay, Gravity.CENTER);
			}
		}
		
		public void setFrameLayoutParamsGravity(View v,int gravity){
			// Layout params are only reset when the gravity actually changes, so an unchanged row
			// does not request a new layout.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
			if(lp.gravity != gravity){
				lp.gravity = gravity;
				v.setLayoutParams(lp);
			}
		}
		
		public void setInfo(TextView textview,LocusPoint point){
			textview.setText(getLocationDesc(point.location, point.acc));
		}
		
		protected boolean checkNextItemIsNormal(int position){
			LocusItem next = null;
			if(position < getCount() - 1){
				next = (LocusItem)getItem(position + 1);
			}
			// Missing neighbours and line rows count as normal, so only an abnormal point row
			// affects the margins.
			return next == null || next.isLine() || isNormalLocus(next);
		}
		
		protected boolean checkPrevItemIsNormal(int position){
			LocusItem prevLocus = null;
			if(position > 0){
				prevLocus = (LocusItem)getItem(position - 1);
			}
			return prevLocus == null  || prevLocus.isLine() || isNormalLocus(prevLocus);
		}
		
		protected void setStayMinHeightByDuration(View view,long duration){
			// Row heights grow with stay length: more than 3600 s gives 180dp, more than 1800 s
			// gives 145dp, more than 600 s gives 110dp, and anything else gives 75dp. For example,
			// 2000 s gives 145dp.
			if(duration > 3600){
				view.setMinimumHeight(SystemUtils.dipToPixel(getApplication(), 180));
			}else if(duration > 1800){
				view.setMinimumHeight(SystemUtils.dipToPixel(getApplication(), 145));
			}else if(duration > 600){
				view.setMinimumHeight(SystemUtils.dipToPixel(getApplication(), 110));
			}else{
				view.setMinimumHeight(SystemUtils.dipToPixel(getApplication(), 75));
			}
		}
		
		protected void setLineMinHeightByDuration(View view,long duration){
			// Like stay heights, but with no else branch: 600 s or less keeps the height already
			// set on the row.
			if(duration > 3600){
				view.setMinimumHeight(SystemUtils.dipToPixel(getApplication(), 155));
			}else if(duration > 1800){
				view.setMinimumHeight(SystemUtils.dipToPixel(getApplication(), 120));
			}else if(duration > 600){
				view.setMinimumHeight(SystemUtils.dipToPixel(getApplication(), 85));
			}
		}
		
		protected void setLineViewMarginTop(View v,boolean isLine){
			int xuxianMargin = SystemUtils.dipToPixel(v.getContext(), 6);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			lp.topMargin = isLine?xuxianMargin:0;
			v.setLayoutParams(lp);
		}
		
		protected void setLineViewMarginBottom(View v,boolean isLine){
			int xuxianMargin = SystemUtils.dipToPixel(v.getContext(), 6);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			lp.bottomMargin = isLine?xuxianMargin:0;
			v.setLayoutParams(lp);
		}
		
		protected void setViewTopMargin(View v,int margin){
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			lp.topMargin = margin;
			v.setLayoutParams(lp);
		}
		
		protected void setViewBottomMargin(View v,int margin){
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			lp.bottomMargin = margin;
			v.setLayoutParams(lp);
		}
		
		private String getMoveTime(long duration){
			return getString(R.string.move) + " " + getStayTime(duration,false,true);
		}
	}
	
	private static class ViewHolder extends SimpleViewHolder{
		View mViewSelect = findView(R.id.viewSelect);
		View mViewSelectTop = findView(R.id.viewSelectTop);
		View mViewSelectBottom = findView(R.id.viewSelectBottom);
		TextView mTextViewStartTime = (TextView) findView(R.id.tvTimeStart);
		TextView mTextViewEndTime = (TextView) findView(R.id.tvTimeEnd);
		TextView mTextViewMiddleTime = (TextView) findView(R.id.tvTimeMiddle);
		View mViewStay = findView(R.id.viewStay);
		TextView mTextViewStay = (TextView) findView(R.id.tvStay);
		View mViewBusinessIcon = findView(R.id.viewBusinessIcon);
		ImageView mImageViewBusiness = (ImageView) findView(R.id.ivBusiness);
		View mImageViewBusinessMore = findView(R.id.ivBusinessMore);
		TextView mTextViewStayTime = (TextView) findView(R.id.tvStayTime);
		
		View mViewInfo = findView(R.id.viewInfo);
		TextView mTextViewInfo = (TextView) findView(R.id.tvInfo);
		View mViewLookPower = findView(R.id.viewLookPower);
		
		View mViewInfoBlank = findView(R.id.viewInfoBlank);
		View mViewBusinessInfo = findView(R.id.viewBusinessInfo);
		TextView mTextViewBusiness = (TextView) findView(R.id.tvBusiness);
		TextView mTextViewBusinessMore = (TextView) findView(R.id.tvBusinessMore);
		View mViewBusinessLocation = findView(R.id.viewBusinessLocation);
		TextView mTextViewBusinessLocation = (TextView) findView(R.id.tvBusinessLocation);
		
		View mViewLineGreen = findView(R.id.viewLineGreen);
		DashLineView mViewLineDash = (DashLineView) findView(R.id.viewLineDash);
		
		public ViewHolder(View convertView) {
			super(convertView);
		}
		
		
	}
	
	static boolean isNormalLocus(LocusItem locus){
		return locus.getStatus() == 1 && locus.getLocationType() != 5;
	}
	
	private class BusinessDataGroupAdapter extends DataGroupAdapter<BusinessData, BusinessDataGroup>{

		/**
		 * True for the single-group popup, where the group icon is hidden.
		 */
		boolean mSingleMode;
		
		public BusinessDataGroupAdapter(boolean singleMode){
			mSingleMode = singleMode;
		}
		
		@Override
		public View getGroupHeadView(BusinessDataGroup group, int groupPosition,
				View convertView, ViewGroup parent) {
			if(convertView == null){
				LinearLayout mLayout = new LinearLayout(parent.getContext());
				mLayout.setOrientation(LinearLayout.HORIZONTAL);
				mLayout.setMinimumHeight(WUtils.dipToPixel(30));
				mLayout.setGravity(Gravity.CENTER_VERTICAL);
				
				ImageView ivIcon = new ImageView(parent.getContext());
				ivIcon.setId(R.id.ivIcon);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WUtils.dipToPixel(21), WUtils.dipToPixel(21));
				lp.rightMargin = WUtils.dipToPixel(2);
				mLayout.addView(ivIcon, lp);
				TextView tvTitle = new TextView(parent.getContext());
				tvTitle.setId(R.id.tvTitle);
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				SystemUtils.setTextColorResId(tvTitle, R.color.normal_black);
				mLayout.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				
				convertView = mLayout;
			}
			ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			if(mSingleMode){
				ivIcon.setVisibility(View.GONE);
			}else{
				ivIcon.setVisibility(View.VISIBLE);
				int resId = 0;
				String funId = group.fun_id;
				// Icon order: a fixed icon for function id "0", then the plugin icon, then the
				// function's own icon when the plugin returns 0.
				if("0".equals(funId)){
					resId = R.drawable.main_icon_change;
				}else{
					LocusBusinessUIPlugin plugin = getBusinessUIPlugin(funId);
					resId = plugin.getGroupDataIcon(group);
					if(resId == 0){
						resId = FunUtils.getIcon(funId);
					}
				}
				ivIcon.setImageResource(resId);
			}
			tvTitle.setText(group.title);
			return convertView;
		}
	}
	
	private static class BusinessDataAdapter extends SetBaseAdapter<BusinessData>{

		/**
		 * Width of the widest key, shared by all rows so the values line up. -1 means it must be
		 * recomputed on the next getView.
		 */
		float mMaxWidth;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.locus_map_business_adapter);
			}
			// The width is measured with the paint of a separately inflated label, so it works
			// before any row is laid out.
			if(mMaxWidth == -1.0f){
				View temp = SystemUtils.inflate(XApplication.getApplication(), R.layout.locus_map_business_adapter);
				TextView tvName = (TextView) temp.findViewById(R.id.tvName);
				mMaxWidth = WUtils.calculateMaxWidth(getAllItem(), tvName.getPaint());
			}
			BusinessData data = (BusinessData) getItem(position);
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			TextView tvName = (TextView) holder.findView(R.id.tvName);
			tvName.setMinimumWidth((int)mMaxWidth);
			tvName.setText(data.key);
			holder.setText(R.id.tvInfo, data.val);
			return convertView;
		}
		
		@Override
		public <T extends BusinessData> void replaceAll(Collection<T> list) {
			//重新设置宽度
			mMaxWidth = -1.0f;
			super.replaceAll(list);
		}
	}
	
	/**
	 * One key/value line of a business record; the key is the name exposed through
	 * VCardProvider.NameProtocol.
	 */
	static class BusinessData implements VCardProvider.NameProtocol{
		String key;
		String val;
		
		@Override
		public void setName(String name) {
			key = name;
		}
		
		@Override
		public String getName() {
			return key;
		}
	}
	
	/**
	 * Track summary parsed from the same response as the points. today_is_end controls whether an
	 * end point is chosen, and loc_status and locstatus are combined in handleLocus.
	 */
	static class LocusInfo{
		String total;
		int o_status;
		int loc_status;
		int locstatus;
		boolean today_is_end;
		String phone;
		
		String loc_err;
		String loc_err_tip;
	}
	
	@SuppressWarnings("unused")
	private static class TrackInfo{
		HashMap<String, LocusLine> locusLines;
		HashMap<String, String> locusDashLines = new HashMap<String, String>();
		List<LocusItem> locusItems;
		LocusPoint taLocation;
		List<LocusPoint> locusPoints;
		List<DrawInfo> drawInfos;
		String startLocusId;
		String endLocusId;
		
		long totalDuration;
		long totalMissDuration;
	}
	
}

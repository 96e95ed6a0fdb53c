/*
 * Runs an attendance clock-in screen that shows the clock, the device location on a map and the
 * check-in sites for the chosen shift. It first fetches the day's clock-in parameters and then
 * shows either a shift selector or the work and off-work buttons for one shift, each tagged with
 * the Duty it would record. Tapping a button checks the punch with the server where location
 * matters, then opens a dialog with status text, address and photos. Submitting goes through
 * FillActivity's request flow and the HTTP_Daka runner, and a successful punch triggers a fresh
 * parameter fetch. A 500 ms self-reposting timer keeps the clock and the dialog's status text
 * current.
 */
package com.garbenor.waiqing.ui.daka;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.XUIProvider;
import com.garbenor.core.http.XHttpException;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.daka.R;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.map.MapUtils;
import com.garbenor.map.XBitmapDescriptorFactory;
import com.garbenor.map.XCameraPosition;
import com.garbenor.map.XCameraUpdateFactory;
import com.garbenor.map.XCircle;
import com.garbenor.map.XCircleOptions;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLatLngBounds;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.map.XLocationManager.LocateParamBuilder;
import com.garbenor.map.XMap;
import com.garbenor.map.XMarker;
import com.garbenor.map.XMarkerOptions;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.SubmitButtonActivityPlugin;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFillItemHandler;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.ui.daka.modle.DakaClockin;
import com.garbenor.waiqing.ui.daka.modle.DakaType;
import com.garbenor.waiqing.ui.daka.modle.Site;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class DakaActivity extends FillActivity implements OnClickListener, Runnable, OnDismissListener{
	
	public static final int DakaType_Work			= 1;
	public static final int DakaType_OffWork 		= 2;
	public static final int DakaType_OffWorkMorning	= 3;
	public static final int DakaType_WorkNoon		= 4;
	
	/**
	 * Values of DakaType.type: a "1" shift uses timed work and off-work punches; a "2" shift turns
	 * the two buttons into today and yesterday vacation buttons.
	 */
	public static final String CLOCKIN_TYPE_TWO_TIMES 		= "1";
	public static final String CLOCKIN_TYPE_FOUR_TIMES 		= "2";
	
	/**
	 * Fetches the clock-in parameters with no request body and hands them back as a parsed
	 * DakaInfo, which onEventRunEnd routes to onGetDakaInfoSuccessed.
	 */
	private static class GetRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			JSONObject jsonCheckIn = doPost(event, "/attendance/attendance/clockinparam", null);
			event.addReturnParam(new DakaInfo(jsonCheckIn));
			event.setSuccess(true);
		}
		
	}
	
	/**
	 * Submits a punch. The field map built by the fill framework is copied into the request, and
	 * is_rang is always sent as "0". The status string and the whole response object are both
	 * returned.
	 */
	private static class DakaRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams rp = new RequestParams(event.findParam(HashMap.class));
			rp.put("is_rang", "0");
			JSONObject jo = doPost(event, "/attendance/attendance/clockin", rp);
			event.addReturnParam(jo.getString("status"));
			event.addReturnParam(jo);
			event.setSuccess(true);
		}
		
	}
	
	/**
	 * Loads the check-in sites for one shift id. The "place" array of the response is parsed into
	 * Site objects, and onEventRunEnd attaches them to the DakaType that was passed along with the
	 * event.
	 */
	private static class GetPresencePoint extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams rp = new RequestParams();
			rp.put("classes_id", event.findParam(String.class));
			JSONObject jo = doPost(event, "/attendance/attendance/presencepoint", 
					rp);
			ArrayList<Site> array = new ArrayList<Site>();
			JsonParseUtils.parseArrays(jo, array, "place", Site.class);
			event.addReturnParam(array);
			event.setSuccess(true);
		}
		
	}
	
	/**
	 * Asks the server whether a punch is allowed now. optBoolean and optString give false and an
	 * empty message when the keys are absent, so a missing "can" counts as a refusal.
	 */
	private static class DakaCheck extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			JSONObject jo = doPost(event, "/attendance/attendance/check", 
					new RequestParams(event.findParam(HashMap.class)));
			event.addReturnParam(jo.optBoolean("can"));
			event.addReturnParam(jo.optString("msg"));
			event.setSuccess(true);
		}
		
	}
	
	/**
	 * Serves one view, inflated once, for every list position. The photo list is not shown on the
	 * page itself but in the dialog's list, through mSectionAdapter.
	 */
	private static class DakaInfoAdapter extends HideableAdapter{

		private View mConvertView;
		
		public DakaInfoAdapter(Context context){
			mConvertView = SystemUtils.inflate(context, R.layout.daka_adapter_info);
			FinalActivity.initInjectedView(context, mConvertView);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mConvertView;
		}
		
	}
	
	@ViewInject(idString="tvTime")
	TextView mTextViewTime;
	@ViewInject(idString="viewWrap")
	View	 mViewWrap;
	@ViewInject(idString="viewBlank")
	View	 mViewBlank;
	@ViewInject(idString="pbRefresh")
	View	 mProgressPrefresh;
	@ViewInject(idString="selectType")
	HorizontalScrollView selectType;
	@ViewInject(idString="selectdaka")
	LinearLayout selectdaka;
	
	@ViewInject(idString="tvAddress")
	TextView mTextViewAddress;
	
	@ViewInject(idString="ivRefresh")
	View	 mViewRefresh;
	
	@ViewInject(idString="btnWork")
	View mBtnWork;
	@ViewInject(idString="btnOffWork")
	View mBtnOffWork;
	@ViewInject(idString="tvWork")
	TextView mTextViewWork;
	@ViewInject(idString="tvOffWork")
	TextView mTextViewOffWork;
	
	@ViewInject(idString="btnWorkMorning")
	View mBtnWorkMorning;
	@ViewInject(idString="btnWorkNoon")
	View mBtnWorkNoon;
	@ViewInject(idString="btnOffWorkNoon")
	View mBtnOffWorkNoon;
	@ViewInject(idString="btnOffworkMorning")
	View mBtnOffworkMorning;
	
	@ViewInject(idString="tvWorkMorning")
	TextView 				mTextViewWorkMorning;
	@ViewInject(idString="tvWorkNoon")
	TextView 				mTextViewWorkNoon;
	@ViewInject(idString="tvOffWorkNoon")
	TextView 			mTextViewOffWorkNoon;
	@ViewInject(idString="tvOffWorkMorning")
	TextView 		mTextViewOffWorkMorning;
	
	/**
	 * Server parameters for today. While this is null, requestDaka does nothing and isInSite
	 * reports out of area.
	 */
	private DakaInfo	mDakaInfo;
	/**
	 * The Duty of the punch being prepared in the dialog. It selects which photo list, watermark
	 * label and status rules apply, and it is cleared after a successful submit.
	 */
	private Duty		mDaka;
	/**
	 * The shift currently shown with its buttons. It is null while the selector is open, and its
	 * id is sent as classes_id with both the check and the submit.
	 */
	private DakaType	mDakaType;
	private Dialog		mDialog;
	private ListView	mDialogListView;
	/**
	 * Id of the photo field that onCreateAdapter builds and that the photo lookups address.
	 */
	private String		mPicItemId = "pics";
	
	private XMap 		mMap;
	private List<XMarker> mMarkers = new ArrayList<XMarker>();
	private List<XCircle>	mSiteCircles = new ArrayList<XCircle>();
	private List<XMarker>	mSiteMarkers = new ArrayList<XMarker>();
	
	private XMarker mMyMarker;
	private XCircle mMyCircle;
	private boolean mHasSetZoom;
	private boolean mNeedFillExplain;
	
	/**
	 * Photos are kept per punch type so that switching between buttons does not mix them.
	 * updatePics fills the list of the current type and updateDialogUIByDakaType puts it back into
	 * the dialog.
	 */
	private ArrayList<String>	mWorkPics = new ArrayList<String>();
	private ArrayList<String>	mOffWorkPics = new ArrayList<String>();
	private ArrayList<String>  mtodayXiujiaPics = new ArrayList<String>(); //今天休假
	private ArrayList<String>  myesterdayXiujiaPics = new ArrayList<String>();//昨天休假
	
	private DakaToast toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsXProgressFocusable(true);
		FinalActivity.initInjectedView(this);
		
		SubmitButtonActivityPlugin.hideButton(this);
		addTextButtonInTitleRight(R.string.check_work_record_simple);
		
		mBtnWork.setOnClickListener(this);
		mBtnOffWork.setOnClickListener(this);
		mBtnWorkMorning.setOnClickListener(this);
		mBtnWorkNoon.setOnClickListener(this);
		mBtnOffworkMorning.setOnClickListener(this);
		mBtnOffWorkNoon.setOnClickListener(this);
		mViewRefresh.setOnClickListener(this);
		mBtnWork.setEnabled(false);
		mBtnOffWork.setEnabled(false);
		// Runners are keyed by the same strings that pushEvent and onEventRunEnd use, so a path
		// must match in all three places.
		mEventManager.registerEventRunner("/attendance/attendance/clockinparam", new GetRunner());
		mEventManager.registerEventRunner(WQEventCode.HTTP_Daka, new DakaRunner());
		mEventManager.registerEventRunner("/attendance/attendance/presencepoint", new GetPresencePoint());
		mEventManager.registerEventRunner("/attendance/attendance/check", new DakaCheck());
		
		WUtils.checkGPS(this);
		if(mMap == null){
			mMap = new XMap(this, R.id.map);
			mMap.getUiSettings().setZoomControlsEnabled(false);
			mMap.getUiSettings().setRotateGesturesEnabled(false);
			mMap.getUiSettings().setTiltGesturesEnabled(false);
		}
		// Location is requested before any data arrives, so the address and my-position marker may
		// be ready by the time the buttons are usable.
		requestGetLocation();
		// Saved state exists only if the dialog was open (see onSaveInstanceState). Restoring it
		// and clicking the work or off-work button again rebuilds that dialog, but only for type
		// "1" and "2" duties.
		if(savedInstanceState != null){
			mDakaInfo = (DakaInfo) savedInstanceState.getSerializable("data");
			if(mDakaInfo != null){
				mDaka = (Duty) savedInstanceState.getSerializable("daka_type");
				
				mWorkPics = savedInstanceState.getStringArrayList("work_pics");
				mWorkPics = savedInstanceState.getStringArrayList("work_pics");
				
				mOffWorkPics = savedInstanceState.getStringArrayList("offwork_pics");
				// The noon and morning keys hold the today and yesterday vacation photos, matching
				// the keys used in onSaveInstanceState.
				mtodayXiujiaPics = savedInstanceState.getStringArrayList("work_noon_pics");
				myesterdayXiujiaPics = savedInstanceState.getStringArrayList("offwork_morning_pics");
			}
		}
		if(mDakaInfo == null){
			updateTime(mDaka);
			pushEvent("/attendance/attendance/clockinparam");
		}else{
			onGetDakaInfoSuccessed(mDakaInfo);
			if(mDaka.type.equals("1")){
				findViewById(R.id.btnWork).setTag(mDaka);
				onClick(findViewById(R.id.btnWork));
			}else if(mDaka.type.equals("2")){
				findViewById(R.id.btnOffWork).setTag(mDaka);
				onClick(findViewById(R.id.btnOffWork));
			}
		}
		// Created last, but only used after a check response, which cannot arrive before onCreate
		// has returned.
		toast = new DakaToast();
	}
	
	/**
	 * Resets the map and button area and fills the horizontal selector with one round button per
	 * shift type. Tapping a button hides the selector and shows that shift through
	 * updateCurrentDakaUI. An empty or null list leaves the selector visible and empty.
	 */
	public void showAllDakaType(List<DakaType> array){
		mDakaType = null;
		for(XMarker m : mMarkers){
			m.destroy();
		}
		mMarkers.clear();
		for(XCircle c : mSiteCircles){
			c.remove();
		}
		mSiteCircles.clear();
		for(XMarker m : mSiteMarkers){
			m.destroy();
		}
		mSiteMarkers.clear();
		selectType.setVisibility(View.VISIBLE);
		findViewById(R.id.btnsTwo).setVisibility(View.GONE);
		findViewById(R.id.btnsFour).setVisibility(View.GONE);
		
		selectdaka.removeAllViews();
		if(array == null || array.size() == 0){
			return;
		}
		
		// The first FrameLayout is built here only to measure the background's natural width. It
		// is then reused as the first button, and button1 is set to null at the end of each pass
		// so that every later type gets a new frame.
		int space = SystemUtils.dipToPixel(this, 10);
		FrameLayout button1 = null;
		button1 = new FrameLayout(this);
		button1.setBackgroundResource(R.drawable.check_btn_round);
		//计算宽度
		button1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int buttonwidth = button1.getMeasuredWidth();
		
		// Spreads the free width evenly over the gaps around the buttons, with at least 15dp per
		// gap. Example: a 1080px screen with three 200px buttons leaves 480px, so each left margin
		// is 480/4 = 120px.
		int left = WQApplication.getScreenWidth()-array.size()*buttonwidth;
		int buttonleftsdacing = 0;
		if(left >0){
			buttonleftsdacing = left/(array.size()+1);
		}
		if(buttonleftsdacing < SystemUtils.dipToPixel(this,15)){
			buttonleftsdacing = SystemUtils.dipToPixel(this,15);
		}
		
		TextView view = null;
		for(DakaType daka : array) {
            if (button1 == null) {
            	button1 = new FrameLayout(this);
            	button1.setBackgroundResource(R.drawable.check_btn_round);
            }
            selectdaka.addView(button1,createLayoutParams(buttonleftsdacing,buttonwidth));
            view = new TextView(this);
            view.setGravity(Gravity.CENTER);
            view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Type "1" shifts are always selectable. Any other type is greyed and disabled once a
            // clock-in exists today, and the current shift's button then shows a vacation label
            // instead of its name.
            if("1".equals(daka.type)){
            	view.setTextColor(0xff539724);
            	view.setText(daka.getName());
            }else {
            	if(mDakaInfo.clockin != null){
            		if(daka.getId().equals(mDakaInfo.clockin.curentdatatype.getId())){
            			if(mDakaInfo.clockin.detail!=null && "4".equals(mDakaInfo.clockin.detail.get(0).type)){
                			view.setText(R.string.daka_xiujia_yesterday);
                		}else{
                			view.setText(R.string.daka_xiujiaing);
                		}
            		}else{
            			view.setText(daka.getName());
            		}
            		view.setTextColor(0xffa0a0a0);
            		button1.setEnabled(false);
            	}else{
            		view.setTextColor(0xff2f4c7a);
            		view.setText(daka.getName());
            	}
            }
            
            // Longer labels get smaller text: 4 or more characters use 14sp, 3 use 15sp, and
            // shorter ones use 16sp.
            if(view.getText().toString().length()>=4){
            	view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }else if(view.getText().toString().length() == 3){
            	view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }else {
            	view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            
            FrameLayout.LayoutParams framp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            framp.setMargins(space, space, space, (int) (space*1.2));
            framp.gravity = Gravity.CENTER;
            button1.addView(view,framp);
            button1.setTag(daka);
            button1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DakaType daka = (DakaType) (v.getTag());
					
					selectType.setVisibility(View.GONE);
					updateCurrentDakaUI(daka);
				}
			});
			button1 = null;
		}
		
		// The cleanup above destroyed the map markers but left mMyMarker set, so addMyMarker moves
		// that marker to the current location instead of creating a new one.
		if(getCurrentLocation()!=null){
			addMyMarker(getCurrentLocation());
		}
	}
	
	/**
	 * Only a left margin is set, so each button is offset from the previous one by the computed
	 * gap.
	 */
	private LayoutParams createLayoutParams(int buttonleftsdacing, int buttonwidth) {
		LayoutParams params = new LayoutParams(MeasureSpec.makeMeasureSpec(buttonwidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(buttonwidth, MeasureSpec.EXACTLY)); 
		params.setMargins(buttonleftsdacing, 0, 0, 0);
		return params;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the 500 ms clock loop, which otherwise keeps reposting itself through updateTime.
		removeCallbacks(this);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleText = FunUtils.getFunName(this);
		ba.mActivityLayoutId = R.layout.daka_activity;
	}
	
	@Override
	protected PullToRefreshPlugin<BaseActivity> onCreatePullToRefreshPlugin() {
		return XUIProvider.getInstance().createPullToRefreshPlugin();
	}
	
	/**
	 * Builds the photo field, with up to 4 photos and custom padding, into an InfoItemAdapter
	 * wrapped by mSectionAdapter. requestDaka later attaches that adapter to the dialog's list.
	 * The adapter returned here feeds the page's own list.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter adapter = new SectionAdapter();
		mSectionAdapter = adapter;
		
		InfoItemAdapter infoadapter = new InfoItemAdapter();
		
		new PhotoFieldsItem(mPicItemId)
			.setUIParam(new UIParam()
				.setPhotoTextPadding(
					SystemUtils.dipToPixel(this, 10),
					SystemUtils.dipToPixel(this, 12),
					0,
					0)
				.setMaxCount(4)
				.setPhotoAdapterCreator(new DakaPhotoAdapterCreator())
			)
			.setName(getString(R.string.photo))
			.buildFillItem(this, infoadapter);
		adapter.addSection(infoadapter);
		return new DakaInfoAdapter(this);
	}
	
	/**
	 * State is kept only while a punch dialog is open. Otherwise the "data" key is removed, so
	 * onCreate will fetch fresh parameters instead of restoring.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mDialog != null){
			outState.putSerializable("data",mDakaInfo);
			outState.putSerializable("daka_type", mDaka);
			outState.putStringArrayList("work_pics", mWorkPics);
			outState.putStringArrayList("work_pics", mWorkPics);
			outState.putStringArrayList("offwork_pics", mOffWorkPics);
			outState.putStringArrayList("work_noon_pics", mtodayXiujiaPics);
			outState.putStringArrayList("offwork_morning_pics", myesterdayXiujiaPics);
		}else{
			outState.remove("data");
		}
	}

	/**
	 * Starts a parameter fetch and ends the pull-to-refresh animation on the next loop pass,
	 * without waiting for the response.
	 */
	@Override
	public void onPullDownToRefresh() {
		pushEvent("/attendance/attendance/clockinparam");
		post(new Runnable() {
			@Override
			public void run() {
				completeRefresh();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Punch buttons carry their Duty as a tag. Vacation types 3 and 4 open the dialog
		// directly. Types 1 and 2 need a location fix and a server check first, and the button id
		// travels with the check event so that the positive answer can open the dialog for the
		// same button.
		if(isDakaBtn(id)){
			Duty daka =(Duty) findViewById(id).getTag();
			if(daka.type.equals("3") || daka.type.equals("4")){
				mWorkPics.clear();
				requestDaka(id);
			}else{
				XLocation location = getCurrentLocation();
				if(location == null){
					mToastManager.show(R.string.daka_no_location);
				}else{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("type", daka.type);
					map.put("lng", ""+location.getLongitude());
					map.put("lat", ""+location.getLatitude());
					map.put("classes_id", mDakaType.getId());
					pushEvent("/attendance/attendance/check",map,id);
				}
			}
		}else if(id == R.id.btnOK){
			dismissDialog();
			requestSubmit();
		}else if(id == R.id.ivRefresh){
			//启动定位
			if(mProgressPrefresh.getVisibility() != View.VISIBLE){
				mProgressPrefresh.setVisibility(View.VISIBLE);
				mTextViewAddress.setVisibility(View.INVISIBLE);
				if(mDialog != null){
					mDialog.findViewById(R.id.pbRefresh).setVisibility(View.VISIBLE);
					mDialog.findViewById(R.id.tvAddress).setVisibility(View.INVISIBLE);
				}
				requestGetLocation();
			}
		}else if(id == R.id.ivClose){
			dismissDialog();
		}
	} 
	
	private boolean isDakaBtn(int id){
		return id == R.id.btnWork || id == R.id.btnOffWork || id == R.id.btnWorkMorning || 
		id == R.id.btnWorkNoon || id == R.id.btnOffworkMorning || id == R.id.btnOffWorkNoon;
	}
	
	/**
	 * Opens the punch dialog for the button with this id. Any earlier dialog is torn down first:
	 * its dismiss listener is detached so its dismissal cannot clear mDialog once it points at the
	 * new dialog. The shared section adapter is also unhooked from the old list before the new
	 * list takes it.
	 */
	private void requestDaka(int id){
		if (mDakaInfo == null) return;
		
		if(checkCurrentLocationIsMock()){
			return;
		}
		
		if(mDialogListView != null){
			mDialogListView.setAdapter(null);
			mDialogListView = null;
		}
		if(mDialog != null){
			mDialog.setOnDismissListener(null);
			mDialog.cancel();
			mDialog = null;
		}
		mDaka = (Duty)findViewById(id).getTag();
		final Dialog dialog = new Dialog(this, R.style.dialog);
		mDialog = dialog;
		dialog.setContentView(R.layout.daka_dialog);
		dialog.findViewById(R.id.btnOK).setOnClickListener(this);
		dialog.findViewById(R.id.ivRefresh).setOnClickListener(this);
		dialog.findViewById(R.id.ivClose).setOnClickListener(this);
		dialog.findViewById(R.id.viewExplain).setOnClickListener(this);
		
		// Must run after mDaka is set above, because it picks the photo list from mDaka's type.
		updateDialogUIByDakaType();
		
		ListView  lv = (ListView)dialog.findViewById(R.id.lvPhoto);
		lv.setDivider(null);
		mDialogListView = lv;
		
		dialog.setOnDismissListener(this);
		
        // Vacation punches hide the location rows. For other punches the dialog copies the page's
        // address, and the spinner stays visible until an address is known.
        if(mDaka!=null && (mDaka.type.equals("3") || mDaka.type.equals("4"))){
        	dialog.findViewById(R.id.locationinfoline).setVisibility(View.GONE);
        	dialog.findViewById(R.id.locationinfo).setVisibility(View.GONE);
        }else{
        	((TextView)dialog.findViewById(R.id.tvAddress)).setText(mTextViewAddress.getText());
        	if(!TextUtils.isEmpty(mTextViewAddress.getText())){
        		dialog.findViewById(R.id.pbRefresh).setVisibility(View.GONE);
        	}
        }
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        
        // Fills the dialog's time and status right away instead of waiting for the next timer
        // tick, which also sets mNeedFillExplain for this punch.
        updateTime(this.mDaka);
		InfoItem nameInfo = InfoItemAdapter.findInfoItemById(mSectionAdapter, mPicItemId);
		if (nameInfo != null) {
			nameInfo.mNameColorResId = ismustPhoto() ? R.color.must_fit_light : R.color.normal_black;
		}
		mDialogListView.setAdapter(mSectionAdapter);
		// The OK button starts disabled for work and off-work punches until a location is
		// available. onGetLocationed and updatePics re-evaluate it.
		WUtils.setViewEnable(dialog.findViewById(R.id.btnOK),canPhoto(this.mDaka));
	}
	
	/**上下班打卡需已定位，休假不需要**/
	protected boolean canPhoto(Duty type){
		if(type!=null && (type.type.equals("1") || type.type.equals("2"))){
			return getCurrentLocation()!= null;
		}
		return true;
	}
	
	private void updateDialogUIByDakaType(){
		if(mDaka!=null){
			if(mDaka.type.equals("1")){
				replacePhotos(mPicItemId,mWorkPics);
			}else if(mDaka.type.equals("2")){
				replacePhotos(mPicItemId,mOffWorkPics);
			}else if(mDaka.type.equals("3")){
				replacePhotos(mPicItemId,mtodayXiujiaPics);
			}else if(mDaka.type.equals("4")){
				replacePhotos(mPicItemId,myesterdayXiujiaPics);
			}
		}
	}
	
	private void cleanDakaPic(){
		if(mDaka!=null){
			if(mDaka.type.equals("1")){
				mWorkPics.clear();
			}else if(mDaka.type.equals("2")){
				mOffWorkPics.clear();
			}else if(mDaka.type.equals("3")){
				mtodayXiujiaPics.clear();
			}else if(mDaka.type.equals("4")){
				myesterdayXiujiaPics.clear();
			}
		}
	}
	
	/**
	 * Requests a location with no timeout and auto-clear off; the address description is included
	 * only when WQApplication.mIsNeedDesc is set. Results arrive in onGetLocationed.
	 */
	protected void requestGetLocation(){
		XLocationManager.requestGetLocation(this, new LocateParamBuilder()
			.setAutoClear(false)
			.setTimeOut(-1)
			.setNeedDesc(WQApplication.mIsNeedDesc));
	}
	
	
	@Override
    protected void onBuildHttpValues(HashMap<String, String> values) {
        super.onBuildHttpValues(values);
        values.put("type", mDaka.type);
        values.put("classes_id", mDakaType.getId());
    }
	
	protected void dismissDialog(){
		if(mDialog != null){
			mDialog.dismiss();
		}
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		SystemUtils.launchActivity(this, CheckInRecordUserMonthRecordActivity.class, 
				CheckInRecordUserMonthRecordActivity.buildLaunchBundle(IMKernel.getLocalUser(),
						VCardProvider.getInstance().getCacheName(IMKernel.getLocalUser()),
						XApplication.getFixSystemTime()));
	}
	
	@Override
	protected void onPictureChoosed(String md5, String path) {
		super.onPictureChoosed(md5, path);
		updatePics();
	}
	
	/**
	 * Copies every photo currently in the form into the list for the current punch type, replacing
	 * its old contents. Nothing is stored when mDaka is null or has an unknown type.
	 */
	protected void updatePics(){
		ArrayList<String> list = null;
		if(mDaka!=null){
			if(mDaka.type.equals("1")){
				list = mWorkPics;
			}else if(mDaka.type.equals("2")){
				list = mOffWorkPics;
			}else if(mDaka.type.equals("3")){
				list = mtodayXiujiaPics;
			}else if(mDaka.type.equals("4")){
				list = myesterdayXiujiaPics;
			}
		}
		if(list != null){
			list.clear();
			list.addAll(getAllPhoto());
		}
		
		if(mDialog != null){
			WUtils.setViewEnable(mDialog.findViewById(R.id.btnOK),canPhoto(this.mDaka));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 3000 with RESULT_OK refreshes the stored photos in the same
		// way as picking a single picture.
		if(requestCode == 3000 && resultCode == RESULT_OK){
			updatePics();
		}
	}
	
	@Override
	public String getWaterMaskType() {
		if(mDaka!=null){
			if(mDaka.type.equals("1")){
				return getString(R.string.daka_work);
			}else if(mDaka.type.equals("2")){
				return getString(R.string.daka_off_work);
			}else if(mDaka.type.equals("3")){
				return getString(R.string.daka_xiujia_today);
			}else if(mDaka.type.equals("4")){
				return getString(R.string.daka_xiujia_yesterday);
			}
		}
		return null;
	}

	@Override
	protected void pushAddEvent() {
		pushEvent(WQEventCode.HTTP_Daka, buildHttpValuesByFillProvider());
    }

	@Override
	protected void pushModifyEvent() {
		
	}

	@Override
	public boolean isModify() {
		return false;
	}

	@Override
	public boolean useSameToken() {
		return false;
	}

	/**
	 * Routes finished events by code. Parameter results rebuild the screen or show the failure
	 * view. Site results are attached to their DakaType and drawn only if that type is still
	 * selected. Check results either open the dialog or show the refusal message. A successful
	 * punch clears its photos and refetches the parameters.
	 */
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if("/attendance/attendance/clockinparam".equals(event.getStringCode())){
			if(event.isSuccess()){
				onGetDakaInfoSuccessed(event.findReturnParam(DakaInfo.class));
			}else{
				enableRefresh();
				showFailView();
			}
		}else if("/attendance/attendance/presencepoint".equals(event.getStringCode())){
			if(event.isSuccess()){
				DakaType daka = event.findParam(DakaType.class);
				daka.setSites(event.findReturnParam(ArrayList.class));
				if(mDakaType != null && mDakaType.equals(daka)){
					checkAddSites(mDakaType);
				}
			}
		}else if("/attendance/attendance/check".equals(event.getStringCode())){
			if(event.isSuccess()){
				boolean can = event.findReturnParam(Boolean.class);
				String msg = event.findReturnParam(String.class);
				if(can){
					requestDaka(event.findParam(Integer.class));
				}else{
					/*如果时间的话，内部会切分成两行或三行显示*/
					String[] showstrs = msg.split("，");
					if (showstrs.length>1) {
						
						StringBuilder strdis = new StringBuilder();
						
						if (showstrs.length==2) {
							
							strdis.append(showstrs[0]+"，\n"+showstrs[1]);
							
						}else if (showstrs.length==3) {
							
							if (showstrs[0].length()+showstrs[1].length()<showstrs[2].length()) {
								
								strdis.append(showstrs[0]+"，"+showstrs[1]+"，\n"+showstrs[2]);
								
							}else{
									
								strdis.append(showstrs[0]+"，\n"+showstrs[1]+showstrs[2] );
									
							}
		
						}
						toast.tost(this, strdis.toString());
					}else{
						toast.tost(this, msg);
					}
				}
			}
		}else if(event.getEventCode() == WQEventCode.HTTP_Daka){
			if(event.isSuccess()){
				// Marks the photos as no longer changed, so the submitted pictures are not treated
				// as unsaved edits.
				for(PhotoFillItemHandler handler:getIdPlugins(mPicItemId, PhotoFillItemHandler.class)){
					handler.setPhotoChanged(false);
				}

				// mNeedFillExplain was set by updateStatusUI for a late, early or out-of-area
				// punch. The prompt offers to open today's record detail, passing the time in
				// seconds.
				if(mNeedFillExplain){
					mNeedFillExplain = false;
					showYesNoDialog(R.string.daka_now_fill, R.string.ok, R.string.daka_dialog_range_error_msg,new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which == DialogInterface.BUTTON_POSITIVE){
								CheckInRecordDetailActivity.launch(DakaActivity.this, 
										XApplication.getFixSystemTime()/1000);
							}
						}
					});
				}
				// mDaka is still the submitted punch at this point, so the matching photo list is
				// the one that gets cleared, before mDaka is reset.
				cleanDakaPic();
				mWorkPics.clear();
				mDaka = null;
				pushEvent("/attendance/attendance/clockinparam");
			}
		}
	}
	
	/**
	 * Enables the page for the newly fetched data. The shift selector is shown when nothing has
	 * been punched today or when the current shift has type "2"; otherwise the current shift's
	 * buttons are shown directly.
	 */
	protected void onGetDakaInfoSuccessed(DakaInfo event){
        disableRefresh();
        hideFailView();
        mViewWrap.bringToFront();
        mViewBlank.setVisibility(View.GONE);
        mBtnWork.setEnabled(true);
        mBtnOffWork.setEnabled(true);
        mDakaInfo = event;
        if(mDakaInfo.clockin == null){
        	//没有打过卡
        	showAllDakaType(mDakaInfo.dakatypes);
        }else{
        	DakaType daka = mDakaInfo.clockin.curentdatatype;
        	if("2".equals(daka.type)){
        		//当前是休假,出现所有的选择列表
        		showAllDakaType(mDakaInfo.dakatypes);
        	}else{
        		updateCurrentDakaUI(daka);
        	}
        	
        }
	}

	
	
	@Override
	protected void onHandleXHttpException(Event event, XHttpException e) {
		// Error 11004 while Wi-Fi is off is shown as the not-in-area suggestion dialog; every
		// other error goes to the default handling.
		if(e.getErrorId() == 11004 && !WUtils.isWifiEnabled()){
			showNotInAreaDialog();
		}else{
			super.onHandleXHttpException(event, e);
		}
	}

	/**
	 * Shows the current time and weekday, and for an open dialog recomputes its status text.
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday, so Sunday reads weeks[0]. Removing any pending
	 * callback before posting again keeps exactly one 500 ms tick pending.
	 */
	protected void updateTime(Duty duty){
    	long time = XApplication.getFixSystemTime();
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(time);
    	int day = calendar.get(Calendar.DAY_OF_WEEK);
    	
    	String[] weeks = getResources().getStringArray(R.array.weeks);
    	mTextViewTime.setText(DateFormatUtils.format(time/1000, DateFormatUtils.getHms())
    			+ "  " + weeks[day-1]);
    	if(mDialog != null){
    		((TextView)mDialog.findViewById(R.id.tvTime)).setText(mTextViewTime.getText());
    		// The explain flag is reset before updateStatusUI recomputes it on each tick, so it
    		// always reflects the latest time and position.
    		mDialog.findViewById(R.id.viewExplain).setVisibility(View.GONE);
    		mNeedFillExplain = false;
    		updateStatusUI((TextView)mDialog.findViewById(R.id.tvTip), duty);
    	}
    	
    	removeCallbacks(this);
    	postDelayed(this, 500);
    }
	
	/**
	 * Sets the status line from the seconds elapsed today and whether the device is inside a site.
	 * A time of -1 checks only the location. For type "1", the punch is late if it comes after
	 * duty.time and abnormal if it comes more than late_time minutes after. Example: duty.time
	 * 32400 (9:00), now 33000 (9:10) and late_time 30 give a timediff of 600, which is above 0 but
	 * not above 1800, so the status reads late.
	 */
	private void updateStatusUI(TextView view, Duty duty){
		if(duty == null){
			return;
		}
		long time = XApplication.getFixSystemTime();
		Calendar calendar = DateUtils.ThreadLocalCalendar.get();
		calendar.setTimeInMillis(time);
		long currenttime = calendar.get(Calendar.HOUR_OF_DAY)*3600 + 
				calendar.get(Calendar.MINUTE)*60 + calendar.get(Calendar.SECOND);
		boolean isinarea = isInSite(duty, false);
			
		/*班制为自由打卡*/
		if(duty.time == -1){
			if(isinarea){
				setNormalStatus(view);
			}else{
				view.setText(R.string.daka_status_loc_error);
				setAbnormalStatus(view);
				mNeedFillExplain = true;
			}
		}else if("1".equals(duty.type)){
			long timediff = currenttime - duty.time;
			if(timediff>mDakaInfo.late_time*60){
				//超过最迟时间
				if(isinarea){
					view.setText(R.string.daka_status_time_error);
				}else{
					view.setText(getString(R.string.daka_status_loc_error)+"、"+
							getString(R.string.daka_time_error));
				}
				mNeedFillExplain = true;
				setAbnormalStatus(view);
			}else if(timediff>0){
				//迟到
				if(isinarea){
					view.setText(R.string.daka_late);
				}else{
					view.setText(getString(R.string.daka_status_loc_error)+"、"+
							getString(R.string.daka_late));
				}
				setAbnormalStatus(view);
				mNeedFillExplain = true;
			}else{
				// On a type "1" shift with earlier punches today, the punch is also abnormal if
				// the previous scheduled time is still in the future, or if a time two slots ahead
				// has already passed. Example: after two punches on 9:00/12:00/13:00/18:00, a work
				// punch at 11:50 fails because times[1] = 12:00 is later than now.
				boolean normal = true;
				if (mDakaInfo.clockin != null && mDakaInfo.clockin.curentdatatype.type.equals(CLOCKIN_TYPE_TWO_TIMES)
						&& mDakaInfo.clockin.detail != null && mDakaInfo.clockin.detail.size() > 0) {
					if (mDakaInfo.clockin.curentdatatype.times.get(mDakaInfo.clockin.detail.size()-1).time > currenttime){
						if(isinarea){
							view.setText(R.string.daka_status_time_error);
						}else{
							view.setText(getString(R.string.daka_status_loc_error)+"、"+
									getString(R.string.daka_time_error));
						}
						mNeedFillExplain = true;
						setAbnormalStatus(view);
						normal = false;
					}
//					判断是否为某一次打卡，例如  在中午打卡的时候， 判断下午的打卡时间是否小于当前时间，避免下午漏打卡，
					if (normal && mDakaInfo.clockin.curentdatatype.times.size()>mDakaInfo.clockin.detail.size() +2
							&&mDakaInfo.clockin.curentdatatype.times.get(mDakaInfo.clockin.detail.size() +2).time <= currenttime) {
						if(isinarea){
							view.setText(R.string.daka_status_time_error);
						}else{
							view.setText(getString(R.string.daka_status_loc_error)+"、"+
									getString(R.string.daka_time_error));
						}
						mNeedFillExplain = true;
						setAbnormalStatus(view);
						normal = false;
					}
						
					
				}
				if(normal){
					if(isinarea){
						setNormalStatus(view);
					}else{
						view.setText(R.string.daka_status_loc_error);
						setAbnormalStatus(view);
						mNeedFillExplain = true;
					}
				}
			}
		}else if("2".equals(duty.type)){
			// For off-work the difference is reversed: leaving before duty.time is early, and
			// leaving more than early_time minutes before it is abnormal. Example: duty.time 64800
			// (18:00), now 63000 and early_time 60 give 1800, which is above 0 but not above 3600,
			// so the status reads leave early.
			long timediff = duty.time - currenttime;
			if(timediff>mDakaInfo.early_time*60){
				//超过最早时间
				if(isinarea){
					view.setText(R.string.daka_status_time_error);
				}else{
					view.setText(getString(R.string.daka_status_loc_error)+"、"+
							getString(R.string.daka_time_error));
				}
				mNeedFillExplain = true;
				setAbnormalStatus(view);
			}else if(timediff>0){
				//早退
				if(isinarea){
					view.setText(R.string.daka_leave_early);
				}else{
					view.setText(getString(R.string.daka_status_loc_error)+"、"+
							getString(R.string.daka_leave_early));
				}
				mNeedFillExplain = true;
				setAbnormalStatus(view);
			}else{
				boolean normal = true;

				// The two-times checks mirror the work case. The next slot's time must not have
				// passed, and, after more than two punches, the time two slots back must already
				// be behind now.
				if (mDakaInfo.clockin != null && mDakaInfo.clockin.curentdatatype.type.equals(CLOCKIN_TYPE_TWO_TIMES)
						&& mDakaInfo.clockin.detail != null && mDakaInfo.clockin.detail.size() > 0 ) {
					if (mDakaInfo.clockin.curentdatatype.times.size()>mDakaInfo.clockin.detail.size() +1 && mDakaInfo.clockin.curentdatatype.times.get(mDakaInfo.clockin.detail.size() +1).time < currenttime) {
						if(isinarea){
							view.setText(R.string.daka_status_time_error);
						}else{
							view.setText(getString(R.string.daka_status_loc_error)+"、"+
									getString(R.string.daka_time_error));
						}
						mNeedFillExplain = true;
						setAbnormalStatus(view);
						normal = false;
					}
//					判断是否为某一次打卡，例如  在中午打卡的时候， 判断下午的打卡时间是否大于当前时间，避免下午漏打卡，
					if (normal &&mDakaInfo.clockin.detail.size() >2 && mDakaInfo.clockin.curentdatatype.times.size()> mDakaInfo.clockin.detail.size() - 2
							&& mDakaInfo.clockin.curentdatatype.times.get(mDakaInfo.clockin.detail.size() - 2).time >= currenttime) {
						if(isinarea){
							view.setText(R.string.daka_status_time_error);
						}else{
							view.setText(getString(R.string.daka_status_loc_error)+"、"+
									getString(R.string.daka_time_error));
						}
						mNeedFillExplain = true;
						setAbnormalStatus(view);
						normal = false;
					}
						
					
				}
				if(normal){
					if(isinarea){
						setNormalStatus(view);
					}else{
						view.setText(R.string.daka_status_loc_error);
						setAbnormalStatus(view);
						mNeedFillExplain = true;
					}
				}
			}
		}else{
			//休假给确定状态
			setNormalStatus(view);
			// Vacation punches are always shown as normal, and the text is replaced with a dated
			// vacation label.
			if("3".equals(duty.type)){
				view.setText(getString(R.string.daka_xiujia_todaytime
						,DateFormatUtils.format(WQApplication.getFixSystemTime() / 1000, 
								DateFormatUtils.getDateFormat(" yyyy-MM-dd ")) ));
			}else if("4".equals(duty.type)){
				view.setText(getString(R.string.daka_xiujia_yesterdaytime
						,DateFormatUtils.format( DateUtils.getTimeNextDay(WQApplication.getFixSystemTime()) / 1000, 
								DateFormatUtils.getDateFormat(" yyyy-MM-dd ")) ));
			}
		}
	}
	
	/**
	 * Returns true when the duty is null or has no sites, and false when parameters are missing or
	 * there is no location fix. Otherwise the result is true only if the device lies within some
	 * site's range. With showtoast set, a failure also tells the user why, as a dialog when Wi-Fi
	 * is off or as a toast otherwise.
	 */
	protected boolean isInSite(Duty duty, boolean showtoast){
		if(mDakaInfo == null){
			return false;
		}
		if(duty == null || duty.sites.size() == 0){
			return true;
		}
		
		XLocation location = getCurrentLocation();
		if(location == null){
			if(showtoast){
				mToastManager.show(R.string.daka_no_location);
			}
			return false;
		}
		
		double longitude = location.getLongitude();
		double latitude = location.getLatitude();
		
		for(Site site : duty.sites){
			if(WUtils.calculateLocationDistance(latitude, longitude,
					site.lat, site.lng)<=Float.valueOf(String.valueOf(site.range))){
				return true;
			}
		}
		if(duty.sites.size() > 0){
			
			if(showtoast){
				if (!WUtils.isWifiEnabled()) {
					showNotInAreaDialog();
				} else {
					mToastManager.show(R.string.daka_location_range_error);
				}
			}
			return false;
		}
		return true;
	}
	
	public void setNormalStatus(TextView view){
		view.setText(R.string.daka_status_normal);
		SystemUtils.setTextColorResId(view, R.color.green);
		view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_icon_normal, 0, 0, 0);
	}
	
	public void setAbnormalStatus(TextView view){
		SystemUtils.setTextColorResId(view, R.color.orange);
		view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_icon_abnormal, 0, 0, 0);
	}
	
	/**
	 * Formats seconds of the day as hours and two-digit minutes. Example: 34200 gives "9:30",
	 * 32700 gives "9:05", and 32400 gives "9:00".
	 */
	protected String formatTime(long time){
		long hour = time / 3600;
		long minute = (time/60) % 60;
		if(minute > 9){
			return hour+":"+minute;
		}else if(minute > 0){
			return hour+":0"+minute;
		}else{
			return hour+":00";
		}
	}
	
	public void showNotInAreaDialog(){
		showYesNoDialog(R.string.ok, 0,R.string.daka_suggest,
				R.string.data_not_in_area,null);
	}
	
	/**
	 * Shows one shift's title and buttons. Tapping the title row reopens the selector. That row
	 * stays enabled for type "2" shifts, and for others only until the first punch today or while
	 * a vacation is recorded.
	 */
	protected void updateCurrentDakaUI(DakaType daka){
		updateTime(mDaka);
		
		LinearLayout llt = (LinearLayout) findViewById(R.id.lltitle);
		ImageView img = (ImageView) findViewById(R.id.imclose);
		TextView title = (TextView) findViewById(R.id.tvtitle);
		
		llt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				showAllDakaType(mDakaInfo.dakatypes);
			}
		});
		
		if(!daka.type.equals(CLOCKIN_TYPE_FOUR_TIMES)){
			if (mDakaInfo.clockin == null || istakevacation()) {
				llt.setEnabled(true);
				img.setVisibility(View.VISIBLE);
			}else {
				llt.setEnabled(false);
				img.setVisibility(View.GONE);
			}
		}else{
			llt.setEnabled(true);
			img.setVisibility(View.VISIBLE);
		}
		title.setText(daka.getName());
		
		updateCurrentDakaButtonUI(daka);
	}
	
	/**是否请假,或者排休*/
	protected boolean istakevacation(){
		if(mDakaInfo.clockin != null
				&& mDakaInfo.clockin.detail!=null && mDakaInfo.clockin.detail.size()>0){
			if("3".equals(mDakaInfo.clockin.detail.get(0).type) || 
					"4".equals(mDakaInfo.clockin.detail.get(0).type)){
				return  true;
			}
		}
		return false;
	}
	
	/**
	 * Tags each button with the Duty it will submit. On a type "2" shift the two buttons become
	 * today and yesterday vacation punches with empty Duties. Otherwise an odd punch count means
	 * the last punch was a clock-in, so only off-work is enabled, tagged with times[count].
	 * Example: one punch on a four-slot shift tags off-work with times[1].
	 */
	private void updateCurrentDakaButtonUI(DakaType daka){
		//显示签到点
		checkAddSites(daka);

		findViewById(R.id.btnsTwo).setVisibility(View.VISIBLE);
		findViewById(R.id.btnsFour).setVisibility(View.GONE);
		mDakaType = daka;
		for(XMarker m : mMarkers){
			m.destroy();
		}
		
		mMarkers.clear();
		
		if(CLOCKIN_TYPE_FOUR_TIMES.equals(daka.type)){
			mTextViewWork.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.selector_check_icon_todayxiujia, 0, 0, 0);
			mTextViewOffWork.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.selector_check_icon_todayxiujia, 0, 0, 0);
			mTextViewWork.setText(R.string.daka_xiujia_today);
			mTextViewOffWork.setText(R.string.daka_xiujia_yesterday);
			mBtnWork.setEnabled(true);
			mBtnOffWork.setEnabled(true);
			
			Duty type = new Duty(new JSONObject());
			type.type = "3";
			mBtnWork.setTag(type);
			type = new Duty(new JSONObject());
			type.type = "4";
			mBtnOffWork.setTag(type);
			
		}else{
			mTextViewWork.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_check_icon_sun, 0, 0, 0);
			mTextViewOffWork.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_check_icon_moon, 0, 0, 0);
			if(mDakaInfo.clockin != null && mDakaInfo.clockin.detail != null
					&& mDakaInfo.clockin.detail.size()%2 != 0 && !istakevacation()){
				mBtnWork.setEnabled(false);
				mBtnOffWork.setEnabled(true);
				
				DakaLocation location = mDakaInfo.clockin.detail.get(mDakaInfo.clockin.detail.size()-1);
				mTextViewWork.setText(DateFormatUtils.format(location.time,DateFormatUtils.getHm()) 
						+" "+FunUtils.getFunName(this));
				
				mTextViewOffWork.setText(R.string.daka_off_work);
				mBtnOffWork.setTag(mDakaType.times.get(mDakaInfo.clockin.detail.size()));
			}else{
				mBtnWork.setEnabled(true);
				mBtnOffWork.setEnabled(false);
				
				mTextViewWork.setText(R.string.daka_work);
				if(mDakaInfo.clockin != null && mDakaInfo.clockin.detail != null 
						&& mDakaInfo.clockin.detail.size()>0 && mDakaInfo.clockin.detail.size()%2==0){
					DakaLocation location = mDakaInfo.clockin.detail.get(mDakaInfo.clockin.detail.size()-1);
					
					mTextViewOffWork.setText(DateFormatUtils.format(location.time,DateFormatUtils.getHm()) 
							+ " "+FunUtils.getFunName(this));
				}else{
					mTextViewOffWork.setText(R.string.daka_off_work);
				}
				
				// The next work slot is the number of punches so far, or 0 while on vacation. When
				// that reaches the end of times, as with 2 punches on a 2-slot shift, the work
				// button is disabled instead of tagged.
				int index = 0;
				if(mDakaInfo.clockin != null && mDakaInfo.clockin.detail != null && !istakevacation()){
					index = mDakaInfo.clockin.detail.size();
				}
				
				if(index < mDakaType.times.size()){
					mBtnWork.setTag(mDakaType.times.get(index));
				}else{
					mBtnWork.setEnabled(false);
				}
				
			}	
			// Marks today's punches on the map, using the in icon for type "1" punches and the out
			// icon for the rest.
			if(mDakaInfo.clockin != null && mDakaInfo.clockin.detail != null && !istakevacation()){
				for(DakaLocation location : mDakaInfo.clockin.detail){
					mMarkers.add(mMap.addMarker(new XMarkerOptions()
						.icon(XBitmapDescriptorFactory.fromResource(location.type.equals("1") ? R.drawable.check_map_in : R.drawable.check_map_out))
						.position(new XLatLng(location.lat, location.lng))));
				}
			}
		}
	}
	
	/**
	 * Draws the shift's sites once they are loaded; until then it requests them, and the response
	 * calls back here. Each site gets a range circle and a pin. The camera frames the sites
	 * together with the device, but only when a location fix exists as the bounds are started; a
	 * single point is centred and several are fitted with 50dp padding.
	 */
	private void checkAddSites(DakaType daka){
		if(!daka.getSitesSuccess){
			pushEvent("/attendance/attendance/presencepoint", daka.getId(),daka);
		}else{
			for(XCircle c : mSiteCircles){
				c.remove();
			}
			mSiteCircles.clear();
			for(XMarker m : mSiteMarkers){
				m.destroy();
			}
			mSiteMarkers.clear();
			XLatLngBounds bounds = null;
			for(Site site : daka.getSites()){
				XLatLng latlng = new XLatLng(site.lat,site.lng);
				
				XCircleOptions options = new XCircleOptions();
				options.center(latlng)
				.radius(site.range)
				.fillColor(Color.argb(76, 107, 159, 70))
				.strokeColor(Color.rgb(107, 159, 70))
				.strokeWidth(2);
				mSiteCircles.add(mMap.addCircle(options));
				
				if(bounds == null){
					if(getCurrentLocation() != null){
						XLatLng latlng1 = MapUtils.toLatLng(getCurrentLocation());
						bounds = new XLatLngBounds(latlng, latlng);
						if(latlng1 != null){
							bounds = bounds.including(latlng1);
						}
					}
				}else{
					bounds = bounds.including(latlng);
				}
			}
			//当前位置写marker
			if(mMyMarker!=null){
				mMyMarker.destroy();
			}
			mMyMarker = null;
			if(mMyCircle!=null){
				mMyCircle.remove();
			}
			
			mMyCircle = null;
			if(getCurrentLocation()!=null)
				addMyMarker(getCurrentLocation());
			//在地图上添加签到点
			for(Site site:daka.getSites()){
				XMarkerOptions options = new XMarkerOptions()
				.icon(XBitmapDescriptorFactory.fromResource(R.drawable.check_map_pin))
				.position(new XLatLng(site.lat,site.lng));
				mSiteMarkers.add(mMap.addMarker(options));
			}
			
			if(bounds != null){
				if(bounds.getNortheast().equals(bounds.getSouthwest())){
					mMap.animateCamera(XCameraUpdateFactory.changeLatLng(bounds.getNortheast()));
				}else{
					mMap.animateCamera(XCameraUpdateFactory.newLatLngBounds(bounds, 
							SystemUtils.dipToPixel(this, 50)));
				}
			}
		}
	}

	@Override
	protected void onGetLocationed(XLocation location, boolean success) {
		super.onGetLocationed(location, success);
		mProgressPrefresh.setVisibility(View.GONE);
		mTextViewAddress.setVisibility(View.VISIBLE);
		if(mDialog != null){
			mDialog.findViewById(R.id.tvAddress).setVisibility(View.VISIBLE);
			mDialog.findViewById(R.id.pbRefresh).setVisibility(View.GONE);
		}
		if(success){
			mTextViewAddress.setText(WUtils.getLocationDescCheckMock(location));
			if(mDialog != null){
				((TextView)mDialog.findViewById(R.id.tvAddress)).setText(mTextViewAddress.getText());
			}
			addMyMarker(location);
			
			XCameraPosition camp = mMap.getCameraPosition();
			if(camp != null){
				mMap.moveCamera(XCameraUpdateFactory.newLatLngZoom(
						new XLatLng(location.getLatitude(), location.getLongitude()),
						mHasSetZoom ? mMap.getCameraPosition().getZoom():18));
			}else{
				mMap.moveCamera(XCameraUpdateFactory.newLatLngZoom(
						new XLatLng(location.getLatitude(), location.getLongitude()),
						18));
			}
			mHasSetZoom = true;
		}
		if(mDialog != null){
			WUtils.setViewEnable(mDialog.findViewById(R.id.btnOK),canPhoto(this.mDaka));
		}
	}
	
	/**
	 * Creates the device dot and its accuracy circle on first use and moves them afterwards. The
	 * circle's radius follows the fix's reported accuracy.
	 */
	protected void addMyMarker(XLocation location){
		if(mMyMarker == null){
			mMyMarker = mMap.addMarker(new XMarkerOptions().icon(
					XBitmapDescriptorFactory.fromResource(R.drawable.track_map_dot))
					.anchor(0.5f, 0.5f)
					.position(MapUtils.toLatLng(location)));
		}else{
			mMyMarker.setPosition(MapUtils.toLatLng(location));
		}
		if(mMyCircle == null){
			mMyCircle = mMap.addCircle(new XCircleOptions()
			.center(MapUtils.toLatLng(location))
			.radius(location != null ? location.getAccuracy() : 0)
			.fillColor(Color.argb(76, 115, 194, 255))
			.strokeColor(Color.rgb(32, 138, 220))
			.strokeWidth(2));
		}else{
			mMyCircle.setCenter(MapUtils.toLatLng(location));
			mMyCircle.setRadius(location.getAccuracy());
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Clearing the reference tells onSaveInstanceState, updateTime and the location callbacks
		// that no dialog is open.
		mDialog = null;
	}
	
	@Override
	public void run() {
		updateTime(mDaka);
	}
	
	protected boolean ismustPhoto(){
		return false;
	}
	
	/**
	 * One punch slot. type follows the inline code list, time is compared against seconds since
	 * midnight with -1 meaning free clock-in, and sites defaults to an empty list so that isInSite
	 * treats an unset list as having no sites.
	 */
	public static class Duty implements Serializable {

		private static final long serialVersionUID = 1L;

		public Duty(JSONObject jobj) {
			JsonParseUtils.parse(jobj, this);
		}
	
		public String type;// 1 上班 2 下班 3、4 休假
		int time;
		List<Site> sites = Collections.emptyList();
		
		public void setSites(List<Site> sites) {
			this.sites = sites;
		}
	}

	public static class DakaLocation implements Serializable{
		
		private static final long serialVersionUID = 1L;

		public DakaLocation(JSONObject jobj) {
			JsonParseUtils.parse(jobj, this);
		}
		
		long time;
		String type; //1：上班 2：下班
		double lng;
		double lat;
	}
	
	/**
	 * Server parameters for the day. Field values come from the generic parser, while the shift
	 * list and today's clock-in record are read explicitly. A parse exception is only printed,
	 * which can leave dakatypes or clockin null. late_time and early_time are treated as minutes
	 * by updateStatusUI.
	 */
	private static class DakaInfo implements Serializable{
		
		private static final long serialVersionUID = 1L;

		public DakaInfo(JSONObject jobj) {
			JsonParseUtils.parse(jobj, this);
			try {
				dakatypes = JsonParseUtils.parseArrays(jobj.getJSONArray("classes") , DakaType.class) ;
				if(jobj.has("clockin")){
					clockin = new DakaClockin(jobj.getJSONObject("clockin"));
				}else{
					clockin = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public DakaClockin clockin;
		List<DakaType> dakatypes;
		long onworkstarttime;
		long offworkstarttime;
		long onworkendtime;
		long offworkendtime;
		long late_time;
		long early_time;
		
		boolean useOnWorkStardRange;
		boolean useOffWorkStartRange;
		boolean useOnWorkEndRange;
		boolean useOffWorkEndRange;
	}
	
}

/*
 * Requests a chosen user's real-time location for the map activity and shows the result as a
 * marker with a detail popup. Clicking the tab pushes a LocusRealTimeLocate event and starts a
 * LocateTask that acts as a timeout. The result arrives either as the HTTP event's JSON
 * (error_code or lat) or as IM notices of type locatestart, locatefail or locatereply. Each of
 * these outcomes calls clearLocateTask and then setLocateEndUI, which hides the locating bar and
 * re-enables the tab. mLocateTask is non-null exactly while an attempt is pending.
 */
package com.garbenor.waiqing.ui.locus;

import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleIdRunner;
import com.garbenor.map.XBitmapDescriptorFactory;
import com.garbenor.map.XCameraUpdateFactory;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLocationManager;
import com.garbenor.map.XMarker;
import com.garbenor.map.XMarkerOptions;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.im.IMNotice;
import com.garbenor.waiqing.locate.LocateReply;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import org.json.JSONObject;

public class LocateUserActivityPlugin extends ActivityPlugin<XMapActivity> 
	implements TabButtonClickActivityPlugin,BaseActivity.ActivityEventHandler,XMapActivity.OnMarkerClickPlugin,View.OnClickListener{

	/**
	 * Supplies the current target's id and name; every incoming reply is matched against
	 * getUserId_2 at the moment it arrives.
	 */
	public interface LocateUserInterface{
		String getUserId_2();
		String getUserName();
	}
	
	private LocateUserInterface mInterface;
	/**
	 * Holds the last successful LocateReply as its object and survives later attempts, so a later
	 * failure can report that a newer location could not be fetched.
	 */
	private XMarker mTaLocationMarker;
	//view
	private View mLocatingView;
	
	private LocateTask mLocateTask;

	public LocateUserActivityPlugin(LocateUserInterface iface){
		mInterface=iface;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
		
		// The pushed event's single parameter is the target id, registered under the HTTP key uid.
		AndroidEventManager.getInstance().registerEventRunner(URLUtils.LocusRealTimeLocate, 
				new SimpleIdRunner(URLUtils.LocusRealTimeLocate).setIdHttpKey("uid"));
		
		TabButtonAdapter tabadapter = activity.getTabButtonAdapter();
		if(tabadapter != null){
			tabadapter.addItem(R.string.locus_ta_location, R.drawable.tab_btn_target);
		}
		
		// onHandleEventEnd receives the end of each of these events.
		activity.registerActivityEventHandlerEx(WQEventCode.IM_Notice, this);
		activity.registerActivityEventHandlerEx(URLUtils.LocusTrack, this);
		activity.registerActivityEventHandlerEx(URLUtils.LocusRealTimeLocate, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any queued timeout from the main thread handler so run() cannot fire after
		// destroy.
		clearLocateTask();
	}
	
	@Override
	public boolean onTabButtonClicked(TabButtonAdapter adapter, TabButtonAdapter.TabButtonInfo info) {
		// The tab is recognised by comparing its id with the resolved string that was used to add
		// it.
		if(info.getId().equals(WUtils.getString(R.string.locus_ta_location))){
			// A click while an attempt is pending is consumed without starting a second one.
			if(mLocateTask == null){
				setLocatingUI();
				startLocate();
			}
			return true;
		}
		return false;
	}

	private void startLocate(){
		// The request goes out first; the LocateTask constructor then schedules the 30 second
		// timeout.
		mActivity.pushEventNoProgress(URLUtils.LocusRealTimeLocate, new Object[]{mInterface.getUserId_2()});
		mLocateTask = new LocateTask(mInterface.getUserId_2(),mInterface.getUserName());
	}
	
	@Override
	public boolean onMarkerClicked(XMarker marker) {
		Object obj = marker.getObject();
		if(obj != null && obj instanceof LocateReply){
			selectTaLocationMarker();
		}
		return false;
	}
	
	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.isEventCode(URLUtils.LocusRealTimeLocate)){
			if(event.isSuccess()){
				// Replies for a user who is no longer the target are ignored.
				String uid = event.findParam(String.class);
				if(TextUtils.equals(mInterface.getUserId_2(),uid)){
					JSONObject jobj = event.findReturnParam(JSONObject.class);
					int errorCode = WUtils.safeGetInt(jobj, "error_code");
					// A positive error_code ends the attempt only when error_text is non-empty;
					// otherwise the task stays pending until the timeout or an IM notice.
					if(errorCode > 0){
						String errorText = WUtils.safeGetString(jobj, "error_text");
						if(!TextUtils.isEmpty(errorText)){
							clearLocateTask();
							setLocateEndUI();
							showGetTaLocationFailByLocateInfoDialog(errorText);
						}
					}else if(jobj.has("lat")){
						try {
							jobj.put("uid", uid);
							locateSuccess(new LocateReply(jobj));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		else if(event.getEventCode() == WQEventCode.IM_Notice){
			IMNotice notice = event.findParam(IMNotice.class);
			// Notices are acted on only while an attempt is pending and only when they come from
			// the current target.
			if("locatestart".equals(notice.mType)){
				if(mLocateTask != null){
					String from = notice.mFromId;
					if(TextUtils.equals(mInterface.getUserId_2(),from)){
						// Replaces the 30 second timeout with a fresh 40 second one.
						mLocateTask.setHasStartLocate();
						ToastManager.getInstance(mActivity).show(R.string.locus_ta_start_locating);
					}
				}
			}else if("locatefail".equals(notice.mType)){
				if(mLocateTask != null){
					String from = notice.mFromId;
					if(TextUtils.equals(mInterface.getUserId_2(),from)){
						clearLocateTask();
						setLocateEndUI();
						// Without an earlier marker, subType "1" selects the no-locate message and
						// any other subtype selects the generic failure; with a marker, the
						// message names the user and says a newer location is unavailable.
						if(mTaLocationMarker == null){
							if("1".equals(notice.mSubType)){
								showGetTaLocationFailByLocateInfoDialog(WUtils.getString(R.string.locus_can_not_get_ta_location_by_no_locate));
							}else{
								showGetTaLocationFailByLocateInfoDialog(WUtils.getString(R.string.locus_can_not_get_ta_location_by_ta_fail));
							}
						}else{
							showGetTaLocationFailByLocateInfoDialog(WUtils.getString(R.string.locus_can_not_get_ta_location_newly,mInterface.getUserName()));
						}
					}
				}
			}else if("locatereply".equals(notice.mType)){
				// A locatereply is applied even when no attempt is pending; content that fails to
				// parse is dropped silently.
				try {
					LocateReply lr = new LocateReply(new JSONObject(notice.mContent));
					if(TextUtils.equals(mInterface.getUserId_2(),lr.getId())){
						locateSuccess(lr);
					}
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * The timeout is stopped and the UI restored before the marker is drawn and its popup opened.
	 */
	protected void locateSuccess(LocateReply lr){
		clearLocateTask();
		setLocateEndUI();
		setTaLocationMarker(lr);
		selectTaLocationMarker();
	}
	
	protected void showGetTaLocationFailByLocateInfoDialog(String msg){
		mActivity.showYesNoDialog(mActivity.getString(R.string.ok), null,
				msg,0, 
				mActivity.getString(R.string.locus_get_ta_location_fail), null);
	}
	
	/**
	 * Removes the queued callback before dropping the reference; it does nothing when no task
	 * exists, so several ending paths can call it.
	 */
	protected void clearLocateTask(){
		if(mLocateTask != null){
			mLocateTask.clear();
			mLocateTask = null;
		}
	}

	/**
	 * Timeout runnable on the main thread handler, scheduled for 30 s and rescheduled for 40 s
	 * once the target reports it has started locating.
	 */
	private class LocateTask implements Runnable{
		
		String mUserId;
		String mUserName;
		
		boolean mHasStartLocate;
		
		public LocateTask(String userid,String userName){
			mUserId = userid;
			mUserName = userName;
			// Removing before posting ensures this runnable is never queued twice.
			XApplication.getApplication().getMainThreadHandler().removeCallbacks(this);
			XApplication.getApplication().getMainThreadHandler().postDelayed(this, 30*1000);
		}
		
		/**
		 * The new window counts from this call; for example, a locatestart at 10 s moves the
		 * timeout to 50 s after the request.
		 */
		public void setHasStartLocate(){
			mHasStartLocate = true;
			XApplication.getApplication().getMainThreadHandler().removeCallbacks(this);
			XApplication.getApplication().getMainThreadHandler().postDelayed(this, 40*1000);
		}
		
		public void clear(){
			XApplication.getApplication().getMainThreadHandler().removeCallbacks(this);
		}
		
		@Override
		public void run() {
			// Always ends the attempt. The failure dialog shows only if the target is still the
			// same user.
			clearLocateTask();
			setLocateEndUI();
			// mUserId is fixed when the task is created, while getUserId_2 returns the current
			// target.
			if(mInterface.getUserId_2().equals(mUserId)){
				// With no marker, the message depends on whether the target ever acknowledged the
				// request.
				if(mTaLocationMarker == null){
					if(mHasStartLocate){
						showGetTaLocationFailByLocateInfoDialog(WUtils.getString(R.string.locus_can_not_get_ta_location, mUserName));
					}else{
						showGetTaLocationFailByLocateInfoDialog(WUtils.getString(R.string.locus_can_not_get_ta_location_by_ta_not_exist,mUserName));
					}
				}else{
					showGetTaLocationFailByLocateInfoDialog(WUtils.getString(R.string.locus_can_not_get_ta_location_newly, mInterface.getUserName()));
				}
			}
		}
		
	}
	
	/**
	 * Replaces any previous marker, centres the camera on the point at the current zoom, and draws
	 * the accuracy circle.
	 */
	public void setTaLocationMarker(LocateReply lr){
		if(mTaLocationMarker != null){
			mTaLocationMarker.remove();
		}
		
		// A location_type of "5" switches both the pin and the dot to the _false drawables.
		boolean isFalse = String.valueOf(5).equals(lr.location_type);
		
		View view = SystemUtils.inflate(mActivity, R.layout.locus_marker_ta_location);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		ImageView ivDot = (ImageView) view.findViewById(R.id.ivDot);
		if(isFalse){
			iv.setImageResource(R.drawable.track_map_his_false);
			ivDot.setImageResource(R.drawable.track_map_dot_false);
		}
		
		mTaLocationMarker = mActivity.getMap().addMarker(
				new XMarkerOptions().position(new XLatLng(lr.lat, lr.lng)).icon(XBitmapDescriptorFactory.fromView(view)));
		mTaLocationMarker.setObject(lr);
		
		mActivity.getMap().moveCamera(XCameraUpdateFactory.newLatLngZoom(new XLatLng(lr.lat, lr.lng),mActivity.getMap().getCameraPosition().getZoom()));
		
		getLocusUIActivityPlugin().setDetailCircle(new XLatLng(lr.lat, lr.lng),lr.acc);
	}
	
	/**
	 * Does nothing when there is no marker; otherwise it builds the popup from the LocateReply
	 * stored on the marker.
	 */
	protected void selectTaLocationMarker(){
		if(mTaLocationMarker != null){
			LocateReply lr = (LocateReply) mTaLocationMarker.getObject();
			View view = SystemUtils.inflate(mActivity, R.layout.locus_line_detail);
			
			TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
			View ivArrow = view.findViewById(R.id.ivArrow);
			view.findViewById(R.id.ivDetailClose).setOnClickListener(this);
			
			tvTime.setText(getLocationDesc(lr.location, lr.acc));
			
			Point point = mActivity.getMap().getProjection()
					.toScreenLocation(new XLatLng(lr.lat, lr.lng));
			// Shifts the popup left by half/2 and places it 60 dp plus its measured height above
			// the marker; for example, half = 40 moves it 20 px left.
			int half = getLocusUIActivityPlugin().calculateLocusDetailOffset(view,point);
			getLocusUIActivityPlugin().setLocusDetailXOffset(getLocusUIActivityPlugin().getLocusDetailXOffset()-half/2);
			getLocusUIActivityPlugin().setLocusDetailYOffset(-(WUtils.dipToPixel(60) + view.getMeasuredHeight()));
			point.x = point.x-half/2;
			point.y += getLocusUIActivityPlugin().getLocusDetailYOffset();
			getLocusUIActivityPlugin().setDetailView(view, point, mTaLocationMarker);
			
			getLocusUIActivityPlugin().animateShowDetailView(ivArrow.getPaddingLeft());
			getLocusUIActivityPlugin().setDetailCircle(new XLatLng(lr.lat, lr.lng),lr.acc);
		}
	}
	
	private LocusUIActivityPlugin getLocusUIActivityPlugin(){
		return LocusUIActivityPlugin.get(mActivity);
	}
	
	/**
	 * An empty location shows the unknown string; a non-zero acc appends a gray range suffix with
	 * the fraction truncated, so 35.8 gives 35.
	 */
	protected SpannableStringBuilder getLocationDesc(String location,float acc){
		SpannableStringBuilder ssbBuilder = new SpannableStringBuilder();
		if(TextUtils.isEmpty(location)){
			ssbBuilder.append(WUtils.getString(R.string.unknow));
		}else{
			ssbBuilder.append(XLocationManager.modificationLocationDescNearby(location));
		}
		if(acc != 0){
			int start = ssbBuilder.length();
			ssbBuilder.append(WUtils.getString(R.string.locus_range,String.valueOf((int)acc)));
			ssbBuilder.setSpan(new ForegroundColorSpan(
					mActivity.getResources().getColor(R.color.gray)), start, ssbBuilder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssbBuilder;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Close button inside the popup built by selectTaLocationMarker.
		case R.id.ivDetailClose:
			getLocusUIActivityPlugin().clearDetailView();
			break;
		}
	}
	
	/**
	 * The bar is pinned at bottom centre, 10 dp above the map view's bottom offset; disabling the
	 * tab blocks repeat requests until setLocateEndUI.
	 */
	public void setLocatingUI(){
		if(mLocatingView == null){
			LinearLayout ll = new LinearLayout(mActivity);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setBackgroundResource(R.drawable.track_btn_locating_bg);
			ll.setGravity(Gravity.CENTER);
			
			ProgressBar pb = new ProgressBar(mActivity);
			pb.setIndeterminate(true);
			LinearLayout.LayoutParams param = 
					new LinearLayout.LayoutParams(WUtils.dipToPixel(13), WUtils.dipToPixel(13));
			param.rightMargin = WUtils.dipToPixel(2);
			ll.addView(pb, param);
			
			TextView tv = new TextView(mActivity);
			tv.setGravity(Gravity.CENTER);
			tv.setText(R.string.locus_locating_bar);
			SystemUtils.setTextColorResId(tv, R.color.normal_black);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			ll.addView(tv);
			
			int offset = WUtils.getViewBottom(mActivity, mActivity.getMapView());
			// -2 is WRAP_CONTENT for both dimensions.
			FrameLayout.LayoutParams flParam = new FrameLayout.LayoutParams(-2, -2);
			flParam.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
			flParam.bottomMargin = offset+WUtils.dipToPixel(10);
			mActivity.addContentView(ll, flParam);
			
			mLocatingView = ll;
		}else{
			mLocatingView.setVisibility(View.VISIBLE);
		}
		TabButtonAdapter tabadapter = mActivity.getTabButtonAdapter();
		if(tabadapter != null){
			tabadapter.setEnableItem(R.string.locus_ta_location, false);
		}
	}
	/**
	 * Reverses setLocatingUI; safe to call before the bar has ever been built.
	 */
	public void setLocateEndUI(){
		if(mLocatingView != null){
			mLocatingView.setVisibility(View.GONE);
		}
		TabButtonAdapter tabadapter = mActivity.getTabButtonAdapter();
		if(tabadapter != null){
			tabadapter.setEnableItem(R.string.locus_ta_location,true);
		}
	}
}

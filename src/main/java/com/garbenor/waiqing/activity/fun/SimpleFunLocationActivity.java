/*
 * Map screen that shows one location passed as the Serializable data extra: a labelled marker plus
 * a popup above it with a route-planning button. onMapLoaded draws the marker, centres the camera
 * at the default zoom of 9, and opens the popup once the marker's projected point lies within the
 * screen rectangle. show builds or reuses the popup, fills it from a LocationShowProtocol,
 * measures it and records the marker. updateCurrentSelectViewPos then keeps the popup above that
 * marker on each camera change, and tapping tvGo plans a route from the current location to the
 * popup's stored data.
 */
package com.garbenor.waiqing.activity.fun;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.map.XBitmapDescriptor;
import com.garbenor.map.XBitmapDescriptorFactory;
import com.garbenor.map.XCameraPosition;
import com.garbenor.map.XCameraUpdateFactory;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XMarker;
import com.garbenor.map.XMarkerOptions;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.map.MapUtilsEx;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;

public class SimpleFunLocationActivity extends XMapActivity{
	
	private View mCurrentSelectView;
	private XMarker mCurrentMarker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsLocate(true);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public float getDefaultZoom() {
		return 9.0f;
	}
	
	@Override
	public boolean onMarkerClick(XMarker marker) {
		// onMapLoaded attaches the LocationShowProtocol to the marker, so tapping it reopens the
		// popup; markers carrying other objects only reach the base handler.
		Object obj = marker.getObject();
		if(obj != null && (obj instanceof LocationShowProtocol)){
			LocationShowProtocol data = (LocationShowProtocol) obj;
			show(data,marker);
		}
		
		return super.onMarkerClick(marker);
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		
		// The data extra is required: it is dereferenced immediately for the title, the marker
		// label and the coordinates.
		final LocationShowProtocol data = (LocationShowProtocol) getIntent().getSerializableExtra("data");
		mTextViewTitle.setText(data.getTitleName());
		{
			TextView tv = new TextView(this);
			SystemUtils.setTextColorResId(tv, R.color.white);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setBackgroundResource(R.drawable.track_map_blue);
			tv.setPadding(WUtils.dipToPixel(4), WUtils.dipToPixel(4), WUtils.dipToPixel(4), WUtils.dipToPixel(13));
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setText(data.getMarkerName());
			// The marker icon is rendered from the styled TextView, so the marker name itself
			// appears on the map.
			final XMarker marker = getMap().addMarker(new XMarkerOptions()
								.position(new XLatLng(data.getLat(),data.getLng()))
								.icon(XBitmapDescriptorFactory.fromView(tv)));
			marker.setObject(data);
			
			addMoveCameraToMyLocationContain(new XLatLng(data.getLat(),data.getLng()));
			
			getMap().moveCamera(XCameraUpdateFactory.newLatLngZoom(new XLatLng(data.getLat(),data.getLng()), getDefaultZoom()));
			
			final Point point = getMap().getProjection().toScreenLocation(marker.getPosition());
			// The check uses the whole screen from the origin, not the map view's bounds.
			final Rect rect = new Rect(0, 0, XApplication.getScreenWidth(),XApplication.getScreenHeight());
			if(rect.contains(point.x,point.y)){
				show(data,marker);
			}else{
				// keep retrying until the marker lands on screen
				getMapView().post(new Runnable() {
					
					@Override
					public void run() {
						Point point = getMap().getProjection().toScreenLocation(marker.getPosition());
						if(rect.contains(point.x,point.y)){
							show(data,marker);
						}else{
							// Reposting stops once the activity is finishing; until then the check
							// repeats on each pass of the message queue.
							if(!isFinishing()){
								getMapView().post(this);
							}
						}
					}
				});
			}
		}
	}
	
	public View show(LocationShowProtocol data,XMarker marker){
		// The first call inflates the popup, wires tvGo and attaches it; later calls only make the
		// existing popup visible again.
		if(mCurrentSelectView == null){
			mCurrentSelectView = SystemUtils.inflate(this,R.layout.map_simple_popup);
			mCurrentSelectView.findViewById(R.id.tvGo).setOnClickListener(this);
			ViewGroup vg = (ViewGroup) findViewById(R.id.viewContent);
			// Without a viewContent container, a full-width FrameLayout overlay is added whose
			// margins match the map's vertical span within the content area. For example, with the
			// map top at 200 and the content top at 75, topMargin is 125.
			if(vg == null){
				Rect mapRect = new Rect();
				getMapView().getGlobalVisibleRect(mapRect);
				Rect rectDecor = new Rect();
				getWindow().findViewById(android.R.id.content).getGlobalVisibleRect(rectDecor);
				vg = new FrameLayout(this);
				FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				flp.topMargin = mapRect.top - rectDecor.top;
				flp.bottomMargin = rectDecor.bottom - mapRect.bottom;
				addContentView(vg, flp);
			}
			// The popup is added wrap-content and placed by translation, not by layout gravity.
			vg.addView(mCurrentSelectView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}else{
			mCurrentSelectView.setVisibility(View.VISIBLE);
		}
		
		TextView tvName = (TextView) mCurrentSelectView.findViewById(R.id.tvName);
		TextView tvLocation = (TextView) mCurrentSelectView.findViewById(R.id.tvLocation);
		
		tvName.setText(data.getPopupName());
		tvLocation.setText(data.getLocation());
		
		// The tag holds the data that onClick reads when tvGo is tapped.
		mCurrentSelectView.setTag(data);
		
		// Measuring with no limits gives the popup's natural size, which the translation math
		// needs before any layout pass has run.
		mCurrentSelectView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		
		// An over-wide popup is re-measured at exactly the screen width so its text wraps. For
		// example, a natural width of 1200 on a 1080 screen becomes a measured width of exactly
		// 1080.
		if(mCurrentSelectView.getMeasuredWidth() > WQApplication.getScreenWidth()){
			mCurrentSelectView.measure(View.MeasureSpec.makeMeasureSpec(WQApplication.getScreenWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		}
		
		// The marker is remembered so that onCameraChange can keep repositioning the popup for it.
		mCurrentMarker = marker;
		updateCurrentSelectViewPos(marker);
		
		return mCurrentSelectView;
	}
	
	public void updateCurrentSelectViewPos(XMarker marker){
		// Does nothing when there is no marker or popup, or when the popup is not visible.
		if(marker == null || mCurrentSelectView == null || mCurrentSelectView.getVisibility() != View.VISIBLE){
			return;
		}
		// The first icon's height sets the vertical offset; without an icon, 37dp is used instead.
		XBitmapDescriptor bd = WUtils.getFirstItem(marker.getIcons());
		Point markerPoint = getMap().getProjection().toScreenLocation(marker.getPosition());
		if(markerPoint != null){
			// Centres the popup horizontally on the marker: with x = 540 and a width of 300,
			// translationX is 540 - 150 = 390.
			ViewHelper.setTranslationX(mCurrentSelectView,  markerPoint.x - mCurrentSelectView.getMeasuredWidth() / 2);
			// The popup's bottom sits on the icon's top: with y = 900, an icon of 80 and a popup
			// of 150, translationY is 900 - 80 - 150 = 670.
			ViewHelper.setTranslationY(mCurrentSelectView,  
					markerPoint.y 
					- (bd == null ? SystemUtils.dipToPixel(this, 37) : bd.getHeight()) 
					- mCurrentSelectView.getMeasuredHeight());
		}
	}

	@Override
	public void onCameraChange(XCameraPosition arg0) {
		super.onCameraChange(arg0);
		updateCurrentSelectViewPos(mCurrentMarker);
	}
	
	@Override
	protected void onMoveCameraToMyLocation(XLatLng latLng) {
		// The base my-location camera move runs only while
		// hasMoveCameraToMyLocationContainPositions is true; onMapLoaded registers the shown
		// location through addMoveCameraToMyLocationContain.
		if(hasMoveCameraToMyLocationContainPositions()){
			super.onMoveCameraToMyLocation(latLng);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(R.id.tvGo == v.getId()){
			if(mCurrentSelectView != null){
				LocationShowProtocol data = (LocationShowProtocol) mCurrentSelectView.getTag();
				// Routing needs a popup whose tag holds data; the origin is getMyLocation() and
				// the destination label is the data's location text.
				if(data != null){
					MapUtilsEx.requestRoutePlanning(this,getMyLocation(),new XLatLng(data.getLat(), data.getLng()), data.getLocation());
				}
			}
		}
	}
	
	@Override
	public boolean isAddMyLocationMarker() {
		return true;
	}
	
	/**
	 * Everything this screen reads from its data; being Serializable lets it travel in the data
	 * intent extra.
	 */
	public interface LocationShowProtocol extends Serializable{
		double getLat();
		double getLng();
		String getLocation();
		String getPopupName();
		String getMarkerName();
		String getTitleName();
	}
	
	/**
	 * Setters return this so a caller can chain them; any string left unset stays null.
	 */
	public static class SimpleLocationShow implements LocationShowProtocol{

		private static final long serialVersionUID = 1L;
		private double mLat,mLng;
		private String mLocation,mPopupName,mMarkerName,mTitleName;
		
		public SimpleLocationShow setTitleName(String titleName) {
			mTitleName = titleName;
			return this;
		}

		public SimpleLocationShow setPopupName(String popupName) {
			mPopupName = popupName;
			return this;
		}

		public SimpleLocationShow setMarkerName(String markerName) {
			mMarkerName = markerName;
			return this;
		}

		public SimpleLocationShow setLat(double lat) {
			mLat = lat;
			return this;
		}

		public SimpleLocationShow setLng(double lng) {
			mLng = lng;
			return this;
		}

		public SimpleLocationShow setLocation(String location) {
			mLocation = location;
			return this;
		}


		@Override
		public double getLat() {
			return mLat;
		}

		@Override
		public double getLng() {
			return mLng;
		}

		@Override
		public String getLocation() {
			return mLocation;
		}

		@Override
		public String getPopupName() {
			return mPopupName;
		}

		@Override
		public String getMarkerName() {
			return mMarkerName;
		}

		@Override
		public String getTitleName() {
			return mTitleName;
		}
	}
}

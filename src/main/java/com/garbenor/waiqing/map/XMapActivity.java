/*
 * A base map screen that creates the map view, can request the device location, draws a
 * my-location dot with an accuracy circle, and moves the camera to that fix. Marker clicks, map
 * clicks, map load, camera changes and visibility changes are passed on to plugins found by type
 * through getPlugins, so screens can add behaviour without overriding these callbacks. A fix comes
 * either from the cached last known location on the first resume or from the request started in
 * onPostCreate. In both cases it goes through onSetMyLocation and then onMoveCameraToMyLocation.
 * setIsLocate must be called before onPostCreate for the location request to be made.
 */
package com.garbenor.waiqing.map;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.map.MapUtils;
import com.garbenor.map.OnCameraChangeListener;
import com.garbenor.map.OnMapClickListener;
import com.garbenor.map.OnMapLoadedListener;
import com.garbenor.map.OnMarkerClickListener;
import com.garbenor.map.XBitmapDescriptorFactory;
import com.garbenor.map.XCameraPosition;
import com.garbenor.map.XCameraUpdateFactory;
import com.garbenor.map.XCircle;
import com.garbenor.map.XCircleOptions;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLatLngBounds;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.map.XMap;
import com.garbenor.map.XMarker;
import com.garbenor.map.XMarkerOptions;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class XMapActivity extends BaseActivity implements View.OnClickListener,XLocationManager.OnGetLocationListener,
		OnCameraChangeListener,OnMarkerClickListener,OnMapLoadedListener,OnMapClickListener{	
	
	/**
	 * Plugins are asked in turn; the first one returning true consumes the click and the later
	 * ones are not called.
	 */
	public interface OnMarkerClickPlugin extends ActivityBasePlugin{
		public boolean onMarkerClicked(XMarker marker);
	}
	
	/**
	 * If any plugin returns false, the camera move for that location is cancelled.
	 */
	public interface OnCheckMoveCameraToMyLocationPlugin extends ActivityBasePlugin{
		public boolean onCheckMoveCameraToMyLocation(XLatLng latLng);
	}
	
	public interface OnMapCameraChangeFinishPlugin extends ActivityBasePlugin{
		public void onMapCameraChangeFinish(XCameraPosition cameraPosition);
	}
	
	public interface OnMapCameraChangePlugin extends ActivityBasePlugin{
		public void onMapCameraChange(XCameraPosition cameraPosition);
	}
	
	public interface OnMapClickPlugin extends ActivityBasePlugin{
		public void onMapClick(XLatLng latLng);
	}
	
	public interface OnMapLoadedPlugin extends ActivityBasePlugin{
		public void onMapLoaded();
	}
	
	public interface MapVisibleChangePlugin extends ActivityBasePlugin{
		public void onMapVisibleChange(boolean visible);
	}
	
	private XMap mMap;
	private View mMapView;
	/**
	 * Read in onPostCreate, on the first onResume and in onDestroy, so the request and its
	 * unregistering stay paired.
	 */
	private boolean mIsLocate;
	private int mLocateMyViewId;
	/**
	 * Limits setUpMapIfNeeded to the first onResume, so listeners and the cached-fix move are not
	 * repeated after each return to the screen.
	 */
	private boolean mHasResumeLocate;
	private XLocation mMyLocation;
	private XMarker mMyLocationMarker;
	private XCircle	mMyLocationCircle;
	/**
	 * False until the first camera move, so the first zoom to my location uses getDefaultZoom and
	 * later moves keep the user's current zoom.
	 */
	private boolean mHasSetZoom;
	/**
	 * True only while locateMy runs from a click on the locate view, so plugins reached from it
	 * can tell a user-triggered move through isLocateByClickBtn.
	 */
	private boolean mIsLocateByClickBtn;
	private boolean mIsMapLoaded;
	private TabButtonAdapter mTabButtonAdapter;
	
	/**
	 * Extra points the camera fit must also show; stays null until the first
	 * addMoveCameraToMyLocationContain call.
	 */
	private List<XLatLng> mMoveCameraContainLocations;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mTabButtonAdapter = WUtils.initBottomTabUI(this);
		initMap();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isLocate()){
			XLocationManager.cancelLocationListener(this);
		}
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mActivityLayoutId = R.layout.activity_map;
	}
	
	@Override
	protected void onPostCreate(Bundle arg0) {
		super.onPostCreate(arg0);
		if(isLocate()){
			showXProgressDialog(getString(R.string.locating));
			// Times out after 30000 ms; the result arrives in onGetLocationFinished, which closes
			// the progress dialog.
			XLocationManager.requestGetLocation(this, 
					new XLocationManager.LocateParamBuilder().setAutoClear(true).setTimeOut(30000l).
							setNeedDesc(WQApplication.mIsNeedDesc));
		}
	}
	
	protected void initMap(){
		if(mMap ==null){
			mMap = new XMap(this, R.id.map);
			mMapView = mMap.getView();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!mHasResumeLocate){
			mHasResumeLocate = true;
			setUpMapIfNeeded();
		}
	}
	
	public void setIsLocate(boolean is){
		mIsLocate = is;
	}
	public final boolean isLocate(){
		return mIsLocate;
	}
	
	public void addMyLocationMarker(){
		if(mMap !=null && mMyLocation!=null){
			addMyLocationMarker(mMyLocation);
		}
	}
	
	public void addMoveCameraToMyLocationContain(XLatLng chinaPosition){
		if(mMoveCameraContainLocations == null)
			mMoveCameraContainLocations = new ArrayList<XLatLng>();
		mMoveCameraContainLocations.add(chinaPosition);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	protected void setUpMapIfNeeded(){
		initMap();
		if(isLocate()){
			// A cached fix is shown at once while the fresh request from onPostCreate is still
			// pending.
			XLocation location = XLocationManager.getLastKnownLocation();
			if(location!=null){
				XLatLng latlng = new XLatLng(location.getLatitude(), location.getLongitude());
				onSetMyLocation(location);
				onMoveCameraToMyLocation(latlng);
			}			
		}
        
		mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnCameraChangeListener(this);
        mMap.setOnMapLoadedListener(this);
        mMap.setOnMapClickListener(this);
	}
	
	@Override
	public boolean onMarkerClick(XMarker marker) {
		for(OnMarkerClickPlugin plugin : getPlugins(OnMarkerClickPlugin.class)){
			if(plugin.onMarkerClicked(marker)){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onMapClick(XLatLng position) {
		for(OnMapClickPlugin plugin : getPlugins(OnMapClickPlugin.class)){
			plugin.onMapClick(position);
		}
	}
	
	@Override
	public void onMapLoaded() {
		mIsMapLoaded = true;
		for(OnMapLoadedPlugin plugin : getPlugins(OnMapLoadedPlugin.class)){
			plugin.onMapLoaded();
		}
	}
	
	public void setLocateMyViewId(int id){
		mLocateMyViewId = id;
		View v = findViewById(id);
		if(v!=null)
			v.setOnClickListener(this);
	}
	
	public boolean isMapLoaded(){
		return mIsMapLoaded;
	}
	
	public TabButtonAdapter getTabButtonAdapter(){
		return mTabButtonAdapter;
	}
	
	@Override
	public void onClick(View v) {
		// Only clicks on the view given to setLocateMyViewId are handled here.
		if(mLocateMyViewId == v.getId()){
			mIsLocateByClickBtn = true;
			locateMy();
			// Reset right away, so the flag holds only during the synchronous locateMy call.
			mIsLocateByClickBtn = false;
		}
	}
	
	public boolean isLocateByClickBtn(){
		return mIsLocateByClickBtn;
	}
	
	public void locateMy(){
		// Does nothing until a first fix has been stored.
		if(mMyLocation!=null){
			onSetMyLocation(mMyLocation);
			onMoveCameraToMyLocation(MapUtils.toLatLng(mMyLocation));
		}
	}

	public XMap getMap(){
		return mMap;
	}
	public void clear(){
		mMap.clear();
		// map.clear removes all overlays, so the references are dropped to make
		// addMyLocationMarker create new ones instead of updating removed objects.
		mMyLocationMarker = null;
		mMyLocationCircle = null;
	}
	public View getMapView(){
		return mMapView;
	}
	public XLocation getMyLocation(){
		return mMyLocation;
	}

	@Override
	public void onCameraChange(XCameraPosition cameraPosition) {
		for(OnMapCameraChangePlugin plugin : getPlugins(OnMapCameraChangePlugin.class)){
			plugin.onMapCameraChange(cameraPosition);
		}
	}

	@Override
	public void onCameraChangeFinish(XCameraPosition cameraPosition) {
		for(OnMapCameraChangeFinishPlugin plugin : getPlugins(OnMapCameraChangeFinishPlugin.class)){
			plugin.onMapCameraChangeFinish(cameraPosition);
		}
	}
	
	protected void onSetMyLocation(XLocation location){
		if(location!=null){
			mMyLocation = location;
			
			// isAddMyLocationMarker returns false here, so the dot is drawn only when a subclass
			// overrides it; the location is stored either way.
			if(isAddMyLocationMarker()){
				addMyLocationMarker(location);
			}
		}
	}
	
	public void addMyLocationMarker(XLocation location){
		// The marker and circle are created once and then moved, so repeated fixes do not stack
		// overlays.
		if(mMyLocationMarker == null){
			// Anchor 0.5, 0.5 centres the dot icon on the coordinate.
			mMyLocationMarker = mMap.addMarker(new XMarkerOptions().position(MapUtils.toLatLng(location)).anchor(0.5f, 0.5f).
						icon(XBitmapDescriptorFactory.fromResource(R.drawable.track_map_dot)));
		}else{
			mMyLocationMarker.setPosition(MapUtils.toLatLng(location));
		}
		if(mMyLocationCircle == null){
			// The radius is the fix accuracy, so a 50 m accuracy gives a 50 m circle; the fill
			// alpha of 76 out of 255 is about 30% opacity.
			mMyLocationCircle = mMap.addCircle(new XCircleOptions().center(MapUtils.toLatLng(location))
					.radius(location.getAccuracy()).fillColor(Color.argb(76, 115, 194, 255))
					.strokeColor(Color.rgb(32, 138, 220)).strokeWidth(2));
		}else{
			mMyLocationCircle.setCenter(MapUtils.toLatLng(location));
			mMyLocationCircle.setRadius(location.getAccuracy());
		}
	}
	
	@Override
	public void onGetLocationFinished(XLocation location, boolean success) {
		dismissXProgressDialog();
		if(success){
			onSetMyLocation(location);
			onMoveCameraToMyLocation(MapUtils.toLatLng(location));
			// Stops after one successful fix unless isContinueLocate is overridden to return true.
			if(!isContinueLocate()){
				XLocationManager.cancelLocationListener(this);
			}
		}else{
			mToastManager.show(R.string.toast_locate_fail);
		}
	}
	
	public void moveCameraToContainMyLocation(){
		onMoveCameraToMyLocation(MapUtils.toLatLng(getMyLocation()));
	}
	
	public boolean hasMoveCameraToMyLocationContainPositions(){
		return !WUtils.isCollectionEmpty(mMoveCameraContainLocations);
	}
	
	/**
	 * With a fix and one contain point, the camera fits both with 10 dp of padding. With no
	 * contain points, the first move zooms to the fix at 12 and later moves keep the current zoom.
	 */
	protected void onMoveCameraToMyLocation(final XLatLng myLatLng){
		if(myLatLng!=null){
			for(OnCheckMoveCameraToMyLocationPlugin plugin : getPlugins(OnCheckMoveCameraToMyLocationPlugin.class)){
				if(!plugin.onCheckMoveCameraToMyLocation(myLatLng)){
					return;
				}
			}
		}
		// Contain points are still fitted when myLatLng is null.
		if(!WUtils.isCollectionEmpty(mMoveCameraContainLocations)){
			XLatLngBounds.Builder builder = new XLatLngBounds.Builder();
			if(myLatLng!=null)
				builder.include(myLatLng);
			for(XLatLng chinaPosition : mMoveCameraContainLocations){
				builder.include(chinaPosition);
			}
			mMap.animateCamera(XCameraUpdateFactory.newLatLngBounds(builder.build(), WUtils.dipToPixel(10)));
		}else{
			if(myLatLng!=null){
				// No move is made while the map reports no camera position.
				XCameraPosition cp = mMap.getCameraPosition();
				if(cp!=null)
					mMap.animateCamera(XCameraUpdateFactory.newLatLngZoom(myLatLng, mHasSetZoom ? cp.getZoom() : getDefaultZoom()));
			}
		}
		// Also set when no move was made, so the next move keeps the current zoom instead of using
		// the default.
		mHasSetZoom = true;
	}
	
	public void notifyMapVisibleChange(boolean visible){
		for(MapVisibleChangePlugin plugin : getPlugins(MapVisibleChangePlugin.class)){
			plugin.onMapVisibleChange(visible);
		}
	}
	
	/**
	 * Used only for the first zoom to my location; subclasses may override it.
	 */
	public float getDefaultZoom(){
		return 12f;
	}
	
	public boolean isAddMyLocationMarker(){
		return false;
	}
	
	public boolean isContinueLocate(){
		return false;
	}
}

/*
 * Wraps a provider map implementation behind one facade: the static MapCreator builds the map from
 * a fragment, and each circle, marker, polyline, polygon or ground overlay added through it is
 * returned as an inner wrapper that forwards calls to the real item. The wrappers are kept in a
 * registry so that clear() can spare items flagged to survive a clear, and so that removals can be
 * reported to item-remove listeners. Loaded, marker-click and camera events from the
 * implementation are fanned out to registered listeners and, on load, to XMapPlugin managers.
 * setMapCreator must run before any XMap is constructed.
 */
package com.garbenor.map;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XMap{
	
	/**
	 * Shared by all instances; the constructor and setOfflineDataPath use it directly, so it must
	 * be set before either runs.
	 */
	private static MapCreator 	creator;
	
	public static void setMapCreator(MapCreator creator){
		XMap.creator = creator;
	}
	
	public static MapCreator getMapCreator(){
		return creator;
	}
	
	private static LocateCreator 	locateCreator;
	
	public static void setLocateCreator(LocateCreator creator){
		XMap.locateCreator = creator;
	}
	
	public static LocateCreator getLocateCreator(){
		return locateCreator;
	}
	
	public enum CoorType{
		National,
		BD
	}
	
	public static CoorType locationCoorType = CoorType.National;
	
	/**
	 * The provider map that all calls delegate to, created once in the constructor.
	 */
	private MapInterface impl;
	
	private OnMapLoadedListener		mMapLoadedListener;
	
	/**
	 * Each list is created on the first add, so it stays null until a listener is registered,
	 * which the dispatch loops check for.
	 */
	private List<OnMarkerClickListener>   mOnMarkerClickListeners;
	private List<OnCameraChangeListener> mOnCameraChangeListeners;
	private List<OnMapClearListener>	 mOnMapClearListeners;
	private List<OnMapItemRemoveListener>	 mOnMapItemRemoveListeners;
	
	/**
	 * Lock for mMapIgnoreClearItems; that map is created lazily and may be null, so it cannot
	 * serve as its own lock.
	 */
	private Object 									mMapIgnoreClearItemsSync = new Object();
	/**
	 * Items kept by clear(); each key maps to itself, so the map is used as a set.
	 */
	private HashMap<XMapItem, XMapItem> 		mMapIgnoreClearItems;
	/**
	 * Every wrapper handed out by the add methods, used as a set and guarded by synchronizing on
	 * itself; entries leave through onRemoved or clear().
	 */
	private HashMap<XMapItem, XMapItem> 		mMapAllItems = new HashMap<XMapItem, XMapItem>();
	
	private View 	mMapView;
	
	// Restores the zoom level saved on pause once the map reports a valid camera again
	private class FixBugPlugin extends ActivityPlugin<BaseActivity> implements Runnable{
		
		/**
		 * Read in onPause; it is zero until the first pause, so onResume posts nothing before
		 * then.
		 */
		private float	mMapSaveZoom;
		
		@Override
		protected void onResume() {
			super.onResume();
			if(mMapSaveZoom > 0){
				XApplication.getApplication().getMainThreadHandler().post(this);
			}
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Drops any pending run, which could otherwise keep reposting itself after the
			// activity is gone.
			XApplication.getApplication().getMainThreadHandler().removeCallbacks(this);
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			mMapSaveZoom = getCameraPosition().getZoom();
		}
		
		/**
		 * A zoom of 0 or less means the map is not ready yet, so run reposts itself and retries on
		 * a later pass; a null position ends the attempt with no retry. Example: saved zoom 15 and
		 * the map resumes at 3, so the camera moves to the same target at zoom 15; at 15 already,
		 * nothing moves.
		 */
		public void run() {
			XCameraPosition pos = getCameraPosition();
			if(pos != null){
				if(pos.getZoom() > 0){
					if(pos.getZoom() != mMapSaveZoom){
						moveCamera(XCameraUpdateFactory.newLatLngZoom(pos.getTarget(), mMapSaveZoom));
					}
				}else{
					XApplication.getApplication().getMainThreadHandler().post(this);
				}
			}
		}
	}
	
	/**
	 * If layoutId names a fragment, that fragment's view is used; otherwise layoutId must be a
	 * ViewGroup, the creator's layout is inflated into it, and the map fragment is then looked up
	 * by the creator's id.
	 */
	public XMap(final FragmentActivity activity,int layoutId){
		Fragment f = activity.getSupportFragmentManager().findFragmentById(layoutId);
		if(f == null){
			mMapView = activity.findViewById(layoutId);
			LayoutInflater inflater = activity.getLayoutInflater();
			inflater.inflate(creator.getFragmentLayoutId(), (ViewGroup)mMapView);
			f = activity.getSupportFragmentManager().findFragmentById(creator.getFragmentLayoutMapId());
			impl = creator.createMap(f);
		}else{
			mMapView = f.getView();
			impl = creator.createMap(f);
		}
		// One forwarding listener per event type is installed here; the instance listeners are
		// read only when an event arrives, so they may be registered after construction.
		impl.setOnMapLoadedListener(new OnMapLoadedListener() {
			
			@Override
			public void onMapLoaded() {
				if(mMapLoadedListener != null){
					mMapLoadedListener.onMapLoaded();
				}
				// Plugins are notified only when the host is a BaseActivity, and only after the
				// single load listener.
				if(activity instanceof BaseActivity){
					for(XMapPlugin plugin:XApplication.getManagers(XMapPlugin.class)){
						plugin.onXMapLoaded(XMap.this, (BaseActivity) activity);
					}	
				}
			}
		});
		impl.setOnMarkerClickListener(new OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(XMarker marker) {
				if(mOnMarkerClickListeners != null){
					for(OnMarkerClickListener listener:mOnMarkerClickListeners){
						// Listeners are asked in registration order; the first that returns true
						// consumes the click and later ones are skipped, while false means none
						// handled it.
						if(listener.onMarkerClick(marker)){
							return true;
						}
					}
				}
				return false;
			}
		});
		impl.setOnCameraChangeListener(new OnCameraChangeListener() {
			@Override
			public void onCameraChangeFinish(XCameraPosition position) {
				// Both camera callbacks reach every registered listener, with no early exit.
				if(mOnCameraChangeListeners != null){
					for(OnCameraChangeListener listener:mOnCameraChangeListeners){
						listener.onCameraChangeFinish(position);
					}
				}
			}
			
			@Override
			public void onCameraChange(XCameraPosition position) {
				if(mOnCameraChangeListeners != null){
					for(OnCameraChangeListener listener:mOnCameraChangeListeners){
						listener.onCameraChange(position);
					}
				}
			}
		});
	}
	
	/**
	 * Goes through the static creator, so setMapCreator must have been called first.
	 */
	public static void setOfflineDataPath(String path){
		getMapCreator().setOfflineDataPath(path);
	}
	
	public View getView(){
		return mMapView;
	}
	
	/**
	 * Each call registers a new plugin, so calling it twice for one activity leaves two plugins
	 * registered.
	 */
	public void handleZoomBug(BaseActivity activity){
		if(activity == null || !(activity instanceof BaseActivity)){
			return;
		}
		activity.registerPlugin(new FixBugPlugin());
	}
	
	/**
	 * Marks an item to survive clear(); the set is created on first use, and the item leaves it
	 * when its wrapper reports removal.
	 */
	public void addToIgoneClearMapItem(XMapItem item){
		synchronized (mMapIgnoreClearItemsSync) {
			if(mMapIgnoreClearItems == null){
				mMapIgnoreClearItems = new HashMap<XMapItem, XMapItem>();
			}
			mMapIgnoreClearItems.put(item, item);
		}
	}
	
	/**
	 * Each add method first creates the real item, then wraps it together with its options so the
	 * wrapper can create a replacement later.
	 */
	public XCircle addCircle(XCircleOptions option){
		XCircle c = impl.addCircle(option);
		return proxyMapItem(new XCircleWrapper(c,option));
	}
	
	public XMarker addMarker(XMarkerOptions option){
		XMarker m = impl.addMarker(option);
		return proxyMapItem(new XMarkerWrapper(m,option));
	}
	
	public XPolyline addPolyline(XPolylineOptions option){
		XPolyline o = impl.addPolyLine(option);
		return proxyMapItem(new XPolylineWrapper(o,option));
	}
	
	public XPolygon addPolygon(XPolygonOptions option){
		XPolygon o = impl.addPolygon(option);
		return proxyMapItem(new XPolygonWrapper(o,option));
	}
	
	public XGroundOverlay addGroundOverlay(XGroundOverlayOptions option) {
		XGroundOverlay overlay = impl.addGroundOverlay(option);
		return proxyMapItem(new XGroundOverlayWrapper(overlay,option));
	}
	
	/**
	 * Registers the wrapper and returns it as the item interface; the cast holds because each
	 * wrapper class implements the interface it wraps, as XCircleWrapper implements XCircle.
	 */
	@SuppressWarnings("unchecked")
	private <T extends XMapItem,Option> T proxyMapItem(XMapItemWrapper<T,Option> item){
		synchronized (mMapAllItems) {
			mMapAllItems.put(item, item);
		}
		return (T) item;
	}
	
	/**
	 * Base of the handed-out items: it forwards to the provider item in mWrapper and keeps the
	 * creation options, so onRebuildWrapper can make a fresh item.
	 */
	abstract class XMapItemWrapper<T extends XMapItem,Option> implements XMapItem{
		
		protected T mWrapper;
		protected Option mOption;
		
		
		public XMapItemWrapper(T wrapper,Option option) {
			super();
			this.mWrapper = wrapper;
			this.mOption = option;
		}

		protected abstract T onRebuildWrapper();
		
		
		/**
		 * Swaps in a new provider item built from the stored options; the old item is not removed
		 * here.
		 */
		final void rebuildWrapper(){
			mWrapper = onRebuildWrapper();
		}
		
		@Override
		public void remove() {
			mWrapper.remove();
			onRemoved();
		}
		
		/**
		 * The two locks are taken one after the other, not nested; the remove listeners run while
		 * the mMapAllItems lock is held.
		 */
		protected void onRemoved(){
			synchronized (mMapIgnoreClearItemsSync) {
				if(mMapIgnoreClearItems != null){
					mMapIgnoreClearItems.remove(this);
				}	
			}
			synchronized (mMapAllItems) {
				mMapAllItems.remove(this);
				if(mOnMapItemRemoveListeners != null){
					for(OnMapItemRemoveListener listener:mOnMapItemRemoveListeners){
						listener.onMapItemRemoved(this);
					}
				}
			}
		}
		
		@Override
		public void setVisible(boolean visible) {
			mWrapper.setVisible(visible);
		}
		
		@Override
		public boolean isVisible() {
			return mWrapper.isVisible();
		}
	}
	
	
	
	class XMarkerWrapper extends XMapItemWrapper<XMarker, XMarkerOptions> implements XMarker{

		public XMarkerWrapper(XMarker marker, XMarkerOptions option) {
			super(marker, option);
		}

		@Override
		protected XMarker onRebuildWrapper() {
			// Rebuilt from the stored options, then given the old marker's attached object, so
			// data set through setObject carries over.
			XMarker m = impl.addMarker(mOption);
			m.setObject(mWrapper.getObject());
			return m;
		}

		@Override
		public void setPosition(XLatLng latlng) {
			mWrapper.setPosition(latlng);
		}

		@Override
		public void setAnchor(float u, float v) {
			mWrapper.setAnchor(u, v);
		}

		@Override
		public void setIcon(XBitmapDescriptor bitmapDescriptor) {
			mWrapper.setIcon(bitmapDescriptor);
		}

		@Override
		public void setTitle(String title) {
			mWrapper.setTitle(title);
		}

		@Override
		public void setSnippet(String snippet) {
			mWrapper.setSnippet(snippet);
		}

		@Override
		public void setDraggable(boolean draggable) {
			mWrapper.setDraggable(draggable);
		}

		@Override
		public void setPerspective(boolean perspective) {
			mWrapper.setPerspective(perspective);
		}

		@Override
		public void setRotateAngle(int rotateAngle) {
			mWrapper.setRotateAngle(rotateAngle);
		}

		@Override
		public void setFlat(boolean flat) {
			mWrapper.setFlat(flat);
		}

		@Override
		public void setObject(Object object) {
			mWrapper.setObject(object);
		}

		@Override
		public void setToTop() {
			mWrapper.setToTop();
		}

		@Override
		public XLatLng getPosition() {
			return mWrapper.getPosition();
		}

		@Override
		public List<XBitmapDescriptor> getIcons() {
			return mWrapper.getIcons();
		}

		@Override
		public Object getObject() {
			return mWrapper.getObject();
		}

		@Override
		public void destroy() {
			mWrapper.destroy();
			onRemoved();
		}
	}
	
	class XCircleWrapper extends XMapItemWrapper<XCircle, XCircleOptions> implements XCircle{

		@Override
		protected XCircle onRebuildWrapper() {
			return impl.addCircle(mOption);
		}

		public XCircleWrapper(XCircle circle, XCircleOptions option) {
			super(circle, option);
		}

		@Override
		public void setCenter(XLatLng center) {
			mWrapper.setCenter(center);	
		}

		@Override
		public XLatLng getCenter() {
			return mWrapper.getCenter();
		}

		@Override
		public void setRadius(float radius) {
			mWrapper.setRadius(radius);
		}

		@Override
		public double getRadius() {
			return mWrapper.getRadius();
		}

		@Override
		public void destroy() {
			mWrapper.destroy();
			onRemoved();
		}
	}
	
	class XPolylineWrapper extends XMapItemWrapper<XPolyline, XPolylineOptions> implements XPolyline{

		public XPolylineWrapper(XPolyline polyline, XPolylineOptions option) {
			super(polyline, option);
		}

		@Override
		protected XPolyline onRebuildWrapper() {
			return impl.addPolyLine(mOption);
		}

		@Override
		public float getWidth() {
			return mWrapper.getWidth();
		}

		@Override
		public void setWidth(float width) {
			mWrapper.setWidth(width);
		}

		@Override
		public int getColor() {
			return mWrapper.getColor();
		}

		@Override
		public void setColor(int color) {
			mWrapper.setColor(color);
		}

		@Override
		public float getZIndex() {
			return mWrapper.getZIndex();
		}

		@Override
		public void setZIndex(float zIndex) {
			mWrapper.setZIndex(zIndex);
		}

		@Override
		public boolean isDottedLine() {
			return mWrapper.isDottedLine();
		}

		@Override
		public List<XLatLng> getPoints() {
			return mWrapper.getPoints();
		}
	}
	
	class XPolygonWrapper extends XMapItemWrapper<XPolygon, XPolygonOptions> implements XPolygon{

		public XPolygonWrapper(XPolygon polygon, XPolygonOptions option) {
			super(polygon, option);
		}

		@Override
		protected XPolygon onRebuildWrapper() {
			return impl.addPolygon(mOption);
		}

		@Override
		public void setFillColor(int color) {
			mWrapper.setFillColor(color);
		}

		@Override
		public int getFillColor() {
			return mWrapper.getFillColor();
		}

		@Override
		public void setStrokeColor(int color) {
			mWrapper.setStrokeColor(color);
		}

		@Override
		public int getStrokeColor() {
			return mWrapper.getStrokeColor();
		}

		@Override
		public void setStrokeWidth(float width) {
			mWrapper.setStrokeWidth(width);
		}

		@Override
		public float getStrokeWidth() {
			return mWrapper.getStrokeWidth();
		}

		@Override
		public float getZIndex() {
			return mWrapper.getZIndex();
		}

		@Override
		public void setZIndex(float zIndex) {
			mWrapper.setZIndex(zIndex);
		}

		@Override
		public void setPoints(List<XLatLng> points) {
			mWrapper.setPoints(points);
		}

		@Override
		public List<XLatLng> getPoints() {
			return mWrapper.getPoints();
		}

		@Override
		public boolean contains(XLatLng latLng) {
			return mWrapper.contains(latLng);
		}
	}
	
	class XGroundOverlayWrapper extends XMapItemWrapper<XGroundOverlay, XGroundOverlayOptions> implements XGroundOverlay{
		
		public XGroundOverlayWrapper(XGroundOverlay overlay,XGroundOverlayOptions options) {
			super(overlay, options);
		}

		@Override
		protected XGroundOverlay onRebuildWrapper() {
			return impl.addGroundOverlay(mOption);
		}
	}
	
	/**
	 * Appends to the listeners rather than replacing earlier ones, with no duplicate check, so a
	 * listener added twice is asked twice.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener){
		addOnMarkerClickListener(listener);
	}
	
	void addOnMarkerClickListener(OnMarkerClickListener listener){
		if(mOnMarkerClickListeners == null){
			mOnMarkerClickListeners = new ArrayList<OnMarkerClickListener>();
		}
		mOnMarkerClickListeners.add(listener);
	}
	
	public void setOnCameraChangeListener(OnCameraChangeListener listener){
		addOnCameraChangeListener(listener);
	}
	
	/**
	 * Package-private so that helpers in this package, such as the bounds manager, can subscribe;
	 * a listener already present is not added again.
	 */
	void addOnCameraChangeListener(OnCameraChangeListener listener){
		if(mOnCameraChangeListeners == null){
			mOnCameraChangeListeners = new ArrayList<OnCameraChangeListener>();
		}
		if(!mOnCameraChangeListeners.contains(listener)){
			mOnCameraChangeListeners.add(listener);
		}
	}
	
	public void addOnMapClearListener(OnMapClearListener listener){
		if(mOnMapClearListeners == null){
			mOnMapClearListeners = new ArrayList<OnMapClearListener>();
		}
		if(!mOnMapClearListeners.contains(listener)){
			mOnMapClearListeners.add(listener);
		}
	}
	
	public void addOnMapItemRemoveListener(OnMapItemRemoveListener listener){
		if(mOnMapItemRemoveListeners == null){
			mOnMapItemRemoveListeners = new ArrayList<OnMapItemRemoveListener>();
		}
		if(!mOnMapItemRemoveListeners.contains(listener)){
			mOnMapItemRemoveListeners.add(listener);
		}
	}
	
	public void setOnMapClickListener(OnMapClickListener listener){
		impl.setOnMapClickListener(listener);
	}
	
	/**
	 * Single slot: a later call replaces the earlier listener.
	 */
	public void setOnMapLoadedListener(OnMapLoadedListener listener){
		this.mMapLoadedListener = listener;
	}
	
	public XUISettings getUiSettings(){
		return impl.getUiSettings();
	}
	
	public void setLoadOfflineData(boolean offline){
		impl.setLoadOfflineData(offline);
	}
	
	public void animateCamera(XCameraUpdate update){
		impl.animateCamera(update);
	}
	
	public void animateCamera(XCameraUpdate update, long duration,
            CancelableCallback callback){
		impl.animateCamera(update, duration, callback);
	}
	
	public void moveCamera(XCameraUpdate update){
		impl.moveCamera(update);
	}
	
	public XCameraPosition getCameraPosition(){
		return impl.getCameraPosition();
	}
	
	public XProjection getProjection(){
		return impl.getProjection();
	}
	
	public float getScalePerPixel(){
		return impl.getScalePerPixel();
	}
	
	public void setPointToCenter(int x,int y){
		impl.setPointToCenter(x, y);
	}
	
	/**
	 * When items are flagged to survive, only the other items are removed one by one and the clear
	 * listeners are not told. Otherwise the whole map is wiped in one call and the clear listeners
	 * are told, but the item-remove listeners are not. Example: with items A, B and C and only B
	 * flagged, B remains and remove listeners fire for A and C.
	 */
	public void clear() {
		if(hasIgnoreClearMapItems()){
			// Collected first because item.remove() takes the item out of mMapAllItems, which
			// would disturb the iteration if it were done inside the loop.
			List<XMapItem> deleteItems = new ArrayList<XMapItem>();
			synchronized (mMapAllItems) {
				for(Map.Entry<XMapItem, XMapItem> entry:mMapAllItems.entrySet()){
					// The locks nest in this order here: mMapAllItems, then the ignore lock.
					synchronized (mMapIgnoreClearItemsSync) {
						if(!mMapIgnoreClearItems.containsKey(entry.getKey())){
							deleteItems.add(entry.getKey());
						}
					}
				}
			}
			for(XMapItem item:deleteItems){
				item.remove();
				mMapAllItems.remove(item);
			}
		}else{
			impl.clear();
			synchronized (mMapAllItems) {
				mMapAllItems.clear();
			}
			if(mOnMapClearListeners != null){
				for(OnMapClearListener l:mOnMapClearListeners){
					l.onMapCleared();
				}
			}
		}
	}

	/**
	 * True only when the set exists and is non-empty; once the last flagged item is removed,
	 * clear() goes back to the full wipe.
	 */
	private boolean hasIgnoreClearMapItems(){
		synchronized (mMapIgnoreClearItemsSync) {
			return mMapIgnoreClearItems != null && mMapIgnoreClearItems.size() > 0;
		}
	}
}

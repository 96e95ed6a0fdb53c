/*
 * Groups caller markers into clusters, each drawn on the map by one real marker. addMarker returns
 * an XMarkerDelegate, a lightweight XMarker; only the delegate currently chosen by its cluster
 * controls the real marker's object and visibility, and the real marker's options come from the
 * Creator applied to that delegate's param. A cluster's area is a square of mGridSize screen
 * pixels on each side of a centre, fixed in lat/lng at the zoom it was built. When the camera
 * settles at a new zoom, onCameraChangeFinish rebuilds every cluster's bounds and membership and
 * hides the real markers left unused. Code holding both collection locks takes mMapParamToXMarker
 * first.
 */
package com.garbenor.map;

import android.graphics.Point;

import com.garbenor.core.Creator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MarkerClusterManager implements OnCameraChangeListener{

	private XMap mMap;
	/**
	 * All clusters, used or hidden; hidden ones stay here and can be reused by the next regroup.
	 */
	private List<MarkerCluster> mMarkerClusters = new ArrayList<MarkerCluster>();
	/**
	 * Param to delegate, keyed by equals/hashCode, so adding an equal param again replaces the
	 * earlier entry.
	 */
	private HashMap<Object, XMarkerDelegate> mMapParamToXMarker = new HashMap<Object, XMarkerDelegate>();
	/**
	 * Half the square's side in screen pixels; it is read whenever bounds are rebuilt, so
	 * setGridSize affects only clusters built or rebuilt afterwards.
	 */
	private int mGridSize = 100;
	/**
	 * Turns a param into options for the real marker; it is called on every cluster creation and
	 * every swap, and its results are not cached.
	 */
	private Creator<XMarkerOptions, Object> mMarkerOptionsCreator;
	
	/**
	 * -1 makes the first onCameraChangeFinish regroup unless the reported zoom is itself -1.
	 */
	private float mZoom = -1;
	
	public MarkerClusterManager(XMap map,Creator<XMarkerOptions, Object> markerOptionsCreator){
		mMap = map;
		mMarkerOptionsCreator = markerOptionsCreator;
		// Without this registration, clusters would never be rebuilt when the zoom changes.
		map.addOnCameraChangeListener(this);
	}
	
	public MarkerClusterManager setGridSize(int gridSize){
		mGridSize = gridSize;
		return this;
	}
	
	/**
	 * Joins the first existing used cluster whose bounds contain the position. Otherwise it creates a
	 * new cluster, whose real marker shows this param's options.
	 */
	public XMarker addMarker(Object mapParam,XLatLng position){
		// mapParam must be non-null, since cluster param sets are ConcurrentHashMaps, which throw
		// on null keys.
		MarkerCluster cluster = null;
		boolean hasInsert = false;
		synchronized (mMarkerClusters) {
			for(MarkerCluster c : mMarkerClusters){
				// Only used clusters can be joined here; clusters hidden at the last regroup wait
				// for the next one.
				if(c.mUsed && c.contains(position)){
					c.addMarkerOptionCreatorParam(mapParam);
					cluster = c;
					hasInsert = true;
					break;
				}
			}
		}
		if(!hasInsert){
			cluster = new MarkerCluster(position, mapParam, this, null);
			synchronized (mMarkerClusters) {
				mMarkerClusters.add(cluster);
			}
		}
		XMarkerDelegate markerDelegate = new XMarkerDelegate(cluster, mapParam, position);
		synchronized (mMapParamToXMarker) {
			mMapParamToXMarker.put(mapParam, markerDelegate);
		}
		// A joined cluster keeps showing its existing current delegate; only a new cluster makes
		// this one current, and until this line that cluster has none.
		if(!hasInsert){
			cluster.setCurrentMarkerDelegate(markerDelegate);
		}
		// The caller gets the delegate, not the real marker, so later calls go through
		// XMarkerDelegate.
		return markerDelegate;
	}
	
	/**
	 * Identity comparison against the real marker of each cluster still in the list; markers of
	 * clusters dropped by remove() no longer match.
	 */
	public boolean isClusterMarker(XMarker marker){
		synchronized (mMarkerClusters) {
			for(MarkerCluster c : mMarkerClusters){
				if(c.mMarker == marker){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public void onCameraChangeFinish(XCameraPosition cameraPosition) {
		float zoom = cameraPosition.getZoom();
		// Pans and other changes at the same zoom return here; only a new zoom value triggers a
		// regroup.
		if(mZoom != zoom){
			mZoom = zoom;
		}else{
			return;
		}
		synchronized (mMarkerClusters) {
			for(MarkerCluster cluster : mMarkerClusters){
				// Phase one: empty each cluster, rebuild its square around the real marker's
				// current position (taken from the creator's options) at the new zoom, and mark it
				// unused.
				cluster.mMarkerOptionCreatorParam.clear();
				cluster.updateLatLngBounds(cluster.mMarker.getPosition(), this);
				cluster.mUsed = false;
			}
		}
		synchronized (mMapParamToXMarker) {
			// Phase two: put every visible delegate into the first cluster whose new bounds
			// contain it, used or not, or into a new cluster. Hidden delegates are skipped, so
			// after this pass they belong to no cluster's param set and keep their old mCluster.
			for(Map.Entry<Object, XMarkerDelegate> entry : mMapParamToXMarker.entrySet()){
				XMarkerDelegate delegate = entry.getValue();
				if(!delegate.isVisible()){
					continue;
				}
				MarkerCluster markerCluster = null;
				XLatLng markerLatLng = delegate.mPos;
				boolean hasAdd = false;
				Object mapParam = entry.getKey();
				// The nested lock order matches remove(): mMapParamToXMarker first, then
				// mMarkerClusters.
				synchronized (mMarkerClusters) {
					Iterator<MarkerCluster> iterator = mMarkerClusters.iterator();
					while (iterator.hasNext()) {
						MarkerCluster cluster = iterator.next();
						if(cluster.contains(markerLatLng)){
							// When the displayed delegate is hidden or this is the cluster's first delegate
							// in this pass, the cluster marker takes this delegate's options, provided the
							// param differs.
							if((!cluster.mUsed || !cluster.mCurrentMarkerDelegate.isVisible()) && !mapParam.equals(cluster.mCurrentMarkerDelegate.mCreatorParam)){
								XMarkerOptions markerOptions = createMarkerOptions(mapParam);
								MapUtils.setMarkerOptions(cluster.mMarker, markerOptions);
								cluster.mMarker.setObject(delegate.getObject());
								cluster.setCurrentMarkerDelegate(delegate);
							}
							// A cluster that was unused after phase one has its hidden real marker
							// shown again here.
							cluster.mMarker.setVisible(true);
							cluster.mUsed = true;
							cluster.addMarkerOptionCreatorParam(entry.getKey());
							markerCluster = cluster;
							hasAdd = true;
							break;
						}
					}
				}
				if(!hasAdd){
					// The new cluster starts with mUsed true and this visible delegate as current,
					// so later delegates joining it in this pass do not take over its marker.
					markerCluster = new MarkerCluster(markerLatLng, mapParam, this, null);
					synchronized (mMarkerClusters) {
						mMarkerClusters.add(markerCluster);
					}
					markerCluster.setCurrentMarkerDelegate(delegate);
					markerCluster.mMarker.setObject(delegate.getObject());
					markerCluster.mMarker.setVisible(delegate.isVisible());
				}
				// The delegate now follows this cluster for setObject, setVisible and remove.
				entry.getValue().mCluster = markerCluster;
			}
		}
		synchronized (mMarkerClusters) {
			// Phase three: the real markers of clusters nobody joined are hidden, not removed.
			for(MarkerCluster cluster : mMarkerClusters){
				if(cluster.mUsed == false){
					cluster.mMarker.setVisible(false);
				}
			}
		}
	}
	
	@Override
	public void onCameraChange(XCameraPosition cameraPosition) {
		
	}
	
	private XMarkerOptions createMarkerOptions(Object mapParam){
		return mMarkerOptionsCreator.createObject(mapParam);
	}
	
	/**
	 * One cluster: its lat/lng bounds, its real map marker, the set of member params and the
	 * delegate whose options the marker shows.
	 */
	private static class MarkerCluster{
		
		private XLatLngBounds mBounds;
		
		private XMarker mMarker;
		
		/**
		 * True from creation, so addMarker can join a cluster before any regroup; each regroup
		 * clears it and sets it again for clusters that gain members.
		 */
		private boolean mUsed = true;
		
		/**
		 * Used as a concurrent set, each key mapping to itself; its iteration order decides which
		 * delegate takes over in remove().
		 */
		private Map<Object, Object> mMarkerOptionCreatorParam = new ConcurrentHashMap<Object, Object>();
		
		private XMarkerDelegate mCurrentMarkerDelegate;
		
		public MarkerCluster(XLatLng position,Object mapParam,MarkerClusterManager manager,XMarker marker) {
			XMarkerOptions markerOptions = manager.createMarkerOptions(mapParam);
			// Every call shown passes null for marker, so each new cluster adds a new map marker.
			if(marker == null){
				mMarker = manager.mMap.addMarker(markerOptions);
			}else{
				MapUtils.setMarkerOptions(marker, markerOptions);
				mMarker = marker;
			}
			updateLatLngBounds(position, manager);
			addMarkerOptionCreatorParam(mapParam);
		}
		
		public void setCurrentMarkerDelegate(XMarkerDelegate delegate){
			mCurrentMarkerDelegate = delegate;
		}
		
		/**
		 * Example with mGridSize 100 and the position at screen point (300, 500): the corners are
		 * (200, 600) and (400, 400), a 200-pixel square converted back to lat/lng with the current
		 * projection.
		 */
		private void updateLatLngBounds(XLatLng position,MarkerClusterManager manager){
			XProjection projection = manager.mMap.getProjection();
			Point point = projection.toScreenLocation(position);
			Point pointNE = new Point(point.x - manager.mGridSize, point.y + manager.mGridSize);
			Point pointSW = new Point(point.x + manager.mGridSize, point.y - manager.mGridSize);
			mBounds = new XLatLngBounds(projection.fromScreenLocation(pointNE), projection.fromScreenLocation(pointSW));
		}
		
		public boolean contains(XLatLng position){
			return mBounds.contains(position);
		}
		
		public void addMarkerOptionCreatorParam(Object mapParam){
			mMarkerOptionCreatorParam.put(mapParam, mapParam);
		}
	}
	
	/**
	 * XMarker held by the caller for one param. The icon, anchor, position, title and similar
	 * setters do nothing, because the real marker's look comes only from the creator's options.
	 * Calls reach the real marker only while this delegate is its cluster's current one.
	 */
	private class XMarkerDelegate implements XMarker{

		public XMarkerDelegate(MarkerCluster cluster,Object mapParam,XLatLng pos) {
			mCreatorParam = mapParam;
			mPos = pos;
			mCluster = cluster;
		}
		
		/**
		 * Package-visible so the manager reads and reassigns these directly; mCluster is reset on
		 * each regroup.
		 */
		Object mCreatorParam;
		XLatLng mPos;
		Object mObject;
		MarkerCluster mCluster;
		
		boolean mIsVisible = true;
		
		@Override
		public void setIcon(XBitmapDescriptor icon) {}

		@Override
		public void setAnchor(float ax, float ay) {}

		@Override
		public void setPerspective(boolean b) {}

		@Override
		public void setFlat(boolean b) {}

		@Override
		public void setRotateAngle(int angle) {}

		@Override
		public void setObject(Object obj) {
			// mObject is stored even when this delegate is not current, and a regroup or remove
			// copies it onto the real marker once this delegate becomes current.
			if(mCluster.mCurrentMarkerDelegate.equals(this)){
				mCluster.mMarker.setObject(obj);
			}
			mObject = obj;
		}

		@Override
		public void setDraggable(boolean b) {}

		@Override
		public Object getObject() {
			return mObject;
		}

		@Override
		public void remove() {
			synchronized (mMapParamToXMarker) {
				// A cluster is dropped from the list, and its real marker removed from the map,
				// once its last param leaves it.
				if(mCluster.mMarkerOptionCreatorParam.remove(mCreatorParam) != null){
					if(mCluster.mMarkerOptionCreatorParam.size() == 0){
						synchronized (mMarkerClusters) {
							mMarkerClusters.remove(mCluster);
						}
						mCluster.mMarker.remove();
					}else if(mCluster.mCurrentMarkerDelegate == this){
						// The successor is the first param in the set's iteration order; its
						// delegate supplies the options, object and visibility.
						XMarkerDelegate next = mMapParamToXMarker.get(mCluster.mMarkerOptionCreatorParam.keySet().iterator().next());
						MapUtils.setMarkerOptions(mCluster.mMarker, createMarkerOptions(next.mCreatorParam));
						mCluster.mMarker.setObject(next.getObject());
						mCluster.mMarker.setVisible(next.isVisible());
						mCluster.setCurrentMarkerDelegate(next);
					}
				}
				// Runs in every case: a param no longer in its cluster's set, as for a delegate
				// hidden at the last regroup, only loses this entry, and a second remove changes
				// nothing.
				mMapParamToXMarker.remove(mCreatorParam);
			}
		}

		@Override
		public void setToTop() {}

		@Override
		public void setPosition(XLatLng latLng) {}

		@Override
		public void setTitle(String title) {}

		@Override
		public void setSnippet(String snippet) {}

		@Override
		public void destroy() {
			// destroy and remove behave identically.
			remove();
		}

		@Override
		public void setVisible(boolean visible) {
			// A hidden delegate is skipped by the next regroup; showing a delegate that is not
			// current has no visible effect until then.
			mIsVisible = visible;
			if(mCluster.mCurrentMarkerDelegate.equals(this)){
				mCluster.mMarker.setVisible(visible);
			}
		}

		@Override
		public boolean isVisible() {
			return mIsVisible;
		}

		@Override
		public XLatLng getPosition() {
			return mPos;
		}

		@Override
		public List<XBitmapDescriptor> getIcons() {
			// Returns null, not an empty list.
			return null;
		}
	}
}

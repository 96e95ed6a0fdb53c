/*
 * Groups locations into clusters by screen distance under the map's current projection. Every
 * added location is kept in mIdToUser, and clusters are rebuilt from that list by
 * updateMarkerClustersUnsort. Each location joins the first existing cluster whose bounds contain
 * it, or else starts a new cluster whose bounds reach GRID_SIZE pixels either side of its point.
 * Cluster bounds are fixed at creation from the projection of that moment, so clusters must be
 * rebuilt after the zoom changes.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.graphics.Point;

import com.garbenor.map.XLatLng;
import com.garbenor.map.XLatLngBounds;
import com.garbenor.map.XMap;
import com.garbenor.map.XMarker;
import com.garbenor.map.XProjection;
import com.garbenor.waiqing.LocationInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarkerClusterManager<T extends LocationInterface>{

	/**
	 * Pixel distance from a cluster's first point to each edge, so a cluster square is 200 px
	 * wide. It is static, so it is shared by all managers.
	 */
	public static int GRID_SIZE = 100;
	
	protected List<T> mIdToUser = new ArrayList<T>();
	protected List<MarkerCluster<T>> mMarkerClusters = new ArrayList<MarkerCluster<T>>();
	/**
	 * When false, no location ever joins an existing cluster, so each passing location gets its
	 * own.
	 */
	protected boolean useCluster = true;
	private XMap map;
	private BaseSubordinateLocationDataManager.SubordinateLocationFilter<T> filter;
	
	
	public void setUseCluster(boolean useCluster) {
		this.useCluster = useCluster;
	}
	
	public void setFilter(
			BaseSubordinateLocationDataManager.SubordinateLocationFilter<T> filter) {
		this.filter = filter;
	}

	public static class MarkerCluster<T extends LocationInterface> implements Comparable<MarkerCluster<T>>{
		public T showUserInMarker;
		public ArrayList<T> includeUsers = new ArrayList<T>();
		public T showUser;
		public XMarker marker;
		public XLatLngBounds bounds;
		public Object other;
		public boolean isSelected;
		/**是否动画、等待动画*/
		public boolean isAnimation,isWaiteAnimation;
		public XLatLng showUserPointLatLng;
		/**
		 * The first location fixes both the displayed user and the point the grid square is
		 * centred on.
		 */
		public MarkerCluster(T user,XProjection projection,int gridsize) {
			showUser = user;
			showUserPointLatLng = new XLatLng(user.getLat(),showUser.getLng());
			updateLatLngBounds(projection,gridsize);
			includeUsers.add(user);
		}
		public void updateLatLngBounds(XProjection projection,int gridsize){
			// Screen y grows downward, so southwest adds to y. A centre of (400,600) with grid
			// size 100 gives southwest (300,700) and northeast (500,500), which are converted back
			// to coordinates.
			Point center = projection.toScreenLocation(showUserPointLatLng);
			int halfSize = gridsize ;
			Point southwest = new Point(center.x - halfSize, center.y + halfSize);
			Point northeast = new Point(center.x + halfSize, center.y - halfSize);
			
			bounds = new XLatLngBounds(
					projection.fromScreenLocation(southwest), 
					projection.fromScreenLocation(northeast));
		}
		public void addGroundUser(T user){
			// showUser is set by the constructor, so the first member stays the displayed one.
			if(showUser == null){
				showUser = user;
			}
			includeUsers.add(user);
		}
		public XLatLngBounds getBounds() {
			return bounds;
		}
		@Override
		public int compareTo(MarkerCluster<T> another) {
			// Arguments are reversed, giving descending latitude with northern clusters first.
			return Double.compare(Double.valueOf(another.showUser.getLat()).doubleValue(),
					Double.valueOf(showUser.getLat()).doubleValue());
		}
		
	}
	
	public MarkerClusterManager(XMap map) {
		this.map = map;
	}

	public void cleanAll(){
		mIdToUser.clear();
		mMarkerClusters.clear();
	}
	
	public List<T> getAll(){
		// Returns the live list, so callers see and can change later updates.
		return mIdToUser;
	}
	
	public void replaceAll(List<T> admins){
		mIdToUser.clear();
		mIdToUser.addAll(admins);
		updateMarkerClusters();
	}

	public void add(List<T> admins){
		for(T user : admins){
			add(user);
		}
	}
	
	public MarkerCluster<T> add(T user){
		// The user is kept in the list even when filtered, and is retried on every rebuild. It
		// returns null when filtered or on failure, else the cluster joined or created.
		mIdToUser.add(user);
		return addMarker(user);
	}
	
	public void updateMarkerClustersUnsort(){
		mMarkerClusters.clear();
		for(T user : mIdToUser){
			addMarker(user);
		}
	}
	
	public void sortMarkerClusters(){
		Collections.sort(mMarkerClusters);
	}
	
	protected void updateMarkerClusters(){
		updateMarkerClustersUnsort();
		sortMarkerClusters();
	}
	
	private MarkerCluster<T> addMarker(T user){
		MarkerCluster<T> markercluster = null;
		try {
			if(filter(user)){
				return null;
			}
			XLatLng position = new XLatLng(user.getLat(), user.getLng());
			boolean added = false;
			for(MarkerCluster<T> m : mMarkerClusters){
				// The first match wins, so membership depends on list order, which changes after
				// sortMarkerClusters.
				if (useCluster && m.getBounds().contains(position)) {
					m.addGroundUser(user);
					added = true;
					markercluster = m;
					break;
				}
			}
			if(!added){
				markercluster = new MarkerCluster<T>(user, map.getProjection(),MarkerClusterManager.GRID_SIZE);
				mMarkerClusters.add(markercluster);
			}
		} catch (Exception e) {
			e.printStackTrace();
			markercluster = null;
		}
		return markercluster;
	}
	
	private boolean filter(T user) {
		if (filter != null && !filter.accept(user)) {
			return true;
		}
		// Rejects any coordinate at or below 1, which includes 0 and every negative value.
		if(user.getLat() <= 1 || user.getLng() <= 1){
			return true;
		}
		return false;
	}

	public List<MarkerCluster<T>> getMarkerClusters() {
		return mMarkerClusters;
	}
}

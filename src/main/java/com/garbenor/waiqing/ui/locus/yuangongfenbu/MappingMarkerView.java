/*
 * Draws employee location markers as ordinary views laid over a map, each placed by projecting its
 * cluster's coordinates to screen pixels. Incoming locations are queued, the shared bounds are
 * widened to include them, and the camera is animated to fit them. When the camera stops, the
 * clusters are rebuilt for the new zoom, views are recycled and reassigned, and the queued
 * locations are clustered, with new single markers dropping in from above. Additions wait while
 * the camera or any marker is moving and are retried when a drop animation ends. stop() clears
 * every queue, cluster and view, and start() must be called before new locations are accepted
 * again.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.map.XCameraPosition;
import com.garbenor.map.XCameraUpdate;
import com.garbenor.map.XCameraUpdateFactory;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLatLngBounds;
import com.garbenor.map.XMap;
import com.garbenor.map.XProjection;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.SubordinateLocation;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MarkerClusterManager.MarkerCluster;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MappingMarkerView extends FrameLayout implements XMapActivity.OnMapCameraChangePlugin,XMapActivity.OnMapCameraChangeFinishPlugin{
	
	private MarkerViewRecycle markerviewRecyle;
	private MappingMarkerViewCreater viewcreater;
	
	/**地图图层*/
	private XMap map;
	
	/**
	 * When true, additions, camera callbacks and position updates are ignored; stop sets it and
	 * start clears it.
	 */
	private boolean stopLoading = false;
	private MarkerClusterManager<LookSubordinatePlugin.SubordinateLocation> markercluster;
	/**
	 * Clusters are recreated on every camera finish, so this map is cleared and refilled each time
	 * rather than patched.
	 */
	private HashMap<MarkerCluster<LookSubordinatePlugin.SubordinateLocation>, View> markerToView;
	
	/**
	 * Clusters whose views wait to drop in; waiteAddList holds locations received while busy, and
	 * waiteAddAnimateList holds locations already folded into bounds that are clustered when the
	 * camera stops.
	 */
	private List<MarkerCluster<LookSubordinatePlugin.SubordinateLocation>> waiteAnimateList;
	private List<LookSubordinatePlugin.SubordinateLocation> waiteAddList,waiteAddAnimateList;
	/**
	 * The first flag swallows only the very first camera change; ismapanimation stays true from an
	 * animateCamera request or camera change until the camera finishes.
	 */
	private boolean isfirstMapCameraChange = true,ismapanimation;
	/**此点必须在bounds的中间点上，用户可以单方向扩展边界*/
	private XLatLng center;
	/**
	 * Null until the first location arrives and reset by stop, so the next location starts a fresh
	 * square.
	 */
	private XLatLngBounds bounds;
	
	/**
	 * createView receives 1 or 2. updateView must set the view's tag to the count and measure the
	 * view, because recycling reads the tag and positioning reads the measured size.
	 */
	public interface MappingMarkerViewCreater{
		public View createView(int count);
		public void updateView(View view,SubordinateLocation location,int count);
	}
	
	public MappingMarkerView(Context context, XMap map) {
		super(context);
		init(map);
	}
	
	private void init(XMap map){
		this.map = map;
		waiteAnimateList = new LinkedList<MarkerClusterManager.MarkerCluster<LookSubordinatePlugin.SubordinateLocation>>();
		waiteAddList = new LinkedList<LookSubordinatePlugin.SubordinateLocation>();
		waiteAddAnimateList = new LinkedList<LookSubordinatePlugin.SubordinateLocation>();
		markercluster = new MarkerClusterManager<LookSubordinatePlugin.SubordinateLocation>(map);
		markerToView = new HashMap<MarkerCluster<LookSubordinatePlugin.SubordinateLocation>, View>();
		markerviewRecyle = new MarkerViewRecycle();
		viewcreater = new CommonMappingMarkerViewCreater();
	}
	
	public void setMappingMarkerViewCreater(MappingMarkerViewCreater creater){
		viewcreater = creater;
	}
	
	public void start(){
		stopLoading = false;
	}
	
	public void stop(){
		stopLoading = true;
		waiteAnimateList.clear();
		waiteAddList.clear();
		waiteAddAnimateList.clear();
		markercluster.cleanAll();
		markerToView.clear();
		markerviewRecyle.removeAll();
		ismapanimation = false;
		bounds = null;
	}
	
	public void add(List<LookSubordinatePlugin.SubordinateLocation> list){
		for(LookSubordinatePlugin.SubordinateLocation location : list){
			add(location);
		}
	}
	
	public void add(LookSubordinatePlugin.SubordinateLocation location){
		checkAddMarkerWithAdd(location);
	}
	
	/**
	 * Returns true only when a camera animation was started. A null argument just retries the
	 * queued locations.
	 */
	protected boolean checkAddMarkerWithAdd(LookSubordinatePlugin.SubordinateLocation addLocation){
		if(stopLoading){
			return false;
		}
		boolean handle = false;
		if(addLocation != null){
			waiteAddList.add(addLocation);
		}
		// While the camera or a marker is moving, locations stay queued; the end of a drop
		// animation calls back here with null to retry them.
		if(ismapanimation || hasMarkerAnimate() || waiteAddList.size() <= 0){
			return handle;
		}
		boolean updateBounds = false;
		for (SubordinateLocation l : waiteAddList) {
			updateMapViewBounds(new XLatLng(l.lr.lat, l.lr.lng));
			updateBounds = true;
		}
		// Locations are not clustered here; that waits for onMapCameraChangeFinish, so the grid
		// uses the final zoom.
		waiteAddAnimateList.addAll(waiteAddList);
		waiteAddList.clear();
		if(updateBounds){
			handle = updateMapPosition();
		}
		return handle;
	}
	
	protected void updateMarkers(){
		for(MarkerCluster<LookSubordinatePlugin.SubordinateLocation> m : markercluster.mMarkerClusters){
			updateMarker(m);
		}
	}
	
	/**
	 * Animating clusters are skipped so the drop animation is not overridden. The view's bottom
	 * centre is anchored on the point; for point (300,500) and a 60x80 view this gives x 270 and y
	 * 420.
	 */
	protected void updateMarker(MarkerCluster<LookSubordinatePlugin.SubordinateLocation> marker){
		if(marker.isAnimation || marker.isWaiteAnimation){
			return;
		}
		XProjection projection = map.getProjection();
		View view = markerToView.get(marker);
		if(view != null){
			Point point = projection.toScreenLocation(marker.showUserPointLatLng);
			int w = view.getMeasuredWidth();
			int h = view.getMeasuredHeight();
			ViewHelper.setX(view, point.x - w/2);
			ViewHelper.setY(view, point.y - h);
		}
	}

	private boolean hasMarkerAnimate(){
		for(MarkerCluster<LookSubordinatePlugin.SubordinateLocation> m : markercluster.mMarkerClusters){
			if(m.isAnimation || m.isWaiteAnimation){
				return true;
			}
		}
		return false;
	}
	
	private boolean updateMapPosition(){
		if(stopLoading){
			return false;
		}
		boolean handle = false;
		XCameraUpdate update = getMapViewSize();
		if(update != null){
			handle = true;
			// Set before the call so any location that arrives before the first camera callback is
			// queued, not applied.
			ismapanimation = true;
			map.animateCamera(update);
		}
		return handle;
	}
	
	@Override
	public void onMapCameraChange(XCameraPosition position) {
		if(stopLoading || isfirstMapCameraChange){
			// The flag is cleared even when stopLoading caused the return, so only one callback is
			// ever swallowed.
			isfirstMapCameraChange = false;
			return;
		}
		updateMarkers();
		ismapanimation = true;
	}
	
	@Override
	public void onMapCameraChangeFinish(XCameraPosition position) {
		if(stopLoading){
			return;
		}
		ismapanimation = false;
		//按新的缩放级别重新聚合
		markercluster.updateMarkerClustersUnsort();
		for(View v : markerToView.values()){
			markerviewRecyle.recycleMarkerView(v, (Integer)v.getTag());
		}
		markerToView.clear();
		for(MarkerCluster<LookSubordinatePlugin.SubordinateLocation> m : markercluster.getMarkerClusters()){
			View view = markerviewRecyle.getMarkerView(m.includeUsers.size());
			updateMarkerCluster(m, view);
		}
		updateMarkers();
		
		// A location that starts its own cluster gets a single view and a drop animation. One that
		// joins a cluster swaps that cluster's view for one matching the new count, for example
		// moving from the single to the multi pool when the count goes from 1 to 2.
		while(waiteAddAnimateList.size() > 0){
			LookSubordinatePlugin.SubordinateLocation location = waiteAddAnimateList.remove(0);
			MarkerCluster<LookSubordinatePlugin.SubordinateLocation> addMarker = markercluster.add(location);
			if(addMarker != null && addMarker.includeUsers.size() == 1){
				View view = markerviewRecyle.getMarkerView(addMarker.includeUsers.size());
				updateMarkerCluster(addMarker, view);
				checkNeedAnimateMarkerWithAddMarker(addMarker);
			}else if(addMarker != null){
				View oldView = markerToView.get(addMarker);
				// The joined cluster was given a view earlier in this method, so its old view is
				// returned under its old count tag.
				markerviewRecyle.recycleMarkerView(oldView, (Integer)oldView.getTag());
				View view = markerviewRecyle.getMarkerView(addMarker.includeUsers.size());
				updateMarkerCluster(addMarker, view);
				updateMarker(addMarker);
			}
		}
		// Clusters sort by descending latitude, and each view is brought to front in that order,
		// so the southernmost marker is drawn on top.
		markercluster.sortMarkerClusters();
		for(MarkerCluster<LookSubordinatePlugin.SubordinateLocation> m : markercluster.getMarkerClusters()){
			View view = markerToView.get(m);
			view.bringToFront();
		}
	}
	
	/**新加入的标记从上方落到所在位置*/
	protected boolean checkNeedAnimateMarkerWithAddMarker(MarkerCluster<LookSubordinatePlugin.SubordinateLocation> newMarker){
		// The cluster is marked waiting at once, which blocks further additions through
		// hasMarkerAnimate. If the camera is still moving it stays queued until the next camera
		// finish calls this again.
		if(newMarker != null){
			newMarker.isAnimation = false;
			newMarker.isWaiteAnimation = true;
			waiteAnimateList.add(newMarker);
		}
		if(ismapanimation){
			return false;
		}
		boolean handle = false;
		while(waiteAnimateList.size() > 0){
			handle = true;
			final MarkerCluster<LookSubordinatePlugin.SubordinateLocation> marker = waiteAnimateList.remove(0);
			XProjection projection = map.getProjection();
			final View view = markerToView.get(marker);
			Point point = projection.toScreenLocation(marker.showUserPointLatLng);
			int w = view.getMeasuredWidth();
			int h = view.getMeasuredHeight();
			// Only Y is animated, from the view's width above the top edge down to its anchored
			// spot. X is set once after start.
			ValueAnimator animator = ValueAnimator.ofFloat(0-w,point.y - h);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator arg0) {
					ViewHelper.setY(view, (Float) arg0.getAnimatedValue());
				}
			});
			animator.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator arg0) {
					marker.isAnimation = true;
					marker.isWaiteAnimation = false;
				}
				
				@Override
				public void onAnimationRepeat(Animator arg0) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator arg0) {
					// Both flags are cleared so updateMarker snaps the view to its exact position.
					// Then any locations queued meanwhile are retried; cancel does the same.
					marker.isAnimation = false;
					marker.isWaiteAnimation = false;
					updateMarker(marker);
					onMarkerAnimateFinish();
				}
				
				@Override
				public void onAnimationCancel(Animator arg0) {
					marker.isAnimation = false;
					marker.isWaiteAnimation = false;
					updateMarker(marker);
					onMarkerAnimateFinish();
				}
			});
			animator.setInterpolator(new AccelerateInterpolator(1.4f));
			animator.setDuration(200);
			animator.start();
			ViewHelper.setX(view, point.x - w/2);
		}
		return handle;
	}
	
	private void onMarkerAnimateFinish(){
		checkAddMarkerWithAdd(null);
	}
	
	protected void updateMapViewBounds(XLatLng l){
		// The first location makes a square 0.004 degrees wide whose centre is 0.002 degrees east
		// of it. For (30.0, 120.0) the centre is (30.0, 120.002) and the bounds span latitude
		// 29.998–30.002 and longitude 120.0–120.004.
		if(bounds == null){
			center = new XLatLng(l.latitude, l.longitude + 0.002);
			bounds = new XLatLngBounds(
					new XLatLng(center.latitude - 0.002, center.longitude - 0.002), 
					new XLatLng(center.latitude + 0.002, center.longitude + 0.002));
		}
		if(l != null && !bounds.contains(l)){
			XLatLng northeast = bounds.getNortheast();
			XLatLng southwest = bounds.getSouthwest();
			bounds = bounds.including(l);
			// maxLen is the largest offset of the previous corners from center, read before l was
			// included. Including center plus and minus maxLen then keeps that extent on both
			// sides of center.
			double maxLen = Math.abs(northeast.latitude - center.latitude);
			double len = Math.abs(northeast.longitude - center.longitude);
			if(maxLen < len){
				maxLen = len;
			}
			len = Math.abs(southwest.latitude - center.latitude);
			if(maxLen < len){
				maxLen = len;
			}
			len = Math.abs(southwest.longitude - center.longitude);
			if(maxLen < len){
				maxLen = len;
			}
			bounds = bounds.including(new XLatLng(center.latitude + maxLen,center.longitude + maxLen));
			bounds = bounds.including(new XLatLng(center.latitude - maxLen,center.longitude - maxLen));
		}
	}
	protected XCameraUpdate getMapViewSize(){
		if(bounds != null){
			// 50 dp padding is passed to newLatLngBounds. The method returns null while no
			// location has set bounds, and then no camera move is made.
			int halfWidth = SystemUtils.dipToPixel(getContext(), 50);
			XCameraUpdate update = XCameraUpdateFactory.newLatLngBounds(bounds, halfWidth);
			return update;
		}
		return null;
	}
	
	protected void updateMarkerCluster(MarkerCluster<LookSubordinatePlugin.SubordinateLocation> marker,View view){
		// A null view leaves the cluster with no mapping, so later positioning of it does nothing.
		if(view == null){
			return;
		}
		viewcreater.updateView(view, marker.showUser,marker.includeUsers.size());
		markerToView.put(marker, view);
	}
	
	/**
	 * Keeps separate pools of single and multi views. Views stay children of this layout and are
	 * only hidden when pooled; removeAll also removes every child view.
	 */
	private class MarkerViewRecycle{
		
		private List<View> recycleviews,recyclemultiviews;
		
		public MarkerViewRecycle() {
			recycleviews = new LinkedList<View>();
			recyclemultiviews = new LinkedList<View>();
		}

		public View getMarkerView(int count){
			if(count <= 1){
				return getSingleMarkerView();
			}else{
				return getMultiMarkerView();
			}
		}
		
		private View getSingleMarkerView(){
			if(recycleviews.size() > 0){
				View view = recycleviews.remove(0);
				view.setVisibility(View.VISIBLE);
				return view;
			}else{
				return createMarkerView(1);
			}
		}
		
		private View getMultiMarkerView(){
			if(recyclemultiviews.size() > 0){
				View view = recyclemultiviews.remove(0);
				view.setVisibility(View.VISIBLE);
				return view;
			}else{
				return createMarkerView(2);
			}
		}
		
		public void recycleMarkerView(View view,int count){
			if(count <= 1){
				recycleviews.add(view);
			}else if(count > 1){
				recyclemultiviews.add(view);
			}
			// Hidden rather than detached, so reusing the view only needs it made visible again.
			view.setVisibility(View.GONE);
		}
		
		public void removeAll(){
			recycleviews.clear();
			recyclemultiviews.clear();
			removeAllViews();
		}
		
		private View createMarkerView(int type){
			// type is 1 or 2, so the creator only learns whether the view is for a single marker
			// or a group.
			View view = viewcreater.createView(type);
			MappingMarkerView.this.addView(view,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			return view;
		}
	}
	
	private static class CommonMappingMarkerViewCreater implements MappingMarkerViewCreater{
		@Override
		public View createView(int count) {
			if(count <= 1){
				View view = LayoutInflater.from(XApplication.getApplication()).inflate(R.layout.locus_realtimereview_ampview_avatarmarker, null);
				view.findViewById(R.id.marker).setBackgroundResource(R.drawable.track_map2_user);
				return view;
			}else{
				View view = LayoutInflater.from(WQApplication.getApplication()).inflate(R.layout.locus_ampview_multiavatarmarker, null);
				return view;
			}
		}
		
		@Override
		public void updateView(View view, SubordinateLocation location,int count) {
			if(view == null){
				return;
			}
			if(count > 1){
				TextView number = (TextView) view.findViewById(R.id.number);
				number.setText(String.valueOf(count));
				// The view is measured unconstrained so its size is known for positioning before
				// any layout pass.
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}else{
				ImageView avatar = (ImageView) view.findViewById(R.id.head);
				TextView number = (TextView) view.findViewById(R.id.number);
				TextView name = (TextView) view.findViewById(R.id.name);
				XApplication.setBitmap(avatar, location.subordinate.getPicUrl(),R.drawable.avatar_user);
				name.setText(location.subordinate.getName());
				if(count > 1){
					view.findViewById(R.id.numberbg).setVisibility(View.VISIBLE);
					number.setText(String.valueOf(count));
				}else{
					view.findViewById(R.id.numberbg).setVisibility(View.GONE);
				}
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
			// The count tag is what recycleMarkerView uses later to pick the pool.
			view.setTag(count);
		}
	}
	
}

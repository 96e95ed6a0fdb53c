/*
 * Keeps a MarkerClusterManager of subordinate locations and draws one map marker for each cluster.
 * Data comes in through replaceAll and add, or through the first BaseLocusTabDataListener plugin
 * once the loading animation stops. Each path removes the old marker views, updates the manager,
 * then builds a View for each cluster and turns it into a marker icon. On each camera change the
 * scale per pixel is compared with mLastScale to decide whether clusters are recomputed or only
 * redrawn. The manager is created in onAttachActivity, so setFilter and all data calls need that
 * to have run first; each marker carries its cluster as its object, which
 * MapViewWithMarkerFencePlugin reads on click.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.map.XBitmapDescriptorFactory;
import com.garbenor.map.XCameraPosition;
import com.garbenor.map.XCameraUpdate;
import com.garbenor.map.XCameraUpdateFactory;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLatLngBounds;
import com.garbenor.map.XMarker;
import com.garbenor.map.XMarkerOptions;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.BaseSubordinateLocationDataManager.SubordinateLocationFilter;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.SubordinateLocation;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MarkerClusterManager.MarkerCluster;

import java.util.List;

public class MapViewWithMarkerClusterPlugin extends ActivityPlugin<XMapActivity> 
	implements MapViewMarkerDetailPluginWithListView.MapViewMarkerCreater,
		XMapActivity.OnMapCameraChangeFinishPlugin,
		LookSubordinatePlugin.LookSubordinateViewAnimateListener{
	/**
	 * Scale per pixel at the last clustering. Zero means none has been recorded yet, which forces
	 * a re-cluster on the next camera change.
	 */
	private float mLastScale = 0f;
	private MarkerClusterManager<LookSubordinatePlugin.SubordinateLocation> markercluster;
	/**
	 * When true, markers are rebuilt after every camera move and only clusters inside the visible
	 * region get one. When false, every cluster gets a marker and markers are rebuilt only when
	 * the scale changes.
	 */
	private boolean needRefreshWhenMoveMap = true;
	/**
	 * Background resource ids for single and multi markers; zero keeps the layout's own
	 * background.
	 */
	private int markerbg;
	private int multimarkerbg;
	/**
	 * Read in stopLoadingProgressAnimate to choose between replaceAll and replaceAllWithMoveMap.
	 */
	private boolean moveMapWhenDataReplace;
	private MapMarkerViewCreateListener markerViewCreateListener;
	
	public MapViewWithMarkerClusterPlugin setMapMarkerViewCreateListener(MapMarkerViewCreateListener markerViewCreateListener) {
		this.markerViewCreateListener = markerViewCreateListener;
		return this;
	}
	
	/**
	 * setMoveMapWhenDataReplace
	 * @param moveMapWhenDataReplace 是否在替换数据后，移动地图视图以显示所有数据
	 */
	public MapViewWithMarkerClusterPlugin setMoveMapWhenDataReplace(boolean moveMapWhenDataReplace) {
		this.moveMapWhenDataReplace = moveMapWhenDataReplace;
		return this;
	}
	
	public MapViewWithMarkerClusterPlugin setBackgroundResource(int markerbg,int multimarkerbg) {
		this.markerbg = markerbg;
		this.multimarkerbg = multimarkerbg;
		return this;
	}
	
	/**
	 * setNeedRefreshWhenMoveMap 在地图移动后是否需要刷新
	 * @param needRefreshWhenMoveMap true标记, 是，false标记,否
	 * @return MapViewWithMarkerClusterPlugin
	 */
	public MapViewWithMarkerClusterPlugin setNeedRefreshWhenMoveMap(boolean needRefreshWhenMoveMap) {
		this.needRefreshWhenMoveMap = needRefreshWhenMoveMap;
		return this;
	}
	
	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
		
		// The manager needs the activity's map, so it can only exist after attach; setFilter,
		// getAll and the data methods all dereference it.
		markercluster = new MarkerClusterManager<LookSubordinatePlugin.SubordinateLocation>(mActivity.getMap());
	}
	
	public void setFilter(SubordinateLocationFilter<SubordinateLocation> filter) {
		markercluster.setFilter(filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		markercluster.cleanAll();
	}
	
	/**
	 * The camera move is skipped when changeMapViewSize returns null (no clusters) or the map has
	 * not loaded yet.
	 */
	public void replaceAllWithMoveMap(List<LookSubordinatePlugin.SubordinateLocation> loos) {
		replaceAll(loos);
		
		XCameraUpdate update = changeMapViewSize();
		if(update != null && mActivity.isMapLoaded()) {
			mActivity.getMap().moveCamera(update);
		}
	}
	
	/**
	 * replaceAll 替换所有最小块的位置信息
	 * @param loos 替换成新的当前列表框选需要显示的最小块信息
	 * @return void
	 */
	public void replaceAll(List<LookSubordinatePlugin.SubordinateLocation> loos) {
		// Markers are removed first, while getMarkerClusters still lists the clusters that own
		// them.
		cleanAllMarkerUI();
		markercluster.replaceAll(loos);
		// Recording the scale here means the next camera change compares against the scale this
		// data was clustered at; the redraw below does not ask the manager to recompute clusters.
		mLastScale = mActivity.getMap().getScalePerPixel();
		updateAllMarkerUI(false);
	}
	
	/**
	 * getAll 获取当前所有最小块的位置信息
	 * @return List<SubordinateLocation> 
	 */
	public List<LookSubordinatePlugin.SubordinateLocation> getAll(){
		return markercluster.getAll();
	}
	
	public void add(List<LookSubordinatePlugin.SubordinateLocation> loos) {
		for(LookSubordinatePlugin.SubordinateLocation loo : loos) {
			add(loo);
		}
	}
	
	public void add(LookSubordinatePlugin.SubordinateLocation loo) {
		// The manager returns the cluster the location landed in, and only that cluster's marker
		// is rebuilt; a null result is ignored by updateMarkerUI.
		MarkerCluster<LookSubordinatePlugin.SubordinateLocation> mc = markercluster.add(loo);
		updateMarkerUI(mc);
	}
	
	public void cleanMap() {
		cleanAllMarkerUI();
		markercluster.cleanAll();
	}
	
	@Override
	public void onMapCameraChangeFinish(XCameraPosition camera) {
		float scale = mActivity.getMap().getScalePerPixel();
		boolean changeScale = false;
		// Relative change test. With a last scale of 10, a new scale of 10.5 gives 0.5/10.5 ≈
		// 0.048, below 0.08, so clusters are kept; a new scale of 9 gives 1/9 ≈ 0.111, so clusters
		// are recomputed.
		if(mLastScale == 0f || Math.abs(mLastScale - scale) / scale >= 0.08) {
			changeScale = true;
		}
		mLastScale = scale;
		// With refresh-on-move, markers are always rebuilt because visibility decides which
		// clusters get one. Otherwise a pure pan changes nothing.
		if(needRefreshWhenMoveMap) {
			cleanAllMarkerUI();
			updateAllMarkerUI(changeScale);
		}else {
			if(changeScale) {
				cleanAllMarkerUI();
				updateAllMarkerUI(true);
			}
		}
	}
	
	protected void cleanAllMarkerUI() {
		for(MarkerCluster<LookSubordinatePlugin.SubordinateLocation> mk : markercluster.getMarkerClusters()) {
			if(mk.marker != null) {
				mk.marker.remove();
				// Clearing the reference keeps updateMarkerUI from removing the same marker twice.
				mk.marker = null;
			}
		}
	}
	
	protected void updateAllMarkerUI(boolean updateMarkerCluster) {
		if(updateMarkerCluster) {
			markercluster.updateMarkerClusters();
		}
		for(MarkerCluster<LookSubordinatePlugin.SubordinateLocation> mk : markercluster.getMarkerClusters()) {
			updateMarkerUI(mk);
		}
	}
	
	/**
	 * A count of one or less gets the single-avatar layout, and anything higher gets the multi
	 * layout. Both are inflated with the application context and no parent.
	 */
	protected View createMarkerView(MarkerCluster<LookSubordinatePlugin.SubordinateLocation> markercluster,int num) {
		View v = null;
		if(num <= 1) {
			v = LayoutInflater.from(WQApplication.getApplication()).inflate(R.layout.locus_realtimereview_ampview_avatarmarker, null);
		}else {
			v = LayoutInflater.from(WQApplication.getApplication()).inflate(R.layout.locus_ampview_multiavatarmarker, null);
		}
		return v;
	}
	
	protected void updateMarkerUI(MarkerCluster<LookSubordinatePlugin.SubordinateLocation> markercluster) {
		if(markercluster == null)
			return;
		// Any existing marker is removed first so a cluster never holds two.
		if(markercluster.marker != null) {
			markercluster.marker.remove();
			markercluster.marker = null;
		}
		if(needRefreshWhenMoveMap) {
			// Clusters whose bounds miss the visible region get no marker until a later camera
			// change brings them into view.
			if(mActivity.getMap().getProjection().getVisibleRegion().getBounds().intersects(markercluster.bounds)) {
				// showUserInMarker, when set, supplies the name and picture. The marker position
				// still comes from showUser in updateMarkerCluster.
				if(markercluster.showUserInMarker != null) {
					updateMarkerCluster(markercluster,
							createMarkerView(markercluster.showUserInMarker.subordinate.getName(),
								markercluster.showUserInMarker.subordinate.getPicUrl(),
								markercluster.includeUsers.size(),
								markercluster,markercluster.showUserInMarker));
				}else {
					updateMarkerCluster(markercluster,
							createMarkerView(markercluster.showUser.subordinate.getName(),
									markercluster.showUser.subordinate.getPicUrl(),
									markercluster.includeUsers.size(),
									markercluster,markercluster.showUser));
				}
			}
		}else {
			if(markercluster.showUserInMarker != null) {
				updateMarkerCluster(markercluster,
						createMarkerView(markercluster.showUserInMarker.subordinate.getName(),
							markercluster.showUserInMarker.subordinate.getPicUrl(),
							markercluster.includeUsers.size(),
							markercluster,markercluster.showUserInMarker));
			}else {
				updateMarkerCluster(markercluster,
						createMarkerView(markercluster.showUser.subordinate.getName(),
								markercluster.showUser.subordinate.getPicUrl(),
								markercluster.includeUsers.size(),
								markercluster,markercluster.showUser));
			}
		}
	}
	
	@Override
	public View createMarkerView(String name, String pic,int num,MarkerCluster<LookSubordinatePlugin.SubordinateLocation> markerCluster,SubordinateLocation loo) {
		View v = null;
		if(markerViewCreateListener != null) {
			v = markerViewCreateListener.interrupteMapMarkerViewCreate(name, pic, num, loo,markerCluster);
		}
		if(v != null)
			return v;
		v = createMarkerView(markerCluster,num);
		
		// Multi markers show only the member count and, when one was set, the multi background.
		if(num > 1) {
			TextView tNumber = (TextView)v.findViewById(R.id.number);
			tNumber.setText(String.valueOf(num));
			if(multimarkerbg != 0) {
				View tMarker = v.findViewById(R.id.marker);
				tMarker.setBackgroundResource(multimarkerbg);
			}
		}else {
			// Single markers load the avatar with avatar_user as the default, set the name and
			// hide the count badge.
			ImageView ivHead = (ImageView)v.findViewById(R.id.head);
			TextView tNumber = (TextView)v.findViewById(R.id.number);
			TextView tName = (TextView)v.findViewById(R.id.name);
			XApplication.setBitmap(ivHead, pic, R.drawable.avatar_user);
			tName.setText(name);
			if(num > 1) {
				tNumber.setText(String.valueOf(num));
			}else {
				View vNumberBg = v.findViewById(R.id.numberbg);
				vNumberBg.setVisibility(View.GONE);
			}
			if(markerbg != 0) {
				View tMarker = v.findViewById(R.id.marker);
				tMarker.setBackgroundResource(markerbg);
			}
		}
		return v;
	}
	
	protected void updateMarkerCluster(MarkerCluster<LookSubordinatePlugin.SubordinateLocation> markercluster,View v) {
		try {
			// No marker is added before the map loads. The anchor (0.5, 1) puts the bottom centre
			// of the view on the point, and setObject links the marker back to its cluster for
			// click handling. If an OutOfMemoryError occurs, the cluster is left without a marker.
			if(mActivity.isMapLoaded()) {
				XMarker marker = mActivity.getMap().addMarker(new XMarkerOptions()
						.position(new XLatLng(markercluster.showUser.lr.lat, markercluster.showUser.lr.lng))
						.icon(XBitmapDescriptorFactory.fromView(v)));
				marker.setAnchor(0.5f, 1);
				marker.setObject(markercluster);
				markercluster.marker = marker;
			}
		}catch(OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One cluster only recentres on its point. Several clusters give bounds that start as a single
	 * point at the first cluster and grow to include every cluster's point, with 100 padding. No
	 * clusters gives null.
	 */
	protected XCameraUpdate changeMapViewSize() {
		XCameraUpdate res = null;
		if(markercluster.getMarkerClusters().size() == 1) {
			res = XCameraUpdateFactory.changeLatLng(markercluster.getMarkerClusters().get(0).showUserPointLatLng);
		}else if(markercluster.getMarkerClusters().size() > 1) {
			XLatLngBounds bounds = new XLatLngBounds(
					markercluster.getMarkerClusters().get(0).showUserPointLatLng,
					markercluster.getMarkerClusters().get(0).showUserPointLatLng);
			for(MarkerCluster<LookSubordinatePlugin.SubordinateLocation> mc : markercluster.getMarkerClusters()) {
				bounds = bounds.including(mc.showUserPointLatLng);
			}
			res = XCameraUpdateFactory.newLatLngBounds(bounds, 100);
		}
		return res;
	}
	
	public static interface MapMarkerViewCreateListener{
		public View interrupteMapMarkerViewCreate(String name,String pic,int num,SubordinateLocation loo,MarkerCluster<LookSubordinatePlugin.SubordinateLocation> markerCluster);
	}
	
	public static Bitmap getViewBitmap(View v) {
	    // The view is measured without constraints so it takes its natural size, and is laid out
	    // at that size before its drawing cache is built.
	    v.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
	            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	    v.buildDrawingCache();
	    return v.getDrawingCache();
	}

	@Override
	public void startLoadingProgressAnimate() {
		// 更新之前先把原有的大头针删除掉
		cleanMap();
	}

	@Override
	public void stopLoadingProgressAnimate() {
		// 当动画结束,根据现在的数据去重新生成UI的大头针在地图中显示
		for(BaseLocusTabDataListener plugin : mActivity.getPlugins(BaseLocusTabDataListener.class)) {
			if(!moveMapWhenDataReplace) {
				// Only the first listener plugin is used, because of the break below, and it is
				// queried with the activity's class name.
				replaceAll(plugin.getSubordinateLocation(mActivity.getClass().getName()));
			}else {
				replaceAllWithMoveMap(plugin.getSubordinateLocation(mActivity.getClass().getName()));
			}
			break;
		}
	}
}

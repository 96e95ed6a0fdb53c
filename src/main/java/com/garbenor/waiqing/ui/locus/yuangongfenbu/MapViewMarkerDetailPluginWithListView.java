/*
 * Shows a grid of all users grouped under a clicked map marker cluster, but only when the cluster
 * holds more than one user. onAttachActivity works out how many columns fit the screen and how
 * tall one item is. onMarkerClicked fills the adapter, sizes the list to at most three rows,
 * stores the cluster as the list's tag, and then shows and positions the panel after a short
 * delay. Picking a grid item redraws the cluster marker with that user and hands the user to each
 * MapViewMarkerDetailPluginWithTextView. hideMarkerDetailPlugin reads the same tag to put the
 * cluster's default user back on the icon.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.GridAdapterWrapper.OnGridItemClickListener;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.map.XBitmapDescriptor;
import com.garbenor.map.XBitmapDescriptorFactory;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XMarker;
import com.garbenor.utils.SystemUtils;
import com.garbenor.view.RoundAngleImageView;
import com.garbenor.waiqing.LocationInterface;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.SubordinateLocation;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MarkerClusterManager.MarkerCluster;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

/**
 * 用户展开弹出的详细
 *
 */
public class MapViewMarkerDetailPluginWithListView extends MapViewMarkerDetailPlugin
 implements OnGridItemClickListener{
	
	/**
	 * Builds the view that becomes the cluster marker's icon each time the marker is redrawn,
	 * whether for a user picked in the grid or for the cluster's default user.
	 */
	protected MapViewMarkerCreater markerViewCreater;
	
	protected ListView list;
	protected SetBaseAdapter<LocationInterface> adaper;
	/**
	 * Grid column count. It must be positive, because onMarkerClicked divides the cluster size by
	 * it.
	 */
	protected int columnNum;
	protected int itemheight;
	
	public MapViewMarkerDetailPluginWithListView(MapViewMarkerCreater markerViewCreater){
		this.markerViewCreater = markerViewCreater;
	}
	
	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
		
		// Reserves 85dp of the screen width and gives each column 61dp. For example, a 1080 px
		// screen at density 3 gives (1080 - 255) / 183 = 4 columns.
		columnNum = (WQApplication.getScreenWidth() - SystemUtils.dipToPixel(mActivity, 85)) / SystemUtils.dipToPixel(mActivity, 61);
		View v = LayoutInflater.from(activity).inflate(R.layout.locus_realtimereview_ampview_userinfo, null);
		//在显示之前手动测量一次，以得到条目的高度
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// One row's measured height plus 6dp of spacing. The list height is this value times the
		// number of rows shown.
		itemheight = v.getMeasuredHeight() + SystemUtils.dipToPixel(mActivity, 6);
	}

	@Override
	protected void onAddSubViewInLinearLayout(LinearLayout layout) {
		super.onAddSubViewInLinearLayout(layout);
		
		// The list exists only after this method runs, and the click and hide methods dereference
		// it.
		list = new ListView(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,-2);
		lp.leftMargin = SystemUtils.dipToPixel(mActivity, 7);
		lp.rightMargin = SystemUtils.dipToPixel(mActivity, 7);
		// Removing the divider and making the selector and cache hint transparent leaves the rows
		// with no separator and no press highlight.
		list.setDividerHeight(0);
		list.setDivider(null);
		list.setSelector(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		list.setCacheColorHint(Color.argb(0, 0, 0, 0));
		layout.addView(list,lp);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void hideMarkerDetailPlugin(){
		super.hideMarkerDetailPlugin();
		// The tag holds the cluster set by onMarkerClicked. Before any cluster has been shown it
		// is null, and nothing is restored.
		MarkerCluster<SubordinateLocation> markerCluster = (MarkerCluster<SubordinateLocation>) list.getTag();
		if(markerCluster != null && markerCluster.marker != null
				&& markerCluster.marker.isVisible() 
				&& markerCluster.showUserInMarker != null){
			// Clearing the picked user and redrawing with showUser turns the icon back from the
			// grid choice to the cluster's default user. This only happens when a pick was made
			// and the marker is visible.
			markerCluster.showUserInMarker = null;
			if(markerCluster.showUser instanceof SubordinateLocation){
				String name = markerCluster.showUser.subordinate.getName();
				String url = markerCluster.showUser.subordinate.getPicUrl();
				markerCluster.marker.setIcon(XBitmapDescriptorFactory.fromView(markerViewCreater.createMarkerView(name, url, markerCluster.includeUsers.size(), markerCluster, markerCluster.showUser)));
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean onMarkerClicked(final XMarker marker){
		// Only clusters with more than one user are handled here, and only while the panel is
		// hidden. Single-user clusters return false and are left to the size == 1 check in
		// MapViewMarkerDetailPluginWithTextView.
		final MarkerCluster<SubordinateLocation> markerCluster = (MarkerCluster<SubordinateLocation>) marker.getObject();
		if(markerCluster != null 
				&& bg.getVisibility() != View.VISIBLE
				&& markerCluster.includeUsers.size() > 1){
			// INVISIBLE keeps the panel hidden while its content changes, and the check above
			// still passes until the delayed runnable shows it.
			bg.setVisibility(View.INVISIBLE);
			// The adapter and its GridAdapterWrapper are built once on the first click. Later
			// clicks only replace the data.
			if(adaper == null){
				adaper = new UserInfoAdapter();
				GridAdapterWrapper gaw = new GridAdapterWrapper(adaper, columnNum);
				gaw.setVerticalSpace(0);
				list.setAdapter(gaw);
				gaw.setOnGridItemClickListener(this);
			}
			title.setText(WUtils.getString(R.string.locus_realtimereview_subordinate, markerCluster.includeUsers.size()));
			// Ceiling division of users by columns. For example, 9 users in 4 columns gives 9 / 4
			// = 2, plus 1 for the remainder, so 3 rows. Any larger count is capped at 3 rows and
			// the list scrolls.
			int line = markerCluster.includeUsers.size() / columnNum + (markerCluster.includeUsers.size() % columnNum != 0 ? 1:0);
			line = line <= 3 ? line : 3;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) list.getLayoutParams();
			list.setLayoutParams(lp);
			// onGridItemClicked and hideMarkerDetailPlugin later read the cluster back from this
			// tag.
			list.setTag(markerCluster);
			lp.height = itemheight * line;
			adaper.replaceAll(markerCluster.includeUsers);
			// After 100 ms the panel is shown and anchored at the cluster's point. The first
			// icon's width and height are used as the offset, or (0, 0) if the marker has no
			// icons.
			bg.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					bg.setVisibility(View.VISIBLE);
					List<XBitmapDescriptor> lbd = marker.getIcons();
					Point point = new Point(0, 0);
					if(lbd.size() > 0){
						point.x = lbd.get(0).getWidth();
						point.y = lbd.get(0).getHeight();
					}
					setPosition(markerCluster.showUserPointLatLng, point);
				}
			}, 100);
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private void onSubMarkerClicked(XMarker marker,SubordinateLocation sl,XLatLng latLng){
		for (MapViewMarkerDetailPluginWithTextView mapPlugin : mActivity.getPlugins(MapViewMarkerDetailPluginWithTextView.class)) {
			mapPlugin.onLocationUserInfoClicked(marker, sl,latLng);
		}
		
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public void onGridItemClicked(GridAdapterWrapper wrapper, View v,
			int pos) {
		// Maps the wrapper's position to the user. The cluster comes from the list tag set when
		// the grid was opened.
		SubordinateLocation sl = (SubordinateLocation)wrapper.getItem(pos);
		MarkerCluster<SubordinateLocation> markerCluster = (MarkerCluster<SubordinateLocation>) list.getTag();
		// Calls the superclass hide, not this class's override. The override would clear
		// showUserInMarker and restore the default icon, undoing the pick made next.
		super.hideMarkerDetailPlugin();
		// Recording the pick lets a later hideMarkerDetailPlugin detect it and restore the default
		// icon.
		markerCluster.showUserInMarker = sl;
		markerCluster.marker.setIcon(XBitmapDescriptorFactory.fromView(markerViewCreater.createMarkerView(sl.subordinate.getName(),sl.subordinate.getPicUrl(), markerCluster.includeUsers.size(), markerCluster, sl)));
		onSubMarkerClicked(markerCluster.marker,sl,markerCluster.showUserPointLatLng);
	}

	/**
	 * getView casts every item to SubordinateLocation, so replaceAll must only be given
	 * SubordinateLocation instances.
	 */
	private static class UserInfoAdapter extends SetBaseAdapter<LocationInterface>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// New rows inflate the item layout and keep a ViewHolder in the view tag. Recycled
			// rows reuse that holder and only rebind.
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.locus_realtimereview_ampview_userinfo);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			vh.update((SubordinateLocation) getItem(position));
			return convertView;
		}
		
		private static class ViewHolder extends SimpleViewHolder{
			
			TextView name;
			RoundAngleImageView head;

			public ViewHolder(View view) {
				super(view);
				
				name = (TextView) findView(R.id.name);
				head = (RoundAngleImageView) findView(R.id.head);
			}
			
			public void update(SubordinateLocation sl){
				XApplication.setBitmap(head, sl.subordinate.getPicUrl(), R.drawable.avatar_user);
				name.setText(sl.subordinate.getName());
			}
			
		}
		
	}
	
	/**
	 * The numbers argument carries the cluster size, and subordinateLocation is the user whose
	 * name and picture the icon shows.
	 */
	public interface MapViewMarkerCreater{
		public View createMarkerView(String name,String url,int numbers,MarkerCluster<SubordinateLocation> markerCluster,SubordinateLocation subordinateLocation);
	}
}

/*
 * Shows a scrollable member list when a tapped map marker stands for a cluster of several users,
 * and hands the chosen user on to the single-user detail plugin. onAttachActivity measures one row
 * so that onMarkerClicked can size the list. The list's tag carries the tapped cluster to
 * onItemClick. onItemClick redraws the marker for the chosen user and calls
 * onLocationUserInfoClicked on every MapViewMarkerDetailPluginWithTextViewEx attached to the
 * activity.
 */
package com.garbenor.waiqing.xunfang.ui.xftask.select;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.map.XBitmapDescriptor;
import com.garbenor.map.XBitmapDescriptorFactory;
import com.garbenor.map.XMarker;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.LocationInterface;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MapViewMarkerDetailPluginWithListView;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MarkerClusterManager;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collection;
import java.util.List;

public class MapViewMarkerDetailPluginWithListViewEx extends MapViewMarkerDetailPluginWithListView implements AdapterView.OnItemClickListener{

	public MapViewMarkerDetailPluginWithListViewEx(MapViewMarkerCreater markerViewCreater) {
		super(markerViewCreater);
	}

	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
		// One row is inflated only so it can be measured with unspecified specs; its height
		// becomes itemheight, the unit onMarkerClicked multiplies to size the list.
		View view = LayoutInflater.from(activity).inflate(R.layout.task_maplist_item_userinfo, null);
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		itemheight = view.getMeasuredHeight();
	}
	
	@Override
	public boolean onMarkerClicked(final XMarker marker) {
		final MarkerClusterManager.MarkerCluster cluster = (MarkerClusterManager.MarkerCluster) marker.getObject();
		// Clusters of one user fall through to the text detail plugin, which handles only a size
		// of exactly 1; an already visible panel also blocks a new one.
		if (cluster == null || bg.getVisibility() == View.VISIBLE
				|| cluster.includeUsers.size()<=1) {
			return false;
		}
		
		// INVISIBLE rather than GONE keeps bg in the layout, so its size is known when the delayed
		// task shows and positions it.
		bg.setVisibility(View.INVISIBLE);
		// The adapter and click listener are set up once and reused for later clusters.
		if(adaper == null){
			adaper = new UserInfoAdapter();
			list.setAdapter(adaper);
			list.setOnItemClickListener(this);
		}
		title.setText(WUtils.getString(R.string.task_select_multimember,cluster.includeUsers.size()));
		// The list shows at most six rows; for example, nine users with 60px rows give a 360px
		// list that scrolls.
		int i = cluster.includeUsers.size();
		if(i>6){
			i = 6;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) list.getLayoutParams();
		list.setLayoutParams(lp);
		// The cluster is kept on the list so onItemClick can find which marker the chosen row
		// belongs to.
		list.setTag(cluster);
		lp.height = i*itemheight;
		adaper.replaceAll(cluster.includeUsers);
		
		// TODO 这里有点hack,需要过一段时间等到layout计算出来,才能获取到bg的有效宽高
		bg.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				bg.setVisibility(View.VISIBLE);
				List<XBitmapDescriptor> ls = marker.getIcons();
				Point anchor = new Point(0, 0);
				if(ls.size()>0){
					// The first icon's width and height serve as the anchor offset, so the panel
					// is placed relative to the marker image; with no icons the anchor stays at
					// 0,0.
					anchor.x = ls.get(0).getWidth();
					anchor.y = ls.get(0).getHeight();
				}
				setPosition(cluster.showUserPointLatLng, anchor);
			}
		}, 100);
		
		return true;
	
	}
	
	private static class UserInfoAdapter extends SetBaseAdapter<LocationInterface>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated and its holder stored in the tag only when
			// convertView is null.
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.task_maplist_item_userinfo);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			// Items are cast to SubordinateLocation, so the collection passed to replaceAll must
			// hold that type.
			vh.update((LookSubordinatePlugin.SubordinateLocation) getItem(position));
			return convertView;
		}
		
		private static class ViewHolder extends SimpleViewHolder{
			
			TextView name;
			ImageView head;
			
			public ViewHolder(View view) {
				super(view);
				name = (TextView) findView(R.id.name);
				head = (ImageView) findView(R.id.head);
			}

			public void update(LookSubordinatePlugin.SubordinateLocation data) {
				// Loads the avatar from the user's picture URL with avatar_user as fallback, and
				// shows the name and department joined by a middle dot.
				XApplication.setBitmap(head, data.subordinate.getPicUrl(), R.drawable.avatar_user);
				name.setText(data.subordinate.getName()+"·"+data.subordinate.statu.dept_name);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		LookSubordinatePlugin.SubordinateLocation sl =  (LookSubordinatePlugin.SubordinateLocation) adaper.getItem(position);
		MarkerClusterManager.MarkerCluster mc =  (MarkerClusterManager.MarkerCluster) list.getTag();
		// The list panel closes before the marker is redrawn and the text panel opens.
		super.hideMarkerDetailPlugin();
		if(mc.marker!=null){
			// Recording the chosen user on the cluster and rebuilding its icon makes the marker
			// show that user's name and picture along with the cluster's head count.
			mc.showUserInMarker = sl;
			mc.marker.setIcon(XBitmapDescriptorFactory.fromView(markerViewCreater.createMarkerView(sl.subordinate.getName(),
					 sl.subordinate.getPicUrl(), mc.includeUsers.size(),mc,sl)));
			// Each attached text detail plugin then shows the chosen user's details at the
			// cluster's display position.
			Collection<MapViewMarkerDetailPluginWithTextViewEx> list = mActivity.getPlugins(MapViewMarkerDetailPluginWithTextViewEx.class);
			for(MapViewMarkerDetailPluginWithTextViewEx plugin : list){
				plugin.onLocationUserInfoClicked(mc.marker, sl, mc.showUserPointLatLng);
			}
		}
	}


}

/*
 * Map marker detail plugin for the offline map that shifts the detail popup up by 17dp. It does so
 * when the clicked marker stands for a single person whose marker shows a time-ago title, matching
 * the taller marker that OffLineMapViewWithMarkerClusterPlugin builds for that case.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import com.garbenor.map.XMarker;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.SubordinateLocation;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MarkerClusterManager.MarkerCluster;

public class OffLineMapViewMarkerDetailPluginWithTextView extends
		MapViewMarkerDetailPluginWithTextView {
	private MarkerCluster<SubordinateLocation> cluster;
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean onMarkerClicked(XMarker marker) {
		// Remembers the clicked cluster so that getFixOffsetY, called later, can inspect it.
		cluster = (MarkerCluster<SubordinateLocation>)marker.getObject();
		return super.onMarkerClicked(marker);
	}
	
	@Override
	protected int getFixOffsetY() {
		if(cluster != null){
			if(cluster.includeUsers.size() == 1){
				if(cluster.showUser.subordinate.statu.showTimeAgo()){
					// Clearing the cluster makes the shift apply only once per click; later calls
					// return 0 until another marker is clicked.
					cluster = null;
					return -SystemUtils.dipToPixel(mActivity, 17);
				}
			}
		}
		return 0;
	}
}

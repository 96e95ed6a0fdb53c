/*
 * Activity plugin contract that receives an XLatLngBounds.Builder and returns a boolean result.
 */
package com.garbenor.waiqing.ui.locus;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.map.XLatLngBounds;

public interface LatLngBoundsBuildPlugin extends ActivityBasePlugin{
	
	public boolean onBuildLatLngBounds(XLatLngBounds.Builder builder);
}
